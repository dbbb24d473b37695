/*
 * Binds EditGraphicVo items to list rows and turns each tap in a row into an action name plus a
 * row position for one listener. convert picks the image source and fills the text and goods
 * labels. It hides the move arrows at the list ends and switches between the add menu and the "+"
 * button based on menuOpen. It also tags each clickable view with its position, which onClick
 * reads back. The adapter never edits the list itself; the listener owns every data change.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.CommonAdapter;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.io.File;
import java.util.List;

/**
 * 编辑图文的条目列表：每项一张图（本地picture优先，其次网络image）和一段文字，
 * 带上移、下移、删除、关联商品和“+”按钮；menuOpen的那项在下方展开添加文字/图片/商品的菜单。
 * 所有操作都以名字加位置交给OnSomeOperateListener。
 */
public class EditGraphicLVAdapter extends CommonAdapter<EditGraphicVo> implements View.OnClickListener {
    /**
     * Receives every row action; while it is null, taps do nothing.
     */
    private OnSomeOperateListener listener;

    public void setOnSomeOperateListener(OnSomeOperateListener listener) {
        this.listener = listener;
    }

    public EditGraphicLVAdapter(Context context, List<EditGraphicVo> mDatas) {
        super(context, mDatas, R.layout.lay_edit_graphic_list_item);
    }

    @Override
    public void convert(ViewHolder helper, EditGraphicVo item, int position) {
        ImageView imageView = helper.getView(R.id.iv_item_picture);
        // A local path wins over a URL, so an item with both shows the local file. The hint shows
        // only when neither is set.
        if (!TextUtils.isEmpty(item.picture)) {
            Picasso.with(mContext.getApplicationContext()).load(new File(item.picture)).centerCrop().fit().into(imageView);
            helper.setViewVisible(R.id.tv_item_picture_hint, View.GONE);
        } else if (!TextUtils.isEmpty(item.image)) {
            Picasso.with(mContext).load(item.image).centerCrop().fit().into(imageView);
            helper.setViewVisible(R.id.tv_item_picture_hint, View.GONE);
        } else {
            // Rows are recycled, so the previous item's picture has to be cleared explicitly here.
            imageView.setImageDrawable(null);
            helper.setViewVisible(R.id.tv_item_picture_hint, View.VISIBLE);
        }
        if (TextUtils.isEmpty(item.content)) {
            helper.setText(R.id.tv_item_content, "点击添加文字");
        } else {
            helper.setText(R.id.tv_item_content, item.content);
        }
        helper.setText(R.id.tv_item_guanlian, TextUtils.isEmpty(item.goodsid) ? "关联商品" : "已关联商品");
        // 第一项不能上移，最后一项不能下移
        helper.setViewVisible(R.id.tv_item_move_up, position > 0 ? View.VISIBLE : View.INVISIBLE);
        // With 3 items, position 0 hides "up" and position 2 hides "down"; a single item hides
        // both. INVISIBLE keeps the space, so the other buttons do not shift.
        helper.setViewVisible(R.id.tv_item_move_down, position < mDatas.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // The expanded menu and the "+" button are mutually exclusive for one item.
        helper.setViewVisible(R.id.ll_item_add_menu, item.menuOpen ? View.VISIBLE : View.GONE);
        helper.setViewVisible(R.id.tv_item_add_btn, item.menuOpen ? View.GONE : View.VISIBLE);

        // The same ten ids are handled in onClick. Tags are reset on every bind because a recycled
        // row now stands for a new position.
        int[] ids = {R.id.iv_item_picture, R.id.tv_item_content, R.id.tv_item_guanlian,
                R.id.tv_item_move_up, R.id.tv_item_move_down, R.id.tv_item_delete,
                R.id.tv_item_add_btn, R.id.tv_item_add_content, R.id.tv_item_add_picture,
                R.id.tv_item_add_goods};
        for (int id : ids) {
            View v = helper.getView(id);
            v.setTag(position);
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in convert, so it is the row's position as of its
        // last bind.
        int pos = (int) v.getTag();
        // Each of the ten ids registered in convert has a case below, so the type sent is never
        // left empty for those views.
        String type = "";
        switch (v.getId()) {
            case R.id.iv_item_picture:
                type = "editPicture";
                break;
            case R.id.tv_item_content:
                type = "editContent";
                break;
            case R.id.tv_item_guanlian:
                type = "guanlian";
                break;
            case R.id.tv_item_move_up:
                type = "moveUp";
                break;
            case R.id.tv_item_move_down:
                type = "moveDown";
                break;
            case R.id.tv_item_delete:
                type = "delete";
                break;
            case R.id.tv_item_add_btn:
                type = "addBtn";
                break;
            case R.id.tv_item_add_content:
                type = "addContent";
                break;
            case R.id.tv_item_add_picture:
                type = "addPicture";
                break;
            case R.id.tv_item_add_goods:
                type = "addGoods";
                break;
        }
        if (listener != null) {
            listener.onMenuOperate(type, pos);
        }
    }

    /**
     * type is one of the ten action names set in onClick; position indexes the adapter's data
     * list.
     */
    public interface OnSomeOperateListener {
        void onMenuOperate(String type, int position);
    }
}
