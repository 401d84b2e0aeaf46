package com.gardalor.equipment.view.activity.main;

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
 * 提交巡检记录: the text of one inspection of the extinguisher given by the feId extra; the record
 * then shows in NoteActivity.
 */
public class FeCheckSubmitActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.et_content)
    EditText etContent;
    String feId = "";

    @Override
    public int setlayout() {
        return R.layout.activity_fe_check_submit;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("提交巡检");
        feId = getIntent().getStringExtra("feId");
        tvSn.setText("灭火器编号：" + getIntent().getStringExtra("serialNo"));
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            show_Toast("请输入巡检内容");
            return;
        }
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.saveCheck)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("feId", feId)
                .addParams("content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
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
                    } else if (jsonObject.getString("code").equals("200")) {
                        show_Toast("提交成功");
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
