/*
 * Holds one system message: its ID, title, body, time and read status, all strings with plain
 * getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：系统消息
 */
public class MessageVo {

    private String id;// 消息ID
    private String title;// 标题
    private String content;// 内容
    private String time;// 时间
    /**
     * Read status is the text "0" or "1", not a boolean. Test it with "1".equals(readstatus),
     * which is also false when the field is null.
     */
    private String readstatus;// 0：未读 1：已读

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }
}
