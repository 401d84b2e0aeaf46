/*
 * Takes a typed device code in place of a scan and checks that it is non-blank. It then picks the
 * binding screen from "leixing", passes the code as result_string with result_type 1 and the
 * gateway id as equipmentId, and closes itself.
 */
package com.gardalor.equipment.view.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

/**
 * Typing a device code by hand instead of scanning it. The code goes to the binding screen that
 * "leixing" names (cameras jkq/likejkq, gateway sensors cgq, standalone sensors likecgq/xxhcgq),
 * with the same extras the scanner hands on.
 */
public class WDeviceActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_sn)
    EditText etSn;
    String equipmentId = "";
    String leixing = "";

    @Override
    public int setlayout() {
        return R.layout.activity_w_device;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("手动输入");
        equipmentId = getIntent().getStringExtra("equipmentId");
        leixing = getIntent().getStringExtra("leixing");
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        String sn = etSn.getText().toString().trim();
        if (sn.length() == 0) {
            show_Toast("请输入设备识别码");
            return;
        }
        Intent intent;
        // contains() matches both jkq and likejkq, and the camera check runs first.
        if (leixing.contains("jkq")) {
            intent = new Intent(this, SaoDeviceActivity.class);
            intent.putExtra("leixing", leixing);
        } else if ("cgq".equals(leixing)) {
            if (equipmentId.length() == 0) {
                show_Toast("请先绑定网关");
                return;
            }
            intent = new Intent(this, SaoDeviceActivity.class);
            intent.putExtra("leixing", "cgq");
        } else {
            // Every other value, including xxhcgq, opens SaoNBDeviceActivity with leixing
            // rewritten to likecgq.
            intent = new Intent(this, SaoNBDeviceActivity.class);
            intent.putExtra("leixing", "likecgq");
        }
        intent.putExtra("equipmentId", equipmentId);
        intent.putExtra("result_type", 1);
        intent.putExtra("result_string", sn);
        startActivity(intent);
        // Closing this screen means going back from the binding screen skips the manual entry.
        finish();
    }
}
