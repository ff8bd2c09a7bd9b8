/*
 * Read-only recommended-app row that Gson fills from capitalised keys. Unlike ListRecommandEntity,
 * it carries no description or add time, reads its icon from IcUrl and is not a typed mixed-list
 * row.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Recommended app on the Find page (one row of the 1012 reply's Table).
 */
public class RecommandEntity {
	@SerializedName("ID")
	private int id;
	@SerializedName("Name")
	private String name;
	@SerializedName("IcUrl")
	private String icUrl;
	@SerializedName("PackageName")
	private String packageName;
	@SerializedName("DownloadUrl")
	private String downloadUrl;

	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getIcUrl() {
		return icUrl;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPackageName() {
		return packageName;
	}
}
