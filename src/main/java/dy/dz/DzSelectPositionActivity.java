/*
 * Lets the user pick a job position from a server-supplied list of hot positions and industries.
 * After a pick it either checks the choice with the server and opens a follow-up screen, or, when
 * the "from" extra is "FinishInfo", hands the choice back as a result. onCreate posts the list
 * request, positionHandler receives the reply, and showPositions adds a hot section and an
 * industry section to positionContainer. OnItemClick handles taps: an item without sub-positions
 * is a final choice, while an item with sub-positions opens an inline panel holding a paged grid
 * with dot indicators. The fields selectedLayout, lastTag, lastTextView, currentPage and
 * circleLayout belong to the activity, so every OnItemClick instance shares one tracked panel.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.adapter.ExpandGridAdapter;
import dy.adapter.MyViewPagerAdapter;
import dy.bean.CheckPositionResp;
import dy.bean.DzPositionResp;
import dy.bean.PositionListItem;
import dy.bean.ShowPositionData;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.view.CurrenPositionView;
import dy.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on the default EventBus from onCreate until onDestroy, so any MessageEvent posted in
 * that span closes this screen.
 */
public class DzSelectPositionActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleView;
	/**
	 * Holds the last list reply; it stays null until a reply arrives and is set back to null when
	 * a request fails.
	 */
	private DzPositionResp positionResp = null;
	private LinearLayout positionContainer = null;
	private RelativeLayout selectedLayout;
	private LinearLayout circleLayout;
	/**
	 * Length of the expand and collapse animations, in milliseconds.
	 */
	private Integer animDuration = 200;
	private String pendingFrom = null;
	/**
	 * Title, industry id and position id of the latest final choice; they are stored before the
	 * check request is posted so checkHandler can forward them as extras when the reply arrives.
	 */
	private String positionTitle = "";
	private String industryId = "";
	private String positionId = "";

	/**
	 * Label and tag string of the item tapped last; OnItemClick.onClick compares against them to
	 * tell a repeat tap from a tap on another item.
	 */
	private MyTextView lastTextView;
	private String lastTag = "";
	/**
	 * Index of the pager page whose dot is orange; -1 means nothing has been recorded yet, so
	 * there is no earlier dot to turn black.
	 */
	private int currentPage = -1;
	/**
	 * Columns per grid row, used only to work out the pager's height in rows; the page size of 12
	 * items is set separately.
	 */
	private final int gridColumns = 3;

	/**
	 * Receives the parsed list reply on the thread that built the activity; a null object means
	 * the request failed and only a network-error toast is shown.
	 */
	private Handler positionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			positionResp = (DzPositionResp) msg.obj;
			if (positionResp != null) {
				showPositions(positionResp);
			} else {
				MentionUtil.showToast(DzSelectPositionActivity.this, "网络异常，请稍后重试");
			}
		}

	};

	/**
	 * Picks the next screen after the server check. A success of 1 with list.is_hot equal to "1"
	 * opens SelectPositionSetActivity, and a success of 1 otherwise opens AddRecruitActivityV2.
	 * Any other success value also opens SelectPositionSetActivity. Each route forwards the "from"
	 * extra when it is present, plus the three stored choice fields, and uses request code 100 so
	 * onActivityResult can react.
	 */
	private Handler checkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			CheckPositionResp resp = (CheckPositionResp) msg.obj;
			if (resp != null) {
				// 需要跳转到填写页面
				if (resp.success == 1) {

					if (TextUtils.equals(resp.list.is_hot, "1")) {
						Intent intent1 = new Intent(DzSelectPositionActivity.this, SelectPositionSetActivity.class);
						if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
							intent1.putExtra("from", getIntent().getStringExtra("from"));
						}

						intent1.putExtra("PositionTitle", positionTitle);
						intent1.putExtra("industry_id", industryId + "");
						intent1.putExtra("positionid", positionId);
						startActivityForResult(intent1, 100);
					} else {
						Intent intent1 = new Intent(DzSelectPositionActivity.this, AddRecruitActivityV2.class);
						if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
							intent1.putExtra("from", getIntent().getStringExtra("from"));
						}

						intent1.putExtra("PositionTitle", positionTitle);
						intent1.putExtra("industry_id", industryId + "");
						intent1.putExtra("positionid", positionId);
						startActivityForResult(intent1, 100);
					}

				} else {
					Intent intent1 = new Intent(DzSelectPositionActivity.this, SelectPositionSetActivity.class);
					if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
						intent1.putExtra("from", getIntent().getStringExtra("from"));
					}

					intent1.putExtra("PositionTitle", positionTitle);
					intent1.putExtra("industry_id", industryId + "");
					intent1.putExtra("positionid", positionId);
					startActivityForResult(intent1, 100);
				}
			} else {
				MentionUtil.showToast(DzSelectPositionActivity.this, "网络异常，请稍后重试");
			}
		}

	};

	/**
	 * Appends the hot section (view id 0) and then the industry section (view id 1) without
	 * clearing positionContainer, so a second call adds a second pair.
	 */
	private void showPositions(DzPositionResp checkPositionResp) {
		ShowPositionData showPositionData = new ShowPositionData();
		showPositionData.title = "热门";
		showPositionData.showPositionDataItem = checkPositionResp.list.hots;
		CurrenPositionView currenPositionView = new CurrenPositionView(this);
		currenPositionView.setData(showPositionData);
		currenPositionView.setViewId(0);
		currenPositionView.init();
		currenPositionView.setImageView(R.drawable.position_hot);
		positionContainer.addView(currenPositionView);

		ShowPositionData showPositionData2 = new ShowPositionData();
		showPositionData2.title = "行业";
		showPositionData2.showPositionDataItem = checkPositionResp.list.industries;
		CurrenPositionView currenPositionView2 = new CurrenPositionView(this);
		currenPositionView2.setData(showPositionData2);
		currenPositionView2.setViewId(1);
		currenPositionView2.init();
		currenPositionView2.setImageView(R.drawable.position_industry);
		// 实例化LayoutParams(重要)
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 下面是原始的px值设置的方法
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics());
		layoutParams.topMargin = px;
		px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
		layoutParams.bottomMargin = px;
		// Only the industry section gets margins: 10 dp above and 50 dp below, converted to pixels
		// for this screen, e.g. 10 dp at density 2.0 is 20 px.
		positionContainer.addView(currenPositionView2, layoutParams);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the request goes out, so a MessageEvent closes the screen even while
		// the list is still loading.
		EventBus.getDefault().register(this);

		// The list request sends map; positionHandler receives the parsed DzPositionResp, or null
		// on failure.
		CommonController.getInstance().post("http://api.recruit.example/System/get_industry_position", map, this, positionHandler, DzPositionResp.class);
	}

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(ImageView.VISIBLE);

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("选择职位");
		// Same rule as onBackPressed: when the from extra is "login", DzMainActivity is started
		// before finishing; otherwise this screen just closes.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
					finish();
				} else {
					Intent intent = new Intent(DzSelectPositionActivity.this, DzMainActivity.class);
					startActivity(intent);
					finish();
				}
			}

		});

		// showPositions adds its sections to this container, so it must be found before the list
		// reply is handled.
		positionContainer = (LinearLayout) findViewById(R.id.zp_curr_potion_linear);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HttpLog.e("rescode " + requestCode + " " + resultCode);
		// A result of 101 from a screen that checkHandler started with code 100 also closes this
		// picker.
		if (requestCode == 100 && resultCode == 101) {
			this.finish();
		}
	}

	/**
	 * One instance per tappable item. position indexes showData.showPositionDataItem, and tagId is
	 * the tag of the item's expandable panel inside itemTable. The same instance serves as the
	 * page listener of the pager it builds, so it can move the orange dot.
	 */
	public class OnItemClick implements ViewPager.OnPageChangeListener, View.OnClickListener {

		private int position;
		private int tagId;
		private MyTextView itemTextView;
		private TableLayout itemTable;
		private ShowPositionData showData;

		public OnItemClick(ShowPositionData showData, int position, int tagId, TableLayout itemTable, MyTextView itemTextView) {
			this.position = position;
			this.tagId = tagId;
			this.itemTextView = itemTextView;
			this.itemTable = itemTable;
			this.showData = showData;
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

			// Page index p maps to dot tag p + 11, which matches the tag i + 10 that setupPager
			// gives 1-based page i (page 0 → tag 11). The old dot turns black only when the page
			// changed and one had been recorded.
			if (currentPage != position && currentPage != -1) {
				ImageView imageCircle = (ImageView) circleLayout.findViewWithTag(currentPage + 1 + 10);
				if (imageCircle != null)
					imageCircle.setImageResource(R.drawable.black_circle);
			}
			ImageView imageCircle = (ImageView) circleLayout.findViewWithTag(position + 1 + 10);
			if (imageCircle != null)
				imageCircle.setImageResource(R.drawable.orange_circle);

			currentPage = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}

		/**
		 * Fills the panel's ViewPager with grid pages of at most 12 positions and rebuilds the dot
		 * row. circleLayout is pointed at this panel's dots, which the page listener then reads.
		 */
		private void setupPager(View view, final int eposition) {
			new ArrayList<ShowPositionData>();
			ViewPager viewPager = (ViewPager) view.findViewById(R.id.expand_item);
			circleLayout = (LinearLayout) view.findViewById(R.id.circle_layout);
			circleLayout.removeAllViews();

			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
			params.setMargins(0, 0, 10, 0);

			List<View> listView = new ArrayList<View>();
			// Rows of 3 are counted and capped at 4, and a partial last row adds one row below the
			// cap. E.g. 7 items: 7/3 = 2 with remainder 1, so 3 rows; 13 items: 4 rows; 20 items:
			// 6, capped to 4.
			int rows = showData.showPositionDataItem.get(eposition).positions.size() / gridColumns; // 行
			if (rows > 4) {
				rows = 4; // 最多4行
			} else if (rows < 4 && (showData.showPositionDataItem.get(eposition).positions.size() % gridColumns) != 0) {
				rows += 1;
			}

			// 每页12个
			int pageCount = showData.showPositionDataItem.get(eposition).positions.size() / 12;
			// Ceiling division: 14 items give 14/12 = 1, plus 1 for the remainder of 2, so 2
			// pages.
			if (showData.showPositionDataItem.get(eposition).positions.size() % 12 > 0) {
				pageCount += 1;
			}
			for (int i = 1; i <= pageCount; i++) {
				LayoutInflater inflater = LayoutInflater.from(DzSelectPositionActivity.this);
				View v = inflater.inflate(R.layout.viewpager, null);
				GridView gridView = (GridView) v.findViewById(R.id.expand_grid);

				List<PositionListItem> gridItems;
				if (pageCount == 0) {
					gridItems = showData.showPositionDataItem.get(eposition).positions;
				} else if (i < pageCount) {
					gridItems = showData.showPositionDataItem.get(eposition).positions.subList((i - 1) * 12, (i) * 12);
				} else {
					int end = showData.showPositionDataItem.get(eposition).positions.size();
					gridItems = showData.showPositionDataItem.get(eposition).positions.subList((i - 1) * 12, end);
				}
				ExpandGridAdapter adapter = new ExpandGridAdapter(DzSelectPositionActivity.this, gridItems, R.layout.expand_grid_item);
				// A grid tap is a final choice. Outside "FinishInfo" mode it stores the choice,
				// leaves position_id in map and posts the check to checkHandler. In "FinishInfo"
				// mode it returns the id, the title, the industry title (from eposition) and the
				// industry id (from this listener's position) with result code 0, then finishes.
				adapter.setOnClick(new ExpandGridAdapter.OnAdapterClick() {
					@Override
					public void OnAdapterClick(int parentposition, String title, String abId) {

						HttpLog.e("onClick" + parentposition + title);
						if (!TextUtils.equals(DzSelectPositionActivity.this.getIntent().getStringExtra("from"), "FinishInfo")) {
							positionTitle = title;
							industryId = parentposition + "";
							positionId = abId + "";
							map.put("position_id", abId);
							CommonController.getInstance().post("http://api.recruit.example/CompanyJob/check_position", map, DzSelectPositionActivity.this, checkHandler,
									CheckPositionResp.class);
						} else {
							Intent intent = new Intent();
							intent.putExtra("positionid", abId + "");
							intent.putExtra("title", title);
							intent.putExtra("industry_title", showData.showPositionDataItem.get(eposition).title);
							intent.putExtra("industry_id", showData.showPositionDataItem.get(position).industry_id + "");
							DzSelectPositionActivity.this.setResult(0, intent);
							DzSelectPositionActivity.this.finish();
						}
					}
				});
				gridView.setAdapter(adapter);
				listView.add(gridView);

				// Dots show only when there are two or more pages; each page adds one black dot
				// tagged i + 10.
				if (pageCount > 1) {
					DzSelectPositionActivity.this.circleLayout.setVisibility(View.VISIBLE);
					ImageView imageCircle = new ImageView(DzSelectPositionActivity.this);
					imageCircle.setTag(i + 10);
					imageCircle.setImageResource(R.drawable.black_circle);
					circleLayout.addView(imageCircle, params);
				} else {
					DzSelectPositionActivity.this.circleLayout.setVisibility(View.GONE);
				}

			}

			MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(listView);
			// Pager height is rows × 42 dp, rounded to pixels: at density 2.0, 42 × 2 + 0.5 = 84.5
			// → 84 px, so 3 rows give 252 px.
			final float scale = getResources().getDisplayMetrics().density;
			int itemHeight = (int) (42 * scale + 0.5f);
			viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight * rows));
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
		}

		/**
		 * Shrinks the view's height evenly from its measured height toward 0 over animDuration,
		 * then sets it to GONE on the final frame.
		 */
		private void collapse(final View view) {
			final int initialHeight = view.getMeasuredHeight();

			Animation anim = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					if (interpolatedTime == 1) {
						view.setVisibility(View.GONE);
					} else {
						int height = initialHeight - (int) (initialHeight * interpolatedTime);
						ViewGroup.LayoutParams lp = view.getLayoutParams();
						lp.height = height;
						view.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			anim.setDuration(animDuration);
			view.startAnimation(anim);
		}

		/**
		 * Builds the pager content first so that the measurement includes it. The view then starts
		 * at height 0 and grows toward the measured height, and switches to WRAP_CONTENT on the
		 * final frame.
		 */
		private void expand(final View view, int eposition) {
			setupPager(view, eposition);
			view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final int measuredHeight = view.getMeasuredHeight();

			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
			Animation anim = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (measuredHeight * interpolatedTime);
					view.requestLayout();
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			anim.setDuration(animDuration);
			view.startAnimation(anim);
		}

		@Override
		public void onClick(View view) {
			// The tapped view's tag must be a String; it identifies the item for the repeat-tap
			// checks against lastTag.
			String tag = (String) view.getTag();
			// An item with no positions list is itself a final choice; any other item toggles its
			// inline panel.
			if (showData.showPositionDataItem.get(position).positions == null) {
				// 需要跳转到填写页面
				if (!TextUtils.equals(getIntent().getStringExtra("from"), "FinishInfo")) {
					positionTitle = showData.showPositionDataItem.get(position).title;
					industryId = showData.showPositionDataItem.get(position).industry_id + "";
					positionId = showData.showPositionDataItem.get(position).position_id;
					map.put("position_id", positionId);
					CommonController.getInstance().post("http://api.recruit.example/CompanyJob/check_position", map, DzSelectPositionActivity.this, checkHandler,
							CheckPositionResp.class);
				} else {
					Intent intent = new Intent();
					intent.putExtra("positionid", showData.showPositionDataItem.get(position).position_id);
					intent.putExtra("title", showData.showPositionDataItem.get(position).title);
					intent.putExtra("industry_title", showData.showPositionDataItem.get(position).industry_title);
					intent.putExtra("industry_id", showData.showPositionDataItem.get(position).industry_id + "");
					DzSelectPositionActivity.this.setResult(0, intent);
					DzSelectPositionActivity.this.finish();
				}
			} else {
				// First panel tap: nothing is tracked yet, so this item's panel opens and its
				// label is marked.
				if (selectedLayout == null) {
					selectedLayout = (RelativeLayout) itemTable.findViewWithTag(tagId);
					expand(selectedLayout, position);
					itemTextView.isDraw(true);
				} else {
					// Any tap closes a visible panel; a hidden panel reopens here only when the
					// same item is tapped again.
					if (selectedLayout.getVisibility() == View.VISIBLE) {
						collapse(selectedLayout);
						itemTextView.isDraw(false);
					} else {
						if (tag.equals(lastTag)) {
							expand(selectedLayout, position);
						}
						itemTextView.isDraw(true);
					}
					// A tap on a different item then moves tracking to that item's panel, opens it
					// and moves the mark from the old label. If the view under tagId is an
					// ImageView, the method returns before lastTag and lastTextView are updated.
					if (!tag.equals(lastTag)) {
						// 直接点击最后上面部分，没有框起来时
						if (itemTable.findViewWithTag(tagId) instanceof ImageView) {
							return;
						}
						selectedLayout = (RelativeLayout) itemTable.findViewWithTag(tagId);
						expand(selectedLayout, position);
						lastTextView.isDraw(false);
						itemTextView.isDraw(true);
					}
				}
				// Recorded last, so the next tap compares against this one.
				lastTag = tag;
				lastTextView = itemTextView;
			}
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.dz_select_position_activity);
	}

	@Override
	public void onBackPressed() {
		if (!TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
			finish();
		} else {
			Intent intent = new Intent(DzSelectPositionActivity.this, DzMainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Any MessageEvent on the default bus closes this screen, whatever it carries.
	 */
	@Subscribe
	public void onEventMainThread(MessageEvent event) {
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
