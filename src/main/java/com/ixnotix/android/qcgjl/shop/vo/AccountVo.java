package com.ixnotix.android.qcgjl.shop.vo;

import com.ixnotix.android.qcgjl.shop.util.TimeUtil;

import java.io.Serializable;

/**
 * 类描述：用户的账户信息
 */
public class AccountVo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 8849545191714048499L;
    /**
     * Values that type may hold; the class does not check them, so any int is accepted.
     */
    public static final int TYPE_CHECKCOUPON = 1;
    public static final int TYPE_INVITE = 2;
    public static final int TYPE_GETCASH = 3;

    private String id;
    private int type; // 类型，取值见 TYPE_ 常量
    private String useDate;// 对应后台时间戳
    private Double amount;

    private Double withdrawalStatus;//提现审核状态

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the useDate
     */
    public String getUseDate() {
        return useDate;
    }

    /**
     * @param useDate the useDate to set
     */
    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    /**
     * @return the amount
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "AccountVo [id=" + id + ", type=" + type + ", UseDate="
                + useDate + ", amount=" + amount + "]";
    }

    /**
     * useDate must be a numeric string in milliseconds. Null or non-numeric text throws
     * NumberFormatException here.
     */
    public String getYearAndMonth() {
        long time = Long.parseLong(useDate);
        return TimeUtil.longTodateYYYYMM(time);
    }

    /**
     * Same rule as getYearAndMonth: useDate must parse as a long, or this throws.
     */
    public String getMonthAndDay() {
        long time = Long.parseLong(useDate);
        return TimeUtil.longTodateMMdd(time);
    }

    /**
     * Kept as a boxed Double, so it is null when the field was never set.
     */
    public Double getWithdrawalStatus() {
        return withdrawalStatus;
    }

    public void setWithdrawalStatus(Double withdrawalStatus) {
        this.withdrawalStatus = withdrawalStatus;
    }
}
