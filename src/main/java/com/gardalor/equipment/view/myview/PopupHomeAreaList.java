/*
 * Full-screen popup that shows itself as soon as it is built. It lists a HoseAreaBean tree as
 * TextViews in ll_area in depth-first order, with each child right after its parent. A tap on an
 * entry passes that node's id and name to IPopupArea.setAreaId and leaves the popup open; a tap on
 * the rl view dismisses it.
 */
package com.gardalor.equipment.view.myview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.HoseAreaBean;

import java.util.List;

/**
 * Division picker of a property unit: the tree as an indented list; a tap hands the division's id
 * and name to the caller, which dismisses the popup.
 */
public class PopupHomeAreaList extends PopupWindow {

    Activity activity;
    IPopupArea callBack;
    LinearLayout llArea;

    public PopupHomeAreaList(Activity activity, IPopupArea callBack, List<HoseAreaBean> list) {
        this.activity = activity;
        this.callBack = callBack;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_home_area_list, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.myPopupWindow);
        view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llArea = view.findViewById(R.id.ll_area);
        // Only the top-level beans start at level 0; addArea reaches the deeper ones by recursion.
        for (HoseAreaBean bean : list) {
            addArea(bean, 0);
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void addArea(final HoseAreaBean bean, int level) {
        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_home_area, llArea, false);
        tv.setText(bean.getName());
        // The left padding is the layout's padding times (depth + 1). With 16 px in
        // item_home_area, levels 0, 1 and 2 get 16, 32 and 48 px.
        tv.setPadding(tv.getPaddingLeft() * (level + 1), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.setAreaId(bean.getId(), bean.getName());
            }
        });
        llArea.addView(tv);
        // A null children list marks a leaf; an empty list adds nothing either.
        if (bean.getChildren() != null) {
            for (HoseAreaBean child : bean.getChildren()) {
                addArea(child, level + 1);
            }
        }
    }
}
