/*
 * Supplies grid cells for a list of image paths. Each path is loaded with Glide from
 * AppConfig.pictureUrl, with an optional delete badge. When adding is enabled, one extra last cell
 * shows the add-photo image. Deleting asks for confirmation in a MyDialog, then removes the path
 * from the list passed to the constructor and redraws.
 */
package com.gardalor.equipment.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.R;
import com.gardalor.equipment.commom.MyDialog;
import com.gardalor.equipment.commom.MyDialogOnClick;
import com.gardalor.equipment.config.AppConfig;

import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    Activity activity;
    /**
     * The caller's list object itself is kept, so deletions here change the caller's list.
     */
    private List<String> datalist;
    private boolean isDeleteAble = true;
    private boolean isAddable = true;

    public boolean isDeleteAble() {
        return isDeleteAble;
    }

    public void setDeleteAble(boolean isDeleteAble) {
        this.isDeleteAble = isDeleteAble;
    }


    public boolean isAddable() {
        return isAddable;
    }

    public void setAddable(boolean isAddable) {
        this.isAddable = isAddable;
    }

    public GridImageAdapter(Activity activity, List<String> datalist) {
        this.activity = activity;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        if (isAddable) {
            // For example, 3 paths with adding enabled give 4 cells; a null list gives just the
            // add cell.
            return datalist == null ? 1 : datalist.size() + 1;
        } else {
            return datalist == null ? 0 : datalist.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Always returns 0; cells are drawn from datalist by position in getView.
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        // A new cell inflates item_photo and stores its views in a HoldView tag; a reused cell
        // reads them back from the tag.
        if (view == null) {
            holdView = new HoldView();
            view = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
            holdView.photo = view.findViewById(R.id.photo);
            holdView.del = view.findViewById(R.id.del);
            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }


        // With 3 paths and adding enabled, position 3 is the add cell and has no delete badge.
        if (position == getCount() - 1 && isAddable) {
            // Loading an empty string leaves the placeholder or error image, both the add-photo
            // icon, in the cell.
            Glide.with(activity).load("")
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.pic_zhaopian)
                    .error(R.mipmap.pic_zhaopian)
                    .into(holdView.photo);
            holdView.del.setVisibility(View.GONE);
        } else {
            if (isDeleteAble) {
                holdView.del.setVisibility(View.VISIBLE);
            } else {
                holdView.del.setVisibility(View.GONE);
            }
            Glide.with(activity)
                    .load(AppConfig.pictureUrl+datalist.get(position))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.ic_default_adimage)
                    .error(R.mipmap.ic_broken_image)
                    .into(holdView.photo);
            // The listener is set again on every bind, so it removes the position this cell shows
            // now.
            holdView.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MyDialog dialog = new MyDialog(activity, -1, "提示", "是否确定删除该照片?",
                            new MyDialogOnClick() {
                                @Override
                                public void sureOnClick(View v) {
                                    // Removes by position, then notifyDataSetChanged re-counts and
                                    // rebinds every cell.
                                    datalist.remove(position);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void cancleOnClick(View v) {

                                }
                            });
                    dialog.show();
                }
            });
        }
        return view;
    }

    class HoldView {
        ImageView photo;
        ImageView del;
    }
}
