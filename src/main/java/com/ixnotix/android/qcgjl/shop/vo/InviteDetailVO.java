package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：邀请明细页面用的vo
 */
public class InviteDetailVO {
    private String mobile;// 用户手机号
    private String bonus;// 获得奖金
    private String inviteTime;// 邀请时间

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return the bonus
     */
    public String getBonus() {
        return bonus;
    }

    /**
     * @param bonus the bonus to set
     */
    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * @return the inviteTime
     */
    public String getInviteTime() {
        return inviteTime;
    }

    /**
     * @param inviteTime the inviteTime to set
     */
    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    @Override
    public String toString() {
        return "InviteDetailVO [mobile=" + mobile + ", bonus=" + bonus
                + ", inviteTime=" + inviteTime + "]";
    }

    /**
     * Convenience constructor that fills all three fields.
     */
    public InviteDetailVO(String mobile, String bonus, String inviteTime) {
        super();
        this.mobile = mobile;
        this.bonus = bonus;
        this.inviteTime = inviteTime;
    }

    /**
     * No-arg constructor left for reflective creation.
     */
    public InviteDetailVO() {
        super();
    }

}
