/*
 * First step of a password reset. The user enters a phone number, requests an SMS code, types the
 * code, and the activity has the server check it before opening Forget2Activity. Tapping ll_yzm
 * validates the number and calls sendSms. On a "200" reply, sendSms stores the returned limitToken
 * and starts a 60-second MyCount countdown on the tv_yzm label. Tapping btn_next validates the
 * same fields and requires a non-empty limitToken, so a code must have been sent successfully
 * first; checkCode then forwards phone, code and token as extras. The shared myCount field blocks
 * new code requests until the timer finishes and resets it.
 */
package com.gardalor.equipment.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class Forget1Activity extends AActivity {
    boolean issend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_forget1;
    }

    @Override
    public void init() {
        tvTitle.setText("忘记密码");
        setViewTitleC();
    }

    @OnClick({R.id.ll_yzm, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yzm:
                // A non-null myCount means a countdown started by a successful send is still
                // running. Its onFinish sets the field back to null, which lets this branch send
                // again.
                if (myCount != null) {
                    show_Toast("请勿重复获取!");
                    return;
                }
                // Phone checks run before any network call: empty first, then Tools.isMobileNO, so
                // an empty field gets its own message instead of the format message.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    show_Toast("手机号不能为空");
                    return;
                }
                if (!Tools.isMobileNO(etPhone.getText().toString())) {
                    show_Toast("请填写正确的手机号");
                    return;
                }
                sendSms();
                break;
            case R.id.btn_next:
                // The phone checks repeat here because the number may have been edited after the
                // code was sent; checkCode uses the current field text, not the number the SMS
                // went to.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    show_Toast("手机号不能为空");
                    return;
                }
                if (!Tools.isMobileNO(etPhone.getText().toString())) {
                    show_Toast("请填写正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etYzm.getText().toString())) {
                    show_Toast("验证码不能为空");
                    return;
                }
                // limitToken stays empty until sendSms receives a "200" reply, so this stops
                // verification when no code was ever issued in this activity.
                if (limitToken.length() == 0) {
                    show_Toast("请先获取验证码");
                    return;
                }
                checkCode();
                break;
        }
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
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.ll_yzm)
    LinearLayout llYzm;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Holds the "data" field of the send-code reply. Empty means no code has been issued yet; it
     * is checked in onClick and passed on to Forget2Activity.
     */
    String limitToken = "";
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.activity_forget1)
    RelativeLayout activityForget1;
    /**
     * Posts the phone number as userName and the typed code to the checkCode endpoint; the
     * progress dialog shown here is dismissed first thing in both callbacks.
     */
    public void checkCode() {
        showProgressDialog();
        OkHttpUtils
                .post()
                .url(AppHttpConfig.checkCode)
                .addParams("userName", etPhone.getText().toString())
                .addParams("code", etYzm.getText().toString())
                .build()
                .execute(new StringCallback() {

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 dismissProgressDialog();
                                 e.printStackTrace();
                                 // Transport failures are split only by whether the exception text
                                 // contains "401"; every other failure gets the generic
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
                                 Log.i("RegisterActivity", response);
                                 try {
                                     JSONObject jsonObject = new JSONObject(response);
                                     // Reply handling order: an error_description key wins, then
                                     // code "200" means the code was accepted, and anything else
                                     // shows the server's message. A missing code or message key
                                     // throws JSONException, which is only logged, so the user
                                     // sees no toast.
                                     if (jsonObject.has("error_description")) {

                                         show_Toast("error_description");

                                     } else if (jsonObject.getString("code").equals("200")) {

                                         // Phone, code and limitToken travel as extras because the
                                         // reset request in Forget2Activity needs all three; this
                                         // activity is not finished, so it stays on the back
                                         // stack.
                                         Intent intent = new Intent(Forget1Activity.this, Forget2Activity.class);
                                         intent.putExtra("phone",etPhone.getText().toString());
                                         intent.putExtra("yzm",etYzm.getText().toString());
                                         intent.putExtra("limitToken",limitToken);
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



    public void sendSms() {
        showProgressDialog();
        // The phone number is embedded in the path between AppHttpConfig.sendSms and the fixed
        // "/2/sms" suffix, and this POST carries no body parameters.
        String url = AppHttpConfig.sendSms + etPhone.getText().toString() + "/2/sms";
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {


                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        Log.i("RegisterActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {

                                show_Toast("error_description");

                            } else if (jsonObject.getString("code").equals("200")) {
                                //开始记时
                                myCount = new MyCount(60000, 1000);
                                // The countdown starts only after the server confirms the send:
                                // 60000 ms in total, ticking every 1000 ms. myCount is assigned
                                // before start, so the repeat guard in onClick sees it at once.
                                myCount.start();
                                show_Toast("短信已发送请注意查收!");
                                // Kept for the btn_next check and forwarded to Forget2Activity
                                // along with the phone and code.
                                limitToken = jsonObject.getString("data");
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

    MyCount myCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // tvYzm after the activity is destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     * Drives the resend label. While ticking it shows the whole seconds left and disables tvYzm;
     * on finish it restores the label, re-enables it and clears myCount.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);


        }

        @Override
        public void onFinish() {

            tvYzm.setText("验证");
            issend = false;
            tvYzm.setEnabled(true);
            // The label colour switches between R.color.tv_3 while counting and R.color.tv_9 once
            // it can be tapped again.
            tvYzm.setTextColor(activity.getResources().getColor(R.color.tv_9));
            // allow requesting a new code once the countdown is over
            myCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction, so with 42300 ms left the label shows "42s".
            tvYzm.setText(millisUntilFinished / 1000 + "s");
            issend = true;
            tvYzm.setEnabled(false);
            tvYzm.setTextColor(activity.getResources().getColor(R.color.tv_3));

        }
    }



}
