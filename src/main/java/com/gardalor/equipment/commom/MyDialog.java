/*
 * Builds an AlertDialog whose constructor sets an optional icon, a title and a message, and ties
 * the positive and negative buttons to one MyDialogOnClick. Each handler fetches the pressed
 * Button with getButton(which) and hands it to the callback as a View. The constructor does not
 * show the dialog; showing it is left to the caller.
 */
package com.gardalor.equipment.commom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog: "确定" calls sureOnClick, "取消" cancleOnClick; either closes it. icon is a
 * drawable id, or -1 for none.
 */
public class MyDialog extends AlertDialog {
    public MyDialog(Context context, int icon, String title, String message, final MyDialogOnClick onClick) {
        super(context);
        if (icon != -1) {
            setIcon(icon);
        }
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClick.sureOnClick(getButton(which));
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClick.cancleOnClick(getButton(which));
            }
        });
    }
}
