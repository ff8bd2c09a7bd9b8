/*
 * Gson-mapped model of a special entry built on BaseTypeItemEntity; each field takes the
 * capitalised JSON key on its annotation, and the accessors only read and write fields.
 */
package com.bradavia.android.weixin.entity;

import com.google.gson.annotations.SerializedName;

public class SpecialItemEntity extends BaseTypeItemEntity{
	@SerializedName("LabelID") 
	private int labelId;
	@SerializedName("GUID") 
	private String guid;
	@SerializedName("Title")
	private String title;
	/**
	 * addTime is filled from UpTime, not from an AddTime key.
	 */
	@SerializedName("UpTime")
	private String addTime;
	@SerializedName("Description")
	private String desc;
	/**
	 * readerNum is filled from ViewCount, and editorBy from Editor.
	 */
	@SerializedName("ViewCount")
	private int readerNum;
	@SerializedName("Editor")
	private String editorBy;
	/**
	 * thumb is filled from SmallPic, so getThumb returns that image link as sent.
	 */
	@SerializedName("SmallPic")
	private String thumb;
	/**
	 * url is filled from the Keywords key, so getUrl returns whatever text arrived under Keywords,
	 * not under a key named Url.
	 */
	@SerializedName("Keywords")
	private String url;
	
	public String getAddTime() {
		return addTime;
	}
	public String getDesc() {
		return desc;
	}
	public String getEditorBy() {
		return editorBy;
	}
	public String getGuid() {
		return guid;
	}
	public int getLabelId() {
		return labelId;
	}
	public int getReaderNum() {
		return readerNum;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setEditorBy(String editorBy) {
		this.editorBy = editorBy;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}
	public void setReaderNum(int readerNum) {
		this.readerNum = readerNum;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
}
