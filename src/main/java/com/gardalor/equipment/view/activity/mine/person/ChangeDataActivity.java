/*
 * Shows and edits the signed-in user's profile. init() fetches it with getUserInfo(), fills the
 * name, phone, sex, address and circular avatar views, and copies id, name, avatar and phone into
 * MySharedPreference. Name and address are edited in child screens whose results arrive in
 * onActivityResult, and sex is picked from a popup; each change then calls modifyUser(), which
 * posts every non-empty value and reloads the profile on a "200" code. A new avatar goes from
 * camera or gallery through ClipImageActivity to upload() of a compressed copy, then modifyUser()
 * with the returned path. Logout clears the stored session and device values and opens
 * LoginActivity.
 */
package com.gardalor.equipment.view.activity.mine.person;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.nanchen.compresshelper.CompressHelper;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.PersonContent;
import com.gardalor.equipment.commom.MyDialog;
import com.gardalor.equipment.commom.MyDialogOnClick;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.mine.photo.ClipImageActivity;
import com.gardalor.equipment.view.fragment.shop.ShopFragment;
import com.gardalor.equipment.view.myview.GlideCircleTransform;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from setlayout() and the setup from init(); Butter Knife binds the view fields
 * below from that layout, and onClick handles the five ids listed in its annotation.
 */
