/*
 * Gson-mapped message with public guid and operate fields, also reachable through getters and
 * setters.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class GetOperateEntity{
	@SerializedName("guid") 
	public String guid;
	@SerializedName("operate") 
	public String operate;
	
	/**
	 * The constructor takes operate first and guid second, the reverse of the field order, so
	 * arguments must be passed in that order.
	 */
	public GetOperateEntity(String operate,String guid){
		this.guid = guid;
		this.operate = operate;
	}
	
	public String getGuid() {
		return guid;
	}
	public String getOperate() {
		return operate;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
}
