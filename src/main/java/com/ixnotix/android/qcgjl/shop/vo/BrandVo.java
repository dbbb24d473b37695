/*
 * A brand record that carries two id/name pairs: id and name, plus brand_id and brand_name, each
 * filled by a different response as the field comments say. The class neither links nor copies
 * between the pairs, so a reader must use the pair its source fills.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：品牌
 */
public class BrandVo {

    private String id;// 品牌ID（搜索品牌）
    private String name;// 品牌名称
    private String logo_img;// 品牌logo
    private String brand_id;// 品牌ID（按区域选品牌）
    private String brand_name;// 品牌名称
    private String brand_type;// 品牌类型
    /**
     * The "#" value is also the last entry of SideBar.LETTERS.
     */
    private String name_fc;// 名称首字母，非字母为 "#"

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

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public String getName_fc() {
        return name_fc;
    }

    public void setName_fc(String name_fc) {
        this.name_fc = name_fc;
    }
}
