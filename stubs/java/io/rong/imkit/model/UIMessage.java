// Stand-in for the RongCloud IM kit 2.x: a message as a screen shows it, with its sender's user info.
package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    private final Message message;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) { return new UIMessage(message); }

    public Message getMessage() { return message; }

    public MessageContent getContent() { return message.getContent(); }

    public Message.MessageDirection getMessageDirection() { return message.getMessageDirection(); }

    public String getSenderUserId() { return message.getSenderUserId(); }

    public long getSentTime() { return message.getSentTime(); }

    /** The user info the message carries, else the one the app's user info provider gives for the sender. */
    public UserInfo getUserInfo() {
        UserInfo info = message.getContent().getUserInfo();
        return info != null ? info : RongIM.getInstance().getUserInfo(message.getSenderUserId());
    }

    public CharSequence getTextMessageContent() {
        return RongIM.getInstance().getSummary(message.getContent());
    }
}
