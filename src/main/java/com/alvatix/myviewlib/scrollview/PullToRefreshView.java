/*
 * Adapts PullToRefreshLayout to separate header and footer listeners. The constructor installs one
 * OnPullListener that forwards onRefresh to the header listener and onLoadMore to the footer
 * listener. Pull-up starts disabled and is switched by setFootRefreshEnable. When the matching
 * listener is missing, the pull is ended at once through onHeaderRefreshComplete or
 * onFooterRefreshComplete, so the content does not stay parked. Listeners are read only when a
 * pull fires, so they may be set any time after construction.
 */
package com.alvatix.myviewlib.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.alvatix.myviewlib.pullableview.PullToRefreshLayout;

/**
 * Pull-to-refresh around a scroll view: header refresh on a pull down, footer refresh on a pull
 * up (only while enabled with setFootRefreshEnable).
 */
public class PullToRefreshView extends PullToRefreshLayout {
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullUpEnable(false);
        setOnPullListener(new OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                if (headerListener != null) {
                    headerListener.onHeaderRefresh(PullToRefreshView.this);
                } else {
                    // Ending at once clears the busy state the base class just set, so the next
                    // pull can start.
                    onHeaderRefreshComplete();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                if (footerListener != null) {
                    footerListener.onFooterRefresh(PullToRefreshView.this);
                } else {
                    onFooterRefreshComplete();
                }
            }
        });
    }

    public void setFootRefreshEnable(boolean enable) {
        setPullUpEnable(enable);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        refreshFinish(0);
    }

    public void onFooterRefreshComplete() {
        loadmoreFinish(0);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
