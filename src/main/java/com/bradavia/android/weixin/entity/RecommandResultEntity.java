/*
 * Gson-mapped wrapper that reads the JSON array under Table into a list of RecommandEntity,
 * returned as stored, or null if Table is absent.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommandResultEntity{
	@SerializedName("Table") 
	private List<RecommandEntity> mRecommandApps;

	public List<RecommandEntity> getmRecommandApps() {
		return mRecommandApps;
	}

	public void setmRecommandApps(List<RecommandEntity> mRecommandApps) {
		this.mRecommandApps = mRecommandApps;
	}
}
