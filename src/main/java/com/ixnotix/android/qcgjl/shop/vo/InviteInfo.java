/*
 * Holds the image address of an invite QR code behind one getter and setter.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：邀请二维码
 */
public class InviteInfo {

    private String qrcode;// 二维码图片地址

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
