/*
 * Gson-mapped wrapper that reads the JSON array under Table into a list of RssCategoryEntity,
 * returned as stored, or null if Table is absent.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RssCategoryResultEntity{
	@SerializedName("Table") 
	private List<RssCategoryEntity> mCategoryList;

	public List<RssCategoryEntity> getmCategoryList() {
		return mCategoryList;
	}

	public void setmCategoryList(List<RssCategoryEntity> mCategoryList) {
		this.mCategoryList = mCategoryList;
	}

}
