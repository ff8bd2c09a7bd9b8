/*
 * Unlike ConnectResult, its strings start empty rather than null, so reading them needs no null
 * check unless a setter has stored null.
 */
package com.syvodor.push.model;

/**
 * The push server's answer to a later login (s_ver31), e.g. {"id":"u1","sessionid":"s1"}.
 * Missing values are empty.
 */
public class LoginResult {
    private String userId = "";
    private String sessionId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
