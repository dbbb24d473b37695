package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：抢单的实体类
 */
public class GrabOrderVo {
    private String no;// 订单号

    /**
     * Boxed, so it is null when absent from the response.
     */
    private Double pay_price;// 应付金额

    private String consumer;// 谁的订单

    /**
     * The count is held as text, so compare or parse it before doing arithmetic.
     */
    private String count;// 该消费者在该品牌下订单数

    /**
     * Kept as the raw server string.
     */
    private String date;// 订单时间

    /**
     * @return the no
     */
    public String getNo() {
        return no;
    }

    /**
     * @param no the no to set
     */
    public void setNo(String no) {
        this.no = no;
    }

    /**
     * @return the pay_price
     */
    public Double getPay_price() {
        return pay_price;
    }

    /**
     * @param pay_price the pay_price to set
     */
    public void setPay_price(Double pay_price) {
        this.pay_price = pay_price;
    }

    /**
     * @return the consumer
     */
    public String getConsumer() {
        return consumer;
    }

    /**
     * @param consumer the consumer to set
     */
    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    /**
     * @return the count
     */
    public String getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(String count) {
        this.count = count;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }


}
