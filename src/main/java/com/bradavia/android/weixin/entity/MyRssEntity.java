/*
 * Extends the account entry with an article title and a time, so one Gson parse fills both the
 * inherited account fields and these two.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class MyRssEntity extends AccountItemEntity{
	/**
	 * latestTime is filled from PublicTime, and acrticlTitle from ArticleTitle.
	 */
	@SerializedName("PublicTime") 
	private String latestTime;
	@SerializedName("ArticleTitle") 
	private String acrticlTitle;
	
	public String getAcrticlTitle() {
		return acrticlTitle;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setAcrticlTitle(String acrticlTitle) {
		this.acrticlTitle = acrticlTitle;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

}
