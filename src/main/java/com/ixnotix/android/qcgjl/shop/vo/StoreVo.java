/*
 * Holds one store's ID and name, both strings, with plain getters and setters and no other
 * behavior.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：门店
 */
public class StoreVo {

    private String id;// 门店ID
    private String name;// 门店名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
