/*
 * Wraps a RecyclerView row and caches findViewById results by view id, so repeated getView calls
 * for one id search the row once.
 */
package dy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    private SparseArray<View> viewCache = new SparseArray<>();

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = viewCache.get(id);
        // A failed lookup stores null, so that id is searched again on the next call.
        if (null == v) {
            v = itemView.findViewById(id);
            viewCache.put(id, v);
        }
        return (T) v;
    }

    public View getRootView() {
        return itemView;
    }
}
