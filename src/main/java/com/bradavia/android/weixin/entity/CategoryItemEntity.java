/*
 * Gson-mapped category entry with an ID, a name, a colour and an icon, each taken from the
 * capitalised JSON key on its field.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class CategoryItemEntity {
	@SerializedName("ID") 
	private int id;
	@SerializedName("CategoryName")
	private String categoryName;
	/**
	 * The Color key lands in textColor, so getTextColor returns the colour string exactly as sent,
	 * unparsed.
	 */
	@SerializedName("Color")
	private String textColor;
	@SerializedName("Icon")
	private String icon;
	
	public String getCategoryName() {
		return categoryName;
	}
	public String getIcon() {
		return icon;
	}
	public int getId() {
		return id;
	}
	public String getTextColor() {
		return textColor;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
}
