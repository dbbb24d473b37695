/*
 * Holds a system message's numeric type and its JSON content, and turns the pair into display text
 * for the item provider's title and six detail rows. Each getter parses the content string afresh
 * through getContentVo, then switches on type to pick either a label plus a field of the parsed
 * object, or a fixed string. The row getters return an empty string when parsing yields null or
 * when the type has no text for that row, and bindView turns that empty string into a hidden row.
 * Only getTitle skips that null check, so fixed titles still appear without content.
 */
package com.ixnotix.android.qcgjl.shop.rongcloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.vo.SystemMsgContent;

public class SystemMsgVo {
    /**
     * Type codes run from 101 to 113 and then from 120 to 122. Any other value, including 114 to
     * 119, falls to the default branch of every getter. There only getTitle can still show text,
     * and that text is taken from the parsed content.
     */
    public static final int TYPE_SHENHE_SUCCESS = 101; // ID 101
    public static final int TYPE_SHENHE_FAILED = 102; // ID 102
    public static final int TYPE_DISCOUNT_SUCCESS = 103; // ID 103
    public static final int TYPE_DISCOUNT_FAILED = 104; // ID 104
    public static final int TYPE_AMOUNT_SUCCESS = 105; // ID 105
    public static final int TYPE_AMOUNT_FAILED = 106; // ID 106
    public static final int TYPE_INVITE = 107; // ID 107
    public static final int TYPE_GIVE_COUPON = 108; // ID 108
    public static final int TYPE_GIVE_GOODS = 109; // ID 109
    public static final int TYPE_CHECK_COUPON = 110; // ID 110
    public static final int TYPE_PUBLISH = 111; // ID 111
    public static final int TYPE_GOODS_SUCCESS = 112; // ID 112
    public static final int TYPE_GOODS_FAILED = 113; // ID 113
    public static final int TYPE_GOODS_EDIT_SUCCESS = 120; // ID 120
    public static final int TYPE_GOODS_EDIT_FAILED = 121; // ID 121
    public static final int TYPE_GOODS_QUICK = 122; // ID 122

    // 类型
    private int type;
    // 内容
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parses content with fastjson into a new SystemMsgContent on every call, with nothing cached.
     * A getter that calls this three times therefore parses the same JSON three times, and any
     * change made through setContent shows up on the next call.
     */
    public SystemMsgContent getContentVo() {
        return JSONObject.parseObject(content, SystemMsgContent.class);
    }

