/*
 * Gson-mapped model of one account entry: each annotated field takes the value of the capitalised
 * JSON key named on it, and the getters and setters only read and write those fields. It builds on
 * BaseTypeItemEntity, and MyRssEntity and SquareItemEntity extend it, so a field change here
 * reaches those types too. Flag-like values such as IsRecommend, IsAuth and IsTop are kept as
 * ints, which read 0 when their key is absent.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class AccountItemEntity extends BaseTypeItemEntity {
	@SerializedName("UserName") 
	private String userName;
	@SerializedName("NickName") 
	private String nickName;
	/**
	 * The image link arrives under ProfileImageUrl but is stored as avater, so getAvater is its
	 * accessor.
	 */
	@SerializedName("ProfileImageUrl") 
	private String avater;
	@SerializedName("Category") 
	private String category;
	@SerializedName("WeiXinUrl") 
	private String weixinUrl;
	/**
	 * followNum is filled from RealAttCount, while DayAttCount keeps its own field; both ints
	 * default to 0 when the key is missing.
	 */
	@SerializedName("RealAttCount") 
	private int followNum;
	@SerializedName("DayAttCount") 
	private int dayAttCount;
	@SerializedName("OneReview") 
	private String oneReview;
	@SerializedName("IsRecommend")
	private int isRecommend;
	@SerializedName("AddTime")
	private String addTime;
	@SerializedName("SubCount")
	private int subCount;
	@SerializedName("IsAuth")
	private int isAuth;
	/**
	 * sortNum has no SerializedName, so under Gson's default naming policy it matches only a JSON
	 * key spelled sortNum; otherwise it stays 0 unless setSortNum is called.
	 */
	private int sortNum;
	@SerializedName("ID")
	private int id;
	@SerializedName("GUID")
	private String guid;
	@SerializedName("IsTop")
	private int isTop;
	@SerializedName("LastModifyTime")
	private String lastModifyTime;
	
	public String getAddTime() {
		return addTime;
	}
	public String getAvater() {
		return avater;
	}
	public String getCategory() {
		return category;
	}
	public int getDayAttCount() {
		return dayAttCount;
	}
	public int getFollowNum() {
		return followNum;
	}
	public String getGuid() {
		return guid;
	}
	public int getId() {
		return id;
	}
	public int getIsAuth() {
		return isAuth;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public int getIsTop() {
		return isTop;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public String getNickName() {
		return nickName;
	}
	public String getOneReview() {
		return oneReview;
	}
	public int getSortNum() {
		return sortNum;
	}
	public int getSubCount() {
		return subCount;
	}
	public String getUserName() {
		return userName;
	}
	public String getWeixinUrl() {
		return weixinUrl;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setAvater(String avater) {
		this.avater = avater;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setDayAttCount(int dayAttCount) {
		this.dayAttCount = dayAttCount;
	}
	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOneReview(String oneReview) {
		this.oneReview = oneReview;
	}
	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}
	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}
	
}
