/* Stand-in for com.custom.vg.list.CustomAdapter (a flow-list widget, not served by any registry): the adapter of a
 * CustomListView. */
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    }

    /** Makes the list show the adapter's current views again. */
    public void notifyCustomListView(CustomListView listView) {
        listView.bindItems();
    }
}
