/*
 * Holds one device record with no setters. Twelve strings start null and are returned as stored.
 * currentMpa, electricity, imagePath, addrName and addrDetail start as ""; of these, only
 * getAddrName and getAddrDetail also turn a stored null back into "".
 */
package com.gardalor.equipment.bean.mine;

/**
 * A fire extinguisher (getFeList row, feview detail). status 1 online, 2 offline, 3 invalid.
 * The strings read with length() default to "".
 */
public class FeState {
    private String id, infoId, name, statusStr, location, isOpen, fireType, serialNo;
    private String unitName, divisionName, mfd, expDate;
    private String currentMpa = "", electricity = "", imagePath = "", addrName = "", addrDetail = "";
    /**
     * A missing status reads 0, which is none of the three listed codes.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getName() {
        return name;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStatus() {
        return status;
    }

    public String getLocation() {
        return location;
    }

    public String getCurrentMpa() {
        return currentMpa;
    }

    public String getElectricity() {
        return electricity;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getFireType() {
        return fireType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public String getMfd() {
        return mfd;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getAddrName() {
        return addrName == null ? "" : addrName;
    }

    public String getAddrDetail() {
        return addrDetail == null ? "" : addrDetail;
    }

    public String getImagePath() {
        return imagePath;
    }
}
