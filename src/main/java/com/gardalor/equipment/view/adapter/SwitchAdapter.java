/*
 * Binds SwitchBean items to item_switch rows, showing only each item's name. Header views get the
 * same holder type.
 */
package com.gardalor.equipment.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.SwitchBean;

public class SwitchAdapter extends BaseRecyclerAdapter<SwitchBean, SwitchAdapter.HomeView> {
    LayoutInflater inflater;
    public SwitchAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
    }
    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(inflater.inflate(R.layout.item_switch, parent, false));
    }

    @Override
    public void onBind(final HomeView viewHolder, int realPosition, final SwitchBean data) {
        // Only the name is set; the time view found by the holder is left as the layout defines
        // it.
        viewHolder.tv_name.setText(data.getName());
    }

    /**
     * Wraps a header view in the same holder type as rows.
     */
    @Override
    public HomeView onCreateHead(View mHeaderView) {
        return new HomeView(mHeaderView);
    }

    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        public HomeView(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
