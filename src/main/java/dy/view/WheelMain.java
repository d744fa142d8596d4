/*
 * Lets a user pick a year, month and day on three wheel widgets found inside a caller-supplied
 * container, with years limited to 1960–2010. initDateTimePicker must run before the other
 * methods: it looks up the wheels, installs adapters, applies the starting indexes and attaches
 * one shared change listener. That listener rebuilds the day wheel for the chosen year and month
 * and then notifies the UpdateDateEvent callback. getTime and getAge read the wheels back as a
 * dashed date string and a year difference.
 */
package dy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 年月日时间控件
 */
public class WheelMain {

	/**
	 * The wheels stay null until initDateTimePicker finds them. Their item indexes are zero-based:
	 * year index 0 is minYear, month index 0 is January and day index 0 is the 1st.
	 */
	private  WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Starting positions passed to initDateTimePicker; they are read only while that method sets
	 * up the wheels.
	 */
	private  int yearIndex;
	private int monthIndex;
	private int dayIndex;
	private Context context;
	
	/**
	 * Year range of the year wheel, 51 items. Every calendar year is derived as minYear plus the
	 * year wheel's index, e.g. index 25 gives 1985.
	 */
	private static int minYear=1960;
	private static int maxYear=2010;
    private UpdateDateEvent updateListener;//UI事件接口
    private View rootView; //父容器(只要包含了时间控件就行)，在父容器内查找时间控件


	
    /**
     * Only stores the references; no view is looked up until initDateTimePicker runs.
     */
    public WheelMain(View rootView, UpdateDateEvent updateListener, Context context) {
           this.updateListener = updateListener;
           this.rootView = rootView;
           this.context = context;
    }

	
	
	/**
	 * 初始化时间控件
	 * @param yearIndex
	 * @param monthIndex
	 * @param dayIndex
	 */
	public void initDateTimePicker(int yearIndex,int monthIndex,int dayIndex){
		this.yearIndex = yearIndex;
		this.monthIndex = monthIndex;
		this.dayIndex = dayIndex;
		// The root view must contain views with these ids; a null lookup would make the adapter
		// calls below throw a NullPointerException.
		yearWheel = (WheelView) rootView.findViewById(R.id.wvYear);
		monthWheel=(WheelView) rootView.findViewById(R.id.wvMouth);
		dayWheel = (WheelView) rootView.findViewById(R.id.wvDay);
		Calendar c = Calendar.getInstance();
		        // The same listener is attached to all three wheels, so turning any wheel,
		        // including the day wheel itself, rebuilds the day list before the callback fires.
		        OnWheelChangedListener listener = new OnWheelChangedListener() {
		            public void onChanged(WheelView wheel, int oldValue, int newValue) {
		                   updateDays(yearWheel, monthWheel, dayWheel);
		                   updateListener.eventType();
		            }
		        };
		        // 月
		        final int curMonth_ = c.get(Calendar.MONTH);
		        String[] month= { "01", "02", "03", "04", "05", "06", "07", "08", "09",
	"10", "11", "12" };
		        monthWheel.setViewAdapter(new MonthAdapter2(context, month, curMonth_));
		        monthWheel.setCurrentItem(this.monthIndex);
		        monthWheel.addChangingListener(listener);
		// 年
		        int curYear = c.get(Calendar.YEAR);
		        yearWheel.setViewAdapter(new NumericAdapter(context, minYear, maxYear, 0));
		        yearWheel.setCurrentItem(this.yearIndex);
		        yearWheel.addChangingListener(listener);
		       
		        // The day wheel is built only after the year and month wheels have their
		        // positions, because updateDays reads both to size the day list; dayIndex is
		        // applied afterwards and is not checked against the month length here.
		        updateDays(yearWheel, monthWheel, dayWheel);
		        dayWheel.setCurrentItem(this.dayIndex);
		        dayWheel.addChangingListener(listener);

	}
	
