/*
 * Shows CompanyCoupon rows with a visible checkbox and keeps at most one row checked, tracked by
 * position in selectedMap. A tap calls selectOne, which unchecks every known position, checks the
 * tapped one and redraws. The coupon is then forwarded to the item click listener.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zenroro.xiaomei.R;

import dy.bean.CompanyCoupon;

import java.util.HashMap;
import java.util.Map;

public class UseCouponAdapter extends BaseAdapter<CompanyCoupon>{

    private Map<Integer,Boolean> selectedMap = new HashMap<>();

    public UseCouponAdapter(Context context) {
        super(context, R.layout.item_coupon_view);
        initSelect();
    }


    @Override
    protected void onBindData(BaseHolder holder, CompanyCoupon data, int position) {
        CheckBox check = holder.getView(R.id.check);

        check.setVisibility(View.VISIBLE);
        // A position seen for the first time is recorded as unchecked, so setChecked never unboxes
        // a null.
        if (null == selectedMap.get(position)) {
            selectedMap.put(position, false);
        }
        check.setChecked(selectedMap.get(position));

        // The row click is wired only when a listener is already set at bind time.
        if (null != itemClickListener) {
            holder.getRootView().setOnClickListener(view -> dispatchItemClick(position, view));
        }
    }

    private void dispatchItemClick(int position, View view) {
        selectOne(position);
        itemClickListener.onClick(view, mData.get(position), position);
    }

    /**
     * Only positions already in the map are reset; when called from the constructor, the map is
     * still empty.
     */
    public void initSelect() {
        for (Map.Entry<Integer,Boolean> entry : selectedMap.entrySet()) {
            selectedMap.put(entry.getKey(), false);
        }
    }

    public void clearAllSelected() {
        initSelect();
        notifyDataSetChanged();
    }

    public void selectOne(int position) {
        initSelect();
        // Selecting 2 and then 0 leaves the map as {0: true, 2: false}.
        selectedMap.put(position,true);
        notifyDataSetChanged();
    }

}
