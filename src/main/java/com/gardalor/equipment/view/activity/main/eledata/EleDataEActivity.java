/*
 * Shows one device's leakage-current and three current channels from intent extras, and lets the
 * user edit their limits and values and save them to the server. Each row's label, limit, content
 * and status text come from numbered extras. The save button checks the device status, then
 * validates input, then posts all fields. Only a "200" code closes the screen.
 */
package com.gardalor.equipment.view.activity.main.eledata;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EleDataEActivity extends AActivity {
    /**
     * Both come from intent extras and are sent unchanged as id and serialNo on save.
     */
    String id = "", sn = "";
    /**
     * Device status from the "status" extra; defaults to 0 when missing, and only 1 or 3 allow
     * saving.
     */
    int status;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;

    @BindView(R.id.tv_status1)
    TextView tv_status1;
    @BindView(R.id.tv_status2)
    TextView tv_status2;
    @BindView(R.id.tv_status3)
    TextView tv_status3;
    @BindView(R.id.tv_status4)
    TextView tv_status4;
    @BindView(R.id.tv_limitType1)
    TextView tv_limitType1;
    @BindView(R.id.tv_limitType2)
    TextView tv_limitType2;
    @BindView(R.id.tv_limitType3)
    TextView tv_limitType3;
    @BindView(R.id.tv_limitType4)
    TextView tv_limitType4;
    @BindView(R.id.et_limit1)
    TextView et_limit1;
    @BindView(R.id.et_limit2)
    TextView et_limit2;
    @BindView(R.id.et_limit3)
    TextView et_limit3;
    @BindView(R.id.et_limit4)
    TextView et_limit4;

    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    @BindView(R.id.ll_4)
    LinearLayout ll_4;
    @BindView(R.id.ll_5)
    LinearLayout ll_5;
    @BindView(R.id.ll_6)
    LinearLayout ll_6;
    @BindView(R.id.ll_line1)
    LinearLayout ll_line1;

    @BindView(R.id.et_content1)
    TextView et_content1;
    @BindView(R.id.et_content2)
    TextView et_content2;
    @BindView(R.id.et_content3)
    TextView et_content3;
    @BindView(R.id.et_content4)
    TextView et_content4;
    @BindView(R.id.tv_unit1)
    TextView tv_unit1;
    @BindView(R.id.tv_unit2)
    TextView tv_unit2;
    @BindView(R.id.tv_unit3)
    TextView tv_unit3;
    @BindView(R.id.tv_unit4)
    TextView tv_unit4;


    @Override
    public int setlayout() {
        return R.layout.activity_ele_data2;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvR.setVisibility(View.VISIBLE);
        tvR.setText("保存");
        tvR.setTextColor(getResources().getColor(R.color.blue2));
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("电流检测");

        id = getIntent().getStringExtra("id");
        sn = getIntent().getStringExtra("sn");
        status = getIntent().getIntExtra("status", 0);


        // These rows and the divider are hidden on this screen.
        ll_5.setVisibility(View.GONE);
        ll_6.setVisibility(View.GONE);
        ll_line1.setVisibility(View.GONE);

        // Row 1 is the leakage row; it gets a label and limit but no content extra, so no content
        // value is sent for it.
        tv_limitType1.setText("漏电流 " + getIntent().getStringExtra("value1"));
        et_limit1.setText(getIntent().getStringExtra("alarm1"));

        // Rows 2 to 4 take a label suffix from valueN, a limit from alarmN and a content value
        // from lineN.
        tv_limitType2.setText("电流 " + getIntent().getStringExtra("value2"));
        et_limit2.setText(getIntent().getStringExtra("alarm2"));
        et_content2.setText(getIntent().getStringExtra("line2"));
        tv_limitType3.setText("电流 " + getIntent().getStringExtra("value3"));
        et_limit3.setText(getIntent().getStringExtra("alarm3"));
        et_content3.setText(getIntent().getStringExtra("line3"));
        tv_limitType4.setText("电流 " + getIntent().getStringExtra("value4"));
        et_limit4.setText(getIntent().getStringExtra("alarm4"));
        et_content4.setText(getIntent().getStringExtra("line4"));

        // A statusN extra of 1 shows the orange "detecting" text. Any other value, including a
        // missing extra that defaults to 0, shows the grey "not enabled" text.
        if (getIntent().getIntExtra("status1", 0) == 1) {
            tv_status1.setText("检测中");
            tv_status1.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status1.setText("未开启");
            tv_status1.setTextColor(getResources().getColor(R.color.tv_c));
        }
        if (getIntent().getIntExtra("status2", 0) == 1) {
            tv_status2.setText("检测中");
            tv_status2.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status2.setText("未开启");
            tv_status2.setTextColor(getResources().getColor(R.color.tv_c));
        }
        if (getIntent().getIntExtra("status3", 0) == 1) {
            tv_status3.setText("检测中");
            tv_status3.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status3.setText("未开启");
            tv_status3.setTextColor(getResources().getColor(R.color.tv_c));
        }
        if (getIntent().getIntExtra("status4", 0) == 1) {
            tv_status4.setText("检测中");
            tv_status4.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status4.setText("未开启");
            tv_status4.setTextColor(getResources().getColor(R.color.tv_c));
        }
        // Units are fixed to mA for all four rows.
        tv_unit1.setText("mA");
        tv_unit2.setText("mA");
        tv_unit3.setText("mA");
        tv_unit4.setText("mA");

        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 1 or 3 shows the offline toast and sends nothing;
                // otherwise validation must pass before the request is made.
                if (status == 1 || status == 3) {
                    if (checkInput()) {
                        updateNbSensor();
                    }
                } else {
                    show_Toast("设备离线，无法修改信息");
                }

            }
        });
    }

    /**
     * 检查输入值是否正常
     */
    private boolean checkInput() {
        // Only the leakage limit is validated; the other fields are posted as entered. The toast
        // names the 300 to 450 range.
        boolean isOk = true;
        if (!SensorBean.checkElectLimit(et_limit1.getText().toString())) {
            isOk = false;
            show_Toast("漏电流阀范围300~450");
        }
        return isOk;
    }

    /**
     * 保存信息
     */
    private void updateNbSensor() {
        // The progress dialog is dismissed first in both callbacks, so it closes whatever the
        // outcome.
        showProgressDialog();
        // Rows 2 to 4 map to the a, b and c channels: content to aElectric, bElectric, cElectric
        // and limits to the matching ...High fields; the row 1 limit goes to leakElectricHigh.
        OkHttpUtils
                .post()
                .url(AppHttpConfig.savePowerInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo", sn)
                .addParams("id", id)
                .addParams("aElectric", et_content2.getText().toString())
                .addParams("bElectric", et_content3.getText().toString())
                .addParams("cElectric", et_content4.getText().toString())
                .addParams("leakElectricHigh", et_limit1.getText().toString())
                .addParams("aElectricHigh", et_limit2.getText().toString())
                .addParams("bElectricHigh", et_limit3.getText().toString())
                .addParams("cElectricHigh", et_limit4.getText().toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // Checks e.toString(), which includes the exception class name as well as
                        // the message, for "401".
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("SensorActivity", response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A body with an error_description key is handled before the code is
                            // read. Code "200" closes the screen; anything else keeps it open so
                            // the user can try again.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else if (jsonObject.getString("code").equals("200")) {
                                show_Toast("修改成功");
                                finish();
                            } else {
                                show_Toast("修改失败");
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON gets the busy message.
                            e.printStackTrace();
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }
                });
    }
}
