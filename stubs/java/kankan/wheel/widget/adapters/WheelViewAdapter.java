// Small replacement of android-wheel's WheelViewAdapter (kankan.wheel), written from the app's callers: the items a WheelView shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
