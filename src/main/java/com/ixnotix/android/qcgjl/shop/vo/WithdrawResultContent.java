/*
 * Holds one step of a withdrawal's progress as three strings, a description, a time and an amount;
 * the amount stays text, so any arithmetic on it needs parsing first.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：提现进度
 */
public class WithdrawResultContent {

    private String content;// 说明
    private String time;// 时间
    private String money;// 金额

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
