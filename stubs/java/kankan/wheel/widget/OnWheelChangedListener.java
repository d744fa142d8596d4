/* Stand-in for android-wheel's kankan.wheel.widget.OnWheelChangedListener (not served by any registry). */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    /** The wheel's current item changed from oldValue to newValue. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
