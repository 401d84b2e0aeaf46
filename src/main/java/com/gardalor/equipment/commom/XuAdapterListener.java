package com.gardalor.equipment.commom;

/**
 * What XuAdapter asks of its owner: the item count, binding of a shown row, and row taps.
 */
public interface XuAdapterListener {
    int getNumber();

    void onShow(int position, Object tag);

    void onClick(int position);
}
