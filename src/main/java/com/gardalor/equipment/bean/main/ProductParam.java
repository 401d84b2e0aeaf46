package com.gardalor.equipment.bean.main;

/**
 * One product parameter row of the anti-counterfeit check (name and value).
 */
public class ProductParam {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