	// 设置天的适配器，调整天的界面
    void updateDays(WheelView year, WheelView month, WheelView day) {
            // Today's day of month is passed to the adapter as the zero-based index today - 1.
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            // 先置为1号，避免切换到天数较少的月份时日期溢出到下个月
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, minYear+year.getCurrentItem());
            calendar.set(Calendar.MONTH, month.getCurrentItem());

            // The month index matches Calendar.MONTH, which is also zero-based; e.g. year index 40
            // (2000) with month index 1 gives 29 days, and 1999 gives 28.
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            day.setViewAdapter(new NumericAdapter(context, 1, maxDays, today - 1, "%02d"));
            // Clamps the selected day to the new month: with day 31 (index 30) selected and a
            // switch to a 30-day month, min(30, 31) = 30, so the wheel animates to index 29.
            int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
            day.setCurrentItem(curDay - 1, true);
    }
		
    /**
     * Pads the month and day below 10 with a zero, e.g. indexes 30, 2 and 4 give "1990-03-05"; the
     * wheels must already be set up.
     */
    public String getTime() {
		String month_text = null;
		String day_text = null;
		if ((monthWheel.getCurrentItem() + 1) < 10) {
			month_text = "0" + (monthWheel.getCurrentItem() + 1);
		} else {
			month_text = (monthWheel.getCurrentItem() + 1)+ "";
		}
		if ((dayWheel.getCurrentItem() + 1) < 10) {
			day_text = "0" + (dayWheel.getCurrentItem() + 1);
		} else {
			day_text = (dayWheel.getCurrentItem() + 1) + "";
		}
		return new StringBuffer().append(yearWheel.getCurrentItem()+minYear).append("-" +month_text)
				.append("-" + day_text).toString();
	} 
    /**
     * Subtracts whole years only and ignores month and day; before initDateTimePicker it returns
     * an empty string.
     */
    public String getAge() {
    	Calendar c = Calendar.getInstance();
		int nowYears = c.get(Calendar.YEAR);
		if(yearWheel==null){
			return "";
		}
		int s=nowYears-(yearWheel.getCurrentItem()+minYear);
		return new StringBuffer().append(s+"").toString();
	} 
		
		// Numeric Wheel adapter
		class NumericAdapter extends NumericWheelAdapter {
		        // Index of current item
		        int currentItem;
		        // Index of item to be highlighted
		        int currentValue;
		       
		        /**
		         * Constructor
		         */
		        public NumericAdapter(Context context, int minValue, int maxValue, int current) {
		            // Both constructors record current as currentValue and use text size 16; the
		            // second also passes a format string, which updateDays sets to "%02d" so days
		            // show as 01 to 31.
		            super(context, minValue, maxValue);
		            this.currentValue = current;
		            setTextSize(16);
		        }
		       
		        public NumericAdapter(Context context, int minValue, int maxValue, int current,
		                String format) {
		            super(context, minValue, maxValue, format);
		            this.currentValue = current;
		            setTextSize(16);
		        }
		       
		        @Override
		        public void configureTextView(TextView view) {
		            super.configureTextView(view);
		            view.setTypeface(Typeface.SANS_SERIF);
		        }      
		        public View getItem(int index, View cachedView, ViewGroup parent) {
		            // Holds the index of the item view built most recently, not the item the wheel
		            // has selected.
		            currentItem = index;
		            return super.getItem(index, cachedView, parent);
		        }
		}
    /**
	 * 月份适配器
	 */
	class MonthAdapter2 extends
			ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public MonthAdapter2(Context context,
				String month[], int current) {
			// Index i shows label i + 1, so the positions line up with Calendar.MONTH.
			super(context, month);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		public void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

/**
* 时间控件数据变化的回调
*/
public static  interface UpdateDateEvent{

	/**
	 * 时间选择器 事件类型
	 */
	public  void eventType();
}

}
