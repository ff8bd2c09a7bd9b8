/*
 * Gson-mapped message with a msgid and a platform value written under the key agent.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class GetRecommandEntity{
	@SerializedName("msgid") 
	private int msgId;
	@SerializedName("agent") 
	private int platform;
	
	/**
	 * The no-argument constructor presets msgId to 1012 and platform to 1; the two-argument
	 * constructor lets callers choose both.
	 */
	public GetRecommandEntity(){
		this.msgId = 1012;
		this.platform = 1;
	}
	
	public GetRecommandEntity(int msgId,int platform){
		this.msgId = msgId;
		this.platform = platform;
	}
	
	public int getMsgId() {
		return msgId;
	}
	public int getPlatform() {
		return platform;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
