/*
 * A settings screen with a fixed title whose only bound row, rl_alarm, opens
 * AlarmManagementActivity.
 */
package com.gardalor.equipment.view.activity.mine.system;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * 系统设置
 */
public class SystemSetActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int setlayout() {
        return R.layout.activity_system_set;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("系统设置");
    }

    /**
     * Bound to a single view, so the handler needs no View argument and no id check.
     */
    @OnClick(R.id.rl_alarm)
    public void onClick() {
        startActivity(new Intent(this, AlarmManagementActivity.class));
    }
}
