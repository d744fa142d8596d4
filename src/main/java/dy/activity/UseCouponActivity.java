/*
 * Lets the user pick one company coupon or none, then returns the choice to the calling screen.
 * initData requests coupons for the type given in the "pay" extra, and a successful reply fills a
 * list whose taps store the chosen coupon in selectedCoupon. The confirm button returns that
 * coupon under "coupon" with RESULT_OK, or null once "no coupon" was chosen.
 */
package dy.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.adapter.UseCouponAdapter;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.CompanyCoupon;
import dy.bean.JobListResponse;
import dy.bean.JobResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UseCouponActivity extends MyBaseActivity {

  private CheckBox selectCheckBox;
  private FontTextView countView;
  private RecyclerView couponList;
  private CompanyCoupon selectedCoupon;

  @Override
  protected void showData(Object data) {

    // data arrives untyped and is cast without a check; a null list leaves the screen empty.
    List<CompanyCoupon>list= (List<CompanyCoupon>) data;
    if (list==null){
      return;
    }
    adapter = new UseCouponAdapter(this);
    adapter.setData(list);
    adapter.setItemClickListener((view, item, pos) -> onCouponSelected(list,view,item,pos));
    couponList.setAdapter(adapter);
    countView.setText("有"+list.size()+"个优惠券");
  }

  private void onCouponSelected(List<CompanyCoupon> list,View view, CompanyCoupon coupon, int pos) {

    // Picking a coupon unticks the no-coupon box, and the coupon is taken from the list by
    // position rather than from the item argument.
    selectCheckBox.setChecked(false);
    selectedCoupon=list.get(pos);
  }

  @Override
  protected void initView() {
    super.initView();
    selectCheckBox=(CheckBox)findViewById(R.id.select);
    countView=(FontTextView)findViewById(R.id.count);
    couponList=(RecyclerView)findViewById(R.id.rl);
    couponList.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  protected Observable<JobResponse> doRequest() {
    return null;
  }

  @Override
  protected int setBaseView() {
    return R.layout.activity_use_coupon;
  }

  private UseCouponAdapter adapter;
  @Override
  protected void initData() {
    super.initData();
    // getStringExtra returns null when "pay" is absent, and that null is passed on as the type.
    String type=getIntent().getStringExtra("pay");
    // Requests coupons with 0 and 1 as the first two arguments and the "pay" extra as the type.
    // A network failure is passed to showError so the user sees it.
    addDisposable(Api.getInstance().getCompanyCoupon(0,1,type)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::onCouponResponse, new NetErrorAction(this::showError)));
  }

  private void onCouponResponse(JobListResponse response) {

    // success is compared as the string "1"; any other value is shown as an HttpError built from
    // the reply's error text.
    if (response.getSuccess().equals("1")){
      showData(response.getList());

    }else{
      showError(new HttpError(response.getError()));
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id=v.getId();
    switch (id){
      case R.id.confirm:
        Intent intent=new Intent();
        intent.putExtra("coupon",selectedCoupon);
        // RESULT_OK is sent even when selectedCoupon is null, which tells the caller no coupon was
        // chosen.
        setResult(RESULT_OK,intent);
        finish();
        break;
      case R.id.rl_no_coupon:
        selectCheckBox.setChecked(true);
        selectedCoupon=null;
        // The adapter exists only once data has arrived, hence the null check.
        if (adapter!=null){
          adapter.clearAllSelected();
        }
        break;
    }
  }
}
