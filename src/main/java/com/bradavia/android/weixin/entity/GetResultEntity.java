/*
 * Gson writes the single msgId under the key msgid; the value is fixed at construction and has no
 * getter.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Request that carries only its message id, sent under the key msgid.
 */
public class GetResultEntity{
	@SerializedName("msgid") 
	private int msgId;

	public GetResultEntity(int msgId){
		this.msgId = msgId;
	}
}
