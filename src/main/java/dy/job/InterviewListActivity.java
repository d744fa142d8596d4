/*
 * Shows a two-tab interview screen whose pages, a SubscribeView and a SendView, sit in a ViewPager
 * under two tab labels with a sliding indicator image. init reads the launch extras, sets up the
 * top bar and finds the pager. onCreate's own steps call pager methods right after super.onCreate,
 * so they need that pager already found; they then measure the indicator, bind tab taps and
 * install ContentPagerAdapter. Page changes from swipes or tab taps recolour the labels through
 * updateTabColors and slide the indicator with animateIndicator. A result with code 21 is passed
 * on to the subscribe page's refreshData.
 */
package dy.job;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.ScreenInfo;
import dy.view.SendView;
import dy.view.SubscribeView;

/**
 * 面试活动,收件箱/发件箱
 */
public class InterviewListActivity extends BaseActivity {

    private TextView titleView;

    private ImageView backButton;

    private ViewPager pager;

    private ImageView indicator;

    /**
     * Index of the last selected page, 0 or 1; onPageSelected compares the new index against it
     * before storing the new one.
     */
    private int currentPage;

    /**
     * The page objects and their root views are overwritten each time
     * ContentPagerAdapter.instantiateItem builds a page, so they refer to the newest instance.
     */
    private SubscribeView subscribeView;

    private SendView sendView;

    private View subscribeContent;

    private View sendContent;

    private ContentPagerAdapter pagerAdapter;

    /**
     * Pixel width of the slide_bar_w bitmap as decoded.
     */
    private int indicatorWidth;

    /**
     * Left offset that centres the indicator inside the first half of the screen.
     */
    private int indicatorStartX;

    /**
     * Translation that moves the indicator from the centre of the first half to the centre of the
     * second; about half the screen width.
     */
    private int indicatorEndX;

    /**
     * Launch extras read in init; null when the starting Intent lacks them.
     */
    private String jobId;

    private String companyTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIndicator, bindTabClicks and the pager calls below all use views found by init, so
        // they must run after super.onCreate.
        initIndicator();
        bindTabClicks();
        pagerAdapter = new ContentPagerAdapter();

        // With only two pages, a limit of 2 keeps both built at once, so subscribeView exists for
        // onActivityResult even while the second tab is showing.
        pager.setOffscreenPageLimit(2);
        // Starts with the first tab highlighted, matching the pager's initial page 0.
        updateTabColors(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                try {
                    // Example with a 1080-pixel-wide screen and a 100-pixel bar: startX is 220 and
                    // endX 540. Page 0 animates from 540 back to 0, leaving the bar centred in the
                    // left half; page 1 animates from 220 to 540, ending 540 pixels right, centred
                    // in the right half.
                    switch (index) {
                        case 0:
                            animateIndicator(indicatorEndX, 0);
                            updateTabColors(0);
                            break;
                        case 1:
                            // Animates only when moving up from page 0; with two pages that is the
                            // only way to reach page 1.
                            if (currentPage < index)
                                animateIndicator(indicatorStartX, indicatorEndX);
                            updateTabColors(1);
                            break;
                    }
                    // An exception from animation or recolouring is discarded, and currentPage
                    // then keeps its old value.
                    currentPage = index;
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        pagerAdapter = new ContentPagerAdapter();
        // Setting the adapter lets the pager call instantiateItem for its pages, which creates
        // subscribeView and sendView.
        pager.setAdapter(pagerAdapter);

    }

    /**
     * 更新tab颜色
     */
    private void updateTabColors(int position) {
        // Positions other than 0 or 1 leave both colours unchanged.
        switch (position) {
            case 0: {
                ((TextView) findViewById(R.id.tvSubscribe)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_current_font_color));
                ((TextView) findViewById(R.id.tvSend)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_font_color));
                break;
            }
            case 1: {
                ((TextView) findViewById(R.id.tvSubscribe)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_font_color));
                ((TextView) findViewById(R.id.tvSend)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_current_font_color));
                break;
            }

        }
    }

    private void bindTabClicks() {
        findViewById(R.id.tvSubscribe).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Smooth-scrolls to the tab's page; onPageSelected then moves the indicator, while
                // the colours change here at tap time.
                pager.setCurrentItem(0, true);
                updateTabColors(0);
            }
        });
        findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1, true);
                updateTabColors(1);
            }
        });
    }

    private void initIndicator() {
        indicator = (ImageView) findViewById(R.id.projectChangeFlag);
        // The bitmap is decoded only to read its width, which BitmapFactory reports after density
        // scaling of the resource.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar_w);
        indicatorWidth = bmp.getWidth();
        DisplayMetrics screenMetrics = ScreenInfo.getScreenInfo(this);
        int screenHalfWidth = screenMetrics.widthPixels / 2;
        // Centres the bar inside the left half; for example, a 1080 px screen and a 100 px bar
        // give (540 - 100) / 2 = 220.
        indicatorStartX = (screenHalfWidth - indicatorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorStartX, 0);
        indicator.setImageMatrix(matrix);
        // 2 * 220 + 100 = 540, half the screen width; when half the width minus the bar width is
        // odd, integer division makes the result one pixel less.
        indicatorEndX = indicatorStartX * 2 + indicatorWidth;
    }

    /**
     * Slides the indicator horizontally between the two deltas over 200 ms; setFillAfter keeps it
     * drawn at toXDelta after the animation, since the view itself does not move.
     */
    private void animateIndicator(float fromXDelta, int toXDelta) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        indicator.startAnimation(translateAnimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the result code that InterviewDetailActivity's submitHandler sets; data must then
        // carry a "status" string, and "currentPosition" falls back to 0 when missing.
        if (resultCode == 21) {
            String status = data.getStringExtra("status");
            int currentPosition = data.getIntExtra("currentPosition", 0);
            subscribeView.refreshData(status, currentPosition);
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.interview_list_activity);
    }

    @Override
    public void init() {
        jobId = getIntent().getStringExtra("jobId");
        companyTitle = getIntent().getStringExtra("company_title");

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("面试");

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // pager is assigned only here, and onCreate depends on it.
        pager = (ViewPager) findViewById(R.id.pagerDetail);

    }

    /**
     * Serves exactly two pages built in code rather than from a list; each instantiateItem call
     * creates a fresh view object and overwrites the matching activity field.
     */
    class ContentPagerAdapter extends PagerAdapter {

        private ContentPagerAdapter() {
        }

        /**
         * Removes the page's root view, which instantiateItem returned as the page key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Position 0 is the subscribe page and 1 the send page; both getview calls pass
                // the inherited imageLoader.
                switch (position) {
                    case 0: {
                        subscribeView = new SubscribeView();
                        subscribeContent = subscribeView.getview(InterviewListActivity.this,
                                imageLoader);
                        container.addView(subscribeContent);
                        return subscribeContent;
                    }
                    case 1: {
                        sendView = new SendView();
                        sendContent = sendView.getview(InterviewListActivity.this, imageLoader);
                        container.addView(sendContent);
                        return sendContent;
                    }
                }
            } catch (Exception ex) {
                System.out.println("ex" + ex);
            }

            // For any other position, or after an exception, the container itself is returned as
            // the key and no child is added.
            return container;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Page keys are the root views themselves, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, and restoreState ignores what it gets, so pages are rebuilt from
            // scratch on restoration.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
