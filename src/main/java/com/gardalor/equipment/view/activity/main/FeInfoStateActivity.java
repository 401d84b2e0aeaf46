/*
 * Shows one fire extinguisher's record fetched from the server and lets the user edit its name,
 * location, address and picture. Every onResume call runs feView, which fills the views and keeps
 * the parsed record in feState. The edit screens are started for a result, and onActivityResult
 * writes the returned value into a view or field before calling updateFe. updateFe posts the
 * current name, location, address and uploaded image path together and, on success, calls feView
 * again so the screen shows the server's copy. Image changes go from picker result to crop, to the
 * EditImage upload, then to updateFe.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.FeState;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.mine.person.AddressActivity;
import com.gardalor.equipment.view.activity.mine.person.NameSexActivity;
import com.gardalor.equipment.view.myview.PopupPhotoLook;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灭火器详情界面
 */
public class FeInfoStateActivity extends AActivity {
    /**
     * Request code for the address screen. onActivityResult matches it alongside the literal codes
     * 17 (name) and 68 (location).
     */
    private static final int CHANGEADDRESS = 333;

    /**
     * Request codes for the two image steps: a result with code 4 starts cropping, and a result
     * with code 3 uploads the cropped file.
     */
    public static final int PHOTO_PICKER_RESULT = 4;
    public static final int PHOTO_ZOOM_RESULT = 3;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_xing)
    TextView tvXing;
    @BindView(R.id.tv_xu)
    TextView tvXu;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_local)
    LinearLayout llLocal;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_currentP)
    TextView tv_currentP;
    @BindView(R.id.tv_isOpen)
    TextView tv_isOpen;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_ele)
    TextView tv_ele;
    @BindView(R.id.tv_createTime)
    TextView tv_createTime;
    @BindView(R.id.tv_expireTime)
    TextView tv_expireTime;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.ll_createTime)
    LinearLayout ll_createTime;
    @BindView(R.id.ll_expireTime)
    LinearLayout ll_expireTime;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.ll_unit)
    LinearLayout ll_unit;
    /**
     * feId and sn come from the launching intent and are sent as feId and serialNo on every load.
     * Null extras become empty strings, so the request params are never null.
     */
    String feId = "";
    String sn = "";
    /**
     * Record from the last successful load. It is null until then, and the note, check and update
     * actions do nothing while it is null.
     */
    FeState feState;
    /**
     * Address pair sent by updateFe. It is first set from the loaded record, then replaced by the
     * address screen's result.
     */
    String tocity = "";
    String toaddress = "";
    /**
     * Filled from the address screen's result. Only city and address are copied into tocity and
     * toaddress, and updateFe sends just those two.
     */
    String provinceid = "";
    String cityid = "";
    String regionid = "";
    String city = "";
    String address = "";
    /**
     * Server path of the last image uploaded by this activity. It stays empty until an upload
     * succeeds, so name, location or address edits made before that send an empty imagePath.
     */
    String path = "";
    @Override
    public int setlayout() {
        return R.layout.activity_fe_state;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        setViewTitleC();
        feId = getIntent().getStringExtra("feId");
        sn = getIntent().getStringExtra("sn");
        if (feId == null)
            feId = "";
        if (sn == null)
            sn = "";
        tvTitle.setText("灭火器详情");
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img = "";
                // When no record is loaded or it has no image path, the viewer gets an empty
                // string rather than a URL made of the base prefix alone.
                if (feState != null && feState.getImagePath() != null && feState.getImagePath().length() > 0) {
                    img = AppConfig.pictureUrl + feState.getImagePath();
                }
                new PopupPhotoLook(activity, img);
            }
        });
        Tools.verifyStoragePermissions(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the rows that a load may hide (llAddress is hidden when the loaded address is
        // empty), so each reload starts with them visible.
        llLocal.setVisibility(View.VISIBLE);
        llPic.setVisibility(View.VISIBLE);
        llAddress.setVisibility(View.VISIBLE);
        // Runs on every resume, so coming back from the note, check or edit screens reloads the
        // record.
        feView();
    }

    /**
     * Supplies the local picked-image path that the PHOTO_PICKER_RESULT branch hands to the crop
     * step. It must be set before that result arrives.
     */
    public void setTmpImage1(String imagePath) {
        tmpImage1 = imagePath;
    }

    //获取信息
    private void feView() {
        // Posts feId and serialNo and, on success, parses data into feState and fills the views.
        // The dialog is closed on every path, including a JSON parse failure, which is only
        // logged.
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.feview)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("feId", feId)
                .addParams("serialNo", sn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A 401 is detected only as a substring of the exception text. The toast
                        // shows the literal key name, not a message from the server.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            System.out.println(">>>>>>>>" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            //判断是否是token失效
                            if (jsonObject.has("error_description")) {//token失效
                                // Returns after closing the dialog, so the views keep whatever the
                                // previous load put in them.
                                show_Toast("error_description");
                                dismissProgressDialog();
                                return;
                            } else {
                                //判断级数据是否获取完成
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    Gson gson = new Gson();
                                    //泛型
                                    Type type = new TypeToken<FeState>() {
                                    }.getType();
                                    //通过gson转化
                                    feState = gson.fromJson(jsonObject.getString("data"), type);
                                    // A null name falls back to the fixed label, while an empty
                                    // name is shown as blank.
                                    if (feState.getName() == null) {
                                        tvName.setText("灭火器");
                                    } else {
                                        tvName.setText(feState.getName());
                                    }

                                    tv_status.setText(feState.getStatusStr());
                                    // Status 1 is coloured blue2, 2 is coloured cgq_type2, and any
                                    // other value, including 0, is coloured cgq_type3. The text
                                    // itself comes from getStatusStr.
                                    if (feState.getStatus() == 1) {
                                        tv_status.setTextColor(getResources().getColor(R.color.blue2));
                                    } else if (feState.getStatus() == 2) {
                                        tv_status.setTextColor(getResources().getColor(R.color.cgq_type2));
                                    } else {
                                        tv_status.setTextColor(getResources().getColor(R.color.cgq_type3));
                                    }
                                    tvLocal.setText(feState.getLocation());
                                    tv_currentP.setText("当前内压：" + feState.getCurrentMpa() + " mPa");
                                    tv_ele.setText("电量：" + feState.getElectricity() + "%");
                                    tv_isOpen.setText(feState.getIsOpen());
                                    tvXing.setText(feState.getFireType());
                                    tvXu.setText(feState.getSerialNo());
                                    // Each optional row is hidden when its field is null. An empty
                                    // string still shows the row, with blank text.
                                    if (feState.getUnitName() != null) {
                                        tv_unit.setText(feState.getUnitName());
                                    } else {
                                        ll_unit.setVisibility(View.GONE);
                                    }

                                    if (feState.getDivisionName() != null) {
                                        tv_area.setText(feState.getDivisionName());
                                    } else {
                                        ll_area.setVisibility(View.GONE);
                                    }

                                    if (feState.getMfd() != null) {
                                        tv_createTime.setText(feState.getMfd());
                                    } else {
                                        ll_createTime.setVisibility(View.GONE);
                                    }

                                    if (feState.getExpDate() != null) {
                                        tv_expireTime.setText(feState.getExpDate());
                                    } else {
                                        ll_expireTime.setVisibility(View.GONE);
                                    }
                                    tocity = feState.getAddrName();
                                    toaddress = feState.getAddrDetail();
                                    // The loaded address is set as a hint, while an address chosen
                                    // on the address screen is set as text. Example: addrName "A"
                                    // and addrDetail "B" give the hint "A\nB", and if both are
                                    // empty the whole row is hidden.
                                    tvAddress.setHint(tocity + "\n" + toaddress);
                                    if (tocity.length() == 0 && toaddress.length() == 0) {
                                        llAddress.setVisibility(View.GONE);
                                    }
                                    // The image URL is pictureUrl followed by the stored path, and
                                    // icon_fe_main is shown if that load fails.
                                    Glide.with(activity).load(AppConfig.pictureUrl + feState.getImagePath()).error(R.mipmap.icon_fe_main).into(ivPic);
                                } else {
                                    // When success is false, data holds the message shown to the
                                    // user.
                                    show_Toast(jsonObject.getString("data"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                    }
                });
    }


    @OnClick({R.id.ll_local, R.id.rl_address, R.id.ll_name, R.id.ll_note, R.id.btn_saveCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_local:
                Intent intent1 = new Intent(getApplicationContext(), NameSexActivity.class);
                intent1.putExtra("type", "444");
                intent1.putExtra("data", tvLocal.getText().toString());
                startActivityForResult(intent1, 68);
                break;
            case R.id.rl_address:
                Intent intent = new Intent(activity, AddressActivity.class);
                intent.putExtra("city", tocity);
                intent.putExtra("address", toaddress);
                startActivityForResult(intent, CHANGEADDRESS);
                break;
            case R.id.ll_name:
                intent1 = new Intent(getApplicationContext(), NameSexActivity.class);
                intent1.putExtra("type", "555");
                intent1.putExtra("data", tvName.getText().toString());
                startActivityForResult(intent1, 17);
                break;
            case R.id.ll_note:
                if (feState != null) {
                    Intent intent3 = new Intent(activity, NoteActivity.class);
                    intent3.putExtra("feId", feState.getId());
                    startActivity(intent3);
                }
                break;
            case R.id.btn_saveCheck:
                if (feState != null) {
                    Intent intent2 = new Intent(activity, FeCheckSubmitActivity.class);
                    intent2.putExtra("feId", feState.getId());
                    intent2.putExtra("serialNo", feState.getSerialNo());
                    startActivity(intent2);
                }
                break;
        }
    }

    private String tmpImage = "";
    private String tmpImage1 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                if (data != null) {
                    if (data.getStringExtra("data") != null) {
                        // The returned text is shown before the update, because updateFe reads
                        // name and location straight from these TextViews.
                        tvName.setText("" + data.getStringExtra("data"));
                        updateFe();
                    }
                }
            } else if (requestCode == 68) {
                if (data.getStringExtra("data") != null) {
                    tvLocal.setText("" + data.getStringExtra("data"));
                    updateFe();
                }
            } else if (requestCode == PHOTO_PICKER_RESULT) {//图片选择
                // The crop output path is kept in tmpImage so the later PHOTO_ZOOM_RESULT branch
                // can upload it.
                tmpImage = Tools.startPhotoZoom(activity, tmpImage1, PHOTO_ZOOM_RESULT);
            } else if (requestCode == PHOTO_ZOOM_RESULT) {//裁剪完成，上传图片
                EditImage(tmpImage);
            } else if (requestCode == CHANGEADDRESS) {
                // The address result is applied only when it carries a city. Every returned value
                // is stored, and the display and request fields are then updated together.
                if (data.getStringExtra("city") != null) {
                    provinceid = data.getStringExtra("provinceid");
                    cityid = data.getStringExtra("cityid");
                    regionid = data.getStringExtra("regionid");
                    address = data.getStringExtra("address");
                    city = data.getStringExtra("city");
                    tocity = city;
                    toaddress = address;
                    tvAddress.setText(city + "\n" + address);
                    updateFe();
                }


            }
        }
    }

    /**
     * 修改灭火器信息
     */
    public void updateFe() {
        // Every edit resends name, location, address and path together, so changing one field
        // also resubmits the current values of the others. On success, feView reloads the record.
        // infoId comes from the loaded record, so without a successful feView there is nothing
        // to update.
        if (feState == null) return;
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.updateFireextingInfo)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("infoId", feState.getInfoId())
                .addParams("name", tvName.getText().toString())
                .addParams("location", tvLocal.getText().toString())
                .addParams("addrName", tocity)
                .addParams("addrDetail", toaddress)
                .addParams("imagePath", path)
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
                        // The dialog is closed before the reload, since feView opens its own.
                        dismissProgressDialog();
                        try {
                            System.out.println(">>>>>>>>" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            //判断是否是token失效
                            if (jsonObject.has("error_description")) {//token失效
                                show_Toast("error_description");
                            } else {
                                //判断级数据是否获取完成
                                boolean success = jsonObject.getBoolean("success");
                                if (success) {
                                    // On success the record is fetched again, so feState and every
                                    // row reflect what the server saved.
                                    show_Toast("修改成功");
                                    feView();
                                } else {
                                    show_Toast(jsonObject.getString("data"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param pathToOurFile 本地图片路径
     */
    public void EditImage(String pathToOurFile) {
        // Uploads the file as a multipart part named file with the fixed filename te.jpg. Unlike
        // the other calls, this response reports status in a string code field, which is compared
        // with "200".
        showProgressDialog();
        File file = new File(pathToOurFile);
        OkHttpUtils.post().addFile("file", "te.jpg", file)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .url(AppHttpConfig.upload)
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
                    if (jsonObject.has("error_description")) {//token失效
                        show_Toast("error_description");
                        dismissProgressDialog();
                        return;
                    } else {
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            // fullPath is taken from the first entry of the data array, and an
                            // empty array throws JSONException, which is reported as an upload
                            // failure. The path is stored before updateFe so the update sends it
                            // as imagePath.
                            path = jsonObject.getJSONArray("data").getJSONObject(0).getString("fullPath");
                            Glide.with(activity).load(AppConfig.pictureUrl + path).error(R.mipmap.icon_little).into(ivPic);
                            updateFe();
                        } else {
                            // For a non-200 code the message field is shown, path is left
                            // unchanged and no update is sent.
                            show_Toast(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Toast("文件上传失败");
                }
                dismissProgressDialog();
            }
        });
    }

}
