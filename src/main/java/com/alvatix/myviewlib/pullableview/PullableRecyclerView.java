package com.alvatix.myviewlib.pullableview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list inside a PullToRefreshLayout (which pulls it once it can scroll no further).
 */
public class PullableRecyclerView extends RecyclerView {
    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
