package com.gardalor.equipment.view.activity.mine.system;

import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * A gateway's state: its name, type and id as the caller hands them.
 */
public class NetWorkStateActivity extends AActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_devicename)
    TextView tvDevicename;
    @BindView(R.id.tv_devicetype)
    TextView tvDevicetype;
    @BindView(R.id.tv_equipmentId)
    TextView tvEquipmentId;
    /**
     * Camera file path of the last photo taken through PopupPhotoLook.
     */
    String tmpImage1;

    @Override
    public int setlayout() {
        return R.layout.activity_net_work_state;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText(getIntent().getBooleanExtra("isXXH", false) ? "小小黑状态" : "网关状态");
        tvDevicename.setText(getIntent().getStringExtra("devicename"));
        tvDevicetype.setText(getIntent().getStringExtra("devicetype"));
        tvEquipmentId.setText(getIntent().getStringExtra("equipmentId"));
    }

    public void setTmpImage1(String tmpImage1) {
        this.tmpImage1 = tmpImage1;
    }
}
