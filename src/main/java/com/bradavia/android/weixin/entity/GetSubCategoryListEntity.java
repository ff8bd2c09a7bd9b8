/*
 * Extends the paging message with a tid, exposed through getId and setId; the constructor hands
 * msgId, page index and size to GetListEntity first, then stores tid.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class GetSubCategoryListEntity extends GetListEntity {
	@SerializedName("tid") 
	private int tid; //SubCategoryID

	public int getId() {
		return tid;
	}

	public void setId(int tid) {
		this.tid = tid;
	}

	public GetSubCategoryListEntity(int msgId, int pageIndex, int pageSize,int tid) {
		super(msgId, pageIndex, pageSize);
		this.tid = tid;
	}

}
