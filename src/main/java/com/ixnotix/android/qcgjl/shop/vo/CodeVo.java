package com.ixnotix.android.qcgjl.shop.vo;

/**
 * used is text, not a boolean, so callers compare the string they receive.
 */
public class CodeVo {

    private String codes;//优惠卷码ID
    private String used;//是否使用

    /**
     * @return the codes
     */
    public String getCodes() {
        return codes;
    }

    /**
     * @param codes the codes to set
     */
    public void setCodes(String codes) {
        this.codes = codes;
    }

    /**
     * @return the used
     */
    public String getUsed() {
        return used;
    }

    /**
     * @param used the used to set
     */
    public void setUsed(String used) {
        this.used = used;
    }


}
