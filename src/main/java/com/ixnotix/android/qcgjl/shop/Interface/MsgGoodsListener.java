/*
 * Callback giving the list position of the goods entry whose checked state changed.
 */
package com.ixnotix.android.qcgjl.shop.Interface;

public interface MsgGoodsListener {
    void onGoodsCheckChange(int position);
}
