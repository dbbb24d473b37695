/*
 * Holds the withdrawal rule's minimum amount as a boxed Double, which is null when the reply
 * leaves it out.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：提现规则
 */
public class Withdrawalrule {

    private Double min_amount;// 最低提现金额

    public Double getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(Double min_amount) {
        this.min_amount = min_amount;
    }
}
