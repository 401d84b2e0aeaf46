package com.gardalor.equipment.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar text colour. Returns 0 where the mode could not be set, so the caller paints its
 * title strip instead.
 */
public class StatusBarUtil {
    public static int StatusBarLightMode(Activity activity) {
        return setMode(activity, true);
    }

    public static int StatusBarDarkMode(Activity activity) {
        return setMode(activity, false);
    }

    private static int setMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 3;
    }
}
