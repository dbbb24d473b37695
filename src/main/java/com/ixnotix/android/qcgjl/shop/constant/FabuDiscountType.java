/*
 * Enumerates the kinds of discount posting, each pairing a Chinese label with an English key such
 * as full_cut or full_gift.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 优惠信息的类型
 * ClassName: FabuDiscountType 
 */
public enum FabuDiscountType {
    /**
     * 满减信息
     */
    ManJian("满减信息", "full_cut"),
    /**
     * 折扣信息
     */
    ZheKou("折扣信息", "discount"),
    /**
     * 新品信息
     */
    XinPin("新品信息", "new"),
    /**
     * 特价信息
     */
    TeJia("特价信息", "special"),
    /**
     * 其他信息
     */
    QiTa("其他信息", "other"),
    /**
     * 满赠信息
     */
    ManZeng("满赠信息", "full_gift"),
    /**
     * Activity information, with the key activity.
     */
    HuoDong("活动信息", "activity");

    private String name; // 中文名称
    private String key; // 英文名称

    FabuDiscountType(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants exist once per process, so this setter changes the label for every user of
     * the constant until the process ends.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    /**
     * Changes the key globally in the same way as setName, so any later lookup by key sees the new
     * value.
     */
    public void setKey(String key) {
        this.key = key;
    }

}
