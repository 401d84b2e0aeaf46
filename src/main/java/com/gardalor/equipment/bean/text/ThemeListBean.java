/*
 * Holds one message row. Only readStatus, dealStatus and alarmStatus have setters, so those three
 * alone can be changed in place after loading. Strings other than reasonType may be null, and the
 * ints read 0 when absent.
 */
package com.gardalor.equipment.bean.text;

/**
 * 消息列表的一条：系统消息或告警消息（alarmContent 不为空）
 */
public class ThemeListBean {
    private String msgId;
    private String involve;
    private int msgType;
    private String title;
    private String content;
    private String createDate;
    private int readStatus;
    private String baseId;
    private String sensorType;
    private String alarmId;
    private String alarmContent;
    private String alarmDate;
    private int alarmType;
    private int dealStatus;
    private int alarmStatus;
    private String reasonType;

    public String getMsgId() {
        return msgId;
    }

    public String getInvolve() {
        return involve;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getReadStatus() {
        return readStatus;
    }

    /**
     * Changes only this object; nothing here sends the new value elsewhere.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getSensorType() {
        return sensorType;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    /** 消警原因，逗号分隔；未填时为 "" */
    public String getReasonType() {
        // In Java "".split(",") yields one empty element, not none, so a caller splitting this
        // value should test for "" first. For example, "1,3" splits into two reasons.
        return reasonType == null ? "" : reasonType;
    }
}
