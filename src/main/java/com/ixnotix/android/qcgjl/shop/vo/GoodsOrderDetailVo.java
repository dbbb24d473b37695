/*
 * Holds the detail of one goods order: the customer shown for chat, the order's identity and
 * timing, the paid amount, its status, reward confirmation and the ordered items. Avatar, nickname
 * and the refund flag are public fields read directly. The other fields are private with plain
 * getters and setters. Every value is a string, so amounts and flags are compared as text.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：商品订单详情
 */
public class GoodsOrderDetailVo {

    public String avatar;// 顾客头像
    public String nickname;// 顾客昵称
    /**
     * This flag is a string, so test it with "1".equals(allow_refund). That form also returns
     * false without throwing when the field is null.
     */
    public String allow_refund;// 1：可以退款

    private String consumer_id;// 顾客ID（聊天）
    private String order_created;// 下单时间 yyyy-MM-dd HH:mm:ss
    private String order_no;// 订单号
    private String order_price;// 实付金额
    private String order_status;// 订单状态
    /**
     * Check for both null and empty here, since either can stand for the in-person case described.
     */
    private String order_user;// 购买人，空为当面交易
    /**
     * As with order_user, an unconfirmed order may show up as null or as an empty string.
     */
    private String prized_date;// 确认时间，空为未确认
    private String cash;// 奖金
    /**
     * This reuses GoodsVo, the same item type as OrderGoodsVo's goods list. The reference is
     * stored and returned as given.
     */
    private List<GoodsVo> commoditys;// 商品

    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public String getOrder_created() {
        return order_created;
    }

    public void setOrder_created(String order_created) {
        this.order_created = order_created;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_user() {
        return order_user;
    }

    public void setOrder_user(String order_user) {
        this.order_user = order_user;
    }

    public String getPrized_date() {
        return prized_date;
    }

    public void setPrized_date(String prized_date) {
        this.prized_date = prized_date;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public List<GoodsVo> getCommoditys() {
        return commoditys;
    }

    public void setCommoditys(List<GoodsVo> commoditys) {
        this.commoditys = commoditys;
    }
}
