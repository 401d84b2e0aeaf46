/*
 * Dictionary entry with a selection flag; getId and setId read and write the value field, getName
 * and setName the label field.
 */
package com.gardalor.equipment.bean.main;

public class DictBean {

    private String value;
    private String label;
    private boolean isSelected;

    public String getId() {
        return value;
    }

    public void setId(String id) {
        this.value = id;
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        this.label = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
