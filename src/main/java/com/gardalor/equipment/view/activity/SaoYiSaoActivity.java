/*
 * Scans a QR code with an embedded ZXing CaptureFragment, or takes a typed code, then either hands
 * the code back to the calling activity or opens a follow-up screen. The launch extra "type"
 * decides which. For "2", "3" or "4" the code is classified, first by matching known URL paths in
 * the scanned text and otherwise by asking the server, and setCode maps the category to a target
 * activity. Any other type just returns the code as a result. The code lives in the field sn,
 * which the scan callback or the search button must set before getScanCodeType or setCode reads
 * it.
 */
package com.gardalor.equipment.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.login.BingdingActivity;
import com.gardalor.equipment.view.activity.main.CaptureVerifyActivity;
import com.gardalor.equipment.view.activity.main.FeBingdingActivity;
import com.gardalor.equipment.view.activity.main.SaoDeviceActivity;
import com.gardalor.equipment.view.activity.main.SaoNBDeviceActivity;
import com.gardalor.equipment.view.activity.main.UsersDevicesActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoYiSaoActivity extends AActivity {
    @BindView(R.id.activity_sao_yi_sao)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.fl_my_container)
    FrameLayout flMyContainer;
    private CaptureFragment captureFragment;
    @BindView(R.id.ll_write)
    LinearLayout llWrite;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Launch extras. equipmentId and leixing are read only when type is "2", so for other types
     * equipmentId stays empty, which setCode checks in categories "2" and "5".
     */
    String type = "";
    String equipmentId = "";
    String leixing = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_sao_yi_sao;
    }

    @Override
    public void init() {
        setViewTitleC();
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            equipmentId = getIntent().getStringExtra("equipmentId");
            leixing = getIntent().getStringExtra("leixing");
        }
        viewLine.setVisibility(View.GONE);
        tvTitle.setText("扫码绑定");

        Tools.getCameraPermission(activity);
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // Decoded results and decode failures are delivered to analyzeCallback below.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        /**
         * 替换我们的扫描控件
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast and keeps the screen open. Otherwise the typed
                // text is used whole, without the path trimming applied to scanned codes. When
                // type is 2–4 it always goes to the server for classification, since no URL
                // matching is done for typed input.
                if (et_search.getText().length() == 0) {
                    show_Toast("请扫码或输入设备识别码");
                } else {
                    sn = et_search.getText().toString();
                    if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                        getScanCodeType();
                    } else {
                        // result_type 1 marks a usable code; the failure path uses 2 with an empty
                        // string.
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("result_type", 1);
                        bundle.putString("result_string", sn);
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        });
        rlRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
    }

    /**
     * Code currently being handled, shared by the scan callback, the search button,
     * getScanCodeType and setCode.
     */
    String sn;
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            sn = result;
            if (result.contains("/")) {
                String segments[] = result.split("/");
                sn = segments[segments.length - 1];
            }
            // This match is checked against the full scanned text, not sn, and for every launch
            // type, so such codes open the verification screen even when the caller only wanted
            // the code back.
            if (result.contains("api.scan-code.example/code/")) {
                setCode("6");
            }else {
                if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                    // Each known path maps to a setCode category locally without a server call;
                    // anything unmatched is classified by the server via getScanCodeType.
                    if ( result.contains("i.device-label.example/e/d/")) {
                        setCode("1");
                    } else if ( result.contains("i.device-label.example/e/s/")) {
                        setCode("2");
                    }
                    else if (result.contains("i.device-label.example/nb/d/")) {
                        setCode("3");
                    } else if (result.contains("i.device-label.example/nb/s/")) {
                        setCode("4");
                    } else if (result.contains("i.device-label.example/c/")) {
                        setCode("5");
                    } else if (result.contains("i.device-label.example/nb/f")) {
                        setCode("7");
                    } else if (result.contains("i.device-label.example/m/1/")) {
                        setCode("-1");
                    } else {
                        getScanCodeType();
                    }
                } else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", sn);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // Failure still reports RESULT_OK; callers tell it apart by result_type 2.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                show_Toast("二维码解析错误");
            }
            finish();
        }
    };

    /**
     * Posts sn as the "code" parameter with the stored authorization header and passes the
     * server's data.type to setCode. A progress dialog covers the request and is dismissed first
     * in both callbacks.
     */
    public void getScanCodeType() {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.getScanCodeType)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("code", sn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        // A 401 is recognised only by searching the exception's text.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("saoyisao", response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                // A "200" code without a data object does nothing further and
                                // leaves the screen open. Any other code shows the server's
                                // message and closes the screen.
                                if (jsonObject.getString("code").equals("200")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        setCode(data.getString("type"));
                                    }
                                } else {
                                    show_Toast(jsonObject.getString("message"));
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the dialog is already dismissed and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Maps a category to a follow-up activity, always attaching result_type 1 and sn in the
     * bundle, then starts that activity and closes this screen. Unknown categories, including
     * unknown values from the server, instead return the bundle to the caller as the result.
     */
    private void setCode(String code) {
        Intent resultIntent;
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", sn);
        switch (code) {
            case "1":
                resultIntent = new Intent(this, BingdingActivity.class);
                resultIntent.putExtra("leixing", "wg");
                resultIntent.putExtra("msg", sn);
                break;
            case "2":
                // Category 2 needs a gateway id from the launch extras. Without one, a toast is
                // shown and the screen closes without starting anything.
                if (equipmentId.length() == 0) {
                    show_Toast("请先绑定网关");
                    finish();
                    return;
                }
                resultIntent = new Intent(this, SaoDeviceActivity.class);
                resultIntent.putExtra("equipmentId", equipmentId);
                resultIntent.putExtra("leixing", "cgq");
                break;
            case "3":
                // Company users not launched with type "2" go to the binding screen. Everyone
                // else, including every type "2" launch, goes to the NB device screen, just as
                // category 4 does.
                if (Tools.getappUserIsCompany(activity) && !"2".equals(type)) {
                    resultIntent = new Intent(this, BingdingActivity.class);
                    resultIntent.putExtra("leixing", "xxh");
                    resultIntent.putExtra("msg", sn);
                    break;
                }
                resultIntent = new Intent(this, SaoNBDeviceActivity.class);
                resultIntent.putExtra("equipmentId", equipmentId);
                resultIntent.putExtra("leixing", "likecgq");
                break;
            case "4":
                resultIntent = new Intent(this, SaoNBDeviceActivity.class);
                resultIntent.putExtra("equipmentId", equipmentId);
                resultIntent.putExtra("leixing", "likecgq");
                break;
            case "5":
                // Without an equipmentId the device screen gets an empty id and leixing "likejkq";
                // otherwise it gets the id and "jkq".
                if (equipmentId.length() == 0) {
                    resultIntent = new Intent(this, SaoDeviceActivity.class);
                    resultIntent.putExtra("equipmentId", "");
                    resultIntent.putExtra("leixing", "likejkq");
                } else {
                    resultIntent = new Intent(this, SaoDeviceActivity.class);
                    resultIntent.putExtra("equipmentId", equipmentId);
                    resultIntent.putExtra("leixing", "jkq");
                }
                break;
            case "6":
                resultIntent = new Intent(this, CaptureVerifyActivity.class);
                break;
            case "7":
                resultIntent = new Intent(this, FeBingdingActivity.class);
                resultIntent.putExtra("msg", sn);
                break;
            // Category 8 can only come from the server, because no URL match in the scan callback
            // produces it.
            case "8":
                resultIntent = new Intent(this, SaoNBDeviceActivity.class);
                resultIntent.putExtra("msg", sn);
                break;
            case "-1":
                resultIntent = new Intent(this, UsersDevicesActivity.class);
                resultIntent.putExtra("sn", sn);
                break;
            default:
                Intent resultIntent1 = new Intent();
                resultIntent1.putExtras(bundle);
                setResult(RESULT_OK, resultIntent1);
                finish();
                return;
        }
        // The bundle is added on top of the per-case extras; their keys do not collide with
        // result_type or result_string.
        resultIntent.putExtras(bundle);
        startActivity(resultIntent);
        finish();
    }
}
