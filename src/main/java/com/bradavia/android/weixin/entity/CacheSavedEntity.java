/*
 * Plain holder pairing an id and a gact value with a stored command result string, with no JSON
 * mappings and no logic beyond its getters and setters.
 */
package com.bradavia.android.weixin.entity;

public class CacheSavedEntity {
	private int id;
	private int gact;
	private String commondResult;
	
	public String getCommondResult() {
		return commondResult;
	}
	public int getGact() {
		return gact;
	}
	public int getId() {
		return id;
	}
	public void setCommondResult(String commondResult) {
		this.commondResult = commondResult;
	}
	public void setGact(int gact) {
		this.gact = gact;
	}
	public void setId(int id) {
		this.id = id;
	}

}
