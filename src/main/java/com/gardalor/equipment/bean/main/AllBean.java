package com.gardalor.equipment.bean.main;

/**
 * A row of a mixed device list; type 1 holds one sensor.
 */
public class AllBean {
    private int type;
    private SensorBean sensorBeanList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SensorBean getSensorBeanList() {
        return sensorBeanList;
    }

    public void setSensorBeanList(SensorBean sensorBeanList) {
        this.sensorBeanList = sensorBeanList;
    }
}
