/*
 * One address-book contact with name, phone, registration status and sort letter, all strings with
 * plain accessors.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：通讯录联系人
 */
public class ContectBean {

    private String name;// 姓名
    private String phone;// 手机号
    /**
     * Stored as a string, so the test is "0".equals(status), not a numeric compare.
     */
    private String status;// 0：未注册，可邀请
    private String sortLetters;// 姓名拼音首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
