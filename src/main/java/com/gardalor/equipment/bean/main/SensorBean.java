/*
 * Holds one sensor's data for display and alarm settings, with getters that fill gaps in what was
 * received. Several getters fall back to a sibling field or a fixed default when a field is null,
 * so callers get a value from whichever alternative field was filled. Integer status and
 * connection codes are turned into display labels. The lower and upper bounds are clamped against
 * default bounds when read. Static checks test numeric strings against fixed inclusive ranges, and
 * equals and hashCode both key on sensorCode.
 */
package com.gardalor.equipment.bean.main;

import com.gardalor.equipment.MyApplication;
import com.gardalor.equipment.utils.Tools;

import java.io.Serializable;
import java.util.List;

public class SensorBean implements Serializable {
    public static final String YAN_WU = "1";
    public static final String POWER_41 = "2";
    public static final String POWER_ARCM_300_J1 = "3";
    public static final String KE_RAN = "4";
    public static final String POWER_ARCM_300_J4 = "5";


    public static final String WEN_DU = "7";

    /**
     * Inclusive bounds: checkLimit accepts 60..100 and checkElectLimit accepts 300..450, while
     * checkPowerLimit uses only an upper bound of 100.
     */
    public static final int POWER_ARCM_300_J4_LIMIT = 60;
    public static final int POWER_ARCM_300_J4_LIMIT_MAX = 100;
    public static final int POWER_ARCM_300_J4_LIMIT_ELECT = 300;
    public static final int POWER_ARCM_300_J4_LIMIT_ELECT_MAX = 450;
    public static final int POWER_ARCM_300_J4_LIMIT_POWER = 100;

    /**
     * Several of these are alternatives read as fallbacks: baseId falls back to id, sn to
     * serialNo, and remark to name and then sensorName.
     */
    private String id,localtion,sensorCode,sensorName,sn,remark,sensorId,baseId,name;
    private String curVal,statusStr,shortName,threshold;
    private PowerArcm300 powerArcm300;

    /**
     * Starts as an empty string, not null, so getPushStatus returns "" until a value is set.
     */
    private String pushStatus = "";

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    /**
     * The default status 0 reads as the unknown label and makes isConnect false; the default
     * connType 0 reads as "lora".
     */
    private int connType,status=0;
    private String triggerVal,sensorUnit,battery,path,typeName;
    private AlarmDataBean sensorDate;
    private String sensorType;
    private String iconId,icon,sensorIcon,condition;
    private boolean nbSensor;
    private String serialNo;
    private int upperNum;
    private String electricity;
    private int lowerNum,warnType;
    private List<SensorThreshold> thresholdList;
    /**
     * These act as the floor for lowerNum and as the replacement for an upperNum that falls below
     * the effective lower bound.
     */
    private int defaultUpperNum,defaultLowerNum;
    private int showIndex;

