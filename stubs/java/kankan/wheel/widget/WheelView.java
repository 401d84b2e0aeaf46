// Small replacement of android-wheel's WheelView (kankan.wheel), written from the app's callers: a vertical picker that
// draws the adapter's items around the current one; dragging changes the current item and tells the listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private float offset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2.2f);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes are clamped to the first or last item here, while the library ignores
     * them, or wraps them when the wheel is cyclic, a mode this view lacks.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onChanged(this, old, index);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(0x22000000);
        canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
        if (adapter == null) return;
        int count = adapter.getItemsCount();
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            float y = centerY + i * h + offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int h = itemHeight();
                while (offset > h / 2f && currentItem > 0) {
                    offset -= h;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -h / 2f && currentItem < adapter.getItemsCount() - 1) {
                    offset += h;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            // Release only snaps the drawing back to the current item, with none of the fling or
            // justify scrolling the library's wheel performs.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
