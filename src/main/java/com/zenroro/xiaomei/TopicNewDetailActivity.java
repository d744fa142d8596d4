/*
 * Shows one circle topic: its author, text, address, like and reply counts and photos in a list
 * header, with its reviews paged below and a way to invite the author to an interview. onCreate
 * posts the detail request, which is answered on handler, and calls getData. getData's replies
 * land on handlerReview and go through addData into allTopicDetailReviewItems, the list behind
 * DataAdapter. Paging relies on a placeholder row with a null item_id at the list end: when
 * DataAdapter draws it, it requests the next page, and addData removes it before appending that
 * page. The invite button fetches jobs on handlerInvite and shows them in a full-screen dialog
 * whose choice opens InterviewResumeStoreActivity.
 */
package com.zenroro.xiaomei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hck.http.AsyncHttpClient;
import com.hck.http.AsyncHttpResponseHandler;
import dy.adapter.PositionCategoryAdapter;
import dy.bean.InviteInterviewListItem;
import dy.bean.InviteInterviewResp;
import dy.bean.TopicDetailResp;
import dy.bean.TopicDetailReviewItem;
import dy.bean.TopicReviewResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import dy.job.BaseActivity;

/**
 * 新的圈子话题详情页面
 * */
public class TopicNewDetailActivity extends BaseActivity {
	/**
	 * Shared by the header avatar, the photos and every review row; one placeholder drawable
	 * covers loading, an empty URI and failure.
	 */
	private DisplayImageOptions options; 
	//接收传过来的话题id
	private String item_id;
	// 跳转来源
	private String from;
	//从哪一行的位置进详情来
	private int currentPosition;
	//是否是初次加载
	private boolean isFirstLoad = true;
	//加载第n页数据
	private int pageIndex = 1;
	//是否正在加载下一页
	private boolean isLoadingMore = false;
	//总页数:用于控制评论的翻页
	private int pageSumNew = 0;
	//是否有评论
	private boolean isNoReview = true;
	private String toUserId ="",add_time;
	private int good_for_me;
	private int reviewCount;
	private int zanCount;
	
	/**区域：头像、用户姓名、评论数、地址、时间*/
	private ImageView ivUserHeadIcon;
	//列表头部视图
	private View head;
	private ImageView ivBack ;
	private ListView lvReview;
	private TextView tvTop,tvUserName,tvPostTime,tvTopicContent,tvZan,tvReview,tvAddress;
	
	private LinearLayout llPic,llReview;
	private Dialog dialog;

	/**
	 * allTopicDetailReviewItems is the list the adapter was built on, so adding or removing items
	 * changes the rows once the adapter is notified. It may end with a null-item_id placeholder
	 * for the next page, or with an item_id "-1" row after a failed load.
	 */
	private List<TopicDetailReviewItem> topicDetailReviewItems,allTopicDetailReviewItems;
	private DataAdapter dataAdapter;
	private TopicReviewResp result;
	/**
	 * Kept after the detail reply so the invite dialog can read the author's user_id; it is
	 * assigned only in handler and stays null until that reply arrives.
	 */
	private TopicDetailResp topicDetailResp;
	
	private EditText betComment;
	private String topicId;
	
	/**邀约岗位列表返回处理*/
	private Handler handlerInvite = new Handler() {
		public void handleMessage(Message msg) {
			//获取数据
			InviteInterviewResp result =  (InviteInterviewResp) msg.obj;
			// Success code 1 means the job list can be shown; any other code shows the server's
			// error text instead.
			if(result.success == 1){
				//显示用户选择对话框
				showDialog(result.list,"邀约岗位");
			} else {
				MentionUtil.showToast(TopicNewDetailActivity.this, result.error);
			}
		};
	};
	
