/*
 * Two callbacks from MyDialog, each passed the pressed button as a View.
 */
package com.gardalor.equipment.commom;

import android.view.View;

public interface MyDialogOnClick {
    void sureOnClick(View v);

    void cancleOnClick(View v);
}
