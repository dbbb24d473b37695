/*
 * Carries a graphic template string together with its last-update time; toString prints both.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

public class GraphicTemplateVo {
    public String recentlyUpdateTime;
    public String template;

    @Override
    public String toString() {
        return "GraphicTemplateVo{" +
                "recentlyUpdateTime='" + recentlyUpdateTime + '\'' +
                ", template='" + template + '\'' +
                '}';
    }
}
