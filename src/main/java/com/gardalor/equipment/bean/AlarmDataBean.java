package com.gardalor.equipment.bean;

/**
 * Alarm count of one day, month or year (getAlarmCount, getBreakAlarmCount).
 */
public class AlarmDataBean {
    private String actionDate = "";
    private float num;

    public String getActionDate() {
        return actionDate == null ? "" : actionDate;
    }

    public float getNum() {
        return num;
    }
}
