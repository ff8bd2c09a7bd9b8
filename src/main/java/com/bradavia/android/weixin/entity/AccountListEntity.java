/*
 * Gson-mapped list response holding a total count and three lists, each kept as a raw String
 * rather than parsed objects, so callers must decode accountlist, adnewlist and speciallist
 * themselves.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class AccountListEntity {
	/**
	 * The JSON key total is stored in totlal and read through getTotlal.
	 */
	@SerializedName("total") 
	private int totlal;
	@SerializedName("accountlist") 
	private String accountList;
	@SerializedName("adnewlist") 
	private String adnewlist;
	@SerializedName("speciallist") 
	private String specialList;
	
	public String getAccountList() {
		return accountList;
	}	
	public String getAdnewlist() {
		return adnewlist;
	}
	public String getSpecialList() {
		return specialList;
	}
	public int getTotlal() {
		return totlal;
	}
	public void setAccountList(String accountList) {
		this.accountList = accountList;
	}	
	public void setAdnewlist(String adnewlist) {
		this.adnewlist = adnewlist;
	}
	public void setSpecialList(String specialList) {
		this.specialList = specialList;
	}
	public void setTotlal(int totlal) {
		this.totlal = totlal;
	}
}
