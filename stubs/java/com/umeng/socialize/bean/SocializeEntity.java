/*
 * Stand-in for Umeng social's per-descriptor record (com.umeng.socialize.bean.SocializeEntity):
 * holds the like state kept locally for one descriptor.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public boolean initialized;

    LIKE_STATUS likeStatus = LIKE_STATUS.UNLIKE;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public LIKE_STATUS getLikeStatus() {
        return likeStatus;
    }

    /** Flips LIKE and UNLIKE. */
    public void changeLikeStatus() {
        likeStatus = likeStatus == LIKE_STATUS.LIKE ? LIKE_STATUS.UNLIKE : LIKE_STATUS.LIKE;
    }
}
