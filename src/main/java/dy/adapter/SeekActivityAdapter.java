/*
 * Displays KeyWordItem titles as cells for a CustomAdapter-based container, inflating cell_item
 * only when no recycled view is supplied. There is no checked styling, so each cell just shows the
 * keyword title. getItem returns the keyword item itself, and getItemId returns its position.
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

import dy.bean.KeyWordItem;
import dy.util.ViewHolder;

import java.util.List;

public class SeekActivityAdapter extends CustomAdapter {
	private Context context;
	private List<KeyWordItem> items;
	private LayoutInflater inflater;

	public SeekActivityAdapter(Context context, List<KeyWordItem> items) {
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
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final KeyWordItem item = this.items.get(position);
		if (convertView == null) {
			// The parent is passed with attachToRoot false, so the cell gets layout params from
			// the container, and the container adds it.
			convertView = inflater.inflate(R.layout.cell_item, parent, false);
		}
		TextView tv = ViewHolder.get(convertView, R.id.tvCellItemName);

		tv.setText(item.title);
		return convertView;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
	}
}
