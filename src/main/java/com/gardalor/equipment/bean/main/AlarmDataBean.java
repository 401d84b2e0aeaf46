/*
 * Serializable record of one alarm reading: a base id, an event time string and float values for
 * current, temperature, four lines and a general value. Time comes back either whole or shortened
 * for display.
 */
package com.gardalor.equipment.bean.main;

import java.io.Serializable;

public class AlarmDataBean implements Serializable {

    /**
     * Strings default to "" so getHappenTime can call length() before any setter runs;
     * setHappenTime must not be given null for the same reason.
     */
    private String baseId = "";
    private String happenTime = "";
    private float electricity ;
    private float temperature ;
    private float lineOne ;
    private float lineTwo ;
    private float lineThree ;
    private float lineFour ;
    private float value ;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    /**
     * Returns the stored string unshortened, unlike getHappenTime.
     */
    public String getHappenTimeAll() {
        return happenTime;
    }

    /**
     * Strings longer than 16 characters are cut to characters 5 through 15; a "yyyy-MM-dd
     * HH:mm:ss" pattern becomes "MM-dd HH:mm". Shorter strings come back unchanged.
     */
    public String getHappenTime() {
        if(happenTime.length() > 16){
            return happenTime.substring(5,16) ;
        }else {
            return happenTime;
        }
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public float getElectricity() {
        return electricity;
    }

    public void setElectricity(float electricity) {
        this.electricity = electricity;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getLineOne() {
        return lineOne;
    }

    public void setLineOne(float lineOne) {
        this.lineOne = lineOne;
    }

    public float getLineTwo() {
        return lineTwo;
    }

    public void setLineTwo(float lineTwo) {
        this.lineTwo = lineTwo;
    }

    public float getLineThree() {
        return lineThree;
    }

    public void setLineThree(float lineThree) {
        this.lineThree = lineThree;
    }

    public float getLineFour() {
        return lineFour;
    }

    public void setLineFour(float lineFour) {
        this.lineFour = lineFour;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
