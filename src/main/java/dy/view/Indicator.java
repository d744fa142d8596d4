/*
 * Draws a coloured bar, indicatorHeight pixels tall and one child wide, in extra space added below
 * a horizontal row of children, and moves it as scroll reports a page position and offset. The
 * constructor reads the colour from XML and onFinishInflate counts the children. onMeasure then
 * makes the view taller and splits the width per child, and onDraw paints the bar at the left
 * offset that scroll last computed.
 */
package dy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenroro.xiaomei.xm.R;

public class Indicator extends LinearLayout
{
	private Paint paint;
	private int color;
	private int indicatorHeight = 5; 
	private int left;
	private int measuredHeight;
	private int itemWidth;
	private int tabCount;

	public Indicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setBackgroundColor(0x00000000);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.Indicator, 0, 0);
		// The bar's colour; without the attribute it stays 0 and the bar is drawn fully transparent.
		color = typedArray.getColor(R.styleable.Indicator_color, color);
		typedArray.recycle();

		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		tabCount = getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredHeight = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();
		int measuredHeight2 = measuredHeight + indicatorHeight;
		// Needs at least one child from inflation, because tabCount is set only in onFinishInflate
		// and integer division by 0 throws.
		itemWidth = measuredWidth / tabCount;
		setMeasuredDimension(measuredWidth, measuredHeight2);
	}

	public void scroll(int position, float offset)
	{
		// Each step is a quarter of the screen width, not itemWidth: on a 1080px screen, position
		// 1 with offset 0.5 puts the bar at 270 * 1.5 = 405.
		left = (int) (getScreenWidth() / 4 * (position + offset));
		
		int scrollCounts = getScreenWidth() / 4;
		// The row scrolls only once the position is at least 2 with a positive offset and there
		// are more than four children. For example, position 3 with offset 0.5 on 1080px scrolls
		// to 135 + 270 = 405.
		if (offset > 0.0f && position >= 2 && getChildCount() > 4)
		{
			int scrollTo = (int) (scrollCounts * offset) + scrollCounts
					* (position - 2);
			scrollTo(scrollTo, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The bar fills the band below the children's own height, which onMeasure added on top of
		// the measured height.
		Rect rect = new Rect(left, measuredHeight, left + itemWidth,
				measuredHeight + indicatorHeight);
		canvas.drawRect(rect, paint);
		super.onDraw(canvas);
	}

	public int getScreenWidth()
	{
		WindowManager manager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics mMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(mMetrics);
		return mMetrics.widthPixels;
	}

}
