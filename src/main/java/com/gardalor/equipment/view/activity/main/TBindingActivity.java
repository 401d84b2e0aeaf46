/*
 * Shows the result screen after a device is bound, then sends the user on to the next step. init
 * reads the equipmentId, type and, for some types, sn extras from the launching intent. It then
 * either sets the image and message itself or asks the server, through checkSensor, to supply
 * them. The type stays in a field, and onClick uses it to pick which activity the second button
 * and the back icon open and which extras they carry. Every path that starts another activity also
 * finishes this one.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TBindingActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.btn_2)
    Button btn2;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.tv_title_type)
    TextView tvTitleType;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.activity_login_success)
    LinearLayout activityLoginSuccess;
    ImageView iv_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_tbinding;
    }

    /**
     * Both are filled from the launching intent in init; type picks the content shown in init and
     * the destination in onClick.
     */
    String type = "",equipmentId = "";
    @Override
    public void init() {
        setViewTitleC();
        iv_type = findViewById(R.id.iv_type);
        equipmentId = getIntent().getStringExtra("equipmentId");
        type = getIntent().getStringExtra("type");
        tvTitle.setText("绑定成功");
        llTitle.setBackgroundResource(R.color.title_backg);

        // Types 11, 12 and 13 leave the image and text to the server reply for the sn extra. Types
        // 14 and 15 show the default sensor image and a fixed message, and any other value, such
        // as 21, shows the monitor image and message.
        if (type.equals("11") || type.equals("12") || type.equals("13")) {
            String sn = getIntent().getStringExtra("sn");
            checkSensor(sn);
        } else if (type.equals("14")||type.equals("15")) {
            iv_type.setImageResource(R.mipmap.cgqmoren);
            tvContent.setText("该传感器设备已成功绑定，\n" +
                    "可随时查看设备信息");
        }else {
            iv_type.setImageResource(R.mipmap.jkq);
            tvContent.setText("该设备监控器已成功绑定，\n" +
                    "可随时查看设备信息");
        }
    }

    @OnClick({R.id.iv_l, R.id.btn_1, R.id.btn_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_2:
                // Types 11, 14, 21 and 23 open SaoYiSaoActivity with type "2"; 12, 15, 22 and 24
                // open WDeviceActivity; 13 opens SeacherActivity with the id under deviceId. Types
                // 14, 15, 23 and 24 send an empty equipmentId. For example, type "22" opens
                // WDeviceActivity with equipmentId and leixing "jkq". A type matching none of
                // these does nothing, and the screen stays open.
                if (type.equals("11")){
                    Intent intent1 = new Intent(activity, SaoYiSaoActivity.class);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("equipmentId", equipmentId);
                    intent1.putExtra("leixing", "cgq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("21")){
                    Intent intent1 = new Intent(activity, SaoYiSaoActivity.class);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("equipmentId", equipmentId);
                    intent1.putExtra("leixing", "jkq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("12")){
                    Intent intent1 = new Intent(activity, WDeviceActivity.class);
                    intent1.putExtra("equipmentId", equipmentId);
                    intent1.putExtra("leixing", "cgq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("22")){
                    Intent intent1 = new Intent(activity, WDeviceActivity.class);
                    intent1.putExtra("equipmentId", equipmentId);
                    intent1.putExtra("leixing", "jkq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("13")) {
                    Intent intent1 = new Intent(activity, SeacherActivity.class);
                    intent1.putExtra("deviceId", equipmentId);
                    startActivity(intent1);
                    finish();
                }else if (type.equals("14")){
                    Intent intent1 = new Intent(activity, SaoYiSaoActivity.class);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("equipmentId", "");
                    intent1.putExtra("leixing", "likecgq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("15")){
                    Intent intent1 = new Intent(activity, WDeviceActivity.class);
                    intent1.putExtra("equipmentId", "");
                    intent1.putExtra("leixing", "likecgq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("23")){
                    Intent intent1 = new Intent(activity, SaoYiSaoActivity.class);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("equipmentId", "");
                    intent1.putExtra("leixing", "likejkq");
                    startActivity(intent1);
                    finish();
                }else if (type.equals("24")){
                    Intent intent1 = new Intent(activity, WDeviceActivity.class);
                    intent1.putExtra("equipmentId", "");
                    intent1.putExtra("leixing", "likejkq");
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.iv_l:
                // Type 13 goes to SeacherActivity with deviceId, the same as its btn_2 path; every
                // other type just closes the screen.
                if (type.equals("13")) {
                    Intent intent1 = new Intent(activity, SeacherActivity.class);

                    intent1.putExtra("deviceId", equipmentId);
                    startActivity(intent1);
                    finish();
                } else finish();
                break;
        }
    }

    /**
     * Posts the serial number to checkSensor. On code 200 it loads AppConfig.pictureUrl + data.icon into iv_type, with
     * the default sensor image as fallback, and puts the sensor name into the text.
     */
    public void checkSensor(final String sn) {
        OkHttpUtils.post().url(AppHttpConfig.checkSensor)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("sn", sn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A failure whose text contains "401" gets its own toast, and every other
                        // failure shows the server-busy message. Either way tvContent keeps the
                        // layout's text, since init sets none for these types.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("saoyisao", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply carrying error_description is shown as a toast and stops
                            // before the code check.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                                return;
                            }

                            // getString returns the code as text whether it arrives as a number or
                            // a string, so both match "200". Any other code changes nothing on
                            // screen.
                            if (jsonObject.getString("code").equals("200")) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                Glide.with(activity).load(AppConfig.pictureUrl + data.getString("icon")).error(R.mipmap.cgqmoren).into(iv_type);
                               // Without sensorName, the message is built with no name before the
                               // success phrase.
                               if (data.has("sensorName")){
                                   tvContent.setText("该设备" + data.getString("sensorName") +
                                           "已成功绑定，\n" +
                                           "可随时查看设备信息");}
                               else {
                                   tvContent.setText("该设备" +
                                           "已成功绑定，\n" +
                                           "可随时查看设备信息");
                               }


                            }

                        } catch (JSONException e) {
                            // A malformed reply, or a 200 reply without data or icon, ends here
                            // and is only logged; the views keep what was already set.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
