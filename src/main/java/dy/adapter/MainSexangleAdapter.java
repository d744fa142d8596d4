/*
 * Renders personal traits as tag cells for a CustomAdapter-based container, one cell_item per
 * PersonalTraitItem showing its title_personal text. Each cell is styled as unchecked or checked
 * from the item's is_checked flag. A recycled view is reused when the container supplies one.
 */
package dy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.OnItemLongClickListener;
import com.zenroro.xiaomei.R;

import dy.bean.PersonalTraitItem;
import dy.util.ViewHolder;

import java.util.List;

public class MainSexangleAdapter extends CustomAdapter {
	private Context context;
	private List<PersonalTraitItem> items;
	private LayoutInflater inflater;

	public MainSexangleAdapter(Context context, List<PersonalTraitItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read first so that its title and flag can drive the styling below.
		final PersonalTraitItem item = this.items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_item, parent, false);
		}
		TextView tv = ViewHolder.get(convertView, R.id.tvCellItemName);

		tv.setText(item.title_personal);
		// Both branches set text colour and background because a recycled cell may still carry the
		// other state. A value of 0 gets the plain outline style, and any other value, such as 1,
		// gets the red style.
		if (item.is_checked == 0) {
			tv.setTextColor(this.context.getResources().getColor(R.color.table_outlet_border_color));
			tv.setBackgroundResource(R.drawable.bg_selector_round);

		} else {
			tv.setTextColor(this.context.getResources().getColor(R.color.white));
			tv.setBackgroundResource(R.drawable.bg_selector_round_red);
		}
		return convertView;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {

	}
}
