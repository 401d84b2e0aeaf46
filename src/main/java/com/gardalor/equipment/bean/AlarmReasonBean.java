/*
 * Holds one alarm reason: alarm type, reason type and label, plus a mutable selection flag; the
 * three data fields have no setters here.
 */
package com.gardalor.equipment.bean;

public class AlarmReasonBean {
    private  int alarmType;
    private String reasonLabel;
    private int reasonType;
    private boolean isSelect;

    public int getAlarmType() {
        return alarmType;
    }

    public int getReasonType() {
        return reasonType;
    }

    public String getReasonLabel() {
        return reasonLabel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
