/*
 * Shows a full-screen, centered popup listing SensorBean items in a vertical RecyclerView through
 * SensorPopupAdapter. By default, tapping an item only closes the popup; callers can install their
 * own item listener through setOnItemClickListener. The dialog_yes button finishes the host
 * activity.
 */
package com.gardalor.equipment.view.myview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;
import com.gardalor.equipment.view.adapter.SensorPopupAdapter;

import java.util.List;

/**
 * 传感器列表的popupwindow
 */
public class PopupSensorList extends PopupWindow {
    Activity activity;
    SensorPopupAdapter adapter;
    List<SensorBean> list;

    /**
     * Forwards to the adapter built in init; the constructor has already run init by the time a
     * caller can reach this.
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public PopupSensorList(Activity context, List<SensorBean> list) {
        activity = context;
        this.list = list;

        View view = LayoutInflater.from(context).inflate(R.layout.popup_sensor_list, null);
        this.setContentView(view);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setBackgroundDrawable(new BitmapDrawable());//设置弹出窗口背景为透明
        this.setFocusable(true);//设置弹出窗口可获取焦点
        this.setOutsideTouchable(false);//不响应窗体外部touch事件
        this.setAnimationStyle(R.style.myPopupWindow);// 设置弹出窗口动画

        View viewP = LayoutInflater.from(context).inflate(R.layout.fragment_main, null);
        // The window is shown before init, so the list is filled after it is already on screen.
        this.showAtLocation(viewP, Gravity.CENTER, 0, 0);//设置弹出窗口居中显示
        init(view);
    }

    private void init(View view) {
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SensorPopupAdapter(activity);
        adapter.setDatas(list);
        rv.setAdapter(adapter);
        // The default handler ignores position and data and just closes the popup.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                dismiss();
            }
        });

        view.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm finishes the host activity itself rather than dismissing the popup.
                activity.finish();
            }
        });

    }
}
