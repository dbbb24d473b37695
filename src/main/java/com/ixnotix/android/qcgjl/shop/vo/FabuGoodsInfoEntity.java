/*
 * Detail record for a goods item: string prices and codes, an audit time, an int status, content
 * text and an image array.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.Arrays;

public class FabuGoodsInfoEntity {
    public String id;
    public String no;
    public String name;
    public String price;
    public String color;
    public String size;
    public String discount;
    public String bar_code;
    public String audit_at;
    public int status;
    public String pref_price;
    public String content;
    /**
     * toString prints the image array with Arrays.toString so that its elements appear; a null
     * array prints as null.
     */
    public String[] imgs;

    @Override
    public String toString() {
        // This output leaves out pref_price and content, and prints the int status inside quotes.
        return "FabuGoodsInfoEntity{" +
                "id='" + id + '\'' +
                ", no='" + no + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", color='" + color + '\'' +
                ", size='" + size + '\'' +
                ", discount='" + discount + '\'' +
                ", bar_code='" + bar_code + '\'' +
                ", audit_at='" + audit_at + '\'' +
                ", status='" + status + '\'' +
                ", imgs=" + Arrays.toString(imgs) +
                '}';
    }
}
