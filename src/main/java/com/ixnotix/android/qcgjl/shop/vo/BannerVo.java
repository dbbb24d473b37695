/*
 * One home-page banner with four string fields and plain accessors.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：首页轮播图
 */
public class BannerVo {

    private String logo_img;// 图片地址
    private String url;// 点击打开的网页
    private String name;// 标题
    private String share;// 分享内容，ShareVo 的 JSON 串

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShare() {
        return share;
    }

    /**
     * Stores raw text only; nothing in this class parses or checks it, so readers must parse it
     * themselves and handle empty or malformed values.
     */
    public void setShare(String share) {
        this.share = share;
    }
}
