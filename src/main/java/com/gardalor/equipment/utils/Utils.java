package com.gardalor.equipment.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class Utils {
    /** Removes the fragments the system restored, so the activity can add its own again. */
    public static void clearAllFragments(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != null) {
                ft.remove(f);
            }
        }
        ft.commitNowAllowingStateLoss();
    }
}
