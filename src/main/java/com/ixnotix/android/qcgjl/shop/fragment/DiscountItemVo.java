package com.ixnotix.android.qcgjl.shop.fragment;

/**
 * 类描述：发布的折扣列表项
 */
public class DiscountItemVo {

    /**
     * All fields are strings as parsed, so codes such as status and owner must be compared as
     * text, for example "1".equals(owner).
     */
    private String id;// 折扣ID
    private String name;// 折扣名称
    private String date;// 有效期
    private String operator;// 发布人
    private String owner;// 1：自己发布的
    private String status;// -1：审核中 0：未通过 1：已通过
    private String type;// 折扣类型，FabuDiscountType 的 key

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
