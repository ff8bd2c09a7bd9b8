/*
 * Mutable record with one field per report value, which PushUtils.buildReportJson reads through
 * the getters. Every field stays null or false until it is set.
 */
package com.syvodor.push.model;

/** One cross-promotion ("hutui") record, turned into JSON by PushUtils.buildReportJson. */
public class AppReport {
    private String detail;
    private String packageName;
    private String flag;
    private String time;
    /**
     * Kept as a boolean here, while PushMessage carries mainShow as a String.
     */
    private boolean mainShow;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isMainShow() {
        return mainShow;
    }

    public void setMainShow(boolean mainShow) {
        this.mainShow = mainShow;
    }
}
