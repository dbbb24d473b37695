/*
 * Distinct int codes, one for each jump between screens: editing or adding content and pictures,
 * picking a title, cover or single picture, opening the edit screen, and the goods and QR-code
 * screens.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 对应图文主页发图文选图文相关跳转
 * 
 */
public class ActivityResultCode {

	public static final int EDIT_CONTENT = 0x01;
	public static final int EDIT_PICTURE = 0X02;
	public static final int ADD_CONTENT = 0x03;
	public static final int ADD_PICTURE = 0x04;
	public static final int SELECT_GRAPHIC_TITLE = 0x05;
	public static final int SELECT_GRAPHIC_COVER = 0x06;
	public static final int SELECT_ONE_PICTURE = 0x07;
	public static final int GO_EDITGRAPHICACTIVITY = 0x08;
	public static final int EDIT_COVER_PICTURE = 0x09;
	/**
	 * The values are hexadecimal, so ADD_GOODS is 16, not 10, and the codes jump from 9 straight
	 * to 16.
	 */
	public static final int ADD_GOODS = 0x10;
	public static final int GOODS_GUANLIAN = 0x11;
	public static final int ER_WEI_MA = 0x12;
	public static final int ADD_GDODS_LIB = 0x13;

}
