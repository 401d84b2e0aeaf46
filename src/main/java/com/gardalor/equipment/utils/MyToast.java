/*
 * Short toast on the application context, so no screen is held by it.
 */
package com.gardalor.equipment.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    /** Shows the text at once. */
    public static void makeText(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
