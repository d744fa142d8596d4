/*
 * Lists CategoryBean names in a ListView with the category_item layout and forwards the tapped
 * bean to the ItemClickEvent passed in. Recycled views keep their CategorySelectViewHolder in the
 * tag, so only newly inflated rows look up their views.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.CategoryBean;

import java.util.List;

public class CategorySelectAdapter extends android.widget.BaseAdapter {

    /**
     * Held by reference; getCount and getView always see its current contents.
     */
    private List<CategoryBean> items;
    private Context context;
    private ItemClickEvent clickEvent;

    public CategorySelectAdapter(Context context, List<CategoryBean> items, ItemClickEvent event) {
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
        // Returns the CategoryBean at that index as a plain Object, as the ListView adapter API
        // requires.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategorySelectViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (CategorySelectViewHolder) convertView.getTag();
        } else {
            viewHolder = new CategorySelectViewHolder();
            convertView = View.inflate(context, R.layout.category_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvMainItemName);
            viewHolder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(items.get(position).name);
        // Bound again each time because the row view is reused; position is final so the anonymous
        // listener can capture it and pass the matching bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent.eventType(items.get(position));
            }
        });

        return convertView;
    }

    class CategorySelectViewHolder {
        private TextView titleView;
        private View lineView;
    }

    public interface ItemClickEvent {
        void eventType(CategoryBean bean);
    }
}
