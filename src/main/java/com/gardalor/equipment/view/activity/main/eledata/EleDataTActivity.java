/*
 * Shows four temperature channels passed in through Intent extras, lets the user edit each
 * channel's alarm threshold and line text, and posts the edits to the server. init fills the rows
 * from extras keyed by channel number (value, alarm, line and status 1–4), hides rows ll_5 and
 * ll_6, and wires the title-bar save button. A save goes ahead only when the device status extra
 * is 1 or 3 and checkInput accepts all four thresholds. updateNbSensor then sends everything in
 * one request and closes the screen only when the reply's code is "200".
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

public class EleDataTActivity extends AActivity {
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
    //组件A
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
    //组件B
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
    //组件C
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
    //组件D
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
     * Filled from the "id" and "sn" extras and sent as id and serialNo; getStringExtra returns
     * null for a missing extra, which replaces these "" defaults.
     */
    String id = "";
    String sn = "";
    /**
     * Device status from the "status" extra, default 0; read again at each click, where only 1 and
     * 3 let a save proceed.
     */
    int status;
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
        tvTitle.setText("温度检测");
        id = getIntent().getStringExtra("id");
        sn = getIntent().getStringExtra("sn");
        status = getIntent().getIntExtra("status",0);
        // Only four of the six rows are used on this screen.
        ll_5.setVisibility(View.GONE);
        ll_6.setVisibility(View.GONE);
        // A missing "valueN" extra is concatenated as the text "null", so the label would read "温度
        // null".
        tv_limitType1.setText("温度 "+getIntent().getStringExtra("value1"));
        et_limit1.setText(getIntent().getStringExtra("alarm1"));
        et_content1.setText(getIntent().getStringExtra("line1"));

        tv_limitType2.setText("温度 "+getIntent().getStringExtra("value2"));
        et_limit2.setText(getIntent().getStringExtra("alarm2"));
        et_content2.setText(getIntent().getStringExtra("line2"));

        tv_limitType3.setText("温度 "+getIntent().getStringExtra("value3"));
        et_limit3.setText(getIntent().getStringExtra("alarm3"));
        et_content3.setText(getIntent().getStringExtra("line3"));

        tv_limitType4.setText("温度 "+getIntent().getStringExtra("value4"));
        et_limit4.setText(getIntent().getStringExtra("alarm4"));
        et_content4.setText(getIntent().getStringExtra("line4"));

        // Only status 1 shows 检测中 in orange2; any other value, including a missing extra (default
        // 0), shows 未开启 in tv_c.
        if(getIntent().getIntExtra("status1",0)==1){
            tv_status1.setText("检测中");
            tv_status1.setTextColor(getResources().getColor(R.color.orange2));
        }else{
            tv_status1.setText("未开启");
            tv_status1.setTextColor(getResources().getColor(R.color.tv_c));
        }
        if(getIntent().getIntExtra("status2",0)==1){
            tv_status2.setText("检测中");
            tv_status2.setTextColor(getResources().getColor(R.color.orange2));
        }else{
            tv_status2.setText("未开启");
            tv_status2.setTextColor(getResources().getColor(R.color.tv_c));
        }

        if(getIntent().getIntExtra("status3",0)==1){
            tv_status3.setText("检测中");
            tv_status3.setTextColor(getResources().getColor(R.color.orange2));
        }else{
            tv_status3.setText("未开启");
            tv_status3.setTextColor(getResources().getColor(R.color.tv_c));
        }

        if(getIntent().getIntExtra("status4",0)==1){
            tv_status4.setText("检测中");
            tv_status4.setTextColor(getResources().getColor(R.color.orange2));
        }else{
            tv_status4.setText("未开启");
            tv_status4.setTextColor(getResources().getColor(R.color.tv_c));
        }

        tvR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 or 3 allows saving; for any other value, e.g. 0, the toast is shown and
                // checkInput is not run.
                if(status==1 || status==3) {
                    if (checkInput())
                        updateNbSensor();
                }else{
                    show_Toast("设备离线，无法修改信息");
                }
            }
        });

    }
    /**
     * Checks thresholds in channel order and stops at the first one SensorBean.checkLimit rejects,
     * so only one toast appears even if several are bad; the accepted range is decided by
     * checkLimit, not by the text in the toast.
     */
    private boolean checkInput() {
        boolean isOk=false;
        if(!SensorBean.checkLimit(et_limit1.getText().toString()))
            show_Toast("温度阀值范围60~100");
        else if(!SensorBean.checkLimit(et_limit2.getText().toString()))
            show_Toast("温度阀值范围60~100");
        else if(!SensorBean.checkLimit(et_limit3.getText().toString()))
            show_Toast("温度阀值范围60~100");
        else if(!SensorBean.checkLimit(et_limit4.getText().toString()))
            show_Toast("温度阀值范围60~100");
        else
            isOk=true;
        return isOk;
    }
    private void updateNbSensor(){
        // The dialog is dismissed at the start of both onError and onResponse, so every finished
        // request closes it.
        showProgressDialog();
        // Channels 1–4 map to the a/b/c/d prefixes: the line text goes to xLineT and the threshold
        // to xLineTHigh, both sent exactly as typed.
        OkHttpUtils.post().url(AppHttpConfig.savePowerInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo", sn)
                .addParams("id", id)
                .addParams("aLineT", et_content1.getText().toString())
                .addParams("bLineT", et_content2.getText().toString())
                .addParams("cLineT", et_content3.getText().toString())
                .addParams("dLineT", et_content4.getText().toString())
                .addParams("aLineTHigh", et_limit1.getText().toString())
                .addParams("bLineTHigh", et_limit2.getText().toString())
                .addParams("cLineTHigh", et_limit3.getText().toString())
                .addParams("dLineTHigh", et_limit4.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                e.printStackTrace();
                if(e.toString().contains("401")) {
                    show_Toast("error_description");
                }else{
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }
            @Override
            public void onResponse(String response, int id) {
                // The error_description key is checked before code, so a reply carrying both never
                // counts as a success.
                Log.i("SensorActivity", response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("error_description")){
                        show_Toast("error_description");
                    }else
                    if(jsonObject.getString("code").equals("200")){
                        show_Toast("修改成功");
                        // Closes the screen only on success; every other outcome leaves the edited
                        // values in place.
                        EleDataTActivity.this.finish();
                    }else{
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
