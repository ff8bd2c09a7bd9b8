/*
 * Carries either a framed command or a cross-promotion record. The two-argument constructor fills
 * command and content, while the empty one leaves every field null for the setters to fill.
 * content has no setter, so it is fixed at construction.
 */
package com.syvodor.push.model;

/**
 * An outgoing frame: command plus content (&lt;r&gt;&lt;c&gt;command&lt;/c&gt;&lt;o&gt;content&lt;/o&gt;&lt;/r&gt;), or, for
 * the "t" command, the fields of a cross-promotion record.
 */
public class PushMessage {
    private String command;
    private String content;
    private String type;
    private String time;
    private String appKey;
    private String detail;
    private String deviceId;
    private String flag;
    /**
     * A String here, unlike the boolean in AppReport, so it holds the flag's text form.
     */
    private String mainShow;

    public PushMessage() {
    }

    public PushMessage(String command, Object content) {
        this.command = command;
        // String.valueOf turns any object into text, so a null content becomes the string "null"
        // rather than a null field.
        this.content = String.valueOf(content);
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMainShow() {
        return mainShow;
    }

    public void setMainShow(String mainShow) {
        this.mainShow = mainShow;
    }
}
