/*
 * Read-only holder of id, name, mobile and address; no field has a default, so each getter returns
 * null when its value is absent.
 */
package com.gardalor.equipment.bean;

/**
 * Customer of a scanned customer code (getCustomerInfo).
 */
public class UsersBean {
    private String id;
    private String name;
    private String mobile;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
