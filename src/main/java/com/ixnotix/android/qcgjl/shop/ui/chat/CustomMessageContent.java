/*
 * Wraps a goods-card JSON string as custom RongCloud message content. encode() sends the string as
 * UTF-8 bytes, and the byte-array constructor rebuilds it from received bytes. Across a Parcel
 * only the string travels. getContentVo parses it into ContentVo with fastjson when asked.
 */
package com.ixnotix.android.qcgjl.shop.ui.chat;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.ixnotix.android.qcgjl.shop.rongcloud.ContentVo;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 商品消息：内容是商品卡片（ContentVo）的 JSON
 */
@MessageTag("QC:GoodsMsg")
public class CustomMessageContent extends MessageContent {

    private String content;

    public CustomMessageContent(String goodsJson) {
        this.content = goodsJson;
    }

    public CustomMessageContent(byte[] data) {
        super(data);
        // Decodes with the same UTF-8 charset that encode() uses, so the JSON text round-trips
        // unchanged.
        this.content = new String(data, StandardCharsets.UTF_8);
    }

    public ContentVo getContentVo() {
        // Parses again on every call, because no parsed result is kept.
        return JSON.parseObject(content, ContentVo.class);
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
        dest.writeString(content);
    }

    public static final Creator<CustomMessageContent> CREATOR = new Creator<CustomMessageContent>() {
        @Override
        public CustomMessageContent createFromParcel(Parcel source) {
            // Goes through the String constructor, which matches writeToParcel writing only the
            // content string.
            return new CustomMessageContent(source.readString());
        }

        @Override
        public CustomMessageContent[] newArray(int size) {
            return new CustomMessageContent[size];
        }
    };
}
