/*
 * Holds the body of a system message as a set of string fields. They cover the area and store,
 * withdrawals, invited friends, coupon codes and checks, orders, rewards and failure reasons. All
 * nineteen fields are private with plain getters and setters, and none are parsed or validated.
 * The class requires no field, so code showing a message should treat each value as possibly null
 * and display only those that are set.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：系统消息内容
 */
public class SystemMsgContent {

    private String area;// 所在区域
    private String title;// 折扣标题/商品名称
    /**
     * amount and bonus both hold money as text, so parse or format them before any arithmetic or
     * comparison.
     */
    private String amount;// 提现金额
    private String friend;// 受邀好友
    private String consumer;// 顾客信息
    private String shop;// 所在门店
    private String bonus;// 所获奖金
    private String account;// 提现账号
    /**
     * The code is a single string here, whereas DetailDaliyVo keeps coupon codes as a list.
     */
    private String code;// 券码
    private String order_no;// 订单编号
    private String content;// 内容
    private String reason;// 失败原因
    /**
     * The six time fields are plain strings, not timestamps. They are shown as received, and
     * sorting them only works if their text format happens to order correctly.
     */
    private String submit_time;// 提交时间
    private String process_time;// 处理时间
    private String invite_time;// 邀请时间
    private String send_time;// 赠送时间
    private String check_time;// 验券时间
    private String use_time;// 使用时间
    /**
     * remark, like content and reason, is free text shown as given.
     */
    private String remark;// 备注

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public String getProcess_time() {
        return process_time;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }

    public String getInvite_time() {
        return invite_time;
    }

    public void setInvite_time(String invite_time) {
        this.invite_time = invite_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
