/*
 * Holds one province, city or district entry with its name, area code and parent area code.
 * Entries form a hierarchy only through pcode matching another entry's code, and this class holds
 * no links itself.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：省市区
 */
public class SelectCityVo {

    private String name;// 名称
    private String code;// 区域编码
    private String pcode;// 上级区域编码

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
