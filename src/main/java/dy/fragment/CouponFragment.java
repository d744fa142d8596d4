/*
 * Shows a refreshable list of company coupons, filtered by the "used" argument, and draws each
 * coupon as a row with its expiry day, price and limit_price. The base refresh fragment gets its
 * data source from getDataList, its row binding from getDataAdapter, and its empty-state text and
 * page size from the other overrides.
 */
package dy.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;
import dy.api.Api;
import dy.bean.CompanyCoupon;
import dy.bean.JobListResponse;

import io.reactivex.Observable;

import java.util.List;

public class CouponFragment extends BaseRefreshFragment<CompanyCoupon> {

    /**
     * Stores the used flag in the arguments bundle so it survives fragment re-creation;
     * getDataList reads it back and falls back to 0.
     */
    public static CouponFragment newInstance(int used) {

        Bundle args = new Bundle();
        args.putInt("used", used);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseAdapter<CompanyCoupon> getDataAdapter() {
        return new BaseAdapter<CompanyCoupon>(getContext(), R.layout.item_coupon) {
            @Override
            public void onBindData(BaseHolder holder, CompanyCoupon data, int position) {
                bindCoupon(holder,data,position);
            }

            protected void bindCoupon(BaseHolder baseHolder,CompanyCoupon coupon,int position){
                FontTextView endTime=baseHolder.getView(R.id.end_time);
                // Keeps only the text before the first space, so a value like "D T" shows "D"; a
                // string with no space is shown whole.
                String dates=coupon.end_time.split(" ")[0];
                endTime.setText(dates+"到期");
                ((FontTextView)baseHolder.getView(R.id.price)).setText(coupon.price);
                ((FontTextView)baseHolder.getView(R.id.manjian)).setText(coupon.limit_price);
            }

        };
    }

    @Override
    protected Observable<List<CompanyCoupon>> getDataList() {
        int used = getArguments().getInt("used", 0);
        // Always requests page 1 with a null third argument, then maps the response to its list.
        return Api.getInstance().getCompanyCoupon(used, 1, null).map(JobListResponse::getList);
    }

    @Override
    public void onClick(View parent, CompanyCoupon data, int position) {

    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected String getEmptyHintMsg() {
        return "没有优惠券";
    }

    @Override
    protected String getEmptyMsg() {
        return null;
    }

    @Override
    protected void doEmptyAction() {

    }

    @Override
    protected String getEmptyActionMsg() {
        return null;
    }

    @Override
    protected int getPageDataSize() {
        return 10;
    }
}
