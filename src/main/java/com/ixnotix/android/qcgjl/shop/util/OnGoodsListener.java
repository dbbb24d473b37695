/*
 * Callbacks for check, decrease, increase, image and share actions, each passing an int.
 */
package com.ixnotix.android.qcgjl.shop.util;

public interface OnGoodsListener {
	
	void checkLister(int i);
	void goodsReduce(int i);
	void goodsIncrease(int i);
    void imgClick(int i);
    void shareClick(int i);
}
