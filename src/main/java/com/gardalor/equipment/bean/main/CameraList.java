package com.gardalor.equipment.bean.main;

/**
 * One camera of getCameraList. loginStatus 1 is online, any other value offline.
 */
public class CameraList {
    private String cameraId, mpId, name, mpName;
    private int loginStatus;

    public String getCameraId() {
        return cameraId;
    }

    public String getMpId() {
        return mpId;
    }

    public String getName() {
        return name;
    }

    public String getMpName() {
        return mpName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
