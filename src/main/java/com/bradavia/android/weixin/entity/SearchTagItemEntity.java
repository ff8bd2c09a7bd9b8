/*
 * Read-only: Gson fills id and tagName from the ID and TagName keys, and no setters exist.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One hot search tag (an element of the 1008 reply's data).
 */
public class SearchTagItemEntity {
	@SerializedName("ID")
	private int id;
	@SerializedName("TagName")
	private String tagName;

	public int getId() {
		return id;
	}
	public String getTagName() {
		return tagName;
	}
}
