/*
 * Gson-mapped model of one detailed account entry: each field takes the value of the capitalised
 * JSON key on its annotation, and the getters and setters only read and write fields, with no
 * parsing or checks. Unlike AccountItemEntity, it shares no base type with it and keeps several
 * counts as Strings, so a caller moving data between the two must convert. Int fields read 0 and
 * String fields null when their key is absent.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class NewsItemEntity{
	@SerializedName("GUID")
	private String guid;
	@SerializedName("UserName") 
	private String userName;
	@SerializedName("NickName") 
	private String nickName;
	/**
	 * Keyword is stored whole in keyWord; this class never splits it.
	 */
	@SerializedName("Keyword") 
	private String keyWord;
	@SerializedName("AddTime") 
	private String addTime;
	@SerializedName("IsTop") 
	private int isTop;
	/**
	 * IsRecommend is stored in isRecommond and read through getIsRecommond, so the accessor name
	 * differs from the JSON key.
	 */
	@SerializedName("IsRecommend") 
	private int isRecommond;
	@SerializedName("Category") 
	private String category;
	@SerializedName("SubCategory") 
	private String subCategory;
	@SerializedName("SiteUrl") 
	private String siteUrl;
	@SerializedName("CategoryID") 
	private int categoryId;
	@SerializedName("Country") 
	private String country;
	@SerializedName("ProfileImageUrl") 
	private String profileImageUrl;
	/**
	 * The field name PubAttCount starts with a capital, which is why setPubAttCount can assign it
	 * without this: the parameter pubAttCount differs in case and does not shadow it.
	 */
	@SerializedName("PubAttCount") 
	private int PubAttCount;
	/**
	 * RealAttCount lands in realAccount as a String, not an int as in AccountItemEntity;
	 * getRealAccount returns the text unconverted, so callers needing a number must parse it.
	 */
	@SerializedName("RealAttCount") 
	private String realAccount;
	@SerializedName("DayAttCount") 
	private int dayAttCount;
	@SerializedName("SysUserName") 
	private String sysUserName;
	/**
	 * OneReview is stored in onReview and read through getOnReview.
	 */
	@SerializedName("OneReview") 
	private String onReview;
	/**
	 * IsRelease, IsSign, IsTop and IsRecommend are held as ints rather than booleans, so callers
	 * test them numerically.
	 */
	@SerializedName("IsRelease") 
	private int isRelease;
	@SerializedName("IsSign")
	private int isSign;
	/**
	 * HitCount is kept as the String hitNum, so any arithmetic on hit counts needs a parse first.
	 */
	@SerializedName("HitCount") 
	private String hitNum;
	@SerializedName("WeiXinUrl") 
	private String weixinUrl;
	/**
	 * SortNum is a String here, so sorting by getSortNum compares text: for example "10" comes
	 * before "9" unless the caller converts to numbers.
	 */
	@SerializedName("SortNum") 
	private String sortNum;
	/**
	 * Support and oppose counts are ints, so each reads 0 when its key is absent.
	 */
	@SerializedName("SupportCount") 
	private int supportCount;
	@SerializedName("OpposeCount") 
	private int opposeCount;
	@SerializedName("QrcodeUrl") 
	private String qrcodeUrl;
	@SerializedName("LastAttTime") 
	private String lastAttTime;
	@SerializedName("SuitPlatform") 
	private int suitPlatform;
	@SerializedName("LastModifyTime") 
	private String lastModifyTime;
	
	public String getAddTime() {
		return addTime;
	}
	public String getCategory() {
		return category;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public String getCountry() {
		return country;
	}
	public int getDayAttCount() {
		return dayAttCount;
	}
	public String getGuid() {
		return guid;
	}
	public String getHitNum() {
		return hitNum;
	}
	public int getIsRecommond() {
		return isRecommond;
	}
	public int getIsRelease() {
		return isRelease;
	}
	public int getIsSign() {
		return isSign;
	}
	public int getIsTop() {
		return isTop;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getLastAttTime() {
		return lastAttTime;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public String getNickName() {
		return nickName;
	}
	public String getOnReview() {
		return onReview;
	}
	public int getOpposeCount() {
		return opposeCount;
	}
	public String getProfileImageUrl() {
		return profileImageUrl;
	}
	public int getPubAttCount() {
		return PubAttCount;
	}
	public String getQrcodeUrl() {
		return qrcodeUrl;
	}
	public String getRealAccount() {
		return realAccount;
	}
	public String getSiteUrl() {
		return siteUrl;
	}
	public String getSortNum() {
		return sortNum;
	}
	public String getSubCategory() {
		return subCategory;
	}
	public int getSuitPlatform() {
		return suitPlatform;
	}
	public int getSupportCount() {
		return supportCount;
	}
	public String getSysUserName() {
		return sysUserName;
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
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDayAttCount(int dayAttCount) {
		this.dayAttCount = dayAttCount;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setHitNum(String hitNum) {
		this.hitNum = hitNum;
	}
	public void setIsRecommond(int isRecommond) {
		this.isRecommond = isRecommond;
	}
	public void setIsRelease(int isRelease) {
		this.isRelease = isRelease;
	}
	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public void setLastAttTime(String lastAttTime) {
		this.lastAttTime = lastAttTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setOnReview(String onReview) {
		this.onReview = onReview;
	}
	public void setOpposeCount(int opposeCount) {
		this.opposeCount = opposeCount;
	}
	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}
	public void setPubAttCount(int pubAttCount) {
		PubAttCount = pubAttCount;
	}
	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}
	public void setRealAccount(String realAccount) {
		this.realAccount = realAccount;
	}
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	public void setSuitPlatform(int suitPlatform) {
		this.suitPlatform = suitPlatform;
	}
	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}
	public void setSysUserName(String sysUserName) {
		this.sysUserName = sysUserName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}
	
}
