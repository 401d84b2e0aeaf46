/*
 * Lists the sensors reported for one gateway and hands the chosen one to the binding screen. init
 * attaches a click listener and adapter, then sensorlist() posts the gateway id and fills the
 * adapter from the parsed "data" array. A tap opens SaoDeviceActivity with the sensor's serial
 * number and the gateway id, and closes this list.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.adapter.SensorPopupAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sensors a gateway ("deviceId") reports; picking one opens its binding with the sensor's
 * serial number (SaoDeviceActivity, seacher 1).
 */
public class SeacherActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Gateway id from the "deviceId" extra; sent as equipmentId in the request and passed on again
     * as equipmentId on a pick.
     */
    String deviceId = "";
    SensorPopupAdapter adapter;

    @Override
    public int setlayout() {
        return R.layout.activity_seacher;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("搜索传感器");
        deviceId = getIntent().getStringExtra("deviceId");
        adapter = new SensorPopupAdapter(activity);
        // The adapter passes each row's item as data, cast back to SensorBean to read its serial
        // number.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent(activity, SaoDeviceActivity.class);
                intent.putExtra("seacher", 1);
                intent.putExtra("devicesn", ((SensorBean) data).getSn());
                intent.putExtra("equipmentId", deviceId);
                intent.putExtra("leixing", "cgq");
                startActivity(intent);
                // Closing the list means going back from the binding screen skips this screen.
                finish();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // Loaded once, when the screen opens; nothing reloads it later.
        sensorlist();
    }

    private void sensorlist() {
        showProgressDialog();
        OkHttpUtils.post().url(AppHttpConfig.sensorlist)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("equipmentId", deviceId)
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
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                    } else if (jsonObject.getString("code").equals("200")) {
                        // "data" is parsed from its string form with a TypeToken so Gson builds
                        // SensorBean objects rather than generic maps.
                        List<SensorBean> list = new Gson().fromJson(jsonObject.getString("data"),
                                new TypeToken<List<SensorBean>>() {
                                }.getType());
                        // An empty list is still set, clearing any old rows, before the toast says
                        // none were found.
                        adapter.setDatas(list);
                        if (list.size() == 0) {
                            show_Toast("未搜索到传感器");
                        }
                    } else {
                        show_Toast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already closed and the list
                    // keeps its previous rows.
                    e.printStackTrace();
                }
            }
        });
    }
}
