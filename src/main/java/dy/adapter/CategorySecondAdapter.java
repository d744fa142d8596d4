/*
 * Shows CategoryItemBean names in a ListView using the category_item layout and sends the tapped
 * bean to the SecondItemClickEvent supplied in the constructor. getView inflates only when no
 * recycled view is passed in, storing a CategorySecondViewHolder in the view's tag so later binds
 * reuse its TextView.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.CategoryItemBean;

import java.util.List;

public class CategorySecondAdapter extends android.widget.BaseAdapter {

    /**
     * Not copied; row count and text follow this list's contents when the ListView queries them.
     */
    private List<CategoryItemBean> items;
    private Context context;
    private SecondItemClickEvent clickEvent;

    public CategorySecondAdapter(Context context, List<CategoryItemBean> items, SecondItemClickEvent event) {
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
        CategorySecondViewHolder viewHolder;
        // The tag holds the holder created for this view when it was first inflated.
        if (convertView != null) {
            viewHolder = (CategorySecondViewHolder) convertView.getTag();
        } else {
            viewHolder = new CategorySecondViewHolder();
            convertView = View.inflate(context, R.layout.category_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvMainItemName);
            viewHolder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(items.get(position).name);
        // The listener is renewed per bind so that a reused row reports items.get(position) for
        // its present position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent.eventType(items.get(position));
            }
        });

        return convertView;
    }

    class CategorySecondViewHolder {
        private TextView titleView;
        private View lineView;
    }

    public interface SecondItemClickEvent {
        void eventType(CategoryItemBean bean);
    }
}
