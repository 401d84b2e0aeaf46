package com.gardalor.equipment.bean.main;

import java.util.List;

/**
 * A division of a property unit with its sub-divisions; the root is the unit.
 */
public class HoseAreaBean {
    private String id, name;
    private List<HoseAreaBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<HoseAreaBean> getChildren() {
        return children;
    }
}
