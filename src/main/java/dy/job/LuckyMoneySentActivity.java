/*
 * Lists the people who received red envelopes from a sent order, one page at a time, under a
 * header that describes the company and the envelope. requestDetail posts the order id and the
 * current pageNum. detailHandler fills the header from each successful reply and passes non-empty
 * lists to appendPage. appendPage adds the page to items and, while pages remain, ends the list
 * with a null-named placeholder row. When PeopleAdapter draws that row it calls requestDetail
 * again, and loadingMore blocks a second request until the reply comes. An empty first reply shows
 * one "1"-named row as the no-data message.
 */
package dy.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.LuckyMoneySentDetailInfo;
import dy.bean.LuckyMoneySentListResp;
import dy.controller.CommonController;
import dy.util.ViewHolder;
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LuckyMoneySentActivity extends BaseActivity {

	private TextView topTitle;
	private ImageView backButton;

	private ListView peopleList;
	
	/**
	 * All rows the adapter shows, including any trailing placeholder. The adapter is built on this
	 * list and holds it from then on.
	 */
	private ArrayList<LuckyMoneySentDetailInfo> items;
	private ArrayList<LuckyMoneySentDetailInfo> pageItems;
	private PeopleAdapter adapter;
	
	private View headerView;
	private CircleImageView photo;
	private TextView nameView;
	private TextView subtitleView;
	private TextView infoView;

	private DisplayImageOptions imageOptions;

	/**
	 * Page to request next; appendPage advances it after each page it adds.
	 */
	private int pageNum = 1;
	/**
	 * Total page count, taken from the first reply with a non-zero page.num and kept after that.
	 */
	private int totalPages = 0;
	/** True while a page request started from the load-more row has not been answered yet. */
	private boolean loadingMore = false;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_luckymoney_sent);
	}

	@Override
	public void init() {
		topTitle = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		peopleList = (ListView) findViewById(R.id.lvPeopleList);
		
		headerView = getLayoutInflater().inflate(R.layout.head_luckymoney_sent, null);

		topTitle.setText("招聘红包");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		photo = (CircleImageView) headerView.findViewById(R.id.ivPhoto);
		nameView = (TextView) headerView.findViewById(R.id.tvTitle);
		subtitleView = (TextView) headerView.findViewById(R.id.tvSubtitle);
		infoView = (TextView) headerView.findViewById(R.id.tvInfo);
		
		// The header is added in init, before any adapter is set on the list.
		peopleList.addHeaderView(headerView);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageOptions = new  DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_logo_default_big)
		.showImageForEmptyUri(R.drawable.user_logo_default_big)
		.showImageOnFail(R.drawable.user_logo_default_big)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		requestDetail();
	}

	private void appendPage(LuckyMoneySentListResp response) {
		if (pageItems == null) {
			pageItems = new ArrayList<LuckyMoneySentDetailInfo>();
		}
		if (items == null) {
			items = new ArrayList<LuckyMoneySentDetailInfo>();
		}
		// Read only while totalPages is 0, so later replies cannot change the count.
		if (totalPages == 0 && response.data.page.num != 0) {
			totalPages = response.data.page.pageCount;
		}

		pageItems.clear();
		// pageItems now refers to the reply's own list, and its rows are copied into items below.
		pageItems = (ArrayList<LuckyMoneySentDetailInfo>) response.data.list;

		if (adapter == null) {
			adapter = new PeopleAdapter(LuckyMoneySentActivity.this, R.layout.luckmoney_people_info_item, items);
			peopleList.setAdapter(adapter);
		}

		// While totalPages is still 0, nothing is added and the list is not refreshed.
		if (totalPages != 0) {
			// Drop the trailing load-more row left from the previous page
			if (pageNum != 1) {
				LuckyMoneySentDetailInfo item = adapter.getItem(adapter.getCount() - 1);
				adapter.remove(item);
			}
			items.addAll(pageItems);

			// A row with a null name acts as the load-more placeholder
			if (totalPages > pageNum++) {
				// The test above increases pageNum whether or not it passes. With 3 pages, the
				// first reply tests 3 > 1 and adds a placeholder, page 2 tests 3 > 2 and adds one,
				// and page 3 tests 3 > 3 and adds none, leaving pageNum at 4.
				LuckyMoneySentDetailInfo item = new LuckyMoneySentDetailInfo();
				item.true_name = null;
				items.add(item);
			}
			adapter.notifyDataSetChanged();
		}

	}

	private Handler detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			LuckyMoneySentListResp response = (LuckyMoneySentListResp) msg.obj;
			// Cleared before the code check, so after a failed reply the placeholder can ask for
			// the same page again the next time it is drawn.
			loadingMore = false;
			if (response.code == 1) {
				if (response.data.list == null || response.data.list.size() <= 0) {
					// A row named "1" acts as the empty-list placeholder
					pageItems = new ArrayList<LuckyMoneySentDetailInfo>();
					LuckyMoneySentDetailInfo item = new LuckyMoneySentDetailInfo();
					item.true_name = "1";
					pageItems.add(item);
					// Runs only when no adapter exists yet, which is an empty first page; an empty
					// later page leaves the list unchanged.
					if (adapter == null) {
						adapter = new PeopleAdapter(LuckyMoneySentActivity.this, R.layout.luckmoney_people_info_item, pageItems);
						peopleList.setAdapter(adapter);
					}
				} else {
					appendPage(response);
				}
				
				// The header is refreshed from each successful reply, including one with an empty
				// list.
				imageLoader.displayImage(response.data.company.logo, photo, imageOptions);
				nameView.setText(response.data.company.true_name);
				subtitleView.setText("红包职位：" + response.data.company.title);
				// Shows hb.total_count envelopes, of which page.total have been received.
				infoView.setText(response.data.hb.total_count + "个红包，已领取" + response.data.page.total + "个");
				
			} else {
				Toast.makeText(LuckyMoneySentActivity.this, response.msg, Toast.LENGTH_SHORT).show();
			}

		};
	};

	private void requestDetail() {
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("order_id", getIntent().getStringExtra("order_id"));
		// pageNum goes out as the page_id parameter and also as a separate argument to the
		// controller.
		paramMap.put("page_id", "" + pageNum);
		CommonController.getInstance().postWithAK("http://wallet.jobs.example/jp/v1/wallet/getRedpackeDetail", paramMap, this, pageNum, detailHandler,
				LuckyMoneySentListResp.class);
	}

	class PeopleAdapter extends ArrayAdapter<LuckyMoneySentDetailInfo> {

		int itemLayout;

		LayoutInflater inflater;

		public PeopleAdapter(Context context, int layoutId, List<LuckyMoneySentDetailInfo> items) {
			super(context, layoutId, items);
			itemLayout = layoutId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LuckyMoneySentDetailInfo info = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(itemLayout, parent, false);
			}

			CircleImageView photoView = (CircleImageView) ViewHolder.get(convertView, R.id.ivUserHeadIcon);
			TextView subTitleView = (TextView) ViewHolder.get(convertView, R.id.tvSubTitle);
			TextView nameTextView = (TextView) ViewHolder.get(convertView, R.id.tvName);
			TextView timeView = (TextView) ViewHolder.get(convertView, R.id.tvTime);
			TextView moneyTextView = (TextView) ViewHolder.get(convertView, R.id.tvMoney);

			// Showing the load-more row fetches the next page
			if (info.true_name == null) {
				// getView can run several times for the placeholder row; the flag keeps it to one
				// outstanding request.
				if (!loadingMore) {
					loadingMore = true;
					requestDetail();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llNoData).setVisibility(View.GONE);
			} else if(TextUtils.equals(info.true_name, "1")) {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				convertView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				convertView.findViewById(R.id.llNoData).setVisibility(View.GONE);
			}

			// Placeholder rows go through the same binding, but their llShowContent section is
			// hidden.
			imageLoader.displayImage(info.logo, photoView, imageOptions);
			subTitleView.setText(info.expected_job_position);
			nameTextView.setText(info.true_name);
			moneyTextView.setText(info.amount + "元");
			timeView.setText(info.time);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}

}
