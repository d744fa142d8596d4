/*
 * Shows the candidates who have recently talked about one job, loaded from the server one page at
 * a time, and a full-screen popup that previews a resume and leads into chat. onCreate reads jobId
 * and calls requestTalkList, and the response reaches mHandler. appendGuests merges each page into
 * adapterData and appends a placeholder row while more pages remain; GuestAdapter.getView requests
 * the next page when that placeholder row is bound. Tapping a candidate row opens
 * DzPersonInfoActivity. The popup's views are looked up once in initPopup and refilled by
 * showResumePreview from previewHandler, and its chat button goes through chatHandler before
 * ChatActivity opens.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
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
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PositionInfo;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.bean.applyResume.GuestInfolist;
import dy.bean.applyResume.GuestResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;
import dy.view.LabelViewPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 最近沟通
 *
 */
public class DzConnectActivity extends BaseActivity
{

	private ImageView backButton;
	private TextView titleText;

	private ListView listView;

	/**
	 * Next page number to request; it starts at 1 and appendGuests advances it each time it merges
	 * a page while the page count is known.
	 */
	private int pageNo = 1;
	/**
	 * Total page count, taken once from the first response whose pageInfo.num is non-zero; while
	 * it stays 0, appendGuests adds nothing to the list.
	 */
	private int pageCount = 0;

	// 已请求的下一页页码
	private int requestedPage = 0;

	private DisplayImageOptions displayOptions;

	// 屏幕宽度
	private int screenWidth;

	// 招聘id
	private String jobId;

	/**
	 * Rows of the most recent page response; each response replaces it, while adapterData keeps
	 * the rows gathered so far.
	 */
	private ArrayList<GuestInfolist> guestList;

	private RelativeLayout emptyLayout;

	private RelativeLayout aboveLayout;

	private BootstrapButton emptyButton;

	private TextView emptyText;

	/**
	 * Full-screen resume preview window built in initPopup; onBackPressed and dismissPopup call
	 * isShowing on it, so it has to exist before either runs.
	 */
	private PopupWindow popupWindow;

	private View popupView;

	private LinearLayout photoRootLayout;

	private TextView selectPicText;

	private LinearLayout educationLayout;

	private TextView educationHintText;

	private LinearLayout workLayout;

	private TextView workHintText;

	private TextView nameText;

	private TextView ageText;

	private TextView locationText;

	private TextView experienceText;

	private TextView introText;

	private TextView infoText;

	private LinearLayout labelLayout;

	private TextView intentText;

	private TextView positionText;

	private TextView otherText;

	private TextView salaryText;

	private TextView submitChatText;

	// 分页加载的数据
	private ArrayList<GuestInfolist> adapterData;

	/**
	 * Created on the first non-empty page and bound to listView over adapterData, so later pages
	 * only need notifyDataSetChanged.
	 */
	private GuestAdapter guestAdapter;

	/**
	 * Scroll offset recorded at the previous ACTION_UP in the popup's ScrollView; the current
	 * offset is compared with it to detect an upward pull.
	 */
	private int lastScrollY = 0;

	/**
	 * On release, the popup's ScrollView offset has to be below this value, and lower than at the
	 * previous release, for the popup to close.
	 */
	private int scrollThreshold = -200;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Avatars show the default big user logo while loading, for an empty URI and on failure,
		// and are cached in memory and on disk; the list rows, the popup photo and the photo grid
		// all use these options.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.considerExifParams(true)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Screen width, compared against dip2px results, sets the limit for label rows and the
		// size of photo tiles (a quarter of this width).
		screenWidth = Utility.getScreenWidth(this);

		// The job whose conversations are listed; it is sent with every page request and passed on
		// to the detail screen and to the chat check.
		jobId = getIntent().getStringExtra("jobId");

