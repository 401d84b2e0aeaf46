/*
 * Binds an extinguisher device, identified by a serial number, to the current account. The serial
 * arrives as the "msg" extra or from a scan. Each change to tvId posts the serial to
 * checkFeDeviceSn. That lookup either closes the screen for an already bound device or prefills
 * the name, location, division and image paths, and for company users it then loads the division
 * list used by the area popup. Photos from the camera or the gallery are compressed, uploaded one
 * at a time, and their returned paths are added to uploadList. febind finally posts the form
 * together with unitId, infoId, feId and areaId, which the earlier callbacks filled in.
 */
package com.gardalor.equipment.view.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.HoseAreaBean;
import com.gardalor.equipment.commom.MyDialog;
import com.gardalor.equipment.commom.MyDialogOnClick;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.adapter.GridImageAdapter;
import com.gardalor.equipment.view.myview.IPopupArea;
import com.gardalor.equipment.view.myview.PopupHomeAreaList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPopupArea so that PopupHomeAreaList can send the chosen division back through
 * setAreaId. It also implements the permission callback used for the camera request made before
 * scanning.
 */
public class FeBingdingActivity extends AActivity implements ActivityCompat.OnRequestPermissionsResultCallback,IPopupArea {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_saoyisao)
    ImageView ivSaoyisao;
    @BindView(R.id.btn_bingding)
    Button btnBingding;
    @BindView(R.id.activity_bingding)
    RelativeLayout activityBingding;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_local)
    LinearLayout llLocal;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.et_local)
    EditText etLocal;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    /**
     * Current serial: taken from the intent extra in init and replaced by a successful scan result
     * in onActivityResult.
     */
    String sn = "";
    /**
     * Comma-joined image paths that febind sends as imagePath; it keeps its previous value ("" at
     * first) when uploadList is empty.
     */
    String path ="";
    /**
     * Request code matched in onRequestPermissionsResult for the runtime camera permission.
     */
    private static final int CAMERA_OK = 10000;
    /**
     * Request code for the gallery chooser started in uploadHeadImage and handled in
     * onActivityResult.
     */
    private static final int REQUEST_PICK = 101;
    /**
     * tmpImage is the compressed copy that EditImage uploads, while tmpImage1 is the source photo
     * path from the camera or the gallery.
     */
    private String tmpImage = "";
    private String tmpImage1 = "";
    /**
     * Accepted by onActivityResult but handled as a no-op there.
     */
    public static final int PHOTO_ZOOM_RESULT = 3;
    /**
     * Passed to Tools.openCamera; on return, the photo at tmpImage1 is compressed and uploaded.
     */
    public static final int PHOTO_PICKER_RESULT = 4;
    String tocity ="";
    String toaddress ="";
    String provinceid="";String cityid="";String regionid="";
    String city = "";
    String address ="";
    /**
     * unitId, infoId and feId are copied from the lookup response and posted unchanged by febind;
     * each stays empty if the response never carried it.
     */
    String unitId = "";
    /**
     * Division id posted by febind, set through setAreaId either from the lookup prefill or from a
     * popup selection.
     */
    String areaId = "";
    String infoId = "",feId = "";
    /**
     * Holds at most one HoseAreaBean, because getFeDivision clears the list and adds a single
     * parsed object; while empty, tapping the area row only shows a toast.
     */
    List<HoseAreaBean> hoseAreaList = new ArrayList<>();
    PopupHomeAreaList popupHomeAreaList;
    GridImageAdapter gridImageAdapter;
    /**
     * Server-side image paths shown by the grid; the adapter gets this same list instance, so it
     * only has to be mutated and followed by notifyDataSetChanged.
     */
    ArrayList<String> uploadList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int setlayout() {
        return R.layout.activity_bingding;
    }

    @Override
    public void init() {
        setViewTitleC();
        sn = getIntent().getStringExtra("msg");
        tvTitle.setText("绑定灭火器");
        etName.setHint("E链灭火器");
        llLocal.setVisibility(View.VISIBLE);
        llArea.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.VISIBLE);
        // 动态 请求SD卡读写 权限
        Tools.verifyStoragePermissions(activity);
        Log.i("BingdingActivity",sn);
        // Register the watcher before tvId.setText(sn) below, so that setting the first serial
        // starts the server lookup. Every later change to tvId, such as a scan result, starts a
        // new lookup.
        tvId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getXxhInfo(tvId.getText().toString());
            }
        });
        tvId.setText(sn);
        // The adapter and the click handler below share uploadList, so both always see the same
        // paths.
        gridImageAdapter  = new GridImageAdapter(activity,uploadList);
        gridview.setAdapter(gridImageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions 0 to size-1 are uploaded images; a click at position equal to the list
                // size opens the camera/gallery chooser instead of the preview.
                if (position == uploadList.size()) {
                    uploadHeadImage();
                } else {
                    // Preview needs full URLs, so each stored path is prefixed with
                    // AppConfig.pictureUrl; for example a stored "x/1.jpg" becomes pictureUrl +
                    // "x/1.jpg".
                    ArrayList<String> imgList = new ArrayList<>();
                    for(String s  : uploadList){
                        imgList.add(AppConfig.pictureUrl + s);
                    }
                    // Opens at the tapped image with delete disabled, so previewing never changes
                    // uploadList.
                    PhotoPreview.builder()
                            .setPhotos(imgList)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(activity);
                }
            }
        });
        // Non-company users never see the area row, and getXxhInfo also skips getFeDivision for
        // them, so areaId comes only from the lookup prefill.
        if(!Tools.getappUserIsCompany(activity)){
            llArea.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_saoyisao, R.id.ll_area, R.id.btn_bingding})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_saoyisao:
                // SDK_INT greater than LOLLIPOP_MR1 means API 23 or higher, where the camera
                // permission is checked at runtime; older versions open the scanner directly.
                if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
                    // 先判断有没有权限 ，没有就在这里进行权限的申请
                    if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 申请权限
                        Log.i("Network","先判断有没有权限 ，没有就在这里进行权限的申请");
                        // The request is asynchronous, so the code below runs at once, before the
                        // user answers; the scanner is not opened on this tap.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                CAMERA_OK);
                        // MySharedPreference.get保存了用户是否点击拒绝   没有点击拒绝shouldShowRequest..是false,第一次询问一定是false,点击了拒绝shouldShowRequest..就是true
                        //点击了拒绝以及点击了不再询问  shouldShowRequest..就是false
                        if (MySharedPreference.get("P_camera","1",getApplicationContext()).equals("1")&&!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.CAMERA)){
                            show_Toast("您已拒绝该权限，请手动允许相机权限");
                            // Confirming opens the system details settings page for this app's
                            // package; cancelling does nothing.
                            MyDialog myDialog = new MyDialog(activity, -1,"提示", "您已拒绝该权限，请手动允许相机权限", new MyDialogOnClick() {
                                @Override
                                public void sureOnClick(View v) {
                                    // 跳转到对应应用的权限页面,进行授权
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
                        // Written after every tap where the permission is missing, so the flag
                        // checked above is "1" from then on.
                        MySharedPreference.save("P_camera", "1", getApplicationContext());
                    }else{
                        // Scanner uses request code 17, which matches none of the named cases in
                        // onActivityResult and is therefore handled by its default branch.
                        Intent intent = new Intent(this, SaoYiSaoActivity.class);
                        intent.putExtra("type", "0");
                        startActivityForResult(intent, 17);
                    }
                }else{
                    Intent intent = new Intent(this, SaoYiSaoActivity.class);
                    intent.putExtra("type", "0");
                    startActivityForResult(intent, 17);
                }
                break;
            case R.id.ll_area:
                // The list is empty until getFeDivision succeeds, and getFeDivision is only called
                // for company users after a successful lookup.
                if(hoseAreaList.size() == 0){
                    show_Toast("未获取到物业下属区域");
                    break;
                }
                // Passes this activity as the IPopupArea callback; the selection returns through
                // setAreaId, which also dismisses the popup.
                popupHomeAreaList = new PopupHomeAreaList(activity,FeBingdingActivity.this,hoseAreaList);
                break;
            case R.id.btn_bingding:
                // Only the name is required; location, images and area may all be empty when
                // febind posts.
                if(TextUtils.isEmpty(etName.getText().toString()))
                {
                    show_Toast("请命名");
                }else{
                    febind();
                }
                break;
        }
    }

    /**
     * Checks a serial against the server and, depending on the response, either closes the screen
     * or prefills the form; it runs once for each text change on tvId.
     */
    private void getXxhInfo(String sn){
        OkHttpUtils.post().url(AppHttpConfig.checkFeDeviceSn)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo",sn)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // An authorization failure is detected only by "401" appearing in the exception
                // text.
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("checkFeDeviceSn", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response carrying error_description is treated as an error before code is
                    // read.
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        // code is compared as a string; a missing code key throws JSONException,
                        // which the catch below turns into finish().
                        if (jsonObject.getString("code").equals("200")) {
                            if(jsonObject.has("data")){
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The already-bound branch runs only for company users with a
                                // nonzero isBind. With flag true, FeInfoStateActivity is opened
                                // for this serial; with flag false or absent, a toast is shown.
                                // Both cases then close this screen. Everyone else falls through
                                // to the prefill branch.
                                if(Tools.getappUserIsCompany(activity)&&data.has("isBind")&&data.getInt("isBind") != 0 ){
                                    if(data.has("flag")&& data.getBoolean("flag")){
                                        Intent intent = new Intent(FeBingdingActivity.this, FeInfoStateActivity.class);
                                        intent.putExtra("sn",sn);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        show_Toast("该灭火器已被其他企业绑定");
                                        finish();
                                    }
                                }else {
                                    // Each field is copied only when present, so values from an
                                    // earlier serial's response remain if a later response omits
                                    // them.
                                    if(data.has("unitId")){
                                        unitId = data.getString("unitId");
                                    }
                                    if(data.has("infoId")){
                                        infoId = data.getString("infoId");
                                    }
                                    if(data.has("feId")){
                                        feId = data.getString("feId");
                                    }
                                    if(data.has("name")){
                                        etName.setText(data.getString("name"));
                                    }
                                    if(data.has("location")){
                                        etLocal.setText(data.getString("location"));
                                    }
                                    // Both keys must be present; setAreaId stores the id for
                                    // febind and updates the area label.
                                    if(data.has("divisionId")&&data.has("divisionName")){
                                        setAreaId(data.getString("divisionId"),data.getString("divisionName"));
                                    }
                                    // path takes priority over imagePath, and empty segments are
                                    // dropped: "a.jpg,,b.jpg" splits into [a.jpg, "", b.jpg], and
                                    // the list gets a.jpg and b.jpg.
                                    if(data.has("path")){
                                        uploadList.clear();
                                        String list[] = data.getString("path").split(",");
                                        for(String s : list){
                                            if(s.length()>0)
                                                uploadList.add(s);
                                        }
                                        gridImageAdapter.notifyDataSetChanged();
                                    }else  if(data.has("imagePath")){
                                        uploadList.clear();
                                        // Unlike the path branch, every segment is added as-is,
                                        // with no length check.
                                        String list[] = data.getString("imagePath").split(",");
                                        for(String s : list){
                                            uploadList.add(s);
                                        }
                                        gridImageAdapter.notifyDataSetChanged();
                                    }
                                    // Uses unitId from this response, or the one kept from an
                                    // earlier response if this one lacked it.
                                    if(Tools.getappUserIsCompany(activity)){
                                        getFeDivision(unitId);
                                    }
                                }
                            }
                        } else {
                            // Any non-200 code shows the server message and closes the screen, so
                            // a rejected serial cannot be bound here.
                            show_Toast(jsonObject.getString("message"));
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    /**
     * Loads the company's division for the area popup. The progress dialog opened here is
     * dismissed on the error callback, on the error_description early return, and at the end of
     * onResponse.
     */
    private void getFeDivision(String unitId) {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.getFeDivision)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("unitId", unitId)
                .build().execute(new StringCallback() {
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
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            if(jsonObject.has("data")){
                                Gson gson = new Gson();
                                // Replaces the list with exactly one bean parsed from the data
                                // object; if data is missing, the old contents are kept.
                                hoseAreaList.clear();
                                hoseAreaList.add(gson.fromJson(jsonObject.getString("data"),HoseAreaBean.class));
                            }
                        } else {
                            // A failed division load closes the screen, both for a non-200 code
                            // and for unparsable JSON.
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
                // finish() does not stop execution, so this dismissal still runs after the non-200
                // and JSON-failure branches.
                dismissProgressDialog();
            }
        });
    }
    @Override
    public void setAreaId(String areaid,String areaText) {
        tvArea.setText(areaText);
        areaId = areaid;
        if (popupHomeAreaList!=null)
            popupHomeAreaList.dismiss();
    }


    /**
     * Joins the paths: ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and the substring drops the final
     * comma, giving "a.jpg,b.jpg".
     */
    public void febind() {
        showProgressDialog();
        String paths = "";
        if(uploadList.size() > 0 ){
            for(int i = 0 ;i <uploadList.size(); i++){
                paths += uploadList.get(i) + ",";
            }
            path = paths.substring(0,paths.length() - 1);
        }
        Log.i("BingdingActivity",sn);
        // The serial itself is not posted; the device is identified by the infoId, feId and unitId
        // taken from the lookup.
        OkHttpUtils.post().url(AppHttpConfig.febind)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("name", etName.getText().toString())
                .addParams("location", etLocal.getText().toString())
                .addParams("imagePath",path)
                .addParams("unitId", unitId)
                .addParams("divisionId", areaId)
                .addParams("infoId", infoId)
                .addParams("feId", feId)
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
                // Dismissed before parsing, so the dialog closes whatever the response contains.
                dismissProgressDialog();
                Log.i("BingdingActivity", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            show_Toast("绑定成功！");
                            // On success these preference entries are reset ("" and "-2") before
                            // the screen closes.
                            MySharedPreference.save("equipmentId", "", activity);
                            MySharedPreference.save("equipmentType", "-2", activity);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理结果
         */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_ZOOM_RESULT:
                    break;
                case PHOTO_PICKER_RESULT:
                    // Camera return: the photo at tmpImage1 is loaded through Tools.getSmallBitmap
                    // with 700, 700, saved as a new file, and that file is uploaded.
                    Bitmap bitmap = Tools.getSmallBitmap(tmpImage1, 700, 700);
                    tmpImage = Tools.savePicToSdcard(activity, bitmap);
                    // 上传压缩后的图片
                    EditImage(tmpImage);
                    break;
                //相册返回的数据
                case REQUEST_PICK:
                    // Gallery return: the content Uri is first resolved to a file path, and then
                    // the same compress-and-upload steps as the camera branch follow.
                    Uri uri = data.getData();
                    //从相册选择的图片路径获取方法
                    //先获取这个绝对路径
                    tmpImage1 = Tools.getRealFilePathFromUri(activity,uri);
                    Bitmap bitmap1 = Tools.getSmallBitmap(tmpImage1, 700, 700);
                    tmpImage = Tools.savePicToSdcard(activity, bitmap1);
                    // 上传压缩后的图片
                    EditImage(tmpImage);
                    break;
                default:
                    // Reached by the scanner's request code 17. A result_type of 1 carries the
                    // serial, and setting tvId starts a new lookup through the watcher.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.getInt("result_type") == 1) {
                                sn = bundle.getString("result_string");
                                tvId.setText(""+sn);
                            } else if (bundle.getInt("result_type") == 2) {
                                Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 下面是关于6.0动态增加权限的   请求的回调
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_OK:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "相册权限被拒绝，请手动允许", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uploads one compressed image as the multipart field "file" named "te.jpg". On a 200
     * response, the first returned fullPath is appended to uploadList, so images appear in upload
     * order.
     */
    public void EditImage(String pathToOurFile) {
        showProgressDialog();
        File file = new File(pathToOurFile);
        OkHttpUtils.post()
                .addFile("file", "te.jpg", file)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .url(AppHttpConfig.upload).
                build().execute(new StringCallback() {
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
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            // Expects data to be an array whose first object has fullPath; if any
                            // of these is missing, JSONException is thrown and the failure toast
                            // is shown.
                            uploadList.add(jsonObject.getJSONArray("data").getJSONObject(0).getString("fullPath"));
                            gridImageAdapter.notifyDataSetChanged();
                        } else {
                            show_Toast(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("文件上传失败");
                }
                // Runs after success, non-200 and parse failure; the error_description branch
                // dismisses the dialog earlier and returns.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a full-screen popup offering camera, gallery or cancel; a tap on the backdrop rl also
     * dismisses it.
     */
    private void uploadHeadImage() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_photo, null);
        TextView btnCarema = view.findViewById(R.id.BTN_camera);
        TextView btnPhoto = view.findViewById(R.id.BTN_photo);
        TextView btnCancel = view.findViewById(R.id.BTN_cancel);
        RelativeLayout rl = view.findViewById(R.id.rl);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.myPopupWindow);
        // A freshly inflated activity_main view is used only as the anchor argument for
        // showAtLocation.
        final View parent = LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        btnCarema.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The return value of openCamera is kept in tmpImage1, which the
                // PHOTO_PICKER_RESULT branch reads as the photo to compress.
                tmpImage1 = Tools.openCamera(activity,PHOTO_PICKER_RESULT);
                popupWindow.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started with REQUEST_PICK, so the chosen image comes back through the gallery
                // branch of onActivityResult.
                activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
