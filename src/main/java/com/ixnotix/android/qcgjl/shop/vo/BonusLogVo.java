package com.ixnotix.android.qcgjl.shop.vo;

/**
 * Totals shown in the bonus log. The counts default to 0 while amount stays null until set.
 */
public class BonusLogVo {
    private int checkCouponNum;

    private int inviteNum;

    private Double amount;


    /**
     * @return the checkCouponNum
     */
    public int getCheckCouponNum() {
        return checkCouponNum;
    }

    /**
     * @param checkCouponNum the checkCouponNum to set
     */
    public void setCheckCouponNum(int checkCouponNum) {
        this.checkCouponNum = checkCouponNum;
    }

    /**
     * @return the inviteNum
     */
    public int getInviteNum() {
        return inviteNum;
    }

    /**
     * @param inviteNum the inviteNum to set
     */
    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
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

}
