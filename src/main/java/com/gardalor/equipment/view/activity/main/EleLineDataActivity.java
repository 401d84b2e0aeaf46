/*
 * Shows and edits alarm thresholds for a sensor's lines, all prefilled from the launching intent,
 * and posts the edited values back. init reads the identifiers and the sensorType/type pair, fills
 * the rows for that pair, and wires the save text, which is visible only when isConnect is true. A
 * save click runs checkInput. Only if every checked limit passes does updateNbSensor post a form
 * whose line fields follow the same sensorType/type cases as init. A 200 reply closes the screen,
 * and every other outcome leaves it open for another try.
 */
package com.gardalor.equipment.view.activity.main;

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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EleLineDataActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.ll_line1)
    LinearLayout ll_line1;
    @BindView(R.id.tv_limitType1)
    TextView tv_limitType1;
    @BindView(R.id.tv_unit1)
    TextView tv_unit1;


    @BindView(R.id.ll_4)
    LinearLayout ll_4;
    @BindView(R.id.tv_limitType4)
    TextView tv_limitType4;
    @BindView(R.id.et_content4)
    TextView et_content4;
    @BindView(R.id.et_limit4)
    TextView et_limit4;
    @BindView(R.id.tv_unit4)
    TextView tv_unit4;


    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    @BindView(R.id.tv_limitType3)
    TextView tv_limitType3;
    @BindView(R.id.et_content3)
    TextView et_content3;
    @BindView(R.id.et_limit3)
    TextView et_limit3;
    @BindView(R.id.tv_unit3)
    TextView tv_unit3;


    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.tv_limitType2)
    TextView tv_limitType2;
    @BindView(R.id.et_content2)
    TextView et_content2;
    @BindView(R.id.et_limit2)
    TextView et_limit2;
    @BindView(R.id.tv_unit2)
    TextView tv_unit2;

    @BindView(R.id.et_limit1)
    TextView et_limit1;
    @BindView(R.id.et_content1)
    TextView et_content1;

    /**
     * Set only from the isConnect extra, which defaults to false when absent. It alone decides
     * whether the save text, and with it any update, is reachable.
     */
    boolean isConnect;

    /**
     * baseId, nbDtuId, sensorType and deviceSn come from intent extras in init and are posted with
     * every update. Together with sensorType, type selects which rows are shown, checked and sent.
     */
    String baseId = "";
    String nbDtuId = "";
    String sensorType = "";
    String deviceSn = "";
    /**
     * Defaults to 0 when the extra is absent, which matches no branch in init, checkInput or
     * updateNbSensor. In that case the rows keep their layout text, the check passes, and only the
     * common identifiers are posted.
     */
    int type = 0;


    @Override
    public int setlayout() {
        return R.layout.activity_ele_data;
    }

    @Override
    public void init() {

        setViewTitleC();
        tvR.setText("保存");
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("" + getIntent().getStringExtra("title"));
        baseId = getIntent().getStringExtra("baseId");
        nbDtuId = getIntent().getStringExtra("nbDtuId");
        sensorType = getIntent().getStringExtra("sensorType");
        deviceSn = getIntent().getStringExtra("deviceSn");
        type = getIntent().getIntExtra("type", 0);
        isConnect = getIntent().getBooleanExtra("isConnect", false);
        if (isConnect) {
            tvR.setVisibility(View.VISIBLE);
        } else {
            tvR.setVisibility(View.GONE);
        }

        // The four cases pair up. "3" with type 1 and "5" with type 2 fill all four rows, with
        // temperature and with mA current respectively. "3" with type 2 and "5" with type 1 hide
        // the four row containers and fill only the first limit. checkInput and updateNbSensor
        // follow the same pairing.
        switch (sensorType) {
            case "3":
                if (type == 1) {
                    // Each row label is a prefix plus the intent's valueN extra, the limit field
                    // takes alarmN, and the content field takes lineN; e.g. a value1 of "75" shows
                    // 温度 75.
                    tv_limitType1.setText("温度 " + getIntent().getStringExtra("value1"));
                    et_limit1.setText(getIntent().getStringExtra("alarm1"));
                    et_content1.setText(getIntent().getStringExtra("line1"));

                    tv_limitType2.setText("温度 " + getIntent().getStringExtra("value2"));
                    et_limit2.setText(getIntent().getStringExtra("alarm2"));
                    et_content2.setText(getIntent().getStringExtra("line2"));

                    tv_limitType3.setText("温度 " + getIntent().getStringExtra("value3"));
                    et_limit3.setText(getIntent().getStringExtra("alarm3"));
                    et_content3.setText(getIntent().getStringExtra("line3"));

                    tv_limitType4.setText("温度 " + getIntent().getStringExtra("value4"));
                    et_limit4.setText(getIntent().getStringExtra("alarm4"));
                    et_content4.setText(getIntent().getStringExtra("line4"));

                } else if (type == 2) {
                    // After the row containers are hidden, only the first label, unit and limit
                    // are written. et_limit1 is the one value checked and posted, as
                    // powerArcm300.electricAlarm.
                    ll_line1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                    ll_4.setVisibility(View.GONE);
                    tv_limitType1.setText("电流 " + getIntent().getStringExtra("value1"));
                    tv_unit1.setText("mA");
                    et_limit1.setText(getIntent().getStringExtra("alarm1"));
                }
                break;
            case "5":
                if (type == 1) {
                    // As in the "3"/2 case, only et_limit1 is filled, and it is later posted as
                    // powerArcm300.temperatureAlarm.
                    ll_line1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                    ll_4.setVisibility(View.GONE);
                    tv_limitType1.setText("温度 " + getIntent().getStringExtra("value1"));
                    et_limit1.setText(getIntent().getStringExtra("alarm1"));

                } else if (type == 2) {
                    // Unlike the temperature rows, each current row also sets its unit text to mA.
                    tv_limitType1.setText("电流 " + getIntent().getStringExtra("value1"));
                    tv_unit1.setText("mA");
                    et_limit1.setText(getIntent().getStringExtra("alarm1"));
                    et_content1.setText(getIntent().getStringExtra("line1"));

                    tv_limitType2.setText("电流 " + getIntent().getStringExtra("value2"));
                    tv_unit2.setText("mA");
                    et_limit2.setText(getIntent().getStringExtra("alarm2"));
                    et_content2.setText(getIntent().getStringExtra("line2"));

                    tv_limitType3.setText("电流 " + getIntent().getStringExtra("value3"));
                    tv_unit3.setText("mA");
                    et_limit3.setText(getIntent().getStringExtra("alarm3"));
                    et_content3.setText(getIntent().getStringExtra("line3"));

                    tv_limitType4.setText("电流 " + getIntent().getStringExtra("value4"));
                    tv_unit4.setText("mA");
                    et_limit4.setText(getIntent().getStringExtra("alarm4"));
                    et_content4.setText(getIntent().getStringExtra("line4"));
                }
                break;
        }

        // The listener is set whatever isConnect is, but a GONE view receives no clicks, so saving
        // needs isConnect true.
        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    updateNbSensor();
                }

            }
        });


    }


    /**
     * Checks the limit fields in row order and stops at the first one SensorBean rejects, showing
     * the range message for that kind. For example, with "5"/2 a rejected et_limit2 shows the
     * 300~450 message, and et_limit3 and et_limit4 go unchecked. Only the et_limit fields are
     * checked, and et_content values are sent as shown.
     */
    private boolean checkInput() {
        switch (sensorType) {
            case "3":
                if (type == 1) {
                    if (!SensorBean.checkLimit(et_limit1.getText().toString())) {
                        show_Toast("温度阀值范围60~100");
                        return false;
                    }
                    if (!SensorBean.checkLimit(et_limit2.getText().toString())) {
                        show_Toast("温度阀值范围60~100");
                        return false;
                    }
                    if (!SensorBean.checkLimit(et_limit3.getText().toString())) {
                        show_Toast("温度阀值范围60~100");
                        return false;
                    }
                    if (!SensorBean.checkLimit(et_limit4.getText().toString())) {
                        show_Toast("温度阀值范围60~100");
                        return false;
                    }
                } else if (type == 2) {
                    // This case's single limit uses the current check, matching the electricAlarm
                    // parameter that updateNbSensor sends.
                    if (!SensorBean.checkElectLimit(et_limit1.getText().toString())) {
                        show_Toast("漏电流阀值范围300~450");
                        return false;
                    }
                }
                break;
            case "5":
                if (type == 1) {
                    if (!SensorBean.checkLimit(et_limit1.getText().toString())) {
                        show_Toast("温度阀值范围60~100");
                        return false;
                    }
                } else if (type == 2) {
                    if (!SensorBean.checkElectLimit(et_limit1.getText().toString())) {
                        show_Toast("漏电流阀值范围300~450");
                        return false;
                    }
                    if (!SensorBean.checkElectLimit(et_limit2.getText().toString())) {
                        show_Toast("漏电流阀值范围300~450");
                        return false;
                    }
                    if (!SensorBean.checkElectLimit(et_limit3.getText().toString())) {
                        show_Toast("漏电流阀值范围300~450");
                        return false;
                    }
                    if (!SensorBean.checkElectLimit(et_limit4.getText().toString())) {
                        show_Toast("漏电流阀值范围300~450");
                        return false;
                    }
                }
                break;
        }
        // Also reached for sensorType or type values that have no case, so those save without any
        // check.
        return true;
    }

    /**
     * Builds one form POST in three steps: the auth header, then the case-specific powerArcm300
     * fields read from the views at click time, then the identifiers common to all cases. The
     * progress dialog opened here is closed in both callbacks.
     */
    public void updateNbSensor() {
        showProgressDialog();
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(AppHttpConfig.updateNbSensor)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()));
        switch (sensorType) {
            case "3":
                if (type == 1) {
                    // Row N's content goes to the powerArcm300 line key and its limit to the
                    // matching Alarm key; e.g. et_content2 goes to lineTwo and et_limit2 to
                    // lineTwoAlarm. The "5"/2 case sends the same eight keys.
                    postFormBuilder.addParams("powerArcm300.lineOne", et_content1.getText().toString())
                            .addParams("powerArcm300.lineTwo", et_content2.getText().toString())
                            .addParams("powerArcm300.lineThree", et_content3.getText().toString())
                            .addParams("powerArcm300.lineFour", et_content4.getText().toString())
                            .addParams("powerArcm300.lineOneAlarm", et_limit1.getText().toString())
                            .addParams("powerArcm300.lineTwoAlarm", et_limit2.getText().toString())
                            .addParams("powerArcm300.lineThreeAlarm", et_limit3.getText().toString())
                            .addParams("powerArcm300.lineFourAlarm", et_limit4.getText().toString())
                    ;
                } else if (type == 2) {
                    postFormBuilder.addParams("powerArcm300.electricAlarm", et_limit1.getText().toString())
                    ;
                }
                break;
            case "5":
                if (type == 1) {
                    postFormBuilder.addParams("powerArcm300.temperatureAlarm", et_limit1.getText().toString())
                    ;
                } else if (type == 2) {
                    postFormBuilder.addParams("powerArcm300.lineOne", et_content1.getText().toString())
                            .addParams("powerArcm300.lineTwo", et_content2.getText().toString())
                            .addParams("powerArcm300.lineThree", et_content3.getText().toString())
                            .addParams("powerArcm300.lineFour", et_content4.getText().toString())
                            .addParams("powerArcm300.lineOneAlarm", et_limit1.getText().toString())
                            .addParams("powerArcm300.lineTwoAlarm", et_limit2.getText().toString())
                            .addParams("powerArcm300.lineThreeAlarm", et_limit3.getText().toString())
                            .addParams("powerArcm300.lineFourAlarm", et_limit4.getText().toString())
                    ;
                }
                break;
        }

        // serialNo and deviceSn both carry deviceSn. These five parameters are added for every
        // case, including unmatched ones.
        postFormBuilder
                .addParams("serialNo", deviceSn)
                .addParams("deviceSn", deviceSn)
                .addParams("nbDtuId", nbDtuId)
                .addParams("sensorType", sensorType)
                .addParams("baseId", baseId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // Any failure whose text contains 401 gets the first message, and others
                        // get the busy message. Neither path closes the screen, so the user can
                        // save again.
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
                            // An error_description key wins over code. A body without code throws
                            // JSONException and shows the busy message.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else if (jsonObject.getString("code").equals("200")) {
                                show_Toast("修改成功");
                                // finish follows only a 200 code, so the screen closes only once
                                // the server accepts the update.
                                finish();

                            } else {
                                // Other codes keep the edited values on screen for another save.
                                show_Toast("修改失败");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }
                });
    }




}
