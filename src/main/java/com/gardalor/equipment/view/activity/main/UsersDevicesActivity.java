/*
 * Shows one customer and the sensors tied to a scanned serial number, and lets the user bind all
 * of those sensors at once. init wires up the list, the bind button and the remarks row. Each time
 * the screen resumes, onResume calls list(), which posts the serial number and fills usersBean and
 * dataList from the reply. dataList is the same list the adapter holds, so it is refilled in
 * place, and usersBean supplies the customerId sent by the bind and remarks actions.
 * Pull-to-refresh is switched off and its callbacks are empty, but refreshFinish is still called
 * after replies.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.gardalor.equipment.bean.UsersBean;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.mine.TeamRemarksActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.adapter.UsersDevicesAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 客户信息及设备列表
 */
public class UsersDevicesActivity extends AActivity implements PullToRefreshLayout.OnPullListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rv)
    PullableRecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_bind)
    TextView tv_bind;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.rl_list)
    RelativeLayout rl_list;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.ll_remarks)
    LinearLayout ll_remarks;

    /**
     * Created in init and given dataList, which list() later clears and refills in place.
     */
    UsersDevicesAdapter adapter;

    @Override
    public int setlayout() {
        return R.layout.activity_users_devices;
    }

    /**
     * Serial number from the launching intent; list() sends it as serialNo.
     */
    String sn = "";

    @Override
    public void init() {
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));

        tvTitle.setText("客户信息");
        sn = getIntent().getStringExtra("sn");
        // Both pull directions are switched off, so the sensor list changes only through list() on
        // resume.
        ptrl.setPullDownEnable(false);
        ptrl.setPullUpEnable(false);
        ptrl.setOnPullListener(this);
        adapter = new UsersDevicesAdapter(activity);
        adapter.setDatas(dataList);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {

                // Items come from dataList, so each data object is a SensorBean.
                SensorBean sensorBean = (SensorBean) data;

                Intent intent = new Intent(activity, NBSensorActivity.class);
                // Prefixing "" turns each value into a String extra before it is passed to
                // NBSensorActivity.
                intent.putExtra("baseId", "" + sensorBean.getBaseId());
                intent.putExtra("sensorType", "" + sensorBean.getSensorType());
                startActivity(intent);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        rv.setItemAnimator(new DefaultItemAnimator());

        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAllSensor();
            }
        });

        ll_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,TeamRemarksActivity.class);
                // Reads usersBean, which list() sets only when its reply contains a customer;
                // list() makes this row visible only in that case and when assessmentFlag is 1.
                intent.putExtra("customerId",usersBean.getId()+"");
                startActivity(intent);
            }
        });
    }

    /**
     * Set by list() when a reply has a customer; a later reply without one leaves the previous
     * value in place.
     */
    UsersBean usersBean;
    /**
     * Shared with the adapter; list() clears it before adding the newest sensors, so repeated
     * loads do not pile up entries.
     */
    List<SensorBean> dataList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // access_token comes from AActivity; when it is the text "null", no request is made.
        // Reloading on every resume picks up changes made in screens opened from here.
        if (!access_token.equals("null")) {
            list();
        }
    }

    /**
     * 根据scan二维码获取用户信息及设备信息
     */
    private void list() {
        // Every exit below dismisses this dialog: the error callback, the early return for
        // error_description, and the end of onResponse.
        showProgressDialog();

        OkHttpUtils.post().url(AppHttpConfig.getCustomerInfo)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("serialNo", sn)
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
                Log.i("UsersDevicesActivity", response);
                try {
                    System.out.println(">>>>>>>>" + response);

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                        dismissProgressDialog();
                        return;
                    }
                    // code is read as an int, so a reply without a numeric code throws into the
                    // catch below and skips refreshFinish.
                    int code = jsonObject.getInt("code");
                    Gson gson = new Gson();
                    switch (code) {
                        case 200://获取成功


                            if (jsonObject.getJSONObject("data").has("customer")){
                                usersBean = gson.fromJson(jsonObject.getJSONObject("data").getString("customer"), UsersBean.class);
                                tv_name.setText(usersBean.getName());
                                tv_phone.setText(usersBean.getMobile());
                                tv_address.setText(usersBean.getAddress());

                                // The remarks row shows only when assessmentFlag is present and
                                // equals 1; a missing flag or a value such as 0 hides it.
                                if (jsonObject.getJSONObject("data").has("assessmentFlag")&&
                                        jsonObject.getJSONObject("data").getInt("assessmentFlag")==1){
                                    ll_remarks.setVisibility(View.VISIBLE);
                                }else {
                                    ll_remarks.setVisibility(View.GONE);
                                }

                            }else {
                                // Without a customer, only the name line changes; phone and
                                // address keep their earlier text, and usersBean keeps any earlier
                                // customer.
                                tv_name.setText("该二维码还未绑定客户");
                            }

                            if (jsonObject.getJSONObject("data").has("sensors")) {
                                // The TypeToken carries the List<SensorBean> element type, which
                                // Gson needs to build SensorBean objects.
                                Type listType = new TypeToken<List<SensorBean>>() {
                                }.getType();
                                List<SensorBean> sensorBeanList = gson.fromJson(jsonObject.getJSONObject("data").getString("sensors"), listType);


                                dataList.clear();

                                // The count comes from the parsed list, so three sensors give a
                                // heading ending in "(3)".
                                tv_count.setText("设备列表 (" + sensorBeanList.size() + ")");
                                dataList.addAll(sensorBeanList);
                                adapter.setDatas(dataList);


                                // An empty sensor list shows the empty view and hides the bind
                                // button. Otherwise the button shows only when a customer is
                                // loaded, because bindAllSensor sends that customer's id.
                                if (dataList.size() == 0) {
                                    ll_null.setVisibility(View.VISIBLE);
                                    tv_bind.setVisibility(View.GONE);
                                } else {
                                    tv_bind.setVisibility(usersBean == null ? View.GONE : View.VISIBLE);
                                    ll_null.setVisibility(View.GONE);
                                }
                            } else {
                                // A reply without a sensors key is treated like an empty list, but
                                // dataList and the count keep their earlier contents.
                                ll_null.setVisibility(View.VISIBLE);
                                tv_bind.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            // Any code other than 200 shows the server's message and leaves the
                            // screen as it was.
                            Tools.showToast(activity, jsonObject.getString("message"));
                            break;
                    }
                    // Reached after both the success branch and the other-code branch; an
                    // exception above skips it.
                    ptrl.refreshFinish(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * 绑定用户下所有设备
     */
    private void bindAllSensor() {
        // As in list(), this dialog is dismissed on the error callback, the error_description
        // return and the end of onResponse.
        showProgressDialog();

        // Sends usersBean's id, so bind-all needs a loaded customer. tv_bind is visible only after
        // a load that returned a customer and at least one sensor.
        OkHttpUtils.post().url(AppHttpConfig.bindUsersSensor)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("customerId", usersBean.getId())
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
                Log.i("UsersDevicesActivity", response);
                try {
                    System.out.println(">>>>>>>>" + response);

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("error_description")) {
                        show_Toast("error_description");
                        dismissProgressDialog();
                        return;
                    }
                    int code = jsonObject.getInt("code");
                    // A successful bind only shows a toast; the list is not reloaded here, so the
                    // sensors refresh on the next onResume.
                    switch (code) {
                        case 200://绑定成功
                            show_Toast("绑定成功！");
                            break;
                        default:
                            Tools.showToast(activity, jsonObject.getString("message"));
                            break;
                    }
                    ptrl.refreshFinish(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Does nothing; init disables both pull directions.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
