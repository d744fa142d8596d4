/*
 * Draws an animated radar: a filled disc with three concentric rings, a scan image that rotates 3
 * degrees per frame while searching, and dots for found items. Sizes come from the first measure
 * pass with a non-zero result and are kept after that. setSearching starts or stops the
 * self-invalidating animation loop. Each addPoint call raises a counter, and onDraw adds at most
 * one random dot per frame until the stored dots match the counter, drawing the newest one
 * highlighted.
 */
package dy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenroro.xiaomei.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint("DrawAllocation")
public class RadarView extends View {
	private Context context;
	private Paint paint;
	private boolean searching = false;
	private int width;
	private int height;
	/**
	 * These layout values are derived in onMeasure and read in onDraw.
	 */
	int imageInset;
	int centerX;
	int centerY;
	int radius;
	int ringStep;

	private int angle = 0;
	private Bitmap scanBitmap;
	private Bitmap defaultPointBitmap;
	private Bitmap lightPointBitmap;
	/**
	 * Requested dot count. The points list catches up to it one entry per draw.
	 */
	private int pointCount = 0;
	/**
	 * Dot positions stored as "x/y" strings and parsed again on every draw.
	 */
	private List<String> points = new ArrayList<String>();
	private Random random = new Random();
	public RadarView(Context context) {
		super(context);
		init(context);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();

		this.context = context;
		defaultPointBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.radar_default_point_ico));
		lightPointBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.radar_light_point_ico));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Only runs while a dimension is still 0, so later measure passes keep the first sizes.
		if(width == 0 || height == 0) {
			int minw = getSuggestedMinimumWidth();
			int minh = getSuggestedMinimumHeight();
			width = measureDimension(widthMeasureSpec, minw);
			height = measureDimension(heightMeasureSpec, minh);

			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.radar_scan_img);
			scanBitmap = Bitmap
					.createScaledBitmap(temp, width - imageInset, width - imageInset, false);

			centerX = width / 2;
			centerY = height / 2;
			imageInset = width / 10;
			radius = width / 2;
			// Width 400 gives imageInset 40 and ringStep (360/4)/2 = 45: a disc of radius 180 and
			// rings at 135, 90 and 45.
			ringStep = ((width - imageInset)/4)/2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true); 
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFB8DCFC);
		paint.setColor(0x0F3278B4); 
		// The outer disc is filled. The style then switches to stroke for the inner rings.
		canvas.drawCircle(centerX, centerY, ringStep*4, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF31C9F2);  
		canvas.drawCircle(centerX, centerY, ringStep*3, paint);
		canvas.drawCircle(centerX, centerY, ringStep*2, paint);
		canvas.drawCircle(centerX, centerY, ringStep*1, paint);
		double da45 = (Math.toRadians(45));
		float x45 = (float) (centerX + ringStep * Math.cos(da45));
		float y45 = (float) (centerY + ringStep * Math.sin(da45));
		double da225 = (Math.toRadians(225));
		float x225 = (float) (centerX + ringStep * Math.cos(da225));
		float y225 = (float) (centerY + ringStep * Math.sin(da225));
		double da135 = (Math.toRadians(135));
		float x135 = (float) (centerX + ringStep * Math.cos(da135));
		float y135 = (float) (centerY + ringStep * Math.sin(da135));
		double da315 = (Math.toRadians(315));
		float x315 = (float) (centerX + ringStep * Math.cos(da315));
		float y315 = (float) (centerY + ringStep * Math.sin(da315));
		
		// save/restore confine the rotation to the scan image, so dots are drawn unrotated.
		canvas.save();
		
		if(searching) {
			canvas.rotate(angle, centerX, centerY);
			canvas.drawBitmap(scanBitmap, centerX - scanBitmap.getWidth() / 2,
					centerY - scanBitmap.getHeight() / 2, null);
			// Grows 3 degrees per frame while searching and is never reset.
			angle += 3;
		}else {
			canvas.drawBitmap(scanBitmap, centerX - scanBitmap.getWidth() / 2,
					centerY - scanBitmap.getHeight() / 2, null);
		}
		canvas.restore();

		if(pointCount > 0)  {
			if(pointCount > points.size()){
				// Top-left corner falls in [ringStep, 7*ringStep). With ringStep 45 that is 45 to
				// 314.
				int orgX = ringStep + random.nextInt(ringStep*6);
				int orgY = ringStep + random.nextInt(ringStep*6);
				points.add(orgX + "/" + orgY);
			}
			for (int i = 0;i<points.size();i++){
				String xy = points.get(i);
				String [] radarXY = xy.split("/");
				// the newest point is drawn highlighted
				if(i < points.size()-1)
					canvas.drawBitmap(defaultPointBitmap, Integer.parseInt(radarXY[0]), Integer.parseInt(radarXY[1]), null);
				else
					canvas.drawBitmap(lightPointBitmap, Integer.parseInt(radarXY[0]), Integer.parseInt(radarXY[1]), null);
			}
		}

		// Requesting another frame at the end of each draw keeps the scan spinning until searching
		// is turned off.
		if(searching) {
			invalidate();
		}
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
        invalidate();

	}

	/**
	 * Several calls before a draw are filled in one dot per later frame.
	 */
	public void addPoint() {
		pointCount++;
		invalidate();
	}

	/**
	 * UNSPECIFIED gives the default, AT_MOST the smaller of spec and default (for example 300 and
	 * 120 give 120), and EXACTLY the spec size.
	 */
	private int measureDimension(int measureSpec, int defaultSize) {
		int result = defaultSize;

		int specSize = MeasureSpec.getSize(measureSpec);
		switch(MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			result = defaultSize;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(specSize, defaultSize);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

}
