/*
 * Shows a full-screen popup for clearing an alarm: the user picks one of three alarm kinds,
 * toggles reason tags for that kind, adds remarks and confirms. On creation it posts alarmId to
 * the reason-list endpoint; the response fills baseId, sensorType and the AlarmReasonBean list,
 * which setAlarmReasonItem renders as toggle tags filtered by alarmType. Confirming joins the
 * selected reason codes, and closeAlarm posts them with the other fields to the clear-alarm
 * endpoint; the popup is dismissed at once. The callback runs only when that request reports code
 * 200, and selection flags live on the beans, so switching kinds and back keeps earlier choices.
 */
package com.gardalor.equipment.view.myview;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.AlarmReasonBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择消警意见的对话框
 */
public class PopupClearAlarmOp extends PopupWindow {
    /**
     * May be null; closeAlarm checks it before calling.
     */
    IPopupCallBack callBack;
    EditText et_remarks;
    FlowLayout fl_color;
    TextView tv_reasonTitle;
    /**
     * Comma-joined codes of the selected reasons, rebuilt from list on each confirm tap.
     */
    String reasonType = "";
    /**
     * Current alarm kind, 1, 2 or 3, starting at 1. It filters both the reasons shown and the
     * reasons submitted.
     */
    int alarmType = 1;
    /**
     * Empty until the reason-list response replaces it, so no tags appear before then.
     */
    List<AlarmReasonBean> list = new ArrayList<>();
    /**
     * Hosts the progress dialog and supplies the inflater and resources for the tag views.
     */
    BaseActivity activity;
    /**
     * baseId and sensorType stay empty until the reason list response provides them; closeAlarm
     * sends whatever they hold.
     */
    String alarmId, baseId = "", sensorType = "";

    /**
     * viewP only anchors showAtLocation. init ends by calling alarmReasonList, so the network
     * request starts during construction.
     */
    public PopupClearAlarmOp(BaseActivity activity, View viewP, String alarmId, IPopupCallBack callBack) {
        this.activity = activity;
        this.alarmId = alarmId;
        this.callBack = callBack;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_clear_alarm_opinion, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.myPopupWindow);
        showAtLocation(viewP, Gravity.CENTER, 0, 0);

