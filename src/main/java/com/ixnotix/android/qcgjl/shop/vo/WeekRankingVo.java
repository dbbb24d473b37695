/*
 * Holds one row of the sales ranking: store, name, sales figure and avatar as strings, plus the
 * rank and its change as boxed Integers; nothing here computes, values come in through the
 * setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：销售排行
 */
public class WeekRankingVo {

    private String shop_name;// 门店
    private String name;// 姓名
    private String statistics;// 销售额
    private String avatar;// 头像
    /**
     * Boxed Integer, so a reply without the field leaves it null; code that unboxes it to compare
     * with zero must check for null first.
     */
    private Integer updown;// 名次变化，正数上升，负数下降
    /**
     * Also boxed, and null when the reply leaves it out.
     */
    private Integer ranking;// 名次

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getUpdown() {
        return updown;
    }

    public void setUpdown(Integer updown) {
        this.updown = updown;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }
}
