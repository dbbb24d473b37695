/*
 * One page of the goods library listing. It holds paging fields (current, last, per-page, range
 * and neighbour URLs), the page's items, and a CountBean with sale and down counts.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Description:商品库vo
 */
public class GoodsLibVo {

    public int current_page;
    public List<GoodsItemsBean> items;
    public int total;
    public int per_page;
    public String next_page_url;
    public String prev_page_url;
    public int from;
    public int to;
    public CountBean count;
    public int last_page;
    public String goods_change;

    /**
     * Serializable, so a single item can be passed on its own, apart from the page that holds it.
     */
    public static class GoodsItemsBean implements Serializable{

        public String id;
        public String no;
        public String name;
        public String price;
        public String logo_img;
        public String status;
        public String pref_price;
        public String discount;
        public String third_no;
        public String edit_pref_price;
        /**
         * A flag held with the server fields, used to mark whether this item is checked.
         */
        public boolean isGoodsCheck;

        public String original_price;

        public int limit;

        /**
         * Starts at 1, so an item whose data carries no buynum still reports a quantity of 1.
         */
        public int buynum = 1;

        public int audit;

    }

    /**
     * Two integer totals, named sale and down.
     */
    public static class CountBean {

        public int sale;
        public int down;
    }
}
