/*
 * Base list adapter whose subclasses only fill in one item. getView gets a ViewHolder for the row,
 * either reused from convertView or freshly inflated from mItemLayoutId, and passes it to convert
 * with the item at that position. It then returns the holder's root view. Item ids are simply the
 * positions.
 */
package dy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 万能适配器：子类只实现convert，用ViewHolder填充一个item。
 * Same as dy.adapter.CommonAdapter, but for the photo pickers, whose convert takes a
 * dy.view.ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	/**
	 * The caller's list is kept, not copied.
	 */
	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		// convert runs on every call, reused rows included, so it must set every field it shows or
		// values from another row stay visible.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
