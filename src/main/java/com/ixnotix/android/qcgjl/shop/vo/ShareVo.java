/*
 * Holds share content: title, text, link, picture address and a separate text for the moments
 * feed. It implements Serializable so it can be passed as serialized data, and all fields are
 * private strings with plain getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：分享内容（标题、文案、链接、图片）
 */
public class ShareVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;// 标题
    private String content;// 分享文案
    private String link;// 分享链接
    private String pic;// 分享图片地址
    /**
     * This field is separate from content. Nothing here falls back to content when it is null.
     */
    private String content_pyq;// 朋友圈文案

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent_pyq() {
        return content_pyq;
    }

    public void setContent_pyq(String content_pyq) {
        this.content_pyq = content_pyq;
    }
}
