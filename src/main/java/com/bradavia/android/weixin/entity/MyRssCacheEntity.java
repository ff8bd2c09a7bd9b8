/*
 * Both constructors leave id at 0, and the second sets only accountID; neither field has a setter.
 */
package com.bradavia.android.weixin.entity;

/**
 * Stored subscription row: the subscribed account's ID in column accountID.
 */
public class MyRssCacheEntity {
	private int id;
	private int accountID;

	public MyRssCacheEntity() {
	}

	public MyRssCacheEntity(int accountID) {
		this.accountID = accountID;
	}

	public int getAccountID() {
		return accountID;
	}
	public int getId() {
		return id;
	}
}
