/*
 * One entry of an edited post: a local or remote image, its text, and an optional linked goods
 * item with its status and number, plus the UI-only menuOpen flag. Serializable with a fixed
 * serialVersionUID.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import java.io.Serializable;

/**
 * 类描述：编辑图文时的一项（图片和/或文字，可关联商品）
 */
public class EditGraphicVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String picture;// 本地图片路径
    public String image;// 已发布图文的网络图片地址
    public String content;// 文字
    public String goodsid;// 关联商品ID
    public String status;// 关联商品状态
    public String third_no;// 关联商品货号
    public boolean menuOpen;// 操作菜单是否展开，本地状态

}
