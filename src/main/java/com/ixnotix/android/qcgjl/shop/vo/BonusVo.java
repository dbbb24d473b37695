/*
 * Holds earnings report data: an account balance figure and a list of AccountVo entries for one
 * month's income detail, exposed through plain getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * @Description:用于封装报表的收益统计情况
 */

public class BonusVo {
    /**
     * Primitive double, so it reads 0 when never set, unlike the Double amounts inside AccountVo.
     */
    private double accountAmount;//历史账户余额

    private List<AccountVo> daysGather;//一个月的账户收入明细

    /**
     * @return the daysGather
     */
    public List<AccountVo> getDaysGather() {
        return daysGather;
    }

    /**
     * @param daysGather the daysGather to set
     */
    public void setDaysGather(List<AccountVo> daysGather) {
        this.daysGather = daysGather;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }
}
