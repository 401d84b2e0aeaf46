package com.gardalor.equipment.videosdk.config;

public class DefaultConts {
    /** The app key the video platform knows this app by. */
    public static String AppKey = "equipment-android";
}
