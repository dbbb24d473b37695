/*
 * Holds one entry of a single day's statistics detail. It combines coupon codes and a customer
 * with an invited user's mobile number, a time and a reward. All fields are private with plain
 * getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：数据统计：某日明细
 */
public class DetailDaliyVo {

    /**
     * This is a list because one entry can carry several codes. The reference is stored and
     * returned as given and is null until it is set.
     */
    private List<String> codes;// 券码
    private String time;// 时间
    private String mobile;// 受邀用户手机号
    private String consumer;// 顾客
    private String cash;// 奖金

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
