package com.gardalor.equipment.bean.mine;

/**
 * Installation team member to be rated: remarks 0 none, 1 专业, 2 好, 3 差.
 */
public class TeamBean {
    private String id;
    private String name;
    private int remarks;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRemarks() {
        return remarks;
    }

    public void setRemarks(int remarks) {
        this.remarks = remarks;
    }
}
