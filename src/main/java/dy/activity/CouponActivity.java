/*
 * Shows coupons in two tabs, each a CouponFragment with index 0 or 1, titled "可使用" and "已使用". A
 * TabLayout is bound to a ViewPager whose adapter reads both lists by position. After layout,
 * reflection reaches the TabLayout's private tab container to set equal widths and side margins on
 * each tab. doRequest and showData do nothing here.
 */
package dy.activity;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenroro.xiaomei.R;

import dy.bean.JobResponse;
import dy.fragment.CouponFragment;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */

public class CouponActivity extends MyBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    protected void showData(Object result) {

    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // The fragments and titles lists must keep the same order and length, because the adapter
        // indexes both with the same position.
        CouponFragment fragment1 = CouponFragment.newInstance(0);
        CouponFragment fragment2 = CouponFragment.newInstance(1);

        fragments.add(fragment1);
        fragments.add(fragment2);

        titles.add("可使用");
        titles.add("已使用");

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        tabLayout.setupWithViewPager(viewPager);

        // Posting runs loadData after the tab views are attached, so setIndicator finds the
        // children it resizes.
        tabLayout.post(() -> loadData());
    }

    private void loadData() {
        setIndicator(tabLayout, 60, 60);
    }


    /**
     * getDeclaredField looks up the private field "slidingTabIndicator" on the exact runtime class
     * of tabs, then makes it accessible to read the LinearLayout holding the tab views.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to whole pixels using the system display metrics, truncating any fraction.
        // For example, 60dp at density 2.0 gives 120px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the row. The tab's own
            // padding is cleared, and the margins set next leave space on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected int setBaseView() {
        return R.layout.activity_my_coupon;
    }
}
