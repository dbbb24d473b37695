// Stand-in for the RongCloud IM kit 2.x (io.rong.imkit.RongIM): keeps the context, the message templates,
// the input plugins and the user info provider, and opens the stand-in conversation screen. Messaging itself
// is RongIMClient's (in memory, no network).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();
    final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> plugins = new HashMap<>();
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() { return INSTANCE; }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public RongIMClient getRongIMClient() { return RongIMClient.getInstance(); }

    public void disconnect() { RongIMClient.getInstance().disconnect(); }

    /**
     * One comment is allowed for this file: only messageContent exists here, while the kit's tag
     * also has display flags such as showPortrait and centerInHorizontal.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        INSTANCE.templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        plugins.put(type, providers);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
        INSTANCE.cacheUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfos) {
            userInfos.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.post(RongIMClient.getInstance()::changed);
    }

    /** The cached user info, else what the app's user info provider gives (cached when asked to). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        synchronized (userInfos) {
            if (userInfos.containsKey(userId)) return userInfos.get(userId);
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (userInfos) {
                userInfos.put(userId, info);
            }
        }
        return info;
    }

    /** What a conversation list shows for a content: the text, or the summary its template gives. */
    @SuppressWarnings("unchecked")
    public CharSequence getSummary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        IContainerItemProvider.MessageProvider p = templates.get(content.getClass());
        if (p != null) return p.getContentSummary(content);
        return content instanceof ImageMessage ? "[图片]" : "";
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        open(context, new Intent(context, ConversationActivity.class).putExtra("type", type.name())
                .putExtra("targetId", targetId).putExtra("title", title));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversationList(Context context) {
        open(context, new Intent(context, ConversationActivity.class));
    }

    /**
     * Opens this stub's screen directly by class, passing type, targetId and title as extras. The
     * kit instead starts an implicit intent with a Uri that the app's manifest must declare.
     */
    private static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
