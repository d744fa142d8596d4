/*
 * Shows a paged list of a company's stores for the city saved under "selectCityId", one page per
 * request, each page appended below the rows already loaded. onCreate reads the company id from
 * the launching Intent and requests page 1. responseHandler receives each reply and passes
 * non-empty pages to showMerchants, which appends them to pageMerchants, the adapter's backing
 * list. While more pages remain, showMerchants also adds an empty placeholder row; when
 * MerchantAdapter draws that row it requests the next page, and isLoading keeps a second request
 * from going out before the reply arrives.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.ComMerchantListResp;
import dy.bean.MerchantListItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *全部门店
 */
public class AllMerchantActivity extends BaseActivity {

	// 头部title
	private TextView titleView;
	// 返回按钮
	private ImageView backButton;

	// 列表控件
	private ListView listView;
	// 搜索不到数据的页面
	private RelativeLayout emptyLayout;
	// 默认页面上的按钮，这里隐藏
	private BootstrapButton mentionButton;
	//列表适配器
	private MerchantAdapter adapter;
	// 当前页信息
	private ArrayList<MerchantListItem> merchants;
	// 所有信息
	private ArrayList<MerchantListItem> pageMerchants;
	// 当前页码
	private int pageIndex = 1;
	// 页总数
	private int pageCount = 0;
	// 是否正在加载下一页
	private boolean isLoading = false;
	/**
	 * Read from the "companyid" Intent extra and sent as company_id with every page request.
	 */
	private String companyId;
	
	// 门店列表接口返回数据
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ComMerchantListResp response = (ComMerchantListResp) msg.obj;
			// isLoading is cleared on every reply, whether it succeeded or not, so the placeholder
			// row can trigger a fresh request the next time it is drawn.
			isLoading = false;

			if (response.success == 1) {
				if (response.list != null && response.list.size() > 0) {

					showMerchants(response);

				} else if (pageMerchants == null || pageMerchants.isEmpty()) {
					// An empty page switches to the empty layout only when nothing has been loaded
					// yet; an empty later page leaves the current list as it is.
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(AllMerchantActivity.this, response.msg);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleView is assigned only in init, so init must already have run by the time this line
		// executes.
		titleView.setText("全部门店");
		
		companyId = getIntent().getStringExtra("companyid");
		requestMerchants();

	}

	/**
	 * Posts the request for the page in pageIndex. The keys in map are overwritten on each call,
	 * so page_id always carries the current pageIndex; pageIndex itself only advances in
	 * showMerchants after a page has been shown.
	 */
	private void requestMerchants() {
		map.put("company_id", companyId);
		map.put("page_id", pageIndex + "");
		map.put("city_id", SharedPreferenceUtil.getInfoString(this,
				"selectCityId"));
		CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showMerchantList", map, this, pageIndex, responseHandler,
				ComMerchantListResp.class);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		titleView.setText("全部门店");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.lvPin);
		// The header is added before showMerchants calls setAdapter, which ListView required
		// before Android 4.4.
		View headerview = getLayoutInflater().inflate(R.layout.pin_all_head,null);
		listView.addHeaderView(headerview);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		mentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		mentionButton.setVisibility(View.GONE);
	}
	
	/**
	 * Appends one page. Trace with pageCount 3: page 1 adds its rows plus a placeholder and moves
	 * pageIndex to 2; page 2 removes that placeholder, adds its rows and a new placeholder, and
	 * pageIndex becomes 3; page 3 removes the placeholder and adds its rows, but no new
	 * placeholder because 3 > 3 is false, leaving pageIndex at 4.
	 */
	private void showMerchants(ComMerchantListResp response) {

		if (response != null) {
			if (merchants == null) {
				merchants = new ArrayList<MerchantListItem>();
			}
			if (pageMerchants == null) {
				pageMerchants = new ArrayList<MerchantListItem>();
			}
			// pageCount is taken once, from the first reply whose pageInfo.num is non-zero; while
			// it stays 0, the block below is skipped and nothing is appended.
			if (pageCount == 0) {
				if (response.pageInfo.num != 0)
					pageCount = response.pageInfo.pageCount;
			}
			// Clearing the previous page's list does not empty pageMerchants, because addAll
			// copied the references into it.
			merchants.clear();
			merchants = (ArrayList<MerchantListItem>)response.list;

			if (adapter == null) {
				// The adapter wraps pageMerchants directly, so adapter.remove and additions to
				// pageMerchants change the same list.
				adapter = new MerchantAdapter(this, R.layout.merchant_info_item,
						pageMerchants);
				listView.setAdapter(adapter);
			}
			if (pageCount != 0) {
				if (pageIndex != 1) {
					// The last row is the placeholder added for the previous page; removing it
					// first keeps at most one placeholder, always at the end.
					adapter.remove(adapter.getItem(adapter.getCount() - 1));
				}
				pageMerchants.addAll(merchants);
				if (pageCount > pageIndex) {
					// 末尾的加载项，没有 merchant_id
					MerchantListItem bean = new MerchantListItem();
					bean.merchant_id = null;
					pageMerchants.add(bean);
				}
				pageIndex++;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.pin_allmerchant_activity);
	}

	class MerchantAdapter extends ArrayAdapter<MerchantListItem> {

		LayoutInflater inflater;
		int layoutRes;

		public MerchantAdapter(Context context, int resource,
				List<MerchantListItem> items) {
			super(context, resource, items);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantListItem item = getItem(position);
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				view = inflater.inflate(layoutRes, parent, false);
			}

			TextView title = ViewHolder.get(view, R.id.tvTitle);
			TextView subtitle = ViewHolder.get(view, R.id.tvSubtitle);
			TextView dist = ViewHolder.get(view, R.id.tvDist);
			// A null merchant_id marks the placeholder row, and drawing it is what asks for the
			// next page.
			if (item.merchant_id != null) {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			} else {
				if (!isLoading) {
					isLoading = true;
					requestMerchants();
				}
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			}
			title.setText(item.full_name);
			subtitle.setText(item.address);
			dist.setText(item.dist_num + item.dist_unit);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The loading placeholder row has no merchant_id and opens nothing.
					if (item.merchant_id == null) {
						return;
					}
					Intent intent = new Intent(AllMerchantActivity.this, MerchantDetailActivityNew.class);
					intent.putExtra("merchant_id", item.merchant_id);
					startActivity(intent);
				}
			});
			return view;
		}
	}
	
	
}
