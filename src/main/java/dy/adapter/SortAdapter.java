/*
 * Lists SortModel names grouped by sort letter and implements SectionIndexer, where a section is
 * the character code of an entry's first sort letter. A row shows its letter header only when it
 * is the first row of its section, so the list is expected to be ordered by sort letter.
 * updateListView swaps in a new list and redraws it.
 */
package dy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.SortModel;

import java.util.List;

public class SortAdapter extends android.widget.BaseAdapter implements SectionIndexer {
	private List<SortModel> sortModels = null;
	private Context context;

	public SortAdapter(Context context, List<SortModel> sortModels) {
		this.context = context;
		this.sortModels = sortModels;
	}

	public void updateListView(List<SortModel> sortModels) {
		this.sortModels = sortModels;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.sortModels.size();
	}

	public Object getItem(int position) {
		return sortModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		SortViewHolder viewHolder;
		final SortModel mContent = sortModels.get(position);
		if (view == null) {
			viewHolder = new SortViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SortViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// Example with letters A, A, B: row 1 has section 65, whose first row is 0, so its header
		// is hidden; row 2 finds 'B' first at itself and shows it.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		viewHolder.titleView.setText(this.sortModels.get(position).getName());

		return view;
	}

	public int getSectionForPosition(int position) {
		// Returns the first character's code unchanged, so 'A' gives 65.
		return sortModels.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans from the top, comparing each row's upper-cased first letter with the section, and
		// returns -1 when no row has that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static final class SortViewHolder {
		TextView titleView;
		TextView catalogView;
	}
}
