/*
 * Plain holder for one account record with no JSON name mappings and no logic, so each getter
 * returns exactly what its setter last stored: 0 for an int never set, null for a String never
 * set.
 */
package com.bradavia.android.weixin.entity;

public class AccountIdEntity {
	private int id;
	private String accountId;
	private String nickName;
	private String thumbUrl;
	/**
	 * followNum is an int, so a follower count that was never set reads as 0, not as missing.
	 */
	private int followNum;
	private String url;
	private String oneReview;
	private String category;

	public String getAccountId() {
		return accountId;
	}

	public String getCategory() {
		return category;
	}

	public int getFollowNum() {
		return followNum;
	}

	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOneReview() {
		return oneReview;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOneReview(String oneReview) {
		this.oneReview = oneReview;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
