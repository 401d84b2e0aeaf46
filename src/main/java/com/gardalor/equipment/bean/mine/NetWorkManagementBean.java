/*
 * Describes one network device entry, reading identifiers and names with fallbacks between
 * alternative fields and turning the type code into a display name.
 */
package com.gardalor.equipment.bean.mine;

public class NetWorkManagementBean {
    private String littleId,status,sn,name,remarks,type,isBand,ip;
    private String equipmentId,used,deviceSn,sensorNum;

    /**
     * Returns littleId, which has no setter here and also backs getEquipmentId.
     */
    public String getId() {
        return littleId;
    }

    public String getStatus() {
        // A fixed label is returned while status is null.
        return status==null?"未知":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSn() {
        // Falls back to deviceSn when sn is null.
        return sn==null?deviceSn:sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRemarks() {
        // Falls back to name when remarks is null.
        return remarks==null?name:remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        // Calling equals on the literal keeps a null type safe here: codes "3", "1" and "2" get
        // fixed names, and any other value, null included, is returned unchanged.
        if ("3".equals(type)){
            return "小小黑";
        }else if ("1".equals(type)){
            return "小黑";
        }else if ("2".equals(type)){
            return "小白";
        }else{
            return type;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsBand() {
        return isBand;
    }

    public void setIsBand(String isBand) {
        this.isBand = isBand;
    }

    public String getEquipmentId() {
        // Falls back to littleId, the same value getId returns.
        return equipmentId==null?littleId:equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSensorNum() {
        return sensorNum;
    }

    public void setSensorNum(String sensorNum) {
        this.sensorNum = sensorNum;
    }
}
