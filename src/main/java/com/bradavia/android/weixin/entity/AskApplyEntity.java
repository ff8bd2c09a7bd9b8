/*
 * The id has only a getter and param only a setter, so code here never reads param back.
 */
package com.bradavia.android.weixin.entity;

/**
 * Stored marker of a submitted application, keyed by its request param.
 */
public class AskApplyEntity {
	private int id;
	private String param;

	public int getId() {
		return id;
	}
	public void setParam(String param) {
		this.param = param;
	}
}
