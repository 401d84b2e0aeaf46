/*
 * Shows the latest readings of one electrical-fire monitoring sensor and opens per-quantity detail
 * screens from them. Every time the screen comes to the front, onResume calls getSensorData, which
 * GETs the sensor by the baseId taken from the launching Intent. On success it stores the parsed
 * PowerDataInfo in sensor and the device status in status, then setT, setE, setV and setP fill the
 * temperature, current, voltage and power-factor rows. onClick reads those same two fields to pack
 * Intent extras for the detail screens, so those taps do nothing until the first successful fetch.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.PowerDataInfo;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.main.eledata.AlarmAllCharts2Activity;
import com.gardalor.equipment.view.activity.main.eledata.EleDataEActivity;
import com.gardalor.equipment.view.activity.main.eledata.EleDataPActivity;
import com.gardalor.equipment.view.activity.main.eledata.EleDataTActivity;
import com.gardalor.equipment.view.activity.main.eledata.EleDataVActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each data row shows two views: a reading whose text and colour depend on a per-channel switch
 * flag, and a companion label whose text comes from the sensor's info record (the same getters
 * whose values onClick sends as the "line" extras).
 */
public class EleSensorDataActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.v_title_color)
    View v_title_color;
    /**
     * tv_el holds the leakage-current reading; tv_el1 to tv_el3 hold the labels for the three
     * phase currents shown in tv_e1 to tv_e3.
     */
    @BindView(R.id.tv_el)
    TextView tv_el;
    @BindView(R.id.tv_el1)
    TextView tv_el1;
    @BindView(R.id.tv_el2)
    TextView tv_el2;
    @BindView(R.id.tv_el3)
    TextView tv_el3;
    @BindView(R.id.tv_e1)
    TextView tv_e1;
    @BindView(R.id.tv_e2)
    TextView tv_e2;
    @BindView(R.id.tv_e3)
    TextView tv_e3;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ll_voll)
    LinearLayout ll_voll;
    /**
     * tv_vl1 to tv_vl3 hold labels for the phase voltages in tv_v1 to tv_v3, and tv_vl11 to
     * tv_vl13 hold labels for the line voltages in tv_v11 to tv_v13.
     */
    @BindView(R.id.tv_vl1)
    TextView tv_vl1;
    @BindView(R.id.tv_vl2)
    TextView tv_vl2;
    @BindView(R.id.tv_vl3)
    TextView tv_vl3;
    @BindView(R.id.tv_v1)
    TextView tv_v1;
    @BindView(R.id.tv_v2)
    TextView tv_v2;
    @BindView(R.id.tv_v3)
    TextView tv_v3;
    @BindView(R.id.tv_vl11)
    TextView tv_vl11;
    @BindView(R.id.tv_vl12)
    TextView tv_vl12;
    @BindView(R.id.tv_vl13)
    TextView tv_vl13;
    @BindView(R.id.tv_v11)
    TextView tv_v11;
    @BindView(R.id.tv_v12)
    TextView tv_v12;
    @BindView(R.id.tv_v13)
    TextView tv_v13;
    /**
     * tv_tl1 to tv_tl4 hold labels for the four temperature readings in tv_t1 to tv_t4.
     */
    @BindView(R.id.tv_tl1)
    TextView tv_tl1;
    @BindView(R.id.tv_tl2)
    TextView tv_tl2;
    @BindView(R.id.tv_tl3)
    TextView tv_tl3;
    @BindView(R.id.tv_tl4)
    TextView tv_tl4;
    @BindView(R.id.tv_t1)
    TextView tv_t1;
    @BindView(R.id.tv_t2)
    TextView tv_t2;
    @BindView(R.id.tv_t3)
    TextView tv_t3;
    @BindView(R.id.tv_t4)
    TextView tv_t4;
    /**
     * tv_ell labels the leakage reading, but setE only changes its colour, so its text stays
     * whatever the layout gives it.
     */
    @BindView(R.id.tv_ell)
    TextView tv_ell;
    @BindView(R.id.tv_power)
    TextView tv_power;

    /**
     * Device status copied from the last successful response and sent as the "status" extra to
     * every detail screen; it stays 0 until a fetch succeeds.
     */
    int status;
    /**
     * Query key for the sensor. init overwrites the "" default with the "baseId" extra, which is
     * null when the launching Intent lacks it. The same value is passed on to the location and
     * alarm screens.
     */
    String baseId = "";
    /**
     * Stays null until the first successful response in getSensorData. Until then the temperature,
     * current, voltage and power branches of onClick do nothing.
     */
    PowerDataInfo sensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_sensor_ele_data;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("电气火灾监测");
        // Only the id is read here; the "sensorType" extra is reread from getIntent() each time
        // the location or alarm row is tapped.
        baseId = getIntent().getStringExtra("baseId");
    }

    /**
     * The location and alarm rows need only the launch extras and always navigate. The four data
     * rows need the fetched sensor and are ignored while it is null.
     */
    @OnClick({R.id.ll_location,R.id.ll_alarm,R.id.ll_temperature,R.id.ll_ele,R.id.ll_vol,R.id.ll_power})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_location:
                //位置
                Intent intent = new Intent(activity, NBSensorActivity.class);
                intent.putExtra("baseId", baseId);
                // sensorType is forwarded unchanged from whatever launched this screen.
                intent.putExtra("sensorType", getIntent().getStringExtra("sensorType"));
                startActivity(intent);
                break;
            case R.id.ll_alarm:
                //告警历史
                Intent intent2 = new Intent(activity, AlarmAllCharts2Activity.class);
                intent2.putExtra("baseId", baseId);
                intent2.putExtra("sensorType", getIntent().getStringExtra("sensorType"));
                startActivity(intent2);
                break;
            case R.id.ll_temperature:
                //温度
                if (sensor == null) break;
                Intent intentT = new Intent(activity, EleDataTActivity.class);
                // Each data branch sends the same header extras (id, sn, status) and then numbered
                // groups. valueN holds the live reading, alarmN the configured threshold, lineN
                // the label text and statusN the switch flag. The detail screen pairs them by
                // their shared index.
                intentT.putExtra("id", sensor.getPowerInfoDto().getId());
                intentT.putExtra("sn", sensor.getPowerInfoDto().getSerialNo());
                intentT.putExtra("status", status);
                // Appending "" makes every reading a String extra whatever its numeric type; a
                // null reading becomes the text "null".
                intentT.putExtra("value1", sensor.getSensorExtDataPower().getaLineT() + "");
                intentT.putExtra("value2", sensor.getSensorExtDataPower().getbLineT() + "");
                intentT.putExtra("value3", sensor.getSensorExtDataPower().getcLineT() + "");
                intentT.putExtra("value4", sensor.getSensorExtDataPower().getdLineT() + "");
                intentT.putExtra("alarm1", sensor.getPowerInfoDto().getaLineTHigh());
                intentT.putExtra("alarm2", sensor.getPowerInfoDto().getbLineTHigh());
                intentT.putExtra("alarm3", sensor.getPowerInfoDto().getcLineTHigh());
                intentT.putExtra("alarm4", sensor.getPowerInfoDto().getdLineTHigh());
                intentT.putExtra("line1", sensor.getPowerInfoDto().getaLineT());
                intentT.putExtra("line2", sensor.getPowerInfoDto().getbLineT());
                intentT.putExtra("line3", sensor.getPowerInfoDto().getcLineT());
                intentT.putExtra("line4", sensor.getPowerInfoDto().getdLineT());
                // Switch flags are unboxed with intValue() so they travel as int extras; 1 means
                // the channel is enabled, matching the check in setT.
                intentT.putExtra("status1", sensor.getSensorExtSwitchPower().getaLineT().intValue());
                intentT.putExtra("status2", sensor.getSensorExtSwitchPower().getbLineT().intValue());
                intentT.putExtra("status3", sensor.getSensorExtSwitchPower().getcLineT().intValue());
                intentT.putExtra("status4", sensor.getSensorExtSwitchPower().getdLineT().intValue());
                startActivity(intentT);
                break;
            case R.id.ll_ele:
                //电流
                if (sensor == null) break;
                Intent intentE = new Intent(activity, EleDataEActivity.class);
                intentE.putExtra("id", sensor.getPowerInfoDto().getId());
                intentE.putExtra("sn", sensor.getPowerInfoDto().getSerialNo());
                intentE.putExtra("status", status);
                // For current, index 1 is the leakage channel and 2 to 4 are the three phases.
                // This order matches setE's views but not its order of checks.
                intentE.putExtra("value1", sensor.getSensorExtDataPower().getLeakElectric() + "");
                intentE.putExtra("value2", sensor.getSensorExtDataPower().getaElectric() + "");
                intentE.putExtra("value3", sensor.getSensorExtDataPower().getbElectric() + "");
                intentE.putExtra("value4", sensor.getSensorExtDataPower().getcElectric() + "");
                intentE.putExtra("alarm1", sensor.getPowerInfoDto().getLeakElectricHigh());
                intentE.putExtra("alarm2", sensor.getPowerInfoDto().getaElectricHigh());
                intentE.putExtra("alarm3", sensor.getPowerInfoDto().getbElectricHigh());
                intentE.putExtra("alarm4", sensor.getPowerInfoDto().getcElectricHigh());
                // No "line1" is put for the leakage channel, so the receiver gets label extras
                // only for indices 2 to 4.
                intentE.putExtra("line2", sensor.getPowerInfoDto().getaElectric());
                intentE.putExtra("line3", sensor.getPowerInfoDto().getbElectric());
                intentE.putExtra("line4", sensor.getPowerInfoDto().getcElectric());
                intentE.putExtra("status1", sensor.getSensorExtSwitchPower().getLeakElectric().intValue());
                intentE.putExtra("status2", sensor.getSensorExtSwitchPower().getaElectric().intValue());
                intentE.putExtra("status3", sensor.getSensorExtSwitchPower().getbElectric().intValue());
                intentE.putExtra("status4", sensor.getSensorExtSwitchPower().getcElectric().intValue());
                startActivity(intentE);
                break;
            case R.id.ll_vol:
                //电压
                if (sensor == null) break;
                Intent intentV = new Intent(activity, EleDataVActivity.class);
                intentV.putExtra("id", sensor.getPowerInfoDto().getId());
                intentV.putExtra("sn", sensor.getPowerInfoDto().getSerialNo());
                intentV.putExtra("status", status);
                intentV.putExtra("value1", sensor.getSensorExtDataPower().getaVoltage() + "");
                intentV.putExtra("value2", sensor.getSensorExtDataPower().getbVoltage() + "");
                intentV.putExtra("value3", sensor.getSensorExtDataPower().getcVoltage() + "");
                intentV.putExtra("value4", sensor.getSensorExtDataPower().getaLineVoltage() + "");
                intentV.putExtra("value5", sensor.getSensorExtDataPower().getbLineVoltage() + "");
                intentV.putExtra("value6", sensor.getSensorExtDataPower().getcLineVoltage() + "");
                // Voltage thresholds are sent as ready-made display text that joins the low and
                // high limits. For example, a low of 198 and a high of 242 become "最小198V
                // 最大242V".
                intentV.putExtra("alarm1", "最小" + sensor.getPowerInfoDto().getaVoltageLow() + "V    最大" + sensor.getPowerInfoDto().getaVoltageHigh() + "V");
                intentV.putExtra("alarm2", "最小" + sensor.getPowerInfoDto().getbVoltageLow() + "V    最大" + sensor.getPowerInfoDto().getbVoltageHigh() + "V");
                intentV.putExtra("alarm3", "最小" + sensor.getPowerInfoDto().getcVoltageLow() + "V    最大" + sensor.getPowerInfoDto().getcVoltageHigh() + "V");
                // Indices 4 to 6 carry the line voltages, after the three phase voltages at 1 to
                // 3, matching the tv_v11 to tv_v13 row in setV.
                intentV.putExtra("alarm4", "最小" + sensor.getPowerInfoDto().getaLineVoltageLow() + "V    最大" + sensor.getPowerInfoDto().getaLineVoltageHigh() + "V");
                intentV.putExtra("alarm5", "最小" + sensor.getPowerInfoDto().getbLineVoltageLow() + "V    最大" + sensor.getPowerInfoDto().getbLineVoltageHigh() + "V");
                intentV.putExtra("alarm6", "最小" + sensor.getPowerInfoDto().getcLineVoltageLow() + "V    最大" + sensor.getPowerInfoDto().getcLineVoltageHigh() + "V");
                intentV.putExtra("line1", sensor.getPowerInfoDto().getaVoltage());
                intentV.putExtra("line2", sensor.getPowerInfoDto().getbVoltage());
                intentV.putExtra("line3", sensor.getPowerInfoDto().getcVoltage());
                intentV.putExtra("line4", sensor.getPowerInfoDto().getaLineVoltage());
                intentV.putExtra("line5", sensor.getPowerInfoDto().getbLineVoltage());
                intentV.putExtra("line6", sensor.getPowerInfoDto().getcLineVoltage());
                intentV.putExtra("status1", sensor.getSensorExtSwitchPower().getaVoltage().intValue());
                intentV.putExtra("status2", sensor.getSensorExtSwitchPower().getbVoltage().intValue());
                intentV.putExtra("status3", sensor.getSensorExtSwitchPower().getcVoltage().intValue());
                intentV.putExtra("status4", sensor.getSensorExtSwitchPower().getaLineVoltage().intValue());
                intentV.putExtra("status5", sensor.getSensorExtSwitchPower().getbLineVoltage().intValue());
                intentV.putExtra("status6", sensor.getSensorExtSwitchPower().getcLineVoltage().intValue());
                startActivity(intentV);
                break;
            case R.id.ll_power:
                //功率
                if (sensor == null) break;
                Intent intentP = new Intent(activity, EleDataPActivity.class);
                intentP.putExtra("id", sensor.getPowerInfoDto().getId());
                intentP.putExtra("sn", sensor.getPowerInfoDto().getSerialNo());
                intentP.putExtra("status", status);
                // The power screen gets a single channel, so only index 1 of each group is sent.
                intentP.putExtra("value1", sensor.getSensorExtDataPower().getPowerFactor() + "");
                intentP.putExtra("alarm1", sensor.getPowerInfoDto().getPowerFactor());
                intentP.putExtra("status1", sensor.getSensorExtSwitchPower().getPowerFactor().intValue());
                startActivity(intentP);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in init means returning from any detail screen reloads the
        // readings and replaces sensor and status.
        getSensorData();
    }

    /**
     * Loads this sensor and redraws every data row. The progress dialog opened here is dismissed
     * at the top of both callbacks. A network failure or unparseable JSON closes the screen, while
     * a server-reported error leaves it open with whatever was shown before.
     */
    private void getSensorData() {

        showProgressDialog();
        OkHttpUtils
                .get()
                .url(AppHttpConfig.getSensorData)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("baseId", baseId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // The 401 case is told apart only by searching the exception's text.
                        // Either way a toast is shown and the activity finishes.
                        if (e.toString().contains("401")) {
                            // The text shown is the literal string "error_description", not a
                            // value read from the error.
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                        // Closing on every transport error means the user is never left on a
                        // screen with no data after a failed first load.
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        Log.i("SensorActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A body carrying "error_description" is treated as a rejection. Only
                            // the literal toast is shown; sensor, status and the views keep their
                            // previous values, and the screen stays open.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                // Only the "data" object is handed to Gson; the other top-level
                                // keys are ignored. A missing "data" key throws JSONException and
                                // takes the catch path below.
                                JSONObject data = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                // sensor is replaced before the setters run, so the views and
                                // later taps in onClick always use the same response.
                                sensor = gson.fromJson(data.toString(), PowerDataInfo.class);
                                // status and the location text come from the info part of the
                                // response, not from the measurement or switch parts.
                                status = sensor.getPowerInfoDto().getStatus();
                                tv_location.setText(sensor.getPowerInfoDto().getLocation());

                                // The four setters touch separate views and each reads only its
                                // argument, so their order does not matter.
                                setT(sensor);
                                setE(sensor);
                                setV(sensor);
                                setP(sensor);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is handled like a network failure: the generic busy
                            // toast, then the screen closes.
                            show_Toast("服务器繁忙，请稍后再试！");
                            finish();
                        }

                    }
                });
    }

    /**
     * For each of the four temperature channels, a switch flag of exactly 1 shows the live reading
     * and colours the reading and its label with tv_6. Any other value shows "已关闭" in tv_c
     * instead. The label text is set from the info record in both branches, so only its colour
     * reflects the switch.
     */
    private void setT(PowerDataInfo sensor) {
        // The switch value is compared with the int 1 by unboxing, so 1 enables the channel, and 0
        // or any other number disables it.
        if (sensor.getSensorExtSwitchPower().getaLineT() == 1) {
            tv_t1.setText(sensor.getSensorExtDataPower().getaLineT() + "");
            tv_t1.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl1.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl1.setText(sensor.getPowerInfoDto().getaLineT());
        } else {
            tv_t1.setText("已关闭");
            tv_t1.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl1.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl1.setText(sensor.getPowerInfoDto().getaLineT());
        }
        if (sensor.getSensorExtSwitchPower().getbLineT() == 1) {
            tv_t2.setText(sensor.getSensorExtDataPower().getbLineT() + "");
            tv_t2.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl2.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl2.setText(sensor.getPowerInfoDto().getbLineT());
        } else {
            tv_t2.setText("已关闭");
            tv_t2.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl2.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl2.setText(sensor.getPowerInfoDto().getbLineT());
        }
        if (sensor.getSensorExtSwitchPower().getcLineT() == 1) {
            tv_t3.setText(sensor.getSensorExtDataPower().getcLineT() + "");
            tv_t3.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl3.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl3.setText(sensor.getPowerInfoDto().getcLineT());
        } else {
            tv_t3.setText("已关闭");
            tv_t3.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl3.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl3.setText(sensor.getPowerInfoDto().getcLineT());
        }
        if (sensor.getSensorExtSwitchPower().getdLineT() == 1) {
            tv_t4.setText(sensor.getSensorExtDataPower().getdLineT() + "");
            tv_t4.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl4.setTextColor(getResources().getColor(R.color.tv_6));
            tv_tl4.setText(sensor.getPowerInfoDto().getdLineT());
        } else {
            tv_t4.setText("已关闭");
            tv_t4.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl4.setTextColor(getResources().getColor(R.color.tv_c));
            tv_tl4.setText(sensor.getPowerInfoDto().getdLineT());
        }
    }

    /**
     * Applies the same enabled/closed rule as setT to the three phase currents and then to the
     * leakage channel. For leakage, only tv_el gets new text, while its label tv_ell only changes
     * colour.
     */
    private void setE(PowerDataInfo sensor) {
        if (sensor.getSensorExtSwitchPower().getaElectric() == 1) {
            tv_e1.setText(sensor.getSensorExtDataPower().getaElectric() + "");
            tv_e1.setTextColor(getResources().getColor(R.color.tv_6));
            tv_el1.setTextColor(getResources().getColor(R.color.tv_6));
            tv_el1.setText(sensor.getPowerInfoDto().getaElectric());
        } else {
            tv_e1.setText("已关闭");
            tv_e1.setTextColor(getResources().getColor(R.color.tv_c));
            tv_el1.setTextColor(getResources().getColor(R.color.tv_c));
            tv_el1.setText(sensor.getPowerInfoDto().getaElectric());
        }
        if (sensor.getSensorExtSwitchPower().getbElectric() == 1) {
            tv_e2.setText(sensor.getSensorExtDataPower().getbElectric() + "");
            tv_e2.setTextColor(getResources().getColor(R.color.tv_6));
            tv_el2.setTextColor(getResources().getColor(R.color.tv_6));
            tv_el2.setText(sensor.getPowerInfoDto().getbElectric());
        } else {
            tv_e2.setText("已关闭");
            tv_e2.setTextColor(getResources().getColor(R.color.tv_c));
            tv_el2.setTextColor(getResources().getColor(R.color.tv_c));
            tv_el2.setText(sensor.getPowerInfoDto().getbElectric());
        }
        if (sensor.getSensorExtSwitchPower().getcElectric() == 1) {
            tv_e3.setText(sensor.getSensorExtDataPower().getcElectric() + "");
            tv_e3.setTextColor(getResources().getColor(R.color.tv_6));
            tv_el3.setTextColor(getResources().getColor(R.color.tv_6));
            tv_el3.setText(sensor.getPowerInfoDto().getcElectric());
        } else {
            tv_e3.setText("已关闭");
            tv_e3.setTextColor(getResources().getColor(R.color.tv_c));
            tv_el3.setTextColor(getResources().getColor(R.color.tv_c));
            tv_el3.setText(sensor.getPowerInfoDto().getcElectric());
        }
        // The leakage channel is checked last but is index 1 in the ll_ele branch of onClick.
        if (sensor.getSensorExtSwitchPower().getLeakElectric() == 1) {
            tv_el.setText(sensor.getSensorExtDataPower().getLeakElectric() + "");
            tv_el.setTextColor(getResources().getColor(R.color.tv_6));
            tv_ell.setTextColor(getResources().getColor(R.color.tv_6));
        } else {
            tv_el.setText("已关闭");
            tv_el.setTextColor(getResources().getColor(R.color.tv_c));
            tv_ell.setTextColor(getResources().getColor(R.color.tv_c));
        }
    }

    /**
     * Applies the same rule to six channels: the phase voltages a, b, c in tv_v1 to tv_v3, then
     * the line voltages in tv_v11 to tv_v13. Each label gets the matching info-record text in both
     * branches.
     */
    private void setV(PowerDataInfo sensor) {
        if (sensor.getSensorExtSwitchPower().getaVoltage() == 1) {
            tv_v1.setText(sensor.getSensorExtDataPower().getaVoltage() + "");
            tv_v1.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl1.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl1.setText(sensor.getPowerInfoDto().getaVoltage());
        } else {
            tv_v1.setText("已关闭");
            tv_v1.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl1.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl1.setText(sensor.getPowerInfoDto().getaVoltage());
        }
        if (sensor.getSensorExtSwitchPower().getbVoltage() == 1) {
            tv_v2.setText(sensor.getSensorExtDataPower().getbVoltage() + "");
            tv_v2.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl2.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl2.setText(sensor.getPowerInfoDto().getbVoltage());
        } else {
            tv_v2.setText("已关闭");
            tv_v2.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl2.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl2.setText(sensor.getPowerInfoDto().getbVoltage());
        }
        if (sensor.getSensorExtSwitchPower().getcVoltage() == 1) {
            tv_v3.setText(sensor.getSensorExtDataPower().getcVoltage() + "");
            tv_v3.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl3.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl3.setText(sensor.getPowerInfoDto().getcVoltage());
        } else {
            tv_v3.setText("已关闭");
            tv_v3.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl3.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl3.setText(sensor.getPowerInfoDto().getcVoltage());
        }
        // Line voltages use their own switch flags, independent of the phase-voltage flags above,
        // so one group can be closed while the other shows readings.
        if (sensor.getSensorExtSwitchPower().getaLineVoltage() == 1) {
            tv_v11.setText(sensor.getSensorExtDataPower().getaLineVoltage() + "");
            tv_v11.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl11.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl11.setText(sensor.getPowerInfoDto().getaLineVoltage());
        } else {
            tv_v11.setText("已关闭");
            tv_v11.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl11.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl11.setText(sensor.getPowerInfoDto().getaLineVoltage());
        }
        if (sensor.getSensorExtSwitchPower().getbLineVoltage() == 1) {
            tv_v12.setText(sensor.getSensorExtDataPower().getbLineVoltage() + "");
            tv_v12.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl12.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl12.setText(sensor.getPowerInfoDto().getbLineVoltage());
        } else {
            tv_v12.setText("已关闭");
            tv_v12.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl12.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl12.setText(sensor.getPowerInfoDto().getbLineVoltage());
        }
        if (sensor.getSensorExtSwitchPower().getcLineVoltage() == 1) {
            tv_v13.setText(sensor.getSensorExtDataPower().getcLineVoltage() + "");
            tv_v13.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl13.setTextColor(getResources().getColor(R.color.tv_6));
            tv_vl13.setText(sensor.getPowerInfoDto().getcLineVoltage());
        } else {
            tv_v13.setText("已关闭");
            tv_v13.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl13.setTextColor(getResources().getColor(R.color.tv_c));
            tv_vl13.setText(sensor.getPowerInfoDto().getcLineVoltage());
        }
    }

    /**
     * The power-factor row has one view and no separate label, so only tv_power's text and colour
     * follow the switch flag.
     */
    private void setP(PowerDataInfo sensor) {
        if (sensor.getSensorExtSwitchPower().getPowerFactor() == 1) {
            // The reading is shown as its plain string form with no unit or formatting applied.
            tv_power.setText(sensor.getSensorExtDataPower().getPowerFactor() + "");
            tv_power.setTextColor(getResources().getColor(R.color.tv_6));
        } else {
            tv_power.setText("已关闭");
            tv_power.setTextColor(getResources().getColor(R.color.tv_c));
        }
    }

}
