/*
 * Brand series entry with an id, a name and a selection flag.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class BrandSeries {
    public String id;
    public String name;

    public boolean isSelected;
}
