/*
 * Shows a paged list of messages, lets the user tap a sender to preview their résumé in a
 * full-screen popup, and from that popup starts a chat check. requestMessages posts the next page
 * number to one of two endpoints. messageListHandler passes a non-empty reply to showMessages,
 * which appends it to the adapter's backing list and adds a placeholder row while pages remain.
 * Drawing that placeholder in getView sends the next request, and loadingMore keeps more than one
 * request from being sent at a time. A row tap stores the sender in targetUserId and
 * targetNickName, which the chat button and chatCheckHandler read later.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CheckChatResp;
import dy.bean.MessageData;
import dy.bean.MessageList;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DzMessageListActivity extends BaseActivity {
	
	/**
	 * Views inside the popup's résumé layout, bound in initPopup and filled by showResume.
	 */
	private TextView nameText,ageText,locationText,experienceText,selfIntroduceText,infoText,intentText,positionText,otherText,salaryText,submitChatText;
	private CircleImageView photoView;
	private ImageView headBgView;
	
	/**
	 * Sender of the last tapped row; the chat button and chatCheckHandler read it when they run,
	 * not when the row was tapped.
	 */
	private String targetUserId; 
	private String targetNickName;
	private TextView topTitleText,contentText,titleText;
	private ImageView backIcon;
	private ListView messageListView;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionText;
	private BootstrapButton defaultMentionButton;
	
	private MessageAdapter adapter;
	
	private DisplayImageOptions imageOptions;
	
	/**
	 * Rows of the latest reply only; the field is replaced on each reply after its references are
	 * copied into loadedMessages.
	 */
	private List<MessageList> messages;
	/**
	 * Backing list of the adapter: every loaded page in order, plus at most one trailing
	 * placeholder whose user_id is null.
	 */
	private List<MessageList> loadedMessages;
	/**
	 * Number of the next page to request; starts at 1 and is advanced only by showMessages.
	 */
	private int pageIndex = 1;
	/**
	 * Total pages, computed once from a reply; 0 means not yet known, and while it is 0 no rows
	 * are shown.
	 */
	private int pageCount = 0;
	
	/**
	 * Value of the "ext" intent extra, sent with every page request.
	 */
	private String extraParam;
	private MyResumePreviewInfoResp resumePreview;
	private RelativeLayout aboveLayout;
	private PopupWindow popupWindow;
	private View popupView;
	
	private LinearLayout rootLayout;
	private LinearLayout educationLayout,workLayout;
	private TextView selectLifePicText,educationHintText,workHintText;
	
	private Handler messageListHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Cleared on every reply, failed ones included, so a later redraw of the placeholder
			// can request again; only code 1 with a non-empty list reaches showMessages.
			loadingMore = false;
			MessageData resp = (MessageData) msg.obj;
			
			if (resp.code == 1) {
				if (resp.data.list != null
						&& resp.data.list.size() > 0) {
					showMessages(resp);
				}
			}
		}
		
	};
	
	/**
	 * Scroll position of the popup's ScrollView at the last finger lift; reset to 0 each time the
	 * popup opens.
	 */
	private int lastScrollY = 0;
	/**
	 * Offset the popup's ScrollView must fall below on release, while also being lower than
	 * lastScrollY, for the popup to close.
	 */
	private int scrollThreshold = -200;
	/**
	 * Read from the "is_dz" preference in init; picks which list endpoint requestMessages posts
	 * to.
	 */
	private boolean isDz = false;
	/**
	 * True while a page request is outstanding; set in getView and cleared in messageListHandler.
	 */
	private boolean loadingMore = false;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.message_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestMessages reads isDz and extraParam, which init assigns; if they are still unset
		// here, false and null are what get used.
		requestMessages();
	}
	
	private void showMessages(MessageData messageData) {
		if (messages == null) {
			messages = new ArrayList<MessageList>();
		}
		
		if (loadedMessages == null) {
			loadedMessages = new ArrayList<MessageList>();
		}

		// Derived from total at ten rows per page, only on the first reply whose page.pageCount is
		// non-zero; e.g. total 25 gives 24 / 10 + 1 = 3, total 10 gives 1.
		if (pageCount == 0 && messageData.data.page.pageCount != 0) {
			int total = messageData.data.page.total;
			
			pageCount = (total - 1) / 10 + 1;
		}
		
		// clear empties the previous reply's list before the field is pointed at the new one;
		// loadedMessages already holds its own references to those rows.
		messages.clear();
		messages = messageData.data.list;
		
		// update listview
		if (adapter == null) {
			// The adapter wraps loadedMessages itself, so later additions to that list appear
			// after notifyDataSetChanged.
			adapter = new MessageAdapter(DzMessageListActivity.this, R.layout.message_item, loadedMessages);
			messageListView.setAdapter(adapter);
		}
		
		if (pageCount != 0) {
			// Remove more item
			if (pageIndex != 1) {
				// From the second page on, the previous reply left a placeholder as the last row;
				// it is dropped before the new rows are appended.
				MessageList more = adapter.getItem(adapter.getCount() - 1);
				adapter.remove(more);
			}
			
			// The test below compares and then advances pageIndex: with pageCount 3, the first two
			// replies move it 1 to 2 and 2 to 3 and add a placeholder each time, and the third
			// fails 3 > 3, so no placeholder follows the last page.
			loadedMessages.addAll(messages);
			
			// Add more item
			if (pageCount > pageIndex++) {
				// A null user_id is the marker that getView and the row click check for.
				MessageList message = new MessageList();
				message.user_id = null;
				loadedMessages.add(message);
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	private void requestMessages() {
		// Uses the inherited map, which also keeps any user_id put there by a row click, so that
		// key goes along with later page requests.
		map.put("page_id", "" + pageIndex);
		map.put("ext", extraParam);
		if (isDz) {
			CommonController.getInstance().postWithAK(
					"https://jp.jobapp.example/jp/app/v1/msg/zpkbMsg01List", map,
					this, messageListHandler,
					MessageData.class);
		} else {
			CommonController.getInstance().postWithAK(
					"https://jp.jobapp.example/jp/app/v1/msg/zpkbMsg04List", map,
					this, messageListHandler,
					MessageData.class);
		}
	}
	
	/**
	 * Row adapter over loadedMessages; each row shows the sender name, message title and logo, and
	 * the placeholder row doubles as the trigger for loading the next page.
	 */
	class MessageAdapter extends ArrayAdapter<MessageList> {

		LayoutInflater inflater;
		int layoutResId;
		
		public MessageAdapter(Context context, int resource,
				List<MessageList> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MessageList item = getItem(position);
			
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			// Drawing the placeholder means the list end is on screen; loadingMore stops repeated
			// draws from sending duplicate requests until messageListHandler runs.
			if (item.user_id == null && !loadingMore) {
				loadingMore = true;
				requestMessages();
			}
			
			TextView titleView = ViewHolder.get(convertView, R.id.tvTitle);
			TextView contentView = ViewHolder.get(convertView, R.id.tvContent);
			ImageView iconView = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
			// 显示内容
			titleView.setText(item.true_name);
			contentView.setText(item.title);
			imageLoader.displayImage(item.logo, iconView, imageOptions);
			
			// A fresh listener is attached on each bind so it captures the item of the row being
			// drawn, not that of a recycled view.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps on the placeholder row do nothing.
					if (item.user_id == null) {
						return;
					}
					targetUserId = item.user_id;
					targetNickName = item.true_name;
					// The popup opens at once and resumeHandler fills it when the reply arrives;
					// until then its views keep whatever they last held.
					map.put("user_id", item.user_id);
					CommonController.getInstance().post(
							"http://api.jobapp.example/User/getResumePreviewInfoV3", map,
							DzMessageListActivity.this, resumeHandler,
							MyResumePreviewInfoResp.class);
					showPopup();
				}
			});
			

			return convertView;
		}
	}
	
	@Override
	public void init() {
		// Defaults to false when the preference is absent.
		isDz = SharedPreferenceUtil.getInfoBoolean(DzMessageListActivity.this, "is_dz", false);
		
		extraParam = getIntent().getStringExtra("ext");
		
		topTitleText = (TextView) findViewById(R.id.tvTop);
		backIcon = (ImageView) findViewById(R.id.ivBack);
		topTitleText.setText("招聘快报");
		backIcon.setVisibility(View.VISIBLE);
		
		backIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.tvTitle);
		contentText = (TextView) findViewById(R.id.tvContent);
		messageListView = (ListView) findViewById(R.id.lvMessageList);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		
		defaultMentionText.setText("暂无消息");
		defaultMentionButton.setVisibility(View.GONE);
		
		aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
		
		// The popup and its views are built once here; showPopup, hidePopup and showResume rely on
		// these fields being set.
		initPopup();
	}
	
	@Override
	public void onResume() {
		// Rebinding rows runs getView again, so a visible placeholder can send a page request here
		// if none is pending.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	private void showPopup() {
		// Resetting the baseline keeps a scroll position from the previous showing from counting
		// toward closing.
		lastScrollY = 0;
		popupWindow.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);
	}
	
	private void hidePopup() {
		// Guarding with isShowing lets both close paths call this whether or not the popup is
		// still up.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	private void initPopup() {
		popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		
		// Semi-transparent black backdrop behind the popup content.
		ColorDrawable cd = new ColorDrawable(0xBB000000);
        popupWindow.setBackgroundDrawable(cd);
        
        RelativeLayout headLayout = (RelativeLayout) popupView.findViewById(R.id.rlHead);
        rootLayout = (LinearLayout) popupView.findViewById(R.id.llRoot);
        selectLifePicText = (TextView) popupView.findViewById(R.id.tvSelectLifePic);
        
        educationLayout = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
        educationHintText = (TextView) popupView.findViewById(R.id.tvEducationHint);
        
        workLayout = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
        workHintText = (TextView) popupView.findViewById(R.id.tvWorkHint);
        
		nameText = (TextView) popupView.findViewById(R.id.tvName);
		ageText = (TextView) popupView.findViewById(R.id.tvAge);
		locationText = (TextView) popupView.findViewById(R.id.tvLocation);
		experienceText = (TextView) popupView.findViewById(R.id.tvExperience);
		infoText = (TextView) popupView.findViewById(R.id.tvInfo);
		selfIntroduceText = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);
		intentText = (TextView) popupView.findViewById(R.id.tvIntent);
		positionText = (TextView) popupView.findViewById(R.id.tvPosition);
		otherText = (TextView) popupView.findViewById(R.id.tvOther);
		salaryText = (TextView) popupView.findViewById(R.id.tvSalary);
		submitChatText = (TextView) popupView.findViewById(R.id.tvSubmitChat);
		photoView = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
		headBgView = (ImageView) popupView.findViewById(R.id.ivHeadBg);
		
		// 点击空白处也能关闭popupwindow
		headLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidePopup();
			}
		});
		
		ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.sv);
		scrollView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Closes only when the release position is lower than at the previous release
					// and also under scrollThreshold; e.g. lastScrollY 0 and a release at -250
					// closes, while -150 just becomes the new baseline.
					if (v.getScrollY() < lastScrollY
							&& v.getScrollY() < scrollThreshold) {
						hidePopup();
					}
					
					lastScrollY = v.getScrollY();
					break;

				default:
					break;
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
		
		headBgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	private Handler resumeHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Stored even when success is not 1, but only success 1 redraws the popup.
			resumePreview = (MyResumePreviewInfoResp) msg.obj;
			if (resumePreview.success == 1) {
				showResume(resumePreview);
			}
			
		}
	};
	
	private Handler chatCheckHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			CheckChatResp checkChatResp = (CheckChatResp) msg.obj;
			// Codes 1 and 2 both open ChatActivity with the target prefixed "dy"; 1 adds the
			// reply's greeting and an empty error, 2 passes the server error, and any other code
			// only shows that error as a toast.
			if (checkChatResp.success == 1) {
				Intent intent = new Intent(DzMessageListActivity.this,ChatActivity.class);
				intent.putExtra("userId", "dy" + targetUserId);
				intent.putExtra("nickName", targetNickName);
				intent.putExtra("extra_say_hello", checkChatResp.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
			} else if (checkChatResp.success == 2) {
				Intent intent = new Intent(DzMessageListActivity.this,ChatActivity.class);
				intent.putExtra("userId", "dy" + targetUserId);
				intent.putExtra("nickName", targetNickName);
				intent.putExtra("error", checkChatResp.error);
				startActivity(intent);
			} else {
				MentionUtil.showToast(DzMessageListActivity.this, checkChatResp.error);
			}
		};
	};
	
	private void showResume(MyResumePreviewInfoResp resume) {
		// The photo grid shows whenever photoList is present, even if empty; otherwise the hint
		// text takes its place.
		if (resume.list.resumeInfo != null && resume.list.resumeInfo.photoList != null) {
			rootLayout.setVisibility(View.VISIBLE);
			showPhotos(resume.list.resumeInfo);
			selectLifePicText.setVisibility(View.GONE);
		} else {
			selectLifePicText.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
		}
		
		// Profile fields keep their previous text when resumeInfo is null.
		if (resume.list.resumeInfo != null) {
			imageLoader.displayImage(resume.list.resumeInfo.logo_1, photoView, imageOptions);
		
			nameText.setText(resume.list.resumeInfo.full_name);
			ageText.setText(resume.list.resumeInfo.age + "岁");
			locationText.setText("现居" + resume.list.resumeInfo.present_city);
			experienceText.setText(resume.list.resumeInfo.work_experience_max + "年工作经验");
			selfIntroduceText.setText(resume.list.resumeInfo.profile);
			infoText.setText(resume.list.resumeInfo.baseInfo);
			intentText.setText(resume.list.resumeInfo.expected_job_address);
			positionText.setText(resume.list.resumeInfo.expected_job_position);
			otherText.setText(resume.list.resumeInfo.expected_job_welfare_tags);
			salaryText.setText("期望薪水：￥" + resume.list.resumeInfo.expected_treatment_min + "~" + resume.list.resumeInfo.expected_treatment_max);
		}
		// The listener is replaced on every résumé reply and reads targetUserId at click time.
		submitChatText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the chat button on one's own résumé only shows a toast.
				if (SharedPreferenceUtil.getInfoString(DzMessageListActivity.this, "userId").equals(targetUserId)) {
					Toast.makeText(DzMessageListActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
				} else {
					// A local map, separate from the inherited one, so this request carries only
					// the two ids.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzMessageListActivity.this, "companyid"));
					map.put("to_user_id", "dy" + targetUserId);
					CommonController.getInstance().post(
							"http://api.jobapp.example/FastRecruit/checkEasemobMsg", map,
							DzMessageListActivity.this, chatCheckHandler,
							CheckChatResp.class);
				}
			}
		});
		
		// The popup is reused across senders, so old rows are cleared first; without this, entries
		// from earlier résumés would pile up.
		educationLayout.removeAllViews();
		if (resume.list.educationList != null && resume.list.educationList.size() > 0) {
			educationLayout.setVisibility(View.VISIBLE);
			educationHintText.setVisibility(View.GONE);
			for (int i = 0; i < resume.list.educationList.size(); i++) {
				RelativeLayout educationRoot = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView title = (TextView) educationRoot.findViewById(R.id.tvTitle);
				TextView subTitle = (TextView) educationRoot.findViewById(R.id.tvSubTitle);
				
				title.setText(resume.list.educationList.get(i).school_name + "(" + resume.list.educationList.get(i).title + ")");
				subTitle.setText(resume.list.educationList.get(i).start_time + "(" + resume.list.educationList.get(i).in_school_date + ")");
				educationLayout.addView(educationRoot);
			}
		} else {
			educationLayout.setVisibility(View.GONE);
			educationHintText.setVisibility(View.VISIBLE);
		}
		
		// Cleared for the same reuse reason as the education rows.
		workLayout.removeAllViews();
		if (resume.list.workList != null && resume.list.workList.size() > 0) {
			workLayout.setVisibility(View.VISIBLE);
			workHintText.setVisibility(View.GONE);
			for (int i = 0; i < resume.list.workList.size(); i++) {
				RelativeLayout workRoot = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
				TextView title = (TextView) workRoot.findViewById(R.id.tvTitle);
				TextView subTitle = (TextView) workRoot.findViewById(R.id.tvSubTitle);
				
				title.setText(resume.list.workList.get(i).company_name + "(" + resume.list.workList.get(i).title + ")");
				subTitle.setText(resume.list.workList.get(i).start_time + "(" + resume.list.workList.get(i).in_company_date + ")");
				workLayout.addView(workRoot);
			}
		} else {
			workLayout.setVisibility(View.GONE);
			workHintText.setVisibility(View.VISIBLE);
		}
	}
	
	private void showPhotos(PreviewResumeInfo resumeInfo) {
		// Builds rows of four 60dp thumbnails with 5dp left, right and top margins; a new
		// horizontal row starts at each index divisible by 4, and each image goes into the newest
		// row.
		rootLayout.removeAllViews();
		for (int i = 0; i < resumeInfo.photoList.size(); i++) {
			
			if (i % 4 == 0) {
				LinearLayout ll = new LinearLayout(DzMessageListActivity.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				rootLayout.addView(ll);
			}
			
			ImageView image = new ImageView(DzMessageListActivity.this);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.dip2px(DzMessageListActivity.this, 60), Utility.dip2px(DzMessageListActivity.this, 60));
			params.rightMargin = Utility.dip2px(DzMessageListActivity.this, 5);
			params.leftMargin = Utility.dip2px(DzMessageListActivity.this, 5);
			params.topMargin = Utility.dip2px(DzMessageListActivity.this, 5);
			image.setScaleType(ScaleType.CENTER_CROP);
			image.setLayoutParams(params);
			imageLoader.displayImage(resumeInfo.photoList.get(i).content, image, imageOptions);
			
			((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(image);
			
			// After the last photo, a short final row is padded with invisible cells of the same
			// size: one photo left over gets two, two get one, three get none; e.g. 6 photos make
			// a row of 4 and a row of 2 photos plus 1 spacer.
			if (resumeInfo.photoList.size() == i+1) {
				if (resumeInfo.photoList.size() % 4 == 1) {
					TextView more = new TextView(DzMessageListActivity.this);
					more.setLayoutParams(params);
					more.setTag("more");
					more.setVisibility(View.INVISIBLE);
					TextView more2 = new TextView(DzMessageListActivity.this);
					more2.setLayoutParams(params);
					more2.setTag("more");
					more2.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(more);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(more2);
				}
				if (resumeInfo.photoList.size() % 4 == 2) {
					TextView more = new TextView(DzMessageListActivity.this);
					more.setLayoutParams(params);
					more.setTag("more");
					more.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(more);
				}
			}
		}
	}

}
