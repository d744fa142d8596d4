/*
 * Screen for picking up to three positions. It loads industries with their positions, lists the
 * industries on the left and shows the chosen industry's positions in a PositionFragment. A tap in
 * the fragment posts the PositionListItem on EventBus; onEvent here adds a removable tag and
 * appends the item to selectedPositions, which the fragment reads back to enforce its limit.
 * Confirm returns the list as the "position" extra with RESULT_OK.
 */
package dy.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.font.IconTextView;
import com.peldavik.base.util.DimenUtils;

import dy.activity.MyBaseActivity;
import dy.adapter.BaseAdapter;
import dy.adapter.PositionLeftAdapter;
import dy.api.Api;
import dy.bean.DzPositionData;
import dy.bean.JobResponse;
import dy.bean.PositionListData;
import dy.bean.PositionListItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PositionActivity extends MyBaseActivity<DzPositionData> implements BaseAdapter.onItemClickListener<PositionListData> {

    /**
     * Holds one tag view per chosen position, in the order they were chosen.
     */
    private LinearLayout tagContainer;
    private PositionFragment positionFragment;
    /**
     * Kept in step with the tags: onEvent adds and onTagRemoved removes, so its size is what the
     * fragment checks against the cap.
     */
    private ArrayList<PositionListItem> selectedPositions = new ArrayList<>();

    @Override
    public Observable<JobResponse<DzPositionData>> doRequest() {
        return Api.getInstance().getIndustryPosition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        tagContainer = (LinearLayout) findViewById(R.id.ll_tags);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Refuses an empty selection, so the caller always receives at least one position.
     */
    private void onConfirmClick(View view) {
        if (selectedPositions.isEmpty()) {
            toast(getString(R.string.icon_error), "至少选择一个职位");
            return;
        }
        Intent data = new Intent();
        // Sent as a Serializable ArrayList; IntentionActivity reads it back under the same key.
        data.putExtra("position", selectedPositions);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Fills the industry list, then selects the first industry right away so the fragment appears
     * with its positions. Needs at least one industry.
     */
    @Override
    protected void showData(DzPositionData positionData) {
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        PositionLeftAdapter adapter = new PositionLeftAdapter(this);
        adapter.setData(positionData.industries);
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
        onClick(null, positionData.industries.get(0), 0);

        findViewById(R.id.ll_search).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The search screen gets the whole industry data; its request code 1 is matched in
            // onActivityResult.
            bundle.putSerializable("data", positionData);
            openActivity(SearchActivity.class, bundle, 1);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // A position picked on the search screen goes through the same path as a tap (the
            // fragment's cap and duplicate check), so it also gets a tag and joins the selection.
            positionFragment.onClick(null, (PositionListItem) data.getSerializableExtra("position"), 0);
        }
    }

    /**
     * The first call, made from showData, creates and adds the fragment with that industry's
     * positions. Later taps only swap the fragment's data and pass the industry id, so the adapter
     * can mark positions already chosen in that industry.
     */
    @Override
    public void onClick(View view, PositionListData positionData, int position) {
        if (positionFragment == null) {
            positionFragment = PositionFragment.getInstance((ArrayList<PositionListItem>) positionData.positions);
            getSupportFragmentManager().beginTransaction().add(com.peldavik.base.R.id.container, positionFragment).commit();
        } else {
            positionFragment.setData(positionData.positions, positionData.industry_id);
        }
    }

    /**
     * EventBus calls this on the posting thread for every PositionListItem post; the fragment
     * posts only after its cap and duplicate checks pass. Builds a tag: a close icon plus the
     * title, pushed right of the icon by a 35px left margin. Tapping anywhere on the tag removes
     * it.
     */
    @Subscribe
    public void onEvent(PositionListItem item) {
        RelativeLayout container = new RelativeLayout(this);
        LinearLayout.LayoutParams containerLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        containerLayoutParam.setMargins(0, 0, 10, 0);
        // Horizontal padding is converted from dp; the vertical 7 is raw pixels.
        container.setPadding(DimenUtils.dp2px(this, 10), 7, DimenUtils.dp2px(this, 10), 7);
        container.setBackground(getResources().getDrawable(R.drawable.shape_position_tag));
        container.setLayoutParams(containerLayoutParam);
        container.setOnClickListener((v) -> onTagRemoved(item, v));

        IconTextView icon = new IconTextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(params);
        icon.setGravity(Gravity.CENTER_VERTICAL);
        icon.setText(getResources().getString(com.peldavik.base.R.string.icon_close));
        icon.setTextColor(getResources().getColor(R.color.theme_red));
        icon.setTextSize(12);
        container.addView(icon);

        FontTextView title = new FontTextView(this);
        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParam.setMargins(35, 0, 0, 0);
        titleLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setLayoutParams(titleLayoutParam);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(item.title);
        title.setTextColor(getResources().getColor(R.color.theme_red));
        title.setTextSize(12);
        container.addView(title);

        tagContainer.addView(container);
        selectedPositions.add(item);
    }

    /**
     * Removes the view, the fragment's record and the list entry together, so all three stay in
     * step.
     */
    private void onTagRemoved(PositionListItem item, View tagView) {
        tagContainer.removeView(tagView);
        positionFragment.removePosition(item);
        selectedPositions.remove(item);
    }

    /**
     * Returns the field itself; the fragment reads its size to enforce the three-position cap.
     */
    public List<PositionListItem> getPositionList() {
        return selectedPositions;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_position;
    }
}
