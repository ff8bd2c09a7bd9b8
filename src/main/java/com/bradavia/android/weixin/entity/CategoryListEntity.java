/*
 * Gson-mapped result carrying an integer result value and a categorylist kept as an unparsed
 * String, which callers must decode themselves.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class CategoryListEntity {
	@SerializedName("result") 
	private int result;
	@SerializedName("categorylist") 
	private String categoryList;
	
	public String getCategoryList() {
		return categoryList;
	}
	public int getResult() {
		return result;
	}
	public void setCategoryList(String categoryList) {
		this.categoryList = categoryList;
	}
	public void setResult(int result) {
		this.result = result;
	}

	
}
