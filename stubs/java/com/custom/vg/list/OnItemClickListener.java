/* Stand-in for com.custom.vg.list.OnItemClickListener (a flow-list widget, not served by any registry). */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    /** An item of a CustomListView was tapped; parent is null (the list is no AdapterView). */
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
