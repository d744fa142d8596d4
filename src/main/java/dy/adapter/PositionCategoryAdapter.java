/*
 * Shows InviteInterviewListItem titles and forwards a tap on any row to the ItemClickEvent
 * callback given at construction. Rows are inflated from category_item once and then reused. Their
 * child views are cached in a CategoryViewHolder stored as the row's tag.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.InviteInterviewListItem;

import java.util.List;

public class PositionCategoryAdapter extends android.widget.BaseAdapter {

	private ItemClickEvent clickListener;

	/**
	 * Callback that receives the tapped row's item, which is looked up from the list when the tap
	 * happens.
	 */
	public interface ItemClickEvent {
		public void eventType(InviteInterviewListItem data);
	}

	private List<InviteInterviewListItem> items;
	private Context context;

	public PositionCategoryAdapter(Context context, List<InviteInterviewListItem> items, ItemClickEvent clickListener) {
		this.items = items;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		CategoryViewHolder viewHolder;
		// A non-null recycled row was built by the else branch below, so its tag holds a
		// CategoryViewHolder.
		if (arg1 != null) {
			viewHolder = (CategoryViewHolder) arg1.getTag();
		} else {
			viewHolder = new CategoryViewHolder();
			// The root is null here, so the row takes whatever layout params the ListView assigns
			// when it adds it.
			arg1 = View.inflate(context, R.layout.category_item, null);
			viewHolder.titleView = (TextView) arg1.findViewById(R.id.tvMainItemName);
			viewHolder.lineView = arg1.findViewById(R.id.vLine);
			arg1.setTag(viewHolder);
		}
		// Any exception while binding is printed and swallowed, so the row is still returned,
		// possibly without its title or click handler.
		try {
			viewHolder.titleView.setText(items.get(position).title);
			arg1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickListener.eventType(items.get(position));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg1;
	}

	class CategoryViewHolder {
		private TextView titleView;
		private View lineView;
	}
}
