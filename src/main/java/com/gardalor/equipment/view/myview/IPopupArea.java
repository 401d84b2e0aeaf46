package com.gardalor.equipment.view.myview;

/**
 * 描述：获取popup窗口选中条目id
 */
public interface IPopupArea {
    /**
     * 设置选中的区域id
     * @param id    id
     * @param area  area
     */
    void setAreaId(String id, String area);
}
