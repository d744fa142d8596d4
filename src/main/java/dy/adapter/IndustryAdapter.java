/*
 * Lists PositionListData titles in a RecyclerView, with the footer row from its base class, and
 * filters them by a search key.
 */
package dy.adapter;

import android.content.Context;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.StringUtil;

import dy.bean.PositionListData;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter<PositionListData> {
    public IndustryAdapter(Context context) {
        super(context, R.layout.item_industry);
    }

    @Override
    protected void onBindData(BaseHolder holder, PositionListData data, int position) {
        FontTextView title = holder.getView(R.id.title);
        title.setText(data.title);
    }

    private List<PositionListData> allData;
    @Override
    public void setData(List<PositionListData> list) {
        super.setData(list);
        // Only the first setData call fills allData, so results set by doSearch never replace the
        // full list it filters from.
        if(allData==null){
            allData=new ArrayList<>();
            allData.addAll(list);
        }
    }
    private List<PositionListData> filteredData=new ArrayList<>();
    public void doSearch(String key) {
        if(StringUtil.isBlank(key)){
            setData(allData);
            return;
        }
        filteredData.clear();
        for (PositionListData data : allData
        ) {
            // String.contains is case-sensitive and matches anywhere: for titles "Cook" and
            // "Cashier", key "ook" keeps only "Cook" and "c" keeps neither.
            if(data.title.contains(key)){
                filteredData.add(data);
            }
        }
        setData(filteredData);
    }
}
