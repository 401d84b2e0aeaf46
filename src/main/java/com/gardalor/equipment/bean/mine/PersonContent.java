/*
 * Holds twelve strings, each initialized to "" and returned as stored with no null check. The ""
 * default therefore holds only while nothing assigns null to a field. No setters exist.
 */
package com.gardalor.equipment.bean.mine;

/**
 * The profile that getUserInfo returns in "data". Text fields default to "" because callers use
 * them with equals and length.
 */
public class PersonContent {
    private String id = "", name = "", sex = "", avatar = "", mobile = "", province = "", city = "",
            area = "", areaName = "", addrDetail = "", remarksFlag = "", unitId = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getRemarksFlag() {
        return remarksFlag;
    }

    public String getUnitId() {
        return unitId;
    }
}
