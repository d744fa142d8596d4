/*
 * Lets the user add a work-experience entry to a resume, or edit one passed in, and posts the form
 * to the server. When an entry arrives in the intent bundle, init fills the views from it and
 * parses its start and end texts into the year and month fields. The salary, position and date
 * pickers write their results back into those views and fields, and the date dialog checks each
 * choice against the current month and the other date. Submitting validates the form, copies view
 * texts into the inherited map next to the resume id that onCreate put there, and posts it.
 * resultHandler receives the reply and, on success, finishes with result code 51.
 */
package dy.job;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.peldavik.base.util.StringUtil;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.WorkExperienceListItem;
import dy.controller.CommonController;
import dy.dz.MorePositionAcitvity;
import dy.util.Common;
import dy.util.MentionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 工作经历
 *
 */

public class ExperienceDetailActivity extends BaseActivity {

    BootstrapButton saveButton;
    EditText contentInput;
    private TextView titleView;
    private ImageView backView;
    private String resumeId;
    private EditText companyNameInput;
    private TextView positionNameView;
    private TextView monthlyPayView;
    private TextView startTimeView;
    private TextView stopTimeView;
    private TextView durationView;
    private Animation fadeAnimation;
    /**
     * Null in add mode. When set, it puts the screen in edit mode: it fills the form and adds
     * work_id to the post.
     */
    private WorkExperienceListItem workExperience;
    private String positionTitle;
    private String positionId;
    /**
     * Starts as the loaded entry's index_id and is replaced by each position-picker result. It is
     * passed to the picker and posted as index_id.
     */
    private String indexId;


    /**
     * Set to false just before a post and back to true when resultHandler runs, so a tap on save
     * posts nothing while a reply is pending.
     */
    private boolean postFinished = true;
    private boolean isSubmitting = false;
    /**
     * A value of 0 means no date is known yet. The date dialog skips its cross-checks while the
     * other pair is 0, and submit subtracts these pairs to get the years worked.
     */
    private int startYear = 0;
    private int startMonth = 0;
    private int stopYear = 0;
    private int stopMonth = 0;
    /**
     * Filled in init with a 1-based month, and used as the upper bound for both dates.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. msg.obj
     * is cast to BaseBean, the class passed to post.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean result = (BaseBean) msg.obj;
            // Re-enabled on every reply, then disabled again on success so the button cannot be
            // tapped while the screen closes.
            saveButton.setEnabled(true);
            postFinished = true;
            if (result.success == 1) {
                saveButton.setEnabled(false);
                // 51 is the result code the calling screen receives in its onActivityResult.
                setResult(51);
                finish();
            } else {
                // Any success value other than 1 shows the server's error text and keeps the form
                // open for another try.
                MentionUtil.showToast(
                        ExperienceDetailActivity.this,
                        result.error);
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
        // The resume id from the launching intent goes into map under resume_id and is sent along
        // with the form fields on submit.
        resumeId = getIntent().getStringExtra("resumeid");
        map.put("resume_id",resumeId);
    }

    @Override
    public void init() {

        // The entry travels inside a nested bundle stored under the key "bundle". If that bundle
        // or its key is missing, the screen stays in add mode.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle !=null && bundle.containsKey("workExperienceListItem")) {
            this.workExperience = (WorkExperienceListItem) bundle.getSerializable("workExperienceListItem");
            this.indexId = workExperience.index_id;
        }

        /**
         * 标题行View
         */
        titleView = (TextView)findViewById(R.id.tvTop);
        titleView.setText("工作经历");

        backView = (ImageView)findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Date.getYear counts years from 1900 and getMonth is 0-based, hence the +1900 and +1. A
        // getMonth of 0 (January) gives 1.
        java.util.Date date = Calendar.getInstance().getTime();
        currentYear = date.getYear() + 1900;
        currentMonth = date.getMonth() + 1;

