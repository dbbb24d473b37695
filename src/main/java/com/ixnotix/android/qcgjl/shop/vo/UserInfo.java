/*
 * Holds one user's profile as strings and copies it to and from the local preference file named
 * userInfo. loadUser builds a new object by reading each key, and saveUser writes every field in
 * one call by pairing the KEYS array with a value array in the same order. Both directions must
 * agree on the key for each field, so a new field needs a read in loadUser, a KEYS entry and a
 * value at the same index in saveUser. toString renders the object as JSON through fastjson.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;

/**
 * 用户资料：GET user的data解析成它，并保存在本地"userInfo"文件里。
 * 头像存在键"acatar"、手机号存在键"accout"下（其他界面按这两个键读）；其余键与字段同名。
 * 保存时空值不覆盖原有的值。
 */
public class UserInfo {
	private String id;
	private String name;
	private String avatar;
	private String mobile;
	private String status;
	private String next_step;
	private String bar_code;
	private String level;
	private String anchor;
	private String official;
	private String supervisor;
	private String gender;
	private String area_code;
	private String area_name;
	private String city_name;
	private String shop_id;
	private String shop_name;
	private String invite_code;
	private String account_balance;

	/**
	 * Indexes line up one to one with the value array built in saveUser: index 2 holds the avatar
	 * and index 3 the mobile number, so reordering either array alone would store values under the
	 * wrong keys.
	 */
	private static final String[] KEYS = {
			"id", "name", "acatar", "accout", "status", "next_step", "bar_code", "level", "anchor",
			"official", "supervisor", "gender", "area_code", "area_name", "city_name", "shop_id",
			"shop_name", "invite_code", "account_balance" };

	/**
	 * Reads every field from the userInfo file into a new object on each call; nothing is cached,
	 * so two calls give two separate objects. The avatar and mobile reads use the same keys as
	 * KEYS entries 2 and 3.
	 */
	public static UserInfo loadUser(Context context) {
		SharedPreferencesUtil util = new SharedPreferencesUtil(context, "userInfo");
		UserInfo user = new UserInfo();
		user.id = util.getString("id");
		user.name = util.getString("name");
		user.avatar = util.getString("acatar");
		user.mobile = util.getString("accout");
		user.status = util.getString("status");
		user.next_step = util.getString("next_step");
		user.bar_code = util.getString("bar_code");
		user.level = util.getString("level");
		user.anchor = util.getString("anchor");
		user.official = util.getString("official");
		user.supervisor = util.getString("supervisor");
		user.gender = util.getString("gender");
		user.area_code = util.getString("area_code");
		user.area_name = util.getString("area_name");
		user.city_name = util.getString("city_name");
		user.shop_id = util.getString("shop_id");
		user.shop_name = util.getString("shop_name");
		user.invite_code = util.getString("invite_code");
		user.account_balance = util.getString("account_balance");
		return user;
	}

	/**
	 * Writes all nineteen fields in a single saveString call; user must not be null, since every
	 * field is read before anything is saved.
	 */
	public static void saveUser(Context context, UserInfo user) {
		new SharedPreferencesUtil(context, "userInfo").saveString(KEYS, new String[] {
				user.id, user.name, user.avatar, user.mobile, user.status, user.next_step, user.bar_code,
				user.level, user.anchor, user.official, user.supervisor, user.gender, user.area_code,
				user.area_name, user.city_name, user.shop_id, user.shop_name, user.invite_code,
				user.account_balance });
	}

	@Override
	public String toString() {
		// fastjson serialises through the public getters, so the JSON names follow the getter
		// names, such as next_step and account_balance, not the acatar and accout keys.
		return JSON.toJSONString(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNext_step() {
		return next_step;
	}

	public void setNext_step(String next_step) {
		this.next_step = next_step;
	}

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(String supervisor) {
		this.supervisor = supervisor;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}
}
