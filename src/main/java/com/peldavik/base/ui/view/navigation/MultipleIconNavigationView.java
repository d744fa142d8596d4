/*
 * Builds a title bar with a row of icons on each side and a title between them. It can switch
 * between a small look (green background, plain icons) and a default big look (transparent
 * background, icons drawn on navigation_icon_bg). Every icon is built twice, once into each look's
 * layout, and setSmall only flips which layouts, badges and dots are visible. Badges and red dots
 * are found later by string tags that encode side, look, kind and position, so setLeftIcons or
 * setRightIcons must run before setRedCount or setRedPoint.
 */
package com.peldavik.base.ui.view.navigation;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.font.IconTextView;
import com.peldavik.base.util.IDUtil;
import com.peldavik.base.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有多个图标的导航条
 */
public class MultipleIconNavigationView extends RelativeLayout {
	/**
	 * Positions of right icons whose count badge is showing. setRedCount keeps it free of
	 * duplicates, and setSmall replays it.
	 */
	private List<Integer> redCountPositions;
	/**
	 * Positions of right icons whose red dot is showing; setRedPoint keeps it in step.
	 */
	private List<Integer> redPointPositions;
	private LinearLayout leftBigLayout, leftSmallLayout, rightBigLayout, rightSmallLayout;
	private TextView titleView;
	/**
	 * Starts false, so a new bar uses the big look until setSmall(true) is called.
	 */
	private boolean isSmall = false;
	private OnNavigationListener navigationListener;

	public MultipleIconNavigationView(Context context) {
		super(context);
		initViews();
	}

	public MultipleIconNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MultipleIconNavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		redCountPositions = new ArrayList<>();
		redPointPositions = new ArrayList<>();
		leftSmallLayout = new LinearLayout(getContext());
		// Only the small layouts get ids, and the title's RIGHT_OF and LEFT_OF rules anchor to
		// them.
		leftSmallLayout.setId(R.id.left_layout);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = MobileUtil.dpToPx(getContext(), 4);
		leftSmallLayout.setLayoutParams(layoutParams);
		leftSmallLayout.setGravity(Gravity.CENTER_VERTICAL);
		leftSmallLayout.setOrientation(LinearLayout.HORIZONTAL);

		leftBigLayout = new LinearLayout(getContext());
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = MobileUtil.dpToPx(getContext(), 5);
		leftBigLayout.setLayoutParams(layoutParams);
		leftBigLayout.setGravity(Gravity.CENTER_VERTICAL);
		leftBigLayout.setOrientation(LinearLayout.HORIZONTAL);

		rightSmallLayout = new LinearLayout(getContext());
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Both right layouts pin to the parent's right edge and so occupy the same spot; only one
		// is visible at a time.
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = MobileUtil.dpToPx(getContext(), 4);
		rightSmallLayout.setLayoutParams(layoutParams);
		rightSmallLayout.setGravity(Gravity.CENTER_VERTICAL);
		rightSmallLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightSmallLayout.setId(R.id.right_layout);

		rightBigLayout = new LinearLayout(getContext());
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = MobileUtil.dpToPx(getContext(), 5);
		rightBigLayout.setLayoutParams(layoutParams);
		rightBigLayout.setGravity(Gravity.CENTER_VERTICAL);
		rightBigLayout.setOrientation(LinearLayout.HORIZONTAL);

