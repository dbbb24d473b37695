/*
 * Option lists grouped under category titles, with a version string for the whole set.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * Description:商品品牌列表vo
 */
public class GoodsOptionVo {

    public String version;
    public List<CategoriesBean> categories;

    public static class CategoriesBean {

        public String title;
        public List<String> options;
    }
}
