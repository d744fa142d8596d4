/* Stand-in for android-wheel's kankan.wheel.widget.OnWheelClickedListener (not served by any registry). */
package kankan.wheel.widget;

public interface OnWheelClickedListener {
    /** An item of the wheel was tapped (not scrolled). */
    void onItemClicked(WheelView wheel, int itemIndex);
}
