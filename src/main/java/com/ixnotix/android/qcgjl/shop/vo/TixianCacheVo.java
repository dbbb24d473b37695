/*
 * Serializable cache holder with two optional nested records, one of bank fields and one of aliy
 * fields. Either, both or neither may be set, and each stays null until its setter runs.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

public class TixianCacheVo implements Serializable {
	/**
	 * Changing any of the three serialVersionUID values makes objects serialized under the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1825970404701070651L;
	AliyInfo aliyInfo;
	BankInfo bankInfo;

	public static class BankInfo implements Serializable {
		private static final long serialVersionUID = 1906179866973344202L;
		/**
		 * The Bank type must be Serializable for a BankInfo with a non-null bank to serialize;
		 * otherwise writing it throws NotSerializableException.
		 */
		Bank bank;
		String bank_no;
		String user_name;

		public Bank getBank() {
			return bank;
		}

		public void setBank(Bank bank) {
			this.bank = bank;
		}

		public String getBank_no() {
			return bank_no;
		}

		public void setBank_no(String bank_no) {
			this.bank_no = bank_no;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

	}

	public static class AliyInfo implements Serializable {
		private static final long serialVersionUID = -8771981204515058202L;
		String aliy_no;
		String aliy_user;

		public String getAliy_no() {
			return aliy_no;
		}

		public void setAliy_no(String aliy_no) {
			this.aliy_no = aliy_no;
		}

		public String getAliy_user() {
			return aliy_user;
		}

		public void setAliy_user(String aliy_user) {
			this.aliy_user = aliy_user;
		}

	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	public AliyInfo getAliyInfo() {
		return aliyInfo;
	}

	public void setAliyInfo(AliyInfo aliyInfo) {
		this.aliyInfo = aliyInfo;
	}
}
