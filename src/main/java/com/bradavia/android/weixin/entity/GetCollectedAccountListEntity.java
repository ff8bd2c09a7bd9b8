/*
 * Gson-mapped message pairing a msgid with an idlist; the constructor sets both at once and the
 * setters can change them later. The id list is a single String, not a collection.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class GetCollectedAccountListEntity{
	@SerializedName("msgid") 
	private int msgId;
	@SerializedName("idlist") 
	private String idList;
	
	public String getIdList() {
		return idList;
	}
	public int getMsgId() {
		return msgId;
	}
	public void setIdList(String idList) {
		this.idList = idList;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	
	public GetCollectedAccountListEntity(int msgId,String idList){
		this.msgId = msgId;
		this.idList = idList;
	}
	
}
