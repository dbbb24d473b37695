/*
 * Side-panel popup listing goods through PopGoodsListAdapter. It takes half the screen width and
 * the full height, uses the popwin_anim2 animation and closes from its dismiss icon.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnotix.android.qcgjl.shop.adapter.PopGoodsListAdapter;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;

import java.util.List;

public class LiveGoodsListPopupWindow extends PopupWindow {

    private ListView listView;
    private ImageView ivDismissList;

    public LiveGoodsListPopupWindow(Context context,List<MsgGoodsVo> goodsVoList) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_live_goods_item_pop, null);
        listView = (ListView) view.findViewById(R.id.lv_select_goods_list);
        ivDismissList = (ImageView) view.findViewById(R.id.iv_dismiss_list);
        this.setContentView(view);
        // The context is cast to Activity to reach its WindowManager, so passing any other Context
        // throws a ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Half the default display's width, for example 540 pixels on a screen 1080 pixels wide.
        this.setWidth(display.getWidth() / 2); // 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popwin_anim2);
        ivDismissList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The list content is fixed here at construction; this class offers no way to swap the
        // adapter later.
        PopGoodsListAdapter adapter = new PopGoodsListAdapter(context,goodsVoList);
        listView.setAdapter(adapter);
    }
}
