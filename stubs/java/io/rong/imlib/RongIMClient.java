// Stand-in for the RongCloud IM kit 2.x client (io.rong.imlib.RongIMClient). Nothing goes over a network:
// connect accepts any non-empty token (the user id is the token's part before the first ':', or the whole
// token), messages are kept in memory per conversation (type + target id) in the order sent, and callbacks
// come on the main looper. Messages from other users enter through receive(...), as the IM server would
// push them; they stay unread until the conversation screen shows them.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    public enum ErrorCode { NOT_CONNECTED, NOT_IN_CHATROOM, UNKNOWN_MESSAGE_TYPE }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);
        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();
        public abstract void onError(ErrorCode e);

        /** Called when the operation is done; reports success. */
        public void onCallback() { onSuccess(); }
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);
        public abstract void onError(Integer messageId, ErrorCode e);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Set<Class<?>> types = new HashSet<>(List.of(TextMessage.class, ImageMessage.class));
    private static OnReceiveMessageListener receiveListener;

    private volatile String currentUserId;
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> chatRooms = new HashSet<>();
    private final List<Runnable> watchers = new ArrayList<>();
    private int nextId = 1;

    public static RongIMClient getInstance() { return INSTANCE; }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            post(callback::onTokenIncorrect);
            return INSTANCE;
        }
        // The real client has the server check the token and report the user id; here a token such
        // as "u7:abc" simply connects as "u7", and a token with no colon such as "u7" connects as
        // itself.
        String userId = token.contains(":") ? token.substring(0, token.indexOf(':')) : token;
        INSTANCE.currentUserId = userId;
        post(() -> callback.onSuccess(userId));
        return INSTANCE;
    }

    public synchronized void disconnect() {
        currentUserId = null;
        chatRooms.clear();
    }

    public String getCurrentUserId() { return currentUserId; }

    public static void registerMessageType(Class<? extends MessageContent> type) { types.add(type); }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) { receiveListener = listener; }

    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback, null);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            SendMessageCallback callback, ResultCallback<Message> result) {
        ErrorCode error = null;
        synchronized (this) {
            if (currentUserId == null) error = ErrorCode.NOT_CONNECTED;
            else if (!types.contains(message.getContent().getClass())) error = ErrorCode.UNKNOWN_MESSAGE_TYPE;
            else if (message.getConversationType() == ConversationType.CHATROOM
                    && !chatRooms.contains(message.getTargetId())) error = ErrorCode.NOT_IN_CHATROOM;
            else store(message, currentUserId, Message.MessageDirection.SEND, true);
        }
        ErrorCode e = error;
        post(() -> {
            if (e != null) {
                if (result != null) result.onError(e);
                if (callback != null) callback.onError(message.getMessageId(), e);
                return;
            }
            if (result != null) result.onSuccess(message);
            if (callback != null) callback.onSuccess(message.getMessageId());
            changed();
        });
    }

    private void store(Message m, String sender, Message.MessageDirection direction, boolean read) {
        // Ids count up from 1 in memory and start over with each process, and the stored messages
        // are lost with it, unlike the real client, which keeps messages and their ids in a local
        // database.
        m.setMessageId(nextId++);
        m.setSenderUserId(sender);
        m.setSentTime(System.currentTimeMillis());
        m.setMessageDirection(direction);
        m.setRead(read);
        messages.add(m);
    }

    /** A message from another user arriving (what the IM server would push); handed to the receive listener. */
    public Message receive(String senderUserId, ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            if (type == ConversationType.CHATROOM && !chatRooms.contains(targetId)) return message;
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            store(message, senderUserId, Message.MessageDirection.RECEIVE, tag != null && (tag.flag() & MessageTag.ISCOUNTED) == 0);
        }
        post(() -> {
            // Messages arrive here one at a time, so left is always 0, whereas the real client
            // passes how many messages of a batch are still to come; the listener's return value
            // is ignored.
            if (receiveListener != null) receiveListener.onReceived(message, 0);
            changed();
        });
        return message;
    }

    public synchronized List<Message> getLatestMessages(ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
        }
        return new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    /** Conversations with messages, latest first, with their unread counts; chatrooms are not listed. */
    public synchronized List<Conversation> getConversationList() {
        Map<String, Conversation> map = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.getConversationType() == ConversationType.CHATROOM) continue;
            Conversation c = map.computeIfAbsent(m.getConversationType() + "/" + m.getTargetId(), k -> {
                Conversation n = new Conversation(m.getConversationType(), m.getTargetId());
                n.setLatestMessage(m);
                return n;
            });
            if (!m.isRead()) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        return new ArrayList<>(map.values());
    }

    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (Conversation c : getConversationList()) n += c.getUnreadMessageCount();
        return n;
    }

    public synchronized int getUnreadCount(ConversationType type, String targetId) {
        int n = 0;
        for (Message m : getLatestMessages(type, targetId, Integer.MAX_VALUE)) if (!m.isRead()) n++;
        return n;
    }

    public synchronized boolean clearMessagesUnreadStatus(ConversationType type, String targetId) {
        for (Message m : getLatestMessages(type, targetId, Integer.MAX_VALUE)) m.setRead(true);
        return true;
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        boolean connected;
        synchronized (this) {
            connected = currentUserId != null;
            if (connected) chatRooms.add(roomId);
        }
        post(() -> {
            if (connected) callback.onCallback();
            else callback.onError(ErrorCode.NOT_CONNECTED);
        });
    }

    /** Leaving a chatroom drops its messages: a chatroom keeps none for those not in it. */
    public void quitChatRoom(String roomId, OperationCallback callback) {
        synchronized (this) {
            chatRooms.remove(roomId);
            messages.removeIf(m -> m.getConversationType() == ConversationType.CHATROOM && m.getTargetId().equals(roomId));
        }
        post(callback::onCallback);
    }

    /** Runs r on the main looper whenever the stored messages or user infos change (the kit's screen uses it). */
    public synchronized void addWatcher(Runnable r) { watchers.add(r); }

    public synchronized void removeWatcher(Runnable r) { watchers.remove(r); }

    public void changed() {
        List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(watchers);
        }
        for (Runnable r : copy) r.run();
    }
}
