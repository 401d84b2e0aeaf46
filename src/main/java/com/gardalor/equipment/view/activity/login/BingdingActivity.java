/*
 * Screen for naming and binding a device serial. init reads the serial and picks the title from
 * the intent. The bind button posts the serial and name with the session's Authorization header.
 * In the callbacks, 401 errors and any error_description field pass the sentinel to show_Toast,
 * code "200" closes the screen, and other codes show the server's message.
 */
package com.gardalor.equipment.view.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

/**
 * Binds a gateway (leixing "wg", or "xxh" for a company's 小小黑) to the account under a name.
 * The code comes in "msg".
 */
public class BingdingActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Replaced in init by the "msg" extra, which is null when that extra is missing.
     */
    String sn = "";

    @Override
    public int setlayout() {
        return R.layout.activity_bingding_gateway;
    }

    @Override
    public void init() {
        setViewTitleC();
        sn = getIntent().getStringExtra("msg");
        tvTitle.setText("xxh".equals(getIntent().getStringExtra("leixing")) ? "绑定小小黑" : "绑定网关");
        tvId.setText(sn);
    }

    @OnClick(R.id.btn_bingding)
    public void onClick(View view) {
        // Only an empty name is refused; a name of just spaces passes.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            show_Toast("请命名");
            return;
        }
        // Every path through both callbacks dismisses the dialog first.
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.bindEquipment)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("sn", sn)
                .addParams("name", etName.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                // The HTTP status shows only in the exception text, so a 401 is found by
                // substring; any other failure gets the generic busy message.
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
                    // Checked first so that such a body never reaches getString("code").
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else if (jsonObject.getString("code").equals("200")) {
                        show_Toast("绑定成功！");
                        finish();
                    } else {
                        show_Toast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
