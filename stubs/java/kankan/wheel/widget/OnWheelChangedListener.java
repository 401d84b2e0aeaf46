// Small replacement of android-wheel's OnWheelChangedListener (kankan.wheel), written from the app's callers.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
