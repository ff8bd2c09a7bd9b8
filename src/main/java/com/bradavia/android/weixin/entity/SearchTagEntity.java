/*
 * Gson-mapped wrapper reading the JSON array under data into a list of SearchTagItemEntity;
 * getTagList is null if data is absent.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTagEntity{
	@SerializedName("data") 
	private List<SearchTagItemEntity> tagList;

	public List<SearchTagItemEntity> getTagList() {
		return tagList;
	}

	public void setTagList(List<SearchTagItemEntity> tagList) {
		this.tagList = tagList;
	}

}
