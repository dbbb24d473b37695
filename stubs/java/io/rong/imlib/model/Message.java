// Stand-in for the RongCloud IM kit 2.x: one message of a conversation, with sender, time and direction.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    public enum MessageDirection { SEND, RECEIVE }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String senderUserId;
    private long sentTime;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private MessageContent content;
    private String extra;
    private boolean read;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public MessageContent getContent() { return content; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public MessageDirection getMessageDirection() { return messageDirection; }
    public void setMessageDirection(MessageDirection direction) { this.messageDirection = direction; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    /**
     * Read state sits on the message itself here, whereas the SDK keeps it in the ReceivedStatus
     * returned by getReceivedStatus().
     */
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }

    @Override
    public int describeContents() { return 0; }

    /** The content travels as its own Parcelable (its class's CREATOR rebuilds it). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeString(messageDirection.name());
        dest.writeString(extra);
        dest.writeInt(read ? 1 : 0);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message m = obtain(null, null, null);
            m.conversationType = Conversation.ConversationType.valueOf(in.readString());
            m.targetId = in.readString();
            m.messageId = in.readInt();
            m.senderUserId = in.readString();
            m.sentTime = in.readLong();
            m.messageDirection = MessageDirection.valueOf(in.readString());
            m.extra = in.readString();
            m.read = in.readInt() == 1;
            m.content = in.readParcelable(Message.class.getClassLoader());
            return m;
        }

        @Override
        public Message[] newArray(int size) { return new Message[size]; }
    };
}
