package com.ixnotix.android.qcgjl.shop.vo;

/**
 * Description:直播聊天交易实体
 */
public class LiveDealEntity {
}
