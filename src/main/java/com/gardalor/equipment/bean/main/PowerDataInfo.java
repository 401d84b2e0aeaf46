/*
 * Bundles three nested holders of one sensor's data: PowerInfoDto with status, identity and bound
 * fields, ExtDataPower with current readings, and ExtSwitchPower with one int flag per reading.
 * The holders share property names such as aLineT, aElectric and aVoltage, so a reading, its
 * bounds and its flag line up by name. Every value except status and the flags is a String passed
 * through unconverted, so a numeric comparison needs parsing by the caller. The outer getters
 * return the nested objects as stored, which may be null.
 */
package com.gardalor.equipment.bean.main;

/**
 * Electrical-fire sensor data (getSensorData): settings and line names, latest readings, and the
 * monitoring switches (1 = on).
 */
public class PowerDataInfo {
    /**
     * None of the three parts has a default, so each stays null when its data is absent.
     */
    private PowerInfoDto powerInfoDto;
    private ExtDataPower sensorExtDataPower;
    private ExtSwitchPower sensorExtSwitchPower;

    public PowerInfoDto getPowerInfoDto() { return powerInfoDto; }
    public ExtDataPower getSensorExtDataPower() { return sensorExtDataPower; }
    public ExtSwitchPower getSensorExtSwitchPower() { return sensorExtSwitchPower; }

    public static class PowerInfoDto {
        /**
         * The only int here, so a missing status reads 0 rather than null.
         */
        private int status;
        /**
         * All of these are Strings, numeric ones included; an absent value reads as null.
         */
        private String id, serialNo, location, powerFactor, aLineT, bLineT, cLineT, dLineT,
                aLineTHigh, bLineTHigh, cLineTHigh, dLineTHigh, leakElectricHigh, aElectric,
                bElectric, cElectric, aElectricHigh, bElectricHigh, cElectricHigh, aVoltage,
                bVoltage, cVoltage, aLineVoltage, bLineVoltage, cLineVoltage, aVoltageLow,
                aVoltageHigh, bVoltageLow, bVoltageHigh, cVoltageLow, cVoltageHigh, aLineVoltageLow,
                aLineVoltageHigh, bLineVoltageLow, bLineVoltageHigh, cLineVoltageLow,
                cLineVoltageHigh;

        public int getStatus() { return status; }
        public String getId() { return id; }
        public String getSerialNo() { return serialNo; }
        public String getLocation() { return location; }
        public String getPowerFactor() { return powerFactor; }
        /**
         * Getter names keep the field's lowercase first letter, getaLineT for aLineT, so renaming
         * one changes the name every caller uses.
         */
        public String getaLineT() { return aLineT; }
        public String getbLineT() { return bLineT; }
        public String getcLineT() { return cLineT; }
        public String getdLineT() { return dLineT; }
        public String getaLineTHigh() { return aLineTHigh; }
        public String getbLineTHigh() { return bLineTHigh; }
        public String getcLineTHigh() { return cLineTHigh; }
        public String getdLineTHigh() { return dLineTHigh; }
        /**
         * leakElectric has only a High bound here; its reading is ExtDataPower.leakElectric and
         * its flag ExtSwitchPower.leakElectric.
         */
        public String getLeakElectricHigh() { return leakElectricHigh; }
        public String getaElectric() { return aElectric; }
        public String getbElectric() { return bElectric; }
        public String getcElectric() { return cElectric; }
        public String getaElectricHigh() { return aElectricHigh; }
        public String getbElectricHigh() { return bElectricHigh; }
        public String getcElectricHigh() { return cElectricHigh; }
        public String getaVoltage() { return aVoltage; }
        public String getbVoltage() { return bVoltage; }
        public String getcVoltage() { return cVoltage; }
        public String getaLineVoltage() { return aLineVoltage; }
        public String getbLineVoltage() { return bLineVoltage; }
        public String getcLineVoltage() { return cLineVoltage; }
        /**
         * Only xVoltage and xLineVoltage, for a, b and c, carry both Low and High bounds; xLineT
         * and xElectric have High only.
         */
        public String getaVoltageLow() { return aVoltageLow; }
        public String getaVoltageHigh() { return aVoltageHigh; }
        public String getbVoltageLow() { return bVoltageLow; }
        public String getbVoltageHigh() { return bVoltageHigh; }
        public String getcVoltageLow() { return cVoltageLow; }
        public String getcVoltageHigh() { return cVoltageHigh; }
        public String getaLineVoltageLow() { return aLineVoltageLow; }
        public String getaLineVoltageHigh() { return aLineVoltageHigh; }
        public String getbLineVoltageLow() { return bLineVoltageLow; }
        public String getbLineVoltageHigh() { return bLineVoltageHigh; }
        public String getcLineVoltageLow() { return cLineVoltageLow; }
        public String getcLineVoltageHigh() { return cLineVoltageHigh; }
    }

    /**
     * Readings use the same names as the PowerInfoDto value fields without a High or Low suffix,
     * plus leakElectric; all are Strings and may be null.
     */
    public static class ExtDataPower {
        private String aLineT, bLineT, cLineT, dLineT, leakElectric, aElectric, bElectric,
                cElectric, aVoltage, bVoltage, cVoltage, aLineVoltage, bLineVoltage, cLineVoltage,
                powerFactor;

        public String getaLineT() { return aLineT; }
        public String getbLineT() { return bLineT; }
        public String getcLineT() { return cLineT; }
        public String getdLineT() { return dLineT; }
        public String getLeakElectric() { return leakElectric; }
        public String getaElectric() { return aElectric; }
        public String getbElectric() { return bElectric; }
        public String getcElectric() { return cElectric; }
        public String getaVoltage() { return aVoltage; }
        public String getbVoltage() { return bVoltage; }
        public String getcVoltage() { return cVoltage; }
        public String getaLineVoltage() { return aLineVoltage; }
        public String getbLineVoltage() { return bLineVoltage; }
        public String getcLineVoltage() { return cLineVoltage; }
        public String getPowerFactor() { return powerFactor; }
    }

    /** Switches default to 0 (off) when absent, so the getters never return null. */
    public static class ExtSwitchPower {
        private int aLineT, bLineT, cLineT, dLineT, leakElectric, aElectric, bElectric, cElectric,
                aVoltage, bVoltage, cVoltage, aLineVoltage, bLineVoltage, cLineVoltage, powerFactor;

        /**
         * Each getter boxes the int into an Integer. Compare results with equals or intValue,
         * since == on two Integers compares references outside the cached range -128 to 127.
         */
        public Integer getaLineT() { return aLineT; }
        public Integer getbLineT() { return bLineT; }
        public Integer getcLineT() { return cLineT; }
        public Integer getdLineT() { return dLineT; }
        public Integer getLeakElectric() { return leakElectric; }
        public Integer getaElectric() { return aElectric; }
        public Integer getbElectric() { return bElectric; }
        public Integer getcElectric() { return cElectric; }
        public Integer getaVoltage() { return aVoltage; }
        public Integer getbVoltage() { return bVoltage; }
        public Integer getcVoltage() { return cVoltage; }
        public Integer getaLineVoltage() { return aLineVoltage; }
        public Integer getbLineVoltage() { return bLineVoltage; }
        public Integer getcLineVoltage() { return cLineVoltage; }
        public Integer getPowerFactor() { return powerFactor; }
    }
}
