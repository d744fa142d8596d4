/*
 * Reuses a single CardItemView for every candidate. showCurrent resets its drag state and fills it
 * from dataList at currentIndex, or hides it once the index has passed the end. Taps on the two
 * buttons and completed horizontal drags both go through vanish, which advances currentIndex,
 * reports the old index and then shows the next card. Touches are intercepted only after a
 * horizontal move exceeds the system touch slop, so plain taps still reach the card and its
 * buttons.
 */
package dy.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import dy.bean.CardListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滑动的求职者卡片：一次显示一张（CardItemView）。向左滑出或点"不考虑"为0，向右滑出或点"考虑"为1，
 * 滑出后显示下一张。数据可追加：fillData传入的列表变长时从当前这张接着显示
 */
public class CardSlidePanel extends RelativeLayout {

	/** 向左滑出（不考虑） */
	public static final int VANISH_TYPE_LEFT = 0;
	/** 向右滑出（考虑） */
	public static final int VANISH_TYPE_RIGHT = 1;

	private final CardItemView cardView;
	private final int touchSlop;
	private List<CardListItem> dataList = new ArrayList<CardListItem>();
	/**
	 * Index of the card on screen; it equals dataList.size() once every card has been swiped away,
	 * and the card is then hidden.
	 */
	private int currentIndex;
	private CardSwitchListener cardSwitchListener;

	/**
	 * X position where the gesture started. It is recorded in onInterceptTouchEvent and read by
	 * onTouchEvent to get the drag distance.
	 */
	private float downX;
	private boolean dragging;

	public CardSlidePanel(Context context) {
		this(context, null);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		cardView = new CardItemView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(cardView, params);
		cardView.setVisibility(View.INVISIBLE);
		cardView.rl_no_consider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vanish(VANISH_TYPE_LEFT);
			}
		});
		cardView.rl_consider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vanish(VANISH_TYPE_RIGHT);
			}
		});
		cardView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardSwitchListener != null && currentIndex < dataList.size()) {
					cardSwitchListener.onItemClick(cardView, currentIndex);
				}
			}
		});
	}

	public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
		this.cardSwitchListener = cardSwitchListener;
	}

	/**
	 * 设置（或追加后的全部）卡片数据
	 */
	public void fillData(List<CardListItem> list) {
		dataList = list != null ? list : new ArrayList<CardListItem>();
		// An index equal to the size is kept, so after all 10 cards are gone a 20-item list
		// resumes at card 10; only a list shorter than the index restarts from 0.
		if (currentIndex > dataList.size()) {
			currentIndex = 0;
		}
		showCurrent();
	}

	private void showCurrent() {
		// Clears the drag offset, tilt and indicator alpha left over from the previous card,
		// because the same view is reused.
		cardView.setTranslationX(0);
		cardView.setRotation(0);
		cardView.item_swipe_left_indicator.setAlpha(0);
		cardView.item_swipe_right_indicator.setAlpha(0);
		if (currentIndex < dataList.size()) {
			cardView.fillData(dataList.get(currentIndex));
			cardView.setVisibility(View.VISIBLE);
			if (cardSwitchListener != null) {
				cardSwitchListener.onShow(currentIndex);
			}
		} else {
			cardView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 当前这张滑出，回调后显示下一张
	 */
	private void vanish(int type) {
		// Calls made after the last card are ignored, so an extra tap cannot push the index past
		// the end.
		if (currentIndex >= dataList.size()) {
			return;
		}
		// The index is advanced before the callback, so onCardVanish receives the old index and
		// showCurrent then fires onShow for the next one.
		int index = currentIndex;
		currentIndex++;
		if (cardSwitchListener != null) {
			cardSwitchListener.onCardVanish(index, type);
		}
		showCurrent();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only horizontal distance counts. Once it passes touchSlop, the panel takes over
				// the rest of the gesture; a shorter touch stays with the card's click listeners.
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no card showing, touches are not consumed and pass on.
		if (cardView.getVisibility() != View.VISIBLE) {
			return false;
		}
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				// 卡片跟手移动并略微旋转，滑向的一侧显示提示
				cardView.setTranslationX(dx);
				// The tilt is 15 degrees per full panel width. On a 900 px panel, a 300 px drag
				// gives 5 degrees and full indicator alpha (300 / 300). The max(1, ...) avoids
				// dividing by zero before layout.
				cardView.setRotation(dx / Math.max(1, getWidth()) * 15);
				float alpha = Math.min(1f, Math.abs(dx) / Math.max(1, getWidth() / 3f));
				cardView.item_swipe_left_indicator.setAlpha(dx < 0 ? alpha : 0);
				cardView.item_swipe_right_indicator.setAlpha(dx > 0 ? alpha : 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// 滑过宽度的三分之一时滑出，否则回到原位
				if (Math.abs(dx) > getWidth() / 3f) {
					vanish(dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
				} else {
					showCurrentPosition();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void showCurrentPosition() {
		// The card slides back over 200 ms, while the indicators are cleared at once.
		cardView.animate().translationX(0).rotation(0).setDuration(200).start();
		cardView.item_swipe_left_indicator.setAlpha(0);
		cardView.item_swipe_right_indicator.setAlpha(0);
	}

	/**
	 * 卡片切换的回调
	 */
	public interface CardSwitchListener {
		/**
		 * 显示第index张
		 */
		void onShow(int index);

		/**
		 * 第index张滑出
		 *
		 * @param type 0向左（不考虑），1向右（考虑）
		 */
		void onCardVanish(int index, int type);

		/**
		 * 点击卡片
		 */
		void onItemClick(View cardView, int index);
	}
}
