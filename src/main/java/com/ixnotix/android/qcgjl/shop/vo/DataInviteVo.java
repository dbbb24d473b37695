/*
 * Holds one day's invite statistics: the date, the number of invited users and the reward. All
 * three are strings with plain getters and setters, and nothing parses or checks them.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：数据统计：邀请用户
 */
public class DataInviteVo {

    private String date;// 日期
    private String count;// 邀请人数
    private String cash;// 奖金

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
