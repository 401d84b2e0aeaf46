/*
 * Shows one sensor's details and lets the user edit and save them. init reads baseId and
 * sensorType from the intent, and getSensorDetail posts them to the server. The response's data
 * object is parsed by Gson into sensorBean, and the views are then filled by initTypeView,
 * initTypeButton and initNBSensorDetail, which also starts getDivision to load the area list for
 * the area popup. For the two ARCM300 types, the threshold editors write each change straight into
 * sensorBean's PowerArcm300 through MyTextWatcher, and updateNbSensor posts those values with the
 * name, location, area and image paths. Images come from the camera or gallery, are shrunk and
 * uploaded by EditImage, and their server paths collect in uploadList. Every detail reload
 * replaces sensorBean, so unsaved threshold edits are lost when one arrives.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.HoseAreaBean;
import com.gardalor.equipment.bean.main.PowerArcm300;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.bean.mine.NetWorkState;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.adapter.GridImageAdapter;
import com.gardalor.equipment.view.myview.IPopupArea;
import com.gardalor.equipment.view.myview.IPopupCallBack;
import com.gardalor.equipment.view.myview.PopupHomeAreaList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both callbacks of the area popup: setAreaId receives the picked area, and
 * popupCallBack reloads the sensor detail.
 */
public class NBSensorActivity extends AActivity implements IPopupArea, IPopupCallBack {

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.v_title_color)
    View v_title_color;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.iv_r)
    ImageView ivR;

    @BindView(R.id.btn_look)
    TextView btn_look;// 查看当前温度
    @BindView(R.id.btn_refresh)
    Button btnRefresh;// 刷新数据
    @BindView(R.id.btn_reset)
    Button btnReset;// 恢复出厂设置

    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_local)
    EditText tvLocal;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_typeName)
    TextView tvTypeName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_type)
    ImageView ivImg;
    @BindView(R.id.tv_connType)
    TextView tvConnType;
    @BindView(R.id.ll_modify)
    LinearLayout llModify;
    @BindView(R.id.ll_threshold)
    LinearLayout llThreshold;
    @BindView(R.id.ll_threshold_edit)
    LinearLayout llThresholdEdit;
    @BindView(R.id.ll_local)
    LinearLayout llLocal;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.et_wenduAlarm)
    EditText et_wenduAlarm;

    @BindView(R.id.ll_btn)
    LinearLayout ll_btn;

    @BindView(R.id.tv_address)
    TextView tvAddress;// 地址
    @BindView(R.id.tv_clearAlarm)
    TextView tvClearAlarm;
    @BindView(R.id.tv_help)
    TextView tvHelp;


    @BindView(R.id.gridview)
    GridView gridview;

    // 当前的温度
    @BindView(R.id.tv_wenduNum)
    TextView tv_wenduNum;
    @BindView(R.id.tv_wenduTime)
    TextView tv_wenduTime;
    /**
     * Path of the shrunk copy that Tools.savePicToSdcard returns in onActivityResult; it is the
     * file that EditImage uploads.
     */
    private String tmpImage = "";
    /**
     * Path of the source image: the camera target returned by Tools.openCamera, or the real file
     * path resolved from a gallery Uri. onActivityResult shrinks the image from this path.
     */
    private String tmpImage1 = "";


    @BindView(R.id.btn_charts)
    TextView btn_charts;
    @BindView(R.id.btn_alarmChart)
    TextView btn_alarmChart;
    @BindView(R.id.ll_wendu)
    LinearLayout ll_wendu;

    /**
     * Line-name editors filled by setPowerArcm300 or setPowerArcm300_4. They stay null for any
     * other sensor type, and each detail reload replaces them with fresh views.
     */
    EditText etContent1;
    EditText etContent2;
    EditText etContent3;
    EditText etContent4;
    /**
     * Alarm-value editors. etLimit is the single current row for J1 or the single temperature row
     * for J4, and etLimit1 to etLimit4 are the four line rows.
     */
    EditText etLimit;
    EditText etLimit1;
    EditText etLimit2;
    EditText etLimit3;
    EditText etLimit4;

    /**
     * Intent extras that identify the sensor. Both are sent to getSensorDetail, and sensorType
     * drives every type-specific switch in this class. If the extra is absent the field becomes
     * null, and a Java switch on a null String throws NullPointerException.
     */
    String baseId = "";
    String sensorType = "";

    /**
     * Set by initTypeView to the remark, or to the sensor name when the remark is null or empty.
     */
    String remark = "";
    /**
     * Starts as an empty bean so click handlers have an object before the first load.
     * getSensorDetail swaps in a new instance on every successful response.
     */
    SensorBean sensorBean = new SensorBean();
    /**
     * Taken from the detail response by initNBSensorDetail and sent back unchanged in
     * updateNbSensor. A non-empty unitId also triggers getDivision.
     */
    String unitId = "";
    /**
     * Set only through setAreaId, either from the loaded divisionId or from the popup's choice,
     * and posted as divisionId when saving.
     */
    String areaId = "";
    /**
     * Filled only when the detail response has the key; otherwise it stays an empty string, and
     * that empty value goes to the threshold screens and to the save request.
     */
    String nbDtuId = "";

    /**
     * A new popup is built on each tap of the area row; setAreaId dismisses whichever one was
     * built last.
     */
    PopupHomeAreaList popupHomeAreaList;
    /**
     * getDivision fills this with at most one entry. While it is empty, tapping the area row shows
     * a toast instead of the popup.
     */
    List<HoseAreaBean> hoseAreaList = new ArrayList<>();
    /**
     * Wraps uploadList itself, so every change to the list must be followed by
     * notifyDataSetChanged for the grid to redraw.
     */
    GridImageAdapter gridImageAdapter;
    /**
     * Relative image paths as the server returns them. They are prefixed with AppConfig.pictureUrl
     * only for preview, and are joined with commas into path when saving.
     */
    ArrayList<String> uploadList = new ArrayList<>();

    /**
     * Request code for the gallery chooser started in uploadHeadImage.
     */
    private static final int REQUEST_PICK = 101;

    /**
     * Sensor type codes compared against the sensorType extra. They are Strings because the extra
     * is read with getStringExtra.
     */
    public static final String SMOKE = "1";// 烟感探测器
    public static final String POWER_41 = "2";// 电气火灾
    public static final String POWER_ARCM_300_J1 = "3";// ARCM300-J1（ArCM300-L1）
    /**
     * Type whose editors show one temperature row followed by four current rows.
     */
    public static final String POWER_ARCM_300_J4 = "5";
    public static final String WENDU = "7";// 温度监测器

    /**
     * onActivityResult accepts this request code but takes no action on it.
     */
    public static final int PHOTO_ZOOM_RESULT = 3;// 裁剪照片
    /**
     * Handed to Tools.openCamera as the request code; onActivityResult uses it to process the
     * photo that was just taken.
     */
    public static final int PHOTO_PICKER_RESULT = 4;// 相机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The BindView ids above must exist in this layout, because they are bound against it.
     */
    @Override
    public int setlayout() {
        return R.layout.activity_sensor_nb;
    }

    /**
     * Sets the fixed title and save action, reads the sensor keys, wires the image grid and starts
     * the first detail load. ll_btn and ll_wendu start hidden here; initTypeView later shows
     * ll_btn again, but only for the ARCM300 types.
     */
    @Override
    public void init() {
        v_title_color.setVisibility(View.GONE);
        tvTitle.setText("传感器详情");
        tvR.setText("保存");
        tvR.setTextColor(getResources().getColor(R.color.blue2));
        // These keys must be read before getSensorDetail runs at the end of this method, because
        // that request sends them.
        baseId = getIntent().getStringExtra("baseId");
        sensorType = getIntent().getStringExtra("sensorType");

        // 设备样式
        llTitle.setBackgroundResource(R.color.white);
        tvTypeName.setText("传感器详情");
        //传感器备注名
        remark = tvName.getText().toString();
        tvR.setVisibility(View.VISIBLE);
        // The edit block is shown and the read-only threshold block is hidden, so this screen
        // always opens in edit mode.
        llModify.setVisibility(View.VISIBLE);
        llThresholdEdit.setVisibility(View.VISIBLE);
        llThreshold.setVisibility(View.GONE);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The adapter shares uploadList by reference, so EditImage and initTypeView only need to
        // notify it after changing the list.
        gridImageAdapter = new GridImageAdapter(activity, uploadList);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The code treats a tap at index uploadList.size() as the add cell placed after
                // the images. With two images, taps on positions 0 and 1 open the preview, and a
                // tap on position 2 opens the camera or gallery popup.
                if (position == uploadList.size()) {
                    uploadHeadImage();
                } else {
                    // The preview gets full URLs built from pictureUrl and each stored path,
                    // starting at the tapped image. Deletion is turned off, so uploadList only
                    // ever grows from this screen.
                    ArrayList<String> imgList = new ArrayList<>();
                    for (String str :uploadList) {
                        imgList.add(AppConfig.pictureUrl+str);
                    }
                    PhotoPreview.builder()
                            .setPhotos(imgList)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(activity);
                }
            }
        });

        // The alarm field stays read-only; threshold values are edited in the rows built under
        // llThresholdEdit.
        et_wenduAlarm.setEnabled(false);
        ll_btn.setVisibility(View.GONE);// 隐藏阀值设置
        ll_wendu.setVisibility(View.GONE);//  隐藏实时温度布局
        // The storage permission request is made after the detail request starts; the camera and
        // gallery flow needs it only later, when an image is picked.
        getSensorDetail();
        Tools.verifyStoragePermissions(activity);
    }

    /**
     * One handler serves every bound click. The chart and alarm entries open read-only screens
     * with the sensor's keys. The two threshold rows use startActivityForResult with request code
     * 5, so that onActivityResult reloads the detail when the user comes back.
     */
    @OnClick({R.id.ll_area, R.id.tv_clearAlarm, R.id.btn_look, R.id.tv_help, R.id.tv_r, R.id.btn_reset, R.id.btn_refresh, R.id.tv_wendu, R.id.tv_loudian, R.id.tv_wenduAlarm, R.id.tv_loudianAlarm, R.id.tv_duanlu
            , R.id.tv_duanlu1, R.id.btn_charts, R.id.btn_alarmChart, R.id.tv_allAlarm, R.id.tv_lineOp})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_area:
                // Only company users can pick an area; for other users the tap does nothing. The
                // popup needs the list that getDivision loads, so it is refused while that list is
                // empty.
                if (Tools.getappUserIsCompany(activity)) {
                    if (hoseAreaList.size() == 0) {
                        show_Toast("未获取到物业下属区域");
                    } else {
                        popupHomeAreaList = new PopupHomeAreaList(activity, this, hoseAreaList);
                    }
                }
                break;
            case R.id.tv_help:
                Intent intent1 = new Intent(activity, HelpActivity.class);
                intent1.putExtra("type", "2");
                intent1.putExtra("sn", sensorBean.getSn());
                intent1.putExtra("sensorType", sensorBean.getSensorType());
                // NB sensors are sent as connType "2" and all others as "1".
                intent1.putExtra("connType", sensorBean.isNbSensor() ? "2" : "1");
                startActivity(intent1);
                break;
            case R.id.tv_clearAlarm:
                clearAlarm();
                break;
            case R.id.btn_look:
                // 查看当前温度
                lookCurrentWenduNum();
                break;
            case R.id.btn_charts:
                // 温度的折线图
                Intent intent = new Intent(activity, DataChartsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "温度检测");
                intent.putExtra("baseId", sensorBean.getBaseId());
                intent.putExtra("sensorType", sensorBean.getSensorType());
                intent.putExtra("location", sensorBean.getLocaltion());
                intent.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intent);
                break;
            case R.id.btn_alarmChart:
                // 告警统计
                Intent intent_warn = new Intent(activity, AlarmDataChartsActivity.class);
                intent_warn.putExtra("type", 1);
                intent_warn.putExtra("title", "告警统计");
                intent_warn.putExtra("baseId", sensorBean.getBaseId());
                intent_warn.putExtra("sensorType", sensorBean.getSensorType());
                intent_warn.putExtra("location", sensorBean.getLocaltion());
                intent_warn.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intent_warn);
                break;
            // For J1 the four line values, alarms and names are passed, because setPowerArcm300
            // shows those lines as temperature rows. For J4 only the single temperature pair is
            // passed. Any other type sends only the common extras.
            case R.id.tv_wendu:
                // 温度阀值
                Intent intent2 = new Intent(activity, EleLineDataActivity.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("title", "温度阀值");
                intent2.putExtra("baseId", sensorBean.getBaseId());
                intent2.putExtra("nbDtuId", nbDtuId);
                intent2.putExtra("deviceSn", sensorBean.getSn());
                intent2.putExtra("sensorType", sensorBean.getSensorType());
                intent2.putExtra("isConnect", sensorBean.isConnect());

                // This switches on the intent's sensorType, not on sensorBean's type, so the two
                // agree only if the server echoes the same code.
                switch (sensorType) {
                    case NBSensorActivity.POWER_ARCM_300_J1:
                        intent2.putExtra("value1", sensorBean.getPowerArcm300().getLineOneVal());
                        intent2.putExtra("alarm1", sensorBean.getPowerArcm300().getLineOneAlarm());
                        intent2.putExtra("line1", sensorBean.getPowerArcm300().getLineOne());
                        intent2.putExtra("value2", sensorBean.getPowerArcm300().getLineTwoVal());
                        intent2.putExtra("alarm2", sensorBean.getPowerArcm300().getLineTwoAlarm());
                        intent2.putExtra("line2", sensorBean.getPowerArcm300().getLineTwo());
                        intent2.putExtra("value3", sensorBean.getPowerArcm300().getLineThreeVal());
                        intent2.putExtra("alarm3", sensorBean.getPowerArcm300().getLineThreeAlarm());
                        intent2.putExtra("line3", sensorBean.getPowerArcm300().getLineThree());
                        intent2.putExtra("value4", sensorBean.getPowerArcm300().getLineFourVal());
                        intent2.putExtra("alarm4", sensorBean.getPowerArcm300().getLineFourAlarm());
                        intent2.putExtra("line4", sensorBean.getPowerArcm300().getLineFour());
                        break;
                    case NBSensorActivity.POWER_ARCM_300_J4:
                        intent2.putExtra("value1", sensorBean.getPowerArcm300().getTemperature());
                        intent2.putExtra("alarm1", sensorBean.getPowerArcm300().getTemperatureAlarm());
                        break;
                }
                startActivityForResult(intent2, 5);
                break;
            // Mirrors the temperature case with the roles swapped: J4's four lines are current
            // rows, and J1 passes only its single electric value and alarm.
            case R.id.tv_loudian:
                // 漏电流值
                Intent intent3 = new Intent(activity, EleLineDataActivity.class);
                intent3.putExtra("type", 2);
                intent3.putExtra("title", "漏电流阀值");
                intent3.putExtra("baseId", sensorBean.getBaseId());
                intent3.putExtra("nbDtuId", nbDtuId);
                intent3.putExtra("deviceSn", sensorBean.getSn());
                intent3.putExtra("sensorType", sensorBean.getSensorType());
                intent3.putExtra("isConnect", sensorBean.isConnect());
                // Whatever the threshold screen saves is shown here only after the detail reload
                // that request code 5 triggers.
                switch (sensorType) {
                    case NBSensorActivity.POWER_ARCM_300_J4:
                        intent3.putExtra("value1", sensorBean.getPowerArcm300().getLineOneVal());
                        intent3.putExtra("alarm1", sensorBean.getPowerArcm300().getLineOneAlarm());
                        intent3.putExtra("line1", sensorBean.getPowerArcm300().getLineOne());
                        intent3.putExtra("value2", sensorBean.getPowerArcm300().getLineTwoVal());
                        intent3.putExtra("alarm2", sensorBean.getPowerArcm300().getLineTwoAlarm());
                        intent3.putExtra("line2", sensorBean.getPowerArcm300().getLineTwo());
                        intent3.putExtra("value3", sensorBean.getPowerArcm300().getLineThreeVal());
                        intent3.putExtra("alarm3", sensorBean.getPowerArcm300().getLineThreeAlarm());
                        intent3.putExtra("line3", sensorBean.getPowerArcm300().getLineThree());
                        intent3.putExtra("value4", sensorBean.getPowerArcm300().getLineFourVal());
                        intent3.putExtra("alarm4", sensorBean.getPowerArcm300().getLineFourAlarm());
                        intent3.putExtra("line4", sensorBean.getPowerArcm300().getLineFour());
                        break;
                    case NBSensorActivity.POWER_ARCM_300_J1:
                        intent3.putExtra("value1", sensorBean.getPowerArcm300().getElectric());
                        intent3.putExtra("alarm1", sensorBean.getPowerArcm300().getElectricAlarm());
                        break;
                }
                startActivityForResult(intent3, 5);
                break;
            // Opens the same temperature chart as btn_charts, with identical extras.
            case R.id.tv_wenduAlarm:
                // 温度检测
                Intent intentWendu = new Intent(activity, DataChartsActivity.class);
                intentWendu.putExtra("type", 1);
                intentWendu.putExtra("title", "温度检测");
                intentWendu.putExtra("baseId", sensorBean.getBaseId());
                intentWendu.putExtra("sensorType", sensorBean.getSensorType());
                intentWendu.putExtra("location", sensorBean.getLocaltion());
                intentWendu.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intentWendu);
                break;
            case R.id.tv_loudianAlarm:
                // 漏电流检测
                Intent intent_loudian = new Intent(activity, DataChartsActivity.class);
                intent_loudian.putExtra("type", 2);
                intent_loudian.putExtra("title", "漏电流检测");
                intent_loudian.putExtra("baseId", sensorBean.getBaseId());
                intent_loudian.putExtra("sensorType", sensorBean.getSensorType());
                intent_loudian.putExtra("location", sensorBean.getLocaltion());
                intent_loudian.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intent_loudian);
                break;
            // AlarmDataChartsActivity is opened with type 3 here, 4 for the open-circuit case, and
            // 1 from btn_alarmChart; AlarmAllChartsActivity uses type 0.
            case R.id.tv_duanlu:
                // 短路告警
                Intent intent_warn1 = new Intent(activity, AlarmDataChartsActivity.class);
                intent_warn1.putExtra("type", 3);
                intent_warn1.putExtra("title", "短路告警");
                intent_warn1.putExtra("baseId", sensorBean.getBaseId());
                intent_warn1.putExtra("sensorType", sensorBean.getSensorType());
                intent_warn1.putExtra("location", sensorBean.getLocaltion());
                intent_warn1.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intent_warn1);
                break;
            case R.id.tv_duanlu1:
                // 断路告警
                Intent intent_warn2 = new Intent(activity, AlarmDataChartsActivity.class);
                intent_warn2.putExtra("type", 4);
                intent_warn2.putExtra("title", "断路告警");
                intent_warn2.putExtra("baseId", sensorBean.getBaseId());
                intent_warn2.putExtra("sensorType", sensorBean.getSensorType());
                intent_warn2.putExtra("location", sensorBean.getLocaltion());
                intent_warn2.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intent_warn2);
                break;
            case R.id.tv_allAlarm:
                // 全部告警
                Intent intent_warn_all = new Intent(activity, AlarmAllChartsActivity.class);
                intent_warn_all.putExtra("type", 0);
                intent_warn_all.putExtra("title", "全部告警");
                intent_warn_all.putExtra("baseId", sensorBean.getBaseId());
                intent_warn_all.putExtra("sensorType", sensorBean.getSensorType());
                intent_warn_all.putExtra("location", sensorBean.getLocaltion());
                intent_warn_all.putExtra("typeName", sensorBean.getSensorName());
                startActivity(intent_warn_all);
                break;
            case R.id.tv_lineOp:
                // 回路检测
                Intent intent_el = new Intent(activity, ElLineOpActivity.class);
                intent_el.putExtra("serialNo", sensorBean.getSn());
                intent_el.putExtra("sensorType", sensorBean.getSensorType());
                startActivity(intent_el);
                break;
            // Only the two status strings for offline and unknown block the command. Any other
            // value, including an empty or null status, lets the reset request go out.
            case R.id.btn_reset:
                // 恢复出厂设置
                if ("离线".equals(sensorBean.getStatusStr()) || "未知".equals(sensorBean.getStatusStr())) {
                    show_Toast("设备离线，下发数据失败");
                } else {
                    restoryFactory();
                }
                break;
            // Uses the same offline check as reset, but only reloads the detail from the server.
            case R.id.btn_refresh:
                if ("离线".equals(sensorBean.getStatusStr()) || "未知".equals(sensorBean.getStatusStr())) {
                    show_Toast("设备离线，下发数据失败");
                } else {
                    getSensorDetail();

                }
                break;

            // Saving is refused until both name and location are non-empty; checkInput shows the
            // toast when it fails.
            case R.id.tv_r:
                if (checkInput()) {
                    updateNbSensor();
                }
                break;
        }
    }

    // 查看当前温度
    private void lookCurrentWenduNum() {
        showProgressDialog();
        // Only the serial number is sent, so sensorBean must already hold a loaded sn for the
        // command to target a device.
        OkHttpUtils.post()
                .url(AppHttpConfig.curValueQuery)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo", sensorBean.getSn())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // An exception whose text contains 401 is treated as an authorization
                        // failure; every other failure shows the generic busy message.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        Log.i("SensorActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // error_description is checked before code. getString also turns a
                            // numeric 200 into the string "200", so both forms match.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getString("code").equals("200")) {
                                    show_Toast("指令下发成功！");
                                    // 稍后重新查询传感器详情
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tv_wenduTime != null) {
                                                getSensorDetail();
                                            }
                                        }
                                    }, 4000);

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

    /**
     * Called by the area popup and by initNBSensorDetail. The label and the id are always updated
     * together, so the saved divisionId matches the area name shown.
     */
    @Override
    public void setAreaId(String areaid, String areaText) {
        tvArea.setText(areaText);
        areaId = areaid;
        if (popupHomeAreaList != null) {
            popupHomeAreaList.dismiss();
        }
    }

    /**
     * Reloads the detail whenever the popup reports back.
     */
    @Override
    public void popupCallBack() {
        getSensorDetail();
    }

    /**
     * Sets the source path that the PHOTO_PICKER_RESULT branch of onActivityResult reads.
     */
    public void setTmpImage1(String imagePath) {
        tmpImage1 = imagePath;
    }

    /**
     * Checks only for empty text: a field holding a single space passes, and the text is sent
     * unchanged.
     */
    private boolean checkInput() {

        if (tvName.getText().toString().length() == 0) {
            show_Toast("请输入传感器备注名称");
            return false;
        }
        if (tvLocal.getText().toString().length() == 0) {
            show_Toast("请输入传感器所在位置");
            return false;
        }
        return true;
    }

    /**
     * Every listed type hides both refresh and reset. WENDU and any unknown code match no case, so
     * they keep whatever visibility the layout gave these buttons.
     */
    private void initTypeButton() {

        switch (sensorType) {
            case SMOKE:
                // 烟感探测器
                btnReset.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.GONE);
                break;
            case POWER_41:
                btnRefresh.setVisibility(View.GONE);
                btnReset.setVisibility(View.GONE);
                break;
            case POWER_ARCM_300_J1:
                // ARCM300-J1（ArCM300-L1）
                btnRefresh.setVisibility(View.GONE);
                btnReset.setVisibility(View.GONE);
                break;
            case POWER_ARCM_300_J4:
                btnRefresh.setVisibility(View.GONE);
                btnReset.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills the common views from sensorBean and then builds the type-specific threshold editors.
     * It must run after sensorBean is replaced, and before initNBSensorDetail changes the area and
     * address rows.
     */
    private void initTypeView() {
        tvTypeName.setText(sensorBean.getSensorName());

        // An empty remark falls back to the sensor name, so the name field never opens blank while
        // the sensor has a name, and checkInput then passes.
        if(sensorBean.getRemark()!=null && !sensorBean.getRemark().equals("")){
            tvName.setText(sensorBean.getRemark());
            remark = sensorBean.getRemark();
        }else{
            tvName.setText(sensorBean.getSensorName());
            remark = sensorBean.getSensorName();
        }

        tvLocal.setText(sensorBean.getLocaltion());
        tvSn.setText("唯一标识：" + sensorBean.getSn());
        tvStatus.setText(sensorBean.getStatusStr());
        // Online hides both help and clear-alarm. Offline shows help. Alarm shows the clear-alarm
        // link. Any other string, such as unknown, is coloured and handled like offline.
        if ("在线".equals(sensorBean.getStatusStr())) {
            tvStatus.setTextColor(getResources().getColor(R.color.blue2));
            tvHelp.setVisibility(View.GONE);
            tvClearAlarm.setVisibility(View.GONE);
        } else if ("离线".equals(sensorBean.getStatusStr())) {
            tvStatus.setTextColor(getResources().getColor(R.color.cgq_type2));
            tvHelp.setVisibility(View.VISIBLE);
            tvClearAlarm.setVisibility(View.GONE);
        } else if ("报警".equals(sensorBean.getStatusStr())) {
            tvStatus.setTextColor(getResources().getColor(R.color.cgq_type3));
            tvHelp.setVisibility(View.GONE);
            tvClearAlarm.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setTextColor(getResources().getColor(R.color.cgq_type2));
            tvHelp.setVisibility(View.VISIBLE);
            tvClearAlarm.setVisibility(View.GONE);
        }
        tvConnType.setText("连接方式：" + sensorBean.getConnType());
        // An empty or missing icon shows the default image. A failed load shows the smoke detector
        // image instead.
        if (sensorBean.getIcon() != null && sensorBean.getIcon().length() > 0) {
            Glide.with(activity)
                    .load(AppConfig.pictureUrl + sensorBean.getIcon())
                    .error(R.mipmap.shouye_yanwuchuanganqi)
                    .into(ivImg);
        } else {
            ivImg.setImageResource(R.mipmap.cgqmoren);
        }

        // Splitting "a.jpg,,b.jpg" yields an empty middle piece that the length check drops,
        // leaving two paths. When path is empty, uploadList and the grid keep whatever they held
        // before.
        if (sensorBean.getPath().length() > 0) {
            uploadList.clear();
            for (String str : sensorBean.getPath().split(",")) {
                if (str.length() > 0) {
                    uploadList.add(str);
                }
            }
            gridImageAdapter.notifyDataSetChanged();
            llImg.setVisibility(View.VISIBLE);
        }
        // Only the two ARCM300 types show the threshold buttons and fill ll_threshold_edit. init
        // hides ll_btn first, so every other type keeps it hidden.
        switch (sensorType) {
            case SMOKE:
                // 烟感探测器
                break;

            case POWER_41:
                // 电气火灾
                break;
            case POWER_ARCM_300_J1:
                // ARCM300-J1（ArCM300-L1）
                ll_btn.setVisibility(View.VISIBLE);
                setPowerArcm300();
                break;
            case POWER_ARCM_300_J4:
                ll_btn.setVisibility(View.VISIBLE);
                setPowerArcm300_4();
                break;
            case WENDU:
                break;
        }
    }


    /**
     * The single loader for this screen, used on open, on refresh, after reset, after a threshold
     * screen returns, and after the current-value command. It posts baseId and sensorType,
     * replaces sensorBean, and redraws everything from the new data.
     */
    private void getSensorDetail() {
        showProgressDialog();
        OkHttpUtils.post()
                .url(AppHttpConfig.getSensorDetail)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("baseId", baseId)
                .addParams("sensorType", sensorType)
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
                        Log.i("SensorActivity", response);
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // A response with error_description leaves the old sensorBean and
                            // views unchanged.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                // A missing data key throws JSONException here; that is logged,
                                // and the screen keeps its previous content.
                                JSONObject json = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                // Replacing the bean drops any unsaved threshold edits.
                                // initTypeView then rebuilds the editors from the new values.
                                sensorBean = gson.fromJson(json.toString(), SensorBean.class);
                                initTypeView();
                                initTypeButton();
                                // The raw data object is passed on because nbDtuId, unitId,
                                // divisionId and addrName are read from it directly instead of
                                // from SensorBean.
                                initNBSensorDetail(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Reads the fields SensorBean does not carry. It parses the same data object a second time
     * into NetWorkState for the address, and takes the ids and area name straight from the JSON.
     */
    private void initNBSensorDetail(JSONObject json) {
        try {
            Gson gson = new Gson();
            NetWorkState netWorkState = gson.fromJson(json.toString(), NetWorkState.class);
            if (json.has("nbDtuId"))
                nbDtuId = json.getString("nbDtuId");
            if (json.has("unitId")) {
                unitId = json.getString("unitId");
                // getDivision runs on every reload, so hoseAreaList is refreshed each time the
                // detail changes.
                getDivision(unitId);
            }
            // Addresses only addrDetail's length, without a null check, so the address row shows
            // exactly when that string is non-empty.
            if (netWorkState.getAddrDetail().length() != 0) {
                tvAddress.setText(netWorkState.getAddrDetail());
                llAddress.setVisibility(View.VISIBLE);
            } else {
                llAddress.setVisibility(View.GONE);
            }
            if (json.has("addrName")) {
                llArea.setVisibility(View.VISIBLE);
                // The loaded area's id goes with its name, so a save right after a reload keeps the
                // area unless another one is picked from the popup. Any open area popup is
                // dismissed as well.
                setAreaId(json.optString("divisionId"), json.getString("addrName"));
            } else {
                // Without addrName the area row is hidden, and areaId keeps whatever value it held
                // before.
                llArea.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET with the serial number under sensorBase.serialNo. On code 200 the screen closes,
     * so no reload is needed here.
     */
    private void clearAlarm() {
        showProgressDialog();
        OkHttpUtils.get()
                .url(AppHttpConfig.clearAlarm)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("sensorBase.serialNo", sensorBean.getSn())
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
                        Log.i("SensorActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getString("code").equals("200")) {
                                    show_Toast("消警成功");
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

    /**
     * Loads the area for the given unit. It replaces hoseAreaList with the single HoseAreaBean
     * parsed from data; a response without data leaves the previous list in place. It shows no
     * progress dialog of its own.
     */
    private void getDivision(String unitId) {
        OkHttpUtils.post()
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
                            } else {
                                // A non-200 code shows the server message and the failure toast,
                                // then closes the screen, as an unparsable body also does.
                                if (jsonObject.getString("code").equals("200")) {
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
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("获取物业区域划分异常");
                            finish();
                        }
                    }
                });
    }


    /**
     * Builds the J4 editors: a temperature row with no line-name field, then four current rows,
     * each with a name editor. removeAllViews comes first, so a reload replaces the rows instead
     * of adding a second set.
     */
    private void setPowerArcm300_4() {
        PowerArcm300 bean = sensorBean.getPowerArcm300();
        // Sets the unit and default value on the bean object only; the rows set their own unit
        // text below.
        bean.setLineUnit("mA");
        bean.setLineDefValue("450");
        llThresholdEdit.removeAllViews();
        View line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType = line.findViewById(R.id.tv_limitType);
        tvType.setText("温度 " + bean.getTemperature());
        TextView unit = line.findViewById(R.id.tv_unit);
        unit.setText("℃");
        etLimit = line.findViewById(R.id.et_limit);
        // The watcher is attached only after setText, so filling in the loaded value does not
        // write it back into the bean.
        etLimit.setText(bean.getTemperatureAlarm());
        etLimit.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_TEMPERATURE_ALARM));
        LinearLayout llContent = line.findViewById(R.id.ll_content);
        // The temperature row has no line name, so its name area is hidden.
        llContent.setVisibility(View.GONE);
        llThresholdEdit.addView(line);


        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType1 = line.findViewById(R.id.tv_limitType);
        // The label shows the live reading next to its type, and the editor below holds the alarm
        // threshold for that reading.
        tvType1.setText("电流 " + bean.getLineOneVal());
        TextView unit1 = line.findViewById(R.id.tv_unit);
        unit1.setText("mA");
        etLimit1 = line.findViewById(R.id.et_limit);
        etLimit1.setText(bean.getLineOneAlarm());
        etLimit1.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_ONE_ALARM));
        // Each line row carries two editors with separate watchers: one for the alarm value and
        // one for the line name.
        etContent1 = line.findViewById(R.id.et_content);
        etContent1.setText(bean.getLineOne());
        etContent1.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_ONE_LINE));
        llThresholdEdit.addView(line);

        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType2 = line.findViewById(R.id.tv_limitType);
        tvType2.setText("电流 " + bean.getLineTwoVal());
        TextView unit2 = line.findViewById(R.id.tv_unit);
        unit2.setText("mA");
        etLimit2 = line.findViewById(R.id.et_limit);
        etLimit2.setText(bean.getLineTwoAlarm());
        etLimit2.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_TWO_ALARM));
        etContent2 = line.findViewById(R.id.et_content);
        etContent2.setText(bean.getLineTwo());
        etContent2.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_TWO_LINE));
        llThresholdEdit.addView(line);

        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType3 = line.findViewById(R.id.tv_limitType);
        tvType3.setText("电流 " + bean.getLineThreeVal());
        TextView unit3 = line.findViewById(R.id.tv_unit);
        unit3.setText("mA");
        etLimit3 = line.findViewById(R.id.et_limit);
        etLimit3.setText(bean.getLineThreeAlarm());
        etLimit3.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_THREE_ALARM));
        etContent3 = line.findViewById(R.id.et_content);
        etContent3.setText(bean.getLineThree());
        etContent3.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_THREE_LINE));
        llThresholdEdit.addView(line);

        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType4 = line.findViewById(R.id.tv_limitType);
        tvType4.setText("电流 " + bean.getLineFourVal());
        TextView unit4 = line.findViewById(R.id.tv_unit);
        unit4.setText("mA");
        etLimit4 = line.findViewById(R.id.et_limit);
        etLimit4.setText(bean.getLineFourAlarm());
        etLimit4.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_FOUR_ALARM));
        etContent4 = line.findViewById(R.id.et_content);
        etContent4.setText(bean.getLineFour());
        etContent4.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_FOUR_LINE));
        llThresholdEdit.addView(line);
    }

    /**
     * Builds the J1 editors: a current row first, then four temperature rows. The temperature rows
     * never set tv_unit, so they show whatever unit text the item layout holds.
     */
    private void setPowerArcm300() {
        PowerArcm300 bean = sensorBean.getPowerArcm300();
        llThresholdEdit.removeAllViews();
        View line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType = line.findViewById(R.id.tv_limitType);
        tvType.setText("电流 " + bean.getElectric());
        TextView unit = line.findViewById(R.id.tv_unit);
        unit.setText("mA");
        etLimit = line.findViewById(R.id.et_limit);
        etLimit.setText(bean.getElectricAlarm());
        // As in the J4 builder, the listener is added after the initial text, so only user edits
        // reach the bean.
        etLimit.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_ELECTRIC_ALARM));
        LinearLayout llContent = line.findViewById(R.id.ll_content);
        llContent.setVisibility(View.GONE);
        llThresholdEdit.addView(line);


        // Each of the four line rows binds its editors to the shared etLimit and etContent fields,
        // which afterwards point to the views of the last build.
        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType1 = line.findViewById(R.id.tv_limitType);
        tvType1.setText("温度 " + bean.getLineOneVal());
        etLimit1 = line.findViewById(R.id.et_limit);
        etLimit1.setText(bean.getLineOneAlarm());
        etLimit1.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_ONE_ALARM));
        etContent1 = line.findViewById(R.id.et_content);
        etContent1.setText(bean.getLineOne());
        etContent1.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_ONE_LINE));
        llThresholdEdit.addView(line);

        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType2 = line.findViewById(R.id.tv_limitType);
        tvType2.setText("温度 " + bean.getLineTwoVal());
        etLimit2 = line.findViewById(R.id.et_limit);
        etLimit2.setText(bean.getLineTwoAlarm());
        etLimit2.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_TWO_ALARM));
        etContent2 = line.findViewById(R.id.et_content);
        etContent2.setText(bean.getLineTwo());
        etContent2.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_TWO_LINE));
        llThresholdEdit.addView(line);

        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType3 = line.findViewById(R.id.tv_limitType);
        tvType3.setText("温度 " + bean.getLineThreeVal());
        etLimit3 = line.findViewById(R.id.et_limit);
        etLimit3.setText(bean.getLineThreeAlarm());
        etLimit3.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_THREE_ALARM));
        etContent3 = line.findViewById(R.id.et_content);
        etContent3.setText(bean.getLineThree());
        etContent3.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_THREE_LINE));
        llThresholdEdit.addView(line);

        line = getLayoutInflater().inflate(R.layout.item_power_arcm300_edit, null);
        TextView tvType4 = line.findViewById(R.id.tv_limitType);
        tvType4.setText("温度 " + bean.getLineFourVal());
        etLimit4 = line.findViewById(R.id.et_limit);
        etLimit4.setText(bean.getLineFourAlarm());
        etLimit4.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_FOUR_ALARM));
        etContent4 = line.findViewById(R.id.et_content);
        etContent4.setText(bean.getLineFour());
        etContent4.addTextChangedListener(new MyTextWatcher(MyTextWatcher.TYPE_POWER_FOUR_LINE));
        llThresholdEdit.addView(line);
    }

