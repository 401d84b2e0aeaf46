/*
 * Binds NoteBean items to item_note rows. Each row gets a fixed type label, the content text, the
 * check date and an image picker view. The content block and the image view are hidden when they
 * have nothing to show.
 */
package com.gardalor.equipment.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.bean.NoteBean;
import com.gardalor.equipment.utils.Tools;

import java.util.List;

import me.iwf.photopicker.widget.MultiPickResultView;

public class NoteAdapter extends BaseRecyclerAdapter<NoteBean, NoteAdapter.AdapterView> {
    LayoutInflater inflater;
    Activity activity;
    /**
     * Exposes the list held by BaseRecyclerAdapter, not a copy.
     */
    public List<NoteBean> getData() {
        return mDatas;
    }
    public NoteAdapter(Activity con) {
        super(con);
        this.activity = con;
        // Uses the context field set by the base constructor, which receives the same activity.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AdapterView onCreateHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_note, parent, false);
        return new AdapterView(v);
    }

    @Override
    public void onBind(AdapterView holder, int realPosition, NoteBean data) {

        // Every row gets the same label, whatever the note holds.
        holder.tv_type.setText("巡检");
        // An empty content hides the whole content block, not only the text.
        if(Tools.isStringEmpty(data.getContent())){
            holder.ll_content.setVisibility(View.GONE);
        }else{
            holder.ll_content.setVisibility(View.VISIBLE);
            holder.tvContent.setText(data.getContent());
        }
        holder.tvTime.setText(data.getCheckDate());
        // getImgUrlList() must not be null. The picker view is initialised and shown only when the
        // note has images, so a recycled holder does not keep another note's images.
        if(data.getImgUrlList().size() >0){
            holder.mrv.setVisibility(View.VISIBLE);
            holder.mrv.init(activity, 2, data.getImgUrlList(),9);
        }else{
            holder.mrv.setVisibility(View.GONE);
        }
    }

    public class AdapterView extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tvTime;
        TextView tvContent;
        TextView tv_num;
        MultiPickResultView mrv;
        LinearLayout ll_content;
        public AdapterView(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            mrv = itemView.findViewById(R.id.mrv);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tv_num = itemView.findViewById(R.id.tv_num);
            ll_content = itemView.findViewById(R.id.ll_content);
        }
    }
}
