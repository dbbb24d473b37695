/*
 * Holds one published discount row in the statistics list, grouped inside FabuVo. Besides its
 * name, date and reward it has a title field that this class never fills. That title stays null
 * until a caller copies in the group title.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：数据统计：发布的一条折扣
 */
public class NameDateCashVo {

    private String title;// 所属分组标题，由列表填入
    private String name;// 折扣名称
    private String date;// 日期
    private String cash;// 奖金

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
