/*
 * Shows the home list of bound devices in one reused view, which holds sensors across the account,
 * sensors of one gateway, fire extinguishers or cameras, chosen by showType. Each loader
 * (getLikeSensor, getXxhSensor, getFireExting, getCamera) posts to the server, stores the parsed
 * records in a field list, sets showType and calls maintype2. maintype2 wires the header and
 * filter bar and then calls addListViews, which inflates one row per record through item2_add.
 * Count requests run beside page-1 list requests and fill the filter bar through setSensorCount,
 * while the shared status field is sent as the filter and pageIndex drives 15-record paging
 * through the pull-up footer. Unbinding, the alarm-clear callback and the pull-down header feed
 * back into these loaders or into MainActivity's Equipmentlist.
 */
package com.gardalor.equipment.view.fragment.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.scrollview.PullToRefreshView;
import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.CameraList;
import com.gardalor.equipment.bean.main.DictBean;
import com.gardalor.equipment.bean.main.Equipment;
import com.gardalor.equipment.bean.main.ErrorBean;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.bean.mine.FeState;
import com.gardalor.equipment.bean.mine.NetWorkManagementBean;
import com.gardalor.equipment.commom.MyDialog;
import com.gardalor.equipment.commom.MyDialogOnClick;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.videosdk.util.Util;
import com.gardalor.equipment.view.activity.BaseFragment;
import com.gardalor.equipment.view.activity.SaoYiSaoActivity;
import com.gardalor.equipment.view.activity.login.BingdingActivity;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.main.EleSensorDataActivity;
import com.gardalor.equipment.view.activity.main.FeInfoStateActivity;
import com.gardalor.equipment.view.activity.main.HelpActivity;
import com.gardalor.equipment.view.activity.main.NBSensorActivity;
import com.gardalor.equipment.view.activity.main.SensorActivity;
import com.gardalor.equipment.view.activity.main.monitor.MonitorText;
import com.gardalor.equipment.view.activity.mine.system.NetWorkStateActivity;
import com.gardalor.equipment.view.activity.msg.MsgContentActivity;
import com.gardalor.equipment.view.myview.IPopupCallBack;
import com.gardalor.equipment.view.myview.PopupAddDevice;
import com.gardalor.equipment.view.myview.PopupClearAlarmOp;
import com.gardalor.equipment.view.myview.PopupErrorDevice;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so touches on the header images can be passed to the side drawer, and
 * IPopupCallBack so PopupClearAlarmOp can report back through popupCallBack once an alarm is
 * handled.
 */
public class MainFragment extends BaseFragment  implements View.OnTouchListener, IPopupCallBack {

    private static final int CAMERA_OK = 10000;
    public static final String POWER_ARCM_300_J1 = "3";
    /**
     * Assigned in configViews. Nearly every callback here uses it for the drawer, the equipment
     * list, the active entry and reloads, so configViews has to run before any of them.
     */
    MainActivity activity;
    /**
     * Kept so maintype2 can avoid opening a second alarm popup while the previous one is still
     * showing.
     */
    PopupErrorDevice popupErrorDevice;
    Button btnAdd;
    JCVideoPlayerStandard jc_video;
    LinearLayout ll1;
    LinearLayout ll2;
    LinearLayout ll3;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tvTitle;
    VideoView video_view;

    @Override
    protected void findViews() {

    }
    @Override
    protected void configViews() {
        activity = (MainActivity) getActivity();
        // This inflater serves every inflate in the class, including setSensorCount, maintype2,
        // addListViews and the clear-alarm popup, so it must be set before any list is built.
        inflater = LayoutInflater.from(getContext());
        // An access_token equal to the text "null" sends the user to LoginActivity. Otherwise only
        // the sensor-type dictionary is fetched here.
        if (access_token.equals("null")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            getSensorType();
        }
    }

