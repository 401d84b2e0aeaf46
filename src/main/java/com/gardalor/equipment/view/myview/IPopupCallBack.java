package com.gardalor.equipment.view.myview;

/**
 * Called by a popup when its action is done, so the owner reloads.
 */
public interface IPopupCallBack {
    void popupCallBack();
}