		titleView = new FontTextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RIGHT_OF, R.id.left_layout);
		params.addRule(LEFT_OF, R.id.right_layout);
		titleView.setLayoutParams(params);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine();
		// isSmall is still false here, because field initializers run before the constructor body,
		// so this always sets the transparent background.
		if (isSmall) {
			setBackgroundResource(R.color.theme_green);
		} else {
			setBackgroundResource(R.color.transparent);
		}
		addView(leftSmallLayout);
		addView(leftBigLayout);
		addView(rightSmallLayout);
		addView(rightBigLayout);
		addView(titleView);
	}

	/**
	 * Adds rather than replaces: each call adds one small cell and one big cell per IconInfo, with
	 * positions counted from 0 in list order. A second call therefore adds cells whose tags repeat
	 * those already added.
	 */
	public void setLeftIcons(List<IconInfo> leftIcons) {
		int size = leftIcons.size();
		for (int i = 0; i < size; i++) {
			IconInfo iconInfo = leftIcons.get(i);
			addSmallIcon(iconInfo.getSmallIcon(), true, i);
			addBigIcon(iconInfo.getBigIcon(), true, i);
		}
		// Visibility is applied after adding, so only the current look's layout shows.
		updateLeftVisibility();
	}

	public void setRightIcons(List<IconInfo> rightIcons) {
		int size = rightIcons.size();
		for (int i = 0; i < size; i++) {
			IconInfo iconInfo = rightIcons.get(i);
			addSmallIcon(iconInfo.getSmallIcon(), false, i);
			addBigIcon(iconInfo.getBigIcon(), false, i);
		}
		updateRightVisibility();
	}

	public void setSmall(boolean small) {
		// Does nothing when the look is unchanged.
		if (isSmall == small) return;
		isSmall = small;
		if (isSmall) {
			setBackgroundResource(R.color.theme_green);
		} else {
			setBackgroundResource(R.color.transparent);
		}
		updateLeftVisibility();

		updateRightVisibility();
		// Only right-side badges and dots are replayed; this class never shows left ones.
		updateRightCounts();
		updateRightPoints();
	}

	private void updateRightVisibility() {
		rightSmallLayout.setVisibility(isSmall ? VISIBLE : GONE);
		rightBigLayout.setVisibility(isSmall ? GONE : VISIBLE);
	}

	private void updateLeftVisibility() {
		leftSmallLayout.setVisibility(isSmall ? VISIBLE : GONE);
		leftBigLayout.setVisibility(isSmall ? GONE : VISIBLE);
	}

	/**
	 * Each tracked position must already have its icon, or findViewWithTag returns null and
	 * setVisibility throws.
	 */
	private void updateRightCounts() {
		for (Integer index : redCountPositions) {
			String smallKey = "right_small_count_" + index;
			String bigKey = "right_big_count_" + index;
			TextView smallCount = (TextView) findViewWithTag(smallKey);
			TextView bigCount = (TextView) findViewWithTag(bigKey);
			if (isSmall) {
				smallCount.setVisibility(VISIBLE);
				bigCount.setVisibility(GONE);
			} else {
				smallCount.setVisibility(GONE);
				bigCount.setVisibility(VISIBLE);
			}
		}
	}

	private void updateRightPoints() {
		for (Integer index : redPointPositions) {
			String smallKey = "right_small_point_" + index;
			String bigKey = "right_big_point_" + index;
			View smallPoint = findViewWithTag(smallKey);
			View bigPoint = findViewWithTag(bigKey);
			if (isSmall) {
				smallPoint.setVisibility(VISIBLE);
				bigPoint.setVisibility(GONE);
			} else {
				smallPoint.setVisibility(GONE);
				bigPoint.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Builds one cell for the small look: a 22sp white icon centred with 12dp side margins, plus a
	 * 9dp red dot and a count badge. Both are tagged, hidden, and pinned to the icon's top-right
	 * corner through its generated id. A click anywhere in the cell reaches the navigation
	 * listener with the side and position.
	 */
	private void addSmallIcon(String icon, boolean left, int pos) {
		RelativeLayout smallLayout = new RelativeLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		smallLayout.setLayoutParams(layoutParams);
		IconTextView smallIconTextView = new IconTextView(getContext());
		int id = IDUtil.generateViewId();
		smallIconTextView.setId(id);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = MobileUtil.dpToPx(getContext(), 12);
		layoutParams.leftMargin = MobileUtil.dpToPx(getContext(), 12);
		layoutParams.addRule(CENTER_IN_PARENT);
		smallIconTextView.setLayoutParams(layoutParams);
		smallIconTextView.setTextColor(Color.WHITE);
		// The icon string is parsed as HTML before it is shown.
		smallIconTextView.setText(Html.fromHtml(icon));
		smallIconTextView.setTextSize(22);

		ImageView redPoint = new ImageView(getContext());
		if (left) {
			String key = "left_small_point_" + pos;
			redPoint.setTag(key);
		} else {
			String key = "right_small_point_" + pos;
			redPoint.setTag(key);
		}

		layoutParams = new LayoutParams(MobileUtil.dpToPx(getContext(), 9),
				MobileUtil.dpToPx(getContext(), 9));
		layoutParams.addRule(ALIGN_TOP, id);
		layoutParams.addRule(ALIGN_RIGHT, id);
		// Negative margins push the dot 3.5dp above and 4.5dp right of the icon's corner, so it
		// overhangs the edge.
		layoutParams.topMargin = -MobileUtil.dpToPx(getContext(), 3.5f);
		layoutParams.rightMargin = -MobileUtil.dpToPx(getContext(), 4.5f);
		redPoint.setLayoutParams(layoutParams);
		redPoint.setBackgroundResource(R.drawable.unread_msg_bg);
		redPoint.setVisibility(GONE);

		FontTextView smallCountTextView = new FontTextView(getContext());
		if (left) {
			String key = "left_small_count_" + pos;
			smallCountTextView.setTag(key);
		} else {
			String key = "right_small_count_" + pos;
			smallCountTextView.setTag(key);
		}
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_TOP, id);
		layoutParams.addRule(ALIGN_RIGHT, id);
		layoutParams.topMargin = -MobileUtil.dpToPx(getContext(), 7);
		layoutParams.rightMargin = -MobileUtil.dpToPx(getContext(), 7);
		smallCountTextView.setPadding(MobileUtil.dpToPx(getContext(), 3), 0,
				MobileUtil.dpToPx(getContext(), 3), 0);
		smallCountTextView.setLayoutParams(layoutParams);
		smallCountTextView.setBackgroundResource(R.drawable.unread_msg_bg);
		smallCountTextView.setVisibility(GONE);
		smallCountTextView.setTextColor(Color.WHITE);
		smallCountTextView.setTextSize(12);
		smallCountTextView.setGravity(Gravity.CENTER);

		// In this look the whole cell is the click target; in the big look only the icon is.
		smallLayout.setOnClickListener(v -> onBigIconClick(left, pos, v));
		smallLayout.addView(smallIconTextView);
		smallLayout.addView(redPoint);
		smallLayout.addView(smallCountTextView);
		if (left) {
			leftSmallLayout.addView(smallLayout);
		} else {
			rightSmallLayout.addView(smallLayout);
		}
	}

	/**
	 * Reports the tap to the listener as left or right, with the icon's position; does nothing
	 * when no listener is set.
	 */
	private void onBigIconClick(boolean left, int pos, View v) {
		if (navigationListener == null) return;
		if (left) {
			navigationListener.onLeftClick(pos);
		} else {
			navigationListener.onRightClick(pos);
		}
	}

	/**
	 * Builds the big-look cell: a 33dp square icon on navigation_icon_bg with 6dp margins, plus a
	 * hidden dot and count badge tagged with "big" keys. Unlike the small look, the dot sits
	 * inside the icon's corner (positive 2dp and 3dp margins), while the badge still overhangs by
	 * 4.5dp.
	 */
	private void addBigIcon(String icon, boolean left, int pos) {
		RelativeLayout smallLayout = new RelativeLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		smallLayout.setLayoutParams(layoutParams);
		IconTextView bigIconTextView = new IconTextView(getContext());
		int id = IDUtil.generateViewId();
		bigIconTextView.setId(id);
		layoutParams = new LayoutParams(MobileUtil.dpToPx(getContext(), 33),
				MobileUtil.dpToPx(getContext(), 33));
		layoutParams.rightMargin = MobileUtil.dpToPx(getContext(), 6);
		layoutParams.leftMargin = MobileUtil.dpToPx(getContext(), 6);
		layoutParams.addRule(CENTER_IN_PARENT);
		bigIconTextView.setLayoutParams(layoutParams);
		bigIconTextView.setTextColor(Color.WHITE);
		bigIconTextView.setText(Html.fromHtml(icon));
		bigIconTextView.setGravity(Gravity.CENTER);
		bigIconTextView.setTextSize(20);
		bigIconTextView.setBackgroundResource(R.drawable.navigation_icon_bg);
		// Only the icon view is clickable in this look.
		bigIconTextView.setOnClickListener(v -> onSmallIconClick(left, pos, v));

		ImageView redPoint = new ImageView(getContext());
		if (left) {
			String key = "left_big_point_" + pos;
			redPoint.setTag(key);
		} else {
			String key = "right_big_point_" + pos;
			redPoint.setTag(key);
		}

		layoutParams = new LayoutParams(MobileUtil.dpToPx(getContext(), 9),
				MobileUtil.dpToPx(getContext(), 9));
		layoutParams.addRule(ALIGN_TOP, id);
		layoutParams.addRule(ALIGN_RIGHT, id);
		layoutParams.topMargin = MobileUtil.dpToPx(getContext(), 2.0f);
		layoutParams.rightMargin = MobileUtil.dpToPx(getContext(), 3.0f);
		redPoint.setLayoutParams(layoutParams);
		redPoint.setBackgroundResource(R.drawable.unread_msg_bg);
		redPoint.setVisibility(GONE);

		FontTextView bigCountTextView = new FontTextView(getContext());
		if (left) {
			String key = "left_big_count_" + pos;
			bigCountTextView.setTag(key);
		} else {
			String key = "right_big_count_" + pos;
			bigCountTextView.setTag(key);
		}
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_TOP, id);
		layoutParams.addRule(ALIGN_RIGHT, id);
		layoutParams.topMargin = -MobileUtil.dpToPx(getContext(), 4.5f);
		layoutParams.rightMargin = -MobileUtil.dpToPx(getContext(), 4.5f);
		bigCountTextView.setPadding(MobileUtil.dpToPx(getContext(), 3), 0,
				MobileUtil.dpToPx(getContext(), 3), 0);
		bigCountTextView.setLayoutParams(layoutParams);
		bigCountTextView.setBackgroundResource(R.drawable.unread_msg_bg);
		bigCountTextView.setVisibility(GONE);
		bigCountTextView.setTextColor(Color.WHITE);
		bigCountTextView.setTextSize(12);
		bigCountTextView.setGravity(Gravity.CENTER);
		smallLayout.addView(bigIconTextView);
		smallLayout.addView(redPoint);
		smallLayout.addView(bigCountTextView);
		if (left) {
			leftBigLayout.addView(smallLayout);
		} else {
			rightBigLayout.addView(smallLayout);
		}
	}

	/**
	 * Forwards the tap exactly as onBigIconClick does.
	 */
	private void onSmallIconClick(boolean left, int pos, View v) {
		if (navigationListener == null) return;
		if (left) {
			navigationListener.onLeftClick(pos);
		} else {
			navigationListener.onRightClick(pos);
		}
	}

	/**
	 * May be null; taps are then ignored.
	 */
	public void setOnNavigationListener(OnNavigationListener navigationListener) {
		this.navigationListener = navigationListener;
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * Sets the count badge of the right icon at pos in both looks and shows the one for the
	 * current look. Counts 1 to 9 use unread_msg_bg; 10 and up use unread_msg_99_bg, and counts
	 * above 99 are capped, e.g. 150 shows "99+". A count of 0 or less hides both badges and stops
	 * tracking pos. The icon at pos must already exist.
	 */
	public void setRedCount(int count, int pos) {
		String smallKey, bigKey;
		smallKey = "right_small_count_" + pos;
		bigKey = "right_big_count_" + pos;
		TextView rightTab = (TextView) findViewWithTag(smallKey);
		TextView bigTab = (TextView) findViewWithTag(bigKey);
		if (count > 0) {
			if (!redCountPositions.contains(pos)) redCountPositions.add(pos);
			rightTab.setText("");
			bigTab.setText("");
			String text = String.valueOf(count);
			if (count < 10) {
				rightTab.setBackgroundResource(R.drawable.unread_msg_bg);
				bigTab.setBackgroundResource(R.drawable.unread_msg_bg);
			} else {
				rightTab.setBackgroundResource(R.drawable.unread_msg_99_bg);
				bigTab.setBackgroundResource(R.drawable.unread_msg_99_bg);
				if (count > 99) {
					text = "99+";
				}
			}
			rightTab.setText(text);
			bigTab.setText(text);
			if (isSmall) {
				rightTab.setVisibility(VISIBLE);
				bigTab.setVisibility(GONE);
			} else {
				rightTab.setVisibility(GONE);
				bigTab.setVisibility(VISIBLE);
			}
		} else {
			// The cast makes remove match the value pos instead of treating it as a list index.
			redCountPositions.remove((Integer) pos);
			rightTab.setVisibility(GONE);
			bigTab.setVisibility(GONE);
		}
	}

	/**
	 * Shows or hides the red dot of the right icon at pos in the current look. It tracks pos like
	 * setRedCount does, so setSmall can move the dot to the other look.
	 */
	public void setRedPoint(boolean visible, int pos) {
		String smallKey, bigKey;
		smallKey = "right_small_point_" + pos;
		bigKey = "right_big_point_" + pos;

		View smallView = findViewWithTag(smallKey);
		View bigView = findViewWithTag(bigKey);
		if (visible) {
			if (!redPointPositions.contains(pos)) redPointPositions.add(pos);
			if (isSmall) {
				smallView.setVisibility(VISIBLE);
				bigView.setVisibility(GONE);
			} else {
				smallView.setVisibility(GONE);
				bigView.setVisibility(VISIBLE);
			}
		} else {
			redPointPositions.remove((Integer) pos);
			smallView.setVisibility(GONE);
			bigView.setVisibility(GONE);
		}
	}

	/**
	 * Pairs the glyph strings for an icon's two looks. They are read only when setLeftIcons or
	 * setRightIcons builds cells, so later setter calls don't change icons already shown.
	 */
	public static class IconInfo {
		String bigIcon;
		String smallIcon;

		public IconInfo(String bigIcon, String smallIcon) {
			this.bigIcon = bigIcon;
			this.smallIcon = smallIcon;
		}

		public String getBigIcon() {
			return bigIcon;
		}

		public void setBigIcon(String bigIcon) {
			this.bigIcon = bigIcon;
		}

		public String getSmallIcon() {
			return smallIcon;
		}

		public void setSmallIcon(String smallIcon) {
			this.smallIcon = smallIcon;
		}
	}

	/**
	 * Receives taps by side, with the icon's index in the list given to setLeftIcons or
	 * setRightIcons.
	 */
	public interface OnNavigationListener {
		void onLeftClick(int pos);

		void onRightClick(int pos);
	}
}
