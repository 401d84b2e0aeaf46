/*
 * Shows the on/off state of five monitored lines for one device. init reads serialNo and
 * sensorType from the launching intent and then calls getSwitchStates, which sends a GET carrying
 * the Authorization header and those two values as query parameters. The response callback first
 * relabels the five rows according to sensorType. It then paints each row's state cell from the
 * matching integer in the response's data object. A progress dialog covers the request and is
 * dismissed at the start of both callbacks, and a non-200 code closes the screen.
 */
package com.gardalor.equipment.view.activity.main;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ElLineOpActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * tv_line with tv_op form the fifth row, filled from lineFive; tv_line1 to tv_line4 with
     * tv_op1 to tv_op4 are rows one to four.
     */
    @BindView(R.id.tv_line)
    TextView tv_line;
    @BindView(R.id.tv_line1)
    TextView tv_line1;
    @BindView(R.id.tv_line2)
    TextView tv_line2;
    @BindView(R.id.tv_line3)
    TextView tv_line3;
    @BindView(R.id.tv_line4)
    TextView tv_line4;
    @BindView(R.id.tv_op)
    TextView tv_op;
    @BindView(R.id.tv_op1)
    TextView tv_op1;
    @BindView(R.id.tv_op2)
    TextView tv_op2;
    @BindView(R.id.tv_op3)
    TextView tv_op3;
    @BindView(R.id.tv_op4)
    TextView tv_op4;

    /**
     * Both start empty and are replaced in init by the intent extras of the same names;
     * getSwitchStates sends them unchanged as query parameters.
     */
    String serialNo = "";
    String sensorType = "";

    @Override
    public int setlayout() {
        return R.layout.activity_el_line_op;
    }

    @Override
    public void init() {
        tvTitle.setText("监测开关");
        setViewTitleC();
        llTitle.setBackgroundResource(R.color.title_backg);
        // The extras must be read before getSwitchStates runs, because the request takes its
        // parameters from these fields.
        serialNo = getIntent().getStringExtra("serialNo");
        sensorType = getIntent().getStringExtra("sensorType");
        getSwitchStates();

    }

    /**
     * The request is asynchronous and the views are written only in the callbacks, so until a
     * reply arrives the rows show whatever text the layout gives them.
     */
    private void getSwitchStates() {
        showProgressDialog();
        OkHttpUtils.get()
                .url(AppHttpConfig.getSwitch)
                .addHeader("Authorization", Tools.getAuthor(getApplicationContext()))
                .addParams("serialNo", serialNo)
                .addParams("sensorType",sensorType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        // The message is chosen by searching the exception's text, so any failure
                        // whose string contains 401 gets the first toast and every other failure
                        // gets the busy message.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes even when parsing
                        // throws.
                        dismissProgressDialog();
                        Log.i("SensorActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An "error_description" key wins over "code". A body without "code"
                            // throws JSONException, which gets the busy message, and the rows keep
                            // their layout text.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else if (jsonObject.getString("code").equals("200")) {

                                // If data is missing or is not an object, the JSONException skips
                                // all relabelling and shows the busy message.
                                JSONObject data=jsonObject.getJSONObject("data");
                                // Labels swap with sensorType. "3" marks rows one to four as
                                // temperature and the fifth as leakage current; any other value,
                                // e.g. "5", marks rows one to four as leakage current and the
                                // fifth as temperature. The constant-first equals lets a null
                                // sensorType take the else branch without throwing.
                                if ("3".equals(sensorType)){
                                    tv_line1.setText("线路1温度监测");
                                    tv_line2.setText("线路2温度监测");
                                    tv_line3.setText("线路3温度监测");
                                    tv_line4.setText("线路4温度监测");
                                    tv_line.setText("漏电流监测");
                                }else {
                                    tv_line1.setText("线路1漏电流监测");
                                    tv_line2.setText("线路2漏电流监测");
                                    tv_line3.setText("线路3漏电流监测");
                                    tv_line4.setText("线路4漏电流监测");
                                    tv_line.setText("温度监测");
                                }

                                // Only the integer 1 counts as on. Any other value, e.g. 0 or 2,
                                // shows 关 on red. A missing or non-numeric key throws, leaves the
                                // later rows unset and gets the busy message.
                                if (data.getInt("lineOne") == 1) {
                                    tv_op1.setText("开");
                                    tv_op1.setBackgroundResource(R.drawable.status_blue);
                                } else {
                                    tv_op1.setText("关");
                                    tv_op1.setBackgroundResource(R.drawable.status_red1);
                                }

                                if (data.getInt("lineTwo") == 1) {
                                    tv_op2.setText("开");
                                    tv_op2.setBackgroundResource(R.drawable.status_blue);
                                } else {
                                    tv_op2.setText("关");
                                    tv_op2.setBackgroundResource(R.drawable.status_red1);
                                }

                                if (data.getInt("lineThree") == 1) {
                                    tv_op3.setText("开");
                                    tv_op3.setBackgroundResource(R.drawable.status_blue);
                                } else {
                                    tv_op3.setText("关");
                                    tv_op3.setBackgroundResource(R.drawable.status_red1);
                                }

                                if (data.getInt("lineFour") == 1) {
                                    tv_op4.setText("开");
                                    tv_op4.setBackgroundResource(R.drawable.status_blue);
                                } else {
                                    tv_op4.setText("关");
                                    tv_op4.setBackgroundResource(R.drawable.status_red1);
                                }

                                // lineFive drives the fifth row, tv_op, under the same rule that
                                // only 1 means on.
                                if (data.getInt("lineFive") == 1) {
                                    tv_op.setText("开");
                                    tv_op.setBackgroundResource(R.drawable.status_blue);
                                } else {
                                    tv_op.setText("关");
                                    tv_op.setBackgroundResource(R.drawable.status_red1);
                                }

                            } else {
                                // Any code other than "200" shows the server's message and closes
                                // the screen. If message is absent, getString throws, the catch
                                // shows the busy message instead, and the activity stays open.
                                show_Toast(jsonObject.getString("message"));
                                finish();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                    }
                });
    }
}
