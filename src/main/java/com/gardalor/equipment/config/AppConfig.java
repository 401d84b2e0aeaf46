package com.gardalor.equipment.config;

/**
 * Settings handed out by the server's getInfo at start-up ("" until then).
 */
public class AppConfig {
    public static String cameraAccount = "";
    public static String cameraPassword = "";
    public static String wsdlUrl = "";
    public static String pictureUrl = "";
    public static String serviceUrl = "";
    public static String aboutUrl = "";
    public static String lawUrl = "";
}
