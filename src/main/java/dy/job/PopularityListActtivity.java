/*
 * Shows a paged list of people who viewed the user's résumé and fetches further pages as the end
 * of the list is drawn. loadPopularityList posts the page number and the app's current
 * coordinates, and the reply comes back to handler, which either shows the empty-state layout or
 * passes the response to bindResponse. bindResponse appends each page to adapterItems, the list
 * that backs the adapter, and ends it with a placeholder item whose brand_id is null while more
 * pages remain. When the adapter draws that placeholder it requests the next page, so pageIndex,
 * pageCount and requestedPage together decide which page is fetched and how often.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.MyApplication;
import dy.bean.PopularityListItem;
import dy.bean.PopularityListResp;
import dy.controller.CommonController;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopularityListActtivity extends BaseActivity {

	private TextView titleView;
	private TextView countView;
	private ImageView backView;
	private ListView listView;
	private PopularityListAdapter adapter;
	private DisplayImageOptions imageOptions;
	private List<PopularityListItem> respItems;
	private List<PopularityListItem> adapterItems;

	private PopularityListResp resp;

	private RelativeLayout emptyLayout;
	private TextView emptyMessage;
	private BootstrapButton emptyButton;

	private MyApplication app;
 
	/**
	 * pageIndex is the next page to request and is advanced by bindResponse; pageCount stays 0
	 * until a non-empty response sets it; requestedPage records the last page asked for by the
	 * placeholder row.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	private int requestedPage = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();

        // Loading, empty-URL and failed logos all fall back to the same default drawable, and
        // logos are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.topic_bg_default)
        .showImageForEmptyUri(R.drawable.topic_bg_default)
        .showImageOnFail(R.drawable.topic_bg_default)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
        // Fetches page 1 at once; later pages are requested only from getView.
        loadPopularityList();
    }

	@Override
	public void init() {
		backView = (ImageView)findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				PopularityListActtivity.this.finish();
			}
		});
		
		titleView = (TextView)findViewById(R.id.tvTop);
		countView = (TextView)findViewById(R.id.tvCount);
		titleView.setText("人气");
		listView = (ListView)findViewById(R.id.lvMessage);

		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyMessage = (TextView) findViewById(R.id.tvDefaultMention);
		emptyMessage.setText("暂时没人浏览，赶紧增加魅力值吧");
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyButton.setVisibility(View.GONE);
	}

	//载入人气列表
	private void loadPopularityList()
	{
		// The same map is written on each call, so every request overwrites these three keys;
		// pageIndex is sent as pageId.
		map.put("pageId", pageIndex + "");
		map.put("user_lat", app.curLat+ "");
		map.put("user_lng", app.curLng+ "");
		// The response is delivered to handler, which reads it as a PopularityListResp from
		// msg.obj.
		CommonController.getInstance().post("http://api.app.example/User/getPopularityList",
				map, PopularityListActtivity.this, pageIndex, handler, PopularityListResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.popularity_list_activity);
	}

	class PopularityListAdapter extends ArrayAdapter<PopularityListItem>{
		int itemLayout;
		LayoutInflater inflater;
		public PopularityListAdapter(Context context, int resource, List<PopularityListItem> objects) {
			super(context, resource, objects);
			itemLayout = resource;
			inflater = getLayoutInflater();
		}

		/**
		 * Rows reuse convertView when given; the placeholder row takes the loading branch below
		 * and returns before any click listener is attached.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PopularityListItem item = getItem(position);
			View tempView = null;
			if (convertView == null){
				tempView = inflater.inflate(itemLayout, parent, false);
			} else {
				tempView = convertView;
			}

			FrameLayout rootLayout = ViewHolder.get(tempView, R.id.rlMessageListRoot);
			TextView topicTitleView = ViewHolder.get(tempView, R.id.tTopicTitle);
			TextView merchantTitleView = ViewHolder.get(tempView, R.id.tMerchantTitle);
			TextView distView = ViewHolder.get(tempView, R.id.tvDist);
			TextView scanView = ViewHolder.get(tempView, R.id.tvDzScan);
			TextView timeView = ViewHolder.get(tempView, R.id.tvTime);
			ImageView logoView = ViewHolder.get(tempView, R.id.ivBrandLogo);
			 
			// These fields are filled for the placeholder too, but its content area is hidden just
			// below.
			topicTitleView.setText(item.company_title);
			merchantTitleView.setText("(" + item.merchant_title + ")");
			scanView.setText(item.contact_title + "浏览了您的简历");
			distView.setText("距您" + item.dist + item.dist_unit);
			timeView.setText(item.date + "前");
			imageLoader.displayImage(item.brand_logo,  logoView, imageOptions); 
			// Drawing the placeholder row triggers the next page load. Redrawing the row sends
			// no further request for a pageIndex already requested.
			if (item.brand_id == null){
				// 占位项：加载下一页
				if (requestedPage != pageIndex){
					requestedPage = pageIndex;
					loadPopularityList();
				}
				// The placeholder hides the content area and shows the bottom loading area
				// instead.
				tempView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				tempView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return tempView;
			} else{
				tempView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				tempView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
			
			// A tap opens MerchantActivity for this row's brand_id.
			rootLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) { 
					Intent intent = new Intent(PopularityListActtivity.this, MerchantActivity.class);
					intent.putExtra("brandId", item.brand_id);
					startActivity(intent);
				}
			});
			return tempView;
		}
	}

	/**
	 * Builds the backing list from one successful, non-empty page and keeps a single trailing
	 * placeholder while pages remain.
	 */
	private void bindResponse(PopularityListResp resp){
		if (respItems == null){
			respItems = new ArrayList<PopularityListItem>();
		}
		if (adapterItems == null){
			adapterItems = new ArrayList<PopularityListItem>();
		}
		if (pageCount == 0 && resp.pageInfo.pageCount != 0){
			// Ten items per page, computed once: total 25 gives (24/10)+1 = 3 pages, total 10
			// gives 1.
			pageCount = (resp.pageInfo.total - 1)/10 + 1;
		}

		// Empties the previous page's list before the reference moves to this page's list; items
		// already copied into adapterItems stay there.
		respItems.clear();
		respItems = resp.list;
		if (adapter == null){
			// ArrayAdapter uses adapterItems as its backing list, so later adds to adapterItems
			// and adapter.remove act on the same list.
			adapter = new PopularityListAdapter(this, R.layout.popularity_list_item, adapterItems);
			listView.setAdapter(adapter);
		}
		if (pageCount != 0){
			if (pageIndex != 1){
				// From page 2 on, the last row is the placeholder added with the previous page, so
				// it is removed before the new items are appended.
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			adapterItems.addAll(respItems);
			// Compares before incrementing: with pageCount 3, pages 1 and 2 add a placeholder and
			// page 3 does not, leaving pageIndex at 4.
			if (pageCount > pageIndex++){
				PopularityListItem item = new PopularityListItem();
				item.brand_id = null;
				adapterItems.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			resp = (PopularityListResp)msg.obj;
			// A failed or empty reply shows the empty-state layout only when nothing has been
			// loaded yet; otherwise the rows already shown stay, including the placeholder, and
			// since requestedPage still equals pageIndex, redrawing it sends no new request.
			if (resp.success == 1){
				if (resp.list != null && resp.list.size() > 0){
					listView.setVisibility(View.VISIBLE);
					countView.setVisibility(View.VISIBLE);
					countView.setText("最近有" + resp.pageInfo.total + "个人看过我");
					bindResponse(resp);
				} else if (adapterItems == null || adapterItems.isEmpty()){
					listView.setVisibility(View.GONE);
					countView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (adapterItems == null || adapterItems.isEmpty()){
				listView.setVisibility(View.GONE);
				countView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};
}
