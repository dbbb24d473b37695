package com.ixnotix.android.qcgjl.shop.rongcloud;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 系统消息：内容是 SystemMsgVo 的 JSON（type 类型码，content 该类型的详细内容 JSON）
 */
@MessageTag("QC:SystemMsg")
public class SystemMessageContent extends MessageContent {

    /**
     * The raw JSON text is kept exactly as received; it is not checked here.
     */
    private String content;

    public SystemMessageContent(byte[] data) {
        super(data);
        // Decoding uses UTF-8 and encode writes UTF-8, so a round trip keeps the text unchanged.
        this.content = new String(data, StandardCharsets.UTF_8);
    }

    public SystemMsgVo getContentVo() {
        // The text is parsed again on each call, so every call returns a new object.
        return JSON.parseObject(content, SystemMsgVo.class);
    }

    @Override
    public byte[] encode() {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries the same bytes as encode, and CREATOR rebuilds through the byte
        // constructor, so both paths share one format.
        dest.writeByteArray(encode());
    }

    public static final Creator<SystemMessageContent> CREATOR = new Creator<SystemMessageContent>() {
        @Override
        public SystemMessageContent createFromParcel(Parcel source) {
            return new SystemMessageContent(source.createByteArray());
        }

        @Override
        public SystemMessageContent[] newArray(int size) {
            return new SystemMessageContent[size];
        }
    };
}
