/*
 * Turns vertical drags into refresh and load-more calls by shifting every child with
 * setTranslationY. A drag starts only after the finger passes the touch slop toward an enabled
 * direction where no child can scroll further. It then follows the finger at half speed. On
 * release, an offset at or beyond the 60dp threshold parks the content at that distance, sets busy
 * and calls the listener; anything less springs back. While busy no drag moves the content, until
 * finish clears it.
 */
package com.alvatix.myviewlib.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout around a list: dragging down while the list is at its top, past a threshold,
 * calls onRefresh; dragging up while it is at its end calls onLoadMore. The content stays pulled
 * until refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends LinearLayout {
    private boolean pullDownEnable = true, pullUpEnable = true;
    private OnPullListener onPullListener;
    /**
     * threshold is 60dp in pixels, for example 120 at density 2.0; touchSlop is the platform's
     * minimum travel before a move counts as a drag.
     */
    private final int threshold, touchSlop;
    /**
     * lastY is the y of the last handled event, so each move uses only the travel since then;
     * offset mirrors the translation now on the children.
     */
    private float lastY, offset;
    private boolean dragging, busy;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    /** Ends a refresh (result 0 = succeeded). */
    public void refreshFinish(int result) {
        finish();
    }

    /** Ends a load-more (result 0 = succeeded). */
    public void loadmoreFinish(int result) {
        finish();
    }

    private void finish() {
        busy = false;
        move(0);
    }

    /**
     * -1 asks whether any child can still scroll up, 1 whether any can scroll down; with no
     * children the result is false, so a pull is allowed.
     */
    private boolean canScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private void move(float y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy && !dragging) {
            float dy = ev.getY() - lastY;
            // && binds tighter than ||, so this means a pull down at the top or a pull up at the
            // end, each past the slop and enabled. With slop 16, dy 30 at the top starts a drag at
            // offset 15.
            if (dy > touchSlop && pullDownEnable && !canScroll(-1) || dy < -touchSlop && pullUpEnable && !canScroll(1)) {
                dragging = true;
                lastY = ev.getY();
                move(dy / 2);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!busy) {
                    // Half the travel is added: from 15, another 40 px down gives 35. A result
                    // pointing into a disabled direction is pinned to 0.
                    float y = offset + (ev.getY() - lastY) / 2;
                    move(y > 0 && !pullDownEnable || y < 0 && !pullUpEnable ? 0 : y);
                    dragging = true;
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (onPullListener != null && offset >= threshold) {
            // busy is set before the callback, so a listener that ends the pull at once clears it
            // instead of being overwritten; PullToRefreshView does this when it has no header
            // listener.
            busy = true;
            move(threshold);
            onPullListener.onRefresh(this);
        } else if (onPullListener != null && offset <= -threshold) {
            busy = true;
            move(-threshold);
            onPullListener.onLoadMore(this);
        } else {
            move(0);
        }
    }

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
