/*
 * Base RecyclerView adapter that hands item count, binding and clicks to a XuAdapterListener, with
 * an optional header view at position 0. Subclasses only build the item view in onCreateView. When
 * a header is set, every adapter position after it is shifted down by one before reaching the
 * listener, so the listener works with data indices starting at 0. getItemCount adds one for the
 * header, which keeps the count in step with that shift.
 */
package com.gardalor.equipment.commom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class XuAdapter extends RecyclerView.Adapter {

    // item的类型
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    public Context context;

    /**
     * Must not be null: getItemCount and onBindViewHolder call it without a check.
     */
    private XuAdapterListener listener;
    public LayoutInflater layoutInflater;
    private View mHeaderView;

    public XuAdapter(Context context,XuAdapterListener xuAdapterListener) {
        this.context = context;
        this.listener = xuAdapterListener;
        layoutInflater = LayoutInflater.from(context);
    }

    public abstract View onCreateView(ViewGroup parent);

    public int getItemViewType(int position) {
        // 如果有头部,就将第一个返回头部样式,后面将position--
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    // 创建ViewHolder,通过viewType(View的类型)来区分
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder;
        // Every header holder wraps the same mHeaderView instance. RecyclerView.ViewHolder is
        // abstract, so both branches use an anonymous subclass whose toString only delegates.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new RecyclerView.ViewHolder(mHeaderView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }else {
            View view = onCreateView(parent);
            holder = new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }

    }

    // 绑定布局中的控件并给item上的控件设置点击事件
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int adapterPosition) {
        // Example with a header: adapter position 3 reaches the listener as index 2, and position
        // 0, the header, is left unbound.
        int position = adapterPosition;
        if (mHeaderView != null) {
            // 因为多添加了头部布局,所以position--
            if (position == 0) {
                return;
            }
            position--;
        }
        final int number = position;
        View view = holder.itemView;
        // Passes whatever tag the item view carries, which may be null.
        listener.onShow(number,view.getTag());
        // A new click listener is set on each bind, so a recycled view reports its current index
        // and not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(number);
            }
        });
    }

    // 如果有头部就size+1
    public int getItemCount() {

        int n = mHeaderView != null ? 1 : 0;
        // Example: a listener count of 5 with a header gives 6 rows, and without a header gives 5.
        return n + listener.getNumber();
    }

    public void setHeaderView(View headerView) {
        // null is ignored, so this method cannot remove a header once set; position 0 is notified
        // because the header always sits first: inserted for a first header, changed for a new one.
        if(headerView != null) {
            boolean replaced = mHeaderView != null;
            this.mHeaderView = headerView;
            if (replaced) notifyItemChanged(0); else notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }
}