    /**
     * When the fragment becomes visible it either redirects to login or hands the reload to
     * MainActivity.Equipmentlist. The pull-down header and the fire-extinguisher unbind use that
     * same call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Receives the raw hidden flag, so it is true while the fragment is hidden.
        is_show = hidden;
        if (!hidden) {
            if (access_token.equals("null")) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Log.i("mainF", "onHiddenChanged");
                activity.Equipmentlist();
            }
            Log.i("mainfragment", "onHiddenChanged" + MySharedPreference.get("maintype", "1", getContext()));
        }
    }
    /**
     * Set only in onHiddenChanged, and starts as true.
     */
    boolean is_show=true;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }


    int type = 2;

    @Override
    public void onPause() {
        super.onPause();
        // isPause is cleared again in onResume. Releasing all JCVideoPlayer instances stops any
        // playback when the fragment leaves the screen.
        isPause = true;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        Log.i("mainfragment", "onResume" + MySharedPreference.get("maintype", "1", getContext()));

        // The login redirect on resume happens only while the "nowFragment" preference reads "0".
        // For any other stored value, a missing token is not checked here.
        if (MySharedPreference.get("nowFragment", "", getContext()).equals("0")) {
            if (access_token.equals("null")) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    /**
     * 大页
     */
    View viewtype2;
    private boolean isPlay;
    /**
     * Tracks whether the fragment is between onPause and onResume.
     */
    private boolean isPause;
    LinearLayout ll_allitem2;
    RelativeLayout rl_title1;
    LinearLayout ll_additem2;
    LayoutInflater inflater;
    FrameLayout iv_add_device1;
    FrameLayout tv_help;

    ImageView iv_side;
    LinearLayout ll_type1;
    TextView tv_type1;
    LinearLayout ll_type2;
    TextView tv_type2;
    LinearLayout ll_type3;
    TextView tv_type3;
    TextView tv_type_all;
    LinearLayout ll_type_all;
    ImageView iv_backg;
    RelativeLayout rl_bg;
    TextView tv_wgname;
    TextView tv_wgnum;
    TextView tv_listName;
    /**
     * The three counters shown in the filter bar: zhengchang after the online label, yichang after
     * the offline label and baojing after the third label, with their sum after the all label.
     * Count requests overwrite them from the server, and getCamera recomputes them from the camera
     * list.
     */
    int zhengchang = 0;
    int yichang = 0;
    int baojing = 0;
    /**
     * Replaced as a whole by each getCamera response. addListViews filters it locally by status,
     * and the camera row listeners read it by index when tapped.
     */
    List<CameraList> cameraLists = new ArrayList<>();
    /**
     * Sensor records for showType 1 and 2. While a later page loads, it briefly holds only the new
     * page so that addListViews appends just those rows. Afterwards it is set back to the whole
     * list.
     */
    List<SensorBean> sensorBeen = new ArrayList<>();
    List<SensorBean> sensorShow = new ArrayList<>();
    /**
     * Fire-extinguisher records for showType 3, paged the same way as sensorBeen, with the same
     * short-lived swap to the new page during an append.
     */
    List<FeState> feStateList = new ArrayList<>();
    /**
     * Which list is on screen: 1 for getLikeSensor, 2 for getXxhSensor, 3 for fire extinguishers
     * and 4 for cameras. maintype2 and item2_add also have a branch for 0. getDataList, maintype2,
     * addListViews and item2_add all branch on it.
     */
    int showType;
    /**
     * The gateway named in the header and used for its add, help and detail buttons. getXxhSensor
     * rebuilds it from MainActivity's list on page 1.
     */
    Equipment equipment = new Equipment();
    /**
     * The filter sent as the status parameter: "" for all, or "1", "2" or "3" from the filter bar.
     * It stays set across list switches until resetStatus clears it.
     */
    String status = "";
    /**
     * The last page requested, starting at 1. Loaders copy their argument into it and footer
     * listeners increment it. addListViews clears old rows only when it is 1.
     */
    int pageIndex = 1;
    ImageView iv_type1;
    ImageView iv_type2;
    ImageView iv_type3;
    ImageView iv_type_all;

    /**
     * Writes the online, offline and third-bucket counts into the filter bar and marks the
     * selected status. The count and list requests finish in either order, so this can run before
     * maintype2 and inflates viewtype2 itself when needed. type is the showType the counts are for.
     */
    public void setSensorCount(int type) {
        if (viewtype2 == null) {
            viewtype2 = inflater.inflate(R.layout.main_type2, null);
        }
        // The views are looked up again on every call because viewtype2 is created once and kept.
        // The fields therefore keep pointing into the same layout however often this runs.
        tv_type_all = viewtype2.findViewById(R.id.tv_type_all);
        tv_type_all.setText("全部 " + (zhengchang + yichang + baojing));

        tv_type1 = viewtype2.findViewById(R.id.tv_type1);
        tv_type1.setText("在线 " + zhengchang);

        tv_type2 = viewtype2.findViewById(R.id.tv_type2);
        tv_type2.setText("离线 " + yichang);

        tv_type3 = viewtype2.findViewById(R.id.tv_type3);


        iv_type1 = viewtype2.findViewById(R.id.iv_type1);
        // Each check icon follows status. After a reload, the mark stays on the bucket the user
        // picked, and the all icon shows only while status is "".
        iv_type1.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);

        iv_type2 = viewtype2.findViewById(R.id.iv_type2);
        iv_type2.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);

        iv_type3 = viewtype2.findViewById(R.id.iv_type3);
        iv_type3.setVisibility("3".equals(status) ? View.VISIBLE : View.GONE);

        iv_type_all = viewtype2.findViewById(R.id.iv_type_all);
        iv_type_all.setVisibility(!"".equals(status) ? View.GONE : View.VISIBLE);

        ll_type1 = viewtype2.findViewById(R.id.ll_type1);
        ll_type2 = viewtype2.findViewById(R.id.ll_type2);
        ll_type3 = viewtype2.findViewById(R.id.ll_type3);
        ll_type_all = viewtype2.findViewById(R.id.ll_type_all);

        // Only getFireExtingCount passes 3, so its third bucket is labelled 无效 to match the status
        // 3 rows that item2_add labels the same way. Types 1, 2 and 4 use 报警.
        if (type == 3) {
            tv_type3.setText("无效 " + baojing);
        } else {
            tv_type3.setText("报警 " + baojing);
        }

        // Each filter tap sets status, reloads through getDataList and moves the check icon at
        // once, before the reload answers. The listeners are replaced on every call, so only the
        // latest set is active.
        ll_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = "1";
                getDataList();

                iv_type1.setVisibility(View.VISIBLE);
                iv_type2.setVisibility(View.GONE);
                iv_type3.setVisibility(View.GONE);
                iv_type_all.setVisibility(View.GONE);
            }
        });
        ll_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = "2";
                getDataList();

                iv_type1.setVisibility(View.GONE);
                iv_type2.setVisibility(View.VISIBLE);
                iv_type3.setVisibility(View.GONE);
                iv_type_all.setVisibility(View.GONE);
            }
        });
        ll_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = "3";
                getDataList();

                iv_type1.setVisibility(View.GONE);
                iv_type2.setVisibility(View.GONE);
                iv_type3.setVisibility(View.VISIBLE);
                iv_type_all.setVisibility(View.GONE);

            }
        });
        ll_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = "";
                getDataList();

                iv_type1.setVisibility(View.GONE);
                iv_type2.setVisibility(View.GONE);
                iv_type3.setVisibility(View.GONE);
                iv_type_all.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Reloads the current list from page 1 with the current status. showType 0 or any value
     * outside 1 to 4 does nothing.
     */
    public void getDataList(){
        if (showType == 1) {
            getLikeSensor(1);
        } else if (showType == 2) {
            getXxhSensor(1);
        }else if(showType==3){
            getFireExting(1);
        }else if(showType==4){
            // Cameras are not fetched again: the cached cameraLists is filtered anew. addListViews
            // clears old rows only when pageIndex is 1, so this path relies on pageIndex being 1
            // here.
            addListViews();
        }
    }

    /**
     * Called by MainActivity before the drawer switches list: the filter goes back to all, page 1.
     */
    public void resetStatus() {
        status = "";
        pageIndex = 1;
    }

    /**
     * The pull-to-refresh wrapper around the list. Pull-down asks MainActivity to reload, and
     * pull-up is enabled by a loader only after a full page of 15 arrives.
     */
    PullToRefreshView ll_ptrv;

    /**
     * Builds the header and list for the current showType into viewtype2, then places viewtype2
     * into llAdd. Loaders call it after storing new records and setting showType, because both are
     * read here, and it ends by calling addListViews. Each call resets the texts and listeners on
     * the same reused view.
     */
    public void maintype2() {

        // Tells MainActivity to switch its title off while this list view is shown.
        activity.change_title(false);
        if (viewtype2 == null) {
            viewtype2 = inflater.inflate(R.layout.main_type2, null);
        }
        ll_ptrv = viewtype2.findViewById(R.id.ll_ptrv);
        // Footer loading starts disabled on every rebuild. The page-1 branch of each paged loader
        // turns it back on after this call when 15 records came back.
        ll_ptrv.setFootRefreshEnable(false);
        ll_ptrv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                activity.Equipmentlist();
            }
        });
        // maintype2 runs after data arrives, so any pull-down spinner started by the header
        // listener is ended here.
        ll_ptrv.onHeaderRefreshComplete();

        tv_wgname = viewtype2.findViewById(R.id.tv_wgname);
        tv_wgnum = viewtype2.findViewById(R.id.tv_wgnum);
        tv_listName = viewtype2.findViewById(R.id.tv_listName);
        // The list caption follows showType: 灭火器 for 3, 摄像头 for 4 and 传感器 for every other value.
        if(showType==3){
            tv_listName.setText("灭火器");
        }else if(showType==4){
            tv_listName.setText("摄像头");
        } else {
            tv_listName.setText("传感器");
        }

        // iv_backg, rl_bg and iv_content send their touches to onTouch so drags there can move the
        // side drawer. The empty click listener and setLongClickable make those views clickable,
        // so they keep receiving the rest of a gesture after the first event.
        iv_backg = viewtype2.findViewById(R.id.iv_backg);
        iv_backg.setOnTouchListener(this);
        iv_backg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rl_bg = viewtype2.findViewById(R.id.rl_bg);
        rl_bg.setLongClickable(true);
        rl_bg.setOnTouchListener(this);

        ImageView iv_content = viewtype2.findViewById(R.id.iv_content);
        iv_content.setOnTouchListener(this);
        ll_allitem2 = viewtype2.findViewById(R.id.ll_allitem2);
        rl_title1 = viewtype2.findViewById(R.id.rl_title1);
        iv_add_device1 = viewtype2.findViewById(R.id.iv_add_device1);
        tv_help = viewtype2.findViewById(R.id.tv_help);
        iv_side = viewtype2.findViewById(R.id.iv_side);

        // The side icon toggles the drawer open or closed depending on its current state.
        iv_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.getBroadSide().isOpen()) {
                    activity.getBroadSide().close();
                } else {
                    activity.getBroadSide().open();
                }
            }
        });
        ll_additem2 = viewtype2.findViewById(R.id.ll_additem2);
        // Drops every row regardless of pageIndex, so each maintype2 call starts from an empty
        // list before addListViews fills it.
        ll_additem2.removeAllViews();
        // showType 1 hides help and gives the header image a no-op click. The add button opens the
        // scanner with type "2" and an empty equipmentId.
        if (showType == 1) {//特别关注
            iv_add_device1.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.GONE);
            tv_wgname.setText("特别关注");
            iv_content.setImageResource(R.mipmap.icon_little);
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            iv_add_device1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SaoYiSaoActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("equipmentId", "");
                    startActivity(intent);
                }
            });
        } else if (showType == 0) {
            iv_add_device1.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.GONE);
            if (equipment.getRemarks() != null && !equipment.getRemarks().equals("")) {
                tv_wgname.setText("当前网关安全：" + equipment.getRemarks());
            } else {
                tv_wgname.setText("当前网关安全：智能" + equipment.getName());
            }
            tv_wgnum.setText("已绑设备：" + (cameraLists.size() + sensorBeen.size()) + "台");
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NetWorkStateActivity.class);
                    intent.putExtra("equipmentId", equipment.getEquipmentId());
                    if (equipment.getRemarks() != null && !equipment.getRemarks().equals("")) {
                        intent.putExtra("devicename", equipment.getRemarks());
                    } else {
                        intent.putExtra("devicename", "智能" + equipment.getName());
                    }
                    intent.putExtra("devicetype", "智能" + equipment.getName());
                    startActivity(intent);
                }
            });
            iv_add_device1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SaoYiSaoActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("equipmentId", equipment.getEquipmentId());
                    startActivity(intent);
                }
            });

        } else if (showType == 2) {//小小黑
            iv_add_device1.setVisibility(View.VISIBLE);
            iv_add_device1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PopupAddDevice(activity, equipment.getEquipmentId(), 0);
                }
            });
            tv_help.setVisibility(View.VISIBLE);
            tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentHelp = new Intent(activity, HelpActivity.class);
                    intentHelp.putExtra("type", "1");
                    intentHelp.putExtra("sn", equipment.getSn());
                    intentHelp.putExtra("sensorType", "");
                    intentHelp.putExtra("connType", "");
                    startActivity(intentHelp);
                }
            });


            // A null gateway name falls back to 智能小小黑. The bound count is the size of sensorBeen
            // at this moment, which on page 1 is at most the first 15 records.
            String name = equipment.getName() == null ? "智能小小黑" : equipment.getName();
            tv_wgname.setText("当前网关安全：" + name);
            tv_wgnum.setText("已绑设备：" + sensorBeen.size() + "台");

            iv_content.setImageResource(R.mipmap.icon_little);
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NetWorkStateActivity.class);
                    intent.putExtra("equipmentId", equipment.getEquipmentId());
                    intent.putExtra("devicename", equipment.getName());
                    intent.putExtra("isXXH", true);
                    intent.putExtra("devicetype", "智能小小黑");
                    startActivity(intent);
                }
            });
        } else if(showType==3){
            iv_add_device1.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.GONE);
            tv_wgname.setText("灭火器");
            iv_content.setImageResource(R.mipmap.icon_fe_main);
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            iv_add_device1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SaoYiSaoActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("equipmentId", "");
                    startActivity(intent);
                }
            });
        }else if(showType==4){
            iv_add_device1.setVisibility(View.VISIBLE);
            tv_help.setVisibility(View.GONE);
            tv_wgname.setText("摄像头");
            iv_content.setImageResource(R.mipmap.shouye_shexiangtou);
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            iv_add_device1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SaoYiSaoActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("equipmentId", "");
                    startActivity(intent);
                }
            });
        }


        // Opens the alarm popup only when the is_error preference is "1", a stored ErrorBean JSON
        // is non-empty with a non-empty alarmType, and no popup is already showing. A malformed
        // stored string ends in the JSONException catch, and no popup appears.
        if(MySharedPreference.get("is_error", "0", getActivity()).equals("1")){
            try {
                if(!MySharedPreference.get("ErrorBean", "", getActivity()).equals("")){
                    JSONObject json = new JSONObject(MySharedPreference.get("ErrorBean", "", getActivity()));
                    Gson gson = new Gson();
                    ErrorBean bean = gson.fromJson(json.toString().trim(), ErrorBean.class);
                    if(!bean.getAlarmType().equals("") && (popupErrorDevice == null || !popupErrorDevice.isShowing())){
                        showError();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Rows are added before viewtype2 is reattached. llAdd is emptied first because a View can
        // have only one parent, and the same viewtype2 is added on every call.
        addListViews();
        llAdd.removeAllViews();
        llAdd.addView(viewtype2);
    }

    /**
     * Builds the alarm popup and wires its two buttons. Both buttons reset is_error to "0", stop
     * the alarm sound and dismiss the popup, whatever else they do.
     */
    private void showError() {
        popupErrorDevice = new PopupErrorDevice(getActivity());
        popupErrorDevice.setOnclick(new PopupErrorDevice.Onclick() {
            @Override
            public void clickclose(boolean iserror, String msgid, String alarmType) {
                MySharedPreference.save("is_error", "0", getContext());
                Tools.stopAlarmMusic(activity);
                if(iserror){
                      // The clear-alarm popup is offered only for an error that carries both a
                      // message id and an alarm type. It is built on a freshly inflated fragment
                      // layout and gets this fragment as its IPopupCallBack.
                      if(!msgid.equals("") && !alarmType.equals("")){
                          new PopupClearAlarmOp(activity,inflater.inflate(getLayoutId(), null), msgid, MainFragment.this);
                  }
                }
                popupErrorDevice.dismiss();
            }
            @Override
            public void clicklook(boolean iserror, String msgid, String alarmType) {
                MySharedPreference.save("is_error", "0", getContext());

                Tools.stopAlarmMusic(activity);
                if(iserror) {
                    // The look button opens MsgContentActivity with themeType "2" when the message
                    // id is present. An empty id shows the 消息有误 toast instead.
                    if(msgid.equals("")){
                        show_Toast("消息有误");
                    }else{
                        Intent intent = new Intent(getActivity(), MsgContentActivity.class);
                        intent.putExtra("themeType", "2");
                        startActivity(intent);
                    }

                }
                popupErrorDevice.dismiss();
            }
        });
    }

    /**
     * Empties the stored ErrorBean so the check in maintype2 finds "" and opens no popup, then
     * asks MainActivity to reload.
     */
    @Override
    public void popupCallBack() {
        MySharedPreference.save("ErrorBean", "", getContext());
        activity.Equipmentlist();
    }

    /**
     * Turns the stored records for showType into rows under ll_additem2: type 3 for fire
     * extinguishers, type 2 for cameras and type 1 for everything else. Old rows are removed only
     * on page 1. On later pages the loader has placed just the new page in its list, so those rows
     * are appended below the existing ones.
     */
    private void addListViews() {
        if(pageIndex==1)
            ll_additem2.removeAllViews();
        if(showType==3){
            for (int i = 0; i < feStateList.size(); i++) {
                View item2add = inflater.inflate(R.layout.main_type2_item2, null);
                item2_add(item2add, 3, null, null, feStateList.get(i));
                ll_additem2.addView(item2add);
            }
        }else if(showType==4){
            // A status of "" maps to 0, meaning no filter. Any other status is parsed as an
            // integer, so it must hold digits. The filter bar only sets "1", "2" or "3".
            int selectedStatus=0;
            if("".equals(status))
                selectedStatus=0;
            else
                selectedStatus=Integer.parseInt(status);

            for (int i = 0; i < cameraLists.size(); i++) {
                // status 2 (offline) also matches cameras with login status 0
                boolean matches=false;
                // Example with cameras whose loginStatus is 1, 0 and 2: status "" keeps all three,
                // "1" keeps only the first, and "2" keeps the last two through the rule noted
                // above.
                if(selectedStatus==0)
                    matches=true;
                else if(cameraLists.get(i).getLoginStatus()!=selectedStatus){
                    if(cameraLists.get(i).getLoginStatus()==0&&selectedStatus==2)
                        matches=true;
                }else{
                    matches=true;
                }
                // The index is copied into a final local so the listener reads the camera at this
                // position when tapped, from cameraLists as it stands at that time.
                final int pos=i;
                if(matches){
                    View item2add = inflater.inflate(R.layout.main_type2_item2, null);
                    item2_add(item2add, 2, null, cameraLists.get(i), null);

                    item2add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap closes an open drawer instead of opening the camera.
                            // Otherwise, and only with a network, it opens MonitorText with the
                            // camera id, login status, mpId and name, isbf "1", isRecord false and
                            // empty start and end times.
                            if (activity.getBroadSide().isOpen()) {
                                activity.getBroadSide().close();
                            } else {
                                if (Util.isNetAvailable(getContext())) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), MonitorText.class);
                                    intent.putExtra("cameraid", "" + cameraLists.get(pos).getCameraId());
                                    intent.putExtra("loginStatus", "" + cameraLists.get(pos).getLoginStatus());
                                    intent.putExtra("cameracode", cameraLists.get(pos).getMpId());
                                    intent.putExtra("title", "" + cameraLists.get(pos).getName());
                                    intent.putExtra("isbf", "1");
                                    intent.putExtra("isRecord", false);
                                    intent.putExtra("startime", "");
                                    intent.putExtra("endtime", "");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });
                    ll_additem2.addView(item2add);
                }
            }
        }else{
            // Sensor rows serve showType 1, 2 and 0 alike. item2_add picks the tap target from
            // showType and each sensor's type.
            for (int i = 0; i < sensorBeen.size(); i++) {
                View item2add = inflater.inflate(R.layout.main_type2_item2, null);
                item2_add(item2add, 1, sensorBeen.get(i), null, null);
                ll_additem2.addView(item2add);
            }
        }
    }

    /**
     * 获取小小黑的传感器数量
     */
    public void getXxhSensorCount() {
        // Fetches online, offline and alarm counts for the gateway whose sn Tools.getequipmentSn
        // returns, and shows them with setSensorCount(2). Only a code of "200" updates the
        // counters. An error_description reply just shows a toast.
        OkHttpUtils.post().url(AppHttpConfig.getSensorCountByLittleSn).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("deviceSn", Tools.getequipmentSn(activity))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The same error handling appears on every request in this class: an exception
                // whose text contains 401 gets one toast, and any other exception gets the busy
                // message.
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，请稍后再试！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            zhengchang = data.getInt("onlineNum");
                            yichang = data.getInt("offlineNum");
                            baojing = data.getInt("alarmNum");
                            setSensorCount(2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户的传感器列表
     */
    public void getXxhSensor(final int pageIndex) {
        // The page is stored in the field first because the response handler reads
        // MainFragment.this.pageIndex, not this argument, to choose between a full rebuild and an
        // append.
        this.pageIndex=pageIndex;
        // Counts are requested only together with page 1 and run beside the list request, so
        // either reply may arrive first.
        if(pageIndex==1){
            getXxhSensorCount();
        }
        // Every path of the response handler below dismisses this dialog: the error_description
        // branch before it returns, and all others at the end.
        showProgressDialog();
        // Asks for 15 sensors of the gateway id from Tools.getequipmentId on the given page,
        // filtered by the current status.
        OkHttpUtils.post().url(AppHttpConfig.littleblack).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("littleId", Tools.getequipmentId(activity))
                .addParams("status", status)
                .addParams("current", "" + pageIndex)
                .addParams("size", "15")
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
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        dismissProgressDialog();
                        show_Toast("error_description");
                        return;
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            Gson gson = new Gson();
                            JSONObject data = jsonObject.getJSONObject("data");

                            // tempList keeps the rows loaded so far while sensorBeen takes only
                            // the new page, so addListViews appends exactly that page. On page 1,
                            // tempList is simply dropped.
                            List<SensorBean> tempList = sensorBeen;
                            sensorBeen = gson.fromJson(data.getString("records"), new TypeToken<List<SensorBean>>() {}.getType());

                            // Page 1 rebuilds everything. showType becomes 2 and equipment is
                            // rebuilt before maintype2 so that the header reads it.
                            if(MainFragment.this.pageIndex == 1){
                                showType = 2;
                                for (NetWorkManagementBean b : activity.getEquipmentList()) { // the header shows the chosen gateway
                                    if (b.getId().equals(Tools.getequipmentId(activity))) equipment = new Equipment(b.getId(), b.getSn(), b.getRemarks(), b.getRemarks());
                                }
                                maintype2();
                                // A full page of 15 means more may follow, so pull-up loading is
                                // turned on, and its listener increments pageIndex and asks for
                                // the next page. Example: page 1 returns 15 records, so the footer
                                // is on; page 2 returns 7, so the footer goes off with 22 rows
                                // shown.
                                if(sensorBeen.size()>=15){
                                    ll_ptrv.setFootRefreshEnable(true);
                                    ll_ptrv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                                        @Override
                                        public void onFooterRefresh(PullToRefreshView view) {
                                            MainFragment.this.pageIndex++;
                                            getXxhSensor(MainFragment.this.pageIndex);
                                        }
                                    });
                                }else{
                                    ll_ptrv.setFootRefreshEnable(false);
                                }
                            }else{
                                addListViews();

                                // Once the new rows are on screen, the new page is appended to the
                                // earlier list. The size check that follows still sees only the
                                // new page, because sensorBeen is reassigned only afterwards.
                                tempList.addAll(sensorBeen);
                                if (sensorBeen.size() >= 15) {
                                    ll_ptrv.setFootRefreshEnable(true);
                                } else {
                                    ll_ptrv.setFootRefreshEnable(false);
                                }
                                sensorBeen = tempList;
                                // Ends the pull-up spinner. The page-1 branch does not need this
                                // call because maintype2 has just reset the footer.
                                ll_ptrv.onFooterRefreshComplete();
                            }

                            // An open drawer is closed once the list has been updated.
                            if (activity.getBroadSide().isOpen()) {
                                activity.getBroadSide().close();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();

            }
        });

    }

    /**
     * 获取总的传感器数量
     */
    public void getLikeSensorCount() {
        // Fetches counts with no parameters beyond the token and shows them with
        // setSensorCount(1). The 200-code and error handling match getXxhSensorCount.
        OkHttpUtils.post().url(AppHttpConfig.getSensorCount).addHeader("Authorization", Tools.getAuthor(getContext()))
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
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            zhengchang = data.getInt("onlineNum");
                            yichang = data.getInt("offlineNum");
                            baojing = data.getInt("alarmNum");
                            setSensorCount(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取总的传感器列表
     */
    public void getLikeSensor(final int pageIndex) {
        // Works like getXxhSensor, but for the list that requests no gateway id. The field is set
        // before the request so the handler can tell page 1 from later pages.
        this.pageIndex=pageIndex;
        if(pageIndex==1){
            getLikeSensorCount();
        }
        showProgressDialog();
        // Unlike getXxhSensor, no littleId is sent; only the page, status and page size of 15.
        OkHttpUtils.post().url(AppHttpConfig.getSensorList).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("current", "" + pageIndex)
                .addParams("status",status)
                .addParams("size","15")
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
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        dismissProgressDialog();
                        show_Toast("error_description");
                        return;
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();

                            List<SensorBean> tempList = sensorBeen;
                            sensorBeen = gson.fromJson(data.getString("records"), new TypeToken<List<SensorBean>>() {}.getType());

                            if (MainFragment.this.pageIndex == 1) {
                                // On page 1, an account with no equipment and no sensors is moved
                                // to another list when MainActivity shows one. For example, with
                                // getEquipmentSize() at 0, an empty reply and isShowFireExiting
                                // true, this calls setActive(2) and getFireExting(1); if only
                                // cameras are shown, it calls setActive(3) and getCamera(). In any
                                // other case, entry 1 is marked and this list is shown.
                                if(activity.getEquipmentSize()==0&&sensorBeen.size()==0
                                        &&(activity.isShowFireExiting()||activity.isShowCamare())){
                                       if (activity.isShowFireExiting()) {
                                           activity.setActive(2);
                                            getFireExting(1);
                                        } else if (activity.isShowCamare()) {
                                           activity.setActive(3);
                                           getCamera();
                                        }
                                }else{
                                    activity.setActive(1);
                                    showType = 1;
                                    maintype2();
                                    // Pull-up paging uses the same 15-record rule as getXxhSensor,
                                    // and its listener pages through getLikeSensor.
                                    if (sensorBeen.size() >= 15) {
                                        ll_ptrv.setFootRefreshEnable(true);
                                        ll_ptrv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                                            @Override
                                            public void onFooterRefresh(PullToRefreshView view) {
                                                MainFragment.this.pageIndex++;
                                                getLikeSensor(MainFragment.this.pageIndex);
                                            }
                                        });
                                    } else {
                                        ll_ptrv.setFootRefreshEnable(false);
                                    }
                                }
                            } else {
                                // Appends the new page the same way as getXxhSensor: rows first,
                                // then the list is merged and the footer set from the new page's
                                // size.
                                addListViews();
                                tempList.addAll(sensorBeen);
                                if (sensorBeen.size() >= 15) {
                                    ll_ptrv.setFootRefreshEnable(true);
                                } else {
                                    ll_ptrv.setFootRefreshEnable(false);
                                }
                                sensorBeen = tempList;
                                ll_ptrv.onFooterRefreshComplete();
                            }

                            if (activity.getBroadSide().isOpen()) {
                                activity.getBroadSide().close();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every path except the error_description branch, which has already
                // dismissed and returned.
                dismissProgressDialog();
            }
        });

    }
    /**
     * 查询摄像头数据
     */
    public void getCamera() {
        // Loads every camera in one request, with no paging or status parameter. Filtering by
        // status happens locally in addListViews, and pageIndex is left unchanged.
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.getCameraList)
                .addHeader("Authorization", Tools.getAuthor(getContext()))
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
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        dismissProgressDialog();
                        show_Toast("error_description");
                        return;
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            Gson gson = new Gson();
                            cameraLists = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<CameraList>>() {}.getType());
                            // Counts are computed here rather than fetched: loginStatus 1 counts
                            // as online, any other value as offline, and the third counter stays
                            // 0. Example: statuses 1, 0 and 1 give 2 online, 1 offline, 0 alarm
                            // and 3 in all.
                            zhengchang=0;
							yichang=0;
							baojing=0;
                            for(int i = 0; i < cameraLists.size(); i++){
								if( cameraLists.get(i).getLoginStatus() == 1 ){
                                    zhengchang = zhengchang +1;
								}else{
								    yichang = yichang +1;
								}
							}
                            // setSensorCount can run before maintype2 because it inflates
                            // viewtype2 itself if no list has been shown yet.
                            setSensorCount(4);
                            showType = 4;
                            maintype2();
                            if (activity.getBroadSide().isOpen()) {
                                activity.getBroadSide().close();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        });
    }
    /**
     * 获取灭火器的数量
     */
    public void getFireExtingCount() {
        // Fetches the fire-extinguisher counts and shows them with setSensorCount(3), which labels
        // the third bucket 无效.
        OkHttpUtils.post().url(AppHttpConfig.getFireextingCount).addHeader("Authorization", Tools.getAuthor(getContext()))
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
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            zhengchang = data.getInt("onlineNum");
                            yichang = data.getInt("offlineNum");
                            baojing = data.getInt("alarmNum");
                            setSensorCount(3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取灭火器列表
     */
    public void getFireExting(int pageIndex) {
        // Follows the same paging pattern as getXxhSensor, using feStateList, showType 3 and a
        // count request made only with page 1.
        this.pageIndex=pageIndex;
        if(pageIndex==1){
            getFireExtingCount();
        }
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.getFeList).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("current",""+pageIndex)
                .addParams("size","15")
                .addParams("status", status)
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
                Log.i("sensorLikeList", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        dismissProgressDialog();
                        show_Toast("error_description");
                        return;
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            Gson gson = new Gson();
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Keeps the rows loaded so far while feStateList briefly holds only
                            // the new page, so addListViews appends exactly that page before the
                            // two are merged below.
                            List<FeState> tempList = feStateList;
                            feStateList = gson.fromJson(data.getString("records"), new TypeToken<List<FeState>>() {}.getType());
                            if(MainFragment.this.pageIndex == 1){
                                showType = 3;
                                maintype2();
                                // A full page of 15 turns on pull-up loading, whose listener
                                // requests the next page through getFireExting.
                                if(feStateList.size()>=15){
                                    ll_ptrv.setFootRefreshEnable(true);
                                    ll_ptrv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                                        @Override
                                        public void onFooterRefresh(PullToRefreshView view) {
                                            MainFragment.this.pageIndex++;
                                            getFireExting(MainFragment.this.pageIndex);
                                        }
                                    });
                                }else{
                                    ll_ptrv.setFootRefreshEnable(false);
                                }
                            }else{
                                // Appends the new page's rows, merges the lists and sets the
                                // footer from the new page's size.
                                addListViews();
                                tempList.addAll(feStateList);
                                if (feStateList.size() >= 15) {
                                    ll_ptrv.setFootRefreshEnable(true);
                                } else {
                                    ll_ptrv.setFootRefreshEnable(false);
                                }
                                feStateList = tempList;
                                ll_ptrv.onFooterRefreshComplete();
                            }

                            if (activity.getBroadSide().isOpen()) {
                                activity.getBroadSide().close();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        });
    }
    /**
     * The container in fragment_main that maintype2 fills with the single reused viewtype2.
     */
    @BindView(R.id.ll_add)
    LinearLayout llAdd;


    /**
     * Handles a scanner result carried in the returned extras. The request and result codes are
     * not consulted. A null intent does nothing, and a result_type other than 1 or 2 is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
            } else {
                // result_type 1 passes the decoded text as "msg" to BingdingActivity. Result_type
                // 2, like missing extras, shows the decode-failure toast.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Intent intent = new Intent(getActivity(), BingdingActivity.class);
                    intent.putExtra("msg", result);
                    startActivity(intent);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 绑定设备显示
     *
     * @param view
     */
    public void item2_add(View view, int type, SensorBean sensor, CameraList camera, FeState feState) {
        // Fills one inflated main_type2_item2 row. type 1 reads sensor, 2 reads camera and 3 reads
        // feState, so the other two arguments may be null. The swipe-menu button
        // bottom_wrapper_lianjie asks for confirmation and then unbinds that record. A status code
        // outside the branches below leaves the layout's default icon and label.
        SwipeMenuLayout sample1 = view.findViewById(R.id.sample1);
        ImageView ivImg = view.findViewById(R.id.iv_img);
        TextView tvName = view.findViewById(R.id.tv_name);

        ImageView ivType = view.findViewById(R.id.iv_type);
        TextView tvType = view.findViewById(R.id.tv_type);
        TextView tvDian = view.findViewById(R.id.tv_dian);
        ImageView ivTop = view.findViewById(R.id.iv_top);
        RelativeLayout rlTop = view.findViewById(R.id.rl_top);
        TextView tvNum = view.findViewById(R.id.tv_num);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        LinearLayout ll_dianl = view.findViewById(R.id.ll_dianl);

        LinearLayout bottom_wrapper_lianjie = view.findViewById(R.id.bottom_wrapper_lianjie);
        if (type == 1) {
            // Sensor rows in the showType 2 list cannot be swiped, so the unbind button cannot be
            // reached there.
            if (showType == 2) {
                sample1.setSwipeEnable(false);
            }
            //传感器
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.getBroadSide().isOpen()) {
                        activity.getBroadSide().close();
                    } else {
                        // A tap closes an open drawer first. Otherwise showType 0 opens
                        // SensorActivity with the sensor's ids and the stored equipmentSn. The
                        // other lists open EleSensorDataActivity for sensorType "2" and
                        // NBSensorActivity for any other type, each with the baseId.
                        if (showType == 0) {

                            Intent intent = new Intent(getActivity(), SensorActivity.class);
                            intent.putExtra("sensorId", sensor.getSensorId() + "");
                            intent.putExtra("baseId", sensor.getBaseId() + "");
                            intent.putExtra("devicesn", sensor.getSn() + "");
                            intent.putExtra("sensorType", sensor.getSensorType() + "");
                            intent.putExtra("equipmentSn", MySharedPreference.get("equipmentSn", "null", getActivity()));
                            intent.putExtra("title", sensor.getSensorName() + "");
                            startActivity(intent);
                        } else {
                            if ("2".equals(sensor.getSensorType())) {
                                Intent intent = new Intent(getActivity(), EleSensorDataActivity.class);
                                intent.putExtra("baseId", sensor.getBaseId() + "");
                                intent.putExtra("sensorType", sensor.getSensorType() + "");
                                startActivity(intent);
                            } else {//NB
                                Intent intent = new Intent(getActivity(), NBSensorActivity.class);
                                intent.putExtra("baseId", sensor.getBaseId() + "");
                                intent.putExtra("sensorType", sensor.getSensorType() + "");
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            // Closes the swipe menu before the dialog. Confirming calls unBind with the sensor's
            // baseId.
            bottom_wrapper_lianjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sample1.smoothCloseMenu();

                    MyDialog dialog = new MyDialog(getActivity(), -1, "提示", "是否解除绑定该传感器?", new MyDialogOnClick() {
                        @Override
                        public void sureOnClick(View v) {
                            unBind(sensor.getBaseId());
                        }

                        @Override
                        public void cancleOnClick(View v) {
                        }
                    });
                    dialog.show();
                }
            });
            // Glide loads AppConfig.pictureUrl plus the icon path and shows the smoke-sensor image
            // if the load fails.
            Glide.with(getActivity()).load(AppConfig.pictureUrl + sensor.getSensorIcon()).error(R.mipmap.shouye_yanwuchuanganqi).into(ivImg);
            // The name is the remark when present, otherwise the sensor name. A pushStatus of "2"
            // turns it red and appends (未同步).
            if (!(sensor.getRemark() == null || sensor.getRemark().equals(""))) {
                tvName.setText(sensor.getRemark());
            } else {
                tvName.setText(sensor.getSensorName());
            }
            if (sensor.getPushStatus().equals("2")) {
                tvName.setTextColor(getResources().getColor(R.color.red));
                tvName.setText(tvName.getText() + "(未同步)");
            }
            // Status 1, 2 and 3 map to online, offline and alarm, matching the three filter
            // buckets.
            if (sensor.getStatus() == 1) {
                ivType.setImageResource(R.mipmap.main_img13);
                tvType.setText("在线");
                tvType.setTextColor(getResources().getColor(R.color.cgq_type1));
            } else if (sensor.getStatus() == 2) {
                ivType.setImageResource(R.mipmap.lixian);
                tvType.setTextColor(getResources().getColor(R.color.cgq_type2));
                tvType.setText("离线");
            } else if (sensor.getStatus() == 3) {
                ivType.setImageResource(R.mipmap.weixian);
                tvType.setText("报警");
                tvType.setTextColor(getResources().getColor(R.color.cgq_type3));
            }
            // The current value and battery are shown only when non-empty. Otherwise the layout's
            // default text stays.
            if (sensor.getCurVal().length() > 0) {
                tvNum.setText(sensor.getCurVal() + sensor.getSensorUnit());
            }
            if (sensor.getBattery() != null && sensor.getBattery().length() > 0) {
                tvDian.setText(sensor.getBattery() + "%");
            }

            // Outside showType 0, the name text becomes the remark followed by the type name in
            // brackets, the tip shows the connection type, and the top row is hidden.
            if (showType != 0) {
                tvName.setText(sensor.getRemark() + "(" + sensor.getTypeName() + ")");
                if ("3".equals(sensor.getSensorType())) {
                }
                tvTip.setText("连接方式：" + sensor.getConnType());
                rlTop.setVisibility(View.GONE);
            }
        } else if (type == 3) {
            //灭火器
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap closes an open drawer, or otherwise opens FeInfoStateActivity for this
                    // extinguisher's id.
                    if (activity.getBroadSide().isOpen()) {
                        activity.getBroadSide().close();
                    } else {
                        Intent intent = new Intent(getActivity(), FeInfoStateActivity.class);
                        intent.putExtra("feId", feState.getId());
                        startActivity(intent);
                    }
                }
            });
            // Confirming the dialog calls unBindFe with the extinguisher's id.
            bottom_wrapper_lianjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sample1.smoothCloseMenu();

                    MyDialog dialog = new MyDialog(getActivity(), -1, "提示", "是否解除绑定该灭火器?", new MyDialogOnClick() {
                        @Override
                        public void sureOnClick(View v) {
                            unBindFe(feState.getId());
                        }
                        @Override
                        public void cancleOnClick(View v) {
                        }
                    });
                    dialog.show();
                }
            });

            ivImg.setImageResource(R.mipmap.icon_fe);
            if(feState.getName()!=null){
                tvName.setText(feState.getName());
            }else{
                tvName.setText("灭火器");
            }

            // Status 3 is shown as 无效 with its own icon, matching the 无效 label that
            // setSensorCount(3) gives the third bucket.
            if (feState.getStatus() == 1) {
                ivType.setImageResource(R.mipmap.main_img13);
                tvType.setText("在线");
                tvType.setTextColor(getResources().getColor(R.color.cgq_type1));
            } else if (feState.getStatus() == 2) {
                ivType.setImageResource(R.mipmap.lixian);
                tvType.setTextColor(getResources().getColor(R.color.cgq_type2));
                tvType.setText("离线");
            } else if (feState.getStatus() == 3) {
                ivType.setImageResource(R.mipmap.icon_enable);
                tvType.setText("无效");
                tvType.setTextColor(getResources().getColor(R.color.cgq_type3));
            }
            // Pressure is shown with a mPa suffix and electricity as a percentage, each only when
            // non-empty.
            if (feState.getCurrentMpa() != null && feState.getCurrentMpa().length() > 0) {
                tvNum.setText(feState.getCurrentMpa()+" mPa");
            }
            if (feState.getElectricity() != null && feState.getElectricity().length() > 0) {
                tvDian.setText(feState.getElectricity() + "%");
            }

            tvName.setText(feState.getName());
            // The tip shows the isOpen text as received, and the top row is hidden.
            tvTip.setText(feState.getIsOpen());
            rlTop.setVisibility(View.GONE);

        } else if (type == 2) {
            // Camera rows can always be swiped to reach unbind. Their tap listener is attached in
            // addListViews, not here.
            sample1.setSwipeEnable(true);
            bottom_wrapper_lianjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sample1.smoothCloseMenu();

                    MyDialog dialog = new MyDialog(getActivity(), -1, "提示", "是否解除绑定该摄像头?", new MyDialogOnClick() {
                        @Override
                        public void sureOnClick(View v) {
                            unbindCamera(camera.getCameraId());
                        }
                        @Override
                        public void cancleOnClick(View v) {
                        }
                    });
                    dialog.show();
                }
            });

            ivImg.setImageResource(R.mipmap.shouye_shexiangtou);
            // A null or empty camera name falls back to mpName.
            if (camera.getName() == null || camera.getName().equals("")) {
                tvName.setText(camera.getMpName());
            } else {
                tvName.setText(camera.getName());
            }
            // loginStatus 0 is shown as offline and 1 as online, the same split getCamera uses for
            // its counts except that getCamera counts every non-1 value as offline.
            if (camera.getLoginStatus() == 0) {
                ivType.setImageResource(R.mipmap.lixian);
                tvType.setText("离线");
                tvType.setTextColor(getResources().getColor(R.color.cgq_type2));
            } else if (camera.getLoginStatus() == 1) {
                ivType.setImageResource(R.mipmap.main_img13);
                tvType.setText("在线");
                tvType.setTextColor(getResources().getColor(R.color.cgq_type1));
            }
            // Cameras have no battery, tip, value or top icon, so those parts are hidden.
            ll_dianl.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            ivTop.setVisibility(View.GONE);
        }
    }


    /**
     * Unbinds a fire extinguisher by feId with 15-second connect and write timeouts. Unbind
     * replies are judged by a boolean success field, not by code. On success it shows a toast and
     * asks MainActivity to reload; on failure it shows the server's message.
     */
    private void unBindFe(String id) {
        showProgressDialog();
        String url = AppHttpConfig.unbindFe;
        OkHttpUtils.post().url(url).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("feId", id)
                .build().connTimeOut(15000).writeTimeOut(15000)
                .execute(new StringCallback() {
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
                        dismissProgressDialog();
                        Log.i("unBind", response);
                        try {
                            System.out.println("unBind" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    show_Toast("解绑成功");
                                    activity.Equipmentlist();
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
     * 解绑传感器设备
     */
    public void unBind(String sensorId) {
        // The caller passes the row's baseId, and that one value fills both the sensorId and the
        // baseId parameters, with equipmentSn read from preferences.
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.unBindSensor).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("sensorId", sensorId)
                .addParams("baseId", sensorId)
                .addParams("equipmentSn", MySharedPreference.get("equipmentSn", "null", getContext()))
                .build().connTimeOut(15000).writeTimeOut(15000)
                .execute(new StringCallback() {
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
                        dismissProgressDialog();
                        Log.i("unBind", response);
                        try {
                            System.out.println("unBind" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    show_Toast("解绑成功");
                                    // Success reloads page 1 through getLikeSensor, which sets
                                    // showType 1 or moves to another list as described there,
                                    // whichever list the row came from.
                                    getLikeSensor(1);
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
     * 解绑摄像头
     * @param cameraId 摄像头Id
     */
    public void unbindCamera(String cameraId){
        // Unbinds a camera by its id with the same timeouts and reply handling as unBindFe.
        // Success reloads the camera list through getCamera.
        showProgressDialog();
        String url = AppHttpConfig.unbindCamera;
        OkHttpUtils.post().url(url).addHeader("Authorization", Tools.getAuthor(getContext()))
                .addParams("cameraId", cameraId)
                .build().connTimeOut(15000).writeTimeOut(15000)
                .execute(new StringCallback() {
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
                        dismissProgressDialog();
                        Log.i("unBind", response);
                        try {
                            System.out.println("unBind" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                if (jsonObject.getBoolean("success")) {
                                    show_Toast("解绑成功");
                                    getCamera();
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
     * Downloads the nb_sensor_type dictionary and saves each id and name pair through
     * Tools.saveSensorTypeName. Nothing on screen changes. A reply whose code is not 200 shows the
     * server's message, and parse failures are only printed.
     */
    public void getSensorType() {
        OkHttpUtils.post().url(AppHttpConfig.getDictList).addHeader("Authorization", Tools.getAuthor(getActivity()))
                .addParams("dictType", "nb_sensor_type")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e.toString().contains("401")) {
                    show_Toast("error_description");
                } else {
                    show_Toast("服务器繁忙，获取设备类型失败！");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    System.out.println(">>>>>>>>" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else {
                        if (jsonObject.getString("code").equals("200")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<DictBean>>() {
                            }.getType();
                            List<DictBean> list = gson.fromJson(
                                    jsonObject.getString("data"), type);
                            for (DictBean bean : list) {
                                Tools.saveSensorTypeName(getActivity(), bean.getId(), bean.getName());
                            }
                        } else {
                            show_Toast(jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes every touch from the header views to the drawer. Returning false lets each view's own
     * click or long-click handling still run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.getBroadSide().onTouchEvent(event);
        return false;
    }
}
