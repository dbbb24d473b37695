/*
 * Holds one filter option: a display name and a filter key fixed at construction, plus a checked
 * flag that can change.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：筛选项（名称、key、是否选中）
 */
public class FilterModel {

    /**
     * Name and key have no setters, so they cannot change after the object is built.
     */
    private String name;// 显示名称
    private String key;// 筛选值
    private boolean checked;// 是否选中

    /**
     * The two-argument form passes false to the full constructor, so a new option starts
     * unchecked.
     */
    public FilterModel(String name, String key) {
        this(name, key, false);
    }

    public FilterModel(String name, String key, boolean checked) {
        this.name = name;
        this.key = key;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
