/*
 * Shows one job fair: posts the fair_id from the launching intent to the fair detail endpoint, and
 * the response arrives in handler, which keeps it in detailResp. The handler fills a header with
 * the fair logo, title and brand count, then binds a BrandAdapter over the fair's brands. Each
 * brand row nests its own job list bound through JobListAdapter. Tapping a job adds it,
 * deduplicated by job_id, to the list cached under "jobListItems" and opens the job detail screen.
 * The share button builds a ShareList from detailResp.data.share and opens a bottom dialog with
 * four ShareSDK targets, and this activity receives their results as the PlatformActionListener.
 */
package dy.job;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.bean.BrandDetail;
import dy.bean.JobListItem;
import dy.bean.PinDetailResp;
import dy.bean.ShareList;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinDetailActivity extends BaseActivity implements PlatformActionListener {

	private TextView titleView;
	private TextView brandCountView;
	private TextView headerTitleView;
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView logoImageView;
	private ListView listView;
	private View headerView;
	private View headerLineView;
	private View lineView;
	/**
	 * Jobs the user has opened, reloaded from mCache under the key "jobListItems" on every
	 * onResume and written back there after each job tap; PinJobListActivity reads and writes the
	 * same key.
	 */
	private List<JobListItem> jobListItems;
	/**
	 * Both show the same placeholder drawable while loading, for an empty URI and on failure; only
	 * jobImageOptions also applies EXIF orientation, for the job photos.
	 */
	private DisplayImageOptions brandImageOptions,jobImageOptions;
	private PinDetailResp detailResp;
	/**
	 * Kept as a field so onComplete can dismiss the dialog after a share, and so the QQ handler
	 * can cancel it.
	 */
	private Dialog shareDialog;
	
	/**
	 * Receives the response of the fair detail request. The response is kept in detailResp because
	 * the share button and BrandAdapter read it later. BrandAdapter fails if it is still null.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			detailResp = (PinDetailResp)msg.obj;
			// A code of 1 means success; any other code only shows the server's msg as a toast and
			// leaves the list empty.
			if (detailResp.code == 1) {

				showDetail(detailResp);
				
				ScreenInfo si = ScreenInfo.getScreenInfo(PinDetailActivity.this);
				int w;
				
				w = si.widthPixels;
				// Sizes the logo to the full screen width at a 700:370 ratio; for a 1080 px wide
				// screen the height is 1080 * 370 / 700 = 570 after integer division.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, w * 370 / 700);
				logoImageView.setLayoutParams(p);
				imageLoader.displayImage(detailResp.data.fair.logo, logoImageView, brandImageOptions);
				headerTitleView.setText(detailResp.data.fair.title);
				
				// The count comes from the launching intent, not from the response, so the line
				// keeps its layout text when the extra is absent or empty.
				if(!TextUtils.isEmpty(getIntent().getStringExtra("brand_count"))){
					brandCountView.setText(getIntent().getStringExtra("brand_count")+"个商户在招聘");
				}

				// The two header separators show only when at least one brand came back; a null or
				// empty brand_list hides them.
				if(detailResp.data.brand_list != null && detailResp.data.brand_list.size() > 0){
					headerLineView.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}else{
					headerLineView.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				}
			}else{
				MentionUtil.showToast(PinDetailActivity.this, detailResp.msg);
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The fair_id extra goes into the shared request map, and postWithAK delivers the parsed
		// PinDetailResp to handler.
		String pinId = getIntent().getStringExtra("fair_id");
		map.put("fair_id", pinId);
		CommonController.getInstance().postWithAK("http://api.example/job/app/fair/detail", map, this, handler, PinDetailResp.class);
		
		jobImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_400)
		.showImageForEmptyUri(R.drawable.default_bg_400)
		.showImageOnFail(R.drawable.default_bg_400)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		brandImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_400)
		.showImageForEmptyUri(R.drawable.default_bg_400)
		.showImageOnFail(R.drawable.default_bg_400)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		// Puts the caller's title in place of the fixed heading only when a non-empty title extra
		// was passed.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			titleView.setText(getIntent().getStringExtra("title"));
		}
		
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		shareButton = (ImageView) findViewById(R.id.ivRight);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.release);
		
		// Reads detailResp.data.share, so a tap before the detail response arrives, or after a
		// failed one, does nothing.
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detailResp == null || detailResp.data == null || detailResp.data.share == null) {
					return;
				}
				ShareList shareList = new ShareList();
				shareList.title = detailResp.data.share.title;
				shareList.url = detailResp.data.share.url;
				shareList.content_text = detailResp.data.share.content;
				shareList.imgUrl = detailResp.data.share.imgUrl;
				// content joins the share text, a space, the URL and a trailing space; only the QQ
				// button sends it, while the other targets send content_text and pass the URL
				// separately.
				shareList.content = detailResp.data.share.content + " " + detailResp.data.share.url + " ";
				
				showShareDialog(shareList);
			}
		});
		
		titleView.setText("招聘商户");
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView)findViewById(R.id.lvPin);
		headerView = getLayoutInflater().inflate(R.layout.pin_detail_head, null);
		logoImageView = (ImageView)headerView.findViewById(R.id.iv_brand);
		headerTitleView = (TextView)headerView.findViewById(R.id.tvTitle);
		brandCountView = (TextView)headerView.findViewById(R.id.tv_count);
		headerLineView = headerView.findViewById(R.id.view_head_line);
		lineView = headerView.findViewById(R.id.view_line);
		// The header goes on in init, before showDetail sets an adapter, which older Android
		// versions require for ListView headers.
		listView.addHeaderView(headerView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on each resume so jobs added on other screens under the same key are counted
		// when deduplicating taps here; a missing cache entry starts an empty list.
		jobListItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
	if (jobListItems == null) {
			jobListItems = new ArrayList<JobListItem>();
		}
	}

	private void showDetail(PinDetailResp resp) {
		if (resp == null) {
			return;
		}
		
		// The adapter gets resp.data.brand_list itself, the same list BrandAdapter later measures
		// through detailResp to spot its last row.
		BrandAdapter adapter = new BrandAdapter(this, R.layout.pin_detail_list_item, resp.data.brand_list);
		listView.setAdapter(adapter);
		// Added after setAdapter; each successful response adds one more footer.
		listView.addFooterView(View.inflate(PinDetailActivity.this, R.layout.jpfoot, null));
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.pin_detail_activity);
	}

	private void showShareDialog(ShareList shareList){
		LayoutInflater m = getLayoutInflater();
		View v = m.inflate(R.layout.share_choose_dialog, null);
		
		shareDialog = new Dialog(this, R.style.transparentFrameWindowStyleSharePhoto);
		shareDialog.setContentView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		Window window = shareDialog.getWindow();
		
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		// y is set to the full display height, and these attributes only reach the window through
		// onWindowAttributesChanged just before show.
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		v.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// WeChat Moments gets a webpage share built from title, content_text, url and
				// imgUrl.
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(shareList.title);
				sp.setText(shareList.content_text);
				sp.setUrl(shareList.url);
				sp.setImageUrl(shareList.imgUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform Wechat = ShareSDK.getPlatform(PinDetailActivity.this, WechatMoments.NAME);
				Wechat.setPlatformActionListener(PinDetailActivity.this);
				Wechat.share(sp);
			}
		});

		v.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(shareList.title);
				sp.setText(shareList.content_text);
				sp.setUrl(shareList.url);
				sp.setImageUrl(shareList.imgUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				// WeChat chat uses exactly the same fields and share type as the Moments button.
				Platform wechat = ShareSDK.getPlatform(PinDetailActivity.this, Wechat.NAME);
				wechat.setPlatformActionListener(PinDetailActivity.this);
				wechat.share(sp);
			}
		});
		
		v.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// QZone also takes the URL as the title link plus a fixed comment, and no share
				// type is set here.
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(shareList.title);
				sp.setText(shareList.content_text);
				sp.setUrl(shareList.url);
				sp.setTitleUrl(shareList.url);
				sp.setComment("推荐");
				sp.setImageUrl(shareList.imgUrl);
				Platform qzone = ShareSDK.getPlatform(PinDetailActivity.this, QZone.NAME);
				qzone.setPlatformActionListener(PinDetailActivity.this);
				qzone.share(sp);
			}
		});
		
		v.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// QQ ignores the share title and uses a fixed one, with the text-plus-URL content.
				// It is the only target whose tap cancels the dialog right away; the others leave
				// it open until onComplete.
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle("服务业招聘求职神器，速来");
				sp.setUrl(shareList.url);
				sp.setTitleUrl(shareList.url);
				sp.setText(shareList.content);
				sp.setImageUrl(shareList.imgUrl);

				sp.setShareType(Platform.SHARE_WEBPAGE);

				Platform qq = ShareSDK.getPlatform(PinDetailActivity.this, QQ.NAME);
				qq.setPlatformActionListener(PinDetailActivity.this);

				qq.share(sp);
				shareDialog.cancel();
			}
		});
		
		shareDialog.onWindowAttributesChanged(lp);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		MentionUtil.showToast(PinDetailActivity.this, "取消分享");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only a completed share dismisses the dialog; onCancel and onError leave it showing and
		// just show a toast.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		MentionUtil.showToast(PinDetailActivity.this, "分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		MentionUtil.showToast(PinDetailActivity.this, "分享失败");
	}
	
	/**
	 * One row per brand: its logo, its title, a link to all its stores, and a nested list of the
	 * brand's jobs.
	 */
	class BrandAdapter extends ArrayAdapter<BrandDetail> {

		int layoutRes;
		LayoutInflater inflater;

		public BrandAdapter(Context context, int layoutRes,
				List<BrandDetail> brandList) {
			super(context, layoutRes, brandList);
			this.layoutRes = layoutRes;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final BrandDetail brand = getItem(position);
			// A recycled row is reused as is, so every view below is set again on every bind,
			// including both visibility states.
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}

			TextView titleView = ViewHolder.get(convertView, R.id.tvTitle);
			ImageView photoView = ViewHolder.get(convertView, R.id.ivBrand);
			ListView jobListView = ViewHolder.get(convertView, R.id.lvJob); 
			RelativeLayout moreMerchantLayout = ViewHolder.get(convertView, R.id.rlMoreMerchant);
			TextView merchantCountView = ViewHolder.get(convertView, R.id.tvTotle);
			View merchantLineView = ViewHolder.get(convertView, R.id.viewMoreMerchant);
			View viewBottom = ViewHolder.get(convertView, R.id.view_bottom);
			View lineBottom = ViewHolder.get(convertView, R.id.line_bottom);
			
			titleView.setText(brand.title);
			imageLoader.displayImage(brand.logo, photoView, brandImageOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Scales the logo to a fixed height of 110 dp with its aspect ratio kept. For
					// a 200x100 bitmap where dip2px gives 330, dw = 200 * 330 / 100 = 660.
					int width = loadedImage.getWidth();
					int height = loadedImage.getHeight();
					int dw = (int) (width * Common.dip2px(PinDetailActivity.this, 110) * 1.0 / height);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dw, Common.dip2px(PinDetailActivity.this, 110));
					p.leftMargin = 1;
					p.rightMargin = 1;
					p.gravity = Gravity.CENTER_HORIZONTAL;
					photoView.setLayoutParams(p);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			// m_count is parsed as a decimal integer string; for "3" the link reads 查看全部3家门店, and
			// 0 or less hides the link and its separator.
			int merchantCount = Integer.valueOf(brand.m_count);
			if (merchantCount > 0) {
				merchantCountView.setText("查看全部" + merchantCount + "家门店");
				moreMerchantLayout.setVisibility(View.VISIBLE);
				merchantLineView.setVisibility(View.VISIBLE);
			}else{
				moreMerchantLayout.setVisibility(View.GONE);
				merchantLineView.setVisibility(View.GONE);
			}
			
			// Set again on every bind so the recycled row opens the brand shown at this position,
			// not the one it last displayed.
			moreMerchantLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(PinDetailActivity.this,PinAllMerchantActivity.class);
					intent.putExtra("brand_id", brand.brand_id);
					intent.putExtra("brand_title", brand.title);
					startActivity(intent);
				}
			});
			
			// The last brand drops its bottom spacer and line so nothing trails above the footer;
			// every other row shows both.
			if(position == detailResp.data.brand_list.size() -1){
				viewBottom.setVisibility(View.GONE);
				lineBottom.setVisibility(View.GONE);
			}else{
				viewBottom.setVisibility(View.VISIBLE);
				lineBottom.setVisibility(View.VISIBLE);
			}
			
			// A fresh adapter per bind is needed because a recycled row may still hold another
			// brand's jobs, and the height helper runs after setAdapter on the new items.
			JobListAdapter jobAdapter = new JobListAdapter(PinDetailActivity.this, R.layout.job_list_item_fixed, brand.job_list);
			jobListView.setAdapter(jobAdapter);
			Utility.setListViewHeightBasedOnChildren(jobListView);
			
			return convertView;
		}
	}
	
	/**
	 * Binds one job of a brand inside the nested list and records the job as viewed when it is
	 * tapped.
	 */
	class JobListAdapter extends ArrayAdapter<JobListItem>{

		int layoutRes;
		LayoutInflater inflater; 
 	public JobListAdapter(Context context, int layoutRes,
				List<JobListItem> objects) {
			super(context, layoutRes, objects);
			this.layoutRes = layoutRes;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JobListItem jobItem = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			
			TextView titleView = ViewHolder.get(convertView, R.id.tvTitle);
			TextView headCountView = ViewHolder.get(convertView, R.id.tvHeadCount);
			TextView salaryView = ViewHolder.get(convertView, R.id.tvSalary);
			TextView mtitleView = ViewHolder.get(convertView, R.id.tvSubtitle);
			TextView addressView = ViewHolder.get(convertView, R.id.tvAddress);
			TextView distView = ViewHolder.get(convertView,R.id.tvDist);
			
			ImageView positionImage = ViewHolder.get(convertView, R.id.ivPositionPhoto);
			titleView.setText(jobItem.title);
			addressView.setText(jobItem.m_title);
			mtitleView.setText(jobItem.content);
			distView.setText(jobItem.base_treatment_unit);
			
			salaryView.setText(jobItem.salary);
			headCountView.setText(jobItem.head_count + "名");
			distView.setText(jobItem.dist);
			imageLoader.displayImage(jobItem.logo, positionImage, jobImageOptions);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {

						// A null or empty cached list is replaced by a new ArrayList before the
						// lookup.
						if (jobListItems == null || jobListItems.isEmpty()) {
							jobListItems = new ArrayList<JobListItem>();
						}

						boolean isAdded = false;
						// Matches only entries with a non-empty job_id equal to the tapped job's;
						// the loop breaks on the first match, so isAdded ends true only when one
						// was found.
						for (int i = 0; i < jobListItems.size(); i++) {
							if ((jobListItems.get(i) != null)
									&& (!TextUtils.isEmpty(jobListItems.get(i).job_id))
									&& (jobListItems.get(i).job_id.equals(jobItem.job_id))) {
								isAdded = true;
								break;
							} else {
								isAdded = false;
							}
						}

						if (!isAdded) {
							jobListItems.add(jobItem);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Runs even if the lookup threw, so the list is written back under
					// "jobListItems" before the detail screen opens with jobId and merchant_id.
					mCache.put("jobListItems",
							(Serializable) jobListItems);
					Intent intent = new Intent(PinDetailActivity.this, JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", jobItem.job_id);
					intent.putExtra("merchant_id", jobItem.merchant_id);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

}
