/*
 * Request body for one page of search results; unlike GetRssCategoryList, the extra argument comes
 * last, after msgId, pageIndex and pageSize.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Paged keyword search, sent as "keyword" beside the inherited msgid, pageindex and pagesize.
 */
public class GetSearchEntity extends GetListEntity {
	@SerializedName("keyword") 
	private String keyword;

	public GetSearchEntity(int msgId, int pageIndex, int pageSize, String keyword) {
		super(msgId, pageIndex, pageSize);
		this.keyword = keyword;
	}
}
