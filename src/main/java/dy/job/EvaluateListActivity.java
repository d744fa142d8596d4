/*
 * Shows a paged list of evaluations for one job, taking the job id and the job and company titles
 * from the launching intent. loadEvaluateList posts the job id and pageId to the comment-list
 * endpoint. responseHandler receives the parsed EvaluateListResp and switches between the list
 * area and the empty view. It then hands the data to addEvaluateData, which updates the average
 * score and stars and appends the items to adapterItems, the list that backs EvaluateListAdapter.
 * While pages remain, a placeholder item with a null user_id is appended as a footer, and
 * rendering that footer in getView requests the next page, so pageId, pageCount and
 * requestedPageId together drive paging.
 */
package dy.job;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class EvaluateListActivity extends BaseActivity {

	private TextView jobTitleText;
	private TextView companyTitleText;
	private TextView generalPoint;
	/**
	 * Used for each row's head icon, so an empty, loading or failed URL shows the default big user
	 * logo.
	 */
	private DisplayImageOptions userLogoOptions;
	private DisplayImageOptions personLogoOptions;
	private DisplayImageOptions circleIconOptions;

	private TextView topTitle;
	private ImageView backButton;

	/**
	 * Both widths are recomputed in init from the screen width; the defaults of 100 last only
	 * until then.
	 */
	private int contentWidth = 100;
	private int photoWidth = 100;
	/**
	 * The page number sent with the next request. addEvaluateData increments it after a page is
	 * shown whenever pageCount is greater than it, so it is also how the code knows a footer
	 * placeholder sits at the end of the list.
	 */
	private int pageId = 1;
	/**
	 * Zero means the total is not yet known; addEvaluateData sets it once from the first response
	 * whose pageInfo.num is non-zero and never changes it afterwards.
	 */
	private int pageCount = 0;
	/**
	 * The last page whose request was triggered from the footer; getView compares it with pageId
	 * so that redrawing the footer does not send the same request twice.
	 */
	private int requestedPageId = 1;
	
	private RelativeLayout defaultLayout;
	private TextView defaultMentionText;
	private BootstrapButton defaultMentionButton;
	private String jobId;

	/**
	 * Holds only the most recent page's items; adapterItems keeps the accumulated list.
	 */
	private List<EvaluateListItem> evaluateItems;
	private EvaluateListAdapter adapter;
	/**
	 * Shared with EvaluateListAdapter as its backing list, so items added here appear in the
	 * ListView after notifyDataSetChanged.
	 */
	private List<EvaluateListItem> adapterItems;
	private ListView listView;
	private RelativeLayout evaluateLayout;
	private String companyTitle;
	private String jobTitle;

	private ImageView generalStar1;	private ImageView generalStar2;
	private ImageView generalStar3;	private ImageView generalStar4;
	private ImageView generalStar5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		personLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		circleIconOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.circle_default_icon)
				.showImageForEmptyUri(R.drawable.circle_default_icon)
				.showImageOnFail(R.drawable.circle_default_icon)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();

		// Requests page 1; the request carries jobId, which init reads from the intent, so init
		// must have run before this call.
		loadEvaluateList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
		jobId = getIntent().getStringExtra("jobId");
		companyTitle=getIntent().getStringExtra("company_title");
		jobTitle=getIntent().getStringExtra("job_title");
		
		jobTitleText=(TextView)findViewById(R.id.tv_job_title);
		jobTitleText.setText(jobTitle);
		
		companyTitleText=(TextView)findViewById(R.id.tv_company_title);
		// The company title is wrapped in parentheses; a missing extra shows as "(null)" through
		// string concatenation.
		companyTitleText.setText("("+companyTitle+")");
		
		// 职位平均分数
		generalPoint = (TextView) findViewById(R.id.tv_general_point);

		evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);

		// Full screen width in pixels less Common.dip2px(this, 20).
		contentWidth = ScreenInfo.getScreenInfo(this).widthPixels
				- Common.dip2px(this, 20);
		// Screen width less Common.dip2px(this, 90), split into thirds and truncated; for example,
		// width 1080 with dip2px returning 270 gives (1080 - 270) / 3 = 270.
		photoWidth = (int) ((ScreenInfo.getScreenInfo(this).widthPixels - Common
				.dip2px(this, 90)) * 1.0 / 3.0);

		// 返回键和标题
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EvaluateListActivity.this.finish();
			}
		});
		topTitle = (TextView) findViewById(R.id.tvTop);
		topTitle.setText("职位评价");

		listView = (ListView) findViewById(R.id.lvMyTopic);

		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);

		defaultMentionText.setText("暂无职位评价");
		defaultMentionButton.setVisibility(View.GONE);
		
		// general star rating
		generalStar1 = (ImageView) findViewById(R.id.iv_general_1);
		generalStar2 = (ImageView) findViewById(R.id.iv_general_2);
		generalStar3 = (ImageView) findViewById(R.id.iv_general_3);
		generalStar4 = (ImageView) findViewById(R.id.iv_general_4);
		generalStar5 = (ImageView) findViewById(R.id.iv_general_5);
	}

	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast without a check, so every message posted to this handler must carry
			// an EvaluateListResp.
			EvaluateListResp evaluateListResp = (EvaluateListResp) msg.obj;
			Log.i("aab", "evaluateListResp.success = "
					+ evaluateListResp.success);

			// success == 1 shows the list area; any other value hides it and shows the default "no
			// evaluations" view when no evaluations are loaded. A successful response with an
			// empty list keeps the list area visible and only shows a toast.
			if (evaluateListResp.success == 1) {// success
				evaluateLayout.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				
				if (evaluateListResp.list != null
						&& evaluateListResp.list.size() > 0) {
					Log.i("aab", "" + evaluateListResp.list.size());

					// Clearing only when pageId is still 1 drops rows left from an earlier load
					// before the first page is added; later pages are appended instead.
					if (pageId == 1) {// 第一页
						if (adapterItems != null)
							adapterItems.clear();
					}

					addEvaluateData(evaluateListResp);
				} else {// 加载失败
					Toast.makeText(EvaluateListActivity.this, "加载不成功",
							Toast.LENGTH_SHORT).show();
				}
			} else if (adapterItems == null || adapterItems.isEmpty()) {
				evaluateLayout.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private void addEvaluateData(EvaluateListResp respdata) {
		Log.i("aab", "addData");

		if (evaluateItems == null)
			evaluateItems = new ArrayList<EvaluateListItem>();

		if (adapterItems == null)
			adapterItems = new ArrayList<EvaluateListItem>();

		// pageCount is taken once only; a first response with pageInfo.num of 0 leaves it at 0,
		// and then the block at the end of this method adds no rows.
		if (pageCount == 0) {
			if (respdata.pageInfo.num != 0) {
				pageCount = respdata.pageInfo.pageCount;// 计算总共页数
			}
		}
		
		// general star rating
		setStarRating((int) respdata.average);
		// 保留1位小数
		float average = respdata.average;
		// Formats the average with one decimal and at least one integer digit, for example 4.26
		// gives "4.3" and 0 gives "0.0".
		DecimalFormat decimalFormat = new DecimalFormat("##0.0");
		String averageStr = decimalFormat.format(average);
		generalPoint.setText(averageStr+"分");

		evaluateItems.clear();

		// evaluateItems is cleared first and then replaced by reference, so it always points at
		// the latest page's list.
		evaluateItems = respdata.list;

		// The adapter is created once, on the first page, and bound to adapterItems; later pages
		// reuse it.
		if (adapter == null) {
			Log.i("aab", "加载adapter");
			adapter = new EvaluateListAdapter(this, R.layout.evaluate_list_item,
					adapterItems);
			listView.setAdapter(adapter);
		}

		if (pageCount != 0) {
			if (pageId != 1) {// 不是第一页，移除脚步view
				// When pageId is not 1, the previous call advanced it and appended a footer
				// placeholder as the last row, and that placeholder is removed here before the new
				// page is added.
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			adapterItems.addAll(evaluateItems);// 添加加载的评价记录

			// The footer is added, and pageId advanced for the next request, only while pageCount
			// > pageId. Example: pageCount 3, pageId 1 gives pageId 2 and a footer; pageId 2 gives
			// pageId 3 and a footer; on the last page 3 > 3 is false, so no footer is added and no
			// further request is made.
			if (pageCount > pageId) {// 总页数大于当前页数时继续添加脚步view
				pageId++;
				EvaluateListItem item = new EvaluateListItem();// 添加脚步view
				item.user_id = null;
				adapterItems.add(item);
			}

			// Refreshes the ListView after the removals and additions above; when pageCount is 0
			// the list is left as it was.
			adapter.notifyDataSetChanged();
		}
	}

	private void loadEvaluateList() {
		// LinkedHashMap keeps the parameters in insertion order, job_id and then pageId.
		LinkedHashMap<String, String> evaluateList = new LinkedHashMap<String, String>();
		evaluateList.put("job_id", jobId);
		evaluateList.put("pageId", "" + pageId);
		// The response is parsed as EvaluateListResp and delivered through responseHandler, whose
		// handleMessage runs the rest of the paging flow.
		CommonController.getInstance().post("http://api.jobs.example/User/getJobCommentList",
				evaluateList, this, responseHandler, EvaluateListResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.evaluate_list_activity);
	}

	/**
	 * Renders each evaluation as a row and treats an item with a null user_id as the loading
	 * footer, which also triggers the next page request.
	 */
	class EvaluateListAdapter extends ArrayAdapter<EvaluateListItem> {

		int layoutResId;
		LayoutInflater inflater;
		ImageView smallStar1;
		ImageView smallStar2;
		ImageView smallStar3;
		ImageView smallStar4;
		ImageView smallStar5;

		public EvaluateListAdapter(Context context, int layoutResourceId,
				List<EvaluateListItem> objects) {
			super(context, layoutResourceId, objects);
			layoutResId = layoutResourceId;
			// The context must be an Activity, because the inflater is taken from it; the only
			// caller passes the enclosing activity.
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EvaluateListItem item = this.getItem(position);

			View row = convertView;

			// Reuses the recycled row when there is one, so every view state below has to be set
			// again for each item.
			if (row == null) {

				row = inflater.inflate(layoutResId, parent, false);

			}

			// The five star views are adapter fields, reassigned for each row so that
			// setSmallStarRating, which reads these fields, colours this row and not an earlier
			// one.
			smallStar1 = ViewHolder.get(row, R.id.iv_person_general_1);
			smallStar2 = ViewHolder.get(row, R.id.iv_person_general_2);
			smallStar3 = ViewHolder.get(row, R.id.iv_person_general_3);
			smallStar4 = ViewHolder.get(row, R.id.iv_person_general_4);
			smallStar5 = ViewHolder.get(row, R.id.iv_person_general_5);

			TextView userName = ViewHolder.get(row, R.id.tvUserName);
			TextView topicContent = ViewHolder.get(row, R.id.tvTopicContent);
			TextView postTime = ViewHolder.get(row, R.id.tvPostTime);
			final ImageView userHeadIcon = ViewHolder.get(row,
					R.id.ivUserHeadIcon);

			ImageView photo1 = ViewHolder.get(row, R.id.iv_photo1);
			ImageView photo2 = ViewHolder.get(row, R.id.iv_photo2);
			ImageView photo3 = ViewHolder.get(row, R.id.iv_photo3);
			ImageView photo4 = ViewHolder.get(row, R.id.iv_photo4);
			LinearLayout photosLayout = ViewHolder.get(row, R.id.ll_photos);

			// A null user_id marks the footer placeholder added by addEvaluateData, not an
			// evaluation.
			if (item.user_id == null) {
				// Example: after page 1 of 3, pageId is 2 and requestedPageId is 1, so the first
				// draw of the footer sets requestedPageId to 2 and loads page 2; redraws of the
				// same footer find them equal and send nothing.
				if (requestedPageId != pageId) {
					requestedPageId = pageId;
					loadEvaluateList();
				}

				// The footer row hides the content area and shows the loading strip; the reverse
				// is done below for real items, since rows are recycled between both kinds.
				row.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				row.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);

				// Returns early so no content or image binding runs for the placeholder.
				return row;
			}

			row.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			row.findViewById(R.id.llBottomloading).setVisibility(View.GONE);

			topicContent.setText(item.content);
			userName.setText(item.user_name);
			postTime.setText(item.add_time);

			// job general star rating
			setSmallStarRating(Integer.valueOf(item.general_score));

			// Loads the user's logo URL into the head icon; on failure the listener sets
			// default_bg_400 in place of the options' failure image.
			imageLoader.displayImage(item.logo, userHeadIcon,
					userLogoOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							userHeadIcon
									.setImageResource(R.drawable.default_bg_400);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			// A null or empty photo list hides the photo strip.
			if (item.photoList != null && item.photoList.size() > 0) {
				photosLayout.setVisibility(View.VISIBLE);

				// Each thumbnail click sends all of the item's big_logo URLs plus the tapped index
				// (0 to 3) to EvaluateDetailBig, so the viewer opens at that photo with fade
				// transitions.
				photo1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(EvaluateListActivity.this,
								EvaluateDetailBig.class);
						// The list is built at click time from the item captured for this row, so
						// a recycled row with new listeners opens the photos of its current item.
						ArrayList<String> photos = new ArrayList<String>();

						for (int i = 0; i < item.photoList.size(); i++) {
							photos.add(item.photoList.get(i).big_logo);
						}

						intent.putStringArrayListExtra("topiclist_photos",
								photos);
						intent.putExtra("topiclist_photo_position", 0);
						EvaluateListActivity.this.startActivity(intent);
						EvaluateListActivity.this.overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				});
				photo2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(EvaluateListActivity.this,
								EvaluateDetailBig.class);
						ArrayList<String> photos = new ArrayList<String>();

						for (int i = 0; i < item.photoList.size(); i++) {
							photos.add(item.photoList.get(i).big_logo);
						}

						intent.putStringArrayListExtra("topiclist_photos",
								photos);
						intent.putExtra("topiclist_photo_position", 1);
						EvaluateListActivity.this.startActivity(intent);
						EvaluateListActivity.this.overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				});
				photo3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(EvaluateListActivity.this,
								EvaluateDetailBig.class);
						ArrayList<String> photos = new ArrayList<String>();

						for (int i = 0; i < item.photoList.size(); i++) {
							photos.add(item.photoList.get(i).big_logo);
						}

						intent.putStringArrayListExtra("topiclist_photos",
								photos);
						intent.putExtra("topiclist_photo_position", 2);
						EvaluateListActivity.this.startActivity(intent);
						EvaluateListActivity.this.overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				});
				photo4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(EvaluateListActivity.this,
								EvaluateDetailBig.class);
						ArrayList<String> photos = new ArrayList<String>();

						for (int i = 0; i < item.photoList.size(); i++) {
							photos.add(item.photoList.get(i).big_logo);
						}

						intent.putStringArrayListExtra("topiclist_photos",
								photos);
						intent.putExtra("topiclist_photo_position", 3);
						EvaluateListActivity.this.startActivity(intent);
						EvaluateListActivity.this.overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				});

				// Only 1 to 4 photos are shown; more than four hides the whole photo strip. Photo
				// views beyond the count are hidden first, so a recycled row does not keep photos
				// from an earlier item.
				photo1.setVisibility(View.INVISIBLE);
				photo2.setVisibility(View.INVISIBLE);
				photo3.setVisibility(View.INVISIBLE);
				photo4.setVisibility(View.INVISIBLE);
				// Thumbnails are filled in order from the first photo, and only as many as the
				// list holds are made visible.
				switch (item.photoList.size()) {
				case 1:
					imageLoader.displayImage(
							item.photoList.get(0).logo,
							photo1);
					photo1.setVisibility(View.VISIBLE);
					break;
				case 2:
					imageLoader.displayImage(
							item.photoList.get(0).logo,
							photo1);
					photo1.setVisibility(View.VISIBLE);

					imageLoader.displayImage(
							item.photoList.get(1).logo,
							photo2);
					photo2.setVisibility(View.VISIBLE);
					break;
				case 3:
					imageLoader.displayImage(
							item.photoList.get(0).logo,
							photo1);
					photo1.setVisibility(View.VISIBLE);

					imageLoader.displayImage(
							item.photoList.get(1).logo,
							photo2);
					photo2.setVisibility(View.VISIBLE);

					imageLoader.displayImage(
							item.photoList.get(2).logo,
							photo3);
					photo3.setVisibility(View.VISIBLE);
					break;
				case 4:
					imageLoader.displayImage(
							item.photoList.get(0).logo,
							photo1);
					photo1.setVisibility(View.VISIBLE);

					imageLoader.displayImage(
							item.photoList.get(1).logo,
							photo2);
					photo2.setVisibility(View.VISIBLE);

					imageLoader.displayImage(
							item.photoList.get(2).logo,
							photo3);
					photo3.setVisibility(View.VISIBLE);

					imageLoader.displayImage(
							item.photoList.get(3).logo,
							photo4);
					photo4.setVisibility(View.VISIBLE);

					break;
				default:
					photosLayout.setVisibility(View.GONE);
					break;
				}
			} else
				photosLayout.setVisibility(View.GONE);

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return row;
		}

		/**
		 * Fills the first starNum small stars and empties the rest; a value outside 1 to 5 falls
		 * to default and leaves the images from the row's previous use unchanged.
		 */
		private void setSmallStarRating(int starNum) {
			switch (starNum) {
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

	/**
	 * Same pattern as the row stars but with the large drawables; the caller truncates the
	 * average, so 4.9 shows four stars, and an average below 1 leaves the stars as they were.
	 */
	private void setStarRating(int starNum) {
		switch (starNum) {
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

}
