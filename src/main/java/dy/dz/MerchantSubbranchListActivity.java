/*
 * Shows the company's stores grouped by city as a two-level tree. A post through CommonController
 * returns a MerchantBranchResp to resultHandler. The handler flattens listMain into Element rows
 * and shows either the tree with its bottom button or the empty layout. It also records under
 * "has_submerchant" whether any cities came back. Three buttons open ClaimMerchantActivity with
 * request code 20, and a result code of 21 clears the lists and repeats the request.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.adapter.TreeViewForViewAdapter;
import com.zenroro.xiaomei.util.Element;

import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchInfo;
import dy.bean.branch.MerchantBranchItem;
import dy.bean.branch.MerchantBranchResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MerchantSubbranchListActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleView;
	private TextView rightButton;
	private RelativeLayout defaultLayout;
	private RelativeLayout bottomPostLayout;
	private TextView defaultMentionView;
	private BootstrapButton defaultMentionButton;
	private List<MerchantBranchInfo> branchInfos = new ArrayList<MerchantBranchInfo>();
	private List<String> branchNames = new ArrayList<String>();
	private ListView treeView;
	private View lineView;
	private List<MerchantBranchItem> branchItems=new ArrayList<MerchantBranchItem>();
	private List<MerchantBranchDetail> branchDetails=new ArrayList<MerchantBranchDetail>();
	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity and
	 * can update views from the response.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MerchantBranchResp merchantBranchResp = (MerchantBranchResp) msg.obj;
			// Any success value other than 1 is handled like an empty result: the empty layout is
			// shown and the flag is stored as false.
			if (merchantBranchResp.success == 1) {
				if (merchantBranchResp.list.listMain.size() > 0) {
					// each city heading, opened, with its stores below it
					ArrayList<Element> elements = new ArrayList<Element>();
					for (MerchantBranchItem item : merchantBranchResp.list.listMain) {
						// Each row's id is its index in the flat list. For example, the first city
						// gets 0, its two stores 1 and 2, and the next city 3. Top-level rows use
						// -1 as parent.
						Element city = new Element(item.info, 0, elements.size(), -1, true, true, true);
						elements.add(city);
						for (MerchantBranchDetail detail : item.infoList) {
							// Store rows are level 1 and point to their city's id, which is how
							// the tree links children to parents.
							elements.add(new Element(detail, 1, elements.size(), city.getId(), false, false, false));
						}
					}
					// The adapter receives the element list and a separate copy of it, so the two
					// arguments are distinct lists.
					treeView.setAdapter(new TreeViewForViewAdapter(MerchantSubbranchListActivity.this, elements,
							new ArrayList<Element>(elements), getLayoutInflater()));
					treeView.setVisibility(View.VISIBLE);
					bottomPostLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
					defaultLayout.setVisibility(View.GONE);
					// The flag is true only on this path, when at least one city came back.
					SharedPreferenceUtil.putInfoBoolean(MerchantSubbranchListActivity.this, "has_submerchant", true);
				} else {
					SharedPreferenceUtil.putInfoBoolean(MerchantSubbranchListActivity.this, "has_submerchant", false);
					treeView.setVisibility(View.GONE);
					bottomPostLayout.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			} else {
				treeView.setVisibility(View.GONE);
				bottomPostLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
				SharedPreferenceUtil.putInfoBoolean(MerchantSubbranchListActivity.this, "has_submerchant", false);
			}

		}

	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		treeView = (ListView) findViewById(R.id.treeview);

		CommonController.getInstance().post("https://api.jobs.example/company/getCompanyMerchant", map, this, resultHandler,
				MerchantBranchResp.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 21 triggers a reload; any other result, including a cancelled claim,
		// leaves the current list on screen.
		if (resultCode == 21) {
			branchInfos.clear();
			branchNames.clear();
			branchItems.clear();
			branchDetails.clear();
			CommonController.getInstance().post("https://api.jobs.example/company/getCompanyMerchant", map, this, resultHandler,
					MerchantBranchResp.class);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void init() {

		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.tvTop);
		rightButton = (TextView) findViewById(R.id.tvRight);
		lineView = findViewById(R.id.viewLine);
		// The title-bar Add button starts hidden; stores are added through the empty-state button
		// or the bottom button, which open the same claim screen.
		rightButton.setVisibility(View.GONE);

		titleView.setText("门店");
		rightButton.setText("添加");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bottomPostLayout = (RelativeLayout) findViewById(R.id.rlBottomePost);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);

		defaultMentionView.setText("暂时没有门店");
		defaultMentionButton.setText("添加门店");

		defaultMentionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantSubbranchListActivity.this, ClaimMerchantActivity.class);
				startActivityForResult(intent, 20);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantSubbranchListActivity.this, ClaimMerchantActivity.class);
				startActivityForResult(intent, 20);
			}
		});

		findViewById(R.id.btnBottomPost).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantSubbranchListActivity.this, ClaimMerchantActivity.class);
				startActivityForResult(intent, 20);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.merchant_subbranch_activity);
	}
}
