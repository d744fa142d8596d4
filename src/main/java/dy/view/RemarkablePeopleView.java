/*
 * Shows a paged list of people in one of three tabs. Tab 0 loads recommended people and tabs 1 and
 * 2 load friend lists. Call getView first to inflate the layout and store the context, loader and
 * tab, then addInfo to request the first page. Each response arrives on a Handler and is appended
 * to infoList, which backs the adapter. A trailing entry with no name becomes a "loading" row, and
 * binding that row requests the next page. The loadingMore flag makes sure only one request is in
 * flight at a time.
 */
package dy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.ComFriendListResp;
import dy.bean.FriendInfo;
import dy.bean.PeopleInfoEvent;
import dy.bean.RecommendPersonResp;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemarkablePeopleView {

	/**
	 * One-based page to request next; it is advanced once per page that is applied to the list.
	 */
	private int currentPage = 1;
	/**
	 * Total pages, taken from the first response that reports a non-zero page number and never
	 * changed after that; while it stays 0, responses are not added to the list.
	 */
	private int pageCount = 0;
	private int tabIndex;
	private Context context;
	private View contentView;
	private ListView listView;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;
	private String positionId;
	/**
	 * Rows from the latest response only; infoList holds everything shown, including any trailing
	 * placeholder.
	 */
	private ArrayList<FriendInfo> currentList;
	private ArrayList<FriendInfo> infoList;
	private PeopleInfoAdapter adapter;
	/**
	 * Set when a placeholder row triggers a request and cleared by either handler, so repeated
	 * rebinding of that row does not send duplicate requests.
	 */
	private boolean loadingMore;

	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Cleared before any result check, so the next placeholder bind can request again even
			// after a failed response.
			loadingMore = false;
			RecommendPersonResp response = (RecommendPersonResp) msg.obj;
			// A response counts as successful only when code is 1 and it has at least one row;
			// otherwise the empty layout replaces the list, but only if nothing has been loaded
			// yet, so earlier pages stay visible.
			if (response.code == 1) {
				if (response.data.list != null && response.data.list.size() > 0) {
					showRecommendResult(response);
				} else if (infoList == null || infoList.isEmpty()) {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(response.msg)) {
					Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
				}
			} else if (infoList == null || infoList.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	};

	private Handler friendListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			loadingMore = false;
			ComFriendListResp result = (ComFriendListResp) msg.obj;
			// Success is signalled here by success == 1, and the row list is passed on without a
			// size check, unlike the recommend handler.
			if (result.success == 1) {
				showFriendListResult(result);
				if (!TextUtils.isEmpty(result.listmsg)) {
					Toast.makeText(context, result.listmsg, Toast.LENGTH_SHORT).show();
				}
			} else if (infoList == null || infoList.isEmpty()) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Appends one page of recommended people. Example with pageCount 3: page 1 adds its rows plus
	 * a placeholder and sets currentPage to 2. Page 2 removes that placeholder, adds its rows plus
	 * a new one, and sets currentPage to 3. Page 3 removes the placeholder and adds its rows; 3 >
	 * 3 is false, so no placeholder remains.
	 */
	private void showRecommendResult(RecommendPersonResp response) {
		if (currentList == null) {
			currentList = new ArrayList<FriendInfo>();
		}
		if (infoList == null) {
			infoList = new ArrayList<FriendInfo>();
		}
		if (pageCount == 0 && response.data.page.num != 0) {
			pageCount = response.data.page.pageCount;
		}
		currentList.clear();
		// Replaces the reference to the response's own list; earlier pages are kept only in
		// infoList.
		currentList = (ArrayList<FriendInfo>) response.data.list;
		// The adapter is created lazily on the first result and wraps infoList directly, so later
		// addAll and add calls show up after notifyDataSetChanged.
		if (adapter == null) {
			adapter = new PeopleInfoAdapter(context, R.layout.new_people_info_item, infoList);
			listView.setAdapter(adapter);
		}
		if (pageCount != 0) {
			// From the second page on, the last adapter item is the placeholder added by the
			// previous page, so it is removed before new rows are appended.
			if (currentPage != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			infoList.addAll(currentList);
			// Post-increment compares against the page just applied, then moves to the next page
			// number for loadData.
			if (pageCount > currentPage++) {
				// An entry without a name is shown as the "loading more" row
				FriendInfo noData = new FriendInfo();
				noData.full_name = null;
				infoList.add(noData);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Works the same way as showRecommendResult, but takes paging from pageInfo and marks the
	 * placeholder with a null user_name, which the adapter checks for tabs above 0.
	 */
	private void showFriendListResult(ComFriendListResp response) {
		if (currentList == null) {
			currentList = new ArrayList<FriendInfo>();
		}
		if (infoList == null) {
			infoList = new ArrayList<FriendInfo>();
		}
		if (pageCount == 0 && response.pageInfo.num != 0) {
			pageCount = response.pageInfo.pageCount;
		}
		currentList.clear();
		currentList = (ArrayList<FriendInfo>) response.list;
		if (adapter == null) {
			adapter = new PeopleInfoAdapter(context, R.layout.new_people_info_item, infoList);
			listView.setAdapter(adapter);
		}
		if (pageCount != 0) {
			if (currentPage != 1) {
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			infoList.addAll(currentList);
			if (pageCount > currentPage++) {
				// An entry without a name is shown as the "loading more" row
				FriendInfo noData = new FriendInfo();
				noData.user_name = null;
				infoList.add(noData);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must run before addInfo, because loadData and both handlers use the context, the views and
	 * the tab stored here.
	 */
	public View getView(LayoutInflater inflater, int tabIndex, String positionId, Context context,
			ImageLoader imageLoader) {
		this.inflater = inflater;
		this.tabIndex = tabIndex;
		this.positionId = positionId;
		this.context = context;
		this.imageLoader = imageLoader;
		contentView = inflater.inflate(R.layout.view_remarkablepeople, null);
		initViews();

		// Every load state (loading, empty URI, failure) uses the same default avatar, so
		// placeholder rows with no logo still show an image.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true).cacheOnDisc(true).build();

		return contentView;
	}

	/**
	 * Triggers the first page request. It does not set loadingMore, so a placeholder bound while
	 * this request is pending can start a second request.
	 */
	public void addInfo() {
		loadData();
	}

	private void initViews() {
		listView = (ListView) contentView.findViewById(R.id.lvPeoplelist);
		emptyLayout = (RelativeLayout) contentView.findViewById(R.id.rlDefault);
		emptyText = (TextView) contentView.findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) contentView.findViewById(R.id.btnDefaultMention);
		// The empty state shows a fixed message and hides its button.
		emptyText.setText("暂无数据");
		emptyButton.setVisibility(View.GONE);
	}

	/**
	 * Builds the request for currentPage according to tabIndex; any other index sends nothing.
	 * position_id is added only when it is non-empty. Tab 0 uses postWithAK with the key "page_id"
	 * and the recommend handler, while tabs 1 and 2 use post with "pageId" and the friend-list
	 * handler.
	 */
	private void loadData() {
		Log.i("aab", "index = " + tabIndex);
		switch (tabIndex) {
		case 0:
			LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
			param.put("page_id", "" + currentPage);
			if (!TextUtils.isEmpty(positionId)) {
				param.put("position_id", positionId);
			}
			param.put("user_id", SharedPreferenceUtil.getInfoString(context, "userId"));
			CommonController.getInstance().postWithAK("http://jp.recruit.example/jp/app/v1/company/getUserByMechart",
					param, context, currentPage, recommendHandler, RecommendPersonResp.class);
			break;

		case 1:
			LinkedHashMap<String, String> param1 = new LinkedHashMap<String, String>();
			param1.put("pageId", "" + currentPage);
			if (!TextUtils.isEmpty(positionId)) {
				param1.put("position_id", positionId);
			}
			param1.put("user_id", SharedPreferenceUtil.getInfoString(context, "userId"));
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showNearUserList", param1,
					context, currentPage, friendListHandler, ComFriendListResp.class);
			break;

		case 2:
			LinkedHashMap<String, String> param2 = new LinkedHashMap<String, String>();
			param2.put("pageId", "" + currentPage);
			if (!TextUtils.isEmpty(positionId)) {
				param2.put("position_id", positionId);
			}
			param2.put("user_id", SharedPreferenceUtil.getInfoString(context, "userId"));
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showNewUserList", param2,
					context, currentPage, friendListHandler, ComFriendListResp.class);
			break;
		}
	}

	/**
	 * Inner class so it can read the outer inflater, tab, display options, image loader and
	 * loadingMore flag while binding rows.
	 */
	class PeopleInfoAdapter extends ArrayAdapter<FriendInfo> {

		int layoutRes;

		public PeopleInfoAdapter(Context context, int layoutRes, List<FriendInfo> objects) {
			super(context, layoutRes, objects);
			this.layoutRes = layoutRes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final FriendInfo info = getItem(position);
			View targetView;
			// Reuses a recycled row when the ListView offers one, so every visibility and text
			// below must be set on each bind to clear values left from an earlier item.
			if (convertView == null) {
				targetView = inflater.inflate(layoutRes, parent, false);
			} else {
				targetView = convertView;
			}

			TextView tvSubTitle = ViewHolder.get(targetView, R.id.tvSubTitle);
			TextView tvName = ViewHolder.get(targetView, R.id.tvName);
			TextView tvTime = ViewHolder.get(targetView, R.id.tvTime);
			TextView tvSalary = ViewHolder.get(targetView, R.id.tvSalary);
			TextView tvAddress = ViewHolder.get(targetView, R.id.tvAddress);
			TextView tvExperience = ViewHolder.get(targetView, R.id.tvExperience);
			CircleImageView ivHeadIcon = ViewHolder.get(targetView, R.id.ivUserHeadIcon);
			ImageView ivVerify = ViewHolder.get(targetView, R.id.ivVerify);
			ImageView ivLevel = ViewHolder.get(targetView, R.id.ivLevel);
			ImageView ivSex = ViewHolder.get(targetView, R.id.ivGender);
			// Tabs 1 and 2 share one friend layout and use user_name as the placeholder marker;
			// tab 0 uses full_name.
			if (tabIndex > 0) {
				if (info.user_name != null) {
					targetView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
					targetView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				} else {
					// Binding the placeholder row means the user has scrolled to the end, so the
					// next page is requested unless a request is already pending.
					if (!loadingMore) {
						loadingMore = true;
						loadData();
					}
					targetView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
					targetView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				}
				imageLoader.displayImage(info.logo, ivHeadIcon, displayOptions);
				tvSubTitle.setText(info.expected_job_position);
				tvName.setText(info.user_name);
				tvTime.setText("距你" + info.dist);
				tvSalary.setText(info.expected_treatment_max);
				tvExperience.setText(info.work_experience);
				tvAddress.setText(info.city);
				if ("1".equals(info.is_vip)) {
					ivVerify.setVisibility(View.VISIBLE);
				} else {
					ivVerify.setVisibility(View.GONE);
				}
				// An empty gender, or any value other than the male value, gets the female icon.
				if (!TextUtils.isEmpty(info.gender)) {
					if (TextUtils.equals(info.gender, "男")) {
						ivSex.setImageResource(R.drawable.friendinfo_male);
					} else {
						ivSex.setImageResource(R.drawable.friendinfo_female);
					}
				} else {
					ivSex.setImageResource(R.drawable.friendinfo_female);
				}
				targetView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap on the current user's own entry only shows a toast; any other
						// entry is posted on the default EventBus. Tab 2 also uses the "Near"
						// type.
						if (SharedPreferenceUtil.getInfoString(context, "userId").equals(info.user_id)) {
							Toast.makeText(context, "点击自己头像", Toast.LENGTH_SHORT).show();
						} else {
							PeopleInfoEvent event = new PeopleInfoEvent();
							event.type = "Near";
							event.info = info;
							EventBus.getDefault().post(event);
						}
					}
				});
			} else {
				if (info.full_name != null) {
					targetView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
					targetView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				} else {
					if (!loadingMore) {
						loadingMore = true;
						loadData();
					}
					targetView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
					targetView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				}
				imageLoader.displayImage(info.logo, ivHeadIcon, displayOptions);
				tvSubTitle.setText(info.position);
				tvName.setText(info.full_name);
				tvTime.setText(info.dist);
				tvSalary.setText("期望￥" + info.expected_treatment);
				if (!TextUtils.isEmpty(info.work_experience_max)) {
					try {
						// Parses a possibly fractional value and truncates it, e.g. "3.7" becomes
						// 3; text that cannot be parsed falls back to the same message as an empty
						// value.
						double tempFloat = Double.valueOf(info.work_experience_max);
						int temp = (int) tempFloat;
						tvExperience.setText(temp + "年经验");
					}catch (Exception e){
						tvExperience.setText("暂无工作经验");
					}

				} else {
					tvExperience.setText("暂无工作经验");
				}

				if (!TextUtils.isEmpty(info.expected_job_place)) {
					// Long places are cut to their first 8 characters and given an ellipsis, so a
					// 10-character place shows 8 characters plus "...".
					if (info.expected_job_place.length() > 8) {
						tvAddress.setText(info.expected_job_place.substring(0, 8) + "...");
					} else {
						tvAddress.setText(info.expected_job_place);
					}
				} else {
					tvAddress.setText("不限");
				}
				if ("1".equals(info.is_vip)) {
					ivVerify.setVisibility(View.VISIBLE);
				} else {
					ivVerify.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.gender)) {
					if (TextUtils.equals(info.gender, "男")) {
						ivSex.setImageResource(R.drawable.friendinfo_male);
					} else {
						ivSex.setImageResource(R.drawable.friendinfo_female);
					}
				} else {
					ivSex.setImageResource(R.drawable.friendinfo_female);
				}

				targetView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil.getInfoString(context, "userId").equals(info.user_id)) {
							Toast.makeText(context, "点击自己头像", Toast.LENGTH_SHORT).show();
						} else {
							PeopleInfoEvent event = new PeopleInfoEvent();
							// The "Recommend" type tells subscribers that the entry came from tab
							// 0.
							event.type = "Recommend";
							event.info = info;
							EventBus.getDefault().post(event);
						}
					}
				});
			}
			return targetView;
		}
	}
}
