/*
 * Holds one saved article for the collected list: the title and url to reopen it, plus the
 * account's nickname and icon to show beside it. The id has only a getter, so code here cannot
 * assign it.
 */
package com.bradavia.android.weixin.entity;

/**
 * Stored collected article row.
 */
public class CollectedItemEntity {
	private int id;
	private String title;
	private String url;
	private String nickName;
	private String icon;

	public String getIcon() {
		return icon;
	}
	public int getId() {
		return id;
	}
	public String getNickName() {
		return nickName;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
