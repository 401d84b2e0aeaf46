// Small replacement of SwipeBackHelper's SwipeBackPage (com.jude.swipbackhelper), written from the app's callers: when enabled,
// a drag that starts at the left edge moves the screen and, if it goes far enough, finishes the activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackPage {
    private final Activity activity;
    private boolean enable;
    private float edgePercent = 0.1f;
    private float sensitivity = 0.5f;
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    /** Higher sensitivity: a shorter drag finishes the screen. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** Moving the previous screen along is not offered here; kept for the callers. */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        return this;
    }

    /**
     * The offset is ignored here, whereas in SwipeBackHelper it sets how far the previous screen
     * is shifted while relate mode is on.
     */
    public SwipeBackPage setSwipeRelateOffset(int offset) {
        return this;
    }

    void attach() {
        if (layout != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        layout = new SwipeLayout(activity);
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final int slop;
        private float downX;
        private boolean tracking;

        SwipeLayout(Context context) {
            super(context);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable) return false;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                tracking = downX <= getWidth() * edgePercent;
            }
            return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > slop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!enable || !tracking) return super.onTouchEvent(ev);
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                    tracking = false;
                    if (dx > getWidth() * (1 - sensitivity) * 0.6f) activity.finish();
                    else content.setTranslationX(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    content.setTranslationX(0);
                    break;
            }
            return true;
        }
    }
}
