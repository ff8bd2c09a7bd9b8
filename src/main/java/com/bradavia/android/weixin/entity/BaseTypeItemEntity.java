/*
 * Subclasses such as the recommended-app row inherit the view type, and because it is transient,
 * Gson neither fills nor writes it.
 */
package com.bradavia.android.weixin.entity;

/**
 * Base of the rows shown in the mixed lists. type is the adapter view type (0 account, 1 special,
 * 2 recommended app); it is set in code and never read from JSON, so it is transient.
 */
public class BaseTypeItemEntity {
	private transient int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
