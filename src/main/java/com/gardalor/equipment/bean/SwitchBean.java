package com.gardalor.equipment.bean;

/**
 * One monitoring switch, listed by SwitchAdapter.
 */
public class SwitchBean {
    private String name;

    public String getName() {
        return name;
    }
}
