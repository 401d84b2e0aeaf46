/*
 * Lays out a side panel four fifths of the width and a full-width content view at the origin, then
 * moves both by one horizontal offset clamped between 0 (closed) and the side's width (open).
 * Drags in onTouchEvent move the offset once the touch slop is passed and snap it open or closed
 * on release. open, close and onLayout all go through setOffset, and opened records the resting
 * state that layout and interception use.
 */
package com.gardalor.equipment.view.myview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Left drawer: the side view lies under the left edge and slides in with the content. Children
 * forward their touches to onTouchEvent, so a horizontal drag anywhere opens or closes it.
 */
public class BroadSideView extends ViewGroup {
    private final View content;
    private final View side;
    private final int touchSlop;
    private int offset;
    private float downX;
    private int downOffset;
    private boolean dragging;
    private boolean opened;
    private boolean dragEnabled = true;

    public BroadSideView(Context context, View content, View side) {
        super(context);
        this.content = content;
        this.side = side;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(side);
        addView(content);
    }

    private int sideWidth() {
        return side.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        // Example: a 1000 px wide view gives an 800 px side, so the drawer snaps open when a drag
        // ends past 400 px.
        side.measure(MeasureSpec.makeMeasureSpec(w * 4 / 5, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        side.layout(0, 0, sideWidth(), b - t);
        content.layout(0, 0, r - l, b - t);
        // While a drag is in progress, a layout pass keeps the finger's offset instead of snapping
        // to the resting position.
        setOffset(dragging ? offset : opened ? sideWidth() : 0);
    }

    private void setOffset(int x) {
        // The side is shifted left by its width minus the offset, so at 0 it sits fully off-screen
        // and at full width it touches the left edge; the content moves right by the same amount.
        offset = Math.max(0, Math.min(x, sideWidth()));
        side.setTranslationX(offset - sideWidth());
        content.setTranslationX(offset);
    }

    public void open() {
        opened = true;
        setOffset(sideWidth());
    }

    public void close() {
        opened = false;
        setOffset(0);
    }

    public boolean isOpen() {
        return opened;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dragEnabled = enabled;
    }

    /** While open, a touch on the uncovered content closes the drawer. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of this gesture away from the children.
        if (isOpen() && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > offset) {
            close();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Once the slop is crossed, dragging stays true, so small moves back toward downX
                // still follow the finger.
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    setOffset(downOffset + (int) dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > sideWidth() / 2) open();
                    else close();
                }
                break;
        }
        // Returning true for every action, including the down, keeps the following move and up
        // events coming to this view.
        return true;
    }
}
