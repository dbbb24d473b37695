// Stand-in for the RongCloud IM kit 2.x: a text message content (text, optional extra, the sender's user info).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The SDK tags this content RC:TxtMsg, counted and persisted; this stub uses another tag name and
 * sets no flag.
 */
@MessageTag("standin:text")
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage(null);
        m.content = text;
        return m;
    }

    public TextMessage(byte[] data) {
        if (data == null) return;
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            extra = json.optString("extra", null);
            JSONObject u = json.optJSONObject("user");
            if (u != null) setUserInfo(new UserInfo(u.optString("id", null), u.optString("name", null),
                    u.has("portrait") ? Uri.parse(u.getString("portrait")) : null));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().put("content", content).put("extra", extra);
            UserInfo u = getUserInfo();
            if (u != null) json.put("user", new JSONObject().put("id", u.getUserId()).put("name", u.getName())
                    .put("portrait", u.getPortraitUri() == null ? null : u.getPortraitUri().toString()));
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContent() { return content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeByteArray(encode()); }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        public TextMessage createFromParcel(Parcel in) { return new TextMessage(in.createByteArray()); }
        public TextMessage[] newArray(int size) { return new TextMessage[size]; }
    };
}
