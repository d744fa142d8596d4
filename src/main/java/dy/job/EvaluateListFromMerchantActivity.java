/*
 * Shows a merchant's evaluations as a paged list under an overall star rating and score. The first
 * page is requested from onCreate, sending merchantId and pageId. Each response arrives in
 * responseHandler, which either passes the page to addData or shows the empty placeholder. addData
 * appends the rows to displayList, which backs the adapter, and adds a placeholder item with a
 * null user_id while more pages remain. When the adapter draws that placeholder it requests the
 * next page, and loadingMore keeps a redraw from sending a second request before the response
 * comes back.
 */
package dy.job;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.bean.EvaluateListItem;
import dy.bean.EvaluateListResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.ScreenInfo;
import dy.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 评价列表(商家----"评价")
 */
public class EvaluateListFromMerchantActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private RelativeLayout defaultLayout;
	private RelativeLayout evaluateLayout;
	private TextView defaultMentionView;
	private TextView jobTitleView;	// 职位名称
	private TextView companyTitleView;	// 公司名称
	private TextView generalPointView;	// 总的评分
	private BootstrapButton defaultMentionButton;
	/**
	 * Holds the list of the most recent page exactly as received; addData replaces it with each
	 * new page.
	 */
	private List<EvaluateListItem> responseList;
	/**
	 * The adapter's backing list. It is the same object passed to the adapter, and it holds every
	 * loaded row plus at most one trailing placeholder whose user_id is null.
	 */
	private List<EvaluateListItem> displayList;
	/**
	 * Created once, on the first call to addData, and reused for later pages.
	 */
	private EvaluateListAdapter adapter;

	// 总的评分星星
	private ImageView generalStar1;
	private ImageView generalStar2;
	private ImageView generalStar3;
	private ImageView generalStar4;
	private ImageView generalStar5;


	private int contentWidth = 100;
	private int photoWidth = 100;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions avatarOptionsAlt;
	private DisplayImageOptions circleOptions;

	private String merchantId;
	private String companyTitle;
	private String merchantTitle;
	/**
	 * Page number sent with the next request, starting at 1. addData increments it only while
	 * pageCount exceeds it, so after the last page it stays equal to pageCount.
	 */
	private int pageId = 1;
	/**
	 * 0 means the page count is not yet known. addData sets it once, from the first response whose
	 * pageInfo.num is non-zero, and never changes it after that. While it is 0, addData updates
	 * the score but adds no rows.
	 */
	private int pageCount = 0;
	/**
	 * Set by getView when the placeholder row fires a request and cleared by every response, so
	 * drawing the placeholder again does not send a duplicate request.
	 */
	private boolean loadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Avatar images show the default big user logo while loading, for an empty URI and on
		// failure, and they are cached in memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();

		avatarOptionsAlt = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();

		circleOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.circle_default_icon)
				.showImageForEmptyUri(R.drawable.circle_default_icon)
				.showImageOnFail(R.drawable.circle_default_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();

		// The request sends merchantId, so init must already have read it from the intent. The
		// result is delivered to responseHandler.
		requestEvaluateList();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void init() {
		Intent intent = getIntent();
		// The extras come from the starting intent. merchant_id drives the request, and the two
		// titles only fill the header text views.
		merchantId = intent.getStringExtra("merchant_id");
		companyTitle = intent.getStringExtra("company_title");
		merchantTitle = intent.getStringExtra("merchantTitle");

		jobTitleView = (TextView) findViewById(R.id.tv_job_title);
		jobTitleView.setText(companyTitle);
		companyTitleView = (TextView) findViewById(R.id.tv_company_title);
		companyTitleView.setText(merchantTitle);
		generalPointView = (TextView) findViewById(R.id.tv_general_point);

		evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);

		contentWidth = ScreenInfo.getScreenInfo(EvaluateListFromMerchantActivity.this).widthPixels - Common.dip2px(EvaluateListFromMerchantActivity.this, 20);
		photoWidth = (int)((ScreenInfo.getScreenInfo(EvaluateListFromMerchantActivity.this).widthPixels - Common.dip2px(EvaluateListFromMerchantActivity.this, 90)) * 1.0 / 3);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		// Back simply finishes the activity without setting a result.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EvaluateListFromMerchantActivity.this.finish();

			}
		});

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("门店评价");

		listView = (ListView) findViewById(R.id.lvMyTopic);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		// The placeholder layout gets its text here and has its button hidden. It is shown only
		// when an unsuccessful response arrives while nothing has been loaded.
		defaultMentionView.setText("暂无职位评价");
		defaultMentionButton.setVisibility(View.GONE);

		// 总的评分
		generalStar1 = (ImageView) findViewById(R.id.iv_general_1);
		generalStar2 = (ImageView) findViewById(R.id.iv_general_2);
		generalStar3 = (ImageView) findViewById(R.id.iv_general_3);
		generalStar4 = (ImageView) findViewById(R.id.iv_general_4);
		generalStar5 = (ImageView) findViewById(R.id.iv_general_5);

	}


	// 评分星星展示
	private void showScore(int score) {
		// Fills the first score stars and marks the rest as not yet. Any value outside 1 to 5,
		// including 0, leaves all five images as they were. The caller passes the truncated
		// average, so 4.8 shows four stars.
		switch (score){
			case 1:
				generalStar1.setImageResource(R.drawable.evaluate_star_did);
				generalStar2.setImageResource(R.drawable.evaluate_star_notyet);
				generalStar3.setImageResource(R.drawable.evaluate_star_notyet);
				generalStar4.setImageResource(R.drawable.evaluate_star_notyet);
				generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
				break;
			case 2:
				generalStar1.setImageResource(R.drawable.evaluate_star_did);
				generalStar2.setImageResource(R.drawable.evaluate_star_did);
				generalStar3.setImageResource(R.drawable.evaluate_star_notyet);
				generalStar4.setImageResource(R.drawable.evaluate_star_notyet);
				generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
				break;
			case 3:
				generalStar1.setImageResource(R.drawable.evaluate_star_did);
				generalStar2.setImageResource(R.drawable.evaluate_star_did);
				generalStar3.setImageResource(R.drawable.evaluate_star_did);
				generalStar4.setImageResource(R.drawable.evaluate_star_notyet);
				generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
				break;
			case 4:
				generalStar1.setImageResource(R.drawable.evaluate_star_did);
				generalStar2.setImageResource(R.drawable.evaluate_star_did);
				generalStar3.setImageResource(R.drawable.evaluate_star_did);
				generalStar4.setImageResource(R.drawable.evaluate_star_did);
				generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
				break;
			case 5:
				generalStar1.setImageResource(R.drawable.evaluate_star_did);
				generalStar2.setImageResource(R.drawable.evaluate_star_did);
				generalStar3.setImageResource(R.drawable.evaluate_star_did);
				generalStar4.setImageResource(R.drawable.evaluate_star_did);
				generalStar5.setImageResource(R.drawable.evaluate_star_did);
				break;
			default:
				break;
		}

	}

	/**
	 * 加载评价列表的回调
	 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The object is cast to EvaluateListResp because that class is passed to the post call
			// in requestEvaluateList.
			final EvaluateListResp evaluateListResp = (EvaluateListResp) msg.obj;
			// Cleared before the result is checked, so after a failed or empty response the next
			// draw of the placeholder can request again.
			loadingMore = false;
			Log.i("aab", "evaluateListResp.success = " + evaluateListResp.success);
			// Any success value other than 1 hides the whole evaluation block and shows the "no
			// evaluation" placeholder when no evaluations are loaded.
			if (evaluateListResp.success == 1) {
				evaluateLayout.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);

				// A successful response with no rows keeps the evaluation block visible and only
				// shows a toast. In that case pageId, pageCount and the list are unchanged.
				if (evaluateListResp.list != null && evaluateListResp.list.size() > 0) {
					Log.i("aab", "" + evaluateListResp.list.size());
					// pageId is still 1 only until a second page has been queued, so a response
					// for the first page replaces the rows instead of appending to them.
					if (pageId == 1) {
						if (displayList != null) {
							displayList.clear();
						}
					}
					addData(evaluateListResp);
				} else {
					Toast.makeText(EvaluateListFromMerchantActivity.this, "加载不成功", Toast.LENGTH_SHORT).show();
				}
			} else if (displayList == null || displayList.isEmpty()) {
				evaluateLayout.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	// 添加新的加载数据
	private void addData(EvaluateListResp evaluateListResp) {
		Log.i("aab", "addData");
		// Both lists are created lazily, on the first page that has rows.
		if (responseList == null) {
			responseList = new ArrayList<>();
		}
		if (displayList == null) {
			displayList = new ArrayList<>();
		}

		// 获取总页数
		if (pageCount == 0 && evaluateListResp.pageInfo.num != 0)
			pageCount = evaluateListResp.pageInfo.pageCount;

		// 赋值总的评分
		showScore((int) evaluateListResp.average);

		// The stars above use the average truncated to an int, while the text rounds it to one
		// decimal. For example, 3.6 gives three full stars and "3.6分".
		float average = evaluateListResp.average;
		DecimalFormat df = new DecimalFormat("##0.0");
		String generalScope = df.format(average);
		generalPointView.setText(generalScope + "分");

		// 赋值评分列表
		responseList.clear();
		// The previous page's list is emptied and the field then points at the new page's list.
		// The earlier rows survive because addAll copied them into displayList.
		responseList = evaluateListResp.list;
		// The adapter is bound to the displayList object itself, so later adds and removes on
		// displayList appear after notifyDataSetChanged.
		if (adapter == null) {
			Log.i("aab", "加载adapter");
			adapter = new EvaluateListAdapter(EvaluateListFromMerchantActivity.this, R.layout.evaluate_list_item_from_merchant,
					displayList);
			listView.setAdapter(adapter);
		}
		// Trace with pageCount 3. Page 1 adds its rows, pageId becomes 2 and a placeholder is
		// appended. Page 2 removes the placeholder, adds its rows, pageId becomes 3 and a new
		// placeholder is appended. Page 3 removes the placeholder and adds its rows, and since 3 >
		// 3 is false no placeholder follows.
		if (pageCount != 0)// 当存在新评价记录时，才更新列表
		{
			// When pageId is above 1, the previous call appended a placeholder as the last item.
			// Removing it through the adapter also removes it from displayList, which the adapter
			// wraps.
			if (pageId != 1)// 不是第一次加载删除最后一行的加载布局
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			displayList.addAll(responseList);
			// 当页数未加载完成，则增加底部loading
			if (pageCount > pageId) {
				// pageId is advanced before any request is made, so the request fired by the
				// placeholder in getView asks for this next page.
				pageId++;
				EvaluateListItem bottomItem = new EvaluateListItem();
				// A null user_id is the marker getView tests for, so a real row must carry a
				// non-null user_id to be drawn as content.
				bottomItem.user_id = null;
				displayList.add(bottomItem);
			}
			adapter.notifyDataSetChanged();// adapter刷新listview
		}

	}



	@Override
	public void loadViewLayout() {
		setContentView(R.layout.evaluate_list_activity);

	}

	// 请求评价列表
	private void requestEvaluateList() {
		// The parameters go in the order merchant_id, then pageId, and both are sent as strings.
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
		paramsMap.put("merchant_id", merchantId);
		paramsMap.put("pageId", "" + pageId);
		CommonController.getInstance().post(
				"http://api.recruit.example/User/getJobCommentList", paramsMap, this, responseHandler,
				EvaluateListResp.class);
	}

	/**
	 * Draws either the bottom loading row or an evaluation row. The smallStar fields are shared by
	 * the adapter and reassigned in each getView call, so showSmallScore draws into the stars of
	 * the row currently being built.
	 */
	class EvaluateListAdapter extends ArrayAdapter<EvaluateListItem> {
		LayoutInflater inflater;
		int layoutRes;

		ImageView smallStar1;
		ImageView smallStar2;
		ImageView smallStar3;
		ImageView smallStar4;
		ImageView smallStar5;

		public EvaluateListAdapter(Context context, int resource, List<EvaluateListItem> objects) {
			super(context, resource, objects);
			this.layoutRes = resource;
			// The context is cast to Activity to get its inflater, so this adapter must be built
			// with an Activity.
			this.inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final EvaluateListItem item = getItem(position);
			View view;
			// convertView is reused when given, so a recycled row keeps whatever was not set again
			// on this call.
			if (convertView == null)
				view = inflater.inflate(layoutRes, parent, false); // 这里，convertView,父布局。是因为Adapter并不是一个View,所以需要提供容器
			else
				view = convertView;

			// These fields must be assigned before showSmallScore runs further down, because it
			// draws into them.
			smallStar1 = ViewHolder.get(view, R.id.iv_person_general_1);
			smallStar2 = ViewHolder.get(view, R.id.iv_person_general_2);
			smallStar3 = ViewHolder.get(view, R.id.iv_person_general_3);
			smallStar4 = ViewHolder.get(view, R.id.iv_person_general_4);
			smallStar5 = ViewHolder.get(view, R.id.iv_person_general_5);

			final TextView userName = ViewHolder.get(view, R.id.tvUserName);
			final TextView jobTitle = ViewHolder.get(view, R.id.tv_job_title_item);
			final TextView topicContent = ViewHolder.get(view, R.id.tvTopicContent);
			final TextView postTime = ViewHolder.get(view, R.id.tvPostTime);
			final ImageView userHeadImg = ViewHolder.get(view, R.id.ivUserHeadIcon);
			final ImageView photo1 = ViewHolder.get(view, R.id.iv_photo1);
			final ImageView photo2 = ViewHolder.get(view, R.id.iv_photo2);
			final ImageView photo3 = ViewHolder.get(view, R.id.iv_photo3);
			final ImageView photo4 = ViewHolder.get(view, R.id.iv_photo4);
			LinearLayout photolist = ViewHolder.get(view, R.id.ll_photos);
			// 判断是否到底部，是，增加底部布局
			if (item.user_id == null) {
				// Only the first draw of the placeholder sends a request, and responseHandler
				// resets the flag when the page arrives.
				if (!loadingMore) {
					loadingMore = true;
					requestEvaluateList();
				}
				// The placeholder shows only the loading layout and returns early, so it gets no
				// text, stars, images or click handlers.
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return view;
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}

			//职位
			if (!TextUtils.isEmpty(item.job_title)) {
				// When job_title is empty, the text view is left untouched.
				jobTitle.setText(item.job_title);
			}
			// 评价内容
			topicContent.setText(item.content);
			// 用户昵称
			userName.setText(item.user_name);
			// 评论时间
			postTime.setText(item.add_time);

			// 个人评分（1-5）
			Integer smallScore = Integer.valueOf(item.general_score);
			// Draws the row's 1 to 5 score into the stars assigned above. Other values leave them
			// unchanged.
			showSmallScore(smallScore);

			// 头像
			imageLoader.displayImage(item.logo, userHeadImg, avatarOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					// On a failed load the listener sets its own fallback drawable on the avatar.
					userHeadImg.setImageResource(R.drawable.default_bg_400);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
			// 图片
			if (item.photoList != null && item.photoList.size() > 0) {
				// The strip is shown here. The switch below hides it again when there are more
				// than four photos.
				photolist.setVisibility(View.VISIBLE);
				// Each of the four thumbnails opens the big image viewer with the big_logo URLs of
				// all photos and its own index, from 0 to 3. The URL list is built when the
				// thumbnail is clicked, not when the row is drawn.
				photo1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(EvaluateListFromMerchantActivity.this, EvaluateDetailBig.class);
						ArrayList<String> photolist = new ArrayList<String>();
						// Reads item.photoList at click time, from the item captured when this row
						// was drawn.
						for (int i = 0; i < item.photoList.size(); i++) {
							photolist.add(item.photoList.get(i).big_logo);
						}
						intent.putStringArrayListExtra("topiclist_photos", photolist);
						// This index tells the viewer which photo of the list to open first. The
						// other thumbnails pass 1, 2 and 3.
						intent.putExtra("topiclist_photo_position", 0);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				});

				photo2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(EvaluateListFromMerchantActivity.this, EvaluateDetailBig.class);
						ArrayList<String> photolist = new ArrayList<String>();
						for (int i = 0; i < item.photoList.size(); i++) {
							photolist.add(item.photoList.get(i).big_logo);
						}
						intent.putStringArrayListExtra("topiclist_photos", photolist);
						intent.putExtra("topiclist_photo_position", 1);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				});

				photo3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(EvaluateListFromMerchantActivity.this, EvaluateDetailBig.class);
						ArrayList<String> photolist = new ArrayList<String>();
						for (int i = 0; i < item.photoList.size(); i++) {
							photolist.add(item.photoList.get(i).big_logo);
						}
						intent.putStringArrayListExtra("topiclist_photos", photolist);
						intent.putExtra("topiclist_photo_position", 2);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				});

				photo4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(EvaluateListFromMerchantActivity.this, EvaluateDetailBig.class);
						ArrayList<String> photolist = new ArrayList<String>();
						for (int i = 0; i < item.photoList.size(); i++) {
							photolist.add(item.photoList.get(i).big_logo);
						}
						intent.putStringArrayListExtra("topiclist_photos", photolist);
						intent.putExtra("topiclist_photo_position", 3);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				});

				// Only as many thumbnails as there are photos are loaded and shown. More than four
				// photos hides the whole strip. Thumbnails above the count are hidden first, so a
				// recycled row does not keep their old visibility.
				photo2.setVisibility(View.GONE);
				photo3.setVisibility(View.GONE);
				photo4.setVisibility(View.GONE);
				switch (item.photoList.size()) {
					case 1:
						// Thumbnails load each photo's logo URL, while the viewer is given
						// big_logo.
						imageLoader.displayImage(item.photoList.get(0).logo, photo1);
						photo1.setVisibility(View.VISIBLE);
						break;
					case 2:
						imageLoader.displayImage(item.photoList.get(0).logo, photo1);
						photo1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(item.photoList.get(1).logo, photo2);
						photo2.setVisibility(View.VISIBLE);
						break;
					case 3:
						imageLoader.displayImage(item.photoList.get(0).logo, photo1);
						photo1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(item.photoList.get(1).logo, photo2);
						photo2.setVisibility(View.VISIBLE);
						imageLoader.displayImage(item.photoList.get(2).logo, photo3);
						photo3.setVisibility(View.VISIBLE);
						break;
					case 4:
						imageLoader.displayImage(item.photoList.get(0).logo, photo1);
						photo1.setVisibility(View.VISIBLE);
						imageLoader.displayImage(item.photoList.get(1).logo, photo2);
						photo2.setVisibility(View.VISIBLE);
						imageLoader.displayImage(item.photoList.get(2).logo, photo3);
						photo3.setVisibility(View.VISIBLE);
						imageLoader.displayImage(item.photoList.get(3).logo, photo4);
						photo4.setVisibility(View.VISIBLE);
						break;
					default:
						photolist.setVisibility(View.GONE);
						break;
				}
			} else {
				// A null or empty photo list hides the whole strip.
				photolist.setVisibility(View.GONE);
			}



			// Clicking the row itself does nothing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});

			return view;
		}

		/**
		 * Same pattern as showScore but with the small star images. Only the values 1 to 5 change
		 * the stars.
		 */
		private void showSmallScore(int score) {
			switch (score){
				case 1:
					smallStar1.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar2.setImageResource(R.drawable.evaluate_small_star_notyet);
					smallStar3.setImageResource(R.drawable.evaluate_small_star_notyet);
					smallStar4.setImageResource(R.drawable.evaluate_small_star_notyet);
					smallStar5.setImageResource(R.drawable.evaluate_small_star_notyet);
					break;
				case 2:
					smallStar1.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar2.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar3.setImageResource(R.drawable.evaluate_small_star_notyet);
					smallStar4.setImageResource(R.drawable.evaluate_small_star_notyet);
					smallStar5.setImageResource(R.drawable.evaluate_small_star_notyet);
					break;
				case 3:
					smallStar1.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar2.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar3.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar4.setImageResource(R.drawable.evaluate_small_star_notyet);
					smallStar5.setImageResource(R.drawable.evaluate_small_star_notyet);
					break;
				case 4:
					smallStar1.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar2.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar3.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar4.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar5.setImageResource(R.drawable.evaluate_small_star_notyet);
					break;
				case 5:
					smallStar1.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar2.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar3.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar4.setImageResource(R.drawable.evaluate_small_star_did);
					smallStar5.setImageResource(R.drawable.evaluate_small_star_did);
					break;
				default:
					break;
			}
		}
	}
}
