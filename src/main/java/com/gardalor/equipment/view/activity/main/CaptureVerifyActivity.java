/*
 * Checks a scanned anti-counterfeit code with a server and shows the verdict. init reads the code
 * from the launching intent, and scanCode posts it together with the stored user id. The reply's
 * own "code" field then selects a branch: a valid outer code, a valid inner code with its
 * parameter rows (addItems) and an image carousel (initBaner2), an unknown or disabled code, or a
 * login on another device. productImg and brandImg are set from the reply and later read by
 * onClick to open those images full size, while productParamList is filled by the reply and read
 * by addItems.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.gardalor.equipment.bean.main.ProductParam;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.GlideImageLoader;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.ImgLookActivity;
import com.gardalor.equipment.view.myview.zoom.ImageDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫码验真
 */
public class CaptureVerifyActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lay_item)
    LinearLayout layItem;
    @BindView(R.id.lay_banner)
    LinearLayout layBanner;
    @BindView(R.id.banner2)
    Banner banner2;
    @BindView(R.id.iv_item)
    ImageView iv_item;
    @BindView(R.id.iv_jianyan)
    ImageView iv_jianyan;
    @BindView(R.id.lay_false)
    LinearLayout layFalse;
    @BindView(R.id.lay_true)
    LinearLayout layTrue;
    @BindView(R.id.lay_chanp)
    LinearLayout layChanp;
    @BindView(R.id.lay_jianyan)
    LinearLayout layJianyan;
    @BindView(R.id.tv_tishi1)
    TextView tvTishi1;
    @BindView(R.id.tv_tishi2)
    TextView tvTishi2;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_name)
    ImageView iv_name;
    @BindView(R.id.tv_tenantName)
    TextView tv_tenantName;
    @BindView(R.id.iv_tenantName)
    ImageView iv_tenantName;
    @BindView(R.id.tv001)
    TextView tv001;
    @BindView(R.id.tv002)
    TextView tv002;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    /**
     * Scanned code from the launching intent, sent to the server as the "code" parameter.
     */
    String code;
    /**
     * Replaced as a whole by the Gson result on each genuine-product reply; addItems reads
     * whatever list this field holds at that moment.
     */
    List<ProductParam> productParamList = new ArrayList<>();
    /**
     * Only tenantId gets the "" initializer; productImg and brandImg stay null until a 200 reply
     * assigns them, trimmed to their first comma-separated entry.
     */
    String productImg,brandImg, tenantId = "";
    @Override
    public int setlayout() {
        return R.layout.activity_capture_verify;
    }

    @Override
    public void init() {
        tvTitle.setText("扫码验真");
        // The scanner result arrives under the "result_string" extra; when it is null the screen
        // shows a toast and closes without contacting the server.
        code = getIntent().getExtras().getString("result_string");
        if (code != null) {
            scanCode();
        } else {
            show_Toast( "扫描失败");
            finish();
        }
    }
    /**
     * Starts true, is set true by a 200 reply and false by a 1002 or 1003 reply; other statuses
     * leave it unchanged.
     */
    boolean isScane = true;


    /**
     * Two image taps open the product or brand picture in ImgLookActivity; the other two collapse
     * or expand a section.
     */
    @OnClick({R.id.iv_item, R.id.iv_jianyan,  R.id.iv_tenantName,R.id.iv_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tenantName:
                Intent intent=new Intent(activity, ImgLookActivity.class);
                // The URL is AppConfig.pictureUrl plus the first brand image path taken from the
                // last successful reply.
                intent.putExtra("imgUrl", AppConfig.pictureUrl
                        +brandImg);
                startActivity(intent);
                break;

            case R.id.iv_name:
                Intent intent1=new Intent(activity, ImgLookActivity.class);
                intent1.putExtra("imgUrl", AppConfig.pictureUrl
                        +productImg);
                startActivity(intent1);
                break;
            case R.id.iv_item:
                // The arrow icon follows the state: ic_zhankai is shown while the parameter list
                // is hidden and ic_shouqi while it is shown.
                if (layItem.getVisibility() == View.VISIBLE) {
                    iv_item.setImageResource(R.mipmap.ic_zhankai);
                    layItem.setVisibility(View.GONE);
                } else {
                    iv_item.setImageResource(R.mipmap.ic_shouqi);
                    layItem.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_jianyan:
                // Same toggle as above, applied to the carousel section instead of the parameter
                // list.
                if (layBanner.getVisibility() == View.VISIBLE) {
                    iv_jianyan.setImageResource(R.mipmap.ic_zhankai);
                    layBanner.setVisibility(View.GONE);
                } else {
                    iv_jianyan.setImageResource(R.mipmap.ic_shouqi);
                    layBanner.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Posts the scanned code with the stored "userid" (the literal "null" when none is saved)
     * and fills the screen from the reply. The progress dialog stays up until a reply, an error or
     * a parse failure closes it.
     */
    private void scanCode() {
        showProgressDialog();
        // The request carries a fixed token header; if no "userid" has been saved, the literal
        // string "null" is sent instead.
        OkHttpUtils.post().addHeader("Authorization", AppHttpConfig.scanZenYouMeiCodeToken)
                .addParams("userId", MySharedPreference.get("userid", "null", activity))
                .addParams("code", code)
                .url(AppHttpConfig.scanZenYouMeiCode).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network or HTTP failure the dialog is closed and a toast is shown; the
                // layout stays as it was.
                show_Toast("服务器繁忙");
                dismissProgressDialog();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.i("scanZenYouMeiCode", ">>" + response);

                    JSONObject jsonObject = new JSONObject(response);
                    // This is the status inside the JSON body, not the HTTP status; 200, 1001,
                    // 1002 and 1003 have their own branches and any other value toasts the
                    // server's "message".
                    int status = jsonObject.getInt("code");
                    switch (status) {
                        case 200:
                            isScane = true;

                            layFalse.setVisibility(View.GONE);
                            layTrue.setVisibility(View.VISIBLE);

                            JSONObject content = jsonObject.getJSONObject("content");
                            int isFirst = content.getInt("isFirst");
                            tv_name.setText(content.getString("name"));//名称
                            productImg=content.getString("productImgs");
                            // Only the first image is used, so "a.jpg,b.jpg" becomes "a.jpg"; a
                            // value without a comma is kept whole.
                            if (productImg.contains(",")){
                                productImg=productImg.split(",")[0];
                            }
                            Glide.with(activity).load(AppConfig.pictureUrl
                                    + productImg)
                                    .error(R.mipmap.ic_default_adimage)
                                    .into(iv_name);//logo

                            tv_tenantName.setText(content.getString("tenantName"));//租户名称
                            tenantId = content.getString("tenantId");//租户id
                            brandImg=content.getString("brandImg");
                            if (brandImg.contains(",")){
                                brandImg=brandImg.split(",")[0];
                            }
                            Glide.with(activity).load(AppConfig.pictureUrl
                                    + brandImg)
                                    .error(R.mipmap.ic_default_adimage)
                                    .into(iv_tenantName);//brandImg logo

                            // isFirst == 1 is the outer-code case: the parameter and inspection
                            // sections are hidden and only the total scan count ("selectNum") is
                            // shown. Any other value takes the genuine-product branch.
                            if (isFirst == 1) {
                                tv001.setText("您查询的外码有效");
                                tv002.setText("请撕开外码扫描内码验真");

                                layChanp.setVisibility(View.GONE);
                                layJianyan.setVisibility(View.GONE);

                                tvTishi1.setText("共扫验 " + content.getString("selectNum") + " 次");
                                tvTishi2.setText("");
                            } else {
                                tv001.setText("恭喜您");
                                tv002.setText("您所查询的产品为真品");

                                //产品内码验证
                                layChanp.setVisibility(View.VISIBLE);
                                layJianyan.setVisibility(View.VISIBLE);
                                // isFirstAntiFake is compared as the string "1". Otherwise the
                                // text reports the earlier first scan using "firstSelectTime" and
                                // "userName" and marks the code as used.
                                if (content.getString("isFirstAntiFake").equals("1")) {//1：用户第一次扫码
                                    tvTishi1.setText("您为第一次扫码验证的用户");
                                    tvTishi2.setText("");
                                } else {
                                    tvTishi1.setText("但该码已于" + content.getString("firstSelectTime") + " " + content.getString("userName"));
                                    tvTishi2.setText("扫码验真，该码已失效");
                                    tvTishi2.setVisibility(View.VISIBLE);
                                }

                                // The old list is cleared before the field is pointed at the newly
                                // parsed list. If "productParamList" is missing or cannot be
                                // parsed, the exception goes to the catch below and the remaining
                                // sections are left as they were.
                                productParamList.clear();
                                Gson gson = new Gson();
                                //指定集合的类型，返回内容为ProductParam的ArrayList
                                Type type = new TypeToken<ArrayList<ProductParam>>() {
                                }.getType();
                                productParamList = gson.fromJson(content.getString("productParamList"), type);
                                // An empty list hides the parameter section instead of leaving an
                                // empty box.
                                if (productParamList.size() > 0) {
                                    addItems();
                                } else {
                                    layChanp.setVisibility(View.GONE);
                                }

                                // Each entry is prefixed with AppConfig.pictureUrl; for example
                                // "x.png" becomes pictureUrl + "x.png". If the array is empty, the
                                // inspection section is hidden.
                                JSONArray antifakePictureList = content.getJSONArray("antifakePictureList");
                                ArrayList<String> imageList = new ArrayList<>();
                                for (int i = 0; i < antifakePictureList.length(); i++) {
                                    imageList.add(AppConfig.pictureUrl
                                            + antifakePictureList.getString(i));
                                }
                                if (imageList.size() > 0) {
                                    initBaner2(imageList);
                                } else {
                                    //不存在验证信息
                                    layJianyan.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 1001://账号在其他设备登录
                            // The stored id is overwritten with "-1", so the next request sends
                            // "-1" as userId instead of the old id.
                            MySharedPreference.save("userid", "-1", getApplicationContext());
                            show_Toast("账号已在其他设备登录");
                            break;

                        case 1002://防伪码不存在
                            tv1.setText("你所查询的防伪码不存在");
                            isScane = false;
                            layFalse.setVisibility(View.VISIBLE);
                            layTrue.setVisibility(View.GONE);

                            break;
                        case 1003://防伪码已被禁用
                            tv1.setText("你所查询的防伪码已被禁用");
                            isScane = false;
                            layFalse.setVisibility(View.VISIBLE);
                            layTrue.setVisibility(View.GONE);
                            break;
                        default:
                            show_Toast(jsonObject.getString("message"));
                            break;
                    }
                    // Reached after every branch of the switch, so the dialog closes for all
                    // statuses, including unknown ones.
                    dismissProgressDialog();
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Rebuilds the parameter rows from productParamList, one inflated row per entry showing its
     * name and value. Views are removed first, so a repeated call does not duplicate rows.
     */
    void addItems() {
        layItem.removeAllViews();
        for (int i = 0; i < productParamList.size(); i++) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R
                    .layout.item_capture_verify, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(productParamList.get(i).getName());
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(productParamList.get(i).getValue());
            layItem.addView(view);
        }

    }

    /**
     * Configures the given carousel to load images with Glide, use the depth-page animation and
     * auto-play every 1500 ms. It returns the same instance so calls can be chained.
     */
    public Banner setBannerType(Banner banner, List<String> imageList) {
        banner.setBannerStyle(1);

        banner.setImageLoader(new GlideImageLoader());

        banner.setImages(imageList);
        banner.setBannerAnimation(Transformer.DepthPage);

        banner.isAutoPlay(true);

        banner.setDelayTime(1500);

        banner.setIndicatorGravity(6);
        return banner;
    }

    /**
     * 查看图片列表
     */
    void initBaner2(ArrayList<String> imageList) {
        banner2 = setBannerType(banner2, imageList);
        banner2.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getApplicationContext(), ImageDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("pathlist", imageList);
                startActivity(intent);
            }
        });
        // start() comes after all configuration, so the images and listener set above apply to the
        // first display.
        banner2.start();
    }


}
