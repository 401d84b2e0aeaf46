/*
 * Lists the inspection records for the extinguisher id passed in as feId, reloading them on every
 * resume and on pull-down. getCheckList posts feId, parses data into a NoteBean list and hands it
 * to the adapter, showing the empty-state layout when the list has no entries. Pull-up loading is
 * switched off, so onLoadMore has nothing to do.
 */
package com.gardalor.equipment.view.activity.main;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.myviewlib.pullableview.PullToRefreshLayout;
import com.alvatix.myviewlib.pullableview.PullableRecyclerView;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.NoteBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.adapter.NoteAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检记录界面
 */
public class NoteActivity extends AActivity implements PullToRefreshLayout.OnPullListener{

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;
    @BindView(R.id.rv)
    PullableRecyclerView rv;
    /**
     * Each successful load replaces this list rather than appending to it, and the adapter is
     * pointed at the new list each time.
     */
    List<NoteBean> noteList = new ArrayList<>();
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    /**
     * Unlike the detail screen, a missing feId extra is not replaced with an empty string here.
     */
    String feId = "";
    NoteAdapter adapter;

    @Override
    public int setlayout() {
        return R.layout.activity_note;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("巡检记录");
        llTitle.setBackgroundColor(getResources().getColor(R.color.title_backg));
        feId = getIntent().getStringExtra("feId");
        // Refresh is by pull-down only, and there is no paging.
        ptrl.setPullDownEnable(true);
        ptrl.setPullUpEnable(false);
        ptrl.setOnPullListener(this);
        adapter = new NoteAdapter(activity);
        adapter.setDatas(noteList);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCheckList();
    }
    /**
     * 获取巡检记录
     */
    private void getCheckList() {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.getCheckList)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("feId", feId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                // refreshFinish runs on every outcome, so a pull-down gesture never stays in its
                // refreshing state.
                ptrl.refreshFinish(0);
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
                    if (jsonObject.has("error_description")) {//token失效
                        show_Toast("error_description");
                        dismissProgressDialog();
                        ptrl.refreshFinish(0);
                        return;
                    } else {
                        String code = jsonObject.getString("code");
                        // Any code other than "200" leaves the list and the empty-state view as
                        // they were and shows no message.
                        if (code.equals("200")) {
                            Gson gson = new Gson();
                            //泛型
                            Type type = new TypeToken<List<NoteBean>>() {
                            }.getType();
                            //通过gson转化
                            noteList = gson.fromJson(jsonObject.getString("data"), type);
                            adapter.setDatas(noteList);
                            // rlNull is visible only when the parsed list has zero entries.
                            if(noteList.size() == 0 ){
                                rlNull.setVisibility(View.VISIBLE);
                            }else{
                                rlNull.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
                ptrl.refreshFinish(0);
            }
        });
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Sends the same request as onResume, so a pull-down reloads the full list.
        getCheckList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
