/*
 * Shows chat-room messages as purchase notices. Each UIMessage's content is read as a TextMessage
 * whose text is JSON for a ChatRoomOrderVo. The row then shows the consumer, a purchase phrase
 * with the goods name, and the goods image. addMessage wraps an incoming Message as a UIMessage,
 * appends it and refreshes the list.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;
import com.ixnotix.android.qcgjl.shop.vo.ChatRoomOrderVo;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 聊天室
 */

public class ChatRoomGoodsAdapter extends CommonAdapter<UIMessage> {

    public ChatRoomGoodsAdapter(Context context, List<UIMessage> mDatas) {
        super(context, mDatas, R.layout.item_chat_room_order);

    }

    /**
     * 加入新消息
     */
    public void addMessage(Message message) {
        // Appends to the list returned by getmDatas, and every call triggers a full refresh.
        getmDatas().add(UIMessage.obtain(message));
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, UIMessage item, int position) {
        try {
            // Visibility is restored first because a recycled row may have been hidden by an
            // earlier failed bind.
            helper.getView(R.id.item_root).setVisibility(View.VISIBLE);
            ImageView img = helper.getView(R.id.img);
            TextMessage msg = (TextMessage) item.getContent();
            ChatRoomOrderVo orderVo = JSONObject.parseObject(msg.getContent(), ChatRoomOrderVo.class);
            helper.setText(R.id.user_name, orderVo.consumer);
            helper.setText(R.id.goods_no, ",购买了" + orderVo.name);

            ViewUtil.picassoLoadImg(mContext, img, orderVo.img);

        } catch (Exception e) {
            helper.getView(R.id.item_root).setVisibility(View.GONE);
            e.printStackTrace();
        }

    }


}
