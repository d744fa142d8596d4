/*
 * Shows a month calendar of sign-ins with a weekday header, previous and next month buttons and a
 * back button. init draws the current month with plainCellAdapter, which colours each day only by
 * its place relative to currentDate. The paging handlers move currentDate by one month and redraw
 * with that same adapter. When dataHandler gets a successful SignInResp, it parses the dated
 * entries, keeps those in currentDate's month, gives them connection types and switches the grid
 * to cellAdapter, which also highlights signed days.
 */
package dy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.MDate;
import dy.bean.SignInDate;
import dy.bean.SignInResp;
import dy.calendar.MonthAdapter;
import dy.calendar.MonthTitleAdapter;
import dy.calendar.MonthTitleView;
import dy.calendar.MonthView;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SigninActivity extends BaseActivity {

    private MonthView monthView;
    private MonthTitleView monthTitleView;
    private ImageView prevButton, nextButton;
    private ImageView backButton;
    private TextView titleView;
    private Calendar calendar = Calendar.getInstance();

    /**
     * allDates collects every parsed sign-in entry, while signedDates holds only those in the
     * shown month and is the list cellAdapter reads when binding cells.
     */
    private ArrayList<MDate> allDates = new ArrayList<>();
    private ArrayList<MDate> signedDates = new ArrayList<>();

    /**
     * Reset to the current time in init and then moved one month at a time by the paging buttons;
     * both adapters compare each cell against it.
     */
    private Date currentDate = new Date();

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_signin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildParams();
    }

    //新建参数集合
    private void buildParams() {
        // Builds user_id, year and month from currentDate; the month goes through getMonthNumber
        // and is 1-based, so March becomes "3".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        calendar.setTime(currentDate);
        params.put("user_id", SharedPreferenceUtil.getInfoString(this, "userId"));
        params.put("year", "" + calendar.get(Calendar.YEAR));
        params.put("month", "" + getMonthNumber(calendar));
    }

    //查询任务列表结果
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is assumed to be a SignInResp and only success == 1 changes anything;
            // signedDates must be assigned before refreshCalendar, because cellAdapter reads that
            // field rather than the argument.
            SignInResp resp = (SignInResp) msg.obj;
            if (resp.success == 1) {
                signedDates = filterDatesOfMonth((ArrayList) resp.list.list);
                assignTypes(signedDates);
                refreshCalendar(signedDates);
            }
        }
    };

    //根据前后一天是否签到，为每天指定连接格式：前/后有连接，前或后有空格的连接，均无连接
    private void assignTypes(ArrayList<MDate> signedDates) {
        // Only dates with connect == 1 get a type; others keep whatever type they had. The checks
        // run in order: middle set with neither head nor bottom gives 3, head without bottom gives
        // 2, bottom without head gives 4, and all else gives 1, so head 1 with bottom 1 gives 1,
        // as does connect 1 with all three flags at 0.
        for (MDate mDate : signedDates) {
            if (mDate.connect == 1) {
                if (mDate.middle == 1 && mDate.head == 0 && mDate.bottom == 0) {
                    mDate.type = 3;
                } else if (mDate.head == 1 && mDate.bottom == 0) {
                    mDate.type = 2;
                } else if (mDate.head == 0 && mDate.bottom == 1) {
                    mDate.type = 4;
                } else {
                    mDate.type = 1;
                }
            }
        }
    }

    //刷新日历
    private void refreshCalendar(ArrayList<MDate> filteredDates) {
        // The old cells are removed before cellAdapter is installed so the grid is rebuilt with
        // it; the adapter reads the signedDates field, and the argument is not consulted.
        monthView.removeAllViews();
        monthView.setAdapter(cellAdapter);
        monthView.refresh();
    }

    //过滤当前月份签到日
    private ArrayList<MDate> filterDatesOfMonth(ArrayList<SignInDate> list) {
        // Every parsed entry is appended to allDates, which is not cleared here, so each call adds
        // to what earlier calls stored and the filter below scans all of it.
        for (SignInDate signInDate : list) {
            MDate mDate = parseDate(signInDate.date);
            allDates.add(mDate);
        }
        ArrayList<MDate> filteredDates = new ArrayList<>();
        // Date.getMonth is 0-based, hence the +1. The match is plain text against the unpadded
        // number and ignores the year, so for March only a month part of exactly "3" is kept, from
        // any year.
        int monthNumber = currentDate.getMonth() + 1;
        for (MDate signedDate : allDates) {
            if (TextUtils.equals(signedDate.month, "" + monthNumber)) {
                Log.e("aab", "year - month - day = " + signedDate.year + "-" + signedDate.month + "-" + signedDate.day);
                filteredDates.add(signedDate);
            }
        }
        return filteredDates;
    }



    //将"年-月-日"格式的签到日期拆分为年、月、日
    private MDate parseDate(String dateStr) {
        MDate mDate = new MDate();
        // Needs at least two hyphens: the year is the text before the first, the month lies
        // between the first and second, and the day is the rest, so "12-3-07" gives "12", "3" and
        // "07". With fewer hyphens an index is -1 and substring throws
        // StringIndexOutOfBoundsException.
        int firstIndex = dateStr.indexOf("-");
        int secondIndex = dateStr.indexOf("-", firstIndex + 1);
        mDate.year = dateStr.substring(0, firstIndex);
        mDate.month = dateStr.substring(firstIndex + 1, secondIndex);
        mDate.day = dateStr.substring(secondIndex + 1);
        return mDate;
    }

    private MonthAdapter cellAdapter = new MonthAdapter() {
        @Override
        public View createCellView(ViewGroup parent, int position) {
            TextView v = new TextView(SigninActivity.this);
            v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            v.setGravity(Gravity.CENTER);
            return v;
        }

        @Override
        public void bindCellView(ViewGroup parent, View view, int position, Calendar calendar) {
            TextView tv = (TextView) view;
            // The calendar parameter is the cell's own date and shadows the activity's field; c is
            // built from currentDate as the reference day of the shown month.
            tv.setText("" + calendar.get(Calendar.DATE));
            Calendar c = Calendar.getInstance(Locale.getDefault());
            c.setTime(currentDate);
            int day = calendar.get(Calendar.DATE);
            // Signed days match on the two-digit day string alone, so the cell for day 7 is
            // highlighted when an entry's day is "07"; the month was already filtered in
            // filterDatesOfMonth.
            String dayStr = formatTwoDigits(day);
            for (int i = 0; i < signedDates.size(); i++) {
                if (TextUtils.equals(signedDates.get(i).day, dayStr)) {
                    tv.setBackgroundColor(getResources().getColor(R.color.month_view_bg));
                    Log.e("aab", "day = " + signedDates.get(i).day);
                    break;
                }
            }


            // Compares day-of-month only: earlier days get one text colour, later days another,
            // and the reference day gets the top_bg background and white text, which replaces any
            // signed-day background set above.
            if (calendar.get(Calendar.DATE) < c.get(Calendar.DATE)) {
                tv.setTextColor(getResources().getColor(R.color.circle_text_color));
            } else if (calendar.get(Calendar.DATE) > c.get(Calendar.DATE)) {
                tv.setTextColor(getResources().getColor(R.color.input_value_font_color));
            } else {
                tv.setBackgroundColor(getResources().getColor(R.color.top_bg));
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            // Cells belonging to neighbouring months are made INVISIBLE, so they keep their space
            // in the grid but show nothing.
            if (calendar.get(Calendar.MONTH) != c.get(Calendar.MONTH)) {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    };


    //日期显示适配样式
    private MonthAdapter plainCellAdapter = new MonthAdapter() {
        @Override
        public View createCellView(ViewGroup parent, int position) {
            TextView v = new TextView(SigninActivity.this);
            v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            v.setGravity(Gravity.CENTER);
            return v;
        }

        @Override
        public void bindCellView(ViewGroup parent, View view, int position, Calendar calendar) {
            // Same binding as cellAdapter without the signed-day highlight; init and both paging
            // buttons install this one.
            TextView tv = (TextView) view;
            tv.setText("" + calendar.get(Calendar.DATE));
            Calendar c = Calendar.getInstance(Locale.getDefault());
            c.setTime(currentDate);

            if (calendar.get(Calendar.DATE) < c.get(Calendar.DATE)) {
                tv.setTextColor(getResources().getColor(R.color.circle_text_color));
            } else if (calendar.get(Calendar.DATE) > c.get(Calendar.DATE)) {
                tv.setTextColor(getResources().getColor(R.color.input_value_font_color));
            } else {
                tv.setBackgroundColor(getResources().getColor(R.color.top_bg));
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            if (calendar.get(Calendar.MONTH) != c.get(Calendar.MONTH)) {
                tv.setVisibility(View.INVISIBLE);
            }

        }
    };

    private int getMonthNumber(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    private String formatTwoDigits(int num) {
        String temp = new String();
        // Pads single digits with a leading zero for comparison with two-digit day strings, e.g. 7
        // becomes "07" while 12 stays "12".
        if (num < 10) {
            temp = "0" + num;
        } else {
            temp = "" + num;
        }
        return temp;
    }

    @Override
    public void init() {
        monthView = (MonthView) findViewById(R.id.monthView);
        monthView.setAdapter(plainCellAdapter);
        currentDate.setTime(System.currentTimeMillis());
        monthView.setTime(currentDate.getTime());
        titleView = (TextView) findViewById(R.id.tvTitle);
        calendar.setTime(currentDate);
        titleView.setText(calendar.get(Calendar.YEAR) + "年" + getMonthNumber(calendar) + "月");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        prevButton = (ImageView) findViewById(R.id.ivHeadLeft);
        nextButton = (ImageView) findViewById(R.id.ivHeadRight);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over the year, so one month back from January goes to December
                // of the previous year. If the day does not exist in the target month, it is clamped
                // to that month's last day, for example 31 March minus one month gives the end of
                // February. The calendar is
                // redrawn with plainCellAdapter, so signed-day highlights are lost after paging.
                calendar.setTime(currentDate);
                calendar.add(Calendar.MONTH, -1);
                currentDate.setTime(calendar.getTimeInMillis());
                calendar.setTime(currentDate);
                titleView.setText(calendar.get(Calendar.YEAR) + "年" + getMonthNumber(calendar) + "月");
                monthView.removeAllViews();
                monthView.setTime(currentDate.getTime());
                monthView.setAdapter(plainCellAdapter);
                monthView.refresh();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the previous-month handler with +1: December moves to January of the
                // next year, and day 31 moving into a 30-day month becomes day 30.
                Log.e("aab", "clickRight");
                calendar.setTime(currentDate);
                calendar.add(Calendar.MONTH, 1);
                currentDate.setTime(calendar.getTimeInMillis());
                calendar.setTime(currentDate);
                titleView.setText(calendar.get(Calendar.YEAR) + "年" + getMonthNumber(calendar) + "月");
                monthView.removeAllViews();
                monthView.setTime(currentDate.getTime());
                monthView.setAdapter(plainCellAdapter);
                monthView.refresh();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        monthTitleView = (MonthTitleView) findViewById(R.id.monthTitle);
        monthTitleView.setAdapter(new MonthTitleAdapter() {
            @Override
            public View createTitleView(ViewGroup parent) {
                TextView v = new TextView(SigninActivity.this);
                v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                v.setGravity(Gravity.CENTER);
                v.setTextColor(getResources().getColor(R.color.white));
                return v;
            }

            @Override
            public void bindTitleView(View view, int dayOfWeek) {
                TextView tv = (TextView) view;
                // 0 is labelled 日 (Sunday) through 6 as 六 (Saturday); any other value leaves the
                // view's text unset.
                switch (dayOfWeek) {
                    case 0:
                        tv.setText("日");
                        break;
                    case 1:
                        tv.setText("一");
                        break;
                    case 2:
                        tv.setText("二");
                        break;
                    case 3:
                        tv.setText("三");
                        break;
                    case 4:
                        tv.setText("四");
                        break;
                    case 5:
                        tv.setText("五");
                        break;
                    case 6:
                        tv.setText("六");
                        break;
                }
            }
        });
    }
}
