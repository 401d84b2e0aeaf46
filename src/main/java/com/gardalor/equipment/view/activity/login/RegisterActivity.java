/*
 * Runs one phone-number screen for two flows, picked by the "type" intent extra: SMS-code login
 * when it is "1", otherwise the first step of registration. Requesting a code posts to the SMS
 * endpoint, keeps the returned limitToken and starts a 60-second countdown that blocks repeat
 * requests. The next button then either logs in, saving the returned token fields and fetching the
 * profile before opening MainActivity, or checks the code and hands phone, code and limitToken to
 * RegisterMsgActivity. Each request shows a progress dialog and dismisses it in both its error and
 * response callbacks.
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

import com.google.gson.Gson;
import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.PersonContent;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.mine.AboutActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AActivity {

    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.ll_yzm)
    LinearLayout llYzm;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_tiaokuan)
    TextView tvTiaokuan;
    @BindView(R.id.activity_register)
    RelativeLayout activityRegister;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Flow selector. init replaces the empty default with the intent extra, which is null when the
     * caller set none.
     */
    String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_register;
    }

    @Override
    public void init() {
        setViewTitleC();
        // Calling equals on the literal keeps a null extra from throwing; null or any value other
        // than "1" takes the registration title and, later, the checkCode path.
        type=getIntent().getStringExtra("type");
        if("1".equals(type)){
            tvTitle.setText("手机登录");
        }else{
            tvTitle.setText("注册");
        }
    }


    @OnClick({R.id.ll_yzm, R.id.tv_tiaokuan,R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yzm:
                // issend is true only while the countdown is ticking, so a second request is
                // refused until onFinish clears it.
                if(issend ){
                    show_Toast("请勿重复获取!");
                }else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    show_Toast("手机号不能为空");
                }else if(!Tools.isMobileNO(etPhone.getText().toString())){
                    show_Toast("请填写正确的手机号");
                }else {
                    sendSms();
                }
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    show_Toast("手机号不能为空");
                }else if(!Tools.isMobileNO(etPhone.getText().toString())){
                    show_Toast("请填写正确的手机号");
                } else if (TextUtils.isEmpty(etYzm.getText().toString())) {
                    show_Toast("验证码不能为空");
                }else if(limitToken.length()==0){
                    show_Toast("请先获取验证码");
                } else {
                    // Both branches send the same phone and code; only the endpoint and what
                    // follows a success differ.
                    if("1".equals(type)){
                        phonelogin();
                    }else {
                        checkCode();
                    }
                }
                break;
            case R.id.tv_tiaokuan:
                Intent intent = new Intent(activity, AboutActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
        }
    }

    /**
     * A new MyCount is created for each successful send, and this field holds the latest one so
     * onDestroy can stop it.
     */
    MyCount myCount;// 计时器

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to tvYzm after the screen is gone.
        if (myCount != null) {
            myCount.cancel();
        }
    }
   /**
    * Shared between onClick and MyCount. It is set on every tick and cleared only when the
    * countdown finishes.
    */
   boolean issend = false;
    /**
     * Turns tvYzm into a countdown label. Each tick disables it and greys it out, and finish
     * re-enables it with the "send again" text.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvYzm.setText("重新发送");
            issend = false;
            tvYzm.setEnabled(true);
            tvYzm.setTextColor(activity.getResources().getColor(R.color.blue2));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the milliseconds, e.g. 45,300 ms left shows "45s".
            tvYzm.setText(millisUntilFinished / 1000 + "s");
            issend = true;
            tvYzm.setEnabled(false);
            tvYzm.setTextColor(activity.getResources().getColor(R.color.tv_3));
        }
    }
    /*
发送短信
 */
    String limitToken ="";

    public void sendSms() {
        showProgressDialog();
        // The phone number is placed in the URL path between the configured prefix and "/1/sms",
        // so the request carries no form parameters.
        String url = AppHttpConfig.sendSms + etPhone.getText().toString() + "/1/sms";
        OkHttpUtils.post().url(url)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // Only the exception text is checked; any error containing "401" gets one
                        // toast, and all other failures get the busy-server message.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        try {
                            // The dialog is already dismissed above, so a JSON parse failure here
                            // is only printed and the user sees no toast.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                // A response without a "code" key throws JSONException, which
                                // lands in the catch below.
                                if (jsonObject.getString("code").equals("200")) {
                                    // 这里写超时时间，执行onTick的时间间隔
                                    myCount = new MyCount(60000, 1000);
                                    // The timer starts only on a "200" reply, so a rejected send
                                    // leaves issend false and the user can retry at once.
                                    myCount.start();
                                    show_Toast("短信已发送请注意查收!");
                                    // Kept for the next-button check and forwarded to
                                    // RegisterMsgActivity by checkCode.
                                    limitToken = jsonObject.getString("data");
                                } else {
                                    show_Toast(jsonObject.getString("message"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /*
  登录
   */

    public void phonelogin() {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.phonelogin)
                .addParams("userName", etPhone.getText().toString())
                .addParams("code", etYzm.getText().toString())
                .build().
                execute(new StringCallback() {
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
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getString("code").equals("200")) {
                                    // "data" is read as a string and parsed again, so it must hold
                                    // the token object as JSON text or as a nested object.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    Log.i("RegisterActivity", "data " + data.getString("token_type"));
                                    Log.i("RegisterActivity", "data " + data.getString("expires_in"));
                                    // The three token fields are saved before getUserInfo runs,
                                    // and that request's Authorization header comes from
                                    // Tools.getAuthor.
                                    MySharedPreference.save("access_token", data.getString("access_token"), getApplicationContext());
                                    MySharedPreference.save("token_type", data.getString("token_type"), getApplicationContext());
                                    MySharedPreference.save("expires_in", data.getString("expires_in"), getApplicationContext());
                                    // Only reached after a "200" login reply; the user profile
                                    // request follows the token save.
                                    getUserInfo();
                                } else {
                                    show_Toast(jsonObject.getString("message"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /*
   获取用户信息
    */
    public void getUserInfo() {
        // A second progress dialog is shown here, after the login callback already dismissed its
        // own.
        showProgressDialog();
        String url = AppHttpConfig.getUserInfo;
        OkHttpUtils.post().url(url)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        Log.i("Persondata", response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps the "data" object onto PersonContent; the response's "code"
                        // field is not checked on this path.
                        PersonContent personContent = gson.fromJson(data.toString(), PersonContent.class);
                        MySharedPreference.save("username", personContent.getName(), activity);
                        MySharedPreference.save("userid", personContent.getId(), activity);
                        MySharedPreference.save("userimg", personContent.getAvatar(), activity);
                        MySharedPreference.save("userphone", personContent.getMobile(), activity);
                        // Concatenating with an empty string turns the flag into text, since the
                        // values saved here are all strings.
                        MySharedPreference.save("remarksFlag", personContent.getRemarksFlag()+"", activity);

                        // This screen is not finished, so back navigation from MainActivity
                        // returns to it.
                        Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    //验证验证码
    public void checkCode() {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.checkCode)
                .addParams("userName", etPhone.getText().toString())
                .addParams("code", etYzm.getText().toString())
                .build().
                execute(new StringCallback() {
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
                        Log.i("RegisterActivity",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getString("code").equals("200")) {
                                    // The phone, code and limitToken are read again at success
                                    // time and passed on, so the next registration step gets the
                                    // values the server accepted.
                                    Intent in = new Intent(RegisterActivity.this, RegisterMsgActivity.class);
                                    in.putExtra("phone", etPhone.getText().toString());
                                    in.putExtra("yzm", etYzm.getText().toString());
                                    in.putExtra("limitToken",limitToken);
                                    startActivity(in);
                                    // Finishing removes this screen, so back from
                                    // RegisterMsgActivity does not return here.
                                    finish();
                                } else {
                                    show_Toast(jsonObject.getString("message"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