        init(view);
    }


    private void init(View view) {
        TextView tv_realAlarm = view.findViewById(R.id.tv_realAlarm);
        TextView tv_missAlarm = view.findViewById(R.id.tv_missAlarm);
        TextView tv_testAlarm = view.findViewById(R.id.tv_testAlarm);
        tv_reasonTitle = view.findViewById(R.id.tv_reasonTitle);
        // The three kind buttons act as radio buttons: each sets alarmType, paints itself blue and
        // the other two grey, then re-renders the tags for the new kind.
        tv_realAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmType = 1;
                tv_realAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_blue));
                tv_missAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                tv_testAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                setAlarmReasonItem();
            }
        });
        tv_missAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmType = 2;
                tv_realAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                tv_missAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_blue));
                tv_testAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                setAlarmReasonItem();
            }
        });
        tv_testAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmType = 3;
                tv_realAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                tv_missAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                tv_testAlarm.setBackground(activity.getResources().getDrawable(R.drawable.status_blue));
                setAlarmReasonItem();
            }
        });
        et_remarks = view.findViewById(R.id.et_remarks);
        fl_color = view.findViewById(R.id.fl_color);

        //注册消警
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so a second tap, after the missing-reason toast, does not append to
                // the previous attempt.
                reasonType = "";
                for (AlarmReasonBean reason :
                        list) {
                    // Only selected reasons of the current kind count; selections made under
                    // another kind stay on the beans but are skipped.
                    if (reason.isSelect() && reason.getAlarmType() == alarmType) {
                        reasonType += "," + reason.getReasonType();
                    }
                }
                // Kind 3 may be submitted with no reason. Kinds 1 and 2 need at least one;
                // otherwise a toast appears and the popup stays open.
                if (reasonType.length() == 0 && alarmType != 3) {
                    Tools.showToast(activity, "\u8bf7\u9009\u62e9\u539f\u56e0\u7c7b\u578b\uff01");
                } else {
                    // Drops the leading comma. For example, selected codes 4 and 7 build ",4,7",
                    // which becomes "4,7"; with nothing selected (kind 3 only), substring(0)
                    // leaves "".
                    reasonType = reasonType.substring(reasonType.length() > 0 ? 1 : 0);
                    // closeAlarm reads et_remarks and the fields while it builds the request,
                    // before dismiss runs; its response is handled through activity and callBack
                    // only.
                    closeAlarm();
                    dismiss();
                }
            }
        });
        //注册取消事件
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Called last so fl_color and tv_reasonTitle are already bound when the response calls
        // setAlarmReasonItem.
        alarmReasonList();
    }

    /**
     * Rebuilds the tag area from scratch for the current alarmType. Each matching bean gets an
     * item_alarm_reson view, blue if selected and grey otherwise, and tapping it flips the bean's
     * flag and colour. If no bean matches, the reason title is hidden, so an empty list hides it
     * for every kind.
     */
    private void setAlarmReasonItem() {
        fl_color.removeAllViews();
        boolean hasReason = false;
        for (AlarmReasonBean reason : list) {
            if (reason.getAlarmType() == alarmType) {
                hasReason = true;
                View view = activity.getLayoutInflater().inflate(R.layout.item_alarm_reson, null);
                final TextView tv_text = view.findViewById(R.id.tv_text);
                tv_text.setText(reason.getReasonLabel());
                if (reason.isSelect()) {
                    tv_text.setBackground(activity.getResources().getDrawable(R.drawable.status_blue));
                } else {
                    tv_text.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                }
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reason.isSelect()) {
                            reason.setSelect(false);
                            v.setBackground(activity.getResources().getDrawable(R.drawable.status_grey));
                        } else {
                            reason.setSelect(true);
                            v.setBackground(activity.getResources().getDrawable(R.drawable.status_blue));
                        }
                    }
                });
                fl_color.addView(view);
            }
        }
        if (!hasReason) {
            tv_reasonTitle.setVisibility(View.GONE);
        } else {
            tv_reasonTitle.setVisibility(View.VISIBLE);
        }

    }

    //获取原因类型
    public void alarmReasonList() {
        // Posts alarmId with the Authorization header from Tools.getAuthor.
        Log.i("MainF", "" + alarmId);
        String url = AppHttpConfig.alarmReasonList;
        // Both callbacks below dismiss this progress dialog before doing anything else.
        activity.showProgressDialog();
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("alarmId", alarmId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.dismissProgressDialog();
                        e.printStackTrace();
                        // A 401 in the exception text gets a different toast from other failures.
                        if (e.toString().contains("401")) {
                            Tools.showToast(activity, "error_description");
                        } else {
                            Tools.showToast(activity, "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("MainF", response);
                        activity.dismissProgressDialog();
                        // A missing code key, or a data value that is not an object, throws
                        // JSONException; it is only printed, so no toast appears.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response carrying error_description takes priority over its code.
                            if (jsonObject.has("error_description")) {
                                Tools.showToast(activity, "error_description");
                            } else if (jsonObject.getString("code").equals("200")) {
                                Gson gson = new Gson();
                                JSONObject data = jsonObject.getJSONObject("data");
                                // baseId and sensorType change only when present; otherwise they
                                // keep their previous values.
                                if (data.has("baseId")) {
                                    baseId = data.getString("baseId");
                                }
                                if (data.has("sensorType")) {
                                    sensorType = data.getString("sensorType");
                                }
                                // reasons is parsed from its string form, and the new list
                                // replaces the old one along with its selection flags.
                                list = gson.fromJson(data.getString("reasons"), new TypeToken<List<AlarmReasonBean>>() {
                                }.getType());
                                setAlarmReasonItem();
                            } else {
                                // For a non-200 code, data is shown as the message if present;
                                // otherwise a fixed failure toast appears.
                                if (jsonObject.has("data")) {
                                    Tools.showToast(activity, jsonObject.getString("data"));
                                } else {
                                    Tools.showToast(activity, "\u83b7\u53d6\u7c7b\u578b\u5931\u8d25");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //消警
    public void closeAlarm() {
        // Sends baseId and sensorType from the reason-list response as alarmResult fields, with
        // alarmType as a decimal string, the remarks text and the joined reasonType.
        Log.i("MainF", "" + alarmId);
        String url = AppHttpConfig.clearAlarm;
        activity.showProgressDialog();
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .addParams("alarmId", alarmId)
                .addParams("alarmResult.baseId", baseId)
                .addParams("alarmResult.sensorType", sensorType)
                .addParams("alarmResult.alarmType", alarmType + "")
                .addParams("alarmResult.reasonContent", et_remarks.getText().toString())
                .addParams("alarmResult.reasonType", reasonType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.dismissProgressDialog();
                        e.printStackTrace();
                        if (e.toString().contains("401")) {
                            Tools.showToast(activity, "error_description");
                        } else {
                            Tools.showToast(activity, "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("MainF", response);
                        activity.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Handled the same way as the reason-list response: error_description
                            // first, then code, and a JSONException is only printed.
                            if (jsonObject.has("error_description")) {
                                Tools.showToast(activity, "error_description");
                            } else if (jsonObject.getString("code").equals("200")) {
                                // Success requires code to equal the string "200"; only then does
                                // the caller's callback run.
                                Tools.showToast(activity, "\u6d88\u8b66\u6210\u529f");
                                if (callBack != null) {
                                    callBack.popupCallBack();
                                }
                            } else {
                                if (jsonObject.has("data")) {
                                    Tools.showToast(activity, jsonObject.getString("data"));
                                } else {
                                    Tools.showToast(activity, "\u6d88\u8b66\u5931\u8d25");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
