/*
 * Full-width bottom popup holding a message EditText and a send view; callers reach both through
 * the getters to read the text and attach the send action.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class BottomEditTextPop extends PopupWindow {

    private EditText edit;
    private View send;

    /**
     * Returns the send view so the caller can set its click handler; this class attaches none.
     */
    public View getSend() {
        return send;
    }

    public EditText getEdit() {
        return edit;
    }

    public BottomEditTextPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_bottom_edit, null);
        edit = (EditText) view.findViewById(R.id.message_edit);
        send = view.findViewById(R.id.button2);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        //设置PopupWindow的宽度为全屏
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Height wraps the edit row rather than filling the screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //设置外部可点击
        setOutsideTouchable(true);
        //软键盘弹出时调整布局大小
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(view);
    }
}
