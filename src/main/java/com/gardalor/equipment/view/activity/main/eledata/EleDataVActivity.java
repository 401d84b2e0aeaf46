/*
 * Shows six voltage readings for one device, passed in through the launching Intent, and posts
 * them to the server when the title-bar save text is tapped. init fills each of the six rows with
 * a label, an alarm value, a reading and a detection status, then hides the unit labels and locks
 * the alarm fields. The click handler checks the device status, and only then does updateNbSensor
 * upload the readings and report the outcome. The id, sn and status fields are set in init and
 * read later by the handler and the upload, so init must have run before any save.
 */
package com.gardalor.equipment.view.activity.main.eledata;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电压检测
 */
public class EleDataVActivity extends AActivity {


    /**
     * Device status from the Intent's "status" extra. Only 1 and 3 let the save button upload; the
     * default 0, used when the extra is absent, blocks it.
     */
    int status = 0;
    /**
     * Device record id and serial number from the Intent, sent as the "id" and "serialNo" form
     * parameters; getStringExtra gives null when an extra is absent.
     */
    String id = "";
    String sn = "";
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_r)
    TextView tvR;//菜单

    /**
     * First of six rows built the same way. Row n has a label, an alarm field, a status label, a
     * unit label and a reading, filled from the extras ending in n.
     */
    @BindView(R.id.tv_limitType1)
    TextView tv_limitType1;

    @BindView(R.id.et_limit1)
    EditText et_limit1;

    @BindView(R.id.tv_status1)
    TextView tv_status1;

    @BindView(R.id.tv_unit1)
    TextView tv_unit1;

    /**
     * Reading for row 1. It is declared as a TextView even though it is named like an edit field,
     * and its text, not the alarm field's, is what updateNbSensor uploads as aVoltage.
     */
    @BindView(R.id.et_content1)
    TextView et_content1;

    @BindView(R.id.tv_limitType2)
    TextView tv_limitType2;

    @BindView(R.id.et_limit2)
    EditText et_limit2;

    @BindView(R.id.tv_status2)
    TextView tv_status2;

    @BindView(R.id.tv_unit2)
    TextView tv_unit2;

    @BindView(R.id.et_content2)
    TextView et_content2;

    @BindView(R.id.tv_limitType3)
    TextView tv_limitType3;

    @BindView(R.id.et_limit3)
    EditText et_limit3;

    @BindView(R.id.tv_status3)
    TextView tv_status3;

    @BindView(R.id.tv_unit3)
    TextView tv_unit3;

    @BindView(R.id.et_content3)
    TextView et_content3;

    @BindView(R.id.tv_limitType4)
    TextView tv_limitType4;

    @BindView(R.id.et_limit4)
    EditText et_limit4;

    @BindView(R.id.tv_status4)
    TextView tv_status4;

    @BindView(R.id.tv_unit4)
    TextView tv_unit4;

    @BindView(R.id.et_content4)
    TextView et_content4;


    @BindView(R.id.tv_limitType5)
    TextView tv_limitType5;

    @BindView(R.id.et_limit5)
    EditText et_limit5;

    @BindView(R.id.tv_status5)
    TextView tv_status5;

    @BindView(R.id.tv_unit5)
    TextView tv_unit5;

    @BindView(R.id.et_content5)
    TextView et_content5;


    @BindView(R.id.tv_limitType6)
    TextView tv_limitType6;

    @BindView(R.id.et_limit6)
    EditText et_limit6;

    @BindView(R.id.tv_status6)
    TextView tv_status6;

    @BindView(R.id.tv_unit6)
    TextView tv_unit6;

    @BindView(R.id.et_content6)
    TextView et_content6;
    @BindView(R.id.ll_line1)
    LinearLayout ll_line1;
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

    @Override
    public int setlayout() {
        return R.layout.activity_ele_data2;
    }

    @Override
    public void init() {

        setViewTitleC();
        // The right-hand title text doubles as the save button, so here it gets its text and
        // colour and is made visible.
        tvR.setText("保存");
        tvR.setTextColor(getResources().getColor(R.color.blue2));
        tvR.setVisibility(View.VISIBLE);
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("电压检测");
        // The Intent is read here, before the click listener is attached, so the handler always
        // sees these values.
        id = getIntent().getStringExtra("id");
        sn = getIntent().getStringExtra("sn");
        status = getIntent().getIntExtra("status", 0);//设备状态信息

        // Caps each alarm field at 100 characters. setFilters replaces any filters set in the
        // layout rather than adding to them.
        et_limit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_limit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_limit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_limit4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_limit5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        et_limit6.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});


        // Each label is the prefix plus the "valueN" extra; if that extra is missing, string
        // concatenation puts the text null after the prefix. setText(null) on the alarm and
        // reading fields leaves them empty.
        tv_limitType1.setText("电压 " + getIntent().getStringExtra("value1"));
        et_limit1.setText(getIntent().getStringExtra("alarm1"));
        et_content1.setText(getIntent().getStringExtra("line1"));


        tv_limitType2.setText("电压 " + getIntent().getStringExtra("value2"));
        et_limit2.setText(getIntent().getStringExtra("alarm2"));
        et_content2.setText(getIntent().getStringExtra("line2"));

        tv_limitType3.setText("电压 " + getIntent().getStringExtra("value3"));
        et_limit3.setText(getIntent().getStringExtra("alarm3"));
        et_content3.setText(getIntent().getStringExtra("line3"));

        tv_limitType4.setText("电压 " + getIntent().getStringExtra("value4"));
        et_limit4.setText(getIntent().getStringExtra("alarm4"));
        et_content4.setText(getIntent().getStringExtra("line4"));

        tv_limitType5.setText("电压 " + getIntent().getStringExtra("value5"));
        et_limit5.setText(getIntent().getStringExtra("alarm5"));
        et_content5.setText(getIntent().getStringExtra("line5"));

        tv_limitType6.setText("电压 " + getIntent().getStringExtra("value6"));
        et_limit6.setText(getIntent().getStringExtra("alarm6"));
        et_content6.setText(getIntent().getStringExtra("line6"));


        // A status extra of exactly 1 shows the in-detection text in orange. Any other value,
        // including 0 when the extra is absent, shows the not-enabled text in the tv_c colour.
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
        if (getIntent().getIntExtra("status5", 0) == 1) {
            tv_status5.setText("检测中");
            tv_status5.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status5.setText("未开启");
            tv_status5.setTextColor(getResources().getColor(R.color.tv_c));
        }
        if (getIntent().getIntExtra("status6", 0) == 1) {
            tv_status6.setText("检测中");
            tv_status6.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status6.setText("未开启");
            tv_status6.setTextColor(getResources().getColor(R.color.tv_c));
        }
        // Hiding the units and disabling the alarm fields makes every row read-only, so the
        // 100-character filters take effect only if a field is enabled again.
        tv_unit1.setVisibility(View.GONE);
        tv_unit2.setVisibility(View.GONE);
        tv_unit3.setVisibility(View.GONE);
        tv_unit4.setVisibility(View.GONE);
        tv_unit5.setVisibility(View.GONE);
        tv_unit6.setVisibility(View.GONE);
        et_limit1.setEnabled(false);
        et_limit2.setEnabled(false);
        et_limit3.setEnabled(false);
        et_limit4.setEnabled(false);
        et_limit5.setEnabled(false);
        et_limit6.setEnabled(false);

        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: status 3 uploads, while status 2 or 0 shows the offline message and
                // sends nothing.
                if (status == 1 || status == 3) {
                    updateNbSensor();
                } else {
                    show_Toast("设备离线，无法修改信息");
                }

            }
        });


    }

    /***
     * 保存电压信息
     */
    private void updateNbSensor() {
        // The dialog shown here is dismissed at the start of both callbacks, before any parsing,
        // so a JSON failure still clears it.
        showProgressDialog();
        // Readings go out in row order: rows 1 to 3 as aVoltage, bVoltage and cVoltage, and rows 4
        // to 6 as the three line-voltage keys. Swapping rows in the layout changes what each
        // parameter carries.
        OkHttpUtils.post()
                .url(AppHttpConfig.savePowerInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo", sn)
                .addParams("id", id)
                .addParams("aVoltage", et_content1.getText().toString())
                .addParams("bVoltage", et_content2.getText().toString())
                .addParams("cVoltage", et_content3.getText().toString())
                .addParams("aLineVoltage", et_content4.getText().toString())
                .addParams("bLineVoltage", et_content5.getText().toString())
                .addParams("cLineVoltage", et_content6.getText().toString())
                .build().execute(new StringCallback() {
            // Inside both callbacks the id parameter is the request id and hides the device id
            // field of the same name.
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                e.printStackTrace();
                // Any exception whose text contains 401 gets the error_description message, and
                // every other failure gets the busy message.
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
                    // A body that carries error_description counts as an error before code is
                    // looked at.
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        // getString also returns "200" when code is numeric. A missing code throws
                        // JSONException, which gets the busy message below.
                        if (jsonObject.getString("code").equals("200")) {
                            show_Toast("修改成功");
                            // Only a code of 200 closes the screen; any other code keeps it open
                            // so the user can try again.
                            finish();
                        } else {
                            show_Toast("修改失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("服务器繁忙，请稍后再试！");
                }

            }
        });
    }

}