        contentInput = (EditText)findViewById(R.id.etHonor);
        companyNameInput = (EditText)findViewById(R.id.etCompanyName);
        positionNameView = (TextView)findViewById(R.id.etPositionName);
        monthlyPayView = (TextView)findViewById(R.id.tvMonthly_pay);
        startTimeView = (TextView)findViewById(R.id.tvStartTime);
        stopTimeView = (TextView)findViewById(R.id.tvStopTime);
        durationView = (TextView)findViewById(R.id.tvDuration);
        // The picker's answer comes back through onActivityResult with request code 23.
        findViewById(R.id.rlPositionName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(ExperienceDetailActivity.this, MorePositionAcitvity.class);
                intent.putExtra("index_id", indexId);
                startActivityForResult(intent, 23);
            }
        });

        // The views are filled straight from the entry's fields. The title then switches to "edit
        // work experience", and to "add work experience" otherwise.
        if (workExperience != null) {
            if (!TextUtils.isEmpty(workExperience.content)) {

                contentInput.setText(workExperience.content);
            }
            companyNameInput.setText(workExperience.company_name);
            positionNameView.setText(workExperience.title);
            monthlyPayView.setText(workExperience.treatment);
            startTimeView.setText(workExperience.start_time);
            stopTimeView.setText(workExperience.end_time);
            durationView.setText(workExperience.in_company_date);
            ((EditText)findViewById(R.id.et_out)).setText(workExperience.leaving_reason);
            titleView.setText("编辑工作经历");
        } else {
            titleView.setText("添加工作经历");
        }


        // Two text forms are read. With 年, the year is the text before 年 and the month is the text
        // between 年 and 月, so "2012年7月" gives 2012 and 7. With a dash, "2012-07" splits into 2012
        // and 7. Any other form leaves both fields at 0.
        if(workExperience != null && !TextUtils.isEmpty(workExperience.start_time)){
            if(workExperience.start_time.contains("年")){
                startYear = Integer.parseInt(workExperience.start_time
                        .substring(0,workExperience.start_time.indexOf("年")));
                startMonth = Integer.parseInt(workExperience.start_time
                        .substring(workExperience.start_time.indexOf("年") + 1,
                                workExperience.start_time.indexOf("月")));
            }else if(workExperience.start_time.contains("-")){
                String[] time = workExperience.start_time.split("-");
                startYear = Integer.parseInt(time[0]);
                startMonth = Integer.parseInt(time[1]);
            }
        }

        // Uses the same two-form parsing as the start time, this time filling stopYear and
        // stopMonth.
        if(workExperience != null && !TextUtils.isEmpty(workExperience.end_time)){
            if(workExperience.end_time.contains("年")){
                stopYear = Integer.parseInt(workExperience.end_time
                        .substring(0,workExperience.end_time.indexOf("年")));
                stopMonth = Integer.parseInt(workExperience.end_time
                        .substring(workExperience.end_time.indexOf("年") + 1,
                                workExperience.end_time.indexOf("月")));
            }else if(workExperience.end_time.contains("-")){
                String[] time = workExperience.end_time.split("-");
                stopYear = Integer.parseInt(time[0]);
                stopMonth = Integer.parseInt(time[1]);
            }

        }
        /**
         * 保存功能
         */
        saveButton = (BootstrapButton)findViewById(R.id.btnAchieve);
        saveButton.setOnClickListener(new SubmitClickListener());
        /**
         * 选择月薪
         */
        findViewById(R.id.rlMonthly_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six choices carry type 8, which the adapter callback checks before writing
                // the label. The label text, not the id, is what is later posted as treatment.
                List<CategoryItemBean> items = new ArrayList<CategoryItemBean>();
                CategoryItemBean item = new CategoryItemBean(8, "2","1000及以下");
                items.add(item);
                item = new CategoryItemBean(8, "3","1000~2000");
                items.add(item);
                item = new CategoryItemBean(8, "4","2000~4000");
                items.add(item);
                item = new CategoryItemBean(8, "5","4000~6000");
                items.add(item);
                item = new CategoryItemBean(8, "6","6000~8000");
                items.add(item);
                item = new CategoryItemBean(8, "7","8000及以上");
                items.add(item);
                showCategoryDialog(items, "薪资");
            }
        });
        /**
         * 入职时间
         */
        findViewById(R.id.rlStartTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int initYear = startYear;
                int initMonth = startMonth;
                // Both values still 0 means no start date was parsed or chosen, so the wheels open
                // at 2008, month 5.
                if(startYear == 0 && startMonth == 0){
                    initYear = 2008;
                    initMonth = 5;
                }
                // Type 29 marks the start-time picker and 30 the stop-time picker. The confirm
                // handler branches on these same codes. The year wheel spans 1989 to the
                // current year inclusive.
                showTimeDialog(29, 1989, currentYear, initYear, initMonth, "入职时间");
            }
        });
        /**
         * 离职时间
         */
        findViewById(R.id.rlStopTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int initYear = stopYear;
                int initMonth = stopMonth;
                // With no stop date known, the wheels open at 2008, month 6.
                if(stopYear == 0 && stopMonth == 0){
                    initYear = 2008;
                    initMonth = 6;
                }
                showTimeDialog(30, 1989, currentYear, initYear, initMonth, "离职时间");
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.experience_detail_activity);

    }
    /**
     * Shows a full-screen list of choices. Picking one of type 8 writes its label into
     * monthlyPayView with the fade, and any pick closes the dialog.
     */
    private void showCategoryDialog(List<CategoryItemBean> items, String title){
        final View dialogView = getLayoutInflater().inflate(
                R.layout.resume_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView listView = (ListView)dialogView.findViewById(R.id.lvAllCategory);
        ImageView ivBack = (ImageView)dialogView.findViewById(R.id.ivDialogBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTop = (TextView)dialogView.findViewById(R.id.tvTop);
        tvTop.setText(title);
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        CategoryAdapter adapter = new CategoryAdapter(this, items, new CategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(CategoryItemBean bean) {
                int color;
                if(bean.name.equals("不限")){
                    color = getResources().getColor(R.color.input_value_font_color);
                }else{
                    color = getResources().getColor(R.color.input_value_font_color);
                }

                // Only type 8 items change a view. Items of any other type just close the dialog.
                if(bean.type == 8) {
                    showAnimatedText(monthlyPayView, bean.name,color);
                }
                dialog.cancel();
            }
        });
        listView.setAdapter(adapter);

        // The no-title feature is requested before setContentView, because Android accepts window
        // features only before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Window w = dialog.getWindow();
        w.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(lp);
        // Touching outside the dialog closes it without a choice, leaving the view text unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * dateType picks which pair of fields a confirm updates. min and max bound the year wheel, and
     * timStart and timEnd are the initial year and month. minView holds the year text and maxView
     * the month text, and confirm reads both.
     */
    private void showTimeDialog(final int dateType, int min,int max, int timStart,int timEnd, String title) {
        final View dialogView = getLayoutInflater().inflate(
                R.layout.date_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowTimeStyle);
        final ImageView ivBack = (ImageView)dialogView.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.icon_close);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTop = (TextView)dialogView.findViewById(R.id.tvTop);
        tvTop.setText(title);
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView minView = (TextView)dialogView.findViewById(R.id.tvMin);
        final TextView maxView = (TextView)dialogView.findViewById(R.id.tvMax);
        tvTop.setText(title);
        Typeface typeFace = Common.getTypeFace(this);
        minView.setTypeface(typeFace);
        maxView.setTypeface(typeFace);
        // The labels start at the initial year and month, so confirming without touching the
        // wheels accepts those values.
        minView.setText(timStart + "");
        maxView.setText(timEnd + "");
        dialogView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yearStr = minView.getText().toString().trim();
                String monthStr = maxView.getText().toString().trim();
                if (TextUtils.isEmpty(yearStr) || TextUtils.isEmpty(monthStr)) {
                    MentionUtil.showToast(ExperienceDetailActivity.this, "信息为空");
                }
                int color = getResources().getColor(R.color.all_education_item);
                // Year and month come from the label texts, which the wheel listeners keep in step
                // with the wheels.
                int year = Integer.parseInt(yearStr);
                int month = Integer.parseInt(monthStr);
                if(dateType == 29){
                    // Dates are compared as year*12+month. For example, 2008 month 5 gives 24101,
                    // which must not exceed the same number for the current month.
                    if(year * 12 + month > currentYear * 12 + currentMonth){
                        Toast.makeText(ExperienceDetailActivity.this, "入职时间必须小于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The stop-time check only applies once a stop time exists. Both fields stay 0
                    // until one is parsed or accepted here.
                    if(stopYear != 0 && stopMonth != 0 && year * 12 + month > stopYear * 12 + stopMonth){
                        Toast.makeText(ExperienceDetailActivity.this, "入职时间必须小于离职时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The accepted date is stored so the next dialog opens at it and the stop-time
                    // check can compare against it.
                    startYear = year;
                    startMonth = month;
                    showAnimatedText(startTimeView, yearStr + "年" + monthStr + "月", color);

                }else if(dateType == 30){
                    // A stop date also may not lie after the current month, using the same
                    // year*12+month measure.
                    if(year * 12 + month > currentYear * 12 + currentMonth){
                        Toast.makeText(ExperienceDetailActivity.this, "离职时间必须小于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The start-time check only applies once a start time exists. Both fields stay
                    // 0 until one is parsed or accepted here.
                    if(startYear != 0 && startMonth != 0 && startYear * 12 + startMonth > year * 12 + month){
                        Toast.makeText(ExperienceDetailActivity.this, "入职时间必须小于离职时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The accepted stop date is stored for the start-time check, for the next
                    // dialog and for the duration check on submit.
                    stopYear = year;
                    stopMonth = month;
                    showAnimatedText(stopTimeView, yearStr + "年" + monthStr + "月", color);
                }
                dialog.cancel();
            }
        });
        // The "hour" wheel lists the years min to max, and the "mins" wheel lists months 1 to 12,
        // both formatted with %02d.
        final WheelView hour = (WheelView) dialogView.findViewById(R.id.hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, min, max, "%02d");
        hour.setViewAdapter(hourAdapter);
        final WheelView mins = (WheelView) dialogView.findViewById(R.id.mins);
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
        mins.setViewAdapter(minAdapter);
        // Wheel positions are 0-based indexes. Year 2008 with min 1989 is index 19, and month 5 is
        // index 4.
        hour.setCurrentItem(timStart - min);
        mins.setCurrentItem(timEnd - 1);
        setupWheel(mins, "min");
        setupWheel(hour, "hour");
        // Inside the listeners below, startYear means this local copy of min and not the field, so
        // a year index of 19 maps back to 2008.
        final int startYear = min;
        // attach listeners
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changes made during a scroll are ignored here, and the scroll listener writes
                // the labels once the scroll ends. Other changes write the labels right away.
                if (!isScrolling) {
                    wheelUpdating = true;

                    wheelUpdating = false;
                    int curHour = hour.getCurrentItem() + startYear;
                    int curMins = mins.getCurrentItem() + 1;

                    minView.setText(curHour + "");
                    maxView.setText(curMins + "");

                }
            }
        };
        hour.addChangingListener(listener);
        mins.addChangingListener(listener);
        // Tapping an item scrolls that wheel to it with an animation.
        OnWheelClickedListener click = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hour.addClickingListener(click);
        mins.addClickingListener(click);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScrolling = true;
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // After a scroll stops, the labels are set from the final wheel positions, which
                // is what confirm will read.
                isScrolling = false;
                wheelUpdating = true;

                wheelUpdating = false;
                int curHour = hour.getCurrentItem() + startYear;
                int curMins = mins.getCurrentItem() + 1;

                minView.setText(curHour + "");
                maxView.setText(curMins + "");


            }
        };
        hour.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Window w = dialog.getWindow();
        w.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    private void setupWheel(final WheelView wheel, String type) {
        OnWheelChangedListener l = new OnWheelChangedListener() {
            public void onChanged(final kankan.wheel.widget.WheelView wheel, int oldValue, int newValue) {

            }
        };
        wheel.addChangingListener(l);
    }
    private boolean wheelUpdating = false;
    /**
     * A single field shared by every time dialog. It is set by the scroll listener and read by the
     * change listener.
     */
    private boolean isScrolling = false;
    /**
     * Every view uses the one fadeAnimation instance loaded in onCreate.
     */
    private void showAnimatedText(final TextView view, String text, int color) {
        view.setText(text);
        view.setTextColor(color);
        view.startAnimation(fadeAnimation);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Only a non-null intent for request 23 updates the
        // position id, title and index id, and a picker closed without data changes nothing.
        if(requestCode == 23 && data != null){
            positionId = data.getStringExtra("positionid");
            positionTitle = data.getStringExtra("title");
            indexId = data.getStringExtra("index_id");
            positionNameView.setText(positionTitle);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存工作经历点击监听类
     */
    class SubmitClickListener implements View.OnClickListener {
        /**
         * Checks run in this order: both dates present, a non-negative year span, the submit
         * gates, the network, and then the required fields. Each failure shows a toast and returns
         * before anything is posted.
         */
        public void onClick(View v) {
            Log.e("aab", "isPostFinish = " + postFinished);
            if (TextUtils.isEmpty(startTimeView.getText().toString().trim()) ||
                    TextUtils.isEmpty(stopTimeView.getText().toString().trim())) {
                MentionUtil.showToast(
                        ExperienceDetailActivity.this,
                        "请选择时间");
                return;
            }

            // Counts whole years, subtracting one when the stop month comes before the start
            // month. For example, start 2010 month 8 and stop 2011 month 3 gives 1-1=0 and passes.
            // A stop of 2010 month 3 gives 0-1=-1 and is rejected.
            int yearCount = stopYear - startYear;
            int monthCount = stopMonth - startMonth;
            if(monthCount < 0){
                yearCount = yearCount - 1;
            }
            if(yearCount < 0){
                MentionUtil.showToast(
                        ExperienceDetailActivity.this,
                        getString(R.string.year_mention));
                return;
            }

            // Each tap schedules a new Timer that clears isSubmitting on the timer's own thread
            // 2000 ms later.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isSubmitting = false;
                }
            }, 2000);
            // Posting goes ahead only while no earlier post is waiting for its reply.
            if(postFinished && !isSubmitting) {
                if(isSubmitting = false) {
                    isSubmitting = true;
                }

                if (!Common.isNetAvailable(ExperienceDetailActivity.this)) {
                    MentionUtil.showToast(
                            ExperienceDetailActivity.this,
                            "网络错误，请稍后再试");
                    return;
                }
                // The company name is trimmed, so an input of only spaces counts as empty. The
                // position title is read untrimmed.
                String name = companyNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    MentionUtil.showToast(
                            ExperienceDetailActivity.this,
                            "请输入企业名字");
                    return;
                }
                String title = positionNameView.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    MentionUtil.showToast(
                            ExperienceDetailActivity.this,
                            "请输入岗位名字");
                    return;
                }
                // The text "选择薪资" ("choose salary") means no salary label has been picked yet.
                if (monthlyPayView.getText().toString().equals("选择薪资")) {
                    MentionUtil.showToast(
                            ExperienceDetailActivity.this,
                            "请选择历史薪资");
                    return;
                }
                // Cleared only after every check has passed, so a rejected form leaves the gate
                // open for the next tap.
                postFinished = false;

                map.put("company_name", name);
                map.put("title", title);
                // positionId stays null unless the position picker has returned a result on this
                // screen.
                map.put("position_id", positionId);

                map.put("index_id", indexId);
                // The content key ends up holding the untrimmed text, or "0" when the field is
                // empty. Text made only of spaces is not empty and is sent as it is.
                String content = contentInput.getText().toString();
                map.put("content", contentInput.getText().toString().trim());
                if (!TextUtils.isEmpty(content)) {
                    map.put("content", content);
                } else {
                    map.put("content", "0");
                }

                // Every value is sent as the text shown on screen: the salary label, the duration
                // text loaded from the entry, and dates in either the 年/月 form or the form they
                // were loaded in.
                map.put("treatment", monthlyPayView.getText().toString());
                map.put("in_company_date", durationView.getText().toString());
                map.put("start_time", startTimeView.getText().toString());
                map.put("end_time", stopTimeView.getText().toString());

                // leaving_reason is added only when the text is not blank.
                EditText out = (EditText)findViewById(R.id.et_out);
                String sOut = out.getText().toString();
                if(StringUtil.isNotBlank(sOut)){
                    map.put("leaving_reason", sOut);

                }

                // Both branches post to the same endpoint. Only the edit branch adds work_id,
                // which marks the post as an update of an existing entry.
                if (workExperience != null) {
                    map.put("work_id", workExperience.work_id);
                    CommonController.getInstance().post("https://api.jobapp.example/User/updateWorkExperience", map,
                            ExperienceDetailActivity.this, resultHandler, BaseBean.class);
                } else {
                    CommonController.getInstance().post("https://api.jobapp.example/User/updateWorkExperience", map,
                            ExperienceDetailActivity.this, resultHandler, BaseBean.class);
                }
            }

        }

    }
}
