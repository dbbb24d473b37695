/*
 * Distinct int constants labelling the add-card, choose-size and choose-color actions.
 */
package com.ixnotix.android.qcgjl.shop.ui;

public class ActivityCode {
	/** 添加新的银行卡 */
	public static final int ADDCARD = 0x10;
	/** 选择规格 */
	public static final int SELECT_GOODS_SIZE = 0x11;
	/** 选择颜色 */
	public static final int SELECT_GOODS_COLOR = 0x12;
}