	/**话题详情返回处理*/
	private Handler handler = new Handler() {
		// Fills the list header from the detail reply; the handler belongs to the activity's
		// thread, so views are set directly.
		public void handleMessage(Message msg) {
			//获取数据
			topicDetailResp =  (TopicDetailResp) msg.obj;
			
			//请求信息结果
			if(topicDetailResp.success == 1){
				
				//显示头像
				imageLoader.displayImage(topicDetailResp.list.logo, ivUserHeadIcon, options);
				
				//显示用户姓名
				tvUserName.setText(topicDetailResp.list.user_name);
				
				//显示时间回复时间
				tvPostTime.setText(topicDetailResp.list.add_time_show + "前");
				
				//有地址的情况
				if(!TextUtils.isEmpty(topicDetailResp.list.address)){
					
					//显示地址
					tvAddress.setText(topicDetailResp.list.address);
				} else { //无地址隐藏
					// Hidden rather than left blank, so an empty address takes no space in the
					// header.
					tvAddress.setVisibility(View.GONE);
				}
				
				//显示发表内容
				tvTopicContent.setText(topicDetailResp.list.content);
				tvZan.setText(topicDetailResp.list.count_good + "");
				
				//是否赞过
				if(topicDetailResp.list.good_for_me == 1){
					// The icon is drawn left of the count: the yes icon when good_for_me is 1,
					// otherwise the no icon.
					tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_yes, 0, 0, 0);
				} else {
					tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_no, 0, 0, 0);
				}
				
				//显示回复数
				tvReview.setText(topicDetailResp.list.count_review+"");
				
				//有图片情况
				if(topicDetailResp.list.photos != null){
					//显示图片列表
					for(int i = 0; i < topicDetailResp.list.photos.size(); i++){
						
						//大图布局
						View view = getLayoutInflater().inflate(R.layout.topic_detail_photo_item, null);
						// Each photo gets its own inflated row, added to llPic in list order even
						// if its image arrives later.
						ImageView ivTopicDetailPic = (ImageView) view.findViewById(R.id.ivTopicDetailPic);
						
						//gif图片：下载后用GifDrawable显示
						if(topicDetailResp.list.photos.get(i).photos.endsWith(".gif")){
							//url加载成gif
							 AsyncHttpClient client = new AsyncHttpClient();
							// The choice rests only on the URL ending in ".gif" (case sensitive).
							// GIFs are fetched as raw bytes so GifDrawable can animate them, while
							// the image loader delivers a single Bitmap.
							client.get(topicDetailResp.list.photos.get(i).photos,
								new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									//用下载的数据生成gif
									 try {
										// A decoding failure only prints the stack trace, and the
										// row is left without the GIF.
										GifDrawable gifDrawable =new GifDrawable(responseBody);
										ivTopicDetailPic.setBackgroundDrawable(gifDrawable);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
							
							
						} else {
							// Other images go through the shared loader. Its listener resizes the
							// view once the bitmap's size is known.
							imageLoader.displayImage(topicDetailResp.list.photos.get(i).photos,
									ivTopicDetailPic,options,new ImageLoadingListener() {  
			            	        @Override  
			            	        public void onLoadingStarted(String arg0, View arg1) {}  
			            	        @Override  
			            	        public void onLoadingFailed(String arg0, View view, FailReason arg2) {}  
				            	    @Override
				            	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				            	    	// 计算ImageView的高度:根据图片的比例算出来即可
										int normalWidth = loadedImage.getWidth();
										// Height keeps the bitmap's aspect ratio at full screen
										// width: a 600x400 bitmap on a 1080-pixel screen gives
										// 1080*400*1.0/600 = 720. The 1.0 forces floating division
										// before the cast.
										int normalHeight = loadedImage.getHeight();
				            	    	// 屏幕宽度
					            	    int width = ScreenInfo.getScreenInfo(TopicNewDetailActivity.this).widthPixels; 
					            	    // 按比例算出的图片高度
					            	    int height = (int) (width * normalHeight  * 1.0 / normalWidth);
					            	    
					            	    // 把参数设置给ImageView
										LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
										// 间隙:
										sp_params.topMargin = Common.dip2px(TopicNewDetailActivity.this, 10);
					            	    // Width MATCH_PARENT, the computed height, and a top gap
					            	    // from Common.dip2px so stacked photos are spaced apart.
					            	    ivTopicDetailPic.setLayoutParams(sp_params);
				            	    } 
						            @Override  
						            public void onLoadingCancelled(String arg0, View arg1) {}  
						        });
							
						}
						
						llPic.addView(view);
					}
				}
			} else {
				//弹出错误提示
				MentionUtil.showToast(TopicNewDetailActivity.this, topicDetailResp.error);
			}
		};
	};

	
	
	/**评论列表返回处理*/
	private Handler handlerReview = new Handler() {
		// Runs for every review page reply. Clearing isLoadingMore first lets the next placeholder
		// row request again.
		public void handleMessage(Message msg) {
			//获取、解析数据
			result = (TopicReviewResp) msg.obj;
			isLoadingMore = false;
			
			//取得评论数据
			if(result.success == 1){
				// A success goes through addData, which appends the page and advances pageIndex.
				isNoReview = false;
				addData(result);
			} else {//失败：加载出错、暂无评论
				// Any failure, whether a load error or no reviews, adds one row with item_id "-1";
				// DataAdapter hides that row's view, so only the header shows.
				isNoReview = true;
				
				//新加的适配器
				TopicDetailReviewItem p = new TopicDetailReviewItem();
				p.from_user_name = "";
				p.item_id = "-1";
				
				if(allTopicDetailReviewItems == null){
					allTopicDetailReviewItems = new ArrayList<TopicDetailReviewItem>();
				}
				//移除末尾的加载更多占位项
				int last = allTopicDetailReviewItems.size() - 1;
				// A null item_id marks the load-more placeholder. Removing it keeps the failed
				// page from being requested again whenever that row would be drawn.
				if(last >= 0 && allTopicDetailReviewItems.get(last).item_id == null){
					allTopicDetailReviewItems.remove(last);
				}
				//添加一条暂无评论的占位项
				allTopicDetailReviewItems.add(p);
				// A fresh adapter is built with topic_new_detail_review_list_item, unlike
				// addData's topic_detail_review_list_item; getView looks up the same view ids in
				// both layouts.
				dataAdapter = new DataAdapter(TopicNewDetailActivity.this, R.layout.topic_new_detail_review_list_item, allTopicDetailReviewItems);
				lvReview.setAdapter(dataAdapter);
				lvReview.setDividerHeight(0);
			}
		}

	
		};

	
	
	/**
	 * 将数据显示到页面/区域中
	 * @param tr
	 */
	private void addData(TopicReviewResp tr ){
		
		if(topicDetailReviewItems == null){
			topicDetailReviewItems = new ArrayList<TopicDetailReviewItem>();
		}
		if(allTopicDetailReviewItems == null){
			allTopicDetailReviewItems = new ArrayList<TopicDetailReviewItem>();
		}
		
		//总共记录数 :第一次加载总页数赋值
		if(pageSumNew == 0 &&  tr.pageInfo.num != 0){
			// pageSumNew is taken once, from the first reply whose num is non-zero. While it stays
			// 0, no page is added and pageIndex does not move.
			pageSumNew = tr.pageInfo.pageCount;
		}
		// Clearing empties the previous page's list; allTopicDetailReviewItems is unaffected
		// because addAll already copied those items.
		topicDetailReviewItems.clear();
		topicDetailReviewItems = tr.list;

		// Built only while no adapter exists, over allTopicDetailReviewItems, so later pages need
		// only notifyDataSetChanged.
		if(dataAdapter == null){
			dataAdapter = new DataAdapter(this, R.layout.topic_detail_review_list_item, allTopicDetailReviewItems);
			lvReview.setAdapter(dataAdapter);
		}

		// With pageCount 3, the first reply adds page 1, tests 3 > 1 and moves pageIndex to 2 with
		// a placeholder. The second removes the placeholder, adds page 2, tests 3 > 2 and moves to
		// 3. The third adds page 3, tests 3 > 3, moves to 4 and adds no placeholder, so loading
		// stops.
		if(pageSumNew != 0){
			//除第一次外其他次数
			if(pageIndex != 1){
				//从适配器删除末尾的加载更多占位项
				dataAdapter.remove(dataAdapter.getItem(dataAdapter.getCount() -1));
			}
			
			allTopicDetailReviewItems.addAll(topicDetailReviewItems);
			//还有下一页
			if(pageSumNew > pageIndex++){
				//末尾占位项：显示时加载下一页
				TopicDetailReviewItem p = new TopicDetailReviewItem();
				// The null item_id is what DataAdapter.getView checks to show the loading row and
				// call getData.
				p.item_id = null;
				allTopicDetailReviewItems.add(p);
			}
			//列表不获取焦点
			lvReview.setFocusable(false);
			// Redraws so the appended rows and any new placeholder appear.
			dataAdapter.notifyDataSetChanged();
		}
	}




	/**
	 * Builds the image options the handlers and adapter use, then starts the detail request and
	 * the first review page. Both requests send item_id, which init reads from the topicId extra.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_400) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_bg_400)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_bg_400)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.build();//构建完成
		
		//判断推送消息跳转到此页面
		String fromString = getIntent().getStringExtra("from");
		// Only an intent whose from is myPushReceive runs Common.initSDK; isEmpty guards against a
		// missing extra.
		if(!TextUtils.isEmpty(fromString) && fromString.equals("myPushReceive")){
			Common.initSDK(this);
		}
		//获取话题详情
		map.put("item_id", item_id);
		// map here is the inherited field, not getData's local one. The reply is parsed as
		// TopicDetailResp and delivered to handler.
		CommonController.getInstance().post("http://api.jobs-circle.example/company/getCircleItem", map, this, handler, TopicDetailResp.class);
		
		//获取评论数据
		getData();
	}

	@Override
	public void loadViewLayout() {
		// The layout must hold tvTop, ivBack, lvReview and rlInvite, which init looks up by id.
		setContentView(R.layout.topic_detail_activity_old);
	}
	
	@Override
	public void onBackPressed() {
		// The back key and the back icon both end through finishTopicDetailActivity.
		finishTopicDetailActivity();
	}

	/**
	 * 将文本转义后嵌入html
	 */
	private static String htmlText(String text) {
		// String.valueOf turns a null name or content into the text "null" instead of throwing.
		// htmlEncode escapes <, >, & and quotes, so user text shows literally inside the row's
		// font tags.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * 结束当前页面的封装
	 */
	private void finishTopicDetailActivity() {
		finish();
		
	}
	
	/**
	 * Reads the intent extras and binds views. The header is added to lvReview here, before any
	 * adapter, which is set only when a review reply comes in.
	 */
	@Override
	public void init() {
		// 获取话题id
		item_id = getIntent().getStringExtra("topicId");
		//判断是从哪跳转过来的
		from = getIntent().getStringExtra("from");
		//从哪一行的位置进详情来
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		//头部
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("圈子");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishTopicDetailActivity();
			}
		});
		
		//主体
		head = getLayoutInflater().inflate(R.layout.head_topic_new_detail_activity, null);
		
		//题头用户姓名
		tvUserName = (TextView) head.findViewById(R.id.tvUserName);
		
		//题头发表时间
		tvPostTime = (TextView) head.findViewById(R.id.tvPostTime);
		
		//发表内容
		tvTopicContent = (TextView) head.findViewById(R.id.tvTopicContent);
		
		//赞数
		tvZan = (TextView) head.findViewById(R.id.tvZan);
		
		//评论数
		tvReview = (TextView) head.findViewById(R.id.tvReview);
		
		//地址
		tvAddress = (TextView) head.findViewById(R.id.tvAddress);
		
		//loadPic
		llPic = (LinearLayout) head.findViewById(R.id.llPic);
		
		//loadReview
		llReview = (LinearLayout) head.findViewById(R.id.llReview);
		
		lvReview = (ListView) findViewById((R.id.lvReview));
		// As a list header, the topic scrolls together with its reviews.
		lvReview.addHeaderView(head);
		
		//头像
		ivUserHeadIcon = (ImageView) head.findViewById(R.id.ivUserHeadIcon);
		
		
		// Inviting needs a login. A logged-in user gets the job list on handlerInvite; others go
		// to LoginNewActivity, and nothing is retried when they return.
		findViewById(R.id.rlInvite).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(SharedPreferenceUtil.isLogin(TopicNewDetailActivity.this)){
					CommonController.getInstance().post("http://api.jobs-circle.example/company/getPublishJobListForInterview", map, TopicNewDetailActivity.this, handlerInvite, InviteInterviewResp.class);
				} else {
					Intent intent = new Intent(TopicNewDetailActivity.this, LoginNewActivity.class);
					startActivity(intent);
				}
			}
			
		});
		
	}

	/**获取评论 */
	private void getData() {
		// A new local map on each call, shadowing the inherited one, so each request carries only
		// item_id and the current page_id. pageIndex is advanced in addData, not here.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("item_id", item_id);
		map.put("page_id", pageIndex + "");//默认第一页
		CommonController.getInstance().post("http://api.jobs-circle.example/company/getCircleReviewList", map, this, pageIndex, handlerReview, TopicReviewResp.class);
	}
	
	/**询问职位对话框*/
	private void showDialog(final List<InviteInterviewListItem> categoryItemBeans,String title) {
		// Builds a full-screen picker over the given jobs. Tapping the title, btnCancel or outside
		// the dialog cancels it.
		View viewD = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		//显示返回按钮图标
		ImageView ivDialogBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivDialogBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		//设置标题及其点击事件
		tvTop.setText(title);
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Choosing a job opens InterviewResumeStoreActivity with the job, currentPosition as
		// positionid and link_type circle, then closes the dialog.
		PositionCategoryAdapter categoryAdapter = new PositionCategoryAdapter(this, categoryItemBeans, new PositionCategoryAdapter.ItemClickEvent() {
			@Override
			public void eventType(InviteInterviewListItem interviewListItem) {
				Intent intent  = new Intent(TopicNewDetailActivity.this, InterviewResumeStoreActivity.class);
				intent.putExtra("InviteInterviewListItem", interviewListItem);
				intent.putExtra("positionid", currentPosition);
				intent.putExtra("link_type", "circle");
				// the screen invites the user it is given: the author of the post
				intent.putExtra("user_id", topicDetailResp.list.user_id);
				startActivity(intent);
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The MATCH_PARENT size takes effect through onWindowAttributesChanged below.
		wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 数据展示
	class DataAdapter extends ArrayAdapter<TopicDetailReviewItem> {
		/**
		 * Kept because getView inflates the layout this adapter was built with, which differs
		 * between addData and the failure path.
		 */
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId, List<TopicDetailReviewItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TopicDetailReviewItem bean = getItem(position);
			// Rows are recycled, so each branch below resets the visibility of both sub-layouts
			// and of the row itself; otherwise a row hidden for a "-1" item would stay hidden when
			// reused.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);

			ImageView ivUserHeadIcon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);

			//item_id值为null，说明此条目为最后一条数据
			if(bean.item_id == null){
				// isLoadingMore keeps repeated redraws of the placeholder from sending the same
				// page twice; handlerReview clears it when the reply arrives.
				if(!isLoadingMore){
					isLoadingMore = true;
					getData();
				}
				//加载更多进度布局显现
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			} else {
				//显示评论内容
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				
				//item_id为-1，则表示暂无评论
				if(bean.item_id.endsWith("-1")){
					// Rows whose item_id ends in -1, such as the failure placeholder, are hidden.
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					String html ;
					// Replies render as "from: @to:content", other reviews as "from: content",
					// with the name and the text in two colours.
					if (bean.is_reply != null&& bean.is_reply.equals("1")) {
						html = "<font color=\"#454545\">"+ htmlText(bean.from_user_name)
								+ ": </font><font color=\"#717171\">" + "@"
								+ htmlText(bean.to_user_name) + ":" + htmlText(bean.content);
					} else {
						html = "<font color=\"#454545\">"+ htmlText(bean.from_user_name)
								+ ": </font><font color=\"#717171\">"+ htmlText(bean.content);
					}
					tvUserName.setText(Html.fromHtml(html));
				}
				tvTime.setText(bean.add_time);
				imageLoader.displayImage(bean.from_user_logo, ivUserHeadIcon, options);
				convertView.setOnClickListener(new View.OnClickListener() {
							
					@Override
					public void onClick(View arg0) {
					}
				});
			}
			return convertView;
		}
	}


}
