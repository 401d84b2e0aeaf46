/*
 * Runs the app's main screen: a four-tab bottom bar whose tabs swap fragments in one container,
 * wrapped in a BroadSideView that pairs the main layout with a slide-out side panel. Login state
 * lives in shared preferences, where the literal string "null" in access_token means logged out,
 * and most actions check it first and open LoginActivity when it is absent. The side panel shows
 * the user's profile, three equipment category rows and a device list; tapping a row writes
 * equipmentId and equipmentType to preferences and asks the shown MainFragment to reload.
 * Equipmentlist fetches the device list over HTTP, shows or hides the category rows and picks
 * which loader the fragment runs. onResume loads remote settings through getInfo when no picture
 * URL is set, then logs in to the video SDK, which reports back through the SurfingProgress
 * callbacks.
 */
package com.gardalor.equipment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.bean.mine.NetWorkManagementBean;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.DividerItemDecoration;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;
import com.gardalor.equipment.utils.StatusBarUtil;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.utils.Utils;
import com.gardalor.equipment.videosdk.config.DefaultConts;
import com.gardalor.equipment.videosdk.progress.SurfingProgress;
import com.gardalor.equipment.videosdk.ui.action.LoginUIAction;
import com.gardalor.equipment.videosdk.util.Util;
import com.gardalor.equipment.view.activity.BaseActivity;
import com.gardalor.equipment.view.activity.BaseFragment;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.mine.person.ChangeDataActivity;
import com.gardalor.equipment.view.adapter.DriverAdapter;
import com.gardalor.equipment.view.fragment.main.MainFragment;
import com.gardalor.equipment.view.fragment.mine.MineFragment;
import com.gardalor.equipment.view.fragment.msg.MsgFragment;
import com.gardalor.equipment.view.fragment.shop.ShopFragment;
import com.gardalor.equipment.view.myview.BroadSideView;
import com.gardalor.equipment.view.myview.GlideCircleTransform;
import com.mimerio.soap.SoapManager;
import com.mimerio.soap.bean.LoginResp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfingProgress so the SDK login started in sdklogin can report its progress to
 * createProgress, errorProgress and the two finishProgress overloads.
 */
