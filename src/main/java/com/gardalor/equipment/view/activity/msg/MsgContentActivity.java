/*
 * Shows a paged, pull-to-refresh list of messages for the theme type passed in the launching
 * intent. Each page is fetched by an authorised POST, ten rows at a time. Pull-down resets the
 * page counter and the list, then reloads. Pull-up advances the counter and appends the next page.
 * The fields current and list are shared by every request callback. After a successful page, theme
 * type "1" marks its unread rows as read on the server. Other types show a confirm-all button to
 * users who are not flagged as company users, when some row has dealStatus 2 and alarmStatus 0.
 */
package com.gardalor.equipment.view.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.pullableview.PullToRefreshLayout;
import com.alvatix.myviewlib.pullableview.PullableRecyclerView;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.text.ThemeListBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.main.EleSensorDataActivity;
import com.gardalor.equipment.view.activity.main.NBSensorActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.adapter.ThemeMsgAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MsgContentActivity extends AActivity implements PullToRefreshLayout.OnPullListener{
    @BindView(R.id.iv_l)
    ImageView ivL;
    @BindView(R.id.iv_r)
    ImageView ivR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.rv)
    PullableRecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    ThemeMsgAdapter adapter;
    /**
     * One-based page number sent as "current". onRefresh sets it to 1, onLoadMore raises it before
     * the request, and a failed later page lowers it again.
     */
    int current = 1;
    /**
     * Holds every page loaded since the last refresh. The whole list, not only the newest page, is
     * handed to the adapter.
     */
    List<ThemeListBean> list = new ArrayList<>();
    /**
     * Chooses the list URL and what happens after a page loads.
     */
    String themeType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayout() {
        return R.layout.activity_msg_content;
    }

    @Override
    public void init() {
        setViewTitleC();
        // If the extra is absent this is null, and string concatenation then puts the text null
        // into the list URL.
        themeType = getIntent().getStringExtra("themeType");
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        tvTitle.setText("消息列表");
        // Stays hidden until a loaded page contains a row that still needs confirming.
        tvR.setVisibility(View.GONE);
        tvR.setText("一键确认");

        ptrl.setPullDownEnable(true);
        // Pull-up stays off until a page comes back with at least one row.
        ptrl.setPullUpEnable(false);
        ptrl.setOnPullListener(this);

        adapter = new ThemeMsgAdapter(activity);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                ThemeListBean bean = (ThemeListBean)data;
                // For msgType 2, the content field holds the address to open.
                if(bean.getMsgType()==2){
                    //打开WebView，连接url为content
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webUrl", bean.getContent());
                    activity.startActivity(intent);
                }
                else {
                    // A row with no baseId or no sensorType does nothing when tapped.
                    if(bean.getBaseId()!=null&&bean.getSensorType()!=null) {
                        Intent intent = new Intent(activity, NBSensorActivity.class);
                        // Only a sensorType equal to the string "2" opens the electrical data
                        // screen; every other value opens the NB sensor screen.
                        if("2".equals(bean.getSensorType())){
                            intent = new Intent(activity, EleSensorDataActivity.class);
                        }
                        // Both values are turned into strings by the empty-string concatenation.
                        intent.putExtra("baseId", bean.getBaseId() + "");
                        intent.putExtra("sensorType", bean.getSensorType() + "");
                        startActivity(intent);
                    }
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        msgThemeList();
    }
    @OnClick({R.id.tv_r})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_r:confirmAll();break;
            default:break;
        }
    }

    /**
     * Posts with no parameters besides the auth header. On code "200" it hides the button and
     * reloads from page 1, so the list shows the rows' new states.
     */
    private void confirmAll() {
        OkHttpUtils.post()
                .url(AppHttpConfig.confirmAll)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // An auth failure is recognised only by "401" appearing in the exception's
                        // text.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("MsgContentActivity",response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A body with an error_description key counts as failure before code
                            // is read.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else if (jsonObject.getString("code").equals("200")) {
                                tvR.setVisibility(View.GONE);
                                show_Toast("操作成功，已全部确认！");
                                onRefresh(ptrl);
                            } else {
                                show_Toast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void msgThemeList() {
        showProgressDialog();
        // For example, themeType "3" gives msgThemeList + "3/list". Type "2" uses the alarm list
        // URL instead.
        String url = AppHttpConfig.msgThemeList+themeType+"/list";
        if("2".equals(themeType)){
            url = AppHttpConfig.alarmMsgList;
        }
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("current", current + "")
                .addParams("size", "" + 10)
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
                        // A failed next page is asked for again by the next pull-up.
                        if (current > 1) current--;
                        ptrl.refreshFinish(0);
                        ptrl.loadmoreFinish(0);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("MsgContentActivity",response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                                ptrl.refreshFinish(0);
                                ptrl.loadmoreFinish(0);
                                return;
                            } else if (jsonObject.getString("code").equals("200")) {
                                Gson gson = new Gson();
                                List<ThemeListBean> page = gson.fromJson(
                                        jsonObject.getJSONObject("data").getString("records"),
                                        new TypeToken<List<ThemeListBean>>() {
                                        }.getType());
                                // A non-empty page turns pull-up back on even if it is short. With
                                // 4 rows on page 1, one more pull asks for page 2, gets 0 rows,
                                // and turns pull-up off.
                                if(page.size() == 0){
                                    ptrl.setPullUpEnable(false);
                                }else{
                                    ptrl.setPullUpEnable(true);
                                }
                                // Pages are appended here; onRefresh has already cleared the list
                                // before a reload.
                                list.addAll(page);
                                adapter.setDatas(list);

                                if("1".equals(themeType)){
                                    read();
                                }else if(!Tools.getappUserIsCompany(activity)){
                                    // Scans all loaded rows and stops at the first row still
                                    // awaiting confirmation. The button is never hidden here, only
                                    // shown.
                                    for(ThemeListBean data:list){
                                        if(data.getDealStatus()==2&&data.getAlarmStatus()==0){
                                            tvR.setVisibility(View.VISIBLE);
                                            break;
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after a successful parse and also after a parse exception; onError
                        // and the error_description branch finish the pull themselves.
                        ptrl.refreshFinish(0);
                        ptrl.loadmoreFinish(0);
                    }
                });
    }

    /***
     * 列表加载完成后，将未读消息标记为已读并发送给服务器
     */
    public void read() {
        // Sends all unread rows in one form request. Index i counts only unread rows, so the
        // indices run without gaps: read statuses 1, 0, 0 give list[0] and list[1].
        PostFormBuilder post = OkHttpUtils.post()
                .url(AppHttpConfig.msgThemeRead)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()));
        int i=0;
        for(ThemeListBean bean:list){
            if(bean.getReadStatus()==0){
                // The local status changes before the server replies, so later calls skip these
                // rows whatever the outcome.
                bean.setReadStatus(1);
                post.addParams("list["+i+"].msgId", bean.getMsgId());
                post.addParams("list["+i+"].involve", bean.getInvolve() + "");
                i++;
            }
        }
        // No request is sent when nothing was unread.
        if(i!=0){
            post.build().execute(new StringCallback() {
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
                            Log.i("MsgContentActivity",response);
                            dismissProgressDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("error_description")) {
                                    show_Toast("error_description");
                                } else if (jsonObject.getString("code").equals("200")) {

                                }
                            } catch (Exception e) {
                            e.printStackTrace();
                             }
                        }
                    });
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The counter and list must be reset before msgThemeList runs, because it reads current
        // and appends to list.
        current = 1;
        list.clear();
        msgThemeList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raised before the request; onError lowers it again so the same page is asked for next
        // time.
        current++;
        msgThemeList();
    }
}
