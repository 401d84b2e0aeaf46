/*
 * Shows a full-screen, centered alarm popup whose name and content come from JSON stored under the
 * "ErrorBean" shared-preference key, parsed with Gson. The constructor shows the window, registers
 * it with MyApplication as the global alarm popup and only then runs init, so the text is filled
 * in after the window is already up. Taps on look and close go to the Onclick listener, with a
 * flag for whether parsing succeeded and the bean's bizId and alarmType. dismiss clears the global
 * reference.
 */
package com.gardalor.equipment.view.myview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardalor.equipment.MyApplication;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.ErrorBean;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备告警的popupwindow
 */
public class PopupErrorDevice extends PopupWindow implements View.OnClickListener {

    TextView tv_content, tv_name;

    /**
     * Receives look and close taps; set it through setOnclick before the user can tap those
     * buttons, because onClick calls it directly.
     */
    Onclick onclick;
    /**
     * The boolean is true only when alarm data was parsed; bizId and alarmType then carry the
     * bean's values, otherwise both are empty strings.
     */
    public interface Onclick {
        public void clicklook(boolean isError, String bizId, String alarmType);
        public void clickclose(boolean isError, String bizId, String alarmType);
    }

    /**
     * Stays null when the preference is empty or the JSON fails to parse; onClick uses that null
     * to pick the false, empty-string branch.
     */
    ErrorBean bean = null;
    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    Activity activity;
    public PopupErrorDevice(Activity context) {
        activity = context;

        View view = LayoutInflater.from(context).inflate(R.layout.popup_error_device, null);
        this.setContentView(view);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setBackgroundDrawable(new BitmapDrawable());//设置弹出窗口背景为透明
        this.setFocusable(true);//设置弹出窗口可获取焦点
        this.setOutsideTouchable(false);//不响应窗体外部touch事件
        this.setAnimationStyle(R.style.myPopupWindow);// 设置弹出窗口动画

        // The anchor is a fresh inflation of fragment_main, used only as the parent for a centered
        // show with zero offsets.
        View viewP = LayoutInflater.from(context).inflate(R.layout.fragment_main, null);
        this.showAtLocation(viewP, Gravity.CENTER, 0, 0);//设置弹出窗口居中显示

        // Lets other code reach the open alarm popup; the dismiss override sets this back to null.
        MyApplication.getInstance().setErrorDevicePop(this);

        init(view);
    }

    private void init(View view) {
        tv_content = view.findViewById(R.id.tv_content);
        tv_name = view.findViewById(R.id.tv_name);

        View tv_close = view.findViewById(R.id.tv_close);
        View tv_look = view.findViewById(R.id.tv_look);
        tv_close.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        View rl = view.findViewById(R.id.rl);
        rl.setOnClickListener(this);

        try {
            // 故障信息
            if (MySharedPreference.get("ErrorBean", "", activity).equals("")) {
                MyToast.makeText(activity, "告警消息有误");
            } else {
                // Parsing into a JSONObject first means malformed text throws JSONException, which
                // is caught below; the object is then re-serialized and trimmed for Gson.
                JSONObject json = new JSONObject(MySharedPreference.get("ErrorBean", "", activity));
                Gson gson = new Gson();
                bean = gson.fromJson(json.toString().trim(), ErrorBean.class);

                // Concatenating with "" turns a null field into the visible text "null" instead of
                // passing null to setText.
                tv_name.setText(""+bean.getName());
                tv_content.setText(""+bean.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on rl also arrive here but match no case, so tapping the backdrop neither closes
        // the popup nor calls the listener.
        switch (v.getId()) {
            case R.id.tv_look:
                if (bean == null) {
                    onclick.clicklook(false, "", "");
                } else {
                    onclick.clicklook(true, bean.getBizId(), bean.getAlarmType());
                }
                break;
            case R.id.tv_close:
                if (bean == null) {
                    onclick.clickclose(false, "", "");
                } else {
                    onclick.clickclose(true, bean.getBizId(), bean.getAlarmType());
                }
                break;
        }
    }

    /**
     * The global reference is cleared when the popup is dismissed.
     */
    @Override
    public void dismiss() {
        // 清除全局持有的弹窗引用
        MyApplication.getInstance().setErrorDevicePop(null);
        super.dismiss();
    }
}
