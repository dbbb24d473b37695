/*
 * Holds one goods order in the order list: its number, time, type, status, reward state, reward
 * and ordered items. getStatusString turns the string status into a label using the same codes as
 * GrabOrderDetailVo, where the status is an int. The refund flag is a public field, and the rest
 * are private with plain getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：商品订单列表项
 */
public class OrderGoodsVo {

    /**
     * This is public and has no accessor. Compare it with "1".equals(is_refund) so a null value
     * does not throw.
     */
    public String is_refund;// 1：已退款

    private String no;// 订单号
    private String date;// 时间
    /**
     * The type is matched as text, so anything other than the two named keywords falls into the
     * payment case.
     */
    private String type;// goods：到店商品订单 order：线上订单 其他：微信/支付宝支付
    /**
     * This is a string, unlike GrabOrderDetailVo's int status, so codes are matched as text. For
     * example, " 1" or "01" would not match "1".
     */
    private String status;// -1：待支付
    private String prize;// 0：未确认 1：已领取奖金
    private String cash;// 奖金
    private List<GoodsVo> goods;// 商品

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public List<GoodsVo> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsVo> goods) {
        this.goods = goods;
    }

    /**
     * 订单状态文字，状态值同 GrabOrderDetailVo 的 status
     *
     * @return
     */
    public String getStatusString() {
        String str = "";
        // This null check must come first, because a switch on a null String throws
        // NullPointerException.
        if (status == null) {
            return str;
        }
        // Matches with String.equals, so "4" gives 已完成, while any code without a case, such as
        // "0", returns the empty string.
        switch (status) {
            case "-1":
                str = "待支付";
                break;
            case "1":
                str = "待抢单";
                break;
            case "2":
                str = "待发货";
                break;
            case "3":
                str = "待收货";
                break;
            case "4":
                str = "已完成";
                break;
            case "5":
                str = "已失效";
                break;
            case "6":
                str = "已关闭";
                break;
        }
        return str;
    }
}
