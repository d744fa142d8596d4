/*
 * Shows a searchable list of industry positions and returns the tapped one to the screen that
 * started it. The base class runs doRequest and hands the DzPositionData result to showData, which
 * builds the adapter. Text typed in the search box is forwarded to that adapter. Tapping an item
 * sets it as the "industry" extra of a RESULT_OK result and finishes.
 */
package dy.activity.register;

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
import dy.adapter.IndustryAdapter;
import dy.api.Api;
import dy.bean.DzPositionData;
import dy.bean.JobResponse;
import dy.bean.PositionListData;

import io.reactivex.Observable;

public class IndustryActivity extends MyBaseActivity<DzPositionData>
        implements BaseAdapter.onItemClickListener<PositionListData> {

    private IndustryAdapter adapter;
    private FontEditText searchInput;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public Observable<JobResponse<DzPositionData>> doRequest() {
        return Api.getInstance().getIndustryPosition();
    }

    protected void showData(DzPositionData data) {
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IndustryAdapter(this);
        // The list shows the industries field of the response.
        adapter.setData(data.industries);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        super.initView();
        searchInput = findViewById(R.id.search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter only exists after showData, so text typed before the data arrives is
                // not applied to the list.
                if (adapter != null) {
                    adapter.doSearch(s.toString());
                }
            }
        });

        findViewById(R.id.close)
                .setOnClickListener(v -> clearSearch(v));
    }

    private void clearSearch(View v) {
        // Clearing the text fires afterTextChanged with an empty string, which passes "" to
        // doSearch.
        searchInput.setText("");
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_industry;
    }

    @Override
    public void onClick(View v, PositionListData data, int position) {
        Intent intent = new Intent();
        // The caller reads the chosen PositionListData under the "industry" key.
        intent.putExtra("industry", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard raised for the search box.
        hideSoftWindow(searchInput);
    }
}
