// Plain stand-in for the android-zxingLibrary camera scanner host (com.uuzuche.lib_zxing): setup call, nothing to set up here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
