/*
 * Splash screen that seeds default preferences, starts push services and, after a delay, opens
 * either the first-run screen or the main screen. onCreate records whether this is the first run
 * and schedules a delayed message. The handler then calls goHome, which on Android 6.0 and later
 * may first request the phone-state permission and leave navigation to onRequestPermissionsResult.
 * Whether that permission is granted or refused, the same first-run flag picks the destination.
 */
package com.gardalor.equipment.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.DeleFileService;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.utils.StatusBarUtil;

public class StartActivity extends AppCompatActivity {
    private ImageView mImageView;
    private Bitmap bitmap;
    StartActivity activity=this;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    boolean isFirstIn = false;
    /**
     * Delay before navigation in milliseconds; shortened to 1500 on first run.
     */
    private long SPLASH_DELAY_MILLIS = 3000;

    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    @BindView(R.id.v_title_color)     View vTitleColor;


    /**
     * Both message kinds lead to goHome; only GO_HOME is ever sent, from init.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goHome();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Request code that doNext matches to recognise the permission reply.
     */
    int READ_PHONE_STATE_OK = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Push is initialised and resumed on every launch, and paused and resumed with this
        // activity in onPause and onResume.
        JPushInterface.init(this);
        JPushInterface.resumePush(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A return of 0 from StatusBarDarkMode makes the status-bar spacer use the title colour.
        int title_type = StatusBarUtil.StatusBarDarkMode(this);
        if (title_type == 0) {
            vTitleColor.setBackgroundColor(getResources().getColor(R.color.bg_title));
        }
        MySharedPreference.save("nowFragment", "", this);
        // A single space is the "unset" sentinel, so each default is written only when no value
        // exists and stored values are never overwritten.
        String camera = MySharedPreference.get("P_camera", " ", this.getApplicationContext());
        if (camera.equals(" ")) {
            MySharedPreference.save("P_camera", "0", this.getApplicationContext());
        }
        String zhengdong = MySharedPreference.get("zhengdong", " ", this.getApplicationContext());
        if (zhengdong.equals(" ")) {
            MySharedPreference.save("zhengdong", "1", this.getApplicationContext());//震动开启
        }
        String tishi = MySharedPreference.get("tishi", " ", this.getApplicationContext());
        if (tishi.equals(" ")) {
            MySharedPreference.save("tishi", "1", this.getApplicationContext());//提示开启
        }
        // A missing first_apk reads as "0". It is set to "1" at once, so only the first launch
        // counts as first run, even if the app closes before navigating.
        String first_apk = MySharedPreference.get("first_apk", "0", this.getApplicationContext());
        if (first_apk.equals("0")) {
            isFirstIn = true;
            MySharedPreference.save("first_apk", "1", this.getApplicationContext());//不是第一次运行了
            SPLASH_DELAY_MILLIS = 1500;
            Intent intent = new Intent(StartActivity.this, DeleFileService.class);
            startService(intent);
        }
        // When this activity is not the task root it finishes without scheduling navigation,
        // although the preference bookkeeping above has already run.
        if (!this.isTaskRoot()) { //判断该Activity是不是任务空间的源Activity
            finish();
        } else {
            init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());
    }

    private void init() {
        mhandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
    }

    private void goHome() {
        // SDK above LOLLIPOP_MR1 means API 23 or later, where dangerous permissions must be
        // requested at runtime.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//android6.0 危险权限申请 读取手机状态
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // In this branch nothing navigates yet; doNext does it once the permission dialog
                // answers.
                MyToast.makeText(activity, "若拒绝该权限将会影响摄像头部分功能使用");
                    ActivityCompat.requestPermissions(activity,
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE
                            }
                            ,
                            READ_PHONE_STATE_OK);
                // The flag is saved as soon as the request is made, not when it is granted.
                MySharedPreference.save("READ_PHONE_STATE", "1", activity);
            } else {
                if (isFirstIn) {
                    Intent intent = new Intent(this, HelloActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            if (isFirstIn) {
                Intent intent = new Intent(this, HelloActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Acts only on the READ_PHONE_STATE_OK request; any other request code leaves the splash open.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == READ_PHONE_STATE_OK) {
            // The grant result changes nothing; granted and refused both continue to the same
            // destination.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            if (isFirstIn) {
                Intent intent = new Intent(this, HelloActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }


}
