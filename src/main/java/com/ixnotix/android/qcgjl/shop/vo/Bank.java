/*
 * A serializable bank entry holding only a string id and name, with plain accessors.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：银行
 */
public class Bank implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;// 银行ID
    private String name;// 银行名称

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
