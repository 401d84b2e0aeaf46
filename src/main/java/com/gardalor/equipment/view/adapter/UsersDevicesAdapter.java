/*
 * Lists a user's sensors. Each row shows the sensor's type name and location, an icon loaded with
 * Glide, and a colored status label with a matching leading drawable.
 */
package com.gardalor.equipment.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.main.SensorBean;
import com.gardalor.equipment.config.AppConfig;

import java.util.List;

public class UsersDevicesAdapter extends BaseRecyclerAdapter<SensorBean, UsersDevicesAdapter.AdapterView>{

    LayoutInflater inflater;

    /**
     * Returns the list reference held by the base adapter rather than a copy, so callers see the
     * live items.
     */
    public List<SensorBean> getData(){
        return mDatas;
    }
    public UsersDevicesAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AdapterView onCreateHolder(ViewGroup parent, int viewType) {
        return new AdapterView(inflater.inflate(R.layout.item_users_devices,parent,false));
    }

    @Override
    public void onBind(AdapterView viewHolder, int realPosition, SensorBean data) {
        viewHolder.tv_type.setText(data.getTypeName());

        Drawable drawable;
        // Status 1 is shown as online and 3 as alarm. Every other value, such as 0 or 2, falls to
        // the offline text, color and icon.
        switch(data.getStatus()){
            case 1:
                viewHolder.tv_status.setText("在线");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.cgq_type1));
                drawable= context.getResources().getDrawable(R.mipmap.main_img13);
                break;
            case 3:
                viewHolder.tv_status.setText("告警");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.cgq_type3));
                drawable= context.getResources().getDrawable(R.mipmap.weixian);
                break;
            default:
                viewHolder.tv_status.setText("离线");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.cgq_type2));
                drawable= context.getResources().getDrawable(R.mipmap.lixian);
                break;
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size first.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        viewHolder. tv_status.setCompoundDrawables(drawable,null,null,null);

        viewHolder.tv_address.setText(data.getLocaltion());

        // The icon URL is the picture base URL plus the icon id. If the load fails, Glide shows
        // icon_sensor_yanwu instead.
        Glide.with(context).load(AppConfig.pictureUrl+data.getIconId())
                .error(R.mipmap.icon_sensor_yanwu).into(viewHolder.iv_type);
    }

    /**
     * Holds the four views each row binds.
     */
    public class AdapterView extends RecyclerView.ViewHolder {
        TextView tv_type,tv_status,tv_address;
        ImageView iv_type;

        public AdapterView(View view) {
            super(view);
            iv_type=view.findViewById(R.id.iv_type);
            tv_type=view.findViewById(R.id.tv_type);
            tv_status=view.findViewById(R.id.tv_status);
            tv_address=view.findViewById(R.id.tv_address);
        }
    }
}
