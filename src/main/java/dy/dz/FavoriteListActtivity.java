/*
 * Shows a paged list of resumes the company follows, with a follow toggle and an invite button on
 * each row. Each page is posted through CommonController to pageHandler, and renderList appends it
 * to favoriteItems, the single list backing ResumeAdapter. A trailing placeholder item with a null
 * resume_id means more pages exist; when the adapter draws it, the next page is requested. Follow
 * toggles store the row in clickedPosition and favoriteView, which markHandler reads when the
 * reply arrives. FirstEvent messages from EventBus update the invite button of a row by its
 * position.
 */
package dy.dz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.BaseBean;
import dy.bean.EventBean;
import dy.bean.InviteInterviewResp;
import dy.bean.ResumePreviewList;
import dy.bean.ResumePreviewListItem;
import dy.controller.CommonController;
import dy.event.FirstEvent;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteListActtivity extends BaseActivity {
	private ListView listView;
	private ResumeAdapter adapter;
	/**
	 * Holds the rows of the most recent page only; it is replaced on every render, while
	 * favoriteItems accumulates all pages.
	 */
	private List<ResumePreviewListItem> items;
	private List<ResumePreviewListItem> favoriteItems;
	private int pageIndex = 1;// 页码
	private int totalPages = 0;// 总共的页数
	private int pageSize = 21;// 每次请求的条数
	/**
	 * Guards against duplicate page requests: it is cleared when the placeholder row triggers a
	 * request and set again in pageHandler when any reply arrives.
	 */
	private boolean loaded = true;
	private int contentWidth = 640;// 指定内容的宽度
	private boolean dataLoaded = false;// 是否加载数据
	private int imageSize = 100;
	/**
	 * Shared by the follow and invite clicks; markHandler indexes favoriteItems with it, so it
	 * must still match the row when the reply arrives.
	 */
	private int clickedPosition;// 被点击的元素位置
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;// 图像展示的样式
	/**
	 * One map is reused for every request, so keys put by a follow toggle are still present on
	 * later page requests, and pageId stays in follow requests.
	 */
	private LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
	private ImageView backButton;
	private TextView titleView;
	private ResumePreviewList previewList;// 简历预览表列
	private TextView favoriteView;
	/**
	 * Size of the last non-empty page received, compared in onPause with the current row count.
	 */
	private int itemCount;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;

	private void renderList(ResumePreviewList previewList) {
		if (items == null) {
			items = new ArrayList<ResumePreviewListItem>();
		}
		if (favoriteItems == null) {
			favoriteItems = new ArrayList<ResumePreviewListItem>();
		}
		// totalPages is taken once, from the first page whose pageInfo.num is non-zero; later
		// pages never change it.
		if (totalPages == 0) {
			if (previewList.pageInfo.num != 0) {
				totalPages = previewList.pageInfo.pageCount;
			}
		}
		items.clear();
		items = previewList.list;
		// The adapter is created once over favoriteItems, so later pages only mutate that list and
		// notify.
		if (adapter == null) {
			adapter = new ResumeAdapter(this, R.layout.resume_store_list_item,
					favoriteItems);
			listView.setAdapter(adapter);
		}
		if (totalPages != 0) {
			// On pages after the first, the last row is the placeholder added by the previous
			// call, so it is removed before the new rows are appended.
			if (pageIndex != 1) {
				ResumePreviewListItem resume = adapter.getItem(adapter
						.getCount() - 1);
				adapter.remove(resume);
			}
			favoriteItems.addAll(items);
			// 还有下一页时追加一个占位项用于显示加载中
			if (totalPages > pageIndex++) {
				ResumePreviewListItem resume = new ResumePreviewListItem();
				resume.resume_id = null;
				favoriteItems.add(resume);
			}
			adapter.notifyDataSetChanged();
		}
	}

	class ResumeAdapter extends ArrayAdapter<ResumePreviewListItem> {
		LayoutInflater inflater;
		int layoutId;

		public ResumeAdapter(Context context, int layoutId,
				List<ResumePreviewListItem> objects) {
			super(context, layoutId, objects);
			this.layoutId = layoutId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ResumePreviewListItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
			}
			// A null resume_id marks the placeholder row. Drawing it fires requestPage at most
			// once until pageHandler resets loaded, and the row shows only the loading layout.
			if (item.resume_id == null) {
				if (loaded) {
					loaded = false;
					requestPage();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
				ImageView ivInterViewPhoto = ViewHolder.get(convertView,
						R.id.ivInterviewerPhoto);
				TextView tvInterViewName = ViewHolder.get(convertView,
						R.id.tvUserName);
				TextView tvAword = ViewHolder.get(convertView, R.id.tvAword);
				TextView tv_selfinfo = ViewHolder.get(convertView,
						R.id.tv_selfinfo);
				LinearLayout ll_selfinfo = ViewHolder.get(convertView,
						R.id.ll_selfinfo);
				LinearLayout ll_wish = ViewHolder.get(convertView,
						R.id.ll_wish);
				LinearLayout ll_selfintroduce = ViewHolder.get(convertView,
						R.id.ll_selfintroduce);
				TextView tv_wish = ViewHolder
						.get(convertView, R.id.tv_wish);
				TextView tv_selfintroduce = ViewHolder.get(convertView,
						R.id.tv_selfintroduce);
				TextView tvDistItem = ViewHolder.get(convertView,
						R.id.tvDistItem);
				BootstrapButton btn_interview = ViewHolder.get(convertView,
						R.id.btnInvite);
				final TextView tv_favorite = ViewHolder.get(convertView,
						R.id.tvFavorite);
				TextView tvUserHeight = ViewHolder.get(convertView,
						R.id.tvUserHeight);
				TextView tvUserAge = ViewHolder
						.get(convertView, R.id.tvUserAge);
				TextView tvUserWeight = ViewHolder.get(convertView,
						R.id.tvUserWeight);
				ImageView iv_gender = ViewHolder.get(convertView,
						R.id.iv_gender);
				imageLoader.displayImage(item.logo_1, ivInterViewPhoto,
						displayOptions);
				tvUserAge.setText(item.age);
				tvUserHeight.setText(item.height);
				tvUserWeight.setText(item.weight);
				tvInterViewName.setText(item.full_name);
				if (!TextUtils.isEmpty(item.aword)) {
					tvAword.setText(item.aword);
					tvAword.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(item.baseInfoV2)) {
					tv_selfinfo.setText(item.baseInfoV2);
					ll_selfinfo.setVisibility(View.VISIBLE);
				} else {
					ll_selfinfo.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.expectedInfoV2)) {
					tv_wish.setText(item.expectedInfoV2);
					ll_wish.setVisibility(View.VISIBLE);
				} else {
					ll_wish.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.profile)) {
					tv_selfintroduce.setText(item.profile);
					ll_selfintroduce.setVisibility(View.VISIBLE);
				} else {
					ll_selfintroduce.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.gender)) {
					if ("女".equals(item.gender)) {
						iv_gender.setImageResource(R.drawable.resume_store_female);
						iv_gender.setVisibility(View.VISIBLE);
					} else if ("男".equals(item.gender)) {
						iv_gender.setImageResource(R.drawable.resume_store_male);
						iv_gender.setVisibility(View.VISIBLE);
					} else {
						iv_gender.setVisibility(View.GONE);
					}
				} else {
					iv_gender.setVisibility(View.GONE);
				}
				// The default unit is written back into the item, so later redraws of this row
				// find it already set.
				if (TextUtils.isEmpty(item.dist_unit)) {
					item.dist_unit = "km";
				}
				tvDistItem.setText(item.dist + item.dist_unit);
				btn_interview.setText(item.button_title);
				// Only "1" counts as followed; any other value, including null, shows the
				// unfollowed state.
				if ("1".equals(item.is_mark)) {
					tv_favorite.setText("已关注");
					tv_favorite
							.setCompoundDrawablesWithIntrinsicBounds(
									getResources().getDrawable(
											R.drawable.icon_favorite_press),
									null, null, null);
					tv_favorite.setTextColor(0XFFFF7644);
				} else {
					tv_favorite.setText("关注");
					tv_favorite.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.icon_favorite), null, null,
							null);
					tv_favorite.setTextColor(0XFF7F7F7F);
				}
				btn_interview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The invite screen opens only when is_click is "1". The row position is
						// passed as positionid so a later FirstEvent can find this row again.
						if ("1".equals(item.is_click)) {
							clickedPosition = position;
							Intent intent = new Intent(
									FavoriteListActtivity.this,
									InterviewResumeStoreActivity.class);
							intent.putExtra("positionid", clickedPosition);
							intent.putExtra("userId", item.user_id);
							intent.putExtra("resume_id", item.resume_id);
							intent.putExtra("link_type", "resume");
							startActivity(intent);
						}
					}
				});
				tv_favorite.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil
								.isLogin(FavoriteListActtivity.this)) {
							// The row and its follow view are kept in fields because markHandler
							// has no other way to know which row its reply belongs to.
							clickedPosition = position;
							favoriteView = tv_favorite;
							requestParams.put("user_id", item.user_id);
							requestParams.put("resume_id", item.resume_id);
							// Status "2" is sent to unfollow a followed row and "1" to follow
							// otherwise.
							if ("1".equals(item.is_mark)) {
								requestParams.put("status", "2");
							} else {
								requestParams.put("status", "1");
							}
							CommonController.getInstance().post(
									"https://api.recruit.example/company/addInterestResume",
									requestParams, FavoriteListActtivity.this,
									markHandler, InviteInterviewResp.class);
						} else {
							Intent intent = new Intent(
									FavoriteListActtivity.this,
									LoginNewActivity.class);
							startActivity(intent);
						}
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * This handles each page response. A failure, or an empty list on any page, hides the list and
	 * shows the empty layout when no rows are loaded.
	 */
	private Handler pageHandler = new Handler() {
		public void handleMessage(Message msg) {
			previewList = (ResumePreviewList) msg.obj;
			dataLoaded = true;
			// dataLoaded and loaded are set before the success check, so a failed reply also
			// allows the placeholder row to request again.
			loaded = true;
			if (previewList.success == 1) {
				if (previewList.list != null && previewList.list.size() > 0) {
					itemCount = previewList.list.size();
					// itemCount records the size of this page before rendering, for the comparison
					// in onPause.
					renderList(previewList);
				} else if (favoriteItems == null || favoriteItems.isEmpty()) {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (favoriteItems == null || favoriteItems.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	private Handler markHandler = new Handler() {
		public void handleMessage(Message msg) {
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				// Only "0" is treated as a fresh follow; any other is_mark is handled as an
				// unfollow, which also removes the row.
				if ("0".equals(favoriteItems.get(clickedPosition).is_mark)) {
					Toast.makeText(FavoriteListActtivity.this, "关注成功", Toast.LENGTH_SHORT)
							.show();
					favoriteItems.get(clickedPosition).is_mark = "1";
					favoriteView.setText("已关注");
					favoriteView.setCompoundDrawablesWithIntrinsicBounds(
							getResources()
									.getDrawable(R.drawable.icon_favorite_press),
							null, null, null);
					favoriteView.setTextColor(getResources().getColor(
							R.color.favorite_press));
				} else {
					Toast.makeText(FavoriteListActtivity.this, "取消关注", Toast.LENGTH_SHORT).show();
					favoriteItems.get(clickedPosition).is_mark = "0";
					favoriteView.setText("关注");
					favoriteView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_favorite),
							null, null, null);
					favoriteView.setTextColor(getResources().getColor(
							R.color.favorite_press_item));
					// Removing by index shifts later rows up, so positions held by open invite
					// screens or pending replies can point at a different row afterward.
					favoriteItems.remove(clickedPosition);
					adapter.notifyDataSetChanged();
					// After the last followed row is removed, the empty layout replaces the list,
					// as in pageHandler.
					if (favoriteItems.size() == 0) {
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				MentionUtil.showToast(FavoriteListActtivity.this,
						baseBean.error);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.topic_bg_default)
		.showImageForEmptyUri(R.drawable.topic_bg_default)
		.showImageOnFail(R.drawable.topic_bg_default).cacheInMemory(true)
		.cacheOnDisc(true).build();
		// contentWidth is the screen width minus 20dp.
		contentWidth = ScreenInfo.getScreenInfo(FavoriteListActtivity.this).widthPixels
				- Common.dip2px(FavoriteListActtivity.this, 20);
		// imageSize is a third of the screen width minus 90dp. For example, a 1080-pixel width
		// with 90dp converting to 270 pixels gives (1080 - 270) / 3 = 270.
		imageSize = (int) ((ScreenInfo.getScreenInfo(FavoriteListActtivity.this).widthPixels
				- Common.dip2px(FavoriteListActtivity.this, 90)) * 1.0 / 3.0);
		// Registration happens before the first page request and is removed in onDestroy.
		EventBus.getDefault().register(this);// 注册事件
		requestPage();
	}

	//事件处理
	@Subscribe
	public void onEventMainThread(FirstEvent event) {
		EventBean bean = event.getMsg();
		// bean.position is an index into favoriteItems, taken from the positionid sent with the
		// invite intent. favoriteItems and adapter must already exist, so an event before the
		// first rendered page would fail here.
		favoriteItems.get(bean.position).button_title = bean.title;
		favoriteItems.get(bean.position).is_click = bean.is_click;
		adapter.notifyDataSetChanged();
	}

	// 取消注册事件
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.favorite_list_activity);
	}

	@Override
	public void init() {
		backButton=(ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FavoriteListActtivity.this.finish();
			}
		});
		titleView=(TextView) findViewById(R.id.tvTop);
		titleView.setText("关注");
		listView = (ListView) findViewById(R.id.lvFavorite);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无关注");
		emptyButton.setVisibility(View.GONE);

	}

	private void requestPage() {
		// pageIndex is sent as pageId; renderList advances pageIndex after each page that has a
		// page count, so the next call asks for the following page.
		requestParams.put("pageId", "" + pageIndex);
		CommonController.getInstance().post(
				"https://api.recruit.example/company/getMarkResumePreviewList", requestParams,
				FavoriteListActtivity.this, pageIndex, pageHandler,
				ResumePreviewList.class);
	}

	@Override
	public void onPause() {
		if(favoriteItems!=null){
			// A differing count makes the other resume list refresh. One page of 5 rows with one
			// unfollow leaves 4, not 5, so the flag is set. A full page plus its placeholder row
			// also differs from itemCount.
			if(favoriteItems.size()!=itemCount){
				SharedPreferenceUtil.putInfoBoolean(FavoriteListActtivity.this, "isresumelistneedrefresh", true);
			}
		}
		super.onPause();
	}
}
