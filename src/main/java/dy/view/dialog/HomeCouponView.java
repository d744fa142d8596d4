/*
 * Shows a centred, dimmed dialog that lists coupons by price, limit price and end time, with a
 * close button that dismisses it. The coupon list must be supplied before the first show. onCreate
 * builds the list once and hands the current list to the adapter at that moment, so later calls to
 * setCompanyCoupons only swap the field. Tapping outside does not close it.
 */
package dy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;
import dy.bean.CompanyCoupon;

import java.util.ArrayList;
import java.util.List;

public class HomeCouponView extends Dialog implements View.OnClickListener {
    /**
     * Starts as an empty list, so showing the dialog without coupons displays an empty list
     * instead of failing.
     */
    private List<CompanyCoupon> companyCoupons = new ArrayList<>();

    private final View.OnClickListener clickListener;

    public HomeCouponView(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.TransparentDialog);
        this.clickListener = clickListener;
    }

    /**
     * Only takes effect before the first show, because initList reads this field once, during
     * onCreate.
     */
    public void setCompanyCoupons(List<CompanyCoupon> companyCoupons) {
        this.companyCoupons = companyCoupons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content must be set before initList, because initList looks its views up in this
        // layout.
        setContentView(com.zenroro.xiaomei.R.layout.dialog_coupon_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 设置灰色背景
        params.dimAmount = 0.5f;
        // dimAmount only darkens the screen behind the dialog when this flag is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Full screen width, with the height following the content.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initList();

    }

    private void initList() {
        findViewById(com.zenroro.xiaomei.R.id.coupon_close).setOnClickListener(this);

        RecyclerView rl = findViewById(com.zenroro.xiaomei.R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));

        // Raw adapter type, so each item arrives as Object and is cast back to CompanyCoupon
        // before binding.
        BaseAdapter<CompanyCoupon> objectBaseAdapter = new BaseAdapter(getContext(), com.zenroro.xiaomei.R.layout.item_coupon_view) {
            @Override
            public void onBindData(BaseHolder holder, Object data, int position) {
                bindCoupon(holder, (CompanyCoupon) data, position);
            }

            protected void bindCoupon(BaseHolder holder, CompanyCoupon companyCoupon, int position) {
                holder.<FontTextView>getView(com.zenroro.xiaomei.R.id.price).setText(companyCoupon.price);
                holder.<FontTextView>getView(com.zenroro.xiaomei.R.id.limit_price).setText(companyCoupon.limit_price);
                holder.<FontTextView>getView(com.zenroro.xiaomei.R.id.end_time).setText(companyCoupon.end_time);
            }
        };

        objectBaseAdapter.setData(companyCoupons);


        rl.setAdapter(objectBaseAdapter);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.zenroro.xiaomei.R.id.coupon_close) {
            this.dismiss();

        }
    }
}
