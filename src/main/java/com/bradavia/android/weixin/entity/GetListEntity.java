/*
 * Gson-mapped paging message holding a msgid, a page index and a page size, all set by its one
 * constructor. GetSubCategoryListEntity extends it and adds a tid.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class GetListEntity{
	@SerializedName("msgid") 
	private int msgId;
	@SerializedName("pageindex") 
	private int pageIndex;
	@SerializedName("pagesize") 
	private int pageSize;
	
	/**
	 * There is no no-argument constructor, so any code building one must supply all three values.
	 */
	public GetListEntity(int msgId,int pageIndex,int pageSize){
		this.msgId = msgId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	public int getMsgId() {
		return msgId;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
