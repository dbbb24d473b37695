/*
 * Adds a goods plugin to the chat input bar that lets the user pick goods and send each as a
 * custom message. A click opens MessageGoodListActivity for a result; onActivityResult takes the
 * "goods" string list and queues one GoodsMsgRunnable per item on the chat context's background
 * executor. Each runnable calls sendGoodsMsg, which wraps the string in CustomMessageContent and
 * sends it to the conversation that is current at send time.
 */
package com.ixnotix.android.qcgjl.shop.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ixnotix.android.qcgjl.shop.ui.MessageGoodListActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

public class CustomizeInputProvider extends InputProvider.ExtendProvider {

    /**
     * Matches the result in onActivityResult to the launch in onPluginClick.
     */
    private static final int REQUEST_CODE = 99;

    /**
     * 扩展功能提供者
     *
     * @param context 融云上下文，可以获取当前会话的信息
     */
    public CustomizeInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.chat_goods);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "商品库";
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(view.getContext(), MessageGoodListActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and missing data are ignored.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null){
            ArrayList<String> goodsList = data.getStringArrayListExtra("goods");
            for (String goods : goodsList){
                // One background task per selected item, so each goods string becomes its own
                // message.
                getContext().executorBackground(new GoodsMsgRunnable(goods));
            }
        }
    }

    private void sendGoodsMsg(String goods){
        // Null or empty strings send nothing.
        if(!TextUtils.isEmpty(goods)){
            MessageContent messageContent = new CustomMessageContent(goods);
            // Target id and conversation type are read from the current conversation when the task
            // runs.
            Message myMessage = Message.obtain(getCurrentConversation().getTargetId(), getCurrentConversation().getConversationType(), messageContent);

            // Both callbacks are empty, so send success or failure is not acted on here.
            RongIM.getInstance().getRongIMClient().sendMessage(myMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {

                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * Carries one goods string to sendGoodsMsg on the background executor.
     */
    class GoodsMsgRunnable implements Runnable{

        String goods;

        public GoodsMsgRunnable(String goods){
            this.goods = goods;
        }

        @Override
        public void run() {
            sendGoodsMsg(goods);
        }
    }
}