public class ChangeDataActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_name)
    RelativeLayout llName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.activity_change_data)
    RelativeLayout activityChangeData;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    /**
     * The camera writes its picture into this file; onSaveInstanceState keeps it across recreation
     * so the REQUEST_CAPTURE result still finds that picture.
     */
    private File tempFile;
    /**
     * Request code passed to requestPermissions for the camera; the click handler opens the camera
     * only when the permission check already passes.
     */
    private static final int CAMERA_OK = 10000;
    /**
     * Request codes for the avatar steps: camera capture and gallery pick both lead to the crop
     * screen, and the crop result starts the upload.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Request codes for the edit screens; 222 is also sent to NameSexActivity as its "type" extra.
     */
    private static final int CHANGEPHONE = 111;
    private static final int CHANGENAME = 222;
    private static final int CHANGEADDRESS = 333;


    /**
     * These ids and texts stay empty until the address screen returns, so until then modifyUser
     * sends no province, city, area, areaName or addrDetail.
     */
    String provinceid = "";
    String cityid = "";
    String regionid = "";
    /**
     * Path of the cropped avatar read by upload(); the crop result sets it just before upload()
     * runs.
     */
    String file_url = "null";
    boolean is_change = false;
    String city = "";
    String address = "";

    /**
     * Area name and detail from the last getUserInfo, handed to AddressActivity as its starting
     * values.
     */
    String tocity = "";
    String toaddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any camera launch, because the camera intent writes into tempFile.
        createCameraTempFile(savedInstanceState);
        Tools.verifyStoragePermissions(activity);//读写权限
    }

    /*在activity创建的时候就执行了*/
    private void createCameraTempFile(Bundle savedInstanceState) {
        // After recreation the saved file is reused, so a pending camera result still points at
        // the picture the camera wrote.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {//是否存在tmpFile
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {//拍照后写入图片
            // A fresh file is named by the current time in milliseconds plus .jpg, inside an image
            // folder on external storage that checkDirPath creates if needed.
            tempFile = new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Returns the path unchanged after making the directory if it is absent; an empty path returns
     * "" and creates nothing.
     */
    private static String checkDirPath(String dirPath) {//创建路径
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Pairs with createCameraTempFile: File is Serializable, so it is restored under the same
     * "tempFile" key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {//保存拍照用的临时文件
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * A null uri ends this step silently. The crop screen receives the image as the intent data
     * and answers with REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {//启动图片截取界面
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", android.R.attr.type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Shows the photo-source chooser as a full-screen popup anchored at the bottom; a tap on the
     * rl backdrop or on cancel closes it.
     */
    private void uploadHeadImage() {
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_photo, null);
        TextView btnCarema = popview.findViewById(R.id.BTN_camera);//拍照
        TextView btnPhoto = popview.findViewById(R.id.BTN_photo);//相册选取
        TextView btnCancel = popview.findViewById(R.id.BTN_cancel);//取消
        RelativeLayout rl = popview.findViewById(R.id.rl);

        final PopupWindow popupWindow = new PopupWindow(popview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.myPopupWindow);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        btnCarema.setOnClickListener(new View.OnClickListener() {//启动相机
            @Override
            public void onClick(View view) {
                // Runtime permissions apply above LOLLIPOP_MR1, that is from Android 6.0; older
                // releases take the else branch and launch the camera directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    // When camera access is missing, the request dialog is raised and the camera
                    // is not opened in this click.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != (PackageManager.PERMISSION_GRANTED)) {//检查是否获取该权限
                        Log.i("Network", "先判断有没有权限 ，没有就在这里进行权限的申请");
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA}, CAMERA_OK);// 第二个参数是一个字符串数组，里面是你需要申请的权限 可以设置多个权限

                        // The settings dialog appears when the stored P_camera flag reads "1"
                        // (also the default when unset) and the system reports that no rationale
                        // is due, as it does after a "don't ask again" denial; confirming it opens
                        // this app's details page.
                        if (MySharedPreference.get("P_camera", "1", getApplicationContext()).equals("1")
                                && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.CAMERA)) {

                            //用户选择了禁止不再询问
                            show_Toast("您已拒绝该权限，请手动允许相机权限");
                            MyDialog myDialog = new MyDialog(activity, -1, "提示", "您已拒绝该权限，请手动允许相机权限", new MyDialogOnClick() {
                                @Override
                                public void sureOnClick(View view) {
                                    Intent mIntent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri mUri = Uri.fromParts("package", activity.getPackageName(),
                                            null);
                                    mIntent.setData(mUri);
                                    activity.startActivity(mIntent);
                                }

                                @Override
                                public void cancleOnClick(View view) {

                                }
                            });
                            myDialog.show();
                        }
                        // The flag is written as "1" after every failed check and as "0" once
                        // access is found granted.
                        MySharedPreference.save("P_camera", "1", getApplicationContext());
                    } else {
                        MySharedPreference.save("P_camera", "0", activity);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri photoURI;
                        // FileProvider
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoURI = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", tempFile);
                        } else {
                            photoURI = Uri.fromFile(tempFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, REQUEST_CAPTURE);
                        // The popup stays open while permission is pending and closes only once an
                        // intent has been launched.
                        popupWindow.dismiss();
                    }

                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(intent, REQUEST_CAPTURE);
                    popupWindow.dismiss();
                }

            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {//启动相册
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//ACTION_PICK选择数据

                startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


    public static String getRealFilePathFromUri(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }


    @Override
    public int setlayout() {
        return R.layout.activity_change_data;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results of every request are ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {//处理图片方式，保存流读取
                case REQUEST_CAPTURE://相机返回
                    if (resultCode == RESULT_OK) {
                        // The camera writes to the EXTRA_OUTPUT file and may return no data
                        // intent, so the picture is found through tempFile.
                        Uri uri = Uri.fromFile(tempFile);//将拍照获得的File转成uri
                        gotoClipActivity(uri);//将照片截取成头像
                    }
                    break;
                case REQUEST_PICK://相册返回
                    if (resultCode == RESULT_OK) {

                        Uri uri = data.getData();
                        gotoClipActivity(uri);
                    }
                    break;
                case REQUEST_CROP_PHOTO://剪切

                    if (resultCode == RESULT_OK) {
                        // The crop screen returns its output as the intent data; it is resolved to
                        // a path because Glide, file_url and upload() all work with plain paths.
                        final Uri uri = data.getData();//得到图片的全路径
                        if (uri != null) {
                            String cropImagePath = getRealFilePathFromUri(getApplicationContext(), uri);
                            System.out.println("cropImagePath " + cropImagePath);
                            Log.i("cropImagePath", cropImagePath);
                            BitmapFactory.decodeFile(cropImagePath);

                            is_change = true;

                            // The local crop is shown at once, before the upload finishes; if
                            // loading fails, the default avatar image is drawn.
                            Glide.with(this).load(cropImagePath).transform(new GlideCircleTransform(this)).error(R.mipmap.wode_weidenglu).into(ivHead);

                            file_url = cropImagePath;

                            //提交服务器
                            upload();


                        }
                    }
                    break;


                // Phone and name results carry the new value in the "data" extra; the view is
                // updated first because modifyUser reads these values from the views.
                case CHANGEPHONE:
                    if (data.getStringExtra("data") != null) {
                        tvPhone.setText("" + data.getStringExtra("data"));
                        modifyUser("");
                    }

                    break;

                case CHANGENAME:

                    if (data.getStringExtra("data") != null) {
                        tvName.setText("" + data.getStringExtra("data"));
                        modifyUser("");
                    }

                    break;

                case CHANGEADDRESS://收货地址

                    // Address results are used only when a city extra is present; the ids and
                    // texts go into fields because modifyUser reads them there, and the view shows
                    // city and detail on two lines.
                    if (data.getStringExtra("city") != null) {
                        provinceid = data.getStringExtra("provinceid");
                        cityid = data.getStringExtra("cityid");
                        regionid = data.getStringExtra("regionid");
                        address = data.getStringExtra("address");
                        city = data.getStringExtra("city");

                        String address_c = city + "\n" + address;

                        tvAddress.setText(address_c);
                        modifyUser("");

                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void init() {
        // Loading the profile starts as soon as the title bar is set up.
        this.setViewTitleC();
        llTitle.setBackgroundResource(R.color.title_backg);
        tvTitle.setText("个人信息");
        getUserInfo();

    }


    @OnClick({R.id.ll_name, R.id.rl_address, R.id.rl_sex, R.id.btn_out,R.id.rl_photo})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_name://修改姓名
                // The current name is passed so the edit screen starts from it.
                Intent intent1 = new Intent(this, NameSexActivity.class);
                intent1.putExtra("type", "222");
                intent1.putExtra("data", tvName.getText().toString());
                // The result is handled by the CHANGENAME case in onActivityResult.
                startActivityForResult(intent1, CHANGENAME);
                break;
            case R.id.rl_sex://修改性别
                sex_change();
                break;
            case R.id.rl_address://修改地址
                Intent intent3 = new Intent(this, AddressActivity.class);
                intent3.putExtra("city", tocity);
                intent3.putExtra("address", toaddress);
                startActivityForResult(intent3, CHANGEADDRESS);
                break;
            case R.id.rl_photo:
                uploadHeadImage();
                break;
            case R.id.btn_out:

                // This call comes before the stored values are overwritten, so its header and user
                // name are computed from the signed-in state. Its reply is not awaited.
                logout();
                //退出登录

                MySharedPreference.save("access_token", "null", getApplicationContext());
                // Session and user values are overwritten with the text "null" rather than
                // removed.
                MySharedPreference.save("refresh_token", "null", getApplicationContext());
                MySharedPreference.save("token_type", "null", getApplicationContext());
                MySharedPreference.save("expires_in", "null", getApplicationContext());
                MySharedPreference.save("username", "null", getApplicationContext());
                MySharedPreference.save("userphone", "null", getApplicationContext());
                MySharedPreference.save("userimg", "null", getApplicationContext());

                MySharedPreference.save("equipmentId", "null", getApplicationContext());
                MySharedPreference.save("equipmentSn", "null", getApplicationContext());
                MySharedPreference.save("equipmentType", "null", getApplicationContext());

                // Notification settings return to their defaults: the system tone name, both
                // switches "1" and ring index 0. The shop count is also reset to zero.
                MySharedPreference.save("ringname", "系统提示音", getApplicationContext());
                MySharedPreference.save("tishi", "1", getApplicationContext());
                MySharedPreference.save("zhengdong", "1", getApplicationContext());
                MySharedPreference.saveInt("ring", 0, getApplicationContext());
                ShopFragment.count = 0;

                Intent intent6 = new Intent(this, LoginActivity.class);
                // CLEAR_TOP with NEW_TASK opens the login screen; if a LoginActivity is already in
                // the task, the activities above it are closed.
                intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent6);


                break;


        }
    }

    /**
     * Sign-out request with empty callbacks, so the local sign-out in onClick goes ahead whatever
     * the server answers.
     */
    private void logout() {
        OkHttpUtils.post().url(AppHttpConfig.logout).addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("userName", Tools.getappUserPhone(activity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });




    }


    /**
     * Sex picker popup; a choice sets the text view first and then calls modifyUser, which reads
     * the sex back from that view.
     */
    private void sex_change() {


        View popview = LayoutInflater.from(this).inflate(R.layout.popup_sex, null);
        TextView tv_sex_male = popview.findViewById(R.id.tv_sex_male);
        TextView tv_sex_female = popview.findViewById(R.id.tv_sex_female);
        TextView tv_sex_cancle = popview.findViewById(R.id.tv_sex_cancle);
        final PopupWindow popupWindow = new PopupWindow(popview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.myPopupWindow);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_change_data, null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Outside touches are turned off, so this full-screen ll backdrop is what closes the popup
        // when a tap misses the options.
        popview.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_sex_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_sex_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modifyUser sends 男 as sex "0", which matches how getUserInfo decodes it.
                tvSex.setText("男");
                modifyUser("");
                is_change = true;
                popupWindow.dismiss();
            }
        });
        tv_sex_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("女");
                modifyUser("");
                is_change = true;
                popupWindow.dismiss();
            }
        });


    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Loads the current profile with the Authorization header; both callbacks dismiss the
        // progress dialog.
        showProgressDialog();
        OkHttpUtils.get().url(AppHttpConfig.getUserInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgressDialog();
                e.printStackTrace();
                // An exception text containing 401 gets its own toast instead of the generic busy
                // message.
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");

                }
            }

            @Override
            public void onResponse(String response, int i) {
                dismissProgressDialog();
                Log.i("Persondata", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A body with error_description is an error reply; otherwise the data object
                    // is mapped to PersonContent by Gson.
                    if (object.has("error_description")) {
                        //出现异常
                        show_Toast("error_description");
                    } else {
                        String data = object.getJSONObject("data").toString().trim();
                        Log.i("Persondata", response);
                        Gson gson = new Gson();
                        PersonContent person = gson.fromJson(data, PersonContent.class);


                        // The avatar value is appended to AppConfig.pictureUrl to form the load
                        // address; if loading fails, the default avatar is drawn.
                        Glide.with(activity).load(AppConfig.pictureUrl + person.getAvatar()).transform(new GlideCircleTransform(activity)).error(R.mipmap.wode_weidenglu).into(ivHead);


                        tvName.setText("" + person.getName());
                        // Sex codes: "" clears the view, "0" shows 男, "1" shows 女, and any other
                        // value keeps the previous text.
                        if (person.getSex().equals("")) {
                            tvSex.setText("");
                        } else {
                            if (person.getSex().equals("0")) {
                                tvSex.setText("男");
                            } else {
                                if (person.getSex().equals("1")) {
                                    tvSex.setText("女");
                                }
                            }
                        }

                        // Concatenating with "" turns a null field into the text "null", the same
                        // marker the logout path stores.
                        MySharedPreference.save("userid", "" + person.getId(), activity);
                        MySharedPreference.save("username", "" + person.getName(), activity);
                        MySharedPreference.save("userimg", "" + person.getAvatar(), activity);
                        MySharedPreference.save("userphone", "" + person.getMobile(), activity);
                        tvPhone.setText("" + person.getMobile());

                        if (!person.getProvince().equals("")) {
                        }
                        if (!person.getCity().equals("")) {
                        }
                        if (!person.getArea().equals("")) {
                        }

                        // Uses the same two-line city and detail layout as the address result, so
                        // the view looks alike after either path.
                        tvAddress.setText(person.getAreaName() + "\n" + person.getAddrDetail());


                        // Kept so the address screen opens with the current values.
                        tocity = person.getAreaName();
                        toaddress = person.getAddrDetail();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }


    /**
     * 修改用户信息
     *
     * @param imgdata 头像地址，为空时不修改头像
     */
    public void modifyUser(String imgdata) {
        // Builds one form post from the current views and fields. Only non-empty values are added,
        // so a value that is empty here is not sent at all.
        showProgressDialog();

        Log.i("ChangeDataActivity", " " + provinceid + " " + cityid + " " + regionid + " " + address + " " + city);
        //遍历数据 请求网络

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(AppHttpConfig.modifyUser)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()));


        // Sex is sent as a code read back from the view text: 男 becomes "0", 女 becomes "1", and
        // any other text sends no sex.
        if (!TextUtils.isEmpty(tvSex.getText().toString())) {
            if (tvSex.getText().equals("男")) {
                postFormBuilder.addParams("sex", "0");
            }
            if (tvSex.getText().equals("女")) {
                postFormBuilder.addParams("sex", "1");
            }
        }


        if (!TextUtils.isEmpty(tvName.getText().toString())) {
            postFormBuilder.addParams("name", tvName.getText().toString());
        }

        // Province, city and area ids are non-empty only after an address result, so edits before
        // that send no address ids.
        if (!TextUtils.isEmpty(provinceid)) {
            postFormBuilder.addParams("province", provinceid);
        }
        if (!TextUtils.isEmpty(cityid)) {
            postFormBuilder.addParams("city", cityid);
        }
        if (!TextUtils.isEmpty(regionid)) {
            postFormBuilder.addParams("area", regionid);
        }


        if (!TextUtils.isEmpty(city)) {
            postFormBuilder.addParams("areaName", city);
        }
        if (!TextUtils.isEmpty(address)) {
            postFormBuilder.addParams("addrDetail", address);
        }
        // imgdata must not be null. Every caller except the upload path passes "", which sends no
        // avatar.
        if (!imgdata.equals("")) {
            postFormBuilder.addParams("avatar", imgdata);
        }

        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        show_Toast("服务器繁忙");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("ChangeDataActivity", response);
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                // A "200" code counts as success, and the profile is reloaded so
                                // the views and stored values match the server; any other code
                                // shows the server's message.
                                if (json.getString("code").equals("200")) {
                                    show_Toast("修改成功");
                                    getUserInfo();

                                } else {
                                    show_Toast(json.getString("message"));

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });


    }


    /**
     * 上传文件
     */
    public void upload() {
        // Sends the cropped picture as the avatar part, then passes the returned path to
        // modifyUser so the profile points at it.
        showProgressDialog();
        //获取文件
        File file = new File(file_url);
        //如果文件不存在，提示用户，然后跳出
        if (!file.exists()) {
            dismissProgressDialog();
            Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
        } else {
            // The original path is still given as the part's file name, while the compressed file
            // supplies the bytes.
            File newfile = CompressHelper.getDefault(this).compressToFile(file);

            OkHttpUtils.post().url(AppHttpConfig.upload)
                    .addFile("avatar", file_url, newfile)//avatar
                    .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            if (e.toString().contains("401")) {
                                show_Toast("error_description");
                            } else {
                                show_Toast("服务器繁忙，请稍后再试！");

                            }
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            dismissProgressDialog();
                            Log.e("ChangeDataActivity", response);
                            try {
                                JSONObject json = new JSONObject(response);
                                if (json.has("error_description")) {
                                    show_Toast("error_description");
                                } else {
                                    if (json.getString("code").equals("200")) {
                                        // On success the first element of data holds fullPath,
                                        // which the next modifyUser call sends as the avatar. A
                                        // reply with any other shape ends in the JSONException
                                        // branch and shows the upload-failure toast.
                                        String fullPath = json.getJSONArray("data").getJSONObject(0).getString("fullPath");
                                        modifyUser(fullPath);

                                    } else {
                                        show_Toast(json.getString("message"));

                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                show_Toast("文件上传失败！");
                            }

                        }
                    });

        }
    }


}
