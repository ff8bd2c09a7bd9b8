/*
 * Stand-in for Umeng social's like state (com.umeng.socialize.bean.LIKE_STATUS).
 */
package com.umeng.socialize.bean;

public enum LIKE_STATUS {
    LIKE,
    UNLIKE
}
