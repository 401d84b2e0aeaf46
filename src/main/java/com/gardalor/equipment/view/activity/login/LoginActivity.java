/*
 * Logs in with a phone number and password through a chain of three requests, each started only
 * when the one before it succeeds. The button handler checks that both fields are non-empty, then
 * login() posts a password grant to the token endpoint and stores the returned tokens and the
 * phone in MySharedPreference. pushToken() then sends the device push token under the new bearer
 * token and records the phone in the saved "loginlist". getUserInfo() then stores the profile
 * fields and replaces this screen with MainActivity. A progress dialog covers the token and
 * profile requests.
 */
package com.gardalor.equipment.view.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.PersonContent;
import com.gardalor.equipment.bean.text.LoginBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password login. Same chain as RegisterMsgActivity.Login: token, pushToken, getUserInfo, then
 * back to MainActivity. Links to registration, phone-code login and the password reset.
 */
public class LoginActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;

    @Override
    public int setlayout() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("登录");
    }

    /**
     * One handler serves four views, and only the login button checks input; registration and
     * phone-code login open the same RegisterActivity, told apart by the extra type "1".
     */
    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_phone_login, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both checks test the raw, untrimmed text, so a field holding only spaces passes
                // and is sent as typed.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    show_Toast("手机号不能为空");
                } else if (TextUtils.isEmpty(etPass.getText().toString())) {
                    show_Toast("请输入密码");
                } else {
                    login();
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_phone_login:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("type", "1"));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, Forget1Activity.class));
                break;
        }
    }

    private void login() {
        showProgressDialog();
        // Read once into a final local so the callbacks store and compare the number that was
        // actually sent, even if the field is edited while the request runs.
        final String phone = etPhone.getText().toString();
        // The client id, secret, grant type and scope come from AppHttpConfig, and the typed phone
        // and password go as username and password.
        OkHttpUtils.post().url(AppHttpConfig.token)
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
                        // The dialog is closed before either toast, so no error path leaves it
                        // showing.
                        dismissProgressDialog();
                        // The token endpoint refuses a wrong account or password with 400 or 401.
                        if (e.toString().contains("400") || e.toString().contains("401")) {
                            show_Toast("账号或密码错误");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // A successful reply without access_token is reported the same way as
                            // wrong credentials.
                            if (!json.has("access_token")) {
                                show_Toast("账号或密码错误");
                                return;
                            }
                            // Each getString throws JSONException if its field is missing; the
                            // catch below only logs it and the chain stops, while any fields saved
                            // before the missing one stay stored.
                            MySharedPreference.save("access_token", json.getString("access_token"), getApplicationContext());
                            MySharedPreference.save("refresh_token", json.getString("refresh_token"), getApplicationContext());
                            MySharedPreference.save("token_type", json.getString("token_type"), getApplicationContext());
                            MySharedPreference.save("expires_in", json.getString("expires_in"), getApplicationContext());
                            // Stores the typed number for now; getUserInfo replaces it with the
                            // profile's mobile when that is non-empty.
                            MySharedPreference.save("userphone", phone, getApplicationContext());
                            // The token goes straight from the reply into pushToken rather than
                            // being read back from preferences.
                            pushToken(json.getString("access_token"), phone);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends source "2" and the push token kept under preference key "token"; when none is stored,
     * the empty default is sent.
     */
    private void pushToken(String token, final String phone) {
        OkHttpUtils.post().url(AppHttpConfig.pushToken)
                .addHeader("Authorization", "Bearer " + token)
                .addParams("source", "2")
                .addParams("pushToken", MySharedPreference.get("token", "", this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        show_Toast(e.toString().contains("401") ? "error_description" : "服务器繁忙，请稍后再试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Checked before "code" so that a reply carrying only
                            // error_description does not throw on the missing code field.
                            if (json.has("error_description")) {
                                show_Toast("error_description");
                            } else if (json.getString("code").equals("200")) {
                                // The phone is added only if no saved entry matches it by getUser,
                                // for example list [A, B] and phone B leaves it unchanged, while
                                // phone C saves [A, B, C] as JSON with an empty second field for
                                // C.
                                List<LoginBean> list = Tools.getList(getApplicationContext());
                                boolean same = false;
                                for (LoginBean bean : list) {
                                    same |= phone.equals(bean.getUser());
                                }
                                if (!same) {
                                    list.add(new LoginBean(phone, ""));
                                    MySharedPreference.save("loginlist", new Gson().toJson(list), getApplicationContext());
                                }
                                // The profile is fetched only after the push token is accepted;
                                // any other outcome ends the login here without opening
                                // MainActivity.
                                getUserInfo();
                            } else {
                                // Non-200 replies here show the "data" field, not "message".
                                show_Toast(json.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The Authorization header comes from Tools.getAuthor, not from the token that was passed into
     * pushToken.
     */
    private void getUserInfo() {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.getUserInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        show_Toast(e.toString().contains("401") ? "error_description" : "服务器繁忙，请稍后再试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("error_description")) {
                                show_Toast("error_description");
                                return;
                            }
                            // Without a "data" object an empty PersonContent is used, so its
                            // default field values are what get saved.
                            PersonContent person = json.has("data")
                                    ? new Gson().fromJson(json.getJSONObject("data").toString(), PersonContent.class)
                                    : new PersonContent();
                            MySharedPreference.save("username", person.getName(), activity);
                            MySharedPreference.save("userid", person.getId(), activity);
                            MySharedPreference.save("userimg", person.getAvatar(), activity);
                            // The typed phone is kept unless the profile has a non-empty mobile.
                            if (person.getMobile().length() > 0) {
                                MySharedPreference.save("userphone", person.getMobile(), activity);
                            }
                            MySharedPreference.save("remarksFlag", person.getRemarksFlag(), activity);
                            MySharedPreference.save("unitId", person.getUnitId(), activity);
                            // isCompany is derived from unitId, for example "" gives "false" and
                            // any non-empty id gives "true".
                            MySharedPreference.save("isCompany", person.getUnitId().length() > 0 ? "true" : "false", activity);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task
                            // has the screens above it removed and receives this intent instead of
                            // a new instance being created; finish() then drops the login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            // A malformed profile reply is only logged, and the user stays on the
                            // login screen with the dialog closed.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
