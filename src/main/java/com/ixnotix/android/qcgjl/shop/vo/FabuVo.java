/*
 * Groups published-discount statistics under one heading by pairing a title with its list of
 * NameDateCashVo rows.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：数据统计：发布折扣，按标题分组
 */
public class FabuVo {

    private String title;// 分组标题
    /**
     * Each row has its own title field. Nothing in this class copies the group title into the
     * rows.
     */
    private List<NameDateCashVo> discounts;// 该组下的折扣

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NameDateCashVo> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<NameDateCashVo> discounts) {
        this.discounts = discounts;
    }
}
