/*
 * Lets the user switch three alarm options and pick a tone. init reads the stored "zhengdong" and
 * "tishi" values from MySharedPreference, where "0" means off and anything else on, and copies
 * them into the boolean flags and the icon_kai/icon_guan switch icons; it also shows the stored
 * "ringname". onViewClicked flips a flag and swaps its icon, and for tishi and zhengdong writes
 * "1" or "0" back, so the next init restores the same state. The voice flag is never stored and is
 * set on in every init. The tone row opens MusicActivity, and onActivityResult shows the name it
 * returns.
 */
package com.gardalor.equipment.view.activity.mine.system;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * 警报管理
 */

public class AlarmManagementActivity extends AActivity {

    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_yuyin)
    ImageView ivYuyin;
    @BindView(R.id.lay_yuyin)
    LinearLayout layYuyin;
    @BindView(R.id.iv_tishi)
    ImageView ivTishi;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.lay_tishi)
    LinearLayout layTishi;
    @BindView(R.id.iv_zhendong)
    ImageView ivZhendong;

    /**
     * Request code sent with the VIBRATE permission request.
     */
    int VIBRATE_OK = 10000;
    /**
     * In-memory state of each switch; each click branch reads its flag to decide which way to
     * toggle.
     */
    boolean isYuyin = false;
    boolean isTishi = false;
    boolean isZhendong = false;

    /**
     * Raw stored strings, compared against "0" only in init.
     */
    String zhengdong = "0";
    String tishi = "0";
    private Vibrator vibrator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int setlayout() {
        return R.layout.activity_alarm_management;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("警报管理");
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        // Only the flag is set here; the voice icon and row keep whatever look the layout gives
        // them until the first tap.
        isYuyin = true;
        zhengdong = MySharedPreference.get("zhengdong", "0", getApplicationContext());
        tishi = MySharedPreference.get("tishi", "0", getApplicationContext());
        if (zhengdong.equals("0")) {
            isZhendong = false;
            ivZhendong.setImageResource(R.mipmap.icon_guan);
        } else {
            isZhendong = true;
            ivZhendong.setImageResource(R.mipmap.icon_kai);
        }


        if (tishi.equals("0")) {
            isTishi = false;
            ivTishi.setImageResource(R.mipmap.icon_guan);
            // The tone row is hidden only when the option is off; when it is on, its visibility is
            // left as the layout declares.
            layTishi.setVisibility(View.GONE);
        } else {
            isTishi = true;
            ivTishi.setImageResource(R.mipmap.icon_kai);
        }

        // Falls back to "系统提示音" when no tone name has been stored yet.
        tvTishi.setText(MySharedPreference.get("ringname", "系统提示音", getApplication()) + "");

        // Used by the vibration switch to cancel or play a test pattern.
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

    }

    @OnClick({R.id.iv_yuyin, R.id.lay_yuyin, R.id.iv_tishi, R.id.lay_tishi, R.id.iv_zhendong})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_yuyin:
                // SelectListActivity is started with extra "type" = 1 and no result is expected.
                Intent intent = new Intent(getApplicationContext(), SelectListActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);

                break;
            case R.id.lay_tishi:
                Intent intent1 = new Intent(getApplicationContext(), MusicActivity.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent1, 1);
                break;
            case R.id.iv_yuyin:
                // The voice switch changes only the icon and row visibility; nothing is saved.
                if (isYuyin) {
                    isYuyin = false;
                    ivYuyin.setImageResource(R.mipmap.icon_guan);
                    layYuyin.setVisibility(View.GONE);
                } else {
                    isYuyin = true;
                    ivYuyin.setImageResource(R.mipmap.icon_kai);
                    layYuyin.setVisibility(View.VISIBLE);
                }
                break;
            //自定义提示音
            case R.id.iv_tishi:
                if (isTishi) {
                    isTishi = false;
                    ivTishi.setImageResource(R.mipmap.icon_guan);
                    layTishi.setVisibility(View.GONE);
                    MySharedPreference.save("tishi", "0", getApplicationContext());
                } else {
                    isTishi = true;
                    ivTishi.setImageResource(R.mipmap.icon_kai);
                    layTishi.setVisibility(View.VISIBLE);
                    MySharedPreference.save("tishi", "1", getApplicationContext());
                }

                break;

            //震动
            case R.id.iv_zhendong:
                if (isZhendong) {
                    isZhendong = false;
                    ivZhendong.setImageResource(R.mipmap.icon_guan);
                    // cancel is called only when the device reports vibrator hardware.
                    if (vibrator.hasVibrator()){
                        vibrator.cancel();
                    }
                    MySharedPreference.save("zhengdong", "0", getApplicationContext());
                } else {
                    // Above API 22 (LOLLIPOP_MR1), VIBRATE is checked first; if it is not granted,
                    // only the request is made, and the flag, icon and stored value stay off, so
                    // the user has to tap again.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE)
                                != PackageManager.PERMISSION_GRANTED) {
                            Log.i("Network", "先判断有没有权限 ，没有就在这里进行权限的申请");
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.VIBRATE}, VIBRATE_OK);
                        } else {
                            //已经获取到振动权限
                            vibrator.vibrate(new long[] {1000, 10, 100, 1000}, -1);
                            // The switch is turned on and saved only after the test vibration has
                            // been started.
                            isZhendong = true;
                            ivZhendong.setImageResource(R.mipmap.icon_kai);
                            MySharedPreference.save("zhengdong", "1", getApplicationContext());
                        }
                    }else {
                        // Pattern: wait 1000 ms, vibrate 10 ms, pause 100 ms, vibrate 1000 ms; -1
                        // plays it once with no repeat. This is the same pattern as the
                        // permission-granted branch.
                        vibrator.vibrate(new long[] {1000, 10, 100, 1000}, -1);
                        isZhendong = true;
                        ivZhendong.setImageResource(R.mipmap.icon_kai);
                        MySharedPreference.save("zhengdong", "1", getApplicationContext());
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label changes only for request 1 with RESULT_OK and non-null data, so backing out of
        // the picker keeps the old name.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            tvTishi.setText(data.getStringExtra("data"));
        }

    }
}
