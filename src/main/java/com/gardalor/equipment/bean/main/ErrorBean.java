package com.gardalor.equipment.bean.main;

/**
 * A pushed device alarm, kept as JSON in the "ErrorBean" preference. bizId is the alarm id.
 */
public class ErrorBean {
    private String name, content;
    private String bizId = "", alarmType = "";

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getBizId() {
        return bizId;
    }

    public String getAlarmType() {
        return alarmType;
    }
}
