/*
 * Holds one sensor's bound for a measured quantity, linked to its SysMeasureType. The upper and
 * lower bounds are kept as strings and read back as "0" when unset.
 */
package com.gardalor.equipment.bean.main;

public class SensorThreshold {
    private String id,baseId,measureType,sensorId,upperNum,lowerNum,sensorSn;
    private SysMeasureType measure;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public String getUpperNum() {
        // Returns "0" instead of null, so an unset bound still reads as a numeric string.
        return upperNum==null?"0":upperNum;
    }

    public void setUpperNum(String upperNum) {
        this.upperNum = upperNum;
    }

    public String getLowerNum() {
        // Same "0" default as getUpperNum.
        return lowerNum==null?"0":lowerNum;
    }

    public void setLowerNum(String lowerNum) {
        this.lowerNum = lowerNum;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public SysMeasureType getMeasure() {
        return measure;
    }

    public void setMeasure(SysMeasureType measure) {
        this.measure = measure;
    }
}
