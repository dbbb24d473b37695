/*
 * Pairs a goods number with a new price, both as strings; toString is for logging.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class EditGoodsPriceVo {
    public String no;
    public String price;

    @Override
    public String toString() {
        return "EditGoodsPriceVo{" +
                "no='" + no + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
