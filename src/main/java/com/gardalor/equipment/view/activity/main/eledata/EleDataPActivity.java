/*
 * Shows and saves one power-factor alarm threshold for a device, using a layout with several rows
 * of which only the first stays visible. init reads the device id, serial number, status and the
 * current reading, threshold and detection state from the launching intent, then fills the first
 * row. Tapping the title's right-hand button runs a chain: device status check, then checkInput,
 * then updateNbSensor. updateNbSensor posts the typed threshold and finishes the screen when the
 * server answers with code "200". The fields id, sn and status are set in init and read later by
 * the click handler and the request.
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

public class EleDataPActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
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
    @BindView(R.id.tv_limitType1)
    TextView tv_limitType1;
    @BindView(R.id.et_limit1)
    TextView et_limit1;
    @BindView(R.id.tv_status1)
    TextView tv_status1;
    @BindView(R.id.tv_unit1)
    TextView tv_unit1;
    @BindView(R.id.et_content1)
    TextView et_content1;
    @BindView(R.id.tv_limitType2)
    TextView tv_limitType2;
    @BindView(R.id.et_limit2)
    TextView et_limit2;
    @BindView(R.id.tv_status2)
    TextView tv_status2;
    @BindView(R.id.tv_unit2)
    TextView tv_unit2;
    @BindView(R.id.et_content2)
    TextView et_content2;
    @BindView(R.id.tv_limitType3)
    TextView tv_limitType3;
    @BindView(R.id.et_limit3)
    TextView et_limit3;
    @BindView(R.id.tv_status3)
    TextView tv_status3;
    @BindView(R.id.tv_unit3)
    TextView tv_unit3;
    @BindView(R.id.et_content3)
    TextView et_content3;
    @BindView(R.id.tv_limitType4)
    TextView tv_limitType4;
    @BindView(R.id.et_limit4)
    TextView et_limit4;
    @BindView(R.id.tv_status4)
    TextView tv_status4;
    @BindView(R.id.tv_unit4)
    TextView tv_unit4;
    @BindView(R.id.et_content4)
    TextView et_content4;

    /**
     * These are starting values only. init replaces both with getStringExtra results, which are
     * null when the launching intent lacks the extra.
     */
    String id = "";
    String sn = "";
    int status;//设备状态

    @Override
    public int setlayout() {
        return R.layout.activity_ele_data2;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvR.setText("保存");
        tvR.setTextColor(getResources().getColor(R.color.blue2));
        tvR.setVisibility(View.VISIBLE);
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("功率因数检测");
        // These values are read once here and used later by the click handler and updateNbSensor,
        // so they are not refreshed while the screen is open.
        id = getIntent().getStringExtra("id");
        sn = getIntent().getStringExtra("sn");
        // A missing "status" extra gives 0, which the save check treats as offline.
        status = getIntent().getIntExtra("status", 0);

        // Rows 2 to 6 and ll_line1 are hidden, so only row 1 is visible. The row 2 to 4 views stay
        // bound but are never written here.
        ll_2.setVisibility(View.GONE);
        ll_3.setVisibility(View.GONE);
        ll_4.setVisibility(View.GONE);
        ll_5.setVisibility(View.GONE);
        ll_6.setVisibility(View.GONE);
        ll_line1.setVisibility(View.GONE);

        // The reading from "value1" is appended after the label; a missing extra yields the text
        // "null" through string concatenation.
        tv_limitType1.setText("功率因数 " + getIntent().getStringExtra("value1"));
        et_limit1.setText(getIntent().getStringExtra("alarm1"));
        // Only status1 == 1 shows the active text in orange2. A value of 0, a missing extra, or
        // any other value shows the inactive text in tv_c.
        if (getIntent().getIntExtra("status1", 0) == 1) {
            tv_status1.setText("检测中");
            tv_status1.setTextColor(getResources().getColor(R.color.orange2));
        } else {
            tv_status1.setText("未开启");
            tv_status1.setTextColor(getResources().getColor(R.color.tv_c));
        }
        tv_unit1.setText("%");

        // This handler is the only path to the network call.
        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only for status 1 or 3. For example, status 2 or the default 0
                // shows the offline toast and returns before validation.
                if (status != 1 && status != 3) {
                    show_Toast("设备离线，无法修改信息");
                    return;
                }
                // Validation runs before the request, so a rejected value never reaches the
                // server.
                if (checkInput()) {
                    updateNbSensor();
                }
            }
        });
    }

    /**
     * Returns false and shows a toast when SensorBean.checkPowerLimit rejects the threshold text.
     * With a single rule, isOk just mirrors that result; further checks can go before the return,
     * each setting it to false.
     */
    private boolean checkInput() {
        boolean isOk = true;

        if (!SensorBean.checkPowerLimit(et_limit1.getText().toString())) {
            show_Toast("功率因数阀值不能大于100%");
            isOk = false;
        }
        return isOk;
    }

    /**
     * Opens a progress dialog, then posts serialNo, id and powerFactor with the Authorization
     * header from Tools.getAuthor. Both callbacks dismiss the dialog, so any new exit path from
     * them must do the same.
     */
    private void updateNbSensor() {
        showProgressDialog();
        // sn and id are the intent values read in init, and powerFactor is the raw threshold text
        // already accepted by checkInput.
        OkHttpUtils.post().url(AppHttpConfig.savePowerInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo", sn)
                .addParams("id", id)
                .addParams("powerFactor", et_limit1.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                e.printStackTrace();
                // A failure whose text contains "401" gets its own toast; any other transport
                // error gets the busy message.
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("SensorActivity", response);
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // JSON.
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body carrying an "error_description" key is treated as a failure without
                    // checking code, and the screen stays open.
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        // getString also returns "200" for a numeric 200. A missing code key
                        // throws JSONException, which gets the busy message below.
                        if (jsonObject.getString("code").equals("200")) {
                            show_Toast("修改成功");
                            finish();
                        } else {
                            show_Toast("修改失败");
                        }
                    }
                } catch (JSONException e) {
                    // Non-JSON bodies also end here; the screen stays open with the typed value
                    // still in place.
                    e.printStackTrace();
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }
        });
    }


}
