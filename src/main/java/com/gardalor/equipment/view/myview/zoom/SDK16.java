package com.gardalor.equipment.view.myview.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * SDK 16+ only
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    // Intentionally does nothing
    public static void postOnAnimation(View view, Runnable runnable) {
    }
}
