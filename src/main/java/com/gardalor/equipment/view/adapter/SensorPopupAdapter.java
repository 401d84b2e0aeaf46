/*
 * Binds SensorBean items into item_sensor_popup rows, showing each one's type name and serial
 * number. List replacement and the row-tap callback come from BaseRecyclerAdapter, which calls
 * onCreateHolder and onBind from the RecyclerView callbacks.
 */
package com.gardalor.equipment.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.SensorBean;

/**
 * Rows of PopupSensorList: the sensors behind one scanned code (type and serial number).
 */
public class SensorPopupAdapter extends BaseRecyclerAdapter<SensorBean, SensorPopupAdapter.SensorView> {

    public SensorPopupAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public SensorView onCreateHolder(ViewGroup parent, int viewType) {
        return new SensorView(LayoutInflater.from(context).inflate(R.layout.item_sensor_popup, parent, false));
    }

    @Override
    public void onBind(SensorView holder, int realPosition, SensorBean data) {
        holder.tvName.setText(data.getTypeName());
        holder.tvSn.setText(data.getSn());
    }

    /**
     * The two TextViews are looked up once per inflated row, so rebinding only sets text.
     */
    public class SensorView extends RecyclerView.ViewHolder {
        TextView tvName, tvSn;

        public SensorView(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSn = itemView.findViewById(R.id.tv_sn);
        }
    }
}
