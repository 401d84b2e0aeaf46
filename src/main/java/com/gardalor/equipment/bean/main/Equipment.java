package com.gardalor.equipment.bean.main;

/**
 * A gateway as the home tab's header shows it.
 */
public class Equipment {
    private String equipmentId, sn, name, remarks;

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