		// Fetches the first page; later pages are requested from getView when the loading
		// placeholder row is bound.
		requestTalkList();
	}

	// 请求最近沟通数据
	private void requestTalkList()
	{
		// The same map is refilled on each call, so page_id carries the current pageNo, which
		// appendGuests has already moved to the next page not yet fetched.
		map.put("page_id", pageNo + "");
		map.put("job_id", jobId);

		// mHandler is passed as the receiver for the GuestResp result, together with the current
		// pageNo.
		CommonController.getInstance().post(
				"http://api.recruit.example/FastRecruit/getTalkbyJob", map,
				this, pageNo, mHandler, GuestResp.class);
	}

	// 最近沟通数据结果处理
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler expects msg.obj to hold a GuestResp; it reads listView and emptyLayout,
			// which init sets up.
			GuestResp resp = (GuestResp) msg.obj;

			// success == 1 with an empty list, or any other code, shows the empty layout and hides
			// the list, unless rows are already loaded.
			if (resp.success == 1)
			{
				if ((resp.list != null) && (resp.list.size() > 0))
				{
					listView.setVisibility(View.VISIBLE);

					emptyLayout.setVisibility(View.GONE);

					appendGuests(resp);
				}
				else if ((adapterData == null) || adapterData.isEmpty())
				{
					listView.setVisibility(View.GONE);

					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			else if ((adapterData == null) || adapterData.isEmpty())
			{
				listView.setVisibility(View.GONE);

				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Merges one page into adapterData and keeps a loading placeholder at the end while pages
	 * remain. Example with pageCount 3: page 1 arrives with pageNo 1, its rows are added, 3 > 1
	 * holds, pageNo becomes 2 and a placeholder is appended. Page 2 removes that placeholder, adds
	 * its rows, sets pageNo to 3 and appends a new placeholder. Page 3 removes the placeholder and
	 * adds its rows; 3 > 3 fails, so pageNo becomes 4 with no placeholder, and paging stops.
	 */
	private void appendGuests(GuestResp resp)
	{
		if (guestList == null)
		{
			guestList = new ArrayList<GuestInfolist>();
		}

		if (adapterData == null)
		{
			adapterData = new ArrayList<GuestInfolist>();
		}

		// pageCount is read only once; if a response's pageInfo.num is 0, pageCount stays 0 and
		// that page's rows are not added.
		if ((pageCount == 0) && (resp.pageInfo.num != 0))
		{
			pageCount = resp.pageInfo.pageCount;
		}

		// Empties the previous page's list object before the field points to the new response
		// list; adapterData keeps its own references to those rows from the earlier addAll, so
		// clearing does not change what is displayed.
		guestList.clear();

		guestList = resp.list;

		if (guestAdapter == null)
		{
			guestAdapter = new GuestAdapter(DzConnectActivity.this,
					R.layout.dz_person_item, adapterData);

			// 给listview设置适配器
			listView.setAdapter(guestAdapter);
		}

		if (pageCount != 0)
		{
			// From page 2 on, the last adapter item is the placeholder added by the previous call;
			// it is removed before the new rows are added, or it would end up in the middle of the
			// list.
			if (pageNo != 1)
			{
				GuestInfolist loadinglist = guestAdapter.getItem(guestAdapter
						.getCount() - 1);

				guestAdapter.remove(loadinglist);
			}

			adapterData.addAll(guestList);

			// The post-increment compares against the page just merged and then advances pageNo in
			// every case, so the next requestTalkList sends the following page_id.
			if (pageCount > pageNo++)
			{
				// Placeholder row: only company_id is set here and user_id is not assigned;
				// getView and the click handler treat a null user_id as the loading row.
				GuestInfolist loadinglist = new GuestInfolist();

				loadinglist.company_id = null;

				adapterData.add(loadinglist);
			}

			guestAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each GuestInfolist to a dz_person_item row, or shows a loading footer for the
	 * placeholder; rows are reused through convertView, so each branch sets or clears the label
	 * layouts and the hint visibility.
	 */
	class GuestAdapter extends ArrayAdapter<GuestInfolist>
	{
		/**
		 * The resource indicating what views to inflate to display the content
		 * of this array adapter.
		 */
		int itemLayoutId;

		LayoutInflater inflater;

		/**
		 * The context is cast to Activity to get its layout inflater, so the adapter can only be
		 * built with an Activity.
		 */
		public GuestAdapter(Context context, int resource,
				List<GuestInfolist> objects)
		{
			super(context, resource, objects);

			itemLayoutId = resource;

			inflater = ((Activity) context).getLayoutInflater();
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{
			final GuestInfolist guest = getItem(position);

			View view = convertView;
			if (view == null)
			{
				// Reuses convertView when one is given; otherwise it inflates a new row that takes
				// parent's layout params but is not added to parent.
				view = inflater.inflate(itemLayoutId, parent, false);
			}

			final CircleImageView headImg = ViewHolder.get(view,
					R.id.ivUserHeadIcon);

			final TextView nameText = ViewHolder.get(view, R.id.tvName);
			final ImageView sexImg = ViewHolder.get(view, R.id.ivGender);

			final TextView timeText = ViewHolder.get(view, R.id.tvTime);

			final TextView locationText = ViewHolder.get(view, R.id.tvAddress);

			final TextView eduText = ViewHolder.get(view, R.id.tvEducation);

			final TextView experienceText = ViewHolder.get(view,
					R.id.tvExperience);

			final TextView expectHintText = ViewHolder.get(view,
					R.id.tvExpectHint);

			final TextView workedHintText = ViewHolder.get(view,
					R.id.tvWorkedHint);

			final LinearLayout labelLayout_1 = ViewHolder.get(view,
					R.id.ll_expect_label);

			final LinearLayout labelLayout_2 = ViewHolder.get(view,
					R.id.ll_worked_label);

			// A row with a user_id is real content; a null user_id marks the placeholder that
			// appendGuests appends.
			if (guest.user_id != null)
			{
				view.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);

				view.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
			}
			else
			{
				// getView can run many times for the placeholder while the list scrolls; comparing
				// pageNo with requestedPage sends each page request only once. Example: after page
				// 1, pageNo is 2 and requestedPage is 0, so page 2 is requested once and
				// requestedPage becomes 2.
				if (requestedPage != pageNo)
				{
					requestedPage = pageNo;

					requestTalkList();
				}

				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);

				view.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			}

			imageLoader.displayImage(guest.logo, headImg, displayOptions);

			if (guest != null)
			{
				nameText.setText(guest.true_name);
				timeText.setText(guest.talk_time);
				locationText.setText(guest.city_title);

				eduText.setText(guest.highest_degree);
				experienceText.setText(guest.work_experience_max);
				// 求职意向
				if ((guest.expected_job_position != null)
						&& (guest.expected_job_position.size() > 0))
				{
					// Expected positions become one row of labels; when there are none, labels
					// left from a reused row are removed and the hint is shown instead.
					addPositionLabels(
							(ArrayList<PositionInfo>) guest.expected_job_position,
							labelLayout_1);

					expectHintText.setVisibility(View.GONE);
				}
				else
				{
					labelLayout_1.removeAllViews();

					expectHintText.setVisibility(View.VISIBLE);
				}

				// 工作经验
				if ((guest.work_job_position != null)
						&& (guest.work_job_position.size() > 0))
				{
					// Past work positions are handled the same way in the second label layout.
					addPositionLabels(
							(ArrayList<PositionInfo>) guest.work_job_position,
							labelLayout_2);

					workedHintText.setVisibility(View.GONE);
				}
				else
				{
					labelLayout_2.removeAllViews();

					workedHintText.setVisibility(View.VISIBLE);
				}

				// Only the exact value 男 gets the male icon; null, empty or any other value shows
				// the female icon.
				if (!TextUtils.isEmpty(guest.gender)
						&& TextUtils.equals(guest.gender, "男"))
				{
					sexImg.setImageResource(R.drawable.friendinfo_male);
				}
				else
				{
					sexImg.setImageResource(R.drawable.friendinfo_female);
				}
			}

			view.setOnClickListener(new OnClickListener()
			{
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onClick(View v)
				{
					// The loading row has no user_id and opens nothing.
					if (guest.user_id == null)
					{
						return;
					}

					// If the row belongs to the logged-in user's own id, only a toast appears; any
					// other candidate opens DzPersonInfoActivity.
					if (SharedPreferenceUtil.getInfoString(
							DzConnectActivity.this, "userId").equals(
							guest.user_id))
					{
						Toast.makeText(DzConnectActivity.this, "点击自己头像",
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The row's x and y within the list are passed on as px and py, along with
						// the avatar URL, name, user id and job id.
						float px = v.getX();
						float py = v.getY();

						Intent detailIntent = new Intent(
								DzConnectActivity.this,
								DzPersonInfoActivity.class);
						detailIntent.putExtra("imgUrl", guest.logo);
						detailIntent.putExtra("px", px);
						detailIntent.putExtra("py", py);

						detailIntent.putExtra("name", guest.true_name);
						detailIntent.putExtra("userId", guest.user_id);

						detailIntent.putExtra("jobId", jobId);

						startActivity(detailIntent);
					}
				}
			});

			return view;
		}

		// 添加求职意向和工作经验视图
		private void addPositionLabels(ArrayList<PositionInfo> positionList,
				LinearLayout labelLayout)
		{
			// Builds a single row of labels that fits within screenWidth minus 44 dp; labels that
			// would overflow are dropped, not wrapped. componentWidth starts at 2 dp and grows by
			// each label's measured width.
			LinearLayout itemRootLayout = (LinearLayout) inflater.inflate(
					R.layout.jobd_content_layout, null);

			itemRootLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			if (positionList.size() > 0)
			{
				LinearLayout childRootLayout_1 = new LinearLayout(
						DzConnectActivity.this);

				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				llp.rightMargin = Common.dip2px(DzConnectActivity.this, 1);
				llp.leftMargin = Common.dip2px(DzConnectActivity.this, 1);
				llp.topMargin = Common.dip2px(DzConnectActivity.this, 0);

				childRootLayout_1.setLayoutParams(llp);

				int componentWidth = Common.dip2px(DzConnectActivity.this, 2);

				int i = 0;
				while ((componentWidth < (screenWidth - Common.dip2px(
						DzConnectActivity.this, 44))) && (i < positionList.size()))
				{
					LinearLayout positionItem = (LinearLayout) inflater
							.inflate(R.layout.position_text, null);

					LabelViewPosition positionText = (LabelViewPosition) positionItem
							.findViewById(R.id.ItemText);

					positionText.setLeftText(positionList.get(i).position);

					// A highlight value of exactly 1 gives the label its highlighted background;
					// any other value, including null, uses the normal one.
					if (TextUtils.equals(positionList.get(i).highlight, "1"))
					{
						positionText.setLeftTextBg(true);
					}
					else
					{
						positionText.setLeftTextBg(false);
					}

					positionItem.setTag(i);

					positionItem.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

					positionItem.requestLayout();

					// Measuring with UNSPECIFIED specs gives the label's natural width before it
					// is attached, and the fit check adds up these widths.
					positionItem.measure(
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED));

					componentWidth += positionItem.getMeasuredWidth();

					// Example with screenWidth 1080 and 1 dp taken as 3 px: the limit is 948 and
					// the start is 6. Three 300 px labels give 306, 606 and 906, each within 948
					// after adding 3, so all three are added. A fourth label of 40 px gives 946 +
					// 3 = 949, which ends the loop without adding it.
					if ((componentWidth + Common.dip2px(
							DzConnectActivity.this, 1)) > (screenWidth - Common
							.dip2px(DzConnectActivity.this, 44)))
					{
						break;
					}
					else
					{
						i++;
						childRootLayout_1.addView(positionItem);
					}
				}

				itemRootLayout.addView(childRootLayout_1);
			}

			// Replaces any labels a reused row still holds with the new single row.
			labelLayout.removeAllViewsInLayout();
			labelLayout.addView(itemRootLayout);
		}
	}

	/**
	 * Looks up the title bar, the list and the empty-state views, then builds the popup; mHandler
	 * and onBackPressed use these fields.
	 */
	@Override
	public void init()
	{
		titleText = (TextView) this.findViewById(R.id.tvTop);
		titleText.setText("最近沟通");

		backButton = (ImageView) this.findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		listView = (ListView) this.findViewById(R.id.lv);

		emptyLayout = (RelativeLayout) this.findViewById(R.id.rlDefault);

		aboveLayout = (RelativeLayout) this.findViewById(R.id.aboveLayout);

		emptyButton = (BootstrapButton) this.findViewById(R.id.btnDefaultMention);
		emptyText = (TextView) this.findViewById(R.id.tvDefaultMention);
		emptyText.setText("暂无最近沟通");
		// The empty state shows only its message; its button stays hidden.
		emptyButton.setVisibility(View.GONE);

		initPopup();
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes the preview popup and leaves the screen only when the popup is not
		// showing.
		if (popupWindow.isShowing())
		{
			dismissPopup();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.dz_visitant_activity);
	}

	@Override
	public void onResume()
	{
		// Rebinds the visible rows when the screen comes back; before the first page has created
		// the adapter, nothing happens.
		if (null != guestAdapter)
		{
			guestAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	// 关闭PopuWindow
	private void dismissPopup()
	{
		// Checking isShowing first lets the back key, head taps, the scroll gesture and
		// chatHandler all call this whether or not the popup is open.
		if (popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	// 初始化PopupWindows
	@SuppressWarnings("deprecation")
	private void initPopup()
	{
		// The preview is inflated once; showResumePreview later refills these same views, clearing
		// or overwriting the sections it fills.
		popupView = getLayoutInflater().inflate(R.layout.pop_main, null);

		// Full-screen and not focusable; the semi-transparent black background dims the screen
		// behind the preview.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		ColorDrawable dw = new ColorDrawable(0xbb000000);
		popupWindow.setBackgroundDrawable(dw);

		// 点击头部外边后关闭windows
		RelativeLayout headLayout = (RelativeLayout) popupView
				.findViewById(R.id.rlHead);
		photoRootLayout = (LinearLayout) popupView.findViewById(R.id.llRoot);

		selectPicText = (TextView) popupView
				.findViewById(R.id.tvSelectLifePic);

		educationLayout = (LinearLayout) popupView
				.findViewById(R.id.llEducationRoot);
		educationHintText = (TextView) popupView
				.findViewById(R.id.tvEducationHint);

		workLayout = (LinearLayout) popupView
				.findViewById(R.id.llWorkExperienceRoot);
		workHintText = (TextView) popupView.findViewById(R.id.tvWorkHint);

		nameText = (TextView) popupView.findViewById(R.id.tvName);
		ageText = (TextView) popupView.findViewById(R.id.tvAge);
		locationText = (TextView) popupView.findViewById(R.id.tvLocation);
		experienceText = (TextView) popupView.findViewById(R.id.tvExperience);
		infoText = (TextView) popupView.findViewById(R.id.tvInfo);

		introText = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);

		labelLayout = (LinearLayout) popupView.findViewById(R.id.ll_label);

		intentText = (TextView) popupView.findViewById(R.id.tvIntent);
		positionText = (TextView) popupView.findViewById(R.id.tvPosition);
		otherText = (TextView) popupView.findViewById(R.id.tvOther);
		salaryText = (TextView) popupView.findViewById(R.id.tvSalary);

		submitChatText = (TextView) popupView.findViewById(R.id.tvSubmitChat);

		photoImage = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
		headBgImage = (ImageView) popupView.findViewById(R.id.ivHeadBg);

		// Tapping the head area closes the popup.
		headLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissPopup();
			}
		});

		// 向上滑动消失popuwindow
		ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.sv);

		scrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent)
			{
				switch (motionEvent.getAction())
				{
				case MotionEvent.ACTION_UP:
					// Closes the popup on release only if the offset dropped since the previous
					// release and is below scrollThreshold. For example, a previous offset of 0
					// and a current one of -250 closes it, while -150 does not.
					if ((arg0.getScrollY() < lastScrollY)
							&& (arg0.getScrollY() < scrollThreshold))
					{
						dismissPopup();
					}

					lastScrollY = arg0.getScrollY();
					break;
				default:

					break;
				}

				// Returning false leaves the touch to the ScrollView itself, so scrolling still
				// works normally.
				return false;
			}
		});

		headBgImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	// 最近沟通用户信息
	private GuestInfolist selectedGuest;

	// 简历头像
	private CircleImageView photoImage;

	private MyResumePreviewInfoResp previewResp;

	// 简历预览数据结果处理
	private Handler previewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Only success == 1 fills the popup; any other code leaves the previous content in
			// place.
			previewResp = (MyResumePreviewInfoResp) msg.obj;

			if (previewResp.success == 1)
			{
				showResumePreview(previewResp);
			}
		}
	};

	/**
	 * Fills the popup sections from one preview response: photos, header facts, self-introduction,
	 * expectations, the chat button, education entries, work tags and work entries.
	 */
	private void showResumePreview(MyResumePreviewInfoResp resp)
	{
		// The photo grid appears only when photoList is non-null; otherwise the select-picture
		// hint takes its place.
		if ((resp.list.resumeInfo != null)
				&& (resp.list.resumeInfo.photoList != null))
		{
			photoRootLayout.setVisibility(View.VISIBLE);

			showPhotos(resp.list.resumeInfo);

			selectPicText.setVisibility(View.GONE);
		}
		else
		{
			selectPicText.setVisibility(View.VISIBLE);

			photoRootLayout.setVisibility(View.GONE);
		}

		imageLoader.displayImage(resp.list.resumeInfo.logo_1, photoImage,
				displayOptions);

		nameText.setText(resp.list.resumeInfo.full_name);
		ageText.setText(resp.list.resumeInfo.age + "岁");
		locationText.setText("现居" + resp.list.resumeInfo.present_city);

		// A work_experience_max of exactly 0 is shown as 新手 instead of a number of years.
		if (!TextUtils.equals(resp.list.resumeInfo.work_experience_max, "0"))
		{
			experienceText.setText(resp.list.resumeInfo.work_experience_max
					+ "年工作经验");
		}
		else
		{
			experienceText.setText("新手");
		}

		// The self-introduction is wrapped in quotation marks and hidden when it is empty.
		if (!TextUtils.isEmpty(resp.list.resumeInfo.profile))
		{
			introText.setText("“" + resp.list.resumeInfo.profile
					+ "”");

			introText.setVisibility(View.VISIBLE);
		}
		else
		{
			introText.setVisibility(View.GONE);
		}

		infoText.setText(resp.list.resumeInfo.baseInfo);

		intentText.setText(resp.list.resumeInfo.expected_job_address);
		positionText.setText(resp.list.resumeInfo.expected_job_position);
		otherText.setText(resp.list.resumeInfo.expected_job_welfare_tags);

		// The range min~max 元/月 is written only when the maximum is non-empty and not 0; otherwise
		// salaryText is not changed here.
		if (!TextUtils
				.isEmpty(resp.list.resumeInfo.expected_treatment_max)
				&& !TextUtils.equals(
						resp.list.resumeInfo.expected_treatment_max, "0"))
		{
			salaryText.setText(resp.list.resumeInfo.expected_treatment_min
					+ "~" + resp.list.resumeInfo.expected_treatment_max + "元/月");
		}

		// A new listener is set on each preview and replaces the previous one.
		submitChatText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String userId = SharedPreferenceUtil.getInfoString(
						DzConnectActivity.this, "userId");

				// Compares the stored user id with selectedGuest.user_id; when they match, only
				// the toast is shown.
				if (userId.equals(selectedGuest.user_id))
				{
					Toast.makeText(DzConnectActivity.this, "点击自己头像",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					LinkedHashMap<String, String> mapMsg = new LinkedHashMap<String, String>();

					// The sender is the stored company id with a dz prefix and the receiver is the
					// candidate id with a dy prefix; chatHandler opens the chat with the same
					// dy-prefixed id.
					userId = SharedPreferenceUtil.getInfoString(
							DzConnectActivity.this, "companyid");

					mapMsg.put("from_user_id", "dz" + userId);
					mapMsg.put("to_user_id", "dy" + selectedGuest.user_id);
					mapMsg.put("job_id", jobId);

					CommonController.getInstance().post(
							"http://api.recruit.example/FastRecruit/checkEasemobMsg",
							mapMsg, DzConnectActivity.this, chatHandler,
							CheckChatResp.class);
				}
			}
		});

		// Cleared before refilling, so showing another resume does not add to the old entries.
		educationLayout.removeAllViews();

		if ((resp.list.educationList != null)
				&& (resp.list.educationList.size() > 0))
		{
			popupView.findViewById(R.id.llEducation)
					.setVisibility(View.VISIBLE);

			popupView.findViewById(R.id.llEducationTitle).setVisibility(
					View.VISIBLE);

			educationLayout.setVisibility(View.VISIBLE);

			educationHintText.setVisibility(View.GONE);

			for (int index = 0; index < resp.list.educationList.size(); index++)
			{
				RelativeLayout previewItemLayout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.perview_resume_item, null);

				TextView titleText = (TextView) previewItemLayout
						.findViewById(R.id.tvTitle);
				TextView subTitleText = (TextView) previewItemLayout
						.findViewById(R.id.tvSubTitle);
				TextView detailText = (TextView) previewItemLayout
						.findViewById(R.id.tvDetail);

				// The title shows the school name with its title in full-width parentheses, the
				// subtitle shows the start time with in_school_date in parentheses, and the detail
				// line is hidden.
				titleText.setText(resp.list.educationList.get(index).school_name
						+ "（" + resp.list.educationList.get(index).title + "）");

				subTitleText.setText(resp.list.educationList.get(index).start_time
						+ "（"
						+ resp.list.educationList.get(index).in_school_date
						+ "）");

				detailText.setVisibility(View.GONE);

				educationLayout.addView(previewItemLayout);
			}
		}
		else
		{
			popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);

			popupView.findViewById(R.id.llEducationTitle).setVisibility(
					View.GONE);
		}

		// 工作标签
		showWorkTags(resp.list.work_experience_tags);

		// Work entries are cleared and refilled like education, using the popup item layout with
		// company name and dates.
		workLayout.removeAllViews();

		if ((resp.list.workList != null) && (resp.list.workList.size() > 0))
		{
			popupView.findViewById(R.id.llWorkExperience).setVisibility(
					View.VISIBLE);

			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(
					View.VISIBLE);

			workLayout.setVisibility(View.VISIBLE);

			workHintText.setVisibility(View.GONE);

			for (int index = 0; index < resp.list.workList.size(); index++)
			{
				RelativeLayout previewItemLayout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.perview_resume_item_popup, null);

				TextView titleText = (TextView) previewItemLayout
						.findViewById(R.id.tvTitle);
				TextView subTitleText = (TextView) previewItemLayout
						.findViewById(R.id.tvSubTitle);

				titleText.setText(resp.list.workList.get(index).company_name);

				subTitleText.setText(resp.list.workList.get(index).start_time
						+ "（"
						+ resp.list.workList.get(index).in_company_date
						+ "）");

				workLayout.addView(previewItemLayout);
			}
		}
		else
		{
			popupView.findViewById(R.id.llWorkExperience).setVisibility(
					View.GONE);

			popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(
					View.GONE);
		}
	}

	// 添加标签
	private void showWorkTags(List<WorkList> tags)
	{
		// Lays tags out in rows that wrap at screenWidth: the outer loop starts a row and the
		// inner loop fills it. When a tag would overflow, i-- undoes the step, so the outer i++
		// brings that same tag back as the first item of the next row. Example with screenWidth
		// 1000, a start of 6 and 1 dp taken as 3 px: tags of 400, 400 and 300 give 406 and 806,
		// then 1106 overflows, so the third tag opens row two.
		LinearLayout itemRootLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.jobd_content_layout, null);

		itemRootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < tags.size(); i++)
		{
			LinearLayout childRootLayout = new LinearLayout(
					DzConnectActivity.this);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			llp.rightMargin = Common.dip2px(DzConnectActivity.this, 1);
			llp.leftMargin = Common.dip2px(DzConnectActivity.this, 1);
			llp.topMargin = Common.dip2px(DzConnectActivity.this, 0);

			childRootLayout.setLayoutParams(llp);

			int componentWidth = Common.dip2px(DzConnectActivity.this, 2);

			// Stops on overflow or when i reaches tags.size(); in the second case the outer i++
			// moves past the end and no further row is created.
			while ((componentWidth < screenWidth) && (i < tags.size()))
			{
				LinearLayout positionItem = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.jobdirection_text, null);

				LabelViewJob jobDirectionTextView = (LabelViewJob) positionItem
						.findViewById(R.id.ItemText);

				jobDirectionTextView.setLeftText(tags.get(i).title);

				positionItem.setTag(i);

				positionItem.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				positionItem.requestLayout();

				positionItem.measure(
						MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED));

				componentWidth += positionItem.getMeasuredWidth();

				if ((componentWidth + Common
						.dip2px(DzConnectActivity.this, 1)) > screenWidth)
				{
					i--;
					break;
				}

				i++;

				childRootLayout.addView(positionItem);
			}

			itemRootLayout.addView(childRootLayout);
		}

		// Replaces earlier tags in the popup's label layout; with an empty list, the layout gets
		// an empty root.
		labelLayout.removeAllViewsInLayout();
		labelLayout.addView(itemRootLayout);
	}

	// 检查沟通
	private Handler chatHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// With success 1, the chat opens with the server's hello_msg as the greeting extra and
			// an empty error. With success 2, it opens with the server's error text and no
			// greeting. Both of these cases also close the popup. Any other code only shows the
			// error as a toast.
			CheckChatResp resp = (CheckChatResp) msg.obj;

			if (resp.success == 1)
			{
				Intent intent = new Intent(DzConnectActivity.this,
						ChatActivity.class);

				intent.putExtra("userId", "dy" + selectedGuest.user_id);
				intent.putExtra("nickName", selectedGuest.true_name);
				intent.putExtra("extra_say_hello", resp.list.hello_msg);
				intent.putExtra("error", "");

				startActivity(intent);

				dismissPopup();
			}
			else if (resp.success == 2)
			{
				Intent intent = new Intent(DzConnectActivity.this,
						ChatActivity.class);

				intent.putExtra("userId", "dy" + selectedGuest.user_id);
				intent.putExtra("nickName", selectedGuest.true_name);
				intent.putExtra("error", resp.error);

				startActivity(intent);

				dismissPopup();
			}
			else
			{
				MentionUtil.showToast(DzConnectActivity.this, resp.error);
			}
		}
	};

	// 显示照片
	private void showPhotos(PreviewResumeInfo resumeInfo)
	{
		// Rebuilds the grid from scratch with three photos per row.
		photoRootLayout.removeAllViews();

		for (int index = 0; index < resumeInfo.photoList.size(); index++)
		{
			// Indexes 0, 3, 6 and so on start a new horizontal row; each photo is then added to
			// the last row.
			if ((index % 3) == 0)
			{
				LinearLayout rootLayout = new LinearLayout(
						DzConnectActivity.this);
				rootLayout.setOrientation(LinearLayout.HORIZONTAL);

				rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				photoRootLayout.addView(rootLayout);
			}

			View view = getLayoutInflater().inflate(
					R.layout.popup_window_image_around, null);

			RelativeLayout imageMainLayout = (RelativeLayout) view
					.findViewById(R.id.rlMain);
			ImageView imageMain = (ImageView) view.findViewById(R.id.ivMain);

			// Each tile is a square a quarter of the screen wide, with its margins added on top.
			int imageMainSize = screenWidth / 4;

			RelativeLayout.LayoutParams mainRelativeLayout = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			mainRelativeLayout.rightMargin = Utility.dip2px(
					DzConnectActivity.this, 5);
			mainRelativeLayout.leftMargin = Utility.dip2px(
					DzConnectActivity.this, 5);
			mainRelativeLayout.topMargin = Utility.dip2px(
					DzConnectActivity.this, 10);

			imageMainLayout.setLayoutParams(mainRelativeLayout);

			// 图片主图
			RelativeLayout.LayoutParams mainImgRelativeLayout = new RelativeLayout.LayoutParams(
					imageMainSize, imageMainSize);

			mainImgRelativeLayout.rightMargin = Utility.dip2px(
					DzConnectActivity.this, 1);
			mainImgRelativeLayout.leftMargin = Utility.dip2px(
					DzConnectActivity.this, 1);
			mainImgRelativeLayout.topMargin = Utility.dip2px(
					DzConnectActivity.this, 1);
			mainImgRelativeLayout.bottomMargin = Utility.dip2px(
					DzConnectActivity.this, 1);

			imageMain.setScaleType(ScaleType.CENTER_CROP);

			imageMain.setLayoutParams(mainImgRelativeLayout);

			imageLoader.displayImage(resumeInfo.photoList.get(index).content,
					imageMain, displayOptions);

			((LinearLayout) photoRootLayout.getChildAt(photoRootLayout
					.getChildCount() - 1)).addView(view);

			// After the last photo, invisible TextViews fill the last row out to three cells so it
			// lines up with the full rows. For example, 7 photos leave 7 % 3 = 1 and get two
			// fillers, 8 photos leave 2 and get one, and a multiple of 3 gets none.
			if (resumeInfo.photoList.size() == index + 1)
			{
				int modResult = resumeInfo.photoList.size() % 3;

				if (modResult == 1)
				{
					TextView examText = new TextView(DzConnectActivity.this);
					examText.setLayoutParams(mainRelativeLayout);
					examText.setTag("more");
					examText.setVisibility(View.INVISIBLE);

					TextView examText_1 = new TextView(DzConnectActivity.this);
					examText_1.setLayoutParams(mainRelativeLayout);
					examText_1.setTag("more");
					examText_1.setVisibility(View.INVISIBLE);

					((LinearLayout) photoRootLayout
							.getChildAt(photoRootLayout.getChildCount() - 1))
							.addView(examText);
					((LinearLayout) photoRootLayout
							.getChildAt(photoRootLayout.getChildCount() - 1))
							.addView(examText_1);
				}

				if (modResult == 2)
				{
					TextView examText = new TextView(DzConnectActivity.this);
					examText.setLayoutParams(mainRelativeLayout);
					examText.setTag("more");
					examText.setVisibility(View.INVISIBLE);

					((LinearLayout) photoRootLayout
							.getChildAt(photoRootLayout.getChildCount() - 1))
							.addView(examText);
				}
			}
		}
	}

	/**
	 * Header background image of the popup; initPopup looks it up and gives it an empty click
	 * listener.
	 */
	private ImageView headBgImage;
}
