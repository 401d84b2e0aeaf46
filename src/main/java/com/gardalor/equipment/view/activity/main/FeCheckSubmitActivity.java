/*
 * Builds one inspection record for an extinguisher. Each camera photo is shrunk, saved and
 * uploaded as soon as the camera returns, and its server path is added to paths. The submit button
 * then posts feId, the trimmed text and the comma-joined paths to saveCheck, so only photos whose
 * upload finished before the submit are included. Both requests answer through Reply, which closes
 * the progress dialog and passes code "200" replies to ok.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.widget.MultiPickResultView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交巡检记录: the text and camera photos of one inspection of the extinguisher given by the feId
 * extra; the record then shows in NoteActivity.
 */
public class FeCheckSubmitActivity extends AActivity {
    /**
     * Request code handed to Tools.openCamera and matched again in onActivityResult.
     */
    public static final int PHOTO_PICKER_RESULT = 4;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.mrv)
    MultiPickResultView mrv;
    String feId = "";
    /**
     * The camera output path returned by openCamera, read back once the result arrives; each new
     * shot replaces it.
     */
    String tmpImage1 = "";
    /** Uploaded paths, relative to AppConfig.pictureUrl. */
    ArrayList<String> paths = new ArrayList<>();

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

    @OnClick({R.id.tv_photo, R.id.btn_submit})
    public void onClick(View v) {
        // The photo button returns here, so everything below handles only the submit button.
        if (v.getId() == R.id.tv_photo) {
            tmpImage1 = Tools.openCamera(activity, PHOTO_PICKER_RESULT);
            return;
        }
        String content = etContent.getText().toString().trim();
        if (content.length() == 0) {
            show_Toast("请输入巡检内容");
            return;
        }
        showProgressDialog();
        // imagePath joins the uploaded paths with commas, for example ["a.jpg", "b.jpg"] gives
        // "a.jpg,b.jpg", and with no photos it is an empty string.
        OkHttpUtils.post().url(AppHttpConfig.saveCheck)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("feId", feId)
                .addParams("content", content)
                .addParams("imagePath", TextUtils.join(",", paths))
                .build().execute(new Reply() {
            @Override
            void ok(JSONObject json) {
                show_Toast("提交成功");
                // Reached only on code "200"; on any other reply the screen stays open with the
                // text kept, so the user can send it again.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or any other request code leaves paths unchanged.
        if (requestCode != PHOTO_PICKER_RESULT || resultCode != RESULT_OK) {
            return;
        }
        // Uploads a reduced copy made by getSmallBitmap with 700 and 700 and saved by
        // savePicToSdcard; null means no copy was written and nothing is sent.
        String small = Tools.savePicToSdcard(activity, Tools.getSmallBitmap(tmpImage1, 700, 700));
        if (small == null) {
            show_Toast("文件上传失败");
            return;
        }
        showProgressDialog();
        // Every upload uses the part name "file" and the fixed file name te.jpg.
        OkHttpUtils.post().addFile("file", "te.jpg", new File(small))
                .addHeader("Authorization", Tools.getAuthor(activity))
                .url(AppHttpConfig.upload)
                .build().execute(new Reply() {
            @Override
            void ok(JSONObject json) throws JSONException {
                // Takes fullPath of the first entry in "data"; appending keeps paths in the order
                // the photos were taken.
                paths.add(json.getJSONArray("data").getJSONObject(0).getString("fullPath"));
                ArrayList<String> urls = new ArrayList<>();
                for (String p : paths) {
                    urls.add(AppConfig.pictureUrl + p);
                }
                // The picker view is rebuilt from every uploaded URL each time, not only from the
                // newest one.
                mrv.init(activity, 2, urls, 9);
            }
        });
    }

    /** The replies of both requests: code "200" goes to ok, anything else is shown. */
    abstract class Reply extends StringCallback {
        /**
         * Called only for code "200"; a JSONException thrown here is caught in onResponse and
         * shown as a failed submit.
         */
        abstract void ok(JSONObject json) throws JSONException;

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
                } else if (json.getString("code").equals("200")) {
                    ok(json);
                } else {
                    show_Toast(json.getString("message"));
                }
            } catch (JSONException e) {
                // Covers both a reply that is not JSON and a field missing inside ok.
                show_Toast("提交失败");
            }
        }
    }
}
