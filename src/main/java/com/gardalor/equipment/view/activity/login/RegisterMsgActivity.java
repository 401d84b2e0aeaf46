/*
 * Finishes sign-up after the phone step by collecting name, password, optional gender, a
 * province/city/district choice and a street address, then runs a chain of requests. Each request
 * starts only from the success branch of the one before it: register, then Login for tokens, then
 * pushToken, then getUserInfo, which opens LoginSuccessActivity and closes this screen. The phone
 * number and limitToken come in through the launching Intent and are reused across the chain.
 * Tokens and profile fields pass between steps through MySharedPreference. Each step shows the
 * progress dialog when it starts and dismisses it in its callbacks.
 */
package com.gardalor.equipment.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvatix.selectarealib.SelectProvinceWheelPopW;
import com.alvatix.selectarealib.SelectProvinceWheelPopWonClick;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.PersonContent;
import com.gardalor.equipment.bean.text.LoginBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMsgActivity extends AActivity {
    @BindView(R.id.activity_register_msg)
    RelativeLayout activityRegisterMsg;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.cb_nan)
    CheckBox cbNan;
    @BindView(R.id.cb_nv)
    CheckBox cbNv;
    @BindView(R.id.ll_nan)
    LinearLayout llNan;
    @BindView(R.id.ll_nv)
    LinearLayout llNv;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.view_line)
    View viewLine;
    RadioGroup radioGroupID;
    /**
     * Region picker. init() must call popW.init(this) before the rl_city click can show it.
     */
    SelectProvinceWheelPopW popW = new SelectProvinceWheelPopW();
    /**
     * Replaced in init() by the launching Intent's extras, which are null when an extra is absent.
     */
    String phone = "";
    String yzm = "";
    /**
     * province, city and area hold the picker's ids as strings. They stay empty until the picker
     * is confirmed, and register() leaves empty ones out of the request.
     */
    String province = "";
    String city = "";
    String area = "";
    String areaName = "";
    /**
     * Replaced in pushToken by the list from Tools.getList before it is searched and extended.
     */
    List<LoginBean> list;
    /**
     * Taken from the Intent and sent unchanged as the limitToken register parameter.
     */
    String limitToken="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_register_msg;
    }

    @Override
    public void init() {
        setViewTitleC();
        phone = getIntent().getStringExtra("phone");
        yzm = getIntent().getStringExtra("yzm");
        limitToken = getIntent().getStringExtra("limitToken");
        list = new ArrayList<>();
        tvTitle.setText("填写信息");
        popW.init(this);
        // The checkboxes ignore direct taps, so every gender change goes through the ll_nan/ll_nv
        // handlers, which keep at most one box checked.
        cbNan.setClickable(false);
        cbNv.setClickable(false);
    }

    @OnClick({R.id.rl_city, R.id.btn_finish, R.id.ll_nan, R.id.ll_nv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_city:
                hideSoftInput();
                // The listener writes the chosen names and ids into the fields that register()
                // reads. Cancel leaves earlier values untouched.
                popW.showPopw(view, 1, new SelectProvinceWheelPopWonClick() {
                    @Override
                    public void sureOnClick(String provinceId, String cityId, String regionId, String provinceName, String cityName, String regionName) {
                        // Names are joined with "/", so picks A, B and C give "A/B/C" both as
                        // areaName and as the displayed text. Ids are concatenated with "" so they
                        // are stored as strings.
                        areaName = provinceName + "/" + cityName + "/" + regionName;
                        tvCity.setText(provinceName + "/" + cityName + "/" + regionName);
                        tvCity.setTextColor(getResources().getColor(R.color.tv_3));
                        province = provinceId + "";
                        city = cityId + "";
                        area = regionId + "";
                    }

                    @Override
                    public void cancleOnClick() {

                    }
                });
                break;
            case R.id.btn_finish:
                // Checks run in order. The first one that fails shows its toast and returns, so
                // register() runs only when all pass. Gender is not checked: with neither box
                // ticked, "sex" is simply left out.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    show_Toast("请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(etPass.getText().toString())) {
                    show_Toast("请输入密码");
                    return;
                }
                if (!Tools.isPassword(etPass.getText().toString())) {
                    show_Toast("请输入正确格式的密码");
                    return;
                }
                // sureOnClick fills this text, so the check depends on the TextView starting with
                // empty text.
                if (TextUtils.isEmpty(tvCity.getText().toString())) {
                    show_Toast("请选择省市区");
                    return;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    show_Toast("请输入详细地址");
                    return;
                }
                register();
                break;
            case R.id.ll_nan:
                // Tapping a row that is already checked clears it and leaves no gender chosen.
                // Tapping an unchecked row checks it and clears the other row.
                if (cbNan.isChecked()) {
                    cbNan.setChecked(false);
                } else {
                    cbNan.setChecked(true);
                    cbNv.setChecked(false);
                }
                break;
            case R.id.ll_nv:
                if (cbNv.isChecked()) {
                    cbNv.setChecked(false);
                } else {
                    cbNv.setChecked(true);
                    cbNan.setChecked(false);
                }
                break;
        }
    }

    public void register() {
        showProgressDialog();
        // Form parameters for the register POST. mobile, password, userName and limitToken are
        // always put. The others depend on what the user filled in or chose.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", etPass.getText().toString());
        map.put("userName", etName.getText().toString());
        map.put("limitToken",limitToken);
        // "1" is sent for cbNv and "0" for cbNan. onClick keeps at most one checked. If both were
        // checked, the later put would leave "0".
        if (cbNv.isChecked()) {
            map.put("sex", "1");
        }
        if (cbNan.isChecked()) {
            map.put("sex", "0");
        }
        if (!province.equals("")) {
            map.put("province", province);
        }
        if (!city.equals("")) {
            map.put("city", city);
        }
        if (!area.equals("")) {
            map.put("area", area);
        }
        // areaName is sent only while the city text is non-empty, which matches the picker having
        // been confirmed.
        if (!TextUtils.isEmpty(tvCity.getText().toString())){
            map.put("areaName",areaName);
        }
        if (!TextUtils.isEmpty(etAddress.getText().toString())){
            map.put("addrDetail",etAddress.getText().toString());
        }
        OkHttpUtils.post()
                .url(AppHttpConfig.register)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        // A 401 is detected by searching the exception's text for "401". Every
                        // other failure gets the generic busy message.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        }else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        Log.i("Registermsg",response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // A body carrying "error_description" counts as failure. Otherwise
                            // code "200" moves on to Login(), and any other code shows the
                            // server's "message". If "code" is missing, the JSONException is only
                            // printed and the flow stops there, with the dialog already dismissed.
                            if (jsonObject.has("error_description")){
                                show_Toast("error_description");
                            }else {
                                if (jsonObject.getString("code").equals("200")){
                                    Login();
                                }else {
                                    show_Toast(jsonObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void Login() {
        // Requests tokens from AppHttpConfig.token. It sends the client id, secret, grant type and
        // scope from config, plus the phone and the password just registered.
        showProgressDialog();
        MySharedPreference.get("token", "", this);
        String url = AppHttpConfig.token;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url)
                .addParams("client_id", AppHttpConfig.client_id)
                .addParams("client_secret", AppHttpConfig.client_secret)
                .addParams("grant_type", AppHttpConfig.grant_type)
                .addParams("scope", AppHttpConfig.scope)
                .addParams("username", phone)
                .addParams("password", etPass.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        show_Toast("服务器繁忙，请稍后再试！");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The four token fields are saved in this order. A missing key throws,
                            // skips the remaining saves and pushToken, and ends the chain. The
                            // dialog is still dismissed because that call sits after the
                            // try/catch.
                            MySharedPreference.save("access_token", jsonObject.getString("access_token"), getApplicationContext());
                            MySharedPreference.save("refresh_token", jsonObject.getString("refresh_token"), getApplicationContext());
                            MySharedPreference.save("token_type", jsonObject.getString("token_type"), getApplicationContext());
                            MySharedPreference.save("expires_in", jsonObject.getString("expires_in"), getApplicationContext());
                            // Saves the name typed into the form. getUserInfo later overwrites it
                            // with the server's name when the profile has data.
                            MySharedPreference.save("username", etName.getText().toString(), getApplicationContext());
                            MySharedPreference.save("userphone", phone, getApplicationContext());
                            // Passes the new access token directly, so the push request does not
                            // need to read it back from preferences.
                            pushToken(jsonObject.getString("access_token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Posts the device push token, stored under "token", with source "2". The Bearer header is
     * built from the access token received from Login.
     */
    public void pushToken(final String access_token) {
        Log.i("JpushToken", MySharedPreference.get("token", "", this));
        OkHttpUtils.post()
                .url(AppHttpConfig.pushToken)
                .addHeader("Authorization","Bearer " + access_token)
                .addParams("source", "2")
                .addParams("pushToken", MySharedPreference.get("token", "", this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Same 401 substring test as in register(). This callback does not touch
                        // the progress dialog.
                        if (e.toString().contains("401")){
                            show_Toast("error_description");
                        }else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if (jsonObject.has("error_description")){
                                show_Toast("error_description");
                            }else {
                                if (jsonObject.getString("code").equals("200")){
                                    // When the push call succeeds, the phone is added to the
                                    // stored "loginlist" unless an entry with the same getUser()
                                    // value already exists. For example, if the list holds two
                                    // entries and neither matches, it grows to three and is saved
                                    // as Gson JSON. getUserInfo() runs whether or not anything was
                                    // added.
                                    LoginBean loginBean = new LoginBean(phone, "");
                                    boolean is_same = false;
                                    list = Tools.getList(getApplicationContext());
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getUser().equals(loginBean.getUser())) {
                                            is_same = true;
                                            break;
                                        }
                                    }
                                    if (!is_same) {
                                        list.add(loginBean);
                                        MySharedPreference.save("loginlist", new Gson().toJson(list), getApplicationContext());
                                    }
                                    getUserInfo();
                                }else {
                                    // On a non-200 code the "data" field is shown, unlike
                                    // register(), which shows "message".
                                    show_Toast(jsonObject.getString("data"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs only after Login has saved the tokens. The Authorization header is built by
     * Tools.getAuthor from the application context.
     */
    public void getUserInfo() {
        showProgressDialog();
        String url = AppHttpConfig.getUserInfo;
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e.toString().contains("401")){
                            show_Toast("error_description");
                        }else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        try {
                            Log.i("Persondata", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // After the error check, both branches store profile preferences and
                            // then navigate, so a body with no "data" still reaches
                            // LoginSuccessActivity.
                            if (jsonObject.has("error_description")){
                                show_Toast("error_description");
                            }else {
                                // Parses "data" into PersonContent and saves name, id, avatar,
                                // mobile and remarksFlag. A non-empty unitId saves that unit and
                                // sets isCompany to "true". An empty one sets it to "false".
                                if (jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    Gson gson = new Gson();
                                    PersonContent personContent = gson.fromJson(data.toString(), PersonContent.class);
                                    MySharedPreference.save("username", personContent.getName(), activity);
                                    MySharedPreference.save("userid", personContent.getId(), activity);
                                    MySharedPreference.save("userimg", personContent.getAvatar(), activity);
                                    MySharedPreference.save("userphone", personContent.getMobile() + "", activity);
                                    MySharedPreference.save("remarksFlag", personContent.getRemarksFlag() + "", activity);
                                    if (personContent.getUnitId().length() > 0) {
                                        MySharedPreference.save("unitId", personContent.getUnitId() + "", activity);
                                        MySharedPreference.save("isCompany", "true", activity);
                                    } else {
                                        MySharedPreference.save("isCompany", "false", activity);
                                    }
                                } else {
                                    // Without "data", the stored profile fields and unitId are
                                    // cleared and isCompany is set to "false". remarksFlag is not
                                    // touched here.
                                    MySharedPreference.save("username", "", activity);
                                    MySharedPreference.save("userid", "", activity);
                                    MySharedPreference.save("userimg", "", activity);
                                    MySharedPreference.save("userphone", "", activity);
                                    MySharedPreference.save("unitId", "", activity);
                                    MySharedPreference.save("isCompany", "false", activity);
                                }
                                // The success screen receives the name typed into the form, not
                                // the server's name. finish() removes this activity, so Back does
                                // not return to the sign-up form.
                                Intent intent = new Intent(RegisterMsgActivity.this, LoginSuccessActivity.class);
                                intent.putExtra("name", etName.getText().toString());
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
