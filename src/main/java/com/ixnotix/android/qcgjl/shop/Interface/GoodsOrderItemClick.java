/*
 * Callback that gives the listener the OrderGoodsVo of the goods item that was clicked.
 */
package com.ixnotix.android.qcgjl.shop.Interface;

import com.ixnotix.android.qcgjl.shop.vo.OrderGoodsVo;

public interface GoodsOrderItemClick {
    void onGoodsItemClick(OrderGoodsVo vo);
}
