/*
 * Binds a scanned device to an equipment record, either as a camera or as a sensor, through form
 * POSTs to the app's HTTP endpoints. The intent extra "leixing" picks one of four flows: "jkq"
 * (camera plus a checkable list of the equipment's sensors), "likejkq" (camera checked by serial),
 * "cgq" (sensor checked by SN) and "likecgq" (sensor looked up by SN, with location and an
 * optional photo). The lookup calls store sensorId, sensorType and is_checkSensor in fields, and
 * the later bind call reads those fields, so a lookup must succeed before binding. Rescans go
 * through SaoYiSaoActivity, and photos go camera, then crop, then upload; both come back through
 * onActivityResult. A successful bind opens TBindingActivity with a numeric type code and closes
 * this screen.
 */
package com.gardalor.equipment.view.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.AllBean;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.commom.MyDialog;
import com.gardalor.equipment.commom.MyDialogOnClick;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.myview.PopupSensorList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//扫一扫绑定设备或传感器
public class SaoDeviceActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.activity_sao_device)
    LinearLayout activitySaoDevice;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_typeContent)
    LinearLayout llTypeContent;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.iv_saoyisao)
    ImageView ivSaoyisao;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.sv_content)
    ScrollView sv_content;
    @BindView(R.id.ll_rv)
    LinearLayout ll_rv;
    @BindView(R.id.v_title_color)
    View v_title_color;
    @BindView(R.id.et_local)
    EditText etLocal;
    @BindView(R.id.ll_local)
    LinearLayout llLocal;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /**
     * Read from the intent in init. It is sent with sensorbind and camerabind and passed on to
     * TBindingActivity after every successful bind.
     */
    String equipmentId = "";//设备id
    /**
     * Mode string from the intent. init only tests it for "jkq" as a substring; onClick and
     * onActivityResult compare it exactly with "cgq", "likecgq", "jkq" and "likejkq".
     */
    String leixing = "";//类型
    /**
     * File path returned by Tools.startPhotoZoom. The PHOTO_ZOOM_RESULT branch of onActivityResult
     * uploads this file.
     */
    private String tmpImage = "";
    /**
     * Path returned by Tools.openCamera when the photo view is tapped. The crop step reads it once
     * the camera returns.
     */
    private String tmpImage1 = "";
    /**
     * Row data for the "jkq" sensor list. sensorlist replaces it with a new list rather than
     * clearing it.
     */
    List<AllBean> allBeenlist = new ArrayList<>();
    /**
     * Sensor ids of the rows the user has ticked. camerabind joins them with commas into the
     * "sensorIds" parameter.
     */
    List<String> sensorIdlist = new ArrayList<>();
    /**
     * Request code passed with the runtime camera permission request in onClick.
     */
    private static final int CAMERA_OK = 10000;
    /**
     * Request code for the camera capture. onActivityResult then starts the crop step.
     */
    public static final int PHOTO_PICKER_RESULT = 0x04;
    /**
     * Request code for the crop step. onActivityResult then uploads tmpImage.
     */
    public static final int PHOTO_ZOOM_RESULT = 0x03;
    ImageView iv_type;


    /**
     * Scanned text from the launching intent. The bind methods overwrite it with the text of tvNum
     * before sending, so a later rescan or a "devicesn" value is what gets sent.
     */
    String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int setlayout() {
        return R.layout.activity_sao_device;
    }



    /**
     * Set to true by checkSensor, checkCameraSn and getSensorInfo whenever the server answers code
     * "200". Nothing in this class sets it back to false. sensorbind and likeSensorbind refuse to
     * send without it.
     */
    boolean is_checkSensor = false;
    /**
     * An empty string means no id is known yet. It is filled from "sensorId" by checkSensor, from
     * "id" by checkCameraSn and from the bean's baseId by initSensorType.
     */
    String sensorId = "";
    /**
     * Set by initSensorType. It decides whether likeSensorbind adds the four line-remark
     * parameters.
     */
    String sensorType = "";
    /**
     * "fullPath" returned by EditImage's upload. likeSensorbind sends it as "path". It stays empty
     * when no photo was uploaded.
     */
    String path="";


    @Override
    public void init() {
        // Reads the mode, equipment id and scan result from the intent, then sets up the form for
        // the chosen flow. A missing extras bundle or a result_type of 2 shows a parse-failure
        // toast and finishes.
        v_title_color.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Looked up by id instead of through @BindView. The icon loads in checkSensor and
        // initSensorType draw into this view.
        iv_type = findViewById(R.id.iv_type);
        // The adapter is created for every flow, but only the "jkq" branch attaches it to the
        // RecyclerView.
        adapter = new MyDeviceAdapter(this);
        adapter.setDatas(allBeenlist);
        leixing = getIntent().getStringExtra("leixing");
        equipmentId = getIntent().getStringExtra("equipmentId");
        Bundle bundle = this.getIntent().getExtras();

        if (bundle == null) {
            MyToast.makeText(getApplication(), "解析二维码失败");
            finish();
        } else {
            // result_type 1 carries the decoded text under "result_string". Any other value leaves
            // result empty.
            if (bundle.getInt("result_type") == 1) {
                result = bundle.getString("result_string");
                tvNum.setText("" + result);
            } else if (bundle.getInt("result_type") == 2) {
                MyToast.makeText(getApplication(), "解析二维码失败");
                finish();
            }
            tvTitle.setText("绑定设备");
            Log.i("SaoDeviceActivity", leixing);
            // This test is true for both "jkq" and "likejkq", so both get the camera title, type
            // text and icon. The exact comparisons below then split the two flows.
            if (leixing.contains("jkq")) {//监控摄像头
                tvTitle.setText("绑定摄像头");
                tvType.setText("监控摄像头");
                iv_type.setImageResource(R.mipmap.jkq);
                if (leixing.equals("jkq")) {
                    rv.setVisibility(View.VISIBLE);
                    ll_rv.setVisibility(View.VISIBLE);
                    // Vertical scrolling is switched off on the list itself, so dragging over it
                    // does not scroll rows inside the RecyclerView.
                    rv.setLayoutManager(new LinearLayoutManager(this) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    rv.setAdapter(adapter);

                    // Loads this equipment's sensors so that the user can tick which ones to
                    // attach to the camera.
                    sensorlist();
                } else if (leixing.equals("likejkq")) {
                    //直接绑定摄像头，需要验证摄像头编号
                    if(result.contains("\r")&&result.split("\r").length > 1){
                        result = result.split("\r")[1];
                        tvNum.setText(result);
                    }
                    // Fills sensorId from the server's "id". likeCamerabind later sends that
                    // value.
                    checkCameraSn(result);


                    rv.setVisibility(View.GONE);
                    ll_rv.setVisibility(View.GONE);
                }
            } else {
                // Defaults to 0, which uses the scanned result. A value of 1 uses the "devicesn"
                // extra instead and hides the rescan button.
                int seach = getIntent().getIntExtra("seacher", 0);
                tvTitle.setText("绑定传感器");
                if (seach == 0) {
                    if ("cgq".equals(leixing)) {
                        // Plain sensor binding needs only the name, so the location and photo rows
                        // are hidden.
                        checkSensor(result);

                        llLocal.setVisibility(View.GONE);
                        llPic.setVisibility(View.GONE);
                    }else if ("likecgq".equals(leixing)){
                        // Fills the form from the server's sensor record. The location and photo
                        // rows are shown because likeSensorbind sends both.
                        getSensorInfo(result);

                        llLocal.setVisibility(View.VISIBLE);
                        llPic.setVisibility(View.VISIBLE);
                        ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Keeps the capture path so that onActivityResult can hand it to
                                // the crop step.
                                tmpImage1 = Tools.openCamera(activity, PHOTO_PICKER_RESULT);
                            }
                        });
                        Tools.verifyStoragePermissions(activity);
                    }
                    rv.setVisibility(View.GONE);
                    ll_rv.setVisibility(View.GONE);
                } else if (seach == 1) {
                    //使用传入的sn验证，隐藏列表
                    checkSensor(getIntent().getStringExtra("devicesn"));
                    rv.setVisibility(View.GONE);
                    tvNum.setText(getIntent().getStringExtra("devicesn"));
                    ll_rv.setVisibility(View.GONE);
                    ivSaoyisao.setVisibility(View.GONE);
                }
            }
        }
    }

    MyDeviceAdapter adapter;
    PopupSensorList popupSensorList;

    @OnClick({R.id.iv_saoyisao, R.id.btn_binding})
    public void onClick(View view) {
        // The scan icon restarts the scanner. The bind button checks the required fields and calls
        // the bind method that matches leixing. A leixing that matches none of the four modes does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_saoyisao:
                // Runtime permission checks apply only from API 23 on, which is why the test is above
                // LOLLIPOP_MR1 (22). Older versions open the scanner directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is requested first. The flag "P_camera" is read with a
                        // default of "1", is saved as "1" after each request and as "0" once
                        // permission is granted. While it is "1" and the system reports that no
                        // rationale should be shown, a dialog points the user to the settings
                        // page.
                        ActivityCompat.requestPermissions(
                                activity, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
                        if (MySharedPreference.get("P_camera", "1", getApplicationContext()).equals("1")) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                                show_Toast("您已拒绝该权限，请手动允许相机权限");

                                final MyDialog myDialog = new MyDialog(activity, -1, "提示",
                                        "您已拒绝该权限，请手动允许相机权限", new MyDialogOnClick() {
                                    @Override
                                    public void sureOnClick(View v) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A "package" Uri with this app's package name makes the
                                        // settings intent open this app's own details page, where
                                        // the camera permission can be switched on.
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void cancleOnClick(View v) {
                                    }
                                });

                                myDialog.show();
                            }
                        }
                        MySharedPreference.save("P_camera", "1", getApplicationContext());
                    } else {
                        MySharedPreference.save("P_camera", "0", activity);
                        Intent it = new Intent(SaoDeviceActivity.this, SaoYiSaoActivity.class);
                        it.putExtra("type", "0");
                        // Request code 17 is not tested in onActivityResult. The scanner's answer
                        // is handled by the branch that reads a non-null data bundle.
                        SaoDeviceActivity.this.startActivityForResult(it, 17);
                    }
                } else {
                    Intent it = new Intent(SaoDeviceActivity.this, SaoYiSaoActivity.class);
                    it.putExtra("type", "0");
                    SaoDeviceActivity.this.startActivityForResult(it, 17);
                }
                break;
            case R.id.btn_binding:
                // The name is required in every mode. "likecgq" also requires the location,
                // because likeSensorbind sends it.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    show_Toast("请填写设别名字");
                }else {
                    if (leixing.equals("cgq")) {
                        sensorbind();
                    }else if (leixing.equals("likecgq")) {
                        if (TextUtils.isEmpty(etLocal.getText().toString())) {
                            show_Toast("请填写传感器所在位置");
                        }else {
                            likeSensorbind();
                        }
                    }  else if (leixing.equals("jkq")) {
                        camerabind();
                    } else if (leixing.equals("likejkq")) {
                        likeCamerabind();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers are handled. The photo request codes are tested first. Any other
        // request code that comes back with data is treated as a scanner result.
        super.onActivityResult(requestCode, resultCode, data);
        //拍照后裁剪、上传图片，或处理扫码结果
        if (resultCode == Activity.RESULT_OK) {

            if(requestCode == PHOTO_PICKER_RESULT){//相机
                // The crop output path is kept in tmpImage so that the PHOTO_ZOOM_RESULT answer
                // knows which file to upload.
                tmpImage = Tools.startPhotoZoom(activity,tmpImage1,PHOTO_ZOOM_RESULT);
            } else if (requestCode == PHOTO_ZOOM_RESULT) {
                EditImage(tmpImage);
            } else if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                } else if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Same carriage-return rule as init: "A\rB" becomes "B".
                    if(result.contains("\r")&&result.split("\r").length > 1){
                        result = result.split("\r")[1];
                    }
                    tvNum.setText(result);
                    // In "jkq" mode the rescan only updates tvNum. camerabind later sends that
                    // text as "puId".
                    if (leixing.equals("cgq")) {
                        checkSensor(result);
                    }else if (leixing.equals("likecgq")){
                        getSensorInfo(result);
                    }else if("likejkq".equals(leixing)){
                        // Cleared before the new check, so a check that returns no "id" does not
                        // leave the previous camera's id in place for likeCamerabind.
                        sensorId = "";
                        //直接绑定摄像头，需要验证摄像头编号
                        checkCameraSn(result);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    MyToast.makeText(getApplication(), "解析二维码失败");
                }
            }
        }
    }

    /**
     * 验证Sn码
     */
    public void checkSensor(String sn) {
        // Sends the SN for checking. On code "200" it sets is_checkSensor, shows the icon and
        // sensorName when present and stores "sensorId". A 200 answer whose data lacks "sensorId"
        // toasts and finishes. Any other code shows the server's message and finishes.
        OkHttpUtils.post().url(AppHttpConfig.checkSensor)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("sn", sn)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A 401 is detected only by the text of the exception, so other failures fall
                // through to the generic busy message.
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("saoyisao", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An "error_description" key is tested before "code", so it wins even when a
                    // code is also present.
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else if (jsonObject.getString("code").equals("200")) {
                        is_checkSensor = true;
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("icon")) {
                                Glide.with(activity)
                                        .load(AppConfig.pictureUrl + data.getString("icon"))
                                        .error(R.mipmap.cgqmoren)//异常时候显示的图片
                                        .into(iv_type);
                            }
                            if (data.has("sensorName")) {
                                tvType.setText("" + data.getString("sensorName"));
                            }
                            if(data.has("sensorId")){
                                sensorId = data.getString("sensorId");
                            }else{
                                show_Toast("该设备不存在！");
                                finish();
                            }
                        }

                    } else {

                        show_Toast(jsonObject.getString("message"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void sensorbind() {
        // The progress dialog opens before the guard, so each rejected branch has to dismiss it
        // again.
        showProgressDialog();
        // Binding needs both a non-empty sensorId and a successful check. Either one missing gives
        // the same SN-error toast and no request is sent.
        if (sensorId.equals("")) {
            show_Toast("传感器SN码错误");
            dismissProgressDialog();
        } else if (!is_checkSensor) {
            show_Toast("传感器SN码错误");
            dismissProgressDialog();
        } else {
            // Taken from tvNum because that view holds the trimmed rescan or the "devicesn" value,
            // which may differ from the SN first passed in.
            result = tvNum.getText().toString();
            Log.i("SaoDeviceActivity", result + " " + equipmentId + " " + etName.getText().toString());
            OkHttpUtils.post().url(AppHttpConfig.sensorbind)
                    .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                    .addParams("sn", result)
                    .addParams("equipmentId", equipmentId)
                    .addParams("equipmentSn", MySharedPreference.get("equipmentSn", "null", activity))
                    .addParams("remark", etName.getText().toString())
                    .addParams("sensorId", sensorId)
                    .build().execute(new StringCallback() {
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
                    Log.i("SaoDeviceActivity", "sensorbind" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error_description")) {
                            show_Toast("error_description");
                        } else if (jsonObject.getString("code").equals("200")) {
                            Intent intent = new Intent(SaoDeviceActivity.this, TBindingActivity.class);
                            // The type code passed to TBindingActivity depends on the same
                            // "seacher" extra: "13" when a "devicesn" was passed in, otherwise
                            // "11".
                            if(getIntent().getIntExtra("seacher",0) == 1) {
                                intent.putExtra("type", "13");
                            }else{
                                intent.putExtra("type", "11");
                            }
                            intent.putExtra("sn", tvNum.getText().toString());
                            intent.putExtra("equipmentId", equipmentId);
                            startActivity(intent);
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

    //直接绑定摄像头
    public void likeCamerabind(){
        // Sends the camera id found by checkCameraSn as "id", together with the typed name. Unlike
        // the sensor binds, it has no guard on sensorId or is_checkSensor. On code "200" it opens
        // TBindingActivity with type "23".
        showProgressDialog();
        result = tvNum.getText().toString();
        Log.i("SaoDeviceActivity", "camerabind "+result+" "+equipmentId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(AppHttpConfig.bindCamera)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("id",sensorId)
                .addParams("cameraName",etName.getText().toString());

        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                show_Toast("服务器繁忙");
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
                Log.i("SaoDeviceActivity", "camerabind "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else if (jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent(SaoDeviceActivity.this, TBindingActivity.class);
                        intent.putExtra("type", "23");
                        intent.putExtra("sn", tvNum.getText().toString());
                        intent.putExtra("equipmentId", equipmentId);
                        startActivity(intent);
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

    //验证摄像头编号，成功时取返回的id
    public void checkCameraSn(String sn){
        // Works like checkSensor, but reads the camera's "id" into sensorId and leaves the icon
        // and type text alone. A 200 answer without "id" toasts and finishes, and a non-200 code
        // shows the message and finishes.
        OkHttpUtils.post().url(AppHttpConfig.checkCameraSn)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("sn",sn)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("saoyisao", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else if (jsonObject.getString("code").equals("200")) {
                        is_checkSensor = true;
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if(data.has("id")){
                                sensorId = data.getString("id");
                            }else{
                                show_Toast("该设备不存在！");
                                finish();
                            }
                        }
                    } else {
                        show_Toast(jsonObject.getString("message"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void camerabind() {
        // Sends tvNum's text as "puId", the typed name and equipmentId, plus the ticked sensor ids
        // when there are any. On code "200" it opens TBindingActivity with type "21".
        showProgressDialog();
        result = tvNum.getText().toString();
        Log.i("SaoDeviceActivity", "camerabind "+result+" "+equipmentId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(AppHttpConfig.camerabind)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("puId",result)
                .addParams("name",etName.getText().toString())
                .addParams("equipmentId",equipmentId);
        // Joining is done only when at least one id is ticked, so the buffer always ends in a
        // comma that substring can drop. For example ["7","9"] becomes "7,9," and then "7,9". With
        // no ticks, the "sensorIds" parameter is left out.
        if(sensorIdlist.size()>0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < sensorIdlist.size(); i++) {
                stringBuffer.append(sensorIdlist.get(i)).append(",");
            }
            String sensorids = stringBuffer.substring(0, stringBuffer.length() - 1);
            Log.i("SaoDeviceActivity", sensorids);
            postFormBuilder.addParams("sensorIds", sensorids);
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                show_Toast("服务器繁忙");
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
                Log.i("SaoDeviceActivity", "camerabind "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else if (jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent(SaoDeviceActivity.this, TBindingActivity.class);
                        intent.putExtra("type", "21");
                        intent.putExtra("sn", tvNum.getText().toString());
                        intent.putExtra("equipmentId", equipmentId);
                        startActivity(intent);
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


    public void sensorlist() {
        // Loads the sensors of equipmentId. Each one is wrapped as an AllBean of type 1, which is
        // the only type the row click handler reacts to. The progress dialog is dismissed on every
        // path: in onError, before the early return, and after the try block.
        showProgressDialog();
        Log.i("MyDeviceActivity", equipmentId + "               ~~~~");
        OkHttpUtils.post().url(AppHttpConfig.sensorlist)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("equipmentId", equipmentId)
                .build().execute(new StringCallback() {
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
                Log.i("MyDeviceActivity", "sensorlist " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                        dismissProgressDialog();
                        return;
                    }
                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        List<SensorBean> list = new ArrayList<>();
                        // Gson needs the TypeToken's full generic type to build a List<SensorBean>
                        // rather than a list of plain maps.
                        list = gson.fromJson(data.toString().trim(), new TypeToken<List<SensorBean>>() {
                        }.getType());//数组用TypeToken解析
                        // A fresh list replaces the field's previous one, and the adapter is then
                        // given that new list.
                        allBeenlist = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AllBean allBean = new AllBean();
                            allBean.setType(1);
                            allBean.setSensorBean(list.get(i));
                            allBeenlist.add(allBean);
                        }


                        adapter.setDatas(allBeenlist);

                    } else {
                        // Any code other than "200" shows only a generic busy toast, and the list
                        // keeps its previous rows.
                        show_Toast("服务器繁忙");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        });
    }

    public void getSensorInfo(String sn){
        showProgressDialog();
        // Looks up the sensor by "sensorSn". When "muliSensor" is true, the entries of
        // "sensorList" are offered in a PopupSensorList, and picking one fills the form. Otherwise
        // the data object itself is the sensor, and it must carry "baseId".
        OkHttpUtils.post().url(AppHttpConfig.getSensorInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("sensorSn", sn)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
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
                    } else if (jsonObject.getString("code").equals("200")) {
                        is_checkSensor = true;
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            // JSONObject.getBoolean throws when "muliSensor" is missing or not a
                            // boolean. The catch below then only prints the stack trace.
                            if(data.getBoolean("muliSensor")){
                                List<SensorBean> list = new ArrayList<>();
                                list = gson.fromJson(data.getJSONArray("sensorList").toString().trim(), new TypeToken<List<SensorBean>>() {
                                }.getType());//数组用TypeToken解析

                                popupSensorList = new PopupSensorList(SaoDeviceActivity.this.activity, list);
                                popupSensorList.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, Object data) {
                                        SensorBean sensorBean = (SensorBean) data;
                                        // The chosen entry fills the form and sets sensorId and
                                        // sensorType, so the bind button works only after a pick.
                                        initSensorType(sensorBean);
                                        popupSensorList.dismiss();
                                    }
                                });

                            }else {
                                // The whole data object is parsed as one SensorBean, but the check
                                // for "baseId" is made on the raw JSON, because initSensorType
                                // copies baseId into sensorId.
                                SensorBean sensorBean = gson.fromJson(data.toString().trim(), SensorBean.class);
                                if(data.has("baseId")) {
                                    initSensorType(sensorBean);
                                }else{
                                    show_Toast("该设备不存在！");
                                    finish();
                                }
                            }
                        }
                    } else {
                        show_Toast(jsonObject.getString("message"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initSensorType(SensorBean sensorBean){
        // Copies the chosen sensor into the form and into sensorType and sensorId, both of which
        // likeSensorbind sends. The name field is always replaced with the sensor's remark. The
        // location is replaced only when the sensor has a non-empty one, so otherwise any typed
        // text is kept.
        Glide.with(activity)
                .load(AppConfig.pictureUrl+sensorBean.getIcon())
                .error(R.mipmap.cgqmoren)//异常时候显示的图片
                .into(iv_type);
        tvType.setText(sensorBean.getTypeName());
        tvNum.setText(sensorBean.getSn());
        etName.setText(sensorBean.getRemark());
        if(sensorBean.getLocaltion() != null && sensorBean.getLocaltion().length() > 0) {
            etLocal.setText(sensorBean.getLocaltion());
        }
        sensorType = sensorBean.getSensorType();
        sensorId = sensorBean.getBaseId();

        // Only sensor types "3" and "5" get the four line-remark inputs. Any earlier content of
        // llTypeContent is removed first, so picking again does not stack copies. The inputs are
        // prefilled when the bean carries powerArcm300 values.
        if(POWER_ARCM_300_J1.equals(sensorType)||POWER_ARCM_300_J4.equals(sensorType)){
            //初始化线路备注
            llTypeContent.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.layout_sensor_type3,null);
            etLineOne = view.findViewById(R.id.et_lineRemark1);
            etLineTwo = view.findViewById(R.id.et_lineRemark2);
            etLineThree = view.findViewById(R.id.et_lineRemark3);
            etLineFour = view.findViewById(R.id.et_lineRemark4);
            if(sensorBean.getPowerArcm300()!=null) {
                etLineOne.setText(sensorBean.getPowerArcm300().getLineOne());
                etLineTwo.setText(sensorBean.getPowerArcm300().getLineTwo());
                etLineThree.setText(sensorBean.getPowerArcm300().getLineThree());
                etLineFour.setText(sensorBean.getPowerArcm300().getLineFour());
            }
            llTypeContent.addView(view);
        }
    }

    /**
     * Assigned only inside initSensorType's type "3"/"5" branch.
     */
    EditText etLineOne,etLineTwo,etLineThree,etLineFour;

    /**
     * Type codes compared with the sensor's type in initSensorType and likeSensorbind.
     */
    public final static String POWER_ARCM_300_J1 = "3";
    public final static String POWER_ARCM_300_J4 = "5";

    /**
     * 绑定传感器
     */
    private void likeSensorbind() {
        // Same guard as sensorbind: a non-empty sensorId and a passed check. It posts the bean id,
        // type, name, location and uploaded photo path. On code "200" it opens TBindingActivity
        // with type "14".
        showProgressDialog();
        if (sensorId.equals("")) {
            show_Toast("传感器SN码错误");
            dismissProgressDialog();
        } else if (!is_checkSensor) {
            show_Toast("传感器SN码错误");
            dismissProgressDialog();
        } else {
            result = tvNum.getText().toString();
            Log.i("SaoDeviceActivity", result + " " + sensorId + " " + sensorType);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(AppHttpConfig.bindSensor)
                    .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                    .addParams("baseId", sensorId)
                    .addParams("sensorType", sensorType)//传感器类型
                    .addParams("name", etName.getText().toString())//传感器名称
                    .addParams("localtion", etLocal.getText().toString())
                    .addParams("path", path);
            // This condition must stay in step with the one in initSensorType. The four
            // line-remark fields are only created there, and only for sensor types "3" and "5".
            // Reading them under any other condition would reach fields that were never assigned.
            if(POWER_ARCM_300_J1.equals(sensorType) || POWER_ARCM_300_J4.equals(sensorType)){//电表
                    postFormBuilder.addParams("powerArcm300.lineOne",etLineOne.getText().toString());
                    postFormBuilder.addParams("powerArcm300.lineTwo",etLineTwo.getText().toString());
                    postFormBuilder.addParams("powerArcm300.lineThree",etLineThree.getText().toString());
                    postFormBuilder.addParams("powerArcm300.lineFour",etLineFour.getText().toString());
            }
            postFormBuilder.build().execute(new StringCallback() {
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
                    Log.i("SaoDeviceActivity", "sensorbind" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("error_description")) {
                            show_Toast("error_description");
                        } else if (jsonObject.getString("code").equals("200")) {
                            Intent intent = new Intent(SaoDeviceActivity.this, TBindingActivity.class);
                            intent.putExtra("type", "14");
                            intent.putExtra("sn", tvNum.getText().toString());
                            intent.putExtra("equipmentId", equipmentId);
                            startActivity(intent);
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


    /**
     *  上传图片
     */
    public void EditImage(final String pathToOurFile){
        // Uploads the cropped file as the multipart part "file" named "te.jpg". On code "200" it
        // stores the first entry's "fullPath" in path and loads it into the photo view. A JSON
        // error shows an upload-failed toast. The dialog is dismissed on every path.
        showProgressDialog();
        File file = new File(pathToOurFile);
        OkHttpUtils.post().addFile("file","te.jpg",file).addHeader("Authorization", Tools.getAuthor(activity)).url(AppHttpConfig.upload)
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                        dismissProgressDialog();
                        return;
                    }

                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // likeSensorbind sends this value. If the user binds before an upload
                        // answers, the path is empty, or it still holds an earlier upload's path.
                        path = data.getJSONObject(0).getString("fullPath");

                        Glide.with(activity)
                                .load(AppConfig.pictureUrl+path)
                                .error(R.mipmap.cgqmoren)//异常时候显示的图片
                                .into(ivPic);
                    } else {
                        show_Toast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("文件上传失败");
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * @param bitmap
     * @param path   保存到指定的位置
     */
    private String savePicToSdcard(Bitmap bitmap, String path) {

        // Writes the bitmap as a JPEG at quality 70 to the given path and returns that path. An
        // IOException gives an empty string. A null bitmap writes nothing, and the path comes back
        // unchanged.
        if (bitmap != null) {
            File file = new File(path);
            OutputStream outputStream;
            try {
                outputStream = new FileOutputStream(file);

                // 将图片通过指定输出流输出获取其二进制数据
                bitmap.compress(CompressFormat.JPEG, 70, outputStream);
                // 将数据输出
                outputStream.flush();
                // 关闭流
                outputStream.close();
            } catch (IOException e) {
                path = "";
            }
        }
        return path;
    }



    /**
     * Shows the equipment's sensors in "jkq" mode. Tapping a row toggles its checkbox and adds or
     * removes that sensor's id in the activity's sensorIdlist, which camerabind sends.
     */
    class MyDeviceAdapter extends BaseRecyclerAdapter<AllBean, MyDeviceAdapter.MyDeviceView> {
        int pos = 0;
        boolean is_first_dele = true;
        boolean is_dele = false;

        /**
         * Each setter redraws every row through notifyDataSetChanged.
         */
        public void setIs_dele(boolean is_dele) {
            this.is_dele = is_dele;
            notifyDataSetChanged();
        }

        boolean all_dele = false;

        public void setAll_dele(boolean all_dele) {
            this.all_dele = all_dele;
            notifyDataSetChanged();
        }

        LayoutInflater inflater;

        public MyDeviceAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }


        @Override
        public MyDeviceView onCreateHolder(ViewGroup parent, int viewType) {
            return new MyDeviceView(inflater.inflate(R.layout.item_mydevice, parent, false));
        }

        @Override
        public void onBind(MyDeviceView viewHolder, int realPosition, final AllBean data) {
            // Each row shows the remark as its name, or the sensor name when there is no remark.
            // The checkbox starts unchecked on every bind. Status 1, 2 and 3 each get their own
            // icon, label and colour. For any other status the view keeps what a recycled row last
            // showed.
            SensorBean sensorBean = data.getSensorBean();
            if(sensorBean.getRemark() != null){
                viewHolder.tvName.setText(sensorBean.getRemark());
            }else {
                viewHolder.tvName.setText(sensorBean.getSensorName());
            }
            viewHolder.cbXiaoxi.setChecked(false);
            viewHolder.iv_top.setVisibility(View.GONE);
            if (sensorBean.getStatus() == 1) {
                viewHolder.ivType.setImageResource(R.mipmap.main_img13);
                viewHolder.tvType.setText("在线");
                viewHolder.tvType.setTextColor(SaoDeviceActivity.this.getResources().getColor(R.color.cgq_type1));
            } else if (sensorBean.getStatus() == 2) {
                viewHolder.ivType.setImageResource(R.mipmap.lixian);
                viewHolder.tvType.setText("离线");
                viewHolder.tvType.setTextColor(SaoDeviceActivity.this.getResources().getColor(R.color.cgq_type2));
            } else if (sensorBean.getStatus() == 3) {
                viewHolder.ivType.setImageResource(R.mipmap.weixian);
                viewHolder.tvType.setText("报警");
                viewHolder.tvType.setTextColor(SaoDeviceActivity.this.getResources().getColor(R.color.cgq_type3));
            }
            // The battery value is shown with a percent sign, so 80 shows as "80%".
            viewHolder.tvDian.setText(sensorBean.getBattery() + "%");
            Glide.with(SaoDeviceActivity.this.activity)
                    .load(AppConfig.pictureUrl+sensorBean.getSensorIcon())
                    .error(R.mipmap.shouye_yanwuchuanganqi)//异常时候显示的图片
                    .into(viewHolder.ivImg);
            // A push status of "2" colours the name red. String.equals is called on the getter's
            // result.
            if(sensorBean.getPushStatus().equals("2")) {
                viewHolder.tvName.setTextColor(SaoDeviceActivity.this.getResources().getColor(R.color.red));
            }
            // Called on every bind so that the click listener captures this row's current data,
            // not the data of the row the holder showed before.
            viewHolder.viewclick(realPosition, data);
        }

        public class MyDeviceView extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.iv_type)
            ImageView ivType;
            @BindView(R.id.tv_dian)
            TextView tvDian;
            @BindView(R.id.tv_type)
            TextView tvType;
            @BindView(R.id.cb_xiaoxi)
            CheckBox cbXiaoxi;
            @BindView(R.id.fl_click)
            FrameLayout flClick;
            @BindView(R.id.iv_top)
            ImageView iv_top;
            ImageView iv_show;

            public MyDeviceView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The checkbox is not clickable by itself, so only the flClick listener toggles
                // it, which keeps sensorIdlist in step with the ticks.
                cbXiaoxi.setClickable(false);
                // Looked up by id, not through @BindView. The click handler swaps its on and off
                // icons.
                iv_show = itemView.findViewById(R.id.iv_show);
            }

            public void viewclick(int postioni, final AllBean data) {
                flClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only rows of type 1 react to taps. sensorlist builds only rows of that
                        // type.
                        if (data.getType() == 1) {
                            if (cbXiaoxi.isChecked()) {
                                cbXiaoxi.setChecked(false);
                                iv_show.setImageResource(R.mipmap.icon_guan);
                                // sensorIdlist holds Strings, so this is remove(Object), which
                                // drops the first equal id rather than an entry at some index.
                                sensorIdlist.remove(data.getSensorBean().getSensorId());
                            } else {
                                iv_show.setImageResource(R.mipmap.icon_kai);
                                cbXiaoxi.setChecked(true);
                                sensorIdlist.add(data.getSensorBean().getSensorId());
                            }
                        }
                    }
                });
            }
        }
    }
}
