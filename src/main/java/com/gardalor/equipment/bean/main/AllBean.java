package com.gardalor.equipment.bean.main;

/**
 * A row of a mixed device list; type 1 holds one sensor.
 */
public class AllBean {
    private int type;
    private SensorBean sensorBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SensorBean getSensorBean() {
        return sensorBean;
    }

    public void setSensorBean(SensorBean sensorBean) {
        this.sensorBean = sensorBean;
    }
}
