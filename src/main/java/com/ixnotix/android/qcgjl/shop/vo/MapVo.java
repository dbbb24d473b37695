/*
 * Serializable base for items that expose a string key and a string value.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

public abstract class MapVo implements Serializable {

	public abstract String getKey();

	public abstract String getValue();

}
