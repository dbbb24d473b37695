package com.ixnotix.android.qcgjl.shop.vo;

/**
 * Description:ui主页收益
 */
public class HomeBonusVo {
    /**
     * Counts arrive as strings, so parse them before doing arithmetic.
     */
    private String check_coupon_num;

    private String invite_num;

    private String amount;//所赚奖金

    /**
     * Balance is text; formatting is left to the view.
     */
    private String my_wallet;//用户账户余额
    /**
     * Boxed Integer, so it is null when the server omits it. Unboxing it into an int would then
     * throw.
     */
    private Integer no_read_message;//未读消息

    public Integer getNo_read_message() {
        return no_read_message;
    }

    public void setNo_read_message(Integer no_read_message) {
        this.no_read_message = no_read_message;
    }

    /**
     * @return the check_coupon_num
     */
    public String getCheck_coupon_num() {
        return check_coupon_num;
    }

    /**
     * @param check_coupon_num the check_coupon_num to set
     */
    public void setCheck_coupon_num(String check_coupon_num) {
        this.check_coupon_num = check_coupon_num;
    }

    /**
     * @return the invite_num
     */
    public String getInvite_num() {
        return invite_num;
    }

    /**
     * @param invite_num the invite_num to set
     */
    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    /**
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * @return the my_wallet
     */
    public String getMy_wallet() {
        return my_wallet;
    }

    /**
     * @param my_wallet the my_wallet to set
     */
    public void setMy_wallet(String my_wallet) {
        this.my_wallet = my_wallet;
    }


}
