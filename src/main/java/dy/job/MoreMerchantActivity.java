/*
 * Shows store categories for a city as titled sections of three-column grids. onCreate posts the
 * city id to the merchant-type endpoint, and resultHandler receives the reply and, on success,
 * hands it to showMerchantList. That method rebuilds rootLayout: for each group it adds a title,
 * then rows of three equal cells, and pads the last row with invisible spacers. Groups with more
 * than nine categories show eight cells plus a "more" cell that reveals the rest, and a tap on one
 * of their categories opens MerchantListActivity.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;

import dy.bean.MoreMerchantListResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.Utility;

public class MoreMerchantActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;
	/**
	 * Holds every section title and grid row as direct children, in order. showMerchantList relies
	 * on its last child being the row currently being filled.
	 */
	private LinearLayout rootLayout;
	private ScrollView scrollView;
	
	
	/*********** data ********************/
	private MoreMerchantListResp merchantListResp;
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.more_merchant_activity);
	}

	@Override
	public void init() {
		backButton=(ImageView)findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		titleView=(TextView)findViewById(R.id.tvTop);
		titleView.setText("门店类型");
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		rootLayout=(LinearLayout)findViewById(R.id.llRoot);
		scrollView=(ScrollView)findViewById(R.id.sv);
	}
	
	/**
	 * Receives the parsed MoreMerchantListResp from CommonController.post as msg.obj. The cache
	 * write under "more_merchant_listresp" with a 60 * 60 lifetime comes before the success check,
	 * so it runs for every reply. Only success == 1 builds the grid; anything else shows a network
	 * error toast.
	 */
	private Handler resultHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			merchantListResp=(MoreMerchantListResp)msg.obj;
			mCache.put("more_merchant_listresp", merchantListResp, 60 * 60);
			if(merchantListResp!=null&&merchantListResp.success==1){	//网络正常
				showMerchantList(merchantListResp);
			}else{		//网络异常
				MentionUtil.showToast(MoreMerchantActivity.this, "网络异常，请稍后重试");
			}
		}
	};
	
	@SuppressLint("ResourceAsColor")
	private void showMerchantList(final MoreMerchantListResp resp){
		rootLayout.removeAllViews();
		for(int i=0;i<resp.list.size();i++){
			LinearLayout parentLayout=new LinearLayout(this);
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			parentLayout.setLayoutParams(params);
			
			TextView sectionTitle=new TextView(this);
			sectionTitle.setText(resp.list.get(i).title);
			sectionTitle.setPadding(Utility.dip2px(this, 5), Utility.dip2px(this, 22), Utility.dip2px(this, 5), 10);
			Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_resume_section_line);
			sectionTitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
			sectionTitle.setCompoundDrawablePadding(Utility.dip2px(this, 8));
			sectionTitle.setTextColor(getResources().getColor(R.color.dialog_top_title));
			sectionTitle.setTextSize(20);
			parentLayout.addView(sectionTitle);
			rootLayout.addView(parentLayout);
			
			// Large groups tag each cell "groupIndex-categoryIndex" so the more cell can find it
			// later. Index 8 becomes the more cell, and indices 9 and up start hidden. With 12
			// categories the screen first shows 0–7 plus the more cell, and the row for 9–11 holds
			// only gone views.
			if(resp.list.get(i).cate_list.size()>9){	//超过九个门店 
				for(int j=0;j<resp.list.get(i).cate_list.size();j++){
					if(j%3==0){
						LinearLayout cellLayout=new LinearLayout(this);
						cellLayout.setOrientation(LinearLayout.HORIZONTAL);
						LayoutParams cellParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						cellLayout.setLayoutParams(cellParams);
						
						rootLayout.addView(cellLayout);
					}
					
					final TextView cateView=new TextView(this);
					cateView.setPadding(10, Utility.dip2px(this, 14), 10, Utility.dip2px(this, 14));
					cateView.setText(resp.list.get(i).cate_list.get(j).title);
					LayoutParams cellParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					cellParams.rightMargin=Utility.dip2px(this, 1);
					cellParams.leftMargin=Utility.dip2px(this, 1);
					cellParams.topMargin=Utility.dip2px(this, 2);
					// Equal weight gives the three cells of a row equal shares of its width. The
					// spacers below reuse this same params object, so they take the same share.
					cellParams.weight=1;
					cateView.setLayoutParams(cellParams);
					cateView.setGravity(Gravity.CENTER);
					cateView.setTextSize(16);
					cateView.setTag(i+"-"+j);
					cateView.setBackgroundResource(R.color.white);
					cateView.setTextColor(getResources().getColor(j>8?R.color.dialog_title:R.color.dialog_title));
					final int groupPos=i;
					final int lastIndex=j;
					cateView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(MoreMerchantActivity.this,MerchantListActivity.class);
							intent.putExtra("id", resp.list.get(groupPos).cate_list.get(lastIndex).group_id);
							intent.putExtra("title", resp.list.get(groupPos).cate_list.get(lastIndex).title);
							intent.putExtra("industryId", resp.list.get(groupPos).cate_list.get(lastIndex).industry_id);
							startActivity(intent);
						}
					});
					// The cell at index 8 starts with empty text and the more background. Its
					// listener uses the empty text as its state, so the first tap expands the
					// group and later taps open the category.
					if(j==8){	
						cateView.setText("");	//设置更多样式标题
						cateView.setBackgroundResource(R.drawable.moremerchant_more);
						cateView.setLayoutParams(cellParams);
						cateView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Expanding makes every tagged cell of this group visible, then
								// restores index 8's own title and white background, so the next
								// tap takes the else branch. Spacers are tagged "more", so they
								// are not matched and stay invisible.
								if(TextUtils.isEmpty(cateView.getText())){
									for(int k=0;k<resp.list.get(groupPos).cate_list.size();k++){
										rootLayout.findViewWithTag(groupPos+"-"+k).setVisibility(View.VISIBLE);
									}
									cateView.setText(resp.list.get(groupPos).cate_list.get(8).title);
									cateView.setBackgroundResource(R.color.white);
								}else{
									Intent intent=new Intent(MoreMerchantActivity.this,MerchantListActivity.class);
									intent.putExtra("id", resp.list.get(groupPos).cate_list.get(lastIndex).group_id);
									intent.putExtra("title", resp.list.get(groupPos).cate_list.get(lastIndex).title);
									intent.putExtra("industryId", resp.list.get(groupPos).cate_list.get(lastIndex).industry_id);
									startActivity(intent);
								}
							}
						});
					}
					
					// A row is appended before the first cell of each group of three, so the last
					// child of rootLayout is the row that should receive this cell.
					LinearLayout lastLayout=(LinearLayout)rootLayout.getChildAt(
							rootLayout.getChildCount()-1);		//获取最后一个子View
					lastLayout.addView(cateView);
					if(j>=9){	//隐藏更多之后的所有view
						cateView.setVisibility(View.GONE);
					}
					// After the last category, the final row is filled up to three slots with
					// INVISIBLE spacers, which still take up space, so short rows keep
					// one-third-width cells. With 10 categories, 10 % 3 = 1 gives two spacers;
					// with 11 it gives one; with a multiple of three, none.
					if(resp.list.get(i).cate_list.size()==j+1){		//最后一个，不足三个的话平铺
						int leftCount=resp.list.get(i).cate_list.size()%3;
						if(leftCount==1){					//剩余一个
							TextView emptyCateView=new TextView(this);
							emptyCateView.setLayoutParams(cellParams);
							emptyCateView.setTag("more");
							emptyCateView.setVisibility(View.INVISIBLE);
							TextView emptyCateView1=new TextView(this);
							emptyCateView1.setLayoutParams(cellParams);
							emptyCateView1.setTag("more");
							emptyCateView1.setVisibility(View.INVISIBLE);
							LinearLayout emptyLastLayout=(LinearLayout)rootLayout.getChildAt(
									rootLayout.getChildCount()-1);		//获取最后一个子View
							emptyLastLayout.addView(emptyCateView);
							emptyLastLayout.addView(emptyCateView1);
						}
						if(leftCount==2){					//剩余两个
							TextView emptyCateView=new TextView(this);
							emptyCateView.setLayoutParams(cellParams);
							emptyCateView.setTag("more");
							emptyCateView.setVisibility(View.INVISIBLE);
							LinearLayout emptyLastLayout=(LinearLayout)rootLayout.getChildAt(
									rootLayout.getChildCount()-1);		//获取最后一个子View
							emptyLastLayout.addView(emptyCateView);
						}
					}
				}
			}else{			//门店类型个数<=9的展示九宫格
				// Nine or fewer categories use the same rows, cells and spacers, but without tags,
				// hidden cells or a more cell. A tap here only shows a toast with the category's
				// index.
				for(int j=0;j<resp.list.get(i).cate_list.size();j++){
					if(j%3==0){
						LinearLayout cellLayout=new LinearLayout(this);
						cellLayout.setOrientation(LinearLayout.HORIZONTAL);
						LayoutParams cellParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						cellLayout.setLayoutParams(cellParams);
						
						rootLayout.addView(cellLayout);
					}
					
					final TextView cateView=new TextView(this);
					cateView.setPadding(10, Utility.dip2px(this, 14), 10, Utility.dip2px(this, 14));
					cateView.setText(resp.list.get(i).cate_list.get(j).title);
					LayoutParams cellParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					cellParams.rightMargin=Utility.dip2px(this, 1);
					cellParams.leftMargin=Utility.dip2px(this, 1);
					cellParams.topMargin=Utility.dip2px(this, 2);
					cellParams.weight=1;
					cateView.setLayoutParams(cellParams);
					cateView.setGravity(Gravity.CENTER);
					cateView.setTextSize(16);
					final int position=j;
					cateView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(MoreMerchantActivity.this, "点击 position "+position, Toast.LENGTH_SHORT).show();
						}
					});
					
					LinearLayout lastLayout=(LinearLayout)rootLayout.getChildAt(
							rootLayout.getChildCount()-1);		//获取最后一个子View
					lastLayout.addView(cateView);
					
					if(resp.list.get(i).cate_list.size()==j+1){		//最后一个，不足三个的话平铺
						int leftCount=resp.list.get(i).cate_list.size()%3;
						if(leftCount==1){					//剩余一个
							TextView emptyCateView=new TextView(this);
							emptyCateView.setLayoutParams(cellParams);
							emptyCateView.setTag("more");
							emptyCateView.setVisibility(View.INVISIBLE);
							TextView emptyCateView1=new TextView(this);
							emptyCateView1.setLayoutParams(cellParams);
							emptyCateView1.setTag("more");
							emptyCateView1.setVisibility(View.INVISIBLE);
							LinearLayout emptyLastLayout=(LinearLayout)rootLayout.getChildAt(
									rootLayout.getChildCount()-1);		//获取最后一个子View
							emptyLastLayout.addView(emptyCateView);
							emptyLastLayout.addView(emptyCateView1);
						}
						if(leftCount==2){					//剩余两个
							TextView emptyCateView=new TextView(this);
							emptyCateView.setLayoutParams(cellParams);
							emptyCateView.setTag("more");
							emptyCateView.setVisibility(View.INVISIBLE);
							LinearLayout emptyLastLayout=(LinearLayout)rootLayout.getChildAt(
									rootLayout.getChildCount()-1);		//获取最后一个子View
							emptyLastLayout.addView(emptyCateView);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The city id comes from the launching intent, and "10000" is used when it is missing or
	 * empty. The request runs asynchronously, so the grid appears only once resultHandler gets the
	 * reply.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		String city_id=intent.getStringExtra("city_id");
		if(TextUtils.isEmpty(city_id)){
			city_id="10000";
		}
		map.put("city_id", city_id);
		CommonController.getInstance().post("http://api.jobs-app.example/User/getMerchantTypeList", 
				map, this, resultHandler, MoreMerchantListResp.class);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
	}
}
