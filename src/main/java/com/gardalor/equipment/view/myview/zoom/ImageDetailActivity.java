/*
 * Shows the URLs from the "pathlist" extra in a ViewPager, one ImageView per page, loaded by Glide
 * with ic_default_adimage on failure. tv_index shows the 1-based page number over the total. The
 * pager starts at the "position" extra, which defaults to 0, and tapping any picture finishes the
 * activity.
 */
package com.gardalor.equipment.view.myview.zoom;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

import java.util.List;

/**
 * Pictures ("pathlist", full URLs) full-screen, paged from "position"; a tap closes.
 */
public class ImageDetailActivity extends AActivity {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    List<String> pathlist;

    @Override
    public int setlayout() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void init() {
        pathlist = (List<String>) getIntent().getSerializableExtra("pathlist");
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pathlist.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are created per page and removed in destroyItem, so only the pages the
                // pager keeps alive hold images.
                ImageView imageView = new ImageView(activity);
                Glide.with(activity).load(pathlist.get(position)).error(R.mipmap.ic_default_adimage).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: page index 2 of 5 pictures reads "3/5".
                tvIndex.setText((position + 1) + "/" + pathlist.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        vp.setCurrentItem(position);
        // Moving to the page already shown reports no page change, so for position 0 the label
        // would stay empty without this line.
        tvIndex.setText((position + 1) + "/" + pathlist.size());
    }
}
