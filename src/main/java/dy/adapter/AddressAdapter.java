/*
 * Feeds a ListView with one row per AddressItemBean, showing its title in the category_item layout
 * and reporting taps through AddressItemClickEvent. getView inflates a row only when the ListView
 * offers no recycled view; otherwise it reuses the AddressViewHolder kept in that view's tag.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.AddressItemBean;

import java.util.List;

public class AddressAdapter extends android.widget.BaseAdapter {

    /**
     * Kept by reference, so getCount and getView read whatever the list holds at call time.
     */
    private List<AddressItemBean> items;
    private Context context;
    private AddressItemClickEvent clickEvent;

    public AddressAdapter(Context context, List<AddressItemBean> items, AddressItemClickEvent event) {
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
        AddressViewHolder viewHolder;
        // A recycled view already carries its holder in the tag set below, so findViewById runs
        // once per inflated row.
        if (convertView != null) {
            viewHolder = (AddressViewHolder) convertView.getTag();
        } else {
            viewHolder = new AddressViewHolder();
            convertView = View.inflate(context, R.layout.category_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvMainItemName);
            viewHolder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(items.get(position).title);
        // Replaced on every bind so a recycled row reports the item at its current position rather
        // than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent.eventType(items.get(position));
            }
        });

        return convertView;
    }

    class AddressViewHolder {
        private TextView titleView;
        private View lineView;
    }

    public interface AddressItemClickEvent {
        void eventType(AddressItemBean bean);
    }
}
