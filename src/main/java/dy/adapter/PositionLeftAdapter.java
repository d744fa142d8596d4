/*
 * Single-choice list of PositionListData titles built on the shared BaseAdapter, where the row at
 * selectedIndex is drawn in theme red with its line visible. A tap moves the selection, notifies
 * any item click listener and redraws all rows. Loading new data resets the selection to the first
 * row.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.bean.PositionListData;

import java.util.List;

public class PositionLeftAdapter extends BaseAdapter<PositionListData>{

    private int selectedIndex = 0;

    public PositionLeftAdapter(Context context) {
        super(context, R.layout.item_position_left);
    }

    @Override
    protected void onBindData(BaseHolder holder, PositionListData data, int position) {
        FontTextView tv = holder.getView(R.id.title);
        View lineView = holder.getView(R.id.line);

        // Both branches set colour and line visibility because holders are reused across
        // positions.
        if (position == selectedIndex) {
            tv.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            tv.setTextColor(mContext.getResources().getColor(com.peldavik.base.R.color.black));
        }
        tv.setText(data.title);
        holder.getRootView().setOnClickListener(view -> onItemClick(position, data, view));
    }

    private void onItemClick(int position, PositionListData data, View view) {
        selectedIndex = position;
        if (itemClickListener != null) {
            itemClickListener.onClick(view, data, position);
        }
        // Redrawing every row is what clears the highlight from the previously selected row.
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<PositionListData> data) {
        super.setData(data);
        // Set after super.setData, so the first row of the new list is highlighted.
        selectedIndex = 0;
    }

}
