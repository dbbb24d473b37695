/*
 * Holds a message type code and its SystemMsgContent, and turns them into display text. getTitle,
 * getInfo1, getInfo2, getInfo3, getTime1, getTime2 and getBeiZhu each switch on type and return a
 * fixed label, a label joined to one content field, or an empty string. A type outside the
 * thirteen constants gets the empty string from every one of them. getTitle and getBeiZhu never
 * read content, but the others call getContent() for most types, so content must be set first or a
 * NullPointerException is thrown.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class SystemMsgVo {

    /**
     * Thirteen consecutive codes from 101 to 113. Every getter's switch matches on these values,
     * so a new code needs a case in each getter or it shows as empty text.
     */
    public final static int TYPE_SHENHE_SUCCESS = 101;
    public final static int TYPE_SHENHE_FAILED = 102;
    public final static int TYPE_DISCOUNT_SUCCESS = 103;
    public final static int TYPE_DISCOUNT_FAILED = 104;
    public final static int TYPE_AMOUNT_SUCCESS = 105;
    public final static int TYPE_AMOUNT_FAILED = 106;
    public final static int TYPE_INVITE = 107;
    public final static int TYPE_GIVE_COUPON = 108;
    public final static int TYPE_GIVE_GOODS = 109;
    public final static int TYPE_CHECK_COUPON = 110;
    public final static int TYPE_PUBLISH = 111;
    public final static int TYPE_GOODS_SUCCESS = 112;
    public final static int TYPE_GOODS_FAILED = 113;


    /**
     * Only compared against the TYPE_ constants; nothing limits it to their range.
     */
    private int type;
    /**
     * Dereferenced without a null check by the info and time getters for every type that has a
     * content-based case.
     */
    private SystemMsgContent content;

    public int getType() {
        return type;
    }

    /**
     * Changes the output of every display getter at once; no value is rejected.
     */
    public void setType(int type) {
        this.type = type;
    }

    public SystemMsgContent getContent() {
        return content;
    }

    public void setContent(SystemMsgContent content) {
        this.content = content;
    }

    /**
     * 列表内标题
     *
     * @return
     */
    public String getTitle() {
        String title = "";
        // The label depends on type alone. For example, type 105 gives its fixed text, while 0 or
        // 114 give the empty string. A full row for 105 is this title, info1 with the amount,
        // info2 with the account, an empty info3, time1 with submit_time and time2 with
        // process_time.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                title = "审核已通过";
                break;
            case TYPE_SHENHE_FAILED:
                title = "审核未通过";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                title = "折扣审核通过";
                break;
            case TYPE_DISCOUNT_FAILED:
                title = "折扣审核未通过";
                break;
            case TYPE_AMOUNT_SUCCESS:
                title = "提现申请成功";
                break;
            case TYPE_AMOUNT_FAILED:
                title = "提现申请失败";
                break;
            case TYPE_INVITE:
                title = "邀请注册成功";
                break;
            case TYPE_GIVE_COUPON:
                title = "送券成功";
                break;
            case TYPE_GIVE_GOODS:
                title = "送商品成功";
                break;
            case TYPE_CHECK_COUPON:
                title = "验券成功";
                break;
            case TYPE_PUBLISH:
                title = "折扣发布成功";
                break;
            case TYPE_GOODS_SUCCESS:
                title = "商品审核通过";
                break;
            case TYPE_GOODS_FAILED:
                title = "商品审核未通过";
                break;
        }
        return title;
    }

    /**
     * 信息一
     *
     * @return
     */
    public String getInfo1() {
        String info = "";
        // Picks which content field follows the label: area for 101; title for 103, 104, 111, 112
        // and 113; amount for 105 and 106; friend for 107; consumer for 108 to 110.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                // If a content getter returns null, string concatenation appends the text null
                // after the label.
                info = "所在区域：" + getContent().getArea();
                break;
            case TYPE_SHENHE_FAILED:
                // 102 reads no content in getInfo1, getInfo2 or getInfo3, but both time getters
                // still read it.
                info = "";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info = "折扣标题：" + getContent().getTitle();
                break;
            case TYPE_DISCOUNT_FAILED:
                info = "折扣标题：" + getContent().getTitle();
                break;
            case TYPE_AMOUNT_SUCCESS:
                info = "提现金额：" + getContent().getAmount();
                break;
            case TYPE_AMOUNT_FAILED:
                info = "提现金额：" + getContent().getAmount();
                break;
            case TYPE_INVITE:
                info = "受邀好友：" + getContent().getFriend();
                break;
            case TYPE_GIVE_COUPON:
                info = "顾客信息：" + getContent().getConsumer();
                break;
            case TYPE_GIVE_GOODS:
                info = "顾客信息：" + getContent().getConsumer();
                break;
            case TYPE_CHECK_COUPON:
                info = "顾客信息：" + getContent().getConsumer();
                break;
            case TYPE_PUBLISH:
                info = "折扣标题：" + getContent().getTitle();
                break;
            case TYPE_GOODS_SUCCESS:
                info = "商品名称：" + getContent().getTitle();
                break;
            case TYPE_GOODS_FAILED:
                info = "商品名称：" + getContent().getTitle();
                break;
        }
        return info;
    }

    /**
     * 信息二
     *
     * @return
     */
    public String getInfo2() {
        String info = "";
        // Uses shop for 101; bonus for 103, 107, 111 and 112; account for 105 and 106; code for
        // 108 and 110, under two different labels; order_no for 109. 102, 104 and 113 give empty
        // text without reading content.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                info = "所在门店：" + getContent().getShop();
                break;
            case TYPE_SHENHE_FAILED:
                info = "";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_DISCOUNT_FAILED:
                info = "";
                break;
            case TYPE_AMOUNT_SUCCESS:
                info = "提现账号：" + getContent().getAccount();
                break;
            case TYPE_AMOUNT_FAILED:
                info = "提现账号：" + getContent().getAccount();
                break;
            case TYPE_INVITE:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_GIVE_COUPON:
                info = "所送券码：" + getContent().getCode();
                break;
            case TYPE_GIVE_GOODS:
                info = "订单编号：" + getContent().getOrder_no();
                break;
            case TYPE_CHECK_COUPON:
                info = "所验券码：" + getContent().getCode();
                break;
            case TYPE_PUBLISH:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_GOODS_SUCCESS:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_GOODS_FAILED:
                info = "";
                break;
        }
        return info;
    }

    /**
     * 信息三
     *
     * @return
     */
    public String getInfo3() {
        String info = "";
        // Only 108, 109 and 110 produce text, and each shows the bonus. 112 and 113 match no case,
        // so they keep the initial empty string, the same result as the listed empty cases.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                info = "";
                break;
            case TYPE_SHENHE_FAILED:
                info = "";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info = "";
                break;
            case TYPE_DISCOUNT_FAILED:
                info = "";
                break;
            case TYPE_AMOUNT_SUCCESS:
                info = "";
                break;
            case TYPE_AMOUNT_FAILED:
                info = "";
                break;
            case TYPE_INVITE:
                info = "";
                break;
            case TYPE_GIVE_COUPON:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_GIVE_GOODS:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_CHECK_COUPON:
                info = "所获奖金：" + getContent().getBonus();
                break;
            case TYPE_PUBLISH:
                info = "";
                break;
        }
        return info;
    }

    /**
     * 时间一
     *
     * @return
     */
    public String getTime1() {
        String time = "";
        // Most types show submit_time. Instead, 106 shows process_time, 107 invite_time, 108 and
        // 109 send_time, and 110 check_time, while 111 shows submit_time under its own label.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
            case TYPE_SHENHE_FAILED:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
            case TYPE_DISCOUNT_SUCCESS:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
            case TYPE_DISCOUNT_FAILED:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
            case TYPE_AMOUNT_SUCCESS:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
            case TYPE_AMOUNT_FAILED:
                // For 106, process_time appears in this first slot, and getTime2 returns empty for
                // 106.
                time = "处理时间：" + getContent().getProcess_time();
                break;
            case TYPE_INVITE:
                time = "邀请时间：" + getContent().getInvite_time();
                break;
            case TYPE_GIVE_COUPON:
                time = "赠送时间：" + getContent().getSend_time();
                break;
            case TYPE_GIVE_GOODS:
                time = "赠送时间：" + getContent().getSend_time();
                break;
            case TYPE_CHECK_COUPON:
                time = "验券时间：" + getContent().getCheck_time();
                break;
            case TYPE_PUBLISH:
                time = "发布时间：" + getContent().getSubmit_time();
                break;
            case TYPE_GOODS_SUCCESS:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
            case TYPE_GOODS_FAILED:
                time = "提交时间：" + getContent().getSubmit_time();
                break;
        }
        return time;
    }

    /**
     * 时间二
     *
     * @return
     */
    public String getTime2() {
        String time = "";
        // Shows process_time for 101 to 105 and for 111, 112 and 113: one label for 101, 103, 105,
        // 111 and 112, another for 102, 104 and 113. Shows use_time for 108. Gives empty text for
        // 106, 107, 109 and 110.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                time = "通过时间：" + getContent().getProcess_time();
                break;
            case TYPE_SHENHE_FAILED:
                time = "处理时间：" + getContent().getProcess_time();
                break;
            case TYPE_DISCOUNT_SUCCESS:
                time = "通过时间：" + getContent().getProcess_time();
                break;
            case TYPE_DISCOUNT_FAILED:
                time = "处理时间：" + getContent().getProcess_time();
                break;
            case TYPE_AMOUNT_SUCCESS:
                time = "通过时间：" + getContent().getProcess_time();
                break;
            case TYPE_AMOUNT_FAILED:
                time = "";
                break;
            case TYPE_INVITE:
                time = "";
                break;
            case TYPE_GIVE_COUPON:
                time = "使用时间：" + getContent().getUse_time();
                break;
            case TYPE_GIVE_GOODS:
                time = "";
                break;
            case TYPE_CHECK_COUPON:
                time = "";
                break;
            case TYPE_PUBLISH:
                time = "通过时间：" + getContent().getProcess_time();
                break;
            case TYPE_GOODS_SUCCESS:
                time = "通过时间：" + getContent().getProcess_time();
                break;
            case TYPE_GOODS_FAILED:
                time = "处理时间：" + getContent().getProcess_time();
                break;
        }
        return time;
    }

    /**
     * 备注信息
     *
     * @return
     */
    public String getBeiZhu() {
        String info = "";
        // Fixed text only for 101, 102, 104, 105 and 106; all other types, unknown ones included,
        // give empty text, and content is never read.
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                info = "备注：您的资料已审核通过，可正常使用！";
                break;
            case TYPE_SHENHE_FAILED:
                info = "备注：您的营业员账号未通过审核，请联系客服。";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info = "";
                break;
            case TYPE_DISCOUNT_FAILED:
                info = "备注：您提交的折扣未通过审核，请联系客服。";
                break;
            case TYPE_AMOUNT_SUCCESS:
                info = "备注：您的提现申请已通过，请于2-3个工作日后至账户查收！";
                break;
            case TYPE_AMOUNT_FAILED:
                info = "备注：您提交的提现申请未审核通过，请联系客服！";
                break;
            case TYPE_INVITE:
                info = "";
                break;
            case TYPE_GIVE_COUPON:
                info = "";
                break;
            case TYPE_GIVE_GOODS:
                info = "";
                break;
            case TYPE_CHECK_COUPON:
                info = "";
                break;
            case TYPE_PUBLISH:
                info = "";
                break;
            case TYPE_GOODS_SUCCESS:
                info = "";
                break;
            case TYPE_GOODS_FAILED:
                info = "";
                break;
        }
        return info;
    }
}
