/*
 * Lets the user add a new education entry to a resume or edit an existing one, then posts it to
 * the server. onCreate puts the resume id into the shared request map. init decides edit or add
 * mode from an optional item in the intent, fills the form and parses the stored start and end
 * times into integer fields. Two pickers write those fields and their labels: a list dialog for
 * the education level and a year/month wheel dialog for the dates. The save button validates the
 * form, fills the map and posts it, and submitHandler then either finishes the screen or shows the
 * server's error.
 */
package dy.job;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.EducationListItem;
import dy.controller.CommonController;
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
 * 更改和新增学历经理
 * 
 */
public class EducationDetailActivity extends BaseActivity
{
    private TextView titleText;
    private ImageView backButton;
    private TextView educationText;
    private TextView startTimeText;
    private TextView stopTimeText;
    private TextView durationText;
    private EditText honorEdit;
    private EditText schoolNameEdit;
    private BootstrapButton achieveButton; // 保存按钮
    private Animation fadeOutAnimation; // 渐隐动画效果
    /**
     * Read from the "resumeid" intent extra in onCreate and stored in the map as resume_id, so
     * every save request carries it.
     */
    private String resumeId;
    private EducationListItem educationItem; // 学历实体
    /**
     * All four date fields stay 0 until init parses the item's times or the time dialog confirms a
     * pick. The checks treat a year and month of 0 and 0 as "not set".
     */
    private int startYear = 0; // 入学年份
    private int startMonth = 0; // 入学月份
    private int endYear = 0; // 毕业年份
    private int endMonth = 0; // 毕业月份
    private int currentYear = 0; // 当前年
    private int currentMonth = 0; // 当前月份
    /**
     * Set to false when a request is posted and back to true when submitHandler runs, so a second
     * tap cannot send a request while one is pending.
     */
    private boolean canSubmit = true; // 是否能够提交数据
    /**
     * Cleared by a Timer 2000 ms after each save tap whose dates are in order.
     */
    private boolean submitLocked = false; // 提交锁定标记
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. The save button's post call passes it as the callback target. It expects
     * msg.obj to be a BaseBean.
     */
    private Handler submitHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            BaseBean baseBean = (BaseBean) msg.obj;
            // The button and canSubmit are restored before the result is checked, so a failed save
            // leaves the form ready for another try.
            achieveButton.setEnabled(true);
            canSubmit = true;
            if (baseBean.success == 1)
            {
                // On success, disabling the button again stops another tap from landing between
                // setResult and the close.
                achieveButton.setEnabled(false);
                // Result code 51 is what the calling screen receives when the entry was saved.
                setResult(51);
                finish();
            } else
            {
                achieveButton.setEnabled(true);
                MentionUtil.showToast(EducationDetailActivity.this,
                        baseBean.error);
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loaded once and shared by setTextWithColor for every label it updates.
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fade_out_five_s);
        resumeId = getIntent().getStringExtra("resumeid");
        map.put("resume_id", resumeId);
    }

    @Override
    public void init()
    {
        // The entry sits in a nested Bundle under "bundle". If the key "educationlistItem" is
        // present the screen works in edit mode; otherwise educationItem stays null and the screen
        // works in add mode.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.containsKey("educationlistItem"))
        {
            educationItem = (EducationListItem) bundle
                    .getSerializable("educationlistItem");
        }
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText(getString(R.string.education));
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        Date date = Calendar.getInstance().getTime(); // 获取当前时间
        // Date.getYear() counts from 1900 and getMonth() from 0, so both are shifted. For example,
        // getMonth() 0 becomes month 1. These values are the upper limit that both date checks in
        // the time dialog use.
        currentYear = date.getYear() + 1900;
        currentMonth = date.getMonth() + 1;
        achieveButton = (BootstrapButton) findViewById(R.id.btnAchieve);
        honorEdit = (EditText) findViewById(R.id.etHonor);

        schoolNameEdit = (EditText) findViewById(R.id.etSchoolName);
        educationText = (TextView) findViewById(R.id.tvEducation);
        startTimeText = (TextView) findViewById(R.id.tvStartTime);
        stopTimeText = (TextView) findViewById(R.id.tvStopTime);
        durationText = (TextView) findViewById(R.id.tvDuration);
        honorEdit = (EditText) findViewById(R.id.etHonor);
        if (educationItem != null)
        {
            // The item's content is copied only when it is non-empty, so the honor field otherwise
            // keeps its layout state.
            if (!TextUtils.isEmpty(educationItem.content))
            {
				honorEdit.setText(educationItem.content);
			}
            schoolNameEdit.setText(educationItem.school_name);
            educationText.setText(educationItem.title);
            startTimeText.setText(educationItem.start_time);
            stopTimeText.setText(educationItem.end_time);
            durationText.setText(educationItem.in_school_date);
            // The major field is looked up by id here and again in the save handler rather than
            // kept in a field.
            EditText pro=(EditText) findViewById(R.id.tv_pro);
            pro.setText(educationItem.school_major);
            titleText.setText(getString(R.string.edit_education));
        } else
        {
            titleText.setText(getString(R.string.add_education));
        }
        if (educationItem != null
                && !TextUtils.isEmpty(educationItem.start_time))
        {
            // Parses the "year年month月" form. For "2010年9月", indexOf("年") is 4, so the year is the
            // substring "2010" and the month is the text between index 5 and "月", which is "9". If
            // "月" is missing, indexOf returns -1 and substring throws.
            if (educationItem.start_time.contains("年"))
            {
                startYear = Integer.parseInt(educationItem.start_time
                        .substring(0, educationItem.start_time.indexOf("年")));
                startMonth = Integer.parseInt(educationItem.start_time
                        .substring(educationItem.start_time.indexOf("年") + 1,
                                educationItem.start_time.indexOf("月")));
            } else if (educationItem.start_time.contains("-"))
            {
                String[] startTime = educationItem.start_time.split("-");
                startYear = Integer.parseInt(startTime[0]);
                startMonth = Integer.parseInt(startTime[1]);
            }
        }

        if (educationItem != null && !TextUtils.isEmpty(educationItem.end_time))
        {
            // Same two formats as the start time, written into endYear and endMonth.
            if (educationItem.end_time.contains("年"))
            {
                endYear = Integer.parseInt(educationItem.end_time.substring(0,
                        educationItem.end_time.indexOf("年")));
                endMonth = Integer.parseInt(educationItem.end_time.substring(
                        educationItem.end_time.indexOf("年") + 1,
                        educationItem.end_time.indexOf("月")));
            } else if (educationItem.end_time.contains("-"))
            {
                String[] endTime = educationItem.end_time.split("-");
                endYear = Integer.parseInt(endTime[0]);
                endMonth = Integer.parseInt(endTime[1]);

            }
        }

        // 教育经历
        findViewById(R.id.rlEducation).setOnClickListener(
                new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Each option carries type 8, which the dialog's click handler needs
                        // before it writes to educationText. The ids "1" to "4" are not read
                        // anywhere in this class; only the names are shown and saved.
                        List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                        list.add(new CategoryItemBean(8, "1",
                                getString(R.string.chuzhong)));
                        list.add(new CategoryItemBean(8, "2",
                                getString(R.string.gaozhong)));
                        list.add(new CategoryItemBean(8, "3",
                                getString(R.string.zhuanke)));
                        list.add(new CategoryItemBean(8, "4",
                                getString(R.string.benkeyishang)));
                        showCategoryDialog(list, getString(R.string.xueli));
                    }

                });

        // 开始时间
        findViewById(R.id.rlStartTime).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 0/0 means no time has been picked or parsed yet, so the dialog opens at 2008/5.
                int initYear = startYear;
                int initMonth = startMonth;
                if (startYear == 0 && startMonth == 0)
                {
                    initYear = 2008;
                    initMonth = 5;
                }

                // Type 29 marks the start time. The year wheel covers 1989 to the current year. A
                // year outside that range gives a negative or out-of-range wheel index.
                showTimeDialog(29, 1989, currentYear, initYear, initMonth, "入学时间");

            }
        });
        // 结束时间
        findViewById(R.id.rlStopTime).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Unset end dates open the picker at 2008/6. Type 30 marks the graduation time,
                // and the year range is the same 1989-to-current-year range the start picker uses.
                int initYear = endYear;
                int initMonth = endMonth;
                if (endYear == 0 && endMonth == 0)
                {
                    initYear = 2008;
                    initMonth = 6;
                }
                showTimeDialog(30, 1989, currentYear, initYear, initMonth, "毕业时间");
            }
        });

        // 添加按钮
        achieveButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both labels are filled only by a confirmed pick or by the existing item's
                // values, so an empty label means that date was never given.
                if (!TextUtils
                        .isEmpty(startTimeText.getText().toString().trim())
                        && !TextUtils.isEmpty(stopTimeText.getText().toString()
                                .trim()))
                {
                    // Counts whole years from the int fields, not from the label text. Start
                    // 2010/9 and end 2014/6 give 4 - 1 = 3. Start 2014/9 and end 2014/6 give 0 - 1
                    // = -1, which is refused with a toast.
                    int year = (endYear - startYear);
                    if ((endMonth - startMonth) < 0)
                    {
                        year = (endYear - startYear) - 1;
                    }
                    if (year < 0)
                    {
                        MentionUtil.showToast(EducationDetailActivity.this,
                                getString(R.string.year_mention));
                        return;
                    }
                    // Each tap that passes the date check starts its own Timer. The task runs on
                    // that timer's thread after 2000 ms and clears submitLocked.
                    new Timer().schedule(new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            submitLocked = false; // 解除限定
                        }
                    }, 2000);
                    // Leaves without any message while a request is pending or the lock is set.
                    if (!canSubmit || submitLocked)
                    {
                        return;
                    }
                    if (submitLocked = false)
                    {
                        submitLocked = true;
                    }
                    // The network is checked before the form, so with no connection the user sees
                    // only the network error, whatever the fields hold.
                    if (Common.isNetAvailable(EducationDetailActivity.this))
                    {
                        String schoolName = schoolNameEdit.getText().toString()
                                .trim();
                        if (TextUtils.isEmpty(schoolName))
                        {
                            MentionUtil
                                    .showToast(
                                            EducationDetailActivity.this,
                                            getString(R.string.input_school_name));
                        } else
                        {
                            String eduText = educationText.getText().toString();
                            // If the label still equals the choose_xueli prompt, no level was
                            // picked in the category dialog.
                            if (eduText.equals(getString(R.string.choose_xueli)))
                            {
                                MentionUtil.showToast(
                                        EducationDetailActivity.this,
                                        getString(R.string.choose_xueli));
                            } else
                            {
                                // Keys written here stay in the map if a later check returns
                                // early. The next attempt overwrites them.
                                map.put("school_name", schoolName);
                                map.put("title", eduText);

                                // 内容，为空时传"0"
                                String content = honorEdit.getText().toString();
                                // An empty honor field is sent as the string "0" instead of being
                                // left out.
                                if (!TextUtils.isEmpty(content))
                                {
                                	  map.put("content", content);
                                }else{
                                	 map.put("content", "0");
                                }
                              
                                // 所学专业
                                EditText pro=(EditText) findViewById(R.id.tv_pro);
                               
                                String pro1=pro.getText().toString();
                                // The major is required. Returning here leaves canSubmit true, so
                                // the user can fix the field and tap again.
                                if (TextUtils.isEmpty(pro1))
                                {
                                	MentionUtil.showToast(EducationDetailActivity.this, "请选择专业");
                                	return;
                                }
                                map.put("school_major", pro1);

                                // 在校时间
                                String durationString = durationText.getText()
                                        .toString();
                                // durationText is filled only from the existing item in this
                                // class, so in add mode the layout's own text is sent.
                                map.put("in_school_date", durationString);

                                // 入学时间
                                String startTimeString = startTimeText
                                        .getText().toString();
                                map.put("start_time", startTimeString);

                                // 结束时间
                                String stopTimeString = stopTimeText.getText()
                                        .toString();
                                map.put("end_time", stopTimeString);

                                // Cleared only in submitHandler. If a response never reaches the
                                // handler, the form stays blocked.
                                canSubmit = false;
                                // The branches post to the same endpoint. The only difference is
                                // education_id, which is added to the map in edit mode.
                                if (educationItem != null)
                                {
                                    map.put("education_id",
                                            educationItem.education_id);
                                    // The response is parsed as BaseBean and handed to
                                    // submitHandler, which restores canSubmit and decides whether
                                    // to close.
                                    CommonController
                                            .getInstance()
                                            .post("https://api.jobs.example/User/updateEducationExperience",
                                                    map,
                                                    EducationDetailActivity.this,
                                                    submitHandler,
                                                    BaseBean.class);
                                } else
                                {
                                    CommonController
                                            .getInstance()
                                            .post("https://api.jobs.example/User/updateEducationExperience",
                                                    map,
                                                    EducationDetailActivity.this,
                                                    submitHandler,
                                                    BaseBean.class);
                                }
                            }
                        }
                    } else
                    {
                        // Shown when the device reports no network. canSubmit is not touched on
                        // this path.
                        MentionUtil.showToast(EducationDetailActivity.this,
                                getString(R.string.erro_info));
                    }
                } else
                {
                    // Shown when either date label is still empty.
                    MentionUtil.showToast(EducationDetailActivity.this,
                            "请选择时间");
                }
            }
        });

    }

    @Override
    public void loadViewLayout()
    {
        // Sets the layout whose views init looks up by id.
        setContentView(R.layout.education_detail_activity);
    }

    // 显示类别选择的dialog，type 8：学历
    private void showCategoryDialog(final List<CategoryItemBean> list,
            String name)
    {
        // Builds a full-screen list dialog from the given options. The title text is shown at the
        // top, and tapping either the back image or the title closes the dialog without a choice.
        LayoutInflater factory = getLayoutInflater();// 获取传入上下文的布局服务
        final View dialogView = factory.inflate(R.layout.resume_choose_dialog,
                null);// 将该布局转换为view对象
        final Dialog mydialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView allCategoryView = (ListView) dialogView
                .findViewById(R.id.lvAllCategory);
        ImageView backImage = (ImageView) dialogView
                .findViewById(R.id.ivDialogBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mydialog.dismiss();
            }
        });
        TextView titleTextView = (TextView) dialogView
                .findViewById(R.id.tvTop);
        titleTextView.setText(name);
        titleTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mydialog.cancel();
            }
        });

        // The adapter calls eventType with the tapped item. The handler writes the name into the
        // matching label and closes the dialog.
        CategoryAdapter adapter = new CategoryAdapter(this, list,
                new CategoryAdapter.ItemClickEvent()
                {

                    @Override
                    public void eventType(CategoryItemBean categoryItemBean)
                    {
                        // Both branches of the conditional return input_value_font_color, so every
                        // pick gets that color, "buxian" or not.
                        int childTitleColor = categoryItemBean.name
                                .equals(getString(R.string.buxian)) ? getResources()
                                .getColor(R.color.input_value_font_color)
                                : getResources().getColor(
                                        R.color.input_value_font_color);

                        // Only type 8 items update educationText. An item of any other type just
                        // closes the dialog.
                        if (categoryItemBean.type == 8)
                        {
                            setTextWithColor(educationText,
                                    categoryItemBean.name, childTitleColor);
                        }
                        mydialog.cancel();
                    }
                });
        allCategoryView.setAdapter(adapter);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.setContentView(dialogView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Window dialogWindow = mydialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.MATCH_PARENT; // 高度
        // Applies the full-width, full-height attributes to the dialog's window before show.
        mydialog.onWindowAttributesChanged(lp);
        // A touch outside the content cancels the dialog, and the labels stay unchanged.
        mydialog.setCanceledOnTouchOutside(true);
        mydialog.show();
    }

    /**
     * 年月选择对话框
     * 
     * @param type
     *            29入学时间，30毕业时间
     */
    private void showTimeDialog(final int type, int minHour, int maxHour,
            final int select_year, final int select_month, String name)
    {
        // Shows a year wheel from minHour to maxHour and a month wheel from 1 to 12, opened at
        // select_year and select_month. The text views minues and hour hold the chosen year and
        // month as text, and the confirm handler reads them from there rather than from the
        // wheels.
        LayoutInflater factory = getLayoutInflater();// 获取传入上下文的布局服务
        final View dialogView = factory.inflate(R.layout.date_choose_dialog,
                null);// 将该布局转换为view对象
        final Dialog mydialog = new Dialog(this, R.style.transparentFrameWindowTimeStyle);
        ImageView backView = (ImageView) dialogView.findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.drawable.icon_close);
        backView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mydialog.dismiss();
            }
        });
        TextView titleView = (TextView) dialogView.findViewById(R.id.tvTop);
        titleView.setText(name);
        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mydialog.dismiss();
            }
        });
        final TextView minues = (TextView) dialogView.findViewById(R.id.tvMin);

        final TextView hour = (TextView) dialogView.findViewById(R.id.tvMax);

        titleView.setText(name);
        Typeface typeFace = Common
                .getTypeFace(EducationDetailActivity.this);
        minues.setTypeface(typeFace);
        hour.setTypeface(typeFace);
        // The labels start at the initial values, so confirming without touching the wheels saves
        // exactly those values.
        minues.setText(select_year + "");
        hour.setText(select_month + "");

        View confirmButton = dialogView.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String minuesText = minues.getText().toString().trim();
                String hourText = hour.getText().toString().trim();
                if (TextUtils.isEmpty(minuesText) || TextUtils.isEmpty(hourText))
                {
                    MentionUtil.showToast(EducationDetailActivity.this,
                            getString(R.string.xinxi_wei_kong));
                }
                // On either label, a confirmed date is written as year + the year string + month +
                // the month string, in the all_education_item color.
                int childTitleColor = getResources().getColor(
                        R.color.all_education_item);
                int year = Integer.parseInt(minuesText);
                int month = Integer.parseInt(hourText);
                if (type == 29)
                {
                    // Dates are compared as month counts, year*12 + month. For example, 2015/3
                    // gives 24183, which is greater than 2014/12 at 24180. A pick equal to the
                    // current month passes.
                    if ((year * 12 + month) > (currentYear * 12 + currentMonth))
                    {
                        Toast.makeText(EducationDetailActivity.this,
                                "入学时间必须小于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The check against the other date runs only once that date is set, meaning
                    // year and month are both non-zero. The fields are written only after the
                    // checks pass, so a refused pick leaves them as they were.
                    if (endYear != 0 && endMonth != 0
                            && (year * 12 + month) > (endYear * 12 + endMonth))
                    {
                        Toast.makeText(EducationDetailActivity.this,
                                "入学时间必须小于毕业时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startYear = year; // 入学年份
                    startMonth = month; // 入学月份
                    setTextWithColor(startTimeText, minuesText
                            + getString(R.string.year) + hourText
                            + getString(R.string.month), childTitleColor);

                } else if (type == 30)
                {
                    // A graduation date in the current month is allowed, but any later month is
                    // refused.
                    if ((year * 12 + month) > (currentYear * 12 + currentMonth))
                    {
                        Toast.makeText(EducationDetailActivity.this,
                                "毕业时间必须小于当前时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Equal start and end months pass. Only a start strictly after the picked end
                    // date is refused.
                    if (startYear != 0 && startMonth != 0
                            && (startYear * 12 + startMonth) > (year * 12 + month))
                    {
                        Toast.makeText(EducationDetailActivity.this,
                                "入学时间必须小于毕业时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    endYear = year; // 毕业年份
                    endMonth = month; // 毕业月份
                    setTextWithColor(stopTimeText, minuesText
                            + getString(R.string.year) + hourText
                            + getString(R.string.month), childTitleColor);
                }
                // Reached only after a pick is accepted. Each refusal returns early with a toast
                // and keeps the dialog open.
                mydialog.cancel();
            }
        });

        // The year wheel's item index i stands for year minHour + i, shown with two digits at
        // least.
        WheelView hours = (WheelView) dialogView.findViewById(R.id.hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this,
                minHour, maxHour, "%02d");
        hours.setViewAdapter(hourAdapter);
        WheelView mins = (WheelView) dialogView.findViewById(R.id.mins);

        NumericWheelAdapter numAdapter = new NumericWheelAdapter(this, 1, 12,
                "%02d");
        mins.setViewAdapter(numAdapter);
        // 显示默认选中的年月

        hours.setCurrentItem(select_year-minHour);
        // Month items start at index 0 for January, so a month m sits at index m - 1.
        mins.setCurrentItem(select_month - 1);

        // 添加监听事件
        setupWheel(mins, "min");
        setupWheel(hours, "hour");

        OnWheelChangedListener changedListener = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // Changes during a fling or drag are skipped here. onScrollingFinished reads the
                // final positions once the wheel stops.
                if (!isScrolling)
                {
                    isWheelUpdating = true;
                    isWheelUpdating = false;

                    // Index to value: year index 21 plus minHour 1989 gives 2010, and month index
                    // 8 plus 1 gives 9.
                    int hoursNum = hours.getCurrentItem() + minHour;
                    int minueNum = mins.getCurrentItem() + 1;

                    minues.setText(hoursNum + "");
                    hour.setText(minueNum + "");

                }
            }
        };

        hours.addChangingListener(changedListener);
        mins.addChangingListener(changedListener);

        OnWheelClickedListener click = new OnWheelClickedListener()
        {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex)
            {
                // Tapping an item scrolls the wheel to it with animation, and the change and
                // scroll listeners then update the labels.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener()
        {
            @Override
            public void onScrollingStarted(WheelView wheel)
            {
                // isScrolling is a field of the activity, not of this dialog, so it is shared by
                // every time dialog opened.
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel)
            {
                // Clears the scrolling flag first and then copies both wheels' positions into the
                // labels, so the confirm button sees the final pick.
                isScrolling = false;
                isWheelUpdating = true;
                isWheelUpdating = false;

                int hoursNum = hours.getCurrentItem() + minHour;
                int minueNum = mins.getCurrentItem() + 1;

                minues.setText(hoursNum + "");
                hour.setText(minueNum + "");

            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);

        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.setContentView(dialogView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Window dialogWindow = mydialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.MATCH_PARENT; // 高度
        mydialog.onWindowAttributesChanged(lp);
        mydialog.setCanceledOnTouchOutside(true);
        mydialog.show();
    }

    private boolean isWheelUpdating = false; // 判断是输入还是选择维护时间
    /**
     * Set to true while any wheel is being scrolled. The change listener reads it so that it skips
     * updates during a scroll.
     */
    private boolean isScrolling = false; // 判断在也选择过程的时间变化

    private void setupWheel(final WheelView wheel, String minOrHour)
    {
        wheel.addChangingListener(new OnWheelChangedListener()
        {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
            }
        });
    }

    /**
     * Sets the label's text and color and replays the one shared fadeOutAnimation instance on that
     * view.
     */
    private void setTextWithColor(TextView textView, String text, int color)
    {
        textView.setText(text);
        textView.setTextColor(color);
        textView.startAnimation(fadeOutAnimation);
    }

}
