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
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setdUrl(String dUrl) {
		this.dUrl = dUrl;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
