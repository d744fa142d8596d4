/* Stand-in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter (not served by any registry): the items
 * a WheelView shows. */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike android-wheel's interface, this one has no empty-item or data-set-observer methods.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index (convertView may be reused), null for an index outside the items. */
    View getItem(int index, View convertView, ViewGroup parent);
}
