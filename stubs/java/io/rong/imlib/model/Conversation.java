// Stand-in for the RongCloud IM kit 2.x: a conversation (type + target id) with its latest message and unread count.
package io.rong.imlib.model;

public class Conversation {
    /**
     * The SDK's ConversationType also has NONE and the public-service types, which are absent
     * here.
     */
    public enum ConversationType { PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM }

    private final ConversationType conversationType;
    private final String targetId;
    private Message latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public Message getLatestMessage() { return latestMessage; }

    public void setLatestMessage(Message latestMessage) { this.latestMessage = latestMessage; }

    public int getUnreadMessageCount() { return unreadMessageCount; }

    public void setUnreadMessageCount(int unreadMessageCount) { this.unreadMessageCount = unreadMessageCount; }
}
