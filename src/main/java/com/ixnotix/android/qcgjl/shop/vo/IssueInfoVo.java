/*
 * Holds the detail of one discount: its name, publisher, type, description, date range and
 * rejection reason. All seven fields are strings with plain getters and setters. The dates are not
 * parsed, and nothing checks that start_date comes before end_date.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：折扣详情
 */
public class IssueInfoVo {

    private String name;// 折扣名称
    private String operator;// 发布人
    /**
     * The type is one of the listed keywords stored as text. Code that branches on it must compare
     * with equals and handle any other value, including null.
     */
    private String type;// full_cut/full_gift/discount/new/special/other
    private String description;// 折扣说明
    private String start_date;// 开始日期
    private String end_date;// 结束日期
    private String audit_content;// 驳回原因

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getAudit_content() {
        return audit_content;
    }

    public void setAudit_content(String audit_content) {
        this.audit_content = audit_content;
    }
}