public class MainActivity extends BaseActivity implements SurfingProgress {
    public static final String wsdlUrl = "http://203.0.113.10/wsformcu/services/GEForMcu";
    /**
     * Static and shared across the process; it is assigned only in sdklogin, so it stays null
     * until the first SDK login attempt runs.
     */
    public static SoapManager soapManager;
    /**
     * mLastTime and mCurTime hold the previous and latest tap times on the third tab, in
     * milliseconds; onClick compares them to tell a single tap from a double tap.
     */
    long mLastTime = 0;
    long mCurTime = 0;
    /**
     * Bound by ButterKnife in onCreate; the ids come from both the main layout and the side-panel
     * layout, which setlayout combines into one content view.
     */
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.rl_feContent)
    RelativeLayout rl_feContent;
    @BindView(R.id.rl_cmContent)
    RelativeLayout rl_cmContent;
    @BindView(R.id.rl_add)
    RelativeLayout rl_add;
    @BindView(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @BindView(R.id.btn_exit)
    RelativeLayout btnExit;
    @BindView(R.id.tv_01)
    TextView tv_01;
    @BindView(R.id.tv_02)
    TextView tv_02;
    @BindView(R.id.tv_03)
    TextView tv_03;
    @BindView(R.id.tv_04)
    TextView tv_04;
    @BindView(R.id.iv_01)
    ImageView iv_01;
    @BindView(R.id.iv_02)
    ImageView iv_02;
    @BindView(R.id.iv_03)
    ImageView iv_03;
    @BindView(R.id.iv_04)
    ImageView iv_04;
    @BindView(R.id.lv_driverList)
    RecyclerView lv_driverList;
    @BindView(R.id.iv_active)
    ImageView iv_active;
    @BindView(R.id.iv_feActive)
    ImageView iv_feActive;
    @BindView(R.id.iv_cmActive)
    ImageView iv_cmActive;
    @BindView(R.id.iv_backg)
    ImageView ivBackg;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Tab text view that freshTab last marked selected; onSaveInstanceState reads its id, and it
     * is first set by the freshTab call in onCreate.
     */
    View lastSeclct;
    /**
     * True only during onCreate after a state restore, while the first freshTab runs, so
     * getFragmentByTabView builds a new fragment instead of reusing one found by tag.
     */
    private boolean isRestart = false;
    /**
     * Index 0 to 3 of the shown tab; most tab switches also write it to the nowFragment
     * preference.
     */
    int currentTabIndex = 0;
    /**
     * Fragment currently shown in the container, updated only by addOrShowFragment. The side-panel
     * category handlers cast it to MainFragment, so they expect the first tab to be showing;
     * Equipmentlist checks the type before casting.
     */
    Fragment currentFragment;
    /**
     * Cached copy of the access_token preference, where "null" means logged out. It is refreshed
     * in onCreate, onResume and initSideView and read by the side-panel click handlers.
     */
    public String access_token = "null";
    Unbinder unbinder;
    int is_error = 0;
    /**
     * Root view built in setlayout; it holds the main layout and the side panel and receives
     * touches forwarded from the side-panel views.
     */
    BroadSideView broadSideView;
    /**
     * Devices shown in the side panel's RecyclerView; Equipmentlist refills it and the logout
     * dialog clears it, each time passing it to adapter.setDatas.
     */
    List<NetWorkManagementBean> list = new ArrayList<>();
    /**
     * Created in onCreate before initSideView wires the handlers that call setDatas on it.
     */
    DriverAdapter adapter;
    /**
     * Result of the StatusBarUtil call in change_title, also saved as the type_title preference.
     */
    int type_title = 0;
    // 1: switch to the shop tab after a single tap, 2: switch after a double tap
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases first need a stored access token and otherwise open LoginActivity.
            // Message 1 arrives 310 ms after a lone tap on the third tab; message 2 arrives at
            // once on a double tap, after the pending message 1 has been removed.
            switch (msg.what) {
                case 1:
                    if (MySharedPreference.get("access_token",
                            "null", getApplicationContext()).equals("null")) {
                        Intent intent = new Intent(MainActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Only the single-tap path records the tab index in the nowFragment
                        // preference.
                        currentTabIndex = 2;
                        MySharedPreference.save("nowFragment", ""
                                + currentTabIndex, MainActivity.this);
                        freshTab(tv_03);
                        setSelected(iv_03);
                        setSelected(tv_03);
                        setNoSelected(iv_02);
                        setNoSelected(tv_02);
                        setNoSelected(iv_01);
                        setNoSelected(tv_01);
                        setNoSelected(iv_04);
                        setNoSelected(tv_04);
                    }
                    break;
                case 2:
                    if (MySharedPreference.get("access_token",
                            "null", getApplicationContext()).equals("null")) {
                        Intent intent = new Intent(MainActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                    } else {
                        currentTabIndex = 2;
                        freshTab(tv_03);
                        setSelected(iv_03);
                        setSelected(tv_03);
                        setNoSelected(iv_02);
                        setNoSelected(tv_02);
                        setNoSelected(iv_01);
                        setNoSelected(tv_01);
                        setNoSelected(iv_04);
                        setNoSelected(tv_04);
                        // After a double tap the third tab is shown and the string "change" is
                        // posted on the default EventBus for any subscriber to String events.
                        EventBus.getDefault().post("change");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides all three category markers in the side panel; setActive shows one of them.
     */
    public void hideActive() {
        iv_active.setVisibility(View.GONE);
        iv_feActive.setVisibility(View.GONE);
        iv_cmActive.setVisibility(View.GONE);
    }

    /**
     * Types 1, 2 and 3 show the marker of rl_content, rl_feContent and rl_cmContent respectively
     * and hide the other two; any other value leaves all three unchanged. For example,
     * setActive(2) shows iv_feActive and hides iv_active and iv_cmActive.
     */
    public void setActive(int type) {
        if (type == 1) {
            iv_active.setVisibility(View.VISIBLE);
            iv_feActive.setVisibility(View.GONE);
            iv_cmActive.setVisibility(View.GONE);
        } else if (type == 2) {
            iv_active.setVisibility(View.GONE);
            iv_feActive.setVisibility(View.VISIBLE);
            iv_cmActive.setVisibility(View.GONE);
        } else if (type == 3) {
            iv_active.setVisibility(View.GONE);
            iv_feActive.setVisibility(View.GONE);
            iv_cmActive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set true by Equipmentlist when the response has a nonzero fireextingNum; nothing in this
     * class sets it back to false.
     */
    boolean isShowFireExiting;

    public boolean isShowFireExiting() {
        return isShowFireExiting;
    }

    /**
     * Set true by Equipmentlist when the response has a nonzero cameraNum; nothing in this class
     * sets it back to false.
     */
    boolean isShowCamare;

    public boolean isShowCamare() {
        return isShowCamare;
    }

    /**
     * Returns the live list rather than a copy, so callers see later refills by Equipmentlist and
     * the clear on logout.
     */
    public List<NetWorkManagementBean> getEquipmentList() {
        return list;
    }

    /**
     * Size of the same live list, 0 before the first successful Equipmentlist and after logout.
     */
    public int getEquipmentSize() {
        return list.size();
    }

    /**
     * Fills the profile header from preferences when logged in, then wires every side-panel view.
     * Each touch listener forwards the event to broadSideView and returns false, so the panel can
     * follow drags while the view still receives its click.
     */
    private void initSideView() {
        access_token = MySharedPreference.get("access_token",
                "null", this);
        if (!access_token.equals("null")) {
            Log.i("Mine", MySharedPreference.get("username", "null", this));
            tv_userName.setText(MySharedPreference.get("username", "null", this));
            tv_phone.setText(MySharedPreference.get("userphone", "null", this));
            // The avatar URL is AppConfig.pictureUrl followed by the stored userimg value; the
            // circle transform crops it, and the logged-out image appears if loading fails.
            Glide.with(this).load(AppConfig.pictureUrl + MySharedPreference.get("userimg", "null", this))
                    .transform(new GlideCircleTransform(this))
                    .error(R.mipmap.wode_weidenglu)
                    .into(iv_img);
            // The exit button is made visible only here when logged in; otherwise it keeps
            // whatever visibility the layout gives it.
            btnExit.setVisibility(View.VISIBLE);
        }
        ll_userInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                broadSideView.onTouchEvent(event);
                return false;
            }
        });
        ll_userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel before navigating, then opens the login screen or the profile
                // editor depending on the cached token.
                broadSideView.close();
                if (access_token.equals("null")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, ChangeDataActivity.class);
                    startActivity(intent);
                }
            }
        });
        rl_add.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                broadSideView.onTouchEvent(event);
                return false;
            }
        });
        rl_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                broadSideView.onTouchEvent(event);
                return false;
            }
        });
        // Like the profile header, closes the panel first and then opens SaoYiSaoActivity with
        // type "3" and an empty equipmentId when logged in.
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadSideView.close();
                if (access_token.equals("null")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, SaoYiSaoActivity.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("equipmentId", "");
                    startActivity(intent);
                }
            }
        });
        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (access_token.equals("null")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Selecting a category clears the stored equipmentId and stores a negative
                    // equipmentType, -1, -2 or -3 for the three rows, which are the codes
                    // Equipmentlist reads back to choose a loader on the next refresh.
                    setActive(1);
                    MySharedPreference.save("equipmentId", "", MainActivity.this);
                    MySharedPreference.save("equipmentType", "-1", MainActivity.this);
                    ((MainFragment) currentFragment).resetStatus();
                    ((MainFragment) currentFragment).getLikeSensor(1);
                    // Hands the unchanged list back to the adapter after the stored selection
                    // changed.
                    adapter.setDatas(list);
                }
            }
        });
        // Same flow as the first row, but with marker 2, type "-2" and the getFireExting(1)
        // loader.
        rl_feContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (access_token.equals("null")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    setActive(2);
                    MySharedPreference.save("equipmentId", "", MainActivity.this);
                    MySharedPreference.save("equipmentType", "-2", MainActivity.this);
                    ((MainFragment) currentFragment).resetStatus();
                    ((MainFragment) currentFragment).getFireExting(1);
                    adapter.setDatas(list);
                }
            }
        });
        // Same flow as the first row, but with marker 3, type "-3" and the getCamera loader.
        rl_cmContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (access_token.equals("null")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    setActive(3);
                    MySharedPreference.save("equipmentId", "", MainActivity.this);
                    MySharedPreference.save("equipmentType", "-3", MainActivity.this);
                    ((MainFragment) currentFragment).resetStatus();
                    ((MainFragment) currentFragment).getCamera();
                    adapter.setDatas(list);
                }
            }
        });
        btnExit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                broadSideView.onTouchEvent(event);
                return false;
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation in a dialog before logging out; the negative button only
                // cancels the dialog.
                new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("您确定要退出登录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // logout only sends the server request; its callbacks do nothing,
                                // so the local reset below runs the same whether the request
                                // succeeds or fails.
                                logout();
                                // Resets each session preference to the literal "null", which
                                // every token check here treats as logged out, and sets ringname,
                                // tishi, zhengdong and ring back to fixed values.
                                MySharedPreference.save("access_token", "null",
                                        getApplicationContext());
                                MySharedPreference.save("refresh_token", "null",
                                        getApplicationContext());
                                MySharedPreference.save("token_type", "null",
                                        getApplicationContext());
                                MySharedPreference.save("expires_in", "null",
                                        getApplicationContext());
                                MySharedPreference.save("username", "null",
                                        getApplicationContext());
                                MySharedPreference.save("userphone", "null",
                                        getApplicationContext());
                                MySharedPreference.save("userimg", "null",
                                        getApplicationContext());
                                MySharedPreference.save("equipmentId", "null",
                                        getApplicationContext());
                                MySharedPreference.save("equipmentSn", "null",
                                        getApplicationContext());
                                MySharedPreference.save("equipmentType", "null",
                                        getApplicationContext());
                                MySharedPreference.save("ringname",
                                        "系统提示音",
                                        getApplicationContext());
                                MySharedPreference.save("tishi",
                                        "1",
                                        getApplicationContext());
                                MySharedPreference.save("zhengdong",
                                        "1",
                                        getApplicationContext());
                                MySharedPreference.saveInt("ring", 0,
                                        getApplicationContext());
                                // Clears ShopFragment's static count and the side-panel list so
                                // nothing from the previous account remains on screen.
                                ShopFragment.count = 0;
                                list.clear();
                                adapter.setDatas(list);
                                btnExit.setVisibility(View.GONE);
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                // CLEAR_TOP removes any activities stacked above an existing
                                // LoginActivity in the task rather than placing a second one on
                                // top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                broadSideView.close();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
    }

    /**
     * Posts the stored user phone as userName along with the current Authorization header; both
     * callbacks are empty.
     */
    private void logout() {
        String url = AppHttpConfig.logout;
        String userName = Tools.getappUserPhone(getApplicationContext());
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("userName", userName)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Runs only while a MainFragment is shown and uses its progress dialog. On success it updates
     * the category rows from fireextingNum and cameraNum, refills list from littleblackIndexList
     * and picks a loader on the fragment; only the error, error_description, success=false and
     * exception paths dismiss the dialog here.
     */
    public void Equipmentlist() {
        if (currentFragment instanceof MainFragment) {
            ((BaseFragment) currentFragment).showProgressDialog();
            String url = AppHttpConfig.equipmentlist2;
            Log.e(">>>", "Equipmentlist");
            OkHttpUtils.post()
                    .url(url)
                    .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ((BaseFragment) currentFragment).dismissProgressDialog();
                            // A 401 in the exception text counts as an expired login: passing the
                            // marker "error_description" to show_Toast wipes the stored session
                            // and opens LoginActivity.
                            if (e.toString().contains("401"))
                                show_Toast("error_description");
                            else {
                                show_Toast("服务器繁忙，请稍后再试！");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                System.out.println(">>>>>>>>" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // An error_description key in the body takes the same logout path,
                                // whatever the success flag says.
                                if (jsonObject.has("error_description")) {
                                    ((BaseFragment) currentFragment).dismissProgressDialog();
                                    show_Toast("error_description");
                                } else if (jsonObject.getBoolean("success")) {
                                    Gson gson = new Gson();
                                    Type type;
                                    type = new TypeToken<List<NetWorkManagementBean>>() {
                                    }.getType();
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // Only the presence of unitId matters, and it only ever sets
                                    // isCompany to "true"; its absence leaves any earlier value in
                                    // place.
                                    if (data.has("unitId"))
                                        MySharedPreference.save("isCompany", "true", MainActivity.this);
                                    // A missing or zero fireextingNum hides that row; if "-2" was
                                    // the stored selection it falls back to "-1", so the loader
                                    // choice below picks the first category instead of the hidden
                                    // one.
                                    if (data.has("fireextingNum")) {
                                        if (data.getInt("fireextingNum") == 0) {
                                            // 无泛应设备
                                            rl_feContent.setVisibility(View.GONE);
                                            if ("-2".equals(Tools.getequipmentType(MainActivity.this))) {
                                                MySharedPreference.save("equipmentType", "-1", MainActivity.this);
                                            }
                                        } else {
                                            isShowFireExiting = true;
                                            rl_feContent.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rl_feContent.setVisibility(View.GONE);
                                        if ("-2".equals(Tools.getequipmentType(MainActivity.this))) {
                                            MySharedPreference.save("equipmentType", "-1", MainActivity.this);
                                        }
                                    }
                                    // Same rule for cameraNum: a missing or zero count hides the
                                    // row and turns a stored "-3" into "-1".
                                    if (data.has("cameraNum")) {
                                        if (data.getInt("cameraNum") == 0) {
                                            // 无云摄设备
                                            rl_cmContent.setVisibility(View.GONE);
                                            if ("-3".equals(Tools.getequipmentType(MainActivity.this))) {
                                                MySharedPreference.save("equipmentType", "-1", MainActivity.this);
                                            }
                                        } else {
                                            isShowCamare = true;
                                            rl_cmContent.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rl_cmContent.setVisibility(View.GONE);
                                        if ("-3".equals(Tools.getequipmentType(MainActivity.this))) {
                                            MySharedPreference.save("equipmentType", "-1", MainActivity.this);
                                        }
                                    }
                                    // Cleared before parsing, so a response without
                                    // littleblackIndexList leaves the side panel empty.
                                    list.clear();
                                    // Starts as an empty list so the size checks below also work
                                    // when the key is absent.
                                    List<NetWorkManagementBean> littleblackList = new ArrayList<>();
                                    if (data.has("littleblackIndexList")) {
                                        littleblackList =
                                                gson.fromJson(data.getString("littleblackIndexList"),type);
                                    }
                                    if (littleblackList.size() > 0) {
                                        list.addAll(littleblackList);
                                    }
                                    // Chooses the loader from the stored equipmentType: "3" loads
                                    // the stored device through getXxhSensor, "-1", "-2" and "-3"
                                    // reselect that category, and "1" or "2" fall back to the
                                    // first category. Any other value goes to the last branch.
                                    if ("3".equals(Tools.getequipmentType(MainActivity.this))) {
                                        ((MainFragment) currentFragment).getXxhSensor(1);
                                    } else if ("-1".equals(Tools.getequipmentType(MainActivity.this))) {
                                        setActive(1);
                                        ((MainFragment) currentFragment).getLikeSensor(1);
                                    } else if ("-2".equals(Tools.getequipmentType(MainActivity.this))) {
                                        setActive(2);
                                        ((MainFragment) currentFragment).getFireExting(1);
                                    } else if ("-3".equals(Tools.getequipmentType(MainActivity.this))) {
                                        setActive(3);
                                        ((MainFragment) currentFragment).getCamera();
                                    } else if ("1".equals(Tools.getequipmentType(MainActivity.this)) ||
                                            "2".equals(Tools.getequipmentType(MainActivity.this))) {
                                        setActive(1);
                                        ((MainFragment) currentFragment).getLikeSensor(1);
                                    } else {
                                        // With no usable stored type, the first listed device
                                        // becomes the selection; for a response with two entries,
                                        // entry 0's id and sn are stored with type "3". With an
                                        // empty list the first category is chosen instead.
                                        if (littleblackList.size() > 0) {
                                            MySharedPreference.save("equipmentId",
                                                    littleblackList.get(0).getId(),
                                                    MainActivity.this);
                                            MySharedPreference.save("equipmentSn",
                                                    littleblackList.get(0).getSn(),
                                                    MainActivity.this);
                                            MySharedPreference.save("equipmentType", "3", MainActivity.this);
                                            ((MainFragment) currentFragment).getXxhSensor(1);
                                        } else {
                                            MySharedPreference.save("equipmentId", "", MainActivity.this);
                                            MySharedPreference.save("equipmentType", "-1", MainActivity.this);
                                            ((MainFragment) currentFragment).getLikeSensor(1);
                                        }
                                    }
                                    adapter.setDatas(list);
                                } else {
                                    ((BaseFragment) currentFragment).dismissProgressDialog();
                                    // On success=false the server's data field is shown as the
                                    // message.
                                    show_Toast(jsonObject.getString("data"));
                                }
                            } catch (Exception e) {
                                ((BaseFragment) currentFragment).dismissProgressDialog();
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Sets up orientation, window, layout and bindings, sends a logged-out user to LoginActivity,
     * shows the first tab, builds the device list and wires the side panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before setContentView inside setlayout, and
        // ButterKnife.bind must come after it so the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setlayout();
        unbinder = ButterKnife.bind(this);
        // A translucent status bar is only requested on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        change_title(false);
        access_token = MySharedPreference.get("access_token",
                "null", this);
        // A logged-out start opens LoginActivity but does not finish this activity or return, so
        // the setup below still runs.
        if (access_token.equals("null")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Each tab's tag holds the canonical class name of its fragment; freshTab passes it to
        // getFragmentByTabView, which uses it both as the fragment-manager tag and for reflection.
        tv_01.setTag(MainFragment.class.getCanonicalName());
        tv_02.setTag(MsgFragment.class.getCanonicalName());
        tv_03.setTag(ShopFragment.class.getCanonicalName());
        tv_04.setTag(MineFragment.class.getCanonicalName());
        // On a restore, earlier fragments are cleared through Utils.clearAllFragments and
        // isRestart is set for just the following freshTab call.
        if (savedInstanceState != null) {
            Utils.clearAllFragments(this);
            findViewById(savedInstanceState.getInt("selectTabID", R.id.tv_01));
            isRestart = true;
        }
        // The first tab is shown whether or not state was restored.
        freshTab(tv_01);
        isRestart = false;
        setSelected(iv_01);
        setSelected(tv_01);
        setNoSelected(iv_02);
        setNoSelected(tv_02);
        setNoSelected(iv_03);
        setNoSelected(tv_03);
        setNoSelected(iv_04);
        setNoSelected(tv_04);
        // The list uses a vertical layout with 0.5 dp dividers in R.color.line, and its touches
        // are forwarded to broadSideView like the other panel views.
        adapter = new DriverAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        lv_driverList.setLayoutManager(layoutManager);
        lv_driverList.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                LinearLayoutManager.VERTICAL, Tools.dp2px(getApplicationContext(), 0.5f),
                getResources().getColor(R.color.line)));
        lv_driverList.setAdapter(adapter);
        lv_driverList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                broadSideView.onTouchEvent(event);
                return false;
            }
        });
        // Wires the side panel once broadSideView, the bound views and the adapter all exist.
        initSideView();
        Log.i("JPushToken", MySharedPreference.get("token", "", getApplicationContext()));
    }

    /**
     * When the is_error preference is "1", forces the first tab back on and re-enables panel
     * swiping. Then it refreshes the profile header from the current token and closes the panel if
     * it is open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MySharedPreference.get("is_error", "0",
                getApplicationContext()).equals("1")) {
            currentTabIndex = 0;
            freshTab(tv_01);
            setSelected(iv_01);
            setSelected(tv_01);
            setNoSelected(iv_02);
            setNoSelected(tv_02);
            setNoSelected(iv_03);
            setNoSelected(tv_03);
            setNoSelected(iv_04);
            setNoSelected(tv_04);
            broadSideView.setEnabled(true);
        }
        access_token = MySharedPreference.get("access_token",
                "null", this);
        Log.i("Mine", "onResume " + MySharedPreference.get("userimg", "null", this));
        if (!access_token.equals("null")) {
            Log.i("Mine", MySharedPreference.get("username", "null", this));
            tv_userName.setText(MySharedPreference.get("username", "null", this));
            tv_phone.setText(MySharedPreference.get("userphone", "null", this));
            Glide.with(this).load(AppConfig.pictureUrl + MySharedPreference.get("userimg", "null", this))
                    .transform(new GlideCircleTransform(this))
                    .error(R.mipmap.wode_weidenglu)
                    .into(iv_img);
            btnExit.setVisibility(View.VISIBLE);
            // getInfo is called when pictureUrl is null or empty; it fills pictureUrl and starts
            // the SDK login itself when its response code is "200". Otherwise the SDK login runs
            // here when it has not yet succeeded and Tools.havePerssion allows it.
            if (AppConfig.pictureUrl == null || AppConfig.pictureUrl.length() == 0) {
                getInfo();
            } else {
                if (!sdkLogin&&Tools.havePerssion(this)) {
                    sdklogin();
                }
            }
            // Calls onHiddenChanged(false) on the shown fragment on every resume while logged in.
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(false);
            }
        } else {
            // Logged out: the header shows the placeholder avatar and the login prompt, and the
            // exit button is hidden.
            iv_img.setImageResource(R.mipmap.wode_weidenglu);
            tv_userName.setText("登录/注册");
            tv_phone.setText("");
            btnExit.setVisibility(View.GONE);
        }
        if (broadSideView.isOpen()) {
            broadSideView.close();
        }
        Log.i("MainActivity_shenm", "onResume");
    }

    /**
     * Repeats onResume's is_error check; onResume runs right after onRestart and performs the same
     * check again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (MySharedPreference.get("is_error", "0",
                getApplicationContext()).equals("1")) {
            currentTabIndex = 0;
            freshTab(tv_01);
            setSelected(iv_01);
            setSelected(tv_01);
            setNoSelected(iv_02);
            setNoSelected(tv_02);
            setNoSelected(iv_03);
            setNoSelected(tv_03);
            setNoSelected(iv_04);
            setNoSelected(tv_04);
            broadSideView.setEnabled(true);
        }
        Log.i("MainActivity_shenm", "onRestart");
    }

    /**
     * Set true only in finishProgress(Object); both sdklogin call sites check it, so after a
     * success the login is not repeated, while after errorProgress it stays false and the next
     * onResume tries again.
     */
    boolean sdkLogin = false;
    LoginUIAction loginUIAction;
    LoginResp loginResp;

    /**
     * Configures the shared SoapManager with AppConfig.wsdlUrl, which getInfo fills, and the SDK
     * app key, then starts LoginUIAction with the camera account, the value of Util.getImsi and
     * the camera password, reporting back to this activity.
     */
    public void sdklogin() {
        loginUIAction = new LoginUIAction(this);
        soapManager = SoapManager.getInstance(false, this);
        soapManager.setWsdl(AppConfig.wsdlUrl);
        soapManager.setAppKey(DefaultConts.AppKey);
        Log.i("loginw3", "start>>>>>>>>>" + new Date().getTime() + ">>>>>wsdlUrl:" + AppConfig.wsdlUrl + ">>>>>>cameraAccount:" + AppConfig.cameraAccount);
        loginUIAction.start(AppConfig.cameraAccount, Util.getImsi(this), AppConfig.cameraPassword, this);
    }

    /**
     * Wraps the inflated main layout and the side-panel layout in one BroadSideView and makes it
     * the content view, so ids from both layouts resolve on this activity.
     */
    public void setlayout() {
        broadSideView = new BroadSideView(this,
                LayoutInflater.from(this).inflate(R.layout.activity_main, null),
                LayoutInflater.from(this).inflate(R.layout.mybroadside_view, null));
        setContentView(broadSideView);
    }

    /**
     * Applies the light or dark status-bar mode through StatusBarUtil and saves the returned code
     * as a string preference; when the code is 0, v_title_color1 is painted with bg_title.
     */
    public void change_title(boolean is_black) {
        if (is_black) {
            type_title = StatusBarUtil.StatusBarLightMode(this);
        } else {
            type_title = StatusBarUtil.StatusBarDarkMode(this);
        }
        MySharedPreference.save("type_title", "" + type_title, getApplicationContext());
        if (type_title == 0) {
            View titleColorView = findViewById(R.id.v_title_color1);
            titleColorView.setBackgroundColor(getResources().getColor(R.color.bg_title));
        }
    }

    public BroadSideView getBroadSide() {
        return broadSideView;
    }

    public void setSelected(View v) {
        v.setSelected(true);
    }

    public void setNoSelected(View v) {
        v.setSelected(false);
    }

    /**
     * Moves the selected state from the previously selected tab to this one, then shows the
     * fragment named by the tab's tag. For example, a tap on ll_02 after ll_01 deselects tv_01,
     * selects tv_02, and adds or shows MsgFragment.
     */
    public void freshTab(View selectTab) {
        selectTab.setSelected(true);
        if (lastSeclct != null && lastSeclct != selectTab) {
            lastSeclct.setSelected(false);
        }
        lastSeclct = selectTab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        addOrShowFragment(transaction, getFragmentByTabView(((String) selectTab.getTag())));
    }

    /**
     * Handles three cases: the first fragment is simply added; one not yet added is added while
     * the old one is hidden; one already added is shown while the old one is hidden. Fragments are
     * hidden and never removed, so each keeps its state across tab switches.
     */
    private void addOrShowFragment(@NonNull FragmentTransaction transaction, @NonNull Fragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        if (currentFragment == null) {
            // commitAllowingStateLoss lets a switch commit even after onSaveInstanceState, at the
            // cost that such a transaction may not survive a state restore.
            transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getCanonicalName()).commitAllowingStateLoss();
        } else if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.fl_fragment, fragment, fragment.getClass().getCanonicalName()).commitAllowingStateLoss();
        } else {
            transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    /**
     * Reuses the fragment the manager holds under this tag, or builds a new one by reflection
     * through its public no-argument constructor. On a reflection failure the trace is printed and
     * the lookup result is returned, null when none was found.
     */
    private Fragment getFragmentByTabView(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || isRestart) {
            try {
                fragment = (Fragment) Class.forName(tag).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // lastSeclct is set by the freshTab call in onCreate, so it holds a tab view by the time
        // state is saved; onCreate reads the id back under selectTabID.
        int currentTabID = lastSeclct.getId();
        outState.putInt("selectTabID", currentTabID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    long exitTime;

    /**
     * Exit needs two back presses: one more than 2000 ms after the last hint shows the hint again
     * and records its time; one within 2000 ms exits. For example, presses at 0 and 1500 ms exit,
     * while presses at 0 and 2500 ms show the hint twice. Auto-repeated back events and all other
     * keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                // Stops the alarm sound through Tools before finishing.
                Tools.stopAlarmMusic(this);
                finish();
                // killProcess ends the whole process right after finish, taking every other
                // activity and all static state, such as soapManager, with it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return false;
    }

    /**
     * Tabs 2 and 3 need a stored token, while tabs 1 and 4 do not. Panel swiping stays enabled
     * only on the first tab; the other three disable it.
     */
    @OnClick({R.id.ll_01, R.id.ll_02, R.id.ll_03, R.id.ll_04})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_01:
                currentTabIndex = 0;
                MySharedPreference.save("nowFragment", "" + currentTabIndex, this);
                freshTab(tv_01);
                setSelected(iv_01);
                setSelected(tv_01);
                setNoSelected(iv_02);
                setNoSelected(tv_02);
                setNoSelected(iv_03);
                setNoSelected(tv_03);
                setNoSelected(iv_04);
                setNoSelected(tv_04);
                broadSideView.setEnabled(true);
                break;
            case R.id.ll_02:
                if (MySharedPreference.get("access_token",
                        "null", getApplicationContext()).equals("null")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    currentTabIndex = 1;
                    MySharedPreference.save("nowFragment", "" + currentTabIndex, this);
                    freshTab(tv_02);
                    setSelected(iv_02);
                    setSelected(tv_02);
                    setNoSelected(iv_01);
                    setNoSelected(tv_01);
                    setNoSelected(iv_03);
                    setNoSelected(tv_03);
                    setNoSelected(iv_04);
                    setNoSelected(tv_04);
                    broadSideView.setEnabled(false);
                }
                break;
            case R.id.ll_03:
                // a second tap within 300 ms counts as a double tap
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                // Example: taps at 1000 and 1200 ms give 200 < 300, so message 1 from the first
                // tap, due at 1310 ms, is removed and message 2 switches at once. Both timestamps
                // are reset, so a third quick tap starts a new pair. A lone tap schedules message
                // 1 at 310 ms, just past the double-tap window.
                if (mCurTime - mLastTime < 300) {
                    mCurTime = 0;
                    mLastTime = 0;
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessageDelayed(1, 310);
                }
                // Swiping is disabled at the tap itself, even when the handler later sends the
                // user to the login screen.
                broadSideView.setEnabled(false);
                break;
            case R.id.ll_04:
                currentTabIndex = 3;
                MySharedPreference.save("nowFragment", "" + currentTabIndex, this);
                freshTab(tv_04);
                setSelected(iv_04);
                setSelected(tv_04);
                setNoSelected(iv_02);
                setNoSelected(tv_02);
                setNoSelected(iv_01);
                setNoSelected(tv_01);
                setNoSelected(iv_03);
                setNoSelected(tv_03);
                broadSideView.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the ButterKnife views unless binding produced the empty unbinder.
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        Log.i("MainActivity_shenm", "onDestroy");
    }


    /**
     * Only logs when the SDK login starts.
     */
    @Override
    public void createProgress() {
        Log.i("LoginSDK", "createProgress");
    }

    /**
     * Only logs; sdkLogin stays false, so onResume or getInfo tries the login again.
     */
    @Override
    public void errorProgress(int code, String message) {
        Log.i("LoginSDK", "errorProgress");
    }

    @Override
    public void finishProgress(Object obj) {
        Log.i("LoginSDK", "finishProgress");
        // Casts the result to LoginResp and keeps it; setting sdkLogin then stops later sdklogin
        // calls from onResume and getInfo.
        loginResp = (LoginResp) obj;
        sdkLogin = true;
        Log.i("loginw3", "end>>>>>>>>>" + new Date().getTime());
    }

    /**
     * This two-argument overload only logs and does not set sdkLogin.
     */
    @Override
    public void finishProgress(Object obj, int what) {
        Log.i("LoginSDK", "finishProgress");
        Log.i("loginw3", "end>>>>>>>>> finishProgress" + new Date().getTime());
    }

    /**
     * The exact text "error_description" is a marker, not a message: it shows a re-login prompt,
     * resets the same preferences and shop count as the logout dialog, and opens LoginActivity
     * without task flags or clearing the device list. Any other text is shown as is when the
     * network is available, otherwise a network hint is shown.
     */
    public void show_Toast(String text) {
        if (text.equals("error_description")) {
            MyToast.makeText(this, "请重新登录!");
            MySharedPreference.save("access_token", "null", getApplicationContext());
            MySharedPreference.save("refresh_token", "null", getApplicationContext());
            MySharedPreference.save("token_type", "null", getApplicationContext());
            MySharedPreference.save("expires_in", "null", getApplicationContext());
            MySharedPreference.save("username", "null", getApplicationContext());
            MySharedPreference.save("userphone", "null", getApplicationContext());
            MySharedPreference.save("userimg", "null", getApplicationContext());
            MySharedPreference.save("equipmentId", "null", getApplicationContext());
            MySharedPreference.save("equipmentSn", "null", getApplicationContext());
            MySharedPreference.save("equipmentType", "null", getApplicationContext());
            MySharedPreference.save("ringname",
                    "系统提示音",
                    getApplicationContext());
            MySharedPreference.save("tishi",
                    "1",
                    getApplicationContext());
            MySharedPreference.save("zhengdong",
                    "1",
                    getApplicationContext());
            MySharedPreference.saveInt("ring", 0,
                    getApplicationContext());
            ShopFragment.count = 0;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (Tools.isNetworkAvailable(this))
                MyToast.makeText(this, text);
            else MyToast.makeText(MainActivity.this, "请检查网络!");
        }
    }
    /**
     * Sends an unauthenticated POST to AppHttpConfig.getInfo and copies the remote settings into
     * static AppConfig and AppHttpConfig fields. Only a body with code "200" is applied; a missing
     * key throws JSONException partway through, leaving the fields assigned before it already
     * changed.
     */
    public void getInfo() {
        OkHttpUtils.post()
                .url(AppHttpConfig.getInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("getInfo", response);
                        try {
                            JSONObject data = new JSONObject(response);
                            String code = data.getString("code");
                            if (code.equals("200")) {
                                JSONObject json = data.getJSONObject("data");
                                AppConfig.cameraAccount = json.getString("cameraAccount");
                                AppConfig.cameraPassword = json.getString("cameraPassword");
                                AppConfig.wsdlUrl = json.getString("wsdlUrl");
                                AppConfig.pictureUrl = json.getString("pictureUrl");
                                AppConfig.serviceUrl = json.getString("serviceUrl");
                                AppConfig.aboutUrl = json.getString("aboutUrl");
                                AppConfig.lawUrl = json.getString("lawUrl");

                                AppHttpConfig.Http_shop = json.getString("shopUrl");
                                AppHttpConfig.phoneRemindUrl = json.getString("phoneRemindUrl");

                                // Starts the SDK login only after wsdlUrl and the camera
                                // credentials were stored above, since sdklogin reads them from
                                // AppConfig.
                                if (!sdkLogin&&Tools.havePerssion(MainActivity.this)) {
                                    sdklogin();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
