/*
 * Shows a full-screen, centered popup for a photo with three actions: take a photo, view it full
 * size, or cancel. The constructor needs an AActivity so it can inflate that activity's own layout
 * through setlayout() as the anchor. The camera action picks a request code by the activity's
 * concrete type, calls Tools.openCamera, and hands the result to that activity's setTmpImage1. The
 * view action opens ImgLookActivity with the URL. Every action and a tap on the backdrop dismiss
 * the popup.
 */
package com.gardalor.equipment.view.myview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.activity.ImgLookActivity;
import com.gardalor.equipment.view.activity.main.FeInfoStateActivity;
import com.gardalor.equipment.view.activity.main.NBSensorActivity;
import com.gardalor.equipment.view.activity.mine.system.NetWorkStateActivity;

/**
 * 查看图片
 */
public class PopupPhotoLook extends PopupWindow {

    Activity activity;
    /**
     * Must not be null, since init calls length() on it; an empty string means there is no image
     * to view.
     */
    String imgUrl;
    public PopupPhotoLook(AActivity context, String imgUrl) {
        activity = context;
        this.imgUrl = imgUrl;

        View view = LayoutInflater.from(context).inflate(R.layout.popup_photo1, null);
        this.setContentView(view);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setBackgroundDrawable(new BitmapDrawable());//设置弹出窗口背景为透明
        this.setFocusable(true);//设置弹出窗口可获取焦点
        this.setOutsideTouchable(false);//不响应窗体外部touch事件
        this.setAnimationStyle(R.style.myPopupWindow);// 设置弹出窗口动画

        // Anchors on a fresh inflation of the calling activity's own layout, obtained from its
        // setlayout().
        View viewP = LayoutInflater.from(context).inflate(context.setlayout(), null);
        this.showAtLocation(viewP, Gravity.CENTER, 0, 0);//设置弹出窗口居中显示

        init(view);
    }

    private void init(View view) {
        // Tapping the full-screen backdrop closes the popup.
        View rl = view.findViewById(R.id.rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView btnCarema = view.findViewById(R.id.BTN_camera);
        TextView btnLook = view.findViewById(R.id.BTN_look);
        TextView btnCancel = view.findViewById(R.id.BTN_cancel);

        // For example, imgUrl "" has length 0, so the view button is hidden and only the camera
        // and cancel buttons remain.
        if(imgUrl.length() == 0){
            btnLook.setVisibility(View.GONE);
        }

        //点击拍照
        btnCarema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each supported activity gets its own request code; any other activity type opens
                // no camera, though the popup is still dismissed.
                if(activity instanceof NBSensorActivity){
                    ((NBSensorActivity) activity).setTmpImage1(Tools.openCamera(activity, NBSensorActivity.PHOTO_PICKER_RESULT));
                }else if(activity instanceof NetWorkStateActivity){
                    ((NetWorkStateActivity) activity).setTmpImage1(Tools.openCamera(activity, 4));
                }else if(activity instanceof FeInfoStateActivity){
                    ((FeInfoStateActivity) activity).setTmpImage1(Tools.openCamera(activity, FeInfoStateActivity.PHOTO_PICKER_RESULT));
                }
                dismiss();
            }
        });

        //点击查看大图
        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is passed under the key "imgUrl".
                Intent intent = new Intent(activity, ImgLookActivity.class);
                intent.putExtra("imgUrl", imgUrl);
                activity.startActivity(intent);
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
