/*
 * Displays a company's resource links in a vertical list, and opens AddProductActivity either
 * empty from the add button or with a tapped link under the "link" key. Each time the screen
 * resumes it posts the uid stored as "dz_uid" to the company-info endpoint. A successful reply's
 * list.links goes to showData, which builds a fresh adapter with this activity as its item-click
 * listener.
 */
package dy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;
import dy.bean.JobResponse;
import dy.bean.LinksBean;
import dy.bean.MyInfoResp;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

public class ProductListActivity extends MyBaseActivity<List<LinksBean>>  implements BaseAdapter.onItemClickListener<LinksBean>{

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  //公司资源链接
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId()== com.peldavik.base.R.id.add) {
      openActivity(AddProductActivity.class);
    }
  }

  @Override
  public void onClick(View view, final LinksBean linksBean, int pos) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("link",linksBean);
      openActivity(AddProductActivity.class,bundle);
    }



  @Override
  protected Observable<JobResponse<List<LinksBean>>>doRequest() {

    return null;
  }





  /*
 * 请求数据接口
       **/
  @Override
  public void onResume() {
    // Fetching here instead of once at creation reloads the list whenever the screen returns to
    // the foreground, for example after AddProductActivity closes.
    super.onResume();
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("uid", SharedPreferenceUtil.getInfoString(this, "dz_uid"));
    CommonController.getInstance().post("http://api.app.example/FastRecruit/getCompanyInfoV2", params, this, new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj is assumed to be a MyInfoResp; any success value other than 1 leaves the current
        // list as it is.
        MyInfoResp resp = (MyInfoResp) msg.obj;
        if (resp.success==1){

          showData(resp.list.links);
        }
      }
    }, MyInfoResp.class);
  }

  @Override
  protected int setBaseView() {
    return R.layout.activity_product_list;
  }

  @Override
  protected void showData(List<LinksBean> linksBeen) {
    // A null list returns early, so the adapter already on screen stays in place.
    if (linksBeen==null){
      return;
    }
    RecyclerView list = (RecyclerView) findViewById(R.id.list);
    BaseAdapter<LinksBean> adapter = new BaseAdapter(this, R.layout.item_links) {
      @Override
      public void onBindData(BaseHolder baseHolder, Object o, int i) {
        // The raw adapter hands each item over as Object, so it is cast back to LinksBean before
        // binding.
        bindLink(baseHolder, (LinksBean)o,i);
      }

      protected void bindLink(BaseHolder baseHolder, LinksBean linksBean, int i) {
        Glide.with(ProductListActivity.this).load(linksBean.logo).into((CircleImageView) baseHolder.getView(R.id.img));
        ((FontTextView) baseHolder.getView(R.id.title)).setText(linksBean.title);
        FontTextView viewById = (FontTextView) baseHolder.getView(R.id.content);
        viewById.setText(ProductListActivity.this.getResources().getString(R.string.link,linksBean.url));
        // the last item hides the divider
        if (i == getItemCount() - 1) {
          ProductListActivity.this.findViewById(R.id.view3).setVisibility(View.GONE);
        }
      }
    };
    // Each call builds a new adapter and replaces the previous one instead of updating it.
    adapter.setData(linksBeen);
    adapter.setItemClickListener(this);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(adapter);
  }
}
