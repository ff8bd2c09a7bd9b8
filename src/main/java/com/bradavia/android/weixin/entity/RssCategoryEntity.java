/*
 * Unlike the other reply rows, it has setters, so a category can also be built in code rather than
 * only parsed from the reply.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Subscription square category (one row of the 1013 reply's Table). cid -1 stands for all.
 */
public class RssCategoryEntity {
	@SerializedName("Cid")
	private int cid;
	@SerializedName("Name")
	private String name;

	public int getCid() {
		return cid;
	}
	public String getName() {
		return name;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setName(String name) {
		this.name = name;
	}
}
