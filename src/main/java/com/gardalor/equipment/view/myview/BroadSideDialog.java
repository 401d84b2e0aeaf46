/*
 * Builds a full-height side panel dialog on the left edge, whose exit button asks for confirmation
 * before logging out. The constructor sets up the window first and then wires btn_exit. Confirming
 * overwrites the stored login fields with the string "null", restores the reminder preferences to
 * their defaults, returns to MainActivity and closes the panel. Cancelling closes only the
 * confirmation box. Back or a touch outside dismisses the panel.
 */
package com.gardalor.equipment.view.myview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.MySharedPreference;

/**
 * 侧边dialog
 */
public class BroadSideDialog extends Dialog {

    RelativeLayout btnExit;
    /**
     * Refers to this dialog; the confirm listener uses it to close the panel after logging out.
     */
    BroadSideDialog currentDialog = this;

    public BroadSideDialog(Activity currentActivity) {
        super(currentActivity, R.style.side_style);
        // Must come before setContentView, because Android rejects requesting a window feature
        // once content has been added.
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.mybroadside_view);
        final Window window = currentDialog.getWindow();
        window.setWindowAnimations(R.style.side_style);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Content width with full height, anchored to the left, makes the dialog sit as a panel
        // along the screen's left edge.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.LEFT;
        window.setAttributes(wl);
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        // The lookup works only after setContentView above; before it there is no layout to
        // search.
        btnExit = findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(currentActivity)
                        .setTitle("提示")
                        .setMessage("您确定要退出登录吗？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    //点击确定按钮事件
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 清除登录信息并恢复默认提醒设置
                                        MySharedPreference.save("access_token", "null", currentActivity.getApplicationContext());
                                        // Like access_token above, each login key gets the string
                                        // "null" rather than being removed. MsgFragment compares
                                        // access_token against this same string.
                                        MySharedPreference.save("refresh_token", "null", currentActivity.getApplicationContext());
                                        MySharedPreference.save("token_type", "null", currentActivity.getApplicationContext());
                                        MySharedPreference.save("expires_in", "null", currentActivity.getApplicationContext());
                                        MySharedPreference.save("username", "null", currentActivity.getApplicationContext());
                                        MySharedPreference.save("userimg", "null", currentActivity.getApplicationContext());
                                        MySharedPreference.save("equipmentId","null",currentActivity.getApplicationContext());
                                        MySharedPreference.save("equipmentType","null",currentActivity.getApplicationContext());


                                        // Reminder settings return to their defaults: ringname
                                        // gets the system tone label, tishi and zhengdong are set
                                        // to "1", and ring is set to 0.
                                        MySharedPreference.save("ringname", "系统提示音", currentActivity.getApplicationContext());
                                        MySharedPreference.save("tishi", "1", currentActivity.getApplicationContext());
                                        MySharedPreference.save("zhengdong", "1", currentActivity.getApplicationContext());
                                        MySharedPreference.saveInt("ring", 0, currentActivity.getApplicationContext());


                                        Intent intent = new Intent(currentActivity, MainActivity.class);
                                        // CLEAR_TOP finishes any activities above an existing
                                        // MainActivity in the task, so the user lands back on it
                                        // after logout.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        currentActivity.startActivity(intent);
                                        // Closes the side panel itself; the confirmation box
                                        // closes on its own after a button press.
                                        currentDialog.cancel();
                                    }

                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Closes only the confirmation, so the side panel stays
                                        // open.
                                        dialog.cancel();
                                    }
                                })
                        .show();
            }
        });
    }


}
