/*
 * Shows the message tab's two summary rows, one for theme type 1 and one for every other type,
 * each with an unread badge and a preview of the latest message. configViews and onHiddenChanged
 * both call list(). list() posts to the message-theme endpoint with the stored authorization
 * header. On a 200 reply it parses the data array into the list field, and initUi writes it into
 * the views bound by MsgFragment_ViewBinding. Tapping either row opens MsgContentActivity with the
 * matching themeType extra. The bound views must exist before list() runs, because it hides and
 * clears them right after sending the request.
 */
package com.gardalor.equipment.view.fragment.msg;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.text.ThemeBean;
import com.gardalor.equipment.config.AppHttpConfig;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.BaseFragment;
import com.gardalor.equipment.view.activity.msg.MsgContentActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.ll_alarm_msg)
    LinearLayout ll_alarm_msg;
    @BindView(R.id.tv_msg2)
    TextView tv_msg2;
    @BindView(R.id.tv_time2)
    TextView tv_time2;
    @BindView(R.id.tv_count2)
    TextView tv_count2;
    @BindView(R.id.ll_msg2)
    LinearLayout ll_msg2;
    @BindView(R.id.ll_sys_msg)
    LinearLayout ll_sys_msg;
    /**
     * Theme summaries from the last successful reply; replaced on each 200 response and read only
     * by initUi.
     */
    List<ThemeBean> list;

    @Override
    protected void findViews() {

    }

    @Override
    protected void configViews() {
        ((MainActivity) getActivity()).change_title(true);
        // The first load runs without the access_token check that onHiddenChanged applies.
        list();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainActivity) getActivity()).change_title(true);
            // The literal string "null" is what the side dialog's logout saves for access_token,
            // so a logged-out user sends no request when the tab is shown again.
            if (!access_token.equals("null")) {
                list();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }


    @OnClick({
            R.id.ll_sys_msg,
            R.id.ll_alarm_msg
    })
    public void onClick(View view) {
        Intent intent;
        // Only the two bound row ids reach here, and any other id does nothing. The extra is the
        // string "1" or "2", while initUi compares the parsed themeType as an int.
        switch (view.getId()) {
            case R.id.ll_sys_msg:
                // 消息
                intent = new Intent(getActivity(), MsgContentActivity.class);
                intent.putExtra("themeType", "1");
                startActivity(intent);
                break;
            case R.id.ll_alarm_msg:
                // 告警
                intent = new Intent(getActivity(), MsgContentActivity.class);
                intent.putExtra("themeType", "2");
                startActivity(intent);
                break;
        }
    }


    /**
     * 消息主题类型列表查询
     */
    private void list() {
        showProgressDialog();
        OkHttpUtils
                .post()
                .url(AppHttpConfig.msgTheme)
                .addHeader("Authorization", Tools.getAuthor(getContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The status is found by searching the exception's text, so a 401 shows a
                        // different toast from any other failure.
                        if (e.toString().contains("401")) {
                            show_Toast("error_description");
                        } else {
                            show_Toast("服务器繁忙，请稍后再试！");
                        }
                        // Runs after both error branches, so the progress dialog opened by list()
                        // is closed on failure too.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("MsgFragment", response);
                        try {
                            System.out.println(">>>>>>>>" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // A body that carries error_description is handled here and never
                            // reaches the code check.
                            if (jsonObject.has("error_description")) {
                                show_Toast("error_description");
                            } else {
                                int code = jsonObject.getInt("code");
                                switch (code) {
                                    case 200:
                                        Gson gson = new Gson();
                                        // getString returns the data array as JSON text, and the
                                        // TypeToken tells Gson to build a List<ThemeBean> from it;
                                        // a two-element array gives two beans.
                                        list = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ThemeBean>>() {
                                        }.getType());
                                        initUi();
                                        break;
                                    default:
                                        // For any code other than 200, the data field is shown to
                                        // the user as the message.
                                        Tools.showToast(getActivity(), jsonObject.getString("data"));
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing code or data key is only logged, and
                            // the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                    }
                });
        // execute queues the request and returns at once, so these lines run before either
        // callback. Both previews start hidden with empty times, and only initUi can reveal them
        // again.
        ll_msg.setVisibility(View.GONE);
        ll_msg2.setVisibility(View.GONE);
        tv_time.setText("");
        tv_time2.setText("");
    }

    /**
     * Walks every bean. Type 1 fills the first row and any other type fills the second, so when
     * two beans map to the same row the later one wins. An empty list leaves both previews as
     * list() hid them.
     */
    private void initUi() {
        for (ThemeBean bean : list) {
            if (bean.getThemeType() == 1) {
                // An unread count of zero hides the badge; for example, unRead 3 shows "3".
                if (bean.getUnRead() == 0) {
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(bean.getUnRead() + "");
                }
                // Without a latest message, the row's preview is hidden and its time cleared, so
                // stale text from an earlier load does not remain.
                if (bean.getAppSysMsg() != null) {
                    tv_msg.setText(bean.getAppSysMsg().getContents());
                    tv_time.setText(Tools.getStandardDate(bean.getAppSysMsg().getHappenDate()));
                    ll_msg.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setText("");
                    ll_msg.setVisibility(View.GONE);
                }
            } else {
                if (bean.getUnRead() == 0) {
                    tv_count2.setVisibility(View.GONE);
                } else {
                    tv_count2.setVisibility(View.VISIBLE);
                    tv_count2.setText(bean.getUnRead() + "");
                }
                // Same rule for the second row: the preview shows only when a latest message is
                // present.
                if (bean.getAppSysMsg() != null) {
                    tv_msg2.setText(bean.getAppSysMsg().getContents());
                    tv_time2.setText(Tools.getStandardDate(bean.getAppSysMsg().getHappenDate()));
                    ll_msg2.setVisibility(View.VISIBLE);
                } else {
                    tv_time2.setText("");
                    ll_msg2.setVisibility(View.GONE);
                }
            }
        }
    }

}
