/*
 * A single color name stored as a database row through xUtils, keyed by an @Id int.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import com.lidroid.xutils.db.annotation.Id;

public class GoodsColor {
    @Id
    public int id;
    public String color;

    public GoodsColor() {
    }

    public GoodsColor(String color) {
        this.color = color;
    }
}
