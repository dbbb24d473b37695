/*
 * Goods details: string prices and bar code, a list of advertising texts, third_no and brand name.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * Description:物品详情vo
 */
public class GoodsDetailVo {
    public String no;
    public String name;
    public String price;
    public String pref_price;
    public String bar_code;

    public List<String> advertisings;
    public String third_no;
    public String brand_name;

}
