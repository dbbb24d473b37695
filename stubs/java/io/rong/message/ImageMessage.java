// Stand-in for the RongCloud IM kit 2.x: an image message content (thumbnail, local and remote Uri).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The SDK tags this content RC:ImgMsg, counted and persisted; this stub uses another tag name and
 * sets no flag.
 */
@MessageTag("standin:image")
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage(null);
        m.thumUri = thumUri;
        m.localUri = localUri;
        return m;
    }

    /** Encoded as the three Uris, one a line (an empty line for none). */
    public ImageMessage(byte[] data) {
        if (data == null) return;
        String[] s = new String(data, java.nio.charset.StandardCharsets.UTF_8).split("\n", -1);
        thumUri = s[0].isEmpty() ? null : Uri.parse(s[0]);
        localUri = s[1].isEmpty() ? null : Uri.parse(s[1]);
        remoteUri = s[2].isEmpty() ? null : Uri.parse(s[2]);
    }

    @Override
    public byte[] encode() {
        // The SDK encodes JSON; this stub writes three Uri lines.
        return (str(thumUri) + "\n" + str(localUri) + "\n" + str(remoteUri)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String str(Uri u) { return u == null ? "" : u.toString(); }

    public Uri getThumUri() { return thumUri; }
    public Uri getLocalUri() { return localUri; }
    public Uri getRemoteUri() { return remoteUri; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeByteArray(encode()); }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel in) { return new ImageMessage(in.createByteArray()); }
        public ImageMessage[] newArray(int size) { return new ImageMessage[size]; }
    };
}
