/*
 * Binds each PositionListItem's title into the expand_grid_txt view and turns taps on it into an
 * OnAdapterClick call with the item's industry id, title and position id.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;

import com.zenroro.xiaomei.R;

import dy.bean.PositionListItem;
import dy.util.ViewHolderPosition;

import java.util.List;

public class ExpandGridAdapter extends CommonAdapter<PositionListItem> {
    private OnAdapterClick clickListener;

    public ExpandGridAdapter(Context context, List<PositionListItem> data,int resourceID) {
        super(context, data, resourceID);
    }


    @Override
    public void convert(ViewHolderPosition helper, final PositionListItem item) {
        helper.setText(R.id.expand_grid_txt,item.title);
        helper.getView(R.id.expand_grid_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still applies;
                // without one, taps do nothing.
                if(clickListener!=null){
                    // industry_id must parse as a decimal int, e.g. "12"; otherwise parseInt
                    // throws.
                    clickListener.OnAdapterClick(Integer.parseInt(item.industry_id),item.title,item.position_id);

                }
            }
        });
    }

    public void setOnClick(OnAdapterClick onClick){
        clickListener = onClick;
    }

    public interface OnAdapterClick{
        void OnAdapterClick(int id,String title,String positionId);
    }
}
