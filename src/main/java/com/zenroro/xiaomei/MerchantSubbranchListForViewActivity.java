/*
 * Shows the merchant branches linked to one job as a read-only two-level list. The job id comes
 * from the launching intent's "jobID" extra. onCreate adds it to map as "job_id" and posts the
 * request, and handler receives a MerchantBranchResp. A successful non-empty reply is flattened by
 * init(MerchantBranchResp) into Element nodes, and initData opens every top entry. Any other reply
 * shows the empty-state panel. Either way, the outcome is written to the "has_sub_merchant"
 * preference. The add buttons start AddMerchantSubbranchActivity with request code 20, and result
 * code 21 clears the lists and posts again.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.adapter.TreeViewForItemClickListener;
import com.zenroro.xiaomei.adapter.TreeViewForViewAdapter;
import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchInfo;
import dy.bean.branch.MerchantBranchItem;
import dy.bean.branch.MerchantBranchResp;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.Element;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import dy.job.BaseActivity;

public class MerchantSubbranchListForViewActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTop, tvRight;

    private RelativeLayout rlBottomePost, rlDefault;
    private BootstrapButton btnDefaultMention;
    private TextView tvDefaultMention;
    private View viewLine;

    private LayoutInflater inflater;
    private ArrayList<Element> elements;
    private ArrayList<Element> elementsData;
    private ListView treeview;
    /**
     * Top-level info objects in reply order. Position i matches the id of top element i.
     */
    private List<MerchantBranchInfo> topElements = new ArrayList<>();
    /**
     * The parent's cityName, once per child, aligned with cityListThrees.
     */
    private List<String> secondElements = new ArrayList<>();
    /**
     * Filled by init(MerchantBranchResp) and cleared only on a reload, never replaced.
     */
    private List<MerchantBranchItem> merchantBranchItems = new ArrayList<>();

    private List<MerchantBranchDetail> cityListThrees = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        treeview = (ListView) findViewById(R.id.treeview);
        String jobId = getIntent().getStringExtra("jobID");
        // A missing extra puts null under "job_id". map is sent as is.
        map.put("job_id",jobId);
        CommonController.getInstance().post("http://api.shop.example/company/getJobCompanyMerchant", map, this, handler, MerchantBranchResp.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload posts to the getCompanyMerchant path with the same map, which still contains
        // job_id. Clearing first keeps init(MerchantBranchResp) from stacking a second copy of the
        // branches.
        if (resultCode == 21) {
            topElements.clear();
            secondElements.clear();
            merchantBranchItems.clear();
            cityListThrees.clear();
            CommonController.getInstance().post("http://api.shop.example/company/getCompanyMerchant", map, this, handler, MerchantBranchResp.class);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MerchantBranchResp result = (MerchantBranchResp) msg.obj;
            if (result.success == 1) {
                // An empty listMain is handled like a failed reply, apart from the order in which
                // the flag is written.
                if (result.list.listMain.size() > 0) {
                    init(result);
                    initData();
                    treeview.setVisibility(View.VISIBLE);
                    // Even when the list has data, the bottom add bar and divider stay hidden,
                    // which makes this screen read-only.
                    rlBottomePost.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.GONE);
                    SharedPreferenceUtil.putInfoBoolean(MerchantSubbranchListForViewActivity.this, "has_sub_merchant", true);
                } else {
                    SharedPreferenceUtil.putInfoBoolean(MerchantSubbranchListForViewActivity.this, "has_sub_merchant", false);
                    treeview.setVisibility(View.GONE);
                    rlBottomePost.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.VISIBLE);
                }
            } else {
                treeview.setVisibility(View.GONE);
                rlBottomePost.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                rlDefault.setVisibility(View.VISIBLE);
                SharedPreferenceUtil.putInfoBoolean(MerchantSubbranchListForViewActivity.this, "has_sub_merchant", false);
            }
        }
    };

    private void init(MerchantBranchResp merchantBranchResp) {
        elements = new ArrayList<Element>();
        elementsData = new ArrayList<Element>();
        // New elements lists are created on each reply, and the member lists are appended to.
        for (int i = 0; i < merchantBranchResp.list.listMain.size(); i++) {
            merchantBranchItems.add(merchantBranchResp.list.listMain.get(i));
            topElements.add(merchantBranchResp.list.listMain.get(i).info);
        }

        // Child element ids are numbered after the top-level ids
        int threeId = merchantBranchItems.size();

        for (int i = 0; i < merchantBranchItems.size(); i++) {
            // Top node: level 0, id equal to its index, parent -1, and all flags true.
            Element topElement = new Element(topElements.get(i), 0, i, -1, true, true, true);
            elements.add(topElement);
            elementsData.add(topElement);
            for (int j = 0; j < merchantBranchItems.get(i).infoList.size(); j++) {
                // Child ids come from i + threeId++. Three tops with 1, 1 and 1 children start
                // threeId at 3 and produce ids 3, 5 and 7. These are always above every top id and
                // never repeat.
                Element secondElement = new Element(merchantBranchItems.get(i).infoList.get(j), 1, i + threeId++, topElement.getId(), false, false, false);
                elementsData.add(secondElement);
                cityListThrees.add(merchantBranchItems.get(i).infoList.get(j));
                secondElements.add(merchantBranchItems.get(i).info.cityName);
            }
        }
    }

    private void initData() {
        inflater = getLayoutInflater();
        // elements is the visible row list and starts with top nodes only. elementsData holds
        // every node.
        TreeViewForViewAdapter treeViewAdapter = new TreeViewForViewAdapter(this, elements, elementsData, inflater);
        TreeViewForItemClickListener treeViewItemClickListener = new TreeViewForItemClickListener(treeViewAdapter, this);
        treeview.setAdapter(treeViewAdapter);
        // The bound grows as children are spliced in. The spliced children are not expanded, so
        // the check skips them.
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).isExpanded()) {
                elements.get(i).setExpanded(true);
                int j = 1;
                for (Element e : elementsData) {
                    if (e.getParendId() == elements.get(i).getId()) {
                        e.setExpanded(false);
                        // Each matching child is placed directly after its parent, so the rows
                        // read parent, its children, next parent.
                        elements.add(i + j, e);
                        j++;
                    }
                }
            }
            // This refresh fires on every iteration, not once after the loop.
            treeViewAdapter.notifyDataSetChanged();
        }
        treeview.setOnItemClickListener(treeViewItemClickListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvRight = (TextView) findViewById(R.id.tvRight);
        viewLine = findViewById(R.id.viewLine);

        // "添加" is set up but kept hidden.
        tvRight.setVisibility(View.GONE);

        tvTop.setText("门店");
        tvRight.setText("添加");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlBottomePost = (RelativeLayout) findViewById(R.id.rlBottomePost);
        rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
        tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);

        tvDefaultMention.setText("暂时没有门店");
        btnDefaultMention.setText("添加门店");

        btnDefaultMention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantSubbranchListForViewActivity.this, AddMerchantSubbranchActivity.class);
                // A result code of 21 from this launch reloads the list through onActivityResult.
                startActivityForResult(intent, 20);
            }
        });


        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantSubbranchListForViewActivity.this, AddMerchantSubbranchActivity.class);
                startActivityForResult(intent, 20);
            }
        });

        findViewById(R.id.btnBottomPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantSubbranchListForViewActivity.this, AddMerchantSubbranchActivity.class);
                startActivityForResult(intent, 20);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        // This layout must contain every id that the no-arg init() looks up.
        setContentView(R.layout.merchant_subbranch_activity_old);
    }
}
