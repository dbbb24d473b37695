/*
 * Shows chat messages from the io.rong IM library as "sender: text" lines. addMessage appends an
 * incoming Message to the backing list and refreshes the view; convert reads the sender name and
 * text content back out of each UIMessage.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class LiveChatListAdapter extends CommonAdapter<UIMessage>{
    public LiveChatListAdapter(Context context, List<UIMessage> mDatas) {
        super(context, mDatas, R.layout.item_live_chat);
    }

    /**
     * The raw Message is wrapped with UIMessage.obtain before it goes into the list returned by
     * getmDatas. The list is refreshed at once, which like any adapter change must happen on the
     * UI thread.
     */
    public void addMessage(Message message){
        getmDatas().add(UIMessage.obtain(message));
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, UIMessage item, int position) {
        UserInfo userInfo = item.getUserInfo();
        // "用户:" is used when the message has no user info or its name is empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName()))
            helper.setText(R.id.name, userInfo.getName() + ":");
        else
            helper.setText(R.id.name, "用户:");

        TextView view = helper.getView(R.id.message);
        view.setText(item.getTextMessageContent());
    }
}
