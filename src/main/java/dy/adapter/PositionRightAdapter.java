/*
 * Multi-choice list of PositionListItem titles. A row is highlighted in red, with its tick image
 * shown, when its position_id is in selectedPositions. The selected ids come from a map of
 * industry id to chosen position ids passed to setData, and can later be extended with
 * addClickPosition or reduced with removePosition. Taps are forwarded to the item click listener
 * and trigger a redraw.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.bean.PositionListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PositionRightAdapter extends BaseAdapter<PositionListItem>{

    private int selectedIndex = -1;
    private List<String> selectedPositions = new ArrayList<>();

    public PositionRightAdapter(Context context) {
        super(context, R.layout.item_fragment_position);
    }

    @Override
    protected void onBindData(BaseHolder holder, PositionListItem data, int position) {
        FontTextView titleTv = holder.getView(R.id.title);
        ImageView rightImg = holder.getView(com.peldavik.base.R.id.right);

        // The row is reset to the unselected look first, since the holder may previously have been
        // bound to a selected row.
        titleTv.setTextColor(mContext.getResources().getColor(com.peldavik.base.R.color.black));
        rightImg.setVisibility(View.GONE);

        for (String clickPos : selectedPositions) {
            if (clickPos.equals(data.position_id)) {
                titleTv.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                rightImg.setVisibility(View.VISIBLE);
            }
        }
        titleTv.setText(data.title);
        holder.getRootView().setOnClickListener(view -> onItemClick(position, data, view));
    }

    private void onItemClick(int position, PositionListItem data, View view) {
        selectedIndex = position;
        if (itemClickListener != null) {
            itemClickListener.onClick(view, data, position);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the list stored under the key equal to industry_id as a string is copied. For example,
     * with industry_id 7 and keys "3" and "7", just the "7" list is used. A null map leaves
     * nothing selected.
     */
    public void setData(List<PositionListItem> data, int industry_id, Map<String, List<String>> clickPositions) {
        selectedPositions.clear();
        if (null != clickPositions) {
            for (Map.Entry<String, List<String>> entry : clickPositions.entrySet()) {
                if (entry.getKey().equals(String.valueOf(industry_id))) {
                    selectedPositions.addAll(entry.getValue());
                    break;
                }
            }
        }
        super.setData(data);
        selectedIndex = -1;
    }

    /**
     * This does not redraw anything itself, so the new highlight appears on the adapter's next
     * refresh.
     */
    public void addClickPosition(String positionId) {
        selectedPositions.add(positionId);
    }

    /**
     * Removal applies only when the item's industry matches that of the first loaded row, which is
     * the industry currently shown.
     */
    public void removePosition(PositionListItem item) {
        if (item.industry_id.equals(mData.get(0).industry_id)) {
            selectedPositions.remove(item.position_id);
            notifyDataSetChanged();
        }
    }
}
