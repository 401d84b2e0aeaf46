/*
 * Serializable snapshot of a device's four line readings, temperature and current, together with
 * their alarm thresholds, all stored as strings. Reading getters add a unit and return "" when
 * unset; threshold getters return a default when unset. The four lines share lineUnit and
 * lineDefValue, so changing either alters every line reading's suffix or every unset line
 * threshold at once.
 */
package com.gardalor.equipment.bean.main;

import java.io.Serializable;

public class PowerArcm300 implements Serializable {
    /**
     * Line names start as "" while the other fields start null, and their getters return them raw
     * with no unit or default.
     */
    private String lineOne = "";
    private String lineTwo = "";
    private String lineThree = "";
    private String lineFour = "";
    private String temperature;
    private String temperatureAlarm;
    private String electric;
    private String lineOneVal;
    private String lineTwoVal;
    private String lineThreeVal;
    private String lineFourVal;
    private String electricAlarm;
    private String lineOneAlarm;
    private String lineTwoAlarm;
    private String lineThreeAlarm;
    private String lineFourAlarm;
    /**
     * Appended by all four line value getters at read time, so setLineUnit changes readings
     * already stored.
     */
    private String lineUnit = "℃";
    /**
     * Fallback for unset line thresholds: with lineTwoAlarm unset, getLineTwoAlarm gives "60", and
     * after setLineDefValue("80") gives "80" without lineTwoAlarm changing.
     */
    private String lineDefValue = "60";

    public String getLineUnit() {
        return lineUnit;
    }

    public void setLineUnit(String lineUnit) {
        this.lineUnit = lineUnit;
    }

    public String getLineDefValue() {
        return lineDefValue;
    }

    public void setLineDefValue(String lineDefValue) {
        this.lineDefValue = lineDefValue;
    }

    public String getTemperature() {
        // "25" becomes "25℃"; null becomes "" so the text can be shown directly.
        return temperature == null ? "" : temperature + "℃";
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperatureAlarm() {
        // Falls back to a fixed "60", not lineDefValue, so changing lineDefValue leaves this
        // threshold alone.
        return temperatureAlarm == null ? "60" : temperatureAlarm;
    }

    public void setTemperatureAlarm(String temperatureAlarm) {
        this.temperatureAlarm = temperatureAlarm;
    }

    public String getElectricAlarm() {
        // Falls back to a fixed "450" when unset.
        return electricAlarm == null ? "450" : electricAlarm;
    }

    public void setElectricAlarm(String electricAlarm) {
        this.electricAlarm = electricAlarm;
    }

    public String getElectric() {
        // Appends "mA": "300" becomes "300mA", null becomes "".
        return electric == null ? "" : electric + "mA";
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getLineOneVal() {
        // Uses the current lineUnit: "30" gives "30℃" with the default unit; null gives "".
        return lineOneVal == null ? "" : lineOneVal + lineUnit;
    }

    public void setLineOneVal(String lineOneVal) {
        this.lineOneVal = lineOneVal;
    }

    public String getLineTwoVal() {
        return lineTwoVal == null ? "" : lineTwoVal + lineUnit;
    }

    public void setLineTwoVal(String lineTwoVal) {
        this.lineTwoVal = lineTwoVal;
    }

    public String getLineThreeVal() {
        return lineThreeVal == null ? "" : lineThreeVal + lineUnit;
    }

    public void setLineThreeVal(String lineThreeVal) {
        this.lineThreeVal = lineThreeVal;
    }

    public String getLineFourVal() {
        return lineFourVal == null ? "" : lineFourVal + lineUnit;
    }

    public void setLineFourVal(String lineFourVal) {
        this.lineFourVal = lineFourVal;
    }

    public String getLineOneAlarm() {
        // Only null falls back; an empty string is returned as it is.
        return lineOneAlarm == null ? lineDefValue : lineOneAlarm;
    }

    public void setLineOneAlarm(String lineOneAlarm) {
        this.lineOneAlarm = lineOneAlarm;
    }

    public String getLineTwoAlarm() {
        return lineTwoAlarm == null ? lineDefValue : lineTwoAlarm;
    }

    public void setLineTwoAlarm(String lineTwoAlarm) {
        this.lineTwoAlarm = lineTwoAlarm;
    }

    public String getLineThreeAlarm() {
        return lineThreeAlarm == null ? lineDefValue : lineThreeAlarm;
    }

    public void setLineThreeAlarm(String lineThreeAlarm) {
        this.lineThreeAlarm = lineThreeAlarm;
    }

    public String getLineFourAlarm() {
        return lineFourAlarm == null ? lineDefValue : lineFourAlarm;
    }

    public void setLineFourAlarm(String lineFourAlarm) {
        this.lineFourAlarm = lineFourAlarm;
    }

    public String getLineOne() {
        return lineOne;
    }

    public void setLineOne(String lineOne) {
        this.lineOne = lineOne;
    }

    public String getLineTwo() {
        return lineTwo;
    }

    public void setLineTwo(String lineTwo) {
        this.lineTwo = lineTwo;
    }

    public String getLineThree() {
        return lineThree;
    }

    public void setLineThree(String lineThree) {
        this.lineThree = lineThree;
    }

    public String getLineFour() {
        return lineFour;
    }

    public void setLineFour(String lineFour) {
        this.lineFour = lineFour;
    }


}
