/*
 * Serves as the base for ListView adapters whose rows share one layout: getView gets a
 * ViewHolderPosition for the row and passes it with that position's item to the subclass's
 * convert, which fills the views.
 */
package dy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dy.util.ViewHolderPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能的适配器，基本上对于listview的item的布局 后期只需要实现convert就可以了。
 * Adapter基类
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context mContext, int mItemLayoutId ){
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        // Starts empty, so getCount is 0 until items are added to mDatas.
        mDatas = new ArrayList<>();
        this.mItemLayoutId = mItemLayoutId;
    }

    /**
     * 初使化数据对象
     */
    public CommonAdapter(Context mContext, List<T> mDatas, int itemLayoutId) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so later changes to it appear once
        // notifyDataSetChanged is called.
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 获取数据记录的个数
     */
    @Override
    public int getCount() {
        // A null list, which the second constructor accepts, counts as zero rows.
        return mDatas != null ? mDatas.size(): 0;
    }

    /**
     * 需要显示的item对象
     */
    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 数据的ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 生成并填充item的视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderPosition holder = obtainViewHolder(position, convertView,parent);
        // convert runs on every getView, including recycled rows, so subclasses should set every
        // view they use rather than rely on values left from an earlier item.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 当前需要显示的item和item布局文件
     */
    private ViewHolderPosition obtainViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolderPosition.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    /**
     * 虚方法
     */
    public abstract void convert(ViewHolderPosition helper, T item);
}
