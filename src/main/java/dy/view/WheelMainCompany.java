/*
 * Same year–month–day wheel picker, but with a year range of 2016–2099 and adapter classes that
 * have their own names. initDateTimePicker must run first: it finds the wheels in the given root
 * view, sets their adapters and starting indexes, and attaches one listener. That listener
 * recomputes the day list and then calls the UpdateDateEvent callback. getTime formats the
 * selection as a dashed date, and getAge gives the current year minus the selected year.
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
public class WheelMainCompany {

	/**
	 * Null until initDateTimePicker runs; all three wheels use zero-based indexes, with year index
	 * 0 meaning minYear.
	 */
	private  WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Starting positions passed to initDateTimePicker and applied only there.
	 */
	private  int yearIndex;
	private int monthIndex;
	private int dayIndex;
	private Context context;
	
	/**
	 * The year wheel spans 2016 to 2099, 84 items; the calendar year is minYear plus the index,
	 * e.g. index 10 gives 2026.
	 */
	private static int minYear=2016;
	private static int maxYear=2099;
    private UpdateDateEvent updateListener;//UI事件接口
    private View rootView; //父容器(只要包含了时间控件就行)，在父容器内查找时间控件


	
    /**
     * Only stores the references; views are looked up later in initDateTimePicker.
     */
    public WheelMainCompany(View rootView, UpdateDateEvent updateListener, Context context) {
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
		// The root view has to contain views with these ids; a missing one leaves a null, and the
		// setter calls below throw a NullPointerException.
		yearWheel = (WheelView) rootView.findViewById(R.id.wvYear);
		monthWheel=(WheelView) rootView.findViewById(R.id.wvMouth);
		dayWheel = (WheelView) rootView.findViewById(R.id.wvDay);
		Calendar c = Calendar.getInstance();
		        // Shared by all three wheels, so any turn, including a turn of the day wheel,
		        // first resizes the day list and then notifies the callback.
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
		        monthWheel.setViewAdapter(new CompanyMonthAdapter(context, month, curMonth_));
		        monthWheel.setCurrentItem(this.monthIndex);
		        monthWheel.addChangingListener(listener);
		// 年
		        int curYear = c.get(Calendar.YEAR);
		        // The year wheel starts at yearIndex, for example 0 for 2016; the 0 passed here is
		        // only stored as the adapter's currentValue.
		        yearWheel.setViewAdapter(new CompanyNumericAdapter(context, minYear, maxYear, 0));
		        yearWheel.setCurrentItem(this.yearIndex);
		        yearWheel.addChangingListener(listener);
		       
		        // Runs after the month and year positions are set, because the day count depends
		        // on both; dayIndex is applied afterwards without being compared with the month
		        // length.
		        updateDays(yearWheel, monthWheel, dayWheel);
		        dayWheel.setCurrentItem(this.dayIndex);
		        dayWheel.addChangingListener(listener);

	}
	
	// 设置天的适配器，调整天的界面
    void updateDays(WheelView year, WheelView month, WheelView day) {
            Calendar calendar = Calendar.getInstance();
            // Today's day of month becomes the adapter's highlighted index, today - 1.
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            // 先置为1号，避免切换到天数较少的月份时日期溢出到下个月
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, minYear+year.getCurrentItem());
            calendar.set(Calendar.MONTH, month.getCurrentItem());

            // For example, year index 12 (2028) with month index 1 yields 29 days, and 2027 yields
            // 28.
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            day.setViewAdapter(new CompanyNumericAdapter(context, 1, maxDays, today - 1, "%02d"));
            // Keeps the day inside the month: index 30 (the 31st) moved to a 30-day month gives
            // min(30, 31) = 30, so the wheel scrolls to index 29.
            int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
            day.setCurrentItem(curDay - 1, true);
    }
		
    /**
     * Month and day get a leading zero below 10, e.g. indexes 4, 0 and 8 give "2020-01-09"; the
     * wheels must be set up first.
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
     * Returns "" before the wheels exist; for a selected year after the current one, the
     * difference is negative.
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
		class CompanyNumericAdapter extends NumericWheelAdapter {
		        // Index of current item
		        int currentItem;
		        // Index of item to be highlighted
		        int currentValue;
		       
		        /**
		         * Constructor
		         */
		        public CompanyNumericAdapter(Context context, int minValue, int maxValue, int current) {
		            // Each constructor stores current in currentValue and uses text size 16; the
		            // format version is used with "%02d" for the day list.
		            super(context, minValue, maxValue);
		            this.currentValue = current;
		            setTextSize(16);
		        }
		       
		        public CompanyNumericAdapter(Context context, int minValue, int maxValue, int current,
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
		            // Records the index of the last item view built, which may differ from the
		            // wheel's selection.
		            currentItem = index;
		            return super.getItem(index, cachedView, parent);
		        }
		}
    /**
	 * 月份适配器
	 */
	class CompanyMonthAdapter extends
			ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public CompanyMonthAdapter(Context context,
				String month[], int current) {
			// Label at index i is month i + 1, matching Calendar.MONTH numbering.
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
