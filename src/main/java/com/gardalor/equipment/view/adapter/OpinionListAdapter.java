/*
 * Binds opinion messages as a two-sided chat. Rows created by the current user sit on the right
 * with that user's avatar; all other rows sit on the left with a system icon. Content is text, an
 * image, or a video shown as a background-made thumbnail with a play mark. A tag on the photo view
 * stops a late thumbnail from landing on a recycled row.
 */
package com.gardalor.equipment.view.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.text.OpinionListBean;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;

public class OpinionListAdapter extends BaseRecyclerAdapter<OpinionListBean, OpinionListAdapter.HomeView> {
    LayoutInflater inflater;
    AActivity activity;
    public OpinionListAdapter(AActivity con) {
        super(con);
        activity = con;
        inflater = LayoutInflater.from(activity);
    }
    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(inflater.inflate(R.layout.item_opinion, parent, false));
    }

    @Override
    public void onBind(final HomeView viewHolder, int realPosition, final OpinionListBean data) {
        // A null or empty date shows blank text, so a recycled row does not keep an old time.
        if(data.getCreateDate() !=null && data.getCreateDate().length() >0){
            viewHolder.tv_time.setText(Tools.getStandardDate(data.getCreateDate()));
        }else{
            viewHolder.tv_time.setText("");
        }

        // Type 2 is an image and type 3 a video, both stored as paths appended to pictureUrl. Any
        // other type is shown as text. The tag tells which row the holder shows now.
        final String url = AppConfig.pictureUrl+data.getContent();
        // Set for every row, text rows too, so a thumbnail still pending from an earlier video on
        // this holder fails the check below.
        viewHolder.iv_photo.setTag(R.id.iv_photo, url);
        if(data.getType() ==2){
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.iv_photo.setVisibility(View.VISIBLE);
            viewHolder.iv_play.setVisibility(View.GONE);
            Glide.with(context).load(AppConfig.pictureUrl+data.getContent()).error(R.mipmap.ic_broken_image).into(viewHolder.iv_photo);
        }else if(data.getType() == 3){
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.iv_photo.setVisibility(View.VISIBLE);
            viewHolder.iv_play.setVisibility(View.VISIBLE);
            // The video thumbnail is made off the main thread and set only if the holder still
            // shows this video when it is ready.
            Glide.clear(viewHolder.iv_photo);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each bind of a video row starts its own thread and builds a 100 by 100
                    // thumbnail from the full URL.
                    final Bitmap thumbnail = Tools.createVideoThumbnail(url, 100, 100);
                    viewHolder.iv_photo.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(viewHolder.iv_photo.getTag(R.id.iv_photo))) viewHolder.iv_photo.setImageBitmap(thumbnail);
                        }
                    });
                }
            }).start();
        }else{
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.iv_photo.setVisibility(View.GONE);
            viewHolder.iv_play.setVisibility(View.GONE);
            viewHolder.tv_content.setText(data.getContent());
        }

        // getCreateBy must not be null. It is compared with the stored app user to decide which
        // side the row sits on.
        if(data.getCreateBy().equals(Tools.getappUser(context))){
            // INVISIBLE keeps the icon's space, so the bubble layout keeps its width on both
            // sides.
            viewHolder.iv_sys.setVisibility(View.INVISIBLE);
            viewHolder.iv_user.setVisibility(View.VISIBLE);
            // The avatar path comes from the "userimg" preference, with the text "null" as its
            // default.
            Glide.with(context).load(AppConfig.pictureUrl + MySharedPreference.get("userimg", "null", context)).error(R.mipmap.wode_weidenglu).into(viewHolder.iv_user);
            viewHolder.ll_content.setGravity(Gravity.RIGHT);
        }else{
            viewHolder.iv_sys.setVisibility(View.VISIBLE);
            viewHolder.iv_user.setVisibility(View.INVISIBLE);
            viewHolder.ll_content.setGravity(Gravity.LEFT);
        }
    }

    @Override
    public HomeView onCreateHead(View mHeaderView) {
        return new HomeView(mHeaderView);
    }

    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout ll_content;
        TextView tv_content;
        TextView tv_time;
        ImageView iv_sys;
        ImageView iv_user;
        ImageView iv_photo;
        ImageView iv_play;
        public HomeView(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_sys = itemView.findViewById(R.id.iv_sys);
            iv_user = itemView.findViewById(R.id.iv_user);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_play = itemView.findViewById(R.id.iv_play);
        }
    }
}
