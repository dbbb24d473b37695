/*
 * Order summary holding image, name, total order and consumer as strings.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class ChatRoomOrderVo {
    public String img;
    public String name;
    public String totalorder;
    public String consumer;
}
