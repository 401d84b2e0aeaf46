/*
 * Second step of a password reset. It receives the phone number, SMS code and limitToken from
 * Forget1Activity, collects a new password twice and posts all four values to the resetPasswd
 * endpoint. On a "200" reply it shows a success toast and opens LoginActivity; other replies show
 * the server's message.
 */
package com.gardalor.equipment.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Forget2Activity extends AActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_forget2;
    }

    @Override
    public void init() {
        setViewTitleC();
       tvTitle.setText("设置密码");
        // getStringExtra returns null when an extra is absent, and that null replaces the
        // empty-string default; the values are sent to the server unchanged.
        phone = getIntent().getStringExtra("phone");
        yzm = getIntent().getStringExtra("yzm");
        limitToken = getIntent().getStringExtra("limitToken");

    }

    @OnClick(R.id.btn_finish)
    public void onClick() {
        // Checks run in order: each field non-empty, then the two entries equal, then
        // Tools.isPassword. The first failure shows its toast and stops before any request is
        // made.
        if (TextUtils.isEmpty(etPass.getText().toString())) {
            show_Toast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etPass1.getText().toString())) {
            show_Toast("密码不能为空");
            return;
        }
        if (!etPass.getText().toString().equals(etPass1.getText().toString())) {
            show_Toast("两次密码不一致");
            return;
        }

        // Only etPass is tested because the equality check above has already made both entries
        // identical.
        if (!Tools.isPassword(etPass.getText().toString())) {
            show_Toast("请输入6~16位密码，不能包含特殊字符");
            return;
        }

        resetPasswd();
    }
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass1)
    EditText etPass1;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    /**
     * These three fields are filled in init from Forget1Activity's extras and are used only to
     * build the reset request.
     */
    String phone = "";
    String yzm = "";
    String limitToken = "";
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.activity_forget2)
    RelativeLayout activityForget2;
    /**
     * Posts userName, code, limitToken and the new password together. The password is read from
     * the field at send time, after onClick has validated it.
     */
    public void resetPasswd() {
        showProgressDialog();
        OkHttpUtils
                .post()
                .url(AppHttpConfig.resetPasswd)
                .addParams("userName", phone)
                .addParams("code", yzm)
                .addParams("limitToken", limitToken)
                .addParams("passwd", etPass.getText().toString())
                .build()
                .execute(new StringCallback() {

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 dismissProgressDialog();
                                 e.printStackTrace();
                                 // Same failure split as the first step: exception text containing
                                 // "401" gets one message, and anything else gets the generic
                                 // server-busy message.
                                 if (e.toString().contains("401")) {
                                     show_Toast("error_description");
                                 } else {

                                     show_Toast("服务器繁忙，请稍后再试！");
                                 }
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 dismissProgressDialog();
                                 Log.i("Forget2Activity", response);
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     // An error_description key takes precedence over code. A
                                     // reply lacking code or message throws JSONException, which
                                     // is only logged after the dialog has already been dismissed.
                                     if (jsonObject.has("error_description")) {

                                         show_Toast("error_description");

                                     } else if (jsonObject.getString("code").equals("200")) {

                                         show_Toast("密码重置成功");
                                         // This activity is not finished here, so both reset steps
                                         // remain beneath LoginActivity on the back stack.
                                         Intent intent = new Intent(Forget2Activity.this, LoginActivity.class);
                                         startActivity(intent);

                                     } else {
                                         show_Toast(jsonObject.getString("message"));
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }

                             }
                         }

                );
    }
}
