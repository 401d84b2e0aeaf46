/*
 * Shows the drawer's gateway list and switches the app's selected device. A row tap writes the
 * gateway's id, serial and type "3" to MySharedPreference, and binding reads those same keys back
 * to mark the selected row. After saving, the tap redraws the list, has the current MainFragment
 * reload through getXxhSensor(1) and closes the BroadSideView drawer, so the activity must be
 * showing a MainFragment at that moment.
 */
package com.gardalor.equipment.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.mine.NetWorkManagementBean;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.fragment.main.MainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's gateway rows. Tapping one makes it the home tab's device group.
 */
public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.DriverView> {
    private final MainActivity activity;
    private final List<NetWorkManagementBean> datas = new ArrayList<>();

    public DriverAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public void setDatas(List<NetWorkManagementBean> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public DriverView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DriverView(LayoutInflater.from(activity).inflate(R.layout.item_driver, parent, false));
    }

    @Override
    public void onBindViewHolder(DriverView holder, int position) {
        final NetWorkManagementBean bean = datas.get(position);
        holder.tvName.setText(bean.getRemarks());
        holder.tvSn.setText(bean.getSn());
        // Example: with equipmentType "3" and a saved equipmentId of "12", only the row whose id
        // is "12" shows the marker. When a device of another type is selected, the marker is
        // hidden on every row, and a null id never matches.
        boolean active = "3".equals(Tools.getequipmentType(activity))
                && bean.getId() != null && bean.getId().equals(MySharedPreference.get("equipmentId", "", activity));
        holder.ivActive.setVisibility(active ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are written before notifyDataSetChanged, so the rebinding that
                // follows already reads the new id and moves the marker.
                MySharedPreference.save("equipmentId", bean.getId(), activity);
                MySharedPreference.save("equipmentSn", bean.getSn(), activity);
                MySharedPreference.save("equipmentType", "3", activity);
                activity.hideActive();
                notifyDataSetChanged();
                ((MainFragment) activity.getCurrentFragment()).getXxhSensor(1);
                activity.getBroadSide().close();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class DriverView extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSn;
        ImageView ivActive;

        DriverView(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_driverName);
            tvSn = itemView.findViewById(R.id.tv_driverSn);
            ivActive = itemView.findViewById(R.id.iv_driverActive);
        }
    }
}
