/*
 * Binds each PositionListItem's title into an item_search row through the shared BaseAdapter, with
 * no selection state or click handling.
 */
package dy.adapter;

import android.content.Context;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.bean.PositionListItem;

public class SearchAdapter extends BaseAdapter<PositionListItem>{
    public SearchAdapter(Context context) {
        super(context, R.layout.item_search);
    }

    @Override
    protected void onBindData(BaseHolder holder, PositionListItem data, int position) {
        FontTextView titleTv = holder.getView(R.id.title);

        titleTv.setText(data.title);
    }
}
