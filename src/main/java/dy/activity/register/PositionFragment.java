/*
 * Right-hand list of one industry's positions, hosted in PositionActivity. It starts with the
 * positions passed as arguments, replaces them on setData, and records chosen position ids per
 * industry so the adapter can mark them across industry switches. A tap is accepted only when the
 * activity holds fewer than three positions and the id is not already recorded for that industry.
 * An accepted tap is marked in the adapter and posted on EventBus.
 */
package dy.activity.register;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;

import dy.adapter.BaseAdapter;
import dy.adapter.PositionRightAdapter;
import dy.bean.PositionListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PositionFragment extends Fragment implements BaseAdapter.onItemClickListener<PositionListItem> {

    private PositionRightAdapter adapter;
    /**
     * Keys are industry ids, values the position ids chosen in that industry.
     */
    private Map<String, List<String>> selectedIdsByIndustry = new HashMap<>();

    /**
     * The positions travel as a Serializable argument and are read back in initRecyclerView.
     */
    public static PositionFragment getInstance(ArrayList<PositionListItem> positions) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", positions);
        PositionFragment fragment = new PositionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_position, container, false);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PositionRightAdapter(getContext());
        adapter.setData((List<PositionListItem>) getArguments().getSerializable("data"));
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
    }

    /**
     * Does nothing before onCreateView has built the adapter, or when positions is null.
     */
    public void setData(List<PositionListItem> positions, int industryId) {
        if (adapter == null) {
            return;
        }
        if (positions == null) {
            return;
        }
        adapter.setData(positions, industryId, selectedIdsByIndustry);
    }

    /**
     * Casts the host to PositionActivity, so the fragment must be attached there. The cap compares
     * the activity's list size with 3, so the fourth tap shows a toast and nothing changes.
     */
    @Override
    public void onClick(View view, PositionListItem positionDetail, int position) {
        if (((PositionActivity) getActivity()).getPositionList().size() == 3) {
            ToastUtil.showToast(getContext(), getString(R.string.icon_error), "最多选择三个职位", Toast.LENGTH_SHORT);
            return;
        }
        List<String> positionIds = this.selectedIdsByIndustry.get(positionDetail.industry_id);
        if (positionIds == null) {
            positionIds = new ArrayList<String>();
        }
        if (positionIds.contains(positionDetail.position_id)) {
            return;
        }
        positionIds.add(positionDetail.position_id);
        // Put back so a list created just above is stored in the map.
        this.selectedIdsByIndustry.put(positionDetail.industry_id, positionIds);
        this.adapter.addClickPosition(positionDetail.position_id);
        EventBus.getDefault().post(positionDetail);
    }

    /**
     * Called when a tag is closed. It clears the record and the adapter mark only if that industry
     * has a record.
     */
    public void removePosition(PositionListItem item) {
        List<String> positionIds = this.selectedIdsByIndustry.get(item.industry_id);
        if (positionIds != null) {
            positionIds.remove(item.position_id);
            this.selectedIdsByIndustry.put(item.industry_id, positionIds);
            this.adapter.removePosition(item);
        }
    }
}
