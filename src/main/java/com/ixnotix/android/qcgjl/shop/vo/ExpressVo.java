/*
 * Holds one courier company and exposes it through MapVo's key/value pair, so code written against
 * MapVo sees the ID as the key and the name as the value.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：快递公司，key 为ID，value 为名称
 */
public class ExpressVo extends MapVo {

    private static final long serialVersionUID = 1L;

    private String id;// 快递公司ID
    private String name;// 快递公司名称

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

    /**
     * Returns id unchanged, so the key stays null until setId is called.
     */
    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        return name;
    }
}
