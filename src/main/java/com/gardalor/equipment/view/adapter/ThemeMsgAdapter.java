/*
 * Binds a mixed message list in which each ThemeListBean is either an alarm (its alarm content is
 * non-null) or a system message, and lets the user act on pending alarms from the row. onBind
 * picks a branch for each item and resets every view that branch toggles, because holders are
 * recycled. Clearing an alarm goes through PopupClearAlarmOp, which reports back through
 * popupCallBack using the row saved in currentBtn and currentData. Confirming posts directly
 * through confirmAlarm. Both paths update the bean as well as hiding the buttons, so a later
 * rebind of the same item keeps the buttons hidden.
 */
package com.gardalor.equipment.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.text.ThemeListBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.myview.IPopupCallBack;
import com.gardalor.equipment.view.myview.PopupClearAlarmOp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own IPopupCallBack so the clear-alarm popup can report success back to this adapter.
 */
public class ThemeMsgAdapter extends BaseRecyclerAdapter<ThemeListBean, ThemeMsgAdapter.HomeView>
                        implements IPopupCallBack {

    /**
     * Kept as AActivity rather than a plain context because binding needs its layout inflater,
     * setlayout() and the progress dialog methods.
     */
    AActivity activity;
    LayoutInflater inflater;
    /**
     * currentBtn and currentData remember the row whose clear button was tapped last.
     * popupCallBack reads them, so they must be set before the popup is created.
     */
    View currentBtn;
    ThemeListBean currentData;

    public ThemeMsgAdapter(AActivity activity) {
        super(activity);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(inflater.inflate(R.layout.item_theme_msg, parent, false));
    }

    @Override
    public void onBind(final HomeView viewHolder, int realPosition, final ThemeListBean data) {
        // A non-null alarm content marks the item as an alarm. Otherwise the else branch treats it
        // as a system message and shows a title and content instead.
        if (data.getAlarmContent() != null) {
            // A missing or empty date sets an empty string, so a recycled row does not keep an
            // older time.
            if (data.getAlarmDate() != null && data.getAlarmDate().length() > 0) {
                viewHolder.tv_time.setText(Tools.getStandardDate(data.getAlarmDate()));
            } else {
                viewHolder.tv_time.setText("");
            }

            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.tv_content.setText(data.getAlarmContent());
            // Types 1, 2 and 3 each get their own icon. Any other value, such as 0, falls back to
            // the generic alarm icon.
            switch (data.getAlarmType()) {
                case 1:
                    viewHolder.iv_alarm.setImageResource(R.mipmap.zhenshi);
                    break;
                case 2:
                    viewHolder.iv_alarm.setImageResource(R.mipmap.yujing);
                    break;
                case 3:
                    viewHolder.iv_alarm.setImageResource(R.mipmap.ceshi);
                    break;
                default:
                    viewHolder.iv_alarm.setImageResource(R.mipmap.icon_alarm_msg);
                    break;
            }
            // Reason types arrive as one comma-separated string. For example, "a,b" yields two
            // chips in the flow layout.
            if(data.getReasonType().length()>0){
                viewHolder.fl_reason.setVisibility(View.VISIBLE);
                viewHolder.tv_reasonTitle.setVisibility(View.VISIBLE);
                // Clearing first stops chips from an earlier binding of this recycled holder from
                // piling up.
                viewHolder.fl_reason.removeAllViews();
                String[] reasons=data.getReasonType().split(",");
                for(String reason : reasons) {
                    View view = activity.getLayoutInflater()
                            .inflate(R.layout.item_alarm_reson, null);
                    TextView tv_text = view.findViewById(R.id.tv_text);
                    tv_text.setText(reason);
                    tv_text.setBackground(activity.getResources()
                            .getDrawable(R.drawable.status_blue));
                    viewHolder.fl_reason.addView(view);
                }
            }else {
                viewHolder.fl_reason.setVisibility(View.GONE);
                viewHolder.tv_reasonTitle.setVisibility(View.GONE);
            }
            // Deal status 1 offers the clear action. Status 2 with alarm status 0 offers
            // confirmation, but only to non-company users. Every other combination hides the
            // button row.
            if (data.getDealStatus() == 1) {
                viewHolder.ll_btn.setVisibility(View.VISIBLE);
                viewHolder.btn_clear.setText("消警");
                viewHolder.btn_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These are saved before the popup is built so popupCallBack can find this
                        // row. A later tap on another row overwrites them.
                        currentBtn = viewHolder.ll_btn;
                        currentData = data;
                        // The popup gets the alarm id and this adapter as its callback. Its effect
                        // on the list comes only through popupCallBack.
                        new PopupClearAlarmOp(activity, inflater.inflate(activity.setlayout(), null), data.getAlarmId(), ThemeMsgAdapter.this);
                    }
                });
                viewHolder.btn_misreport.setVisibility(View.GONE);
            } else {
                if (data.getDealStatus() == 2 && data.getAlarmStatus() == 0 && !Tools.getappUserIsCompany(context)) {
                    viewHolder.ll_btn.setVisibility(View.VISIBLE);
                    viewHolder.btn_misreport.setVisibility(View.GONE);
                    viewHolder.btn_clear.setText("确认");
                    viewHolder.btn_clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the button row so confirmAlarm can hide it once the server
                            // accepts the confirmation.
                            confirmAlarm(data, viewHolder.ll_btn);
                        }
                    });
                } else {
                    viewHolder.ll_btn.setVisibility(View.GONE);
                }
            }
        } else {
            // System messages use the creation date instead of the alarm date, with the same empty
            // fallback.
            if (data.getCreateDate() != null && data.getCreateDate().length() > 0) {
                viewHolder.tv_time.setText(Tools.getStandardDate(data.getCreateDate()));
            } else {
                viewHolder.tv_time.setText("");
            }
            viewHolder.tv_title.setText(data.getTitle());
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            // Message type 2 shows the 点此查看 prompt in blue instead of the content. Other types
            // show the content in the normal text color.
            if (data.getMsgType() == 2) {
                viewHolder.tv_content.setText("点此查看");
                viewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.blue1));
            } else {
                viewHolder.tv_content.setText(data.getContent());
                viewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.tv_6));
            }
            viewHolder.iv_alarm.setImageResource(R.mipmap.icon_sys_msg);
            // The alarm-only views are hidden here because this holder may earlier have shown an
            // alarm.
            viewHolder.ll_btn.setVisibility(View.GONE);
            viewHolder.fl_reason.setVisibility(View.GONE);
            viewHolder.tv_reasonTitle.setVisibility(View.GONE);
        }

    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Runs after the popup clears the alarm. Setting deal status 2 and alarm status 2 makes a
     * rebind match neither button case in onBind (status 1, or status 2 with alarm status 0), so
     * the row stays without buttons.
     */
    @Override
    public void popupCallBack() {
        currentData.setDealStatus(2);
        currentData.setAlarmStatus(2);
        currentBtn.setVisibility(View.GONE);
    }

    /**
     * Looks up the row's child views once per holder so onBind does not search the layout again.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time, tv_content,tv_reasonTitle;
        ImageView iv_alarm;
        LinearLayout ll_btn;
        Button btn_clear, btn_misreport;
        FlowLayout fl_reason;

        public HomeView(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_alarm = itemView.findViewById(R.id.iv_alarm);
            btn_clear = itemView.findViewById(R.id.btn_clear);
            btn_misreport = itemView.findViewById(R.id.btn_misreport);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            tv_reasonTitle = itemView.findViewById(R.id.tv_reasonTitle);
            fl_reason = itemView.findViewById(R.id.fl_reason);
        }
    }

    /**
     * Stops the alarm sound and posts the confirmation for one alarm. On success it marks the bean
     * and hides btnView.
     */
    public void confirmAlarm(final ThemeListBean data, final View btnView) {

        Tools.stopAlarmMusic(activity);
        Log.i("MainF", "confirmAlarm " + data.getAlarmId());
        // For example, alarm id 42 gives confirmAlarmMsg followed by "42/confirm".
        String url = AppHttpConfig.confirmAlarmMsg + data.getAlarmId() + "/confirm";
        // Both callbacks dismiss this dialog before anything else, so it closes whatever the
        // outcome.
        activity.showProgressDialog();
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", Tools.getAuthor(activity))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                activity.dismissProgressDialog();
                e.printStackTrace();
                // Errors whose text mentions 401 get a different toast from other failures.
                if (e.toString().contains("401"))
                    Tools.showToast(activity, "error_description");
                else
                    Tools.showToast(activity, "服务器繁忙，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("MainF", response);
                activity.dismissProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // A body with error_description is treated as a failure before the code field
                    // is read.
                    if (jsonObject.has("error_description")) {
                        Tools.showToast(activity, "error_description");
                    } else {
                        // Success is the string "200". Setting alarm status 1 makes a rebind skip
                        // the confirm case, which needs status 0.
                        if (jsonObject.getString("code").equals("200")) {
                            Tools.showToast(activity, "确认成功");
                            data.setAlarmStatus(1);
                            btnView.setVisibility(View.GONE);
                        } else {
                            // For other codes, the server's data field is shown if present, else a
                            // generic failure toast.
                            if (jsonObject.has("data")) {
                                Tools.showToast(activity, jsonObject.getString("data"));
                            } else {
                                Tools.showToast(activity, "确认失败");
                            }
                        }
                    }

                } catch (JSONException e) {
                    // An unparseable body is only logged: no toast is shown and the row is left
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
