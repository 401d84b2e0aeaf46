/*
 * The four-argument constructor sets equipmentId, sn, name and remarks; the empty constructor
 * leaves all four null. No setters exist, so a built instance is read-only to other code.
 */
package com.gardalor.equipment.bean.main;

/**
 * A gateway as the home tab's header shows it.
 */
public class Equipment {
    private String equipmentId, sn, name, remarks;

    public Equipment() {
    }

    public Equipment(String equipmentId, String sn, String name, String remarks) {
        this.equipmentId = equipmentId;
        this.sn = sn;
        this.name = name;
        this.remarks = remarks;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }
}