    /**
     * Types 101 to 113 map to fixed titles whatever the content holds. Types 120 and 121 take the
     * parsed title as it is, so a missing title makes this return null rather than an empty
     * string. Type 122 and unknown types reach the default, which returns the parsed title only
     * when it is non-empty and otherwise an empty string.
     */
    public String getTitle() {
        String title;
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
            case TYPE_GOODS_EDIT_SUCCESS:
                title = getContentVo() != null ? getContentVo().getTitle() : "";
                break;
            case TYPE_GOODS_EDIT_FAILED:
                title = getContentVo() != null ? getContentVo().getTitle() : "";
                break;
            default:
                title = getContentVo() != null && !TextUtils.isEmpty(getContentVo().getTitle()) ? getContentVo().getTitle() : "";
                break;
        }
        return title;
    }

    public String getInfo1() {

        // With no parsed content the row is empty, and bindView hides it.
        if (getContentVo() == null){
            return "";
        }

        // Each labelled case joins a fixed label with a parsed field. For type 105 with an amount
        // of 50, the row reads 提现金额：50. Because string concatenation renders a null field as the
        // text null, a labelled row stays visible whenever parsing succeeded, even if its field is
        // missing. Types 102 and 120 leave this row empty.
        String info1;
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                info1 = "所在区域：" + getContentVo().getArea();
                break;
            case TYPE_SHENHE_FAILED:
                info1 = "";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info1 = "折扣标题：" + getContentVo().getTitle();
                break;
            case TYPE_DISCOUNT_FAILED:
                info1 = "折扣标题：" + getContentVo().getTitle();
                break;
            case TYPE_AMOUNT_SUCCESS:
                info1 = "提现金额：" + getContentVo().getAmount();
                break;
            case TYPE_AMOUNT_FAILED:
                info1 = "提现金额：" + getContentVo().getAmount();
                break;
            case TYPE_INVITE:
                info1 = "受邀好友：" + getContentVo().getFriend();
                break;
            case TYPE_GIVE_COUPON:
                info1 = "顾客信息：" + getContentVo().getConsumer();
                break;
            case TYPE_GIVE_GOODS:
                info1 = "顾客信息：" + getContentVo().getConsumer();
                break;
            case TYPE_CHECK_COUPON:
                info1 = "顾客信息：" + getContentVo().getConsumer();
                break;
            case TYPE_PUBLISH:
                info1 = "折扣标题：" + getContentVo().getTitle();
                break;
            case TYPE_GOODS_SUCCESS:
                info1 = "商品名称：" + getContentVo().getTitle();
                break;
            case TYPE_GOODS_FAILED:
                info1 = "商品名称：" + getContentVo().getTitle();
                break;
            case TYPE_GOODS_EDIT_SUCCESS:
                info1 = "";
                break;
            case TYPE_GOODS_EDIT_FAILED:
                // getContentVo is parsed up to three times here; a non-null object whose reason is
                // null or empty hides the row.
                info1 = getContentVo() != null && !TextUtils.isEmpty(getContentVo().getReason()) ? "失败原因：" + getContentVo().getReason() : "";
                break;
            // Type 122 shares the customer label of types 108 to 110, but unlike them it has no
            // case in getTitle or getTime1.
            case TYPE_GOODS_QUICK:
                info1 = "顾客信息：" + getContentVo().getConsumer();
                break;
            default:
                info1 = "";
                break;
        }
        return info1;
    }

    public String getInfo2() {

        // The guard works as in getInfo1. A null parse hides the row, and it also keeps the
        // getContentVo() calls in the cases below from dereferencing null.
        if (getContentVo() == null){
            return "";
        }

        // Types 108 and 110 show a coupon code, and 109 and 122 show an order number. Types 120
        // and 121 return the parsed content text with no label, so a null or empty value hides the
        // row instead of leaving a bare label. Types 102, 104 and 113 leave this row empty.
        String info2;
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                info2 = "所在门店：" + getContentVo().getShop();
                break;
            case TYPE_SHENHE_FAILED:
                info2 = "";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info2 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_DISCOUNT_FAILED:
                info2 = "";
                break;
            case TYPE_AMOUNT_SUCCESS:
                info2 = "提现账号：" + getContentVo().getAccount();
                break;
            case TYPE_AMOUNT_FAILED:
                info2 = "提现账号：" + getContentVo().getAccount();
                break;
            case TYPE_INVITE:
                info2 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_GIVE_COUPON:
                info2 = "所送券码：" + getContentVo().getCode();
                break;
            case TYPE_GIVE_GOODS:
                info2 = "订单编号：" + getContentVo().getOrder_no();
                break;
            case TYPE_CHECK_COUPON:
                info2 = "所验券码：" + getContentVo().getCode();
                break;
            case TYPE_PUBLISH:
                info2 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_GOODS_SUCCESS:
                info2 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_GOODS_FAILED:
                info2 = "";
                break;
            case TYPE_GOODS_EDIT_SUCCESS:
                info2 = getContentVo().getContent();
                break;
            case TYPE_GOODS_EDIT_FAILED:
                info2 = getContentVo().getContent();
                break;
            case TYPE_GOODS_QUICK:
                info2 = "订单编号：" + getContentVo().getOrder_no();
                break;
            default:
                info2 = "";
                break;
        }
        return info2;
    }

    public String getInfo3() {

        if (getContentVo() == null){
            return "";
        }

        // Only the bonus row has text here, and only for types 108, 109, 110 and 122. Every other
        // type returns an empty string, so the third info row is hidden for it.
        String info3;
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                info3 = "";
                break;
            case TYPE_SHENHE_FAILED:
                info3 = "";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                info3 = "";
                break;
            case TYPE_DISCOUNT_FAILED:
                info3 = "";
                break;
            case TYPE_AMOUNT_SUCCESS:
                info3 = "";
                break;
            case TYPE_AMOUNT_FAILED:
                info3 = "";
                break;
            case TYPE_INVITE:
                info3 = "";
                break;
            case TYPE_GIVE_COUPON:
                info3 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_GIVE_GOODS:
                info3 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_CHECK_COUPON:
                info3 = "所获奖金：" + getContentVo().getBonus();
                break;
            case TYPE_PUBLISH:
                info3 = "";
                break;
            case TYPE_GOODS_SUCCESS:
                info3 = "";
                break;
            case TYPE_GOODS_FAILED:
                info3 = "";
                break;
            case TYPE_GOODS_EDIT_SUCCESS:
                info3 = "";
                break;
            case TYPE_GOODS_EDIT_FAILED:
                info3 = "";
                break;
            case TYPE_GOODS_QUICK:
                info3 = "所获奖金：" + getContentVo().getBonus();
                break;
            default:
                info3 = "";
                break;
        }
        return info3;
    }

    // 第一个时间(如：提交时间)
    public String getTime1() {

        if (getContentVo() == null){
            return "";
        }

        // Most types show the submit time. Type 106 shows the process time instead, 107 the invite
        // time, 108 and 109 the send time, and 110 the check time, while 111 labels the submit
        // time as a publish time. Type 122 has no case, so this row stays empty for it.
        String time1;
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_SHENHE_FAILED:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_DISCOUNT_SUCCESS:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_DISCOUNT_FAILED:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_AMOUNT_SUCCESS:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_AMOUNT_FAILED:
                time1 = "处理时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_INVITE:
                time1 = "邀请时间：" + getContentVo().getInvite_time();
                break;
            case TYPE_GIVE_COUPON:
                time1 = "赠送时间：" + getContentVo().getSend_time();
                break;
            case TYPE_GIVE_GOODS:
                time1 = "赠送时间：" + getContentVo().getSend_time();
                break;
            case TYPE_CHECK_COUPON:
                time1 = "验券时间：" + getContentVo().getCheck_time();
                break;
            case TYPE_PUBLISH:
                time1 = "发布时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_GOODS_SUCCESS:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_GOODS_FAILED:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_GOODS_EDIT_SUCCESS:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            case TYPE_GOODS_EDIT_FAILED:
                time1 = "提交时间：" + getContentVo().getSubmit_time();
                break;
            default:
                time1 = "";
                break;
        }
        return time1;
    }

    // 第二个时间(如：处理时间)
    public String getTime2() {

        if (getContentVo() == null){
            return "";
        }

        // Success types 101, 103, 105, 111 and 112 label the process time as an approval time.
        // Failure and edit types 102, 104, 113, 120 and 121 label it as a handling time, and 108
        // shows the use time instead. Types 106, 107, 109, 110 and 122 leave this row empty, so
        // for 106 the process time appears only in the first time row.
        String time2;
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                time2 = "通过时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_SHENHE_FAILED:
                time2 = "处理时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_DISCOUNT_SUCCESS:
                time2 = "通过时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_DISCOUNT_FAILED:
                time2 = "处理时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_AMOUNT_SUCCESS:
                time2 = "通过时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_AMOUNT_FAILED:
                time2 = "";
                break;
            case TYPE_INVITE:
                time2 = "";
                break;
            case TYPE_GIVE_COUPON:
                time2 = "使用时间：" + getContentVo().getUse_time();
                break;
            case TYPE_GIVE_GOODS:
                time2 = "";
                break;
            case TYPE_CHECK_COUPON:
                time2 = "";
                break;
            case TYPE_PUBLISH:
                time2 = "通过时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_GOODS_SUCCESS:
                time2 = "通过时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_GOODS_FAILED:
                time2 = "处理时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_GOODS_EDIT_SUCCESS:
                time2 = "处理时间：" + getContentVo().getProcess_time();
                break;
            case TYPE_GOODS_EDIT_FAILED:
                time2 = "处理时间：" + getContentVo().getProcess_time();
                break;
            default:
                time2 = "";
                break;
        }
        return time2;
    }

    // 备注
    public String getBeiZhu() {

        if (getContentVo() == null){
            return "";
        }

        // Types 101, 102, 105 and 106 show fixed notes that ignore the parsed content, yet because
        // of the null check above they still need parsing to succeed before the note appears.
        // Types 104 and 113 show the parsed remark after a label. Types 120 to 122 and unknown
        // types fall to the default and show no note.
        String beiZhu;
        switch (type) {
            case TYPE_SHENHE_SUCCESS:
                beiZhu = "备注：您的资料已审核通过，可正常使用！";
                break;
            case TYPE_SHENHE_FAILED:
                beiZhu = "备注：您的营业员账号未通过审核，请联系客服。";
                break;
            case TYPE_DISCOUNT_SUCCESS:
                beiZhu = "";
                break;
            case TYPE_DISCOUNT_FAILED:
                beiZhu = "备注：" + getContentVo().getRemark();
                break;
            case TYPE_AMOUNT_SUCCESS:
                beiZhu = "备注：您的提现申请已通过，请于2-3个工作日后至账户查收！";
                break;
            case TYPE_AMOUNT_FAILED:
                beiZhu = "备注：您提交的提现申请未审核通过，请联系客服！";
                break;
            case TYPE_INVITE:
                beiZhu = "";
                break;
            case TYPE_GIVE_COUPON:
                beiZhu = "";
                break;
            case TYPE_GIVE_GOODS:
                beiZhu = "";
                break;
            case TYPE_CHECK_COUPON:
                beiZhu = "";
                break;
            case TYPE_PUBLISH:
                beiZhu = "";
                break;
            case TYPE_GOODS_SUCCESS:
                beiZhu = "";
                break;
            case TYPE_GOODS_FAILED:
                beiZhu = "备注：" + getContentVo().getRemark();
                break;
            default:
                beiZhu = "";
                break;
        }
        return beiZhu;
    }
}
