/*
 * Read-only view of one recommended app parsed from JSON. Each field maps to a capitalised JSON
 * key and only getters exist, so values come solely from Gson. The inherited type must be set in
 * code before the row reaches an adapter.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Recommended app inside the mixed lists (the adnewlist elements).
 */
public class ListRecommandEntity extends BaseTypeItemEntity {
	@SerializedName("ID")
	private int id;
	@SerializedName("Name")
	private String name;
	@SerializedName("Desc")
	private String desc;
	@SerializedName("Icon")
	private String icon;
	@SerializedName("PackageName")
	private String packageName;
	@SerializedName("DUrl")
	private String dUrl;
	/**
	 * Kept as the raw string from JSON; nothing here parses it.
	 */
	@SerializedName("AddTime")
	private String addTime;

	public String getAddTime() {
		return addTime;
	}
	public String getDesc() {
		return desc;
	}
	public String getdUrl() {
		return dUrl;
	}
	public String getIcon() {
		return icon;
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
