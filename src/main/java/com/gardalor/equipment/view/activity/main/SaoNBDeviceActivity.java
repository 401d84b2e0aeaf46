/*
 * The activity receives a scanned code from its launching intent and posts it to the server for
 * checking. It then fills a form with the sensor's icon, type, name, location and photos, and for
 * NB sensors also the unit area and address. The check response sets shared fields (sensorId,
 * sensorType, is_checkSensor, isNsSensor, nbDtuId, unitId) that likeSensorbind later reads, so
 * binding only goes ahead after a successful check. Photos are taken or picked, shrunk, uploaded,
 * and the returned server path is added to uploadList, which the grid shows and the bind sends as
 * one comma-joined string.
 */
package com.gardalor.equipment.view.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.HoseAreaBean;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.bean.mine.NetWorkState;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.adapter.GridImageAdapter;
import com.gardalor.equipment.view.myview.IPopupArea;
import com.gardalor.equipment.view.myview.PopupHomeAreaList;
import com.gardalor.equipment.view.myview.PopupSensorList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫绑定传感器
 */
public class SaoNBDeviceActivity extends AActivity implements IPopupArea {
    /**
     * Shows one cell per entry of uploadList followed by an add cell, so the position equal to
     * uploadList.size() is the add slot.
     */
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_typeContent)
    LinearLayout llTypeContent;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.et_local)
    EditText etLocal;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.v_title_color)
    View v_title_color;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    String equipmentId = "";
    PopupSensorList popupSensorList;
    PopupHomeAreaList popupHomeAreaList;
    private static final int REQUEST_PICK = 101;//相册选取1
    public static final int PHOTO_ZOOM_RESULT = 3;//相册选取2
    public static final int PHOTO_PICKER_RESULT = 4;//拍照结果
    /**
     * tmpImage1 holds the full-size source path: the camera output path from Tools.openCamera, or
     * the real file path of a picked gallery Uri. tmpImage holds the saved thumbnail path that
     * EditImage uploads.
     */
    private String tmpImage = "",tmpImage1 = "";//生成的缩略图路径


    EditText etLineOne, etLineTwo, etLineThree, etLineFour;
    /**
     * Set true only when the check request answers code "200"; likeSensorbind refuses to bind
     * while it is false.
     */
    boolean is_checkSensor = false;//标志传感器是否正确
    /**
     * Becomes true only for a single-sensor response whose bean reports isNbSensor; it makes
     * likeSensorbind post to bindNbSensor instead of bindSensor.
     */
    boolean isNsSensor = false;//是否为NB传感器；
    String sensorId = "";
    /**
     * sensorType is compared as a string; types "3" and "5" get the extra four line-remark fields
     * in initSensorType and likeSensorbind.
     */
    public static final String POWER_ARCM_300_J1 = "3";//单路电表Id
    public static final String POWER_ARCM_300_J4 = "5";//四路电表Id
    String sensorType = "";
    //图片上传部分
    GridImageAdapter gridImageAdapter;
    /**
     * Filled in likeSensorbind by joining uploadList with commas, then sent as both "path" and
     * "imagePath".
     */
    String path = "";//上传部分图片路径
    String result = "";//扫描到的二维码
    /**
     * Copied from the check response; when present it shows the area and address rows and triggers
     * getDivision.
     */
    String unitId = "";//园区，物业单位ID
    /**
     * Set through setAreaId, either from the area popup or from the check response's divisionId.
     */
    String areaId = "";//区域ID
    /**
     * Copied from the check response when it has "nbDtuId", and sent unchanged with the bind.
     */
    String nbDtuId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_sao_nb_device;
    }

    /**
     * getDivision fills this list with a single HoseAreaBean parsed from the response "data".
     * While it is empty, tapping the area row only shows a toast.
     */
    List<HoseAreaBean> hoseAreaList = new ArrayList<>();

    @Override
    public void init() {
        v_title_color.setVisibility(View.GONE);
        tvTitle.setText("绑定传感器");
        // result_type 1 carries the decoded text in result_string. Missing extras or result_type 2
        // mean decoding failed, so the screen closes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || bundle.getInt("result_type") == 2) {
            MyToast.makeText(getApplication(), "解析二维码失败");
            finish();
        } else if (bundle.getInt("result_type") == 1) {
            result = bundle.getString("result_string");
            tvNum.setText("" + result);
        }
        gridImageAdapter = new GridImageAdapter(activity, uploadList);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position before the add cell previews all stored images, starting at the
                // tapped one.
                if (position == uploadList.size()) {
                    //添加图片
                    uploadHeadImage();
                } else {
                    ArrayList<String> imgList = new ArrayList<>();
                    // Prefixes AppConfig.pictureUrl to each stored path to build the list the
                    // preview loads.
                    for (String item : uploadList) imgList.add(AppConfig.pictureUrl + item);
                    //点击图片展示大图
                    PhotoPreview.builder()
                            .setPhotos(imgList)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(activity);
                }
            }
        });
        // The scanned text is checked straight away, so the form fills without any further user
        // action.
        getSensorInfo(result);
        Tools.verifyStoragePermissions(activity);

    }

    @OnClick({R.id.iv_saoyisao, R.id.ll_area, R.id.btn_binding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_saoyisao:
                Intent node_qr = new Intent(this, SaoYiSaoActivity.class);
                // Request code 17 has no branch of its own in onActivityResult; it falls into the
                // final branch, which treats any other code with data as a scan result.
                node_qr.putExtra("type", "0");
                startActivityForResult(node_qr, 17);
                break;
            case R.id.ll_area:
                // The area popup opens only when Tools.getappUserIsCompany is true and getDivision
                // has already loaded areas. For other users the click does nothing.
                if (Tools.getappUserIsCompany(activity)) {
                    if (hoseAreaList.size() == 0) {
                        show_Toast("未获取到物业下属区域");
                        return;
                    }
                    popupHomeAreaList = new PopupHomeAreaList(activity, this, hoseAreaList);
                }
                break;
            case R.id.btn_binding://绑定传感器
                // Checks run in order: name, area (only while its row is visible), address (only
                // while visible), then location. The first failure shows a toast and stops the
                // bind.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    show_Toast("请填写设备名");
                    return;
                } else if (llArea.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvArea.getText().toString())) {
                    show_Toast("请选择所属区域");
                    return;
                } else if (llAddress.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvAddress.getText().toString())) {
                    show_Toast("请填写详细地址");
                    return;
                } else if (TextUtils.isEmpty(etLocal.getText().toString())) {
                    show_Toast("请填写传感器所在位置");
                    return;
                }
                likeSensorbind();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // tmpImage1 was set when the camera was launched. The photo is reduced through
            // Tools.getSmallBitmap with 700, 700, saved as a new file, and that file is uploaded.
            if (requestCode == PHOTO_PICKER_RESULT) {//打开相机后的图片
                Bitmap photo = Tools.getSmallBitmap(tmpImage1, 700, 700);//获取缩略图;
                tmpImage = Tools.savePicToSdcard(activity, photo);//转存缩略图保存路径
                EditImage(tmpImage);
            } else if (requestCode == PHOTO_ZOOM_RESULT) {//相片裁剪直接返回的图片

            } else if (requestCode == REQUEST_PICK) {//相册选取
                // The gallery Uri is first turned into a file path, because getSmallBitmap works
                // on a path.
                Uri imageUri = data.getData();//data是返回的当流对象
                tmpImage1 = Tools.getRealFilePathFromUri(activity, imageUri);//获取源全路径
                Bitmap photo = Tools.getSmallBitmap(tmpImage1, 700, 700);//获取缩略图;
                tmpImage = Tools.savePicToSdcard(activity, photo);//转存缩略图保存路径
                EditImage(tmpImage);
            } else if(data != null){
                Bundle bundle = data.getExtras();

                if (bundle == null) {
                    Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();

                } else if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // When the scanned text has a carriage return and splits into more than one
                    // piece, only the second piece is kept: "A\rB\rC" becomes "B".
                    if(result.contains("\r")&&result.split("\r").length>1)
                    {
                        result = result.split("\r")[1];
                    }
                    tvNum.setText(result);
                    getSensorInfo(result);
                } else if (bundle.getInt("result_type") == 2) {
                    MyToast.makeText(getApplication(), "解析二维码失败");
                }
            }
        }
    }

    /**
     * Callback from the area popup through IPopupArea. getSensorInfo also calls it directly when
     * no popup exists, so the dismiss is null-checked.
     */
    @Override
    public void setAreaId(String areaid, String areaText) {
        tvArea.setText(areaText);
        this.areaId = areaid;
        if (popupHomeAreaList != null)
            popupHomeAreaList.dismiss();

    }

    /**
     * Posts deviceSn with the auth header to checkNbSensorSn. An "error_description" key stops
     * handling, code "200" marks the sensor as checked, and any other code shows the message and
     * closes the screen. A JSONException is only logged.
     */
    public void getSensorInfo(String sn) {
        showProgressDialog();
        OkHttpUtils
                .post()
                .url(AppHttpConfig.checkNbSensorSn)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("deviceSn", sn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        // Status 401 is recognised only by searching the exception's text.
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
                                return;
                            } else if (jsonObject.getString("code").equals("200")) {
                                is_checkSensor = true;
                                // Reset on every successful check, so a rescan of a non-NB sensor
                                // does not keep an earlier NB result.
                                isNsSensor = false;
                                if (jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    Gson gson = new Gson();
                                    // When muliSensor is true, the sensorList array is parsed into
                                    // a popup, and the form is filled only once the user picks an
                                    // item.
                                    if (data.has("muliSensor") && data.getBoolean("muliSensor")) {
                                        List<SensorBean> sensorList = gson.fromJson(data.getJSONArray("sensorList").toString().trim(), new TypeToken<List<SensorBean>>() {
                                        }.getType());
                                        popupSensorList = new PopupSensorList(activity, sensorList);
                                        popupSensorList.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, Object item) {
                                                SensorBean sensorBean = (SensorBean) item;
                                                initSensorType(sensorBean);
                                                popupSensorList.dismiss();

                                            }
                                        });
                                    } else {
                                        SensorBean sensorBean = gson.fromJson(jsonObject.getString("data"), SensorBean.class);
                                        if (!data.has("baseId")) {
                                            show_Toast("该设备不存在！");
                                            finish();
                                        }
                                        if (data.has("nbDtuId")) {
                                            nbDtuId = data.getString("nbDtuId");
                                        }
                                        // "path" wins over "imagePath". Empty pieces are skipped,
                                        // so "a.jpg,,b.jpg" gives two entries. The grid is
                                        // refreshed after the list is replaced.
                                        if (data.has("path")) {
                                            uploadList.clear();
                                            String[] pathes = data.getString("path").split(",");
                                            for (String s : pathes) {
                                                if (s.length() > 0)
                                                    uploadList.add(s);
                                            }
                                            gridImageAdapter.notifyDataSetChanged();
                                        } else if (data.has("imagePath")) {
                                            uploadList.clear();
                                            String[] pathes = data.getString("imagePath").split(",");
                                            for (String s : pathes) {
                                                uploadList.add(s);
                                            }
                                            gridImageAdapter.notifyDataSetChanged();
                                        }
                                        // Fills the visible fields and sets sensorType and
                                        // sensorId before the NB-specific rows are decided.
                                        initSensorType(sensorBean);
                                        if (sensorBean.isNbSensor()) {
                                            isNsSensor = true;
                                            // The same "data" object is parsed a second time as
                                            // NetWorkState, only to read addrDetail.
                                            NetWorkState netWorkState = gson.fromJson(jsonObject.getString("data"), NetWorkState.class);
                                            if (data.has("unitId")) {
                                                unitId = data.getString("unitId");
                                                llArea.setVisibility(View.VISIBLE);
                                                getDivision(unitId);
                                                llAddress.setVisibility(View.VISIBLE);
                                            } else {
                                                llArea.setVisibility(View.GONE);
                                                llAddress.setVisibility(View.GONE);
                                            }
                                            // The address row is shown whenever addrDetail is
                                            // non-empty, even if unitId was absent and the rows
                                            // were just hidden.
                                            if (netWorkState.getAddrDetail().length() != 0) {
                                                tvAddress.setText(netWorkState.getAddrDetail());
                                                llAddress.setVisibility(View.VISIBLE);
                                            }
                                            // The area is preselected only when the response has
                                            // both divisionId and addrName.
                                            if (data.has("divisionId") && data.has("addrName")) {
                                                setAreaId(data.getString("divisionId"), data.getString("addrName"));
                                                llArea.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Hidden rows are skipped by the bind validation,
                                            // which checks visibility before requiring area and
                                            // address.
                                            llArea.setVisibility(View.GONE);
                                            llAddress.setVisibility(View.GONE);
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

    /**
     * Posts unitId to getXxhDivision. On code "200" with "data", the area list is replaced by the
     * one parsed bean. Any other code, or unparsable JSON, shows a toast and closes the screen.
     * The progress dialog is dismissed on every path.
     */
    private void getDivision(String unitId) {
        showProgressDialog();
        OkHttpUtils
                .post()
                .url(AppHttpConfig.getXxhDivision)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("unitId", unitId)
                .build()
                .execute(new StringCallback() {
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
                        Log.i("saoyisao", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                                dismissProgressDialog();
                                return;
                            } else if (jsonObject.getString("code").equals("200")) {
                                if (jsonObject.has("data")) {
                                    Gson gson = new Gson();
                                    hoseAreaList.clear();
                                    hoseAreaList.add(gson.fromJson(jsonObject.getString("data"), HoseAreaBean.class));
                                }
                            } else {
                                show_Toast(jsonObject.getString("message"));
                                show_Toast("获取物业区域划分异常");
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("获取物业区域划分异常");
                            finish();
                        }
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Copies the bean into the form and into sensorType and sensorId, which the bind sends. The
     * icon loads through Glide from AppConfig.pictureUrl plus getIcon, falling back to
     * R.mipmap.cgqmoren on error. The serial number and location overwrite the fields only when
     * present, so earlier text stays otherwise.
     */
    public void initSensorType(SensorBean sensorBean) {
        Glide.with(activity)
                .load(AppConfig.pictureUrl + sensorBean.getIcon())
                .error(R.mipmap.cgqmoren)
                .into(iv_type);
        if (sensorBean.getSn() != null)
            tvNum.setText(sensorBean.getSn());
        tvType.setText(sensorBean.getTypeName());
        etName.setText(sensorBean.getRemark());
        if (sensorBean.getLocaltion() != null && sensorBean.getLocaltion().length() > 0) {
            etLocal.setText(sensorBean.getLocaltion());
        }
        sensorType = sensorBean.getSensorType();
        sensorId = sensorBean.getBaseId();
        // For types "3" and "5", the type area is emptied and refilled with the four-line layout.
        // Its EditTexts are kept in fields for likeSensorbind. Other types leave llTypeContent as
        // it was.
        if (POWER_ARCM_300_J1.equals(sensorType) || POWER_ARCM_300_J4.equals(sensorType)) {
            //单路电表或者四路电表
            llTypeContent.removeAllViews();
            View typeContentView = getLayoutInflater().inflate(R.layout.layout_sensor_type3, null);
            etLineOne = typeContentView.findViewById(R.id.et_lineRemark1);
            etLineTwo = typeContentView.findViewById(R.id.et_lineRemark2);
            etLineThree = typeContentView.findViewById(R.id.et_lineRemark3);
            etLineFour = typeContentView.findViewById(R.id.et_lineRemark4);
            // The line remarks are prefilled only when the bean carries a powerArcm300 object.
            // Otherwise the four fields keep the inflated layout's contents.
            if (sensorBean.getPowerArcm300() != null) {
                etLineOne.setText(sensorBean.getPowerArcm300().getLineOne());
                etLineTwo.setText(sensorBean.getPowerArcm300().getLineTwo());
                etLineThree.setText(sensorBean.getPowerArcm300().getLineThree());
                etLineFour.setText(sensorBean.getPowerArcm300().getLineFour());
            }

            llTypeContent.addView(typeContentView);

        }
    }


    private void likeSensorbind() {
        showProgressDialog();
        // An empty sensorId means no bean has been applied yet. Both guards dismiss the dialog
        // they just opened.
        if (sensorId.equals("")) {
            show_Toast("传感器SN码错误");
            dismissProgressDialog();
        } else if (!is_checkSensor) {
            show_Toast("传感器SN码错误");
            dismissProgressDialog();
        } else {
            String paths = "";
            if (uploadList.size() > 0) {
                // Each path is followed by a comma, and the last comma is cut off:
                // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,", then "a.jpg,b.jpg".
                for (int i = 0; i < uploadList.size(); i++) {
                    paths += uploadList.get(i) + ",";
                }
                path = paths.substring(0, paths.length() - 1);
            }
            String url = AppHttpConfig.bindSensor;
            if (isNsSensor) {
                url = AppHttpConfig.bindNbSensor;
            }
            // tvNum may hold the bean's serial number rather than the raw scanned text, so the
            // value sent is re-read from the view.
            result = tvNum.getText().toString();
            Log.i("SaoDeviceActivity", result + " " + sensorId + " " + sensorType);
            // The location text is sent as both floorName and localtion, and the joined photo
            // paths as both path and imagePath.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                    .addParams("baseId", sensorId)
                    .addParams("nbDtuId", nbDtuId)
                    .addParams("deviceSn", tvNum.getText().toString())
                    .addParams("sensorType", sensorType)
                    .addParams("name", etName.getText().toString())
                    .addParams("floorName", etLocal.getText().toString())
                    .addParams("localtion", etLocal.getText().toString())
                    .addParams("path", path)
                    .addParams("imagePath", path);
            // Relies on initSensorType having inflated the line fields for the same sensorType;
            // other types send no powerArcm300 fields.
            if (POWER_ARCM_300_J1.equals(sensorType) || POWER_ARCM_300_J4.equals(sensorType)) {
                postFormBuilder.addParams("powerArcm300.lineOne", etLineOne.getText().toString());
                postFormBuilder.addParams("powerArcm300.lineTwo", etLineTwo.getText().toString());
                postFormBuilder.addParams("powerArcm300.lineThree", etLineThree.getText().toString());
                postFormBuilder.addParams("powerArcm300.lineFour", etLineFour.getText().toString());
            }
            // addrName is sent as an empty string when no area has been chosen.
            postFormBuilder.addParams("addrDetail", tvAddress.getText().toString())
                    .addParams("unitId", unitId)
                    .addParams("divisionId", areaId)
                    .addParams("addrName", tvArea.getText().length() == 0 ? "" : tvArea.getText().toString())
            ;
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
                            return;
                        } else if (jsonObject.getString("code").equals("200")) {
                            Intent intent = new Intent(SaoNBDeviceActivity.this, TBindingActivity.class);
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
     * Uploads the file as multipart field "file" under the name te.jpg. On code "200", the first
     * fullPath in the data array is appended to uploadList, so the new image shows just before the
     * add cell.
     */
    public void EditImage(String pathToOurFile) {
        showProgressDialog();
        File file = new File(pathToOurFile);
        OkHttpUtils.post()
                .addFile("file", "te.jpg", file)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .url(AppHttpConfig.upload)
                .build()
                .execute(new StringCallback() {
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
                            } else if (jsonObject.getString("code").equals("200")) {
                                uploadList.add(jsonObject.getJSONArray("data").getJSONObject(0).getString("fullPath"));
                                gridImageAdapter.notifyDataSetChanged();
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

    private void uploadHeadImage() {
        // Builds a full-screen popup with camera, gallery and cancel options. Tapping the
        // background layout rl closes it like cancel does.
        final View root = LayoutInflater.from(activity).inflate(R.layout.popup_photo, null);
        TextView BTN_camera = root.findViewById(R.id.BTN_camera);
        TextView BTN_photo = root.findViewById(R.id.BTN_photo);
        TextView BTN_cancel = root.findViewById(R.id.BTN_cancel);
        RelativeLayout rl = root.findViewById(R.id.rl);
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        // 设置点击窗口外边窗口消失

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.myPopupWindow);
        // A freshly inflated activity_main view serves only as the anchor for showAtLocation at
        // the bottom.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        BTN_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path returned by Tools.openCamera is stored so the PHOTO_PICKER_RESULT
                // branch of onActivityResult can read the photo from it.
                tmpImage1 = Tools.openCamera(activity, PHOTO_PICKER_RESULT);
                popupWindow.dismiss();
            }
        });

        BTN_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Opens a system chooser for gallery images. The result returns under REQUEST_PICK
                // with the image Uri in data.
                activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
                popupWindow.dismiss();
            }
        });
        BTN_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Holds the photo paths returned by the server, in grid order. Because it is initialised with
     * its declaration, it already exists when init builds the adapter.
     */
    ArrayList<String> uploadList = new ArrayList<>();


}
