/*
 * Shows two swipeable pages, nearby job postings and nearby people, in a ViewPager under two tab
 * labels and a sliding indicator image. Tapping a label moves the pager, and selecting a page
 * recolors the labels and slides the indicator between the centers of the two screen halves. The
 * indicator positions (offset, two) are computed once in initImageView, and currentPosition
 * remembers the last selected page so the listener knows the swipe direction. The code after
 * super.onCreate uses mViewPager, which only init assigns, so init must already have run by then.
 */
package com.zenroro.xiaomei;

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

import dy.util.ScreenInfo;
import com.zenroro.xiaomei.view.NearJobListView;
import com.zenroro.xiaomei.view.NearPersonListView;
import dy.job.BaseActivity;

/**
 * 附近招聘
 *
 */
@SuppressWarnings("deprecation")
public class NearJobListActivity extends BaseActivity {

    private ImageView ivFlag, ivBack;
    private TextView tvTop;
    private NearJobListView view1;
    private NearPersonListView view2;
    private ViewPager mViewPager;
    /**
     * 滑动条初始偏移量
     */
    private int offset;
    /**
     * 页面滑到选中的滑块左边沿的编号
     */
    private int currentPosition;
    private View postView;
    private View historyView;
    private MyViewPagerAdapter myPageAdapter;
    /**
     * 动画图片宽度
     */
    private int bmpW;
    /**
     * 第二个页面的滑动条偏移量
     */
    private int two;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initImageView();
        dealEvents();
        myPageAdapter = new MyViewPagerAdapter();
        // With only two pages, this limit keeps both page views alive once created instead of
        // destroying the hidden one.
        mViewPager.setOffscreenPageLimit(2);
        // The pager starts on page 0, so the first label is highlighted to match.
        changeTabTextColor(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {

                    switch (position) {
                        // Animation deltas are measured from the bar's matrix position, so ending
                        // at 0 puts it back at offset in the left half.
                        case 0:
                            // 从1跳到0执行该方法
                            startAnimation(two, 0);
                            changeTabTextColor(0);
                            break;
                        case 1:
                            // 从0跳到1执行该方法
                            if (currentPosition < position) {
                                startAnimation(offset, two);
                            }

                            changeTabTextColor(1);
                            break;
                        default:
                            break;
                    }

                    // Updated after the switch so the comparison above sees the old page.
                    currentPosition = position;// 将此时选中的页面编号返回给滑动位置的编号
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        myPageAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(myPageAdapter);

    }

    /**
     * Gives the label at index the current-item color and the other label the normal color; any
     * other index changes nothing.
     */
    private void changeTabTextColor(int index) {
        switch (index) {
            case 0:
                ((TextView) findViewById(R.id.tvProjectSmallAdvice)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_current_font_color));
                ((TextView) findViewById(R.id.tvProjectGuideView)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_font_color));
                break;
            case 1:
                ((TextView) findViewById(R.id.tvProjectSmallAdvice)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_font_color));
                ((TextView) findViewById(R.id.tvProjectGuideView)).setTextColor(getResources().getColor(
                        R.color.scroll_menu_current_font_color));
                break;

            default:
                break;
        }
    }

    private void dealEvents() {
        findViewById(R.id.tvProjectSmallAdvice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected when the page actually changes, which runs
                // the indicator animation; the recolor here also covers taps on the
                // already-selected tab.
                mViewPager.setCurrentItem(0, true);
                changeTabTextColor(0);
            }
        });
        findViewById(R.id.tvProjectGuideView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, true);
                changeTabTextColor(1);
            }
        });

    }

    private void initImageView() {
        ivFlag = (ImageView) findViewById(R.id.projectChangeFlag);
        // The bitmap is decoded only to read its width, which sizes the indicator layout math.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();// 获取图片宽度
        DisplayMetrics dm = ScreenInfo.getScreenInfo(this);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the bar inside half the screen. Example: screenW 720, bmpW 120 gives offset (360
        // - 120) / 2 = 120, so the bar spans 120 to 240 in the 0 to 360 half.
        offset = ((screenW / 2) - bmpW) / 2; // 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivFlag.setImageMatrix(matrix);// 设置动画初始位置
        // Distance from the left-half slot to the right-half slot. With the numbers above, two =
        // 240 + 120 = 360, and a delta of 360 puts the bar at 480 to 600, centered in 360 to 720.
        two = offset * 2 + bmpW;// 计算移动宽度，bmpW为动画图片宽度；
    }

    /**
     * 滑条滑动动画效果
     */
    private void startAnimation(float fromXDelta, int toXDelta) {
        // Only the x axis moves; the 200 ms run plus fill-after leaves the bar drawn at toXDelta
        // once it ends.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);// 平移动画
        animation.setDuration(200);
        animation.setFillAfter(true);// 动画终止时停留在最后一帧
        ivFlag.startAnimation(animation);
    }

    @Override
    public void init() {
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("附近招聘");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stored here because onCreate and the click handlers read mViewPager without a null
        // check.
        mViewPager = (ViewPager) findViewById(R.id.pagerDetail);
    }

    @Override
    public void loadViewLayout() {
        // The layout must be set before any findViewById call, or those lookups find nothing.
        setContentView(R.layout.near_job_list_activity);
    }

    /**
     * 定义对应位置返回界面
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void startUpdate(View arg0) {

        }

        /**
         * Reporting POSITION_NONE for every object makes a data-set change rebuild both pages.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE说明已经改变，然后就会更新界面
            return POSITION_NONE;
        }

        @Override
        public int getCount() {

            return 2;// 设置显示数量

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }

        /**
         * Builds the page view for position, adds it to the container and returns it. If
         * construction throws, the exception is printed and the container itself is returned as
         * the key.
         */
        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            switch (position) {
                case 0:// 附近职位
                    try {
                        view1 = new NearJobListView(NearJobListActivity.this);
                        postView = view1.getview();
                        group.addView(postView);
                        return postView;
                    } catch (Exception ex) {
                        System.out.println("ex" + ex);
                    }
                    break;

                case 1:// 附近人才
                    try {
                        view2 = new NearPersonListView(NearJobListActivity.this);
                        historyView = view2.getview();// 取新的布局文件
                        group.addView(historyView);// 显示新的页面
                        return historyView;
                    } catch (Exception ex) {
                        System.out.println("ex" + ex);
                    }

            }
            return group;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state, so pages are rebuilt fresh
            // after recreation.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

    }

}
