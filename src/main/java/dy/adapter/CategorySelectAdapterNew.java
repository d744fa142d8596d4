/*
 * Renders CategoryBean names in a ListView through the category_item_new layout and hands the
 * tapped bean to the ItemClickEvent passed at construction. Only rows without a recycled view are
 * inflated; each keeps a CategorySelectNewViewHolder in its tag for reuse.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.CategoryBean;

import java.util.List;

public class CategorySelectAdapterNew extends android.widget.BaseAdapter {

    /**
     * Kept as given, so items added or removed by the caller show up the next time the ListView
     * reads it.
     */
    private List<CategoryBean> items;
    private Context context;
    private ItemClickEvent clickEvent;

    public CategorySelectAdapterNew(Context context, List<CategoryBean> items, ItemClickEvent event) {
        this.items = items;
        this.context = context;
        this.clickEvent = event;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategorySelectNewViewHolder viewHolder;
        // A recycled view carries the holder set in its tag when first inflated.
        if (convertView != null) {
            viewHolder = (CategorySelectNewViewHolder) convertView.getTag();
        } else {
            viewHolder = new CategorySelectNewViewHolder();
            convertView = View.inflate(context, R.layout.category_item_new, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvMainItemName);
            viewHolder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(items.get(position).name);
        // Reset on each bind so a reused row reports the bean at its current position instead of a
        // stale one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent.eventType(items.get(position));
            }
        });

        return convertView;
    }

    class CategorySelectNewViewHolder {
        private TextView titleView;
        private View lineView;
    }

    public interface ItemClickEvent {
        void eventType(CategoryBean bean);
    }
}
