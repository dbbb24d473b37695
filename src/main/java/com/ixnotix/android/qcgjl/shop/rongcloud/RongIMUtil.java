/*
 * Connects the shop app to the Rong IM SDK and wraps the few calls the rest of the app makes on
 * it. Loading the class runs init once. It registers the app's message types and item templates,
 * the private-chat input extension, a user-info provider and a receive listener, then connects if
 * a token was saved earlier. Received messages leave as broadcasts: chat-room ones go in-app with
 * the Message attached, the rest go app-wide with no payload. User names and avatars come from the
 * server through getUserFromServer and reach the SDK only through its cache, so the provider
 * itself always answers null.
 */
package com.ixnotix.android.qcgjl.shop.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.BroadCastAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.chat.CustomMessageContent;
import com.ixnotix.android.qcgjl.shop.ui.chat.CustomizeInputProvider;
import com.ixnotix.android.qcgjl.shop.ui.chat.CustomizeMessageItemProvider;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.vo.RongToken;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云即时通信的工具类：注册本应用的消息类型、消息模板、输入扩展和用户信息提供者，连接、进入会话、未读数、聊天室
 */
public class RongIMUtil {

    // 第一次用到本类时注册（RongIM.init 已在 Application 中调用过）
    static {
        // Because this runs on first use of the class, every static method here finds the
        // registrations already done before it makes its own call.
        init(RongContext.getInstance());
    }

    /** 注册本应用的消息类型、模板、输入扩展、用户信息和收消息的监听；本地已有 token 时直接连接 */
    private static void init(final Context context) {
        RongIM.registerMessageType(CustomMessageContent.class);
        RongIM.registerMessageType(SystemMessageContent.class);
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        RongIM.registerMessageTemplate(new SystemMessageItemProvider());
        // Only private conversations get the customized input extension; no other conversation
        // type is touched here.
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,
                new InputProvider.ExtendProvider[]{new CustomizeInputProvider(RongContext.getInstance())});
        // 用户信息从服务器取，取到后刷新融云的缓存
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // The lookup is asynchronous: getUserInfo returns null at once. When the server
                // answers with a user, its id, name and avatar are pushed into the SDK's cache,
                // which the true below enables. An empty avatar becomes a null Uri rather than an
                // empty one.
                getUserFromServer(RongContext.getInstance(), userId, new UserInfoCallBack() {
                    @Override
                    public void onSuccess(User user) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.rongcloudId, user.name,
                                TextUtils.isEmpty(user.avatar) ? null : Uri.parse(user.avatar)));
                    }
                });
                return null;
            }
        }, true);
        // 聊天室消息交给直播界面，其他消息点亮消息页的红点
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                Intent intent;
                // Only chat-room messages carry the Message itself, under the key "msg". The other
                // broadcast has no extras and tells receivers only that something arrived.
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    intent = new Intent(BroadCastAction.RECEIVE_CHAT_ROOM_MESSAGE);
                    intent.putExtra("msg", message);
                    // 只在应用内广播：别的应用既收不到，也冒充不了聊天室消息
                    LocalBroadcastManager.getInstance(RongContext.getInstance()).sendBroadcast(intent);
                } else {
                    intent = new Intent(BroadCastAction.RECEIVE_MESSAGE);
                    RongContext.getInstance().sendBroadcast(intent);
                }
                return false;
            }
        });
        // An empty saved token, which onTokenIncorrect leaves behind, skips the connect here.
        String token = RongToken.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            connect(context, token);
        }
    }

    public static void connect(final Context context, String token) {
        // On success it logs the Rong user id and broadcasts MSG_LOGIN_SUCCESS app-wide through
        // the given context. On an error it only logs and keeps the saved token, so the next init
        // tries again with it.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // token 无效：清掉，下次进入主界面重新获取
                RongToken.saveToken(context, "");
                L.e("rong token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                L.i("rong connected: " + userId);
                context.sendBroadcast(new Intent(BroadCastAction.MSG_LOGIN_SUCCESS));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.e("rong connect error: " + e);
            }
        });
    }

    /**
     * 进入和某个用户的单聊
     *
     * @param extra 调用处都传 null，不使用
     */
    public static void gotoRoom(Context context, String targetUserId, String title, Bundle extra) {
        RongIM.getInstance().startPrivateChat(context, targetUserId, title);
    }

    /** 全部会话的未读消息数 */
    public static int getUnReadMessage() {
        return RongIMClient.getInstance().getTotalUnreadCount();
    }

    /** 加入聊天室（直播间），进入时拉取最近 10 条消息 */
    public static void joinChatRoom(String roomId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(roomId, 10, callback);
    }

    /** 当前登录用户（融云 id、昵称、头像），随消息发出 */
    public static UserInfo getCurrentUserInfo(Context context) {
        // The Rong id comes from the token store, while name and avatar come from the locally
        // saved shop user. An empty avatar gives a null Uri.
        com.ixnotix.android.qcgjl.shop.vo.UserInfo user = com.ixnotix.android.qcgjl.shop.vo.UserInfo.loadUser(context);
        String avatar = user.getAvatar();
        return new UserInfo(RongToken.getUserId(context), user.getName(), TextUtils.isEmpty(avatar) ? null : Uri.parse(avatar));
    }

    /** 从服务器取某个融云 id 的用户信息 */
    public static void getUserFromServer(Context context, String rongcloudId, final UserInfoCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", rongcloudId);
        // Sends the Rong id as the single parameter along with the login token. The callback is
        // called only from onErrcodeIs0, and only when data parses to a non-null User; every other
        // outcome is left to EmptyHttpAction, so callers must not wait on the callback.
        HttpRequest.getWithToken(UrlUtil.RC_USER, params, new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                User user = JSONObject.parseObject(response).getObject("data", User.class);
                if (user != null) {
                    callBack.onSuccess(user);
                }
            }
        }, context);
    }
}
