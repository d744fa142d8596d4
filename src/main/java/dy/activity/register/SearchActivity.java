/*
 * Searches job positions from a DzPositionData passed under the "data" extra. The list is filtered
 * after every edit of the search box and the matches are shown through SearchAdapter. When the
 * user taps a match, the activity returns that single PositionListItem under "position" with
 * RESULT_OK and finishes. positionData is set once in initData and is only read after that.
 */
package dy.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontEditText;

import dy.activity.MyBaseActivity;
import dy.adapter.BaseAdapter;
import dy.adapter.SearchAdapter;
import dy.bean.DzPositionData;
import dy.bean.JobResponse;
import dy.bean.PositionListData;
import dy.bean.PositionListItem;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MyBaseActivity implements BaseAdapter.onItemClickListener<PositionListItem> {
    public void showData(Object data) {

    }

    public Observable<JobResponse> doRequest() {
        return null;
    }

    public int setBaseView() {
        return R.layout.activity_search;
    }

    private FontEditText searchInput;
    private RecyclerView recyclerView;
    /**
     * Stays null until initData reads the extra. While it is null, filtering does nothing.
     */
    private DzPositionData positionData;
    private SearchAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        searchInput = (FontEditText) findViewById(R.id.search);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        recyclerView.setAdapter(adapter);
        // The activity is the adapter's item listener, so taps land in onClick(View,
        // PositionListItem, int).
        adapter.setItemClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.back).setOnClickListener(this::goBack);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, deletions included, runs a full filter over all positions, not
                // only over the previous results.
                filterPositions(s.toString());
            }
        });
    }

    private void goBack(View view) {
        finish();
    }

    /**
     * Walks every industry and then every position in order, keeping items whose title contains
     * the query. The match is case-sensitive: "Dev" matches "Developer" but not "developer". An
     * empty query matches every title, so clearing the box lists all positions. A position listed
     * under two industries appears twice.
     */
    private void filterPositions(String position) {
        if (positionData == null) {
            return;
        }

        List<PositionListItem> positions = new ArrayList<>();

        for (PositionListData industry : positionData.industries) {
            for (PositionListItem item : industry.positions) {
                if (item.title.contains(position)) {
                    positions.add(item);
                }
            }
        }

        // The adapter's data is replaced each time rather than added to.
        adapter.setData(positions);
    }

    @Override
    public void initData() {
        super.initData();

        // If the extra is absent, the cast leaves positionData null and search shows nothing.
        positionData = (DzPositionData) getIntent().getSerializableExtra("data");

    }

    @Override
    public void onClick(View view, PositionListItem data, int position) {
        Intent intent = new Intent();
        // Only the tapped item is returned, not the filtered list.
        intent.putExtra("position", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden after the base teardown here, which is the reverse of the order
        // used in SelfEvaluationActivity.
        hideSoftWindow(searchInput);
    }
}
