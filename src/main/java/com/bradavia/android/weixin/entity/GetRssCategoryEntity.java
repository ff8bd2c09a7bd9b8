/*
 * Gson-mapped message holding only a msgid, which the constructor presets to 1013 and setMsgId can
 * replace.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class GetRssCategoryEntity{
	@SerializedName("msgid") 
	private int msgId;

	public GetRssCategoryEntity(){
		msgId = 1013;
	}
	
	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	
}