//    ================  进行相关的编辑================

    class MyTextWatcher implements TextWatcher {

        public static final String TYPE_POWER_ELECTRIC_ALARM = "301";// ArCM300-J1 电流文本修改
        public static final String TYPE_POWER_TEMPERATURE_ALARM = "501";// ArCM300-J4 温度文本修改
        public static final String TYPE_POWER_ONE_ALARM = "311";
        public static final String TYPE_POWER_TWO_ALARM = "321";
        public static final String TYPE_POWER_THREE_ALARM = "331";
        public static final String TYPE_POWER_FOUR_ALARM = "341";
        public static final String TYPE_POWER_ONE_LINE = "312";
        public static final String TYPE_POWER_TWO_LINE = "322";
        public static final String TYPE_POWER_THREE_LINE = "332";
        public static final String TYPE_POWER_FOUR_LINE = "342";
        /**
         * Set once in the constructor and used by afterTextChanged to choose the setter.
         */
        String type = "";

        public MyTextWatcher(String type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Copies the full text after every change, with no trimming or validation, so clearing a
         * field stores an empty string. It reads sensorBean at call time, so it always writes into
         * the bean that is current when the edit happens.
         */
        @Override
        public void afterTextChanged(Editable s) {
            switch (type) {
                case TYPE_POWER_ELECTRIC_ALARM:
                    sensorBean.getPowerArcm300().setElectricAlarm(s.toString());
                    break;
                case TYPE_POWER_TEMPERATURE_ALARM:
                    sensorBean.getPowerArcm300().setTemperatureAlarm(s.toString());
                    break;
                case TYPE_POWER_ONE_ALARM:
                    sensorBean.getPowerArcm300().setLineOneAlarm(s.toString());
                    break;
                case TYPE_POWER_TWO_ALARM:
                    sensorBean.getPowerArcm300().setLineTwoAlarm(s.toString());
                    break;
                case TYPE_POWER_THREE_ALARM:
                    sensorBean.getPowerArcm300().setLineThreeAlarm(s.toString());
                    break;
                case TYPE_POWER_FOUR_ALARM:
                    sensorBean.getPowerArcm300().setLineFourAlarm(s.toString());
                    break;
                case TYPE_POWER_ONE_LINE:
                    sensorBean.getPowerArcm300().setLineOne(s.toString());
                    break;
                case TYPE_POWER_TWO_LINE:
                    sensorBean.getPowerArcm300().setLineTwo(s.toString());
                    break;
                case TYPE_POWER_THREE_LINE:
                    sensorBean.getPowerArcm300().setLineThree(s.toString());
                    break;
                case TYPE_POWER_FOUR_LINE:
                    sensorBean.getPowerArcm300().setLineFour(s.toString());
                    break;
            }
        }
    }


    // 恢复出厂设置
    public void restoryFactory() {
        showProgressDialog();
        PostFormBuilder builder = OkHttpUtils.post()
                .url(AppHttpConfig.restoryFactory)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()));
        builder.addParams("sensorSn", sensorBean.getSn());
        builder.build()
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
                        Log.i("SensorActivity", response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getString("code").equals("200")) {
                                    show_Toast("恢复出厂设置成功");
                                    getSensorDetail();
                                } else {
                                    show_Toast("恢复出厂设置失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Gathers all edits and posts them in one form. Image paths are joined first: ["a","b"] builds
     * "a,b," and the substring drops the last comma, giving "a,b". An empty uploadList leaves the
     * server's path unchanged.
     */
    public void updateNbSensor() {
        showProgressDialog();
        String paths = "";
        if (uploadList.size() > 0) {
            for (int z = 0; z < uploadList.size(); z++) {
                paths += uploadList.get(z) + ",";
            }
            sensorBean.setPath(paths.substring(0, paths.length() - 1));
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(AppHttpConfig.updateNbSensor)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()));

        // Only the two ARCM300 types send threshold fields. J1 adds electricAlarm and J4 adds
        // temperatureAlarm, and both add the four line names and the four line alarms.
        switch (sensorType) {
            case SMOKE:

                // 烟感探测器
                break;
            case WENDU:


                break;

            case POWER_41:

                // 电气火灾
                break;
            case POWER_ARCM_300_J1:
                // ARCM300-J1（ArCM300-L1）
                postFormBuilder.addParams("powerArcm300.electricAlarm", sensorBean.getPowerArcm300().getElectricAlarm())
                        .addParams("powerArcm300.lineOne", sensorBean.getPowerArcm300().getLineOne())
                        .addParams("powerArcm300.lineTwo", sensorBean.getPowerArcm300().getLineTwo())
                        .addParams("powerArcm300.lineThree", sensorBean.getPowerArcm300().getLineThree())
                        .addParams("powerArcm300.lineFour", sensorBean.getPowerArcm300().getLineFour())
                        .addParams("powerArcm300.lineOneAlarm", sensorBean.getPowerArcm300().getLineOneAlarm())
                        .addParams("powerArcm300.lineTwoAlarm", sensorBean.getPowerArcm300().getLineTwoAlarm())
                        .addParams("powerArcm300.lineThreeAlarm", sensorBean.getPowerArcm300().getLineThreeAlarm())
                        .addParams("powerArcm300.lineFourAlarm", sensorBean.getPowerArcm300().getLineFourAlarm());
                break;
            case POWER_ARCM_300_J4:
                postFormBuilder.addParams("powerArcm300.temperatureAlarm", sensorBean.getPowerArcm300().getTemperatureAlarm())
                        .addParams("powerArcm300.lineOne", sensorBean.getPowerArcm300().getLineOne())
                        .addParams("powerArcm300.lineTwo", sensorBean.getPowerArcm300().getLineTwo())
                        .addParams("powerArcm300.lineThree", sensorBean.getPowerArcm300().getLineThree())
                        .addParams("powerArcm300.lineFour", sensorBean.getPowerArcm300().getLineFour())
                        .addParams("powerArcm300.lineOneAlarm", sensorBean.getPowerArcm300().getLineOneAlarm())
                        .addParams("powerArcm300.lineTwoAlarm", sensorBean.getPowerArcm300().getLineTwoAlarm())
                        .addParams("powerArcm300.lineThreeAlarm", sensorBean.getPowerArcm300().getLineThreeAlarm())
                        .addParams("powerArcm300.lineFourAlarm", sensorBean.getPowerArcm300().getLineFourAlarm());
                break;
        }

        // Area fields come from the views and the stored ids; the address text is sent back as it
        // was loaded.
        postFormBuilder.addParams("addrDetail", tvAddress.getText().toString())
                .addParams("unitId", unitId)
                .addParams("divisionId", areaId)
                .addParams("addrName", tvArea.getText().length() == 0 ? "" : tvArea.getText().toString());
        // The serial number is sent under both serialNo and deviceSn, and status is turned into a
        // string by concatenation.
        postFormBuilder.addParams("name", tvName.getText().toString())
                .addParams("localtion", tvLocal.getText().toString())
                .addParams("serialNo", sensorBean.getSn())
                .addParams("deviceSn", sensorBean.getSn())
                .addParams("nbDtuId", nbDtuId)
                .addParams("path", sensorBean.getPath())
                .addParams("sensorType", sensorType)
                .addParams("baseId", sensorBean.getBaseId())
                .addParams("status", "" + sensorBean.getStatus())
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
                Log.i("SensorActivity", response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        // On code 200 the screen closes; any other code shows a fixed failure
                        // toast and keeps the edits on screen.
                        if (jsonObject.getString("code").equals("200")) {
                            show_Toast("修改成功");
                            finish();
                        } else {
                            show_Toast("修改失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles both the threshold screens and the image picks. The threshold reload checks only the
     * request code, so it also runs when the user backs out of that screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) getSensorDetail(); // back from EleLineDataActivity: show and send the saved thresholds
        // Cancelled or failed picks are ignored. A crop result falls through with no action.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            Uri uri;
            switch (requestCode) {
                case PHOTO_ZOOM_RESULT:
                    break;
                case PHOTO_PICKER_RESULT:
                    // The camera wrote its photo to tmpImage1; the photo is shrunk to at most 700
                    // by 700, saved as a new file, and that file is uploaded.
                    bitmap = Tools.getSmallBitmap(tmpImage1, 700, 700);
                    tmpImage = Tools.savePicToSdcard(activity, bitmap);
                    EditImage(tmpImage);
                    break;
                case REQUEST_PICK:
                    // The gallery returns a content Uri, which is resolved to a file path first so
                    // that the shrink helper can read it.
                    uri = data.getData();
                    tmpImage1 = Tools.getRealFilePathFromUri(activity, uri);
                    bitmap = Tools.getSmallBitmap(tmpImage1, 700, 700);
                    tmpImage = Tools.savePicToSdcard(activity, bitmap);

                    EditImage(tmpImage);
                    break;
            }
        }
    }

    // 弹出拍照/相册选择框
    private void uploadHeadImage() {
        // Shows a full-screen popup with camera, gallery and cancel choices. Tapping the rl
        // backdrop or cancel dismisses it, and each choice also dismisses it after starting its
        // intent.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_photo, null);
        TextView btn_camera = popupView.findViewById(R.id.BTN_camera);
        TextView BTN_photo = popupView.findViewById(R.id.BTN_photo);
        TextView BTN_cancel = popupView.findViewById(R.id.BTN_cancel);
        RelativeLayout rl = popupView.findViewById(R.id.rl);


        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.myPopupWindow);
        // A freshly inflated layout is used only as the anchor for showAtLocation.
        View rootview = LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // 自定义的选择框
        btn_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the returned path in tmpImage1 so that onActivityResult can find the photo
                // once the camera returns.
                tmpImage1 = Tools.openCamera(activity, PHOTO_PICKER_RESULT);
                popupWindow.dismiss();
            }
        });
        BTN_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser is started with REQUEST_PICK, so its result arrives in
                // onActivityResult's gallery branch.
                activity.startActivityForResult(Intent.createChooser(intent,
                        "请选择图片"), REQUEST_PICK);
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
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Uploads one image file under the form name file, always using the filename te.jpg. On code
     * 200 it appends the first fullPath in data to uploadList and refreshes the grid; the path is
     * saved to the sensor only by updateNbSensor.
     */
    public void EditImage(String filename) {
        showProgressDialog();
        File file = new File(filename);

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
                            Log.i("upload", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getString("code").equals("200")) {
                                    // Only the first entry of the returned array is used, and an
                                    // empty array throws JSONException, which shows the
                                    // upload-failed toast.
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    uploadList.add(array.getJSONObject(0).getString("fullPath"));
                                    gridImageAdapter.notifyDataSetChanged();
                                } else {
                                    show_Toast(jsonObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("文件上传失败");
                        }
                        // Placed after the try, so the dialog closes for every outcome of
                        // onResponse, including a parse failure.
                        dismissProgressDialog();
                    }
                });
    }
}
