/*
 * Keeps every server endpoint as a mutable static String that init builds from one base address,
 * next to fixed client constants. The static initializer runs init once with the primary base.
 * resetUrls runs it again with the fallback, overwriting every endpoint together; Http_shop,
 * phoneRemindUrl and the constants sit outside init and keep their values. Code that copied a URL
 * into its own variable before resetUrls keeps the old address.
 */
package com.gardalor.equipment.config;

/**
 * Server endpoints, all built from one base: the system property "equipment.server", or after
 * resetUrls() the fallback "equipment.server.fallback".
 */
public class AppHttpConfig {
    public static final String client_id = "app";
    public static final String client_secret = "app";
    public static final String grant_type = "password";
    public static final String scope = "app";
    public static final String scanZenYouMeiCodeToken = "Bearer scan-code-service";

    /** Set by getInfo. */
    public static String Http_shop = "";
    public static String phoneRemindUrl = "";

    /**
     * After init this equals the base itself, and every endpoint below is this value followed by
     * its path.
     */
    public static String Http_url_power;
    /**
     * Java runs the static initializer before any of these can be read, so normal access never
     * sees them null.
     */
    public static String getInfo, token, sendSms, phonelogin, checkCode, register, resetPasswd, pushToken,
            getUserInfo, modifyUser, logout, upload, equipmentlist2, getScanCodeType, bindEquipment,
            getSensorCountByLittleSn, littleblack, getSensorCount, getSensorList, getCameraList,
            getFireextingCount, getFeList, unbindFe, unBindSensor, unbindCamera, getDictList,
            checkSensor, sensorbind, bindCamera, checkCameraSn, camerabind, sensorlist, getSensorInfo,
            bindSensor, bindNbSensor, checkNbSensorSn, getXxhDivision, scanZenYouMeiCode, checkFeDeviceSn,
            getFeDivision, febind, getCustomerInfo, bindUsersSensor, alarmReasonList, clearAlarm,
            curValueQuery, feview, getAlarmCount, getAlarmStatistics, getAllAlarmCount, getBreakAlarmCount,
            getCheckList, saveCheck, getPowerDataList, getSensorData, getSensorDetail, getSwitch,
            restoryFactory, savePowerInfo, updateFireextingInfo, updateNbSensor, msgTheme, msgThemeList,
            alarmMsgList, msgThemeRead, confirmAll, confirmAlarmMsg, opinionList, suggestion, getTeamList,
            saveAssessment;

    static {
        // System.getProperty returns the second argument when the property is unset, so a base is
        // always present. The base needs a trailing slash because init adds none: base "b/" plus
        // "token" gives "b/token", but "b" gives "btoken".
        init(System.getProperty("equipment.server", "https://server.example/"));
    }

    /** Switches every endpoint to the fallback server. */
    public static void resetUrls() {
        // Reads the fallback property on every call, so calling it twice gives the same result.
        // Requests already built from the old strings are unaffected.
        init(System.getProperty("equipment.server.fallback", "https://backup.server.example/"));
    }

    /**
     * Each field depends only on b, so the order of the assignments does not matter.
     */
    private static void init(String b) {
        Http_url_power = b;
        getInfo = b + "getInfo";
        token = b + "token";
        // sendSms, msgThemeList and confirmAlarmMsg alone end in a slash, so anything appended to
        // them becomes a new path segment.
        sendSms = b + "sendSms/";
        phonelogin = b + "phonelogin";
        checkCode = b + "checkCode";
        register = b + "register";
        resetPasswd = b + "resetPasswd";
        pushToken = b + "pushToken";
        getUserInfo = b + "getUserInfo";
        modifyUser = b + "modifyUser";
        logout = b + "logout";
        upload = b + "upload";
        equipmentlist2 = b + "equipmentlist2";
        getScanCodeType = b + "getScanCodeType";
        bindEquipment = b + "bindEquipment";
        getSensorCountByLittleSn = b + "getSensorCountByLittleSn";
        littleblack = b + "littleblack";
        getSensorCount = b + "getSensorCount";
        getSensorList = b + "getSensorList";
        getCameraList = b + "getCameraList";
        getFireextingCount = b + "getFireextingCount";
        getFeList = b + "getFeList";
        unbindFe = b + "unbindFe";
        unBindSensor = b + "unBindSensor";
        unbindCamera = b + "unbindCamera";
        getDictList = b + "getDictList";
        checkSensor = b + "checkSensor";
        sensorbind = b + "sensorbind";
        bindCamera = b + "bindCamera";
        checkCameraSn = b + "checkCameraSn";
        camerabind = b + "camerabind";
        sensorlist = b + "sensorlist";
        getSensorInfo = b + "getSensorInfo";
        bindSensor = b + "bindSensor";
        bindNbSensor = b + "bindNbSensor";
        checkNbSensorSn = b + "checkNbSensorSn";
        getXxhDivision = b + "getXxhDivision";
        scanZenYouMeiCode = b + "scanZenYouMeiCode";
        checkFeDeviceSn = b + "checkFeDeviceSn";
        getFeDivision = b + "getFeDivision";
        febind = b + "febind";
        getCustomerInfo = b + "getCustomerInfo";
        bindUsersSensor = b + "bindUsersSensor";
        alarmReasonList = b + "alarmReasonList";
        clearAlarm = b + "clearAlarm";
        curValueQuery = b + "curValueQuery";
        feview = b + "feview";
        getAlarmCount = b + "getAlarmCount";
        getAlarmStatistics = b + "getAlarmStatistics";
        getAllAlarmCount = b + "getAllAlarmCount";
        getBreakAlarmCount = b + "getBreakAlarmCount";
        getCheckList = b + "getCheckList";
        saveCheck = b + "saveCheck";
        getPowerDataList = b + "getPowerDataList";
        getSensorData = b + "getSensorData";
        getSensorDetail = b + "getSensorDetail";
        getSwitch = b + "getSwitch";
        restoryFactory = b + "restoryFactory";
        savePowerInfo = b + "savePowerInfo";
        updateFireextingInfo = b + "updateFireextingInfo";
        updateNbSensor = b + "updateNbSensor";
        msgTheme = b + "msgTheme";
        msgThemeList = b + "msgThemeList/";
        alarmMsgList = b + "alarmMsgList";
        msgThemeRead = b + "msgThemeRead";
        confirmAll = b + "confirmAll";
        confirmAlarmMsg = b + "confirmAlarmMsg/";
        opinionList = b + "opinionList";
        suggestion = b + "suggestion";
        getTeamList = b + "getTeamList";
        saveAssessment = b + "saveAssessment";
    }
}
