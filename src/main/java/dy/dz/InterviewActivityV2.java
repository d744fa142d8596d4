/*
 * Shows received résumés as a three-page swipeable screen, with one page each for awaiting
 * handling, awaiting interview and not considered, under three clickable tab labels and a sliding
 * indicator image. init finds the views and reads the starting page from the launching Intent.
 * onCreate then places the indicator, binds the tab clicks, attaches the pager listener and
 * adapter, and jumps to that page. Page selection, whether by swipe or by tab click, highlights
 * the matching label and slides the indicator along precomputed x positions. The adapter builds
 * each page's view wrapper on demand and keeps the latest one in the activity's fields.
 */
package dy.dz;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.ScreenInfo;
import dy.view.AwaitDisposeView;
import dy.view.AwaitInterviewView;
import dy.view.NoConsiderView;

/** 收到的简历界面 **/
public class InterviewActivityV2 extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private ViewPager viewPager;
    private ImageView indicator;

    /**
     * Index of the last selected page, kept so the next selection can tell whether the user moved
     * forward or back; updated only after the indicator animation has started.
     */
    private int currentPage;

    /**
     * Indicator x offsets in pixels for the second and third tabs, plus the bitmap width and the
     * centering margin within one tab, all computed once in initIndicator.
     */
    private int secondTabX;
    private int thirdTabX;
    private int indicatorWidth;
    private int indicatorOffset;

    private View awaitDisposePage;
    private View awaitInterviewPage;
    private View noConsiderPage;

    private InterviewActivityV2.PageAdapter pagerAdapter;

    private AwaitDisposeView awaitDisposeView;
    private AwaitInterviewView awaitInterviewView;
    private NoConsiderView noConsiderView;

    /**
     * Page to open first, taken from the Intent extra "select_interview_position"; it falls back
     * to 0 when the extra is missing.
     */
    private int initialPosition;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.interview_activity_v2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewPager and initialPosition are only assigned in init, so they must already be set
        // when the code below runs.
        super.onCreate(savedInstanceState);
        initIndicator();
        bindTabClicks();

        // With only three pages, this limit keeps every page attached once it is created, so
        // swiping never rebuilds a page's view.
        viewPager.setOffscreenPageLimit(3);
        // Highlights the first tab up front, before the pager is moved to initialPosition below.
        updateTabColors(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    switch (position) {
                        case 0:
                            // Always starts from the second tab's offset, whichever page was shown
                            // before.
                            animateIndicator(secondTabX, 0);
                            updateTabColors(0);
                            break;
                        case 1:
                            // Forward moves (page 0 to 1) and backward moves (page 2 to 1) use
                            // different start points. Both end at secondTabX, which fillAfter then
                            // holds in place.
                            if (currentPage < position)
                                animateIndicator(indicatorOffset, secondTabX);
                            else
                                animateIndicator(thirdTabX, secondTabX);
                            updateTabColors(1);
                            break;
                        case 2:
                            // Only a forward move gets an animation here; the label colors are
                            // updated either way.
                            if (currentPage < position)
                                animateIndicator(secondTabX, thirdTabX);
                            updateTabColors(2);
                            break;
                    }
                    // Any exception thrown above is swallowed, so a failed animation or color
                    // update leaves the screen as it was without crashing.
                    currentPage = position;
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        pagerAdapter = new InterviewActivityV2.PageAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);


    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);

        titleView.setText("收到的简历");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pagerDetail);
        // An index outside 0 to 2 reaches setCurrentItem unchanged.
        initialPosition = getIntent().getIntExtra("select_interview_position", 0);
    }

    //更新UI颜色
    private void updateTabColors(int currentTabIndex) {
        switch (currentTabIndex) {
            case 0:
                ((TextView) findViewById(R.id.tvAwaitDispose))
                        .setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));

                ((TextView) findViewById(R.id.tvAwaitInterview))
                        .setTextColor(getResources().getColor(R.color.scroll_menu_font_color));

                ((TextView) findViewById(R.id.tvNoConsider))
                        .setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                break;
            case 1:
                ((TextView) findViewById(R.id.tvAwaitDispose))
                        .setTextColor(getResources().getColor(R.color.scroll_menu_font_color));

                ((TextView) findViewById(R.id.tvAwaitInterview))
                        .setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));

                ((TextView) findViewById(R.id.tvNoConsider))
                        .setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
                break;
            case 2:
                ((TextView) findViewById(R.id.tvAwaitDispose))
                        .setTextColor(getResources().getColor(R.color.scroll_menu_font_color));

                ((TextView) findViewById(R.id.tvAwaitInterview))
                        .setTextColor(getResources().getColor(R.color.scroll_menu_font_color));

                ((TextView) findViewById(R.id.tvNoConsider))
                        .setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
                break;
        }
    }

    //按钮事件绑定
    private void bindTabClicks() {
        findViewById(R.id.tvAwaitDispose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Smooth-scrolls to the page; onPageSelected then also runs the indicator
                // animation and sets the colors again.
                viewPager.setCurrentItem(0, true);
                updateTabColors(0);
            }
        });
        findViewById(R.id.tvAwaitInterview).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
                updateTabColors(1);
            }
        });
        findViewById(R.id.tvNoConsider).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2, true);
                updateTabColors(2);
            }
        });
    }

    private void initIndicator() {
        indicator = (ImageView) findViewById(R.id.projectChangeFlag);
        // Decodes the bitmap only to read its width in pixels; the indicator's position math is
        // built on that width.
        indicatorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();

        // Margin that centers the indicator within one third of the screen. For example, a 1080 px
        // screen and a 120 px bitmap give (360 - 120) / 2 = 120. Integer division drops any odd
        // remainder.
        indicatorOffset = (ScreenInfo.getScreenInfo(this).widthPixels / 3 - indicatorWidth) / 2;
        Matrix matrix = new Matrix();
        // Shifts the image so it sits centered under the first tab. The animations below translate
        // the view on top of this shift.
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);

        // Each tab spans two margins plus one indicator width, which is exactly one third of the
        // screen. In the example, secondTabX = 240 + 120 = 360 and thirdTabX = 360 + 360 = 720.
        secondTabX = indicatorOffset * 2 + indicatorWidth;
        thirdTabX = indicatorOffset * 2 + indicatorWidth + secondTabX;
    }

    // ui动画代码
    private void animateIndicator(float startX, int toX) {
        // Moves the view horizontally from startX to toX, measured from its laid-out position.
        // fillAfter keeps the image at toX after the 200 ms run instead of snapping back.
        TranslateAnimation animation = new TranslateAnimation(startX, toX, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
    }

    class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check, because instantiateItem returns the page view itself as its key
            // object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager to treat every page as gone on a data change, so
            // notifyDataSetChanged would rebuild all three pages.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                switch (position) {
                    case 0:
                        // A new wrapper is created on every call and overwrites the previous
                        // field, so only the most recently built page of each kind stays reachable
                        // from the activity.
                        awaitDisposeView = new AwaitDisposeView(InterviewActivityV2.this);
                        awaitDisposePage = awaitDisposeView.getview();
                        container.addView(awaitDisposePage);
                        return awaitDisposePage;
                    case 1:
                        awaitInterviewView = new AwaitInterviewView(InterviewActivityV2.this);
                        awaitInterviewPage = awaitInterviewView.getview();
                        container.addView(awaitInterviewPage);
                        return awaitInterviewPage;
                    case 2:
                        noConsiderView = new NoConsiderView(InterviewActivityV2.this);
                        noConsiderPage = noConsiderView.getview();
                        container.addView(noConsiderPage);
                        return noConsiderPage;
                    default:
                        // Positions beyond 0 to 2, or an exception while building a page, return
                        // null and add no view.
                        return null;

                }
            } catch (Exception e) {
                System.out.println("ex" + e);
                return null;
            }

        }

        @Override
        public Parcelable saveState() {

            // No pager state is saved, so the adapter has nothing to restore; the starting page
            // comes from the Intent instead.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

    }
}
