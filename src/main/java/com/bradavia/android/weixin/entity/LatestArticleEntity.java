/*
 * Gson-mapped record of an account's latest article title and time, with public fields as well as
 * getters and setters.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class LatestArticleEntity {
	/**
	 * accountId is read from the JSON key ForginID and held as an int, so a missing key leaves it
	 * 0.
	 */
	@SerializedName("ForginID") 
	public int accountId;
	@SerializedName("ArticleTitle") 
	public String articleTitle;
	@SerializedName("LatestTime") 
	public String latestTime;

	public int getAccountId() {
		return accountId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

}
