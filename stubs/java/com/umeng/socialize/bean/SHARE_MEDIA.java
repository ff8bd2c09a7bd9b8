/*
 * Stand-in for Umeng social's share targets (com.umeng.socialize.bean.SHARE_MEDIA).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    TENCENT
}
