/*
 * Pair of no-argument callbacks: one for when all entries are checked, one for when they are not.
 */
package com.ixnotix.android.qcgjl.shop.Interface;

public interface OnCheckChange {

    void onAllChecked();

    void onNotAllChecked();

}
