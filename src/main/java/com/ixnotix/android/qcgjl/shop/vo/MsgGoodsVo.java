/*
 * Serializable goods record with getters and setters, whose toMsgContent copies four of its fields
 * into a new ContentVo.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

import com.ixnotix.android.qcgjl.shop.rongcloud.ContentVo;

public class MsgGoodsVo implements Serializable {

	private String price;
	/**
	 * toMsgContent reads this field as the outgoing price.
	 */
	private String pref_price;
	private String no;
	/**
	 * Primitive, so it is 0 until set.
	 */
	private int limit;
	private String img;
	private String discount;
	private String name;
	/**
	 * Starts false and changes only through setHasChecked.
	 */
	private boolean hasChecked = false;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getNo() {
		return no;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isHasChecked() {
		return hasChecked;
	}

	public void setHasChecked(boolean hasChecked) {
		this.hasChecked = hasChecked;
	}

	/**
	 * Passes pref_price, not price, as the ContentVo price; price, limit, discount and hasChecked
	 * are not carried over, and null fields go across as null.
	 */
	public ContentVo toMsgContent() {
		ContentVo contentVo = new ContentVo();
		contentVo.setImgUrl(img);
		contentVo.setPrice(pref_price);
		contentVo.setProducutID(no);
		contentVo.setProductName(name);
		return contentVo;
	}

	public String getPref_price() {
		return pref_price;
	}

	public void setPref_price(String pref_price) {
		this.pref_price = pref_price;
	}

}
