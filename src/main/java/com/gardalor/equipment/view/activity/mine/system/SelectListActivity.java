/*
 * Shows three fixed voice options with the stored "yuyin" value checked, falling back to the first
 * option. A tap saves the choice at once, and the screen stays open.
 */
package com.gardalor.equipment.view.activity.mine.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.AActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 选择列表（type 1：播报语音），选中项存入偏好
 */
public class SelectListActivity extends AActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView lv;

    @Override
    public int setlayout() {
        return R.layout.activity_select_list;
    }

    @Override
    public void init() {
        setViewTitleC();
        tvTitle.setText("语音选择");
        final List<String> items = Arrays.asList("普通话女声", "普通话男声", "粤语");
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
        // A saved value not in the list gives indexOf -1, which Math.max turns into the first
        // option.
        lv.setItemChecked(Math.max(0, items.indexOf(MySharedPreference.get("yuyin", items.get(0), this))), true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Neither setResult nor finish is called, so the caller gets no result and the
                // user leaves with back.
                MySharedPreference.save("yuyin", items.get(position), getApplicationContext());
            }
        });
    }
}
