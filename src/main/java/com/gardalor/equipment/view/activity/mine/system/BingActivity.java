/*
 * Shows a list of users in a RecyclerView with two modes, switched by the title button tvR. In
 * normal mode, tapping a row makes it the single chosen row (the adapter's pos) and shows its
 * lay_guan panel. In manage mode, the bottom bar layDown appears and tapped rows collect in
 * selectList. The activity and its inner adapter share list, selectList, isGuan and selectAll:
 * onBind reads them, row clicks change them, and the activity's buttons reset them. Confirming
 * with tv_ok removes every selected entry from list and rebinds what is left.
 */
package com.gardalor.equipment.view.activity.mine.system;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardalor.equipment.R;
import com.gardalor.equipment.utils.DividerItemDecoration;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.AActivity;
import com.gardalor.equipment.view.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联防用户
 */

public class BingActivity extends AActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_r)
    TextView tvR;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.lay_down)
    LinearLayout layDown;

    UderAdapter adapter;

    /**
     * Rows are matched by value through contains and remove, so equal strings would be selected
     * and deleted together.
     */
    List<String> list = new ArrayList<>();
    /**
     * Holds row values, not positions.
     */
    List<String> selectList = new ArrayList<>();

    /**
     * True while in manage (multi-select) mode.
     */
    boolean isGuan = false;
    /**
     * Tracks whether every row is selected and drives the select-all icon.
     */
    boolean selectAll = false;

    @Override
    public int setlayout() {
        return R.layout.activity_bing;
    }

    @Override
    public void init() {
        setViewTitleC();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        tvTitle.setText("联防用户");
        tvR.setVisibility(View.VISIBLE);
        tvR.setText("管理");
        llTitle.setBackgroundColor(getResources().getColor(R.color.white));


        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Thin divider between rows: 0.5 dp converted to pixels, in the all_line colour.
        rv.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                LinearLayoutManager.VERTICAL, Tools.dp2px(getApplicationContext(), 0.5f)
                , getResources().getColor(R.color.all_line)));
        adapter = new UderAdapter(getApplicationContext());
        rv.setAdapter(adapter);
        adapter.setDatas(list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @OnClick({R.id.tv_r, R.id.lay_select, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //全选
            case R.id.lay_select:
                // Select-all either clears the selection or copies every list entry into it; both
                // paths rebind so the row icons follow selectList.
                if (selectAll) {
                    ivSelect.setImageResource(R.mipmap.icon_xuanzhe);
                    selectAll = false;
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    ivSelect.setImageResource(R.mipmap.xuanze_hong);
                    selectAll = true;
                    selectList.clear();
                    selectList.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_r:
                // Switching mode either way clears selectList, so a selection never carries over
                // into the other mode.
                if (isGuan) {
                    tvR.setText("管理");
                    isGuan = false;
                    layDown.setVisibility(View.GONE);
                } else {
                    tvR.setText("取消");
                    isGuan = true;
                    layDown.setVisibility(View.VISIBLE);
                }

                selectList.clear();
                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_ok:
                if (selectList.size()>0){
                    // 倒序遍历，删除时不会跳过元素
                    for (int i = list.size() - 1; i >= 0; i--) {
                        // Example: list [1,2,3,4] with selectList [2,4]: i=3 removes "4", i=1
                        // removes "2", which leaves [1,3].
                        if (selectList.contains(list.get(i))){
                            list.remove(i);
                        }
                    }
                }
                // After deleting, the selection and select-all state are reset while manage mode
                // stays on, and setDatas rebinds the shorter list.
                selectList.clear();
                selectAll = false;
                ivSelect.setImageResource(R.mipmap.icon_xuanzhe);
                adapter.setDatas(list);
                break;
        }
    }

    /**
     * Inner class, so it reads and changes the activity's list, selectList, isGuan, selectAll and
     * ivSelect directly.
     */
    public class UderAdapter extends BaseRecyclerAdapter<String, UderAdapter.HomeView> {
        LayoutInflater inflater;

        public UderAdapter(Context con) {
            super(con);
            inflater = LayoutInflater.from(con);
        }

        @Override
        public HomeView onCreateHolder(ViewGroup parent, int viewType) {
            return new HomeView(inflater.inflate(R.layout.item_user, parent, false));
        }

        /**
         * Index of the chosen row in normal mode. It starts at 0, so the first row appears chosen
         * at first; because it is a position, after deletions it points at whatever row now sits
         * there.
         */
        int pos = 0;

        @Override
        public void onBind(HomeView viewHolder, final int realPosition, String data) {
            // Normal mode marks exactly the row at pos red and shows its lay_guan panel, with the
            // others grey. Manage mode sets only the icon, red when the row's value is in
            // selectList.
            if (!isGuan) {
                if (pos == realPosition) {
                    viewHolder.iv_select.setImageResource(R.mipmap.xuanze_hong);
                    viewHolder.lay_guan.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_select.setImageResource(R.mipmap.xuanze_hui);
                    viewHolder.lay_guan.setVisibility(View.GONE);
                }
            }else {
                if (selectList.size()>0){
                    if (selectList.contains(list.get(realPosition))){
                        viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hong);
                    }else {
                        viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hui);
                    }
                }else {
                    viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hui);
                }
            }

            // A new listener is attached on each bind and captures this row's realPosition.
            viewHolder.lay_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isGuan){
                        // Rebinding every row moves the red mark and panel from the old chosen row
                        // to this one.
                        pos = realPosition;
                        notifyDataSetChanged();
                    }else {


                        // Toggles this row's value in or out of selectList; an empty selection
                        // always means adding.
                        if (selectList.size()>0){
                            if (selectList.contains(list.get(realPosition))){
                                viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hui);
                                selectList.remove(list.get(realPosition));
                            }else {
                                viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hui);
                                selectList.add(list.get(realPosition));
                            }
                        }else {
                            viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hong);
                            selectList.add(list.get(realPosition));
                        }

                        // Example: with 4 rows, the fourth distinct tap makes the sizes equal, so
                        // selectAll becomes true and the header icon turns red. The
                        // notifyDataSetChanged that follows rebinds the rows, so their final icons
                        // come from onBind.
                        if (selectList.size()==list.size()){
                            selectAll = true;
                            viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hong);
                            ivSelect.setImageResource(R.drawable.xuanzhong_hong);
                        }else {
                            selectAll = false;
                            viewHolder.iv_select.setImageResource(R.drawable.xuanzhong_hui);
                            ivSelect.setImageResource(R.mipmap.icon_xuanzhe);
                        }


                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public HomeView onCreateHead(View headView) {
            // Wraps the header view in the same holder; its fields stay null if the header lacks
            // those ids.
            return new HomeView(headView);
        }

        /**
         * Caches the three views of an item_user row that onBind updates.
         */
        public class HomeView extends RecyclerView.ViewHolder {

            ImageView iv_select;
            LinearLayout lay_select;
            LinearLayout lay_guan;

            public HomeView(View itemView) {
                super(itemView);
                lay_select = itemView.findViewById(R.id.lay_select);
                lay_guan = itemView.findViewById(R.id.lay_guan);
                iv_select = itemView.findViewById(R.id.iv_select);
            }

        }
    }

}
