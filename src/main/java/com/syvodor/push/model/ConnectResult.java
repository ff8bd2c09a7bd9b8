/*
 * Mutable bean with a getter and setter for each reply key. isUpdate is kept as a string, so
 * compare it as text. result and port stay 0, and the strings stay null, until they are set.
 */
package com.syvodor.push.model;

/**
 * The push server's answer to a first registration (s_ver3), e.g.
 * {"result":1,"id":"u1","ip":"127.0.0.1","isupdate":"1001","port":9000}.
 */
public class ConnectResult {
    private int result;
    private String id;
    private String ip;
    private String isUpdate;
    private int port;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