    public String getTypeName() {
        // When no typeName was set, a name is looked up from sensorType through the application
        // context, so MyApplication's instance must be available.
        return typeName==null? Tools.getSensorTypeName(MyApplication.getInstance().getApplicationContext(),sensorType):typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBaseId() {
        return baseId==null? id:baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public boolean isNbSensor() {
        return nbSensor;
    }

    public void setNbSensor(boolean nbSensor) {
        this.nbSensor = nbSensor;
    }

    public List<SensorThreshold> getThresholdList() {
        return thresholdList;
    }

    public void setThresholdList(List<SensorThreshold> thresholdList) {
        this.thresholdList = thresholdList;
    }

    /**
     * Code 1 is "NB", 2 is "zigBee" and 3 is "485"; any other value, including the default 0,
     * reads as "lora".
     */
    public String getConnType() {
        if (connType==1){
            return "NB";
        }else if (connType==2){
            return "zigBee";
        }else if (connType==3){
            return "485";
        }else{
            return "lora";
        }
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    /**
     * The label comes only from status (1 online, 2 offline, 3 alarm, anything else unknown); the
     * value passed to setStatusStr is not returned here.
     */
    public String getStatusStr() {
        if (status==1){
            return "在线";
        }else if (status==2){
            return "离线";
        }else if (status==3){
            return "报警";
        }else{
            return "未知";
        }
    }

    /**
     * An alarm (3) still counts as connected, like online (1); offline (2), 0 and any other code
     * do not.
     */
    public boolean isConnect(){
        if (status==1||status==3){
            return true;
        }else{
            return false;
        }
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public PowerArcm300 getPowerArcm300() {
        // Created lazily and kept, so this never returns null and changes made to the returned
        // object stay with this bean.
        if (powerArcm300==null){
            powerArcm300 = new PowerArcm300();
        }
        return powerArcm300;
    }

    public void setPowerArcm300(PowerArcm300 powerArcm300) {
        this.powerArcm300 = powerArcm300;
    }

    public String getCurValue(){
        // Appends "℃" to the reading's value; when no reading is attached, a fixed placeholder
        // text is returned instead.
        return sensorDate==null?"暂未获取":sensorDate.getValue()+"℃";
    }

    public String getValueDate(){
        return sensorDate==null?"":sensorDate.getHappenTimeAll();
    }

    public String getThreshold() {
        // Reads "60" while no threshold has been stored.
        return threshold==null?"60":threshold;
    }

    public String getPath() {
        return path==null?"":path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public String getIconId() {
        return iconId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDefaultUpperNum() {
        return defaultUpperNum;
    }

    public void setDefaultUpperNum(int defaultUpperNum) {
        this.defaultUpperNum = defaultUpperNum;
    }

    public int getDefaultLowerNum() {
        return defaultLowerNum;
    }

    public void setDefaultLowerNum(int defaultLowerNum) {
        this.defaultLowerNum = defaultLowerNum;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSensorIcon() {
        // Falls back to the path field itself, not getPath(), so this can still return null when
        // both are unset.
        return sensorIcon==null?path:sensorIcon;
    }

    public void setSensorIcon(String sensorIcon) {
        this.sensorIcon = sensorIcon;
    }

    public int getLowerNum() {
        // Never below defaultLowerNum: with lowerNum 5 and defaultLowerNum 10, this returns 10.
        return lowerNum<defaultLowerNum?defaultLowerNum:lowerNum;
    }

    public void setLowerNum(int lowerNum) {
        this.lowerNum = lowerNum;
    }

    public String getSensorCode() {
        return sensorCode;
    }

    public void setSensorCode(String sensorCode) {
        this.sensorCode = sensorCode;
    }

    public String getSensorName() {
        // With no sensorName, this uses getTypeName(), which may in turn look the name up from
        // sensorType.
        return sensorName==null?getTypeName():sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSn() {
        return sn==null?serialNo:sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRemark() {
        // Tries remark, then name, then the sensorName field, then ""; it reads the sensorName
        // field directly, so no type-name lookup happens.
        return remark==null?name==null?sensorName==null?"":sensorName:name:remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getCurVal() {
        return curVal==null?"":curVal;
    }

    public void setCurVal(String curVal) {
        this.curVal = curVal;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTriggerVal() {
        return triggerVal;
    }

    public void setTriggerVal(String triggerVal) {
        this.triggerVal = triggerVal;
    }

    public String getSensorUnit() {
        return sensorUnit==null?"":sensorUnit;
    }

    public void setSensorUnit(String sensorUnit) {
        this.sensorUnit = sensorUnit;
    }

    public String getBattery() {
        // Falls back to electricity when battery is null.
        return battery==null?electricity:battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public int getWarnType() {
        return warnType;
    }

    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    public int getUpperNum() {
        // Stores its result back into upperNum. Example: with defaultLowerNum 10 and
        // defaultUpperNum 50, an upperNum of 20 stays 20; an upperNum of 8 is below the effective
        // lower bound 10, so it is replaced by 50 and kept as 50 on later calls.
        return upperNum = upperNum<getLowerNum()?defaultUpperNum:upperNum;
    }

    public void setUpperNum(int upperNum) {
        this.upperNum = upperNum;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj==null){
            return false;
        }else {
            // Equal when both are SensorBeans with equal sensorCode; in every other case the
            // result is Object identity via super.equals.
            if (getClass().equals(obj.getClass())){
                SensorBean other = (SensorBean) obj;

                if (getSensorCode().equals(other.getSensorCode())){
                    return true;
                }else{
                    return super.equals(obj);
                }

            }else{
                return super.equals(obj);
            }

        }
    }

    /** From sensorCode, as equals does. */
    @Override
    public int hashCode() {
        return getSensorCode() == null ? 0 : getSensorCode().hashCode();
    }

    public static boolean checkLimit(String in){
        // Both ends are inclusive: "60" and "100" pass, "59" fails. Integer.parseInt throws
        // NumberFormatException for null or non-numeric input.
        if (Integer.parseInt(in)>=POWER_ARCM_300_J4_LIMIT&&Integer.parseInt(in)<=POWER_ARCM_300_J4_LIMIT_MAX){
            return true;
        }else{
            return false;
        }
    }

    public static boolean checkElectLimit(String in){
        // "300" and "450" pass, "451" fails; non-numeric input throws as in checkLimit.
        if (Integer.parseInt(in)>=POWER_ARCM_300_J4_LIMIT_ELECT&&Integer.parseInt(in)<=POWER_ARCM_300_J4_LIMIT_ELECT_MAX){
            return true;
        }else{
            return false;
        }
    }

    public static boolean checkPowerLimit(String in){
        // Only an upper bound is checked, so "100" and "-5" both pass and "101" fails.
        if (Integer.parseInt(in)<=POWER_ARCM_300_J4_LIMIT_POWER){
            return true;
        }else{
            return false;
        }
    }
}
