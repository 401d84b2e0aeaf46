/*
 * Lists a fixed default entry followed by the titles of the phone's notification ringtones. The
 * current "ringname" preference is checked. A tap saves the name and its list position, returns
 * the name as extra "data" and closes.
 */
package com.gardalor.equipment.view.activity.mine.system;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.view.activity.AActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示音：列出手机的通知铃声，选中后保存 ringname / ring 并以 extra "data" 返回名称
 */
public class MusicActivity extends AActivity {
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
        tvTitle.setText("提示音");
        final List<String> names = new ArrayList<>();
        // Position 0 is this default entry, so the cursor's row n appears at list position n+1.
        names.add("系统提示音");
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        while (cursor != null && cursor.moveToNext()) {
            names.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
        }
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf gives -1 when the saved name is no longer on the phone, and Math.max turns that
        // into the default entry; with duplicate titles, the first match is checked.
        lv.setItemChecked(Math.max(0, names.indexOf(MySharedPreference.get("ringname", "系统提示音", this))), true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MySharedPreference.save("ringname", names.get(position), getApplicationContext());
                // "ring" holds the list position, not a ringtone Uri; 0 means the default entry.
                MySharedPreference.saveInt("ring", position, getApplicationContext());
                setResult(RESULT_OK, new Intent().putExtra("data", names.get(position)));
                finish();
            }
        });
    }
}
