/*
 * Request body built once per page load. Gson writes the subclass field as cid, together with the
 * fields GetListEntity fills from the super call.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Paged accounts of one square category, sent as "cid" (-1 for all) beside the inherited msgid,
 * pageindex and pagesize. Note the constructor order: msgId, categoryId, pageIndex, pageSize.
 */
public class GetRssCategoryList extends GetListEntity {
	@SerializedName("cid") 
	private int categoryId;

	public GetRssCategoryList(int msgId, int categoryId, int pageIndex, int pageSize) {
		super(msgId, pageIndex, pageSize);
		this.categoryId = categoryId;
	}
}
