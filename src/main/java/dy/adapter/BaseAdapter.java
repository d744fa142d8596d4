/*
 * Drives a RecyclerView of T items followed by one footer row that serves as a loading indicator.
 * Subclasses pass an item layout id and fill rows in onBindData; this class chooses the footer or
 * item holder by view type, wires taps to an optional onItemClickListener, and shows or hides the
 * footer from loadState. setData must come before addData, because setData is what creates mData.
 */
package dy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.xiaomei.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    public static final int LOADING = 5;
    public static final int LOAD_FINISH = 6;
    /**
     * Starts as LOAD_FINISH, so the footer stays hidden until setLoadState(LOADING).
     */
    private int loadState = LOAD_FINISH;

    protected Context mContext;
    private int layoutId;
    public List<T> mData;

    private View headerView;
    private View footerView;
    /**
     * Item rows keep RecyclerView's default view type 0, so this value marks only the footer.
     */
    public final static int TYPE_FOOTER_VIEW = 1;

    public BaseAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    public void setHeaderView(View headerView){
        this.headerView = headerView;

    }

    public void setFooterView(View footerView){
        this.footerView = footerView;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER_VIEW) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer, viewGroup, false);

            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int i) {
        if (getItemViewType(i) != TYPE_FOOTER_VIEW) {
            // Attached only if a listener was registered before this bind; the lambda keeps bind
            // position i and looks the item up in mData when tapped.
            if (itemClickListener != null) {
                holder.getRootView().setOnClickListener(v -> dispatchItemClick(i, v));
            }
            onBindData(holder, mData.get(i), i);
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Any other loadState value leaves the footer's visibility as it was.
            switch (loadState) {
                case LOADING:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_FINISH:
                    footerViewHolder.itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }
    private void dispatchItemClick(int i, View v) {
        itemClickListener.onClick(v, mData.get(i), i);
    }


    protected abstract void onBindData(BaseHolder holder, T Data, int position);

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return this.loadState;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData == null) return super.getItemViewType(position);
        // the extra last position is the footer
        if (position + 1 == mData.size() + 1) {
            return TYPE_FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        // One extra row for the footer; while mData is still null nothing is shown, not even the
        // footer.
        return mData == null ? 0 : mData.size() + 1;
    }

    public class FooterViewHolder extends BaseHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void showLoadMore(){

    }

    protected onItemClickListener<T> itemClickListener;

    public void setItemClickListener(onItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public interface onItemClickListener<T> {
        void onClick(View itemView, T data, int position);
    }

    public void setData(List<T> list){
        if(mData == null){
            mData = new ArrayList<>();
        }
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen until setData runs again.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list){
        if(list == null){
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

}
