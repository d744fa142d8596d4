/*
 * Shows a paged list of resume previews in a ListView and lets a logged-in user follow a resume or
 * open an invitation screen for it. getview inflates the layout and posts the first page request.
 * The reply reaches handler, which passes it to addData; addData appends the page and, while more
 * pages remain, adds a trailing placeholder row. When the adapter draws that placeholder it posts
 * the next page request, gated by loadingFinish so a pending page request is not posted twice.
 * Follow taps record the row in currentPosition and currentTextviewFavorite, which handlerFavorite
 * reads when the reply arrives, and map is shared by both kinds of request.
 */
package com.zenroro.xiaomei.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.InterviewResumeStoreActivity;
import com.zenroro.xiaomei.LoginNewActivity;
import com.zenroro.xiaomei.R;
import dy.activity.MyApplication;
import dy.bean.BaseBean;
import dy.bean.EventBean;
import dy.bean.InviteInterviewResp;
import dy.bean.ResumePreviewList;
import dy.bean.ResumePreviewListItem;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Not an Android View itself but a helper that builds and owns a list for a hosting screen; the
 * Context passed in must be an Activity, because the constructor and adapter cast it.
 */
public class ResumeStoreView {

	private Context context;
	private ListView lvCircle;
	/**
	 * Next page to request, starting at 1; addData advances it after each page is appended.
	 */
	private int pageIndex = 1;
	/**
	 * Total page count, taken from the first response whose pageInfo.num is non-zero; while it is
	 * 0, addData appends nothing.
	 */
	private int pageSumNew = 0;
	private int category=21;
	private boolean  isBigImageview=true;
	private int width = 640;
	/**
	 * False until a page response arrives; the placeholder row fetches only while this is true and
	 * clears it first, so redraws of that row during a pending request post nothing.
	 */
	private boolean loadingFinish=false;
	private int smallWidth = 100;
	private NewTopicListAdapter newTopicListAdapter;
	/**
	 * Backing list of the adapter: every loaded item plus, while pages remain, one trailing
	 * placeholder whose resume_id is null.
	 */
	private List<ResumePreviewListItem> allTopicListItems;
	private List<ResumePreviewListItem> topicListItems;
	private ResumePreviewList resumePreviewList;
	/**
	 * Request parameters reused by page and follow requests; keys put by one kind stay in the map
	 * for later requests of the other.
	 */
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private MyApplication uilApplication;

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_job_photo)
	.showImageForEmptyUri(R.drawable.default_job_photo)
	.showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	private DisplayImageOptions optionsPhoto;
	private DisplayImageOptions optionsLogoOne;
	
	/**
	 * Row index and follow TextView of the last follow tap, read by handlerFavorite when its reply
	 * arrives.
	 */
	private int currentPosition;
	private TextView currentTextviewFavorite;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The controller is expected to deliver the parsed ResumePreviewList as msg.obj;
			// loadingFinish is set before success is checked, so the placeholder can fetch again
			// after a failed page.
			resumePreviewList = (ResumePreviewList) msg.obj;
			loadingFinish=true;
			if (resumePreviewList.success == 1) {
				addData(resumePreviewList);
			} else if (allTopicListItems == null || allTopicListItems.isEmpty()) {
				// On failure the list is hidden only if nothing was loaded yet; pages already
				// shown stay visible.
				lvCircle.setVisibility(View.GONE);
			}
		}
	};
	
	private Handler handlerFavorite = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				// Follow or unfollow is judged from the row's is_mark as it stood before the
				// request, and the flag is then flipped locally: "0" becomes "1", any other value
				// becomes "0".
				if ("0".equals(allTopicListItems.get(currentPosition).is_mark)) {
					Toast.makeText(context, "关注成功",
							Toast.LENGTH_SHORT).show();
					allTopicListItems.get(currentPosition).is_mark = "1";
					currentTextviewFavorite.setText("已关注");
					currentTextviewFavorite.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
							.getDrawable(R.drawable.icon_favorite_press), null, null, null);
					currentTextviewFavorite.setTextColor(context.getResources().getColor(R.color.favorite_press));

				} else {
					Toast.makeText(context, "取消关注",
							Toast.LENGTH_SHORT).show();
					allTopicListItems.get(currentPosition).is_mark = "0";
	                currentTextviewFavorite.setText("关注");
	                currentTextviewFavorite.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
	                        .getDrawable(R.drawable.icon_favorite), null, null, null);
					currentTextviewFavorite.setTextColor(context.getResources().getColor(R.color.favorite_press_item));
				}
			} else {
				// The server's error text is shown and the row is left unchanged.
				MentionUtil.showToast(context, result.error);
			}
		}
	};
	
	/**
	 * Replaces the field-initialized options with a variant using the big default avatar and EXIF
	 * orientation; smallWidth is a third of the screen width minus 90 dp, e.g. (1080 − 270) / 3 =
	 * 270 px if 90 dp is 270 px.
	 */
	public ResumeStoreView(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		optionsPhoto = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		optionsLogoOne = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.circle_default_icon)
				.showImageForEmptyUri(R.drawable.circle_default_icon)
				.showImageOnFail(R.drawable.circle_default_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		width = ScreenInfo.getScreenInfo((Activity) context).widthPixels
				- Common.dip2px(context, 20);
		smallWidth =(int) ((ScreenInfo.getScreenInfo((Activity) context).widthPixels
				- Common.dip2px(context, 90)) * 1.0 / 3.0);
		uilApplication = (MyApplication) ((Activity)context).getApplication();
	}

	/**
	 * Appends one page. With pageCount 3: after page 1, 3 > 1 holds, pageIndex becomes 2 and a
	 * placeholder is added; after page 3, 3 > 3 fails, pageIndex becomes 4, no placeholder is
	 * added and loading stops.
	 */
	private void addData(ResumePreviewList resumePreviewList) {
		if(topicListItems==null){
			topicListItems=new ArrayList<ResumePreviewListItem>();
		}
		if(allTopicListItems==null){
			allTopicListItems =new ArrayList<ResumePreviewListItem>();
		}
		if (pageSumNew == 0 && resumePreviewList.pageInfo.num != 0) {
			pageSumNew = resumePreviewList.pageInfo.pageCount;
		}
		// Clears the previous page's list, whose items were already copied into allTopicListItems,
		// then takes the new page's list.
		topicListItems.clear();
		topicListItems=resumePreviewList.list;
		if (newTopicListAdapter == null) {
			// Created once over allTopicListItems itself, so later changes to that list show after
			// notifyDataSetChanged.
			newTopicListAdapter = new NewTopicListAdapter(context,
					R.layout.resume_store_list_item, allTopicListItems);
			lvCircle.setAdapter(newTopicListAdapter);
		} 
		// If no page count was ever set, nothing is appended and the list stays empty.
		if (pageSumNew != 0) {
			// drop the previous "loading more" placeholder before appending the new page
			if ( pageIndex != 1) {
				newTopicListAdapter
						.remove(newTopicListAdapter.getItem(newTopicListAdapter.getCount() - 1));
			}	
			allTopicListItems.addAll(topicListItems);
			if ((pageSumNew) > (pageIndex++)) {
				// placeholder item without resume_id triggers loading of the next page
				ResumePreviewListItem item = new ResumePreviewListItem();
				item.resume_id=null;
				allTopicListItems.add(item);
			}
			newTopicListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Must run before refreshView, since the list and adapter exist only after the first
	 * successful page arrives.
	 */
	public View getview() {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_resuem_store_list, null);
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		lvCircle = (ListView) view.findViewById(R.id.lvCircle);
	}

	public void refreshView(EventBean eventBean) {
		// eventBean.position indexes allTopicListItems directly; an index past its end throws
		// IndexOutOfBoundsException.
		allTopicListItems.get(eventBean.position).button_title=eventBean.title;
		allTopicListItems.get(eventBean.position).is_click=eventBean.is_click;
		newTopicListAdapter.notifyDataSetChanged();
	}
	
	private void getData(){
		// lat, lng and pageId overwrite their earlier values on each call; pageId is the page
		// addData will append next.
		map.put("lat", new StringBuilder(String.valueOf(uilApplication.curLat))
				.toString());
		map.put("lng", new StringBuilder(String.valueOf(uilApplication.curLng))
				.toString());
		map.put("pageId", new StringBuilder(String.valueOf(pageIndex)).toString());
		// The parsed reply is expected in handler; pageIndex is also handed to the controller.
		CommonController.getInstance().post("http://api.jobapp.example/company/getResumePreviewList", map,
				context, pageIndex, handler, ResumePreviewList.class);
	}
   
	/**
	 * Draws either a loaded resume row or, for the placeholder, a loading footer; one item layout
	 * holds both, and visibility picks which part shows.
	 */
	private class NewTopicListAdapter extends
			ArrayAdapter<ResumePreviewListItem> {
		int resourceId;
		LayoutInflater inflater;

		public NewTopicListAdapter(Context context, int resourceId,
				List<ResumePreviewListItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater=((Activity)context).getLayoutInflater();
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ResumePreviewListItem bean =(ResumePreviewListItem)getItem(position);
            if (convertView == null) {  
                convertView=inflater.inflate(resourceId, parent, false);   
			}
			// Drawing the placeholder is what pulls the next page, and only once the last response
			// has arrived.
			if(bean.resume_id==null){
				if (loadingFinish) {
					loadingFinish = false;
					getData();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			}else{
				// A recycled row may have shown the placeholder, so both sections' visibility is
				// reset here.
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				ImageView ivInterviewerPhoto = (ImageView) ViewHolder.get(convertView, R.id.ivInterviewerPhoto);
				ImageView iv_gender = (ImageView) ViewHolder.get(convertView, R.id.iv_gender);
				TextView tvUserName = (TextView) ViewHolder.get(convertView, R.id.tvUserName);
				TextView tvAword = (TextView) ViewHolder.get(convertView, R.id.tvAword);
				TextView tv_selfinfo = (TextView) ViewHolder.get(convertView, R.id.tv_selfinfo);
				
				LinearLayout ll_selfinfo = (LinearLayout) ViewHolder.get(convertView, R.id.ll_selfinfo);
				LinearLayout ll_wish = (LinearLayout) ViewHolder.get(convertView, R.id.ll_wish);
                LinearLayout ll_selfintroduce = (LinearLayout) ViewHolder.get(convertView, R.id.ll_selfintroduce);
                TextView tv_wish = (TextView) ViewHolder.get(convertView, R.id.tv_wish);
                TextView tv_selfintroduce = (TextView) ViewHolder.get(convertView, R.id.tv_selfintroduce);
                
				TextView tvDistItem = (TextView) ViewHolder.get(convertView, R.id.tvDistItem);
				BootstrapButton btnInvite= (BootstrapButton) ViewHolder.get(convertView, R.id.btnInvite);
				final TextView tvFavorite=(TextView)ViewHolder.get(convertView, R.id.tvFavorite);
			    TextView tvUserHeight=(TextView)ViewHolder.get(convertView, R.id.tvUserHeight);
				TextView tvUserAge=(TextView)ViewHolder.get(convertView, R.id.tvUserAge);
				TextView tvUserWeight=(TextView)ViewHolder.get(convertView, R.id.tvUserWeight);
				
				imageLoader.displayImage(bean.logo_1, ivInterviewerPhoto,
						options);
				
				// Each optional text hides its view or block when empty, so a recycled row does
				// not keep another resume's text.
				if (!TextUtils.isEmpty(bean.aword)) {
				    tvAword.setText(bean.aword);
				    tvAword.setVisibility(View.VISIBLE);
				} else {
				    tvAword.setVisibility(View.GONE);
				}	
				
				if (!TextUtils.isEmpty(bean.baseInfoV2)) {
				    tv_selfinfo.setText(bean.baseInfoV2);
				    ll_selfinfo.setVisibility(View.VISIBLE);
					
				} else {
				    ll_selfinfo.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.expectedInfoV2)) {
				    tv_wish.setText(bean.expectedInfoV2);
                    ll_wish.setVisibility(View.VISIBLE);
                    
                } else {
                    ll_wish.setVisibility(View.GONE);
                }
				if (!TextUtils.isEmpty(bean.profile)) {
				    tv_selfintroduce.setText(bean.profile);
                    ll_selfintroduce.setVisibility(View.VISIBLE);
                    
                } else {
                    ll_selfintroduce.setVisibility(View.GONE);
                }
				
				// Only 女 (female) and 男 (male) show an icon; any other or empty value hides it.
				if (!TextUtils.isEmpty(bean.gender)) {
					if ("女".equals(bean.gender)) {
						iv_gender.setImageResource(R.drawable.resume_store_female);
						iv_gender.setVisibility(View.VISIBLE);
					} else if ("男".equals(bean.gender)) {
						iv_gender.setImageResource(R.drawable.resume_store_male);
						iv_gender.setVisibility(View.VISIBLE);
					} else {
						iv_gender.setVisibility(View.GONE);
					}
				} else {
					iv_gender.setVisibility(View.GONE);
				}
				
				tvUserAge.setText(bean.age);
				tvUserHeight.setText(bean.height);
				tvUserWeight.setText(bean.weight);
				tvUserName.setText(bean.full_name);
				// A missing unit defaults to km and is written back into the item, e.g. dist "3.2"
				// shows as "3.2km".
				if(TextUtils.isEmpty(bean.dist_unit)){
					bean.dist_unit="km";
				}
				tvDistItem.setText(new StringBuilder().append(bean.dist).append(bean.dist_unit));
				btnInvite.setText(bean.button_title);
			    // The followed look is used only for is_mark "1"; null or any other value shows
			    // the unfollowed look.
			    if("1".equals(bean.is_mark)){
			    	tvFavorite.setText("已关注");
			    	tvFavorite.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
			    			.getDrawable(R.drawable.icon_favorite_press), null, null, null);
					tvFavorite.setTextColor(0xFFFF7644);
				}else{
					tvFavorite.setText("关注");
					tvFavorite.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
			    			.getDrawable(R.drawable.icon_favorite), null, null, null);
					tvFavorite.setTextColor(0xFF7F7F7F);
				}		
				
				btnInvite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// When logged in, the interview screen opens only if is_click is "1" and
						// the tap does nothing otherwise; a logged-out user is sent to the login
						// screen.
						if(SharedPreferenceUtil.isLogin(context)){
							if("1".equals(bean.is_click)){
								currentPosition = position;
								Intent intent=new Intent(context,InterviewResumeStoreActivity.class);
								intent.putExtra("positionid", currentPosition);
								intent.putExtra("user_id",bean.user_id);
								intent.putExtra("resume_id",bean.resume_id);
								intent.putExtra("link_type","resume");
								context.startActivity(intent);
							}
						}else{
				    		Intent intent=new Intent(context,LoginNewActivity.class); 
					        context.startActivity(intent);
						}
					}
				});
				
				tvFavorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(SharedPreferenceUtil.isLogin(context)){
							// Row and TextView are saved so handlerFavorite can update this row;
							// status "2" is sent when the item is already followed and "1"
							// otherwise.
							currentPosition = position;
							currentTextviewFavorite = tvFavorite;
							map.put("user_id", bean.user_id);
							map.put("resume_id", bean.resume_id);
							if ("1".equals(bean.is_mark)) {
								map.put("status", "2");
							} else {
								map.put("status", "1");
							}
							CommonController.getInstance().post(
									"http://api.jobapp.example/company/addInterestResume", map, context,
									handlerFavorite, InviteInterviewResp.class);
						}else{
				    		Intent intent=new Intent(context,LoginNewActivity.class); 
					        context.startActivity(intent);
						}
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * Converts to full-width forms: a space becomes U+3000 and each other char below 127 is
	 * shifted up by 65248 (0xFEE0), e.g. 'A' (65) becomes 65313, full-width A; chars 127 and above
	 * are kept, and null input throws NullPointerException.
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

}
