/*
 * Holds one content block parsed from an article's contents JSON array: caption, picture fields,
 * linked goods, status and third-party number.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

public class GraphicContent {
    public String title;
    public String pic_key;
    public String pic;
    public String goodsid;
    public String status;
    public String third_no;

    @Override
    public String toString() {
        return "GraphicContent{" +
                "title='" + title + '\'' +
                ", pic_key='" + pic_key + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
