/*
 * Shows condition groups from a ConditionResp as a title plus rows of three tappable options each,
 * and keeps one "W"+groupId entry per group in the inherited map, holding the chosen option id or
 * "none". The response comes from mCache if present, otherwise from a request whose answer reaches
 * conditionHandler. Tapping an option updates the views, the option's selectedStatus in
 * conditionResp, and map. Clear resets every group to its first option. Confirm writes map and
 * conditionResp back to mCache and stores in preferences whether anything was changed. Back leaves
 * and stores false instead.
 */
package dy.dz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.ConditionResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.Set;

public class FilterActivity extends BaseActivity {

	private ImageView backView;
	private TextView titleView;
	private LinearLayout rootLayout;
	private ConditionResp conditionResp;
	private android.os.Handler conditionHandler;
	private TextView clearView;
	private TextView selectedMentionView;
	/**
	 * Set by any option tap or by clear, and never reset. Confirm reads it to decide the
	 * "is_change_filter" value.
	 */
	private boolean conditionChanged=false;

	
	public FilterActivity() {
		super();
		// Receives the getCondition response. On success it caches the response with a third
		// argument of 3600, preselects option 0 of every group, and renders. Any other result,
		// including null, only shows a network-error toast.
		conditionHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				conditionResp=(ConditionResp) msg.obj;
				if(conditionResp!=null&&conditionResp.success==1){
					mCache.put("condition_resp", conditionResp,3600);
					// get(0) requires every group to have at least one option. This marks the
					// first option of each group, which a later check treats as the "不限" one, as
					// the starting selection.
					for(int i=0;i<conditionResp.list.condition.list.size();i++){
						conditionResp.list.condition.list.get(i).list.get(0).selectedStatus="1";
					}
					renderConditions(conditionResp);
				}else{
					MentionUtil.showToast(FilterActivity.this,"网络异常，请稍后重试");
				}
			}
			
		};
	}




	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A cached response still carries the selectedStatus values saved by confirm, so earlier
		// choices reappear. Only when nothing is cached is a request made, and its result arrives
		// later through conditionHandler.
		conditionResp=(ConditionResp) mCache.getAsObject("condition_resp");
		if(conditionResp!=null){
			 renderConditions(conditionResp);
		}else{
			CommonController.getInstance().post("http://api.jobapp.example/company/getCondition",map, this, conditionHandler, ConditionResp.class);
		}
		// Counts whatever map holds at this moment. With a cached response these are the entries
		// renderConditions has just put; a network response is not counted until an option is
		// tapped.
		refreshSelectedHint();
	}

	@Override
	public void init() {
		backView=(ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		titleView=(TextView) findViewById(R.id.tvTop);
		clearView=(TextView) findViewById(R.id.tvClear);
		selectedMentionView=(TextView) findViewById(R.id.tvSelsectedMention);
		titleView.setText("筛选");
		clearView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires conditionResp to be loaded. After marking option 0 of each group, the
				// re-render puts that option's id back into map for every group, because it is now
				// marked selected.
				conditionChanged=true;
				for(int i=0;i<conditionResp.list.condition.list.size();i++){
					map.put("W"+conditionResp.list.condition.list.get(i).id, "none");
					for(int j=0;j<conditionResp.list.condition.list.get(i).list.size();j++){
						if(j==0){
							conditionResp.list.condition.list.get(i).list.get(j).selectedStatus="1";
						}else{
							conditionResp.list.condition.list.get(i).list.get(j).selectedStatus="";
						}
					}
				}
				renderConditions(conditionResp);
				clearView.setVisibility(View.GONE);
				selectedMentionView.setText("请选择筛选条件");
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving by the back icon always reports no change, even after taps, and nothing
				// is written to mCache.
				SharedPreferenceUtil.putInfoBoolean(FilterActivity.this, "is_change_filter", false);

				finish();
			}
		});
		rootLayout=(LinearLayout) findViewById(R.id.llRoot);
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the handler's put, these calls pass no third argument. The selections
				// saved here are what onCreate renders next time.
				mCache.put("map_condition", map);
				mCache.put("condition_resp", conditionResp);
				if(conditionChanged){
					SharedPreferenceUtil.putInfoBoolean(FilterActivity.this, "is_change_filter", true);
				}else{
					SharedPreferenceUtil.putInfoBoolean(FilterActivity.this, "is_change_filter", false);
				}
				finish();
			}
		});
		
	}

	/**
	 * Builds a title per condition group followed by rows of three options;
	 * rows are tagged "i{group}-{groupId}", options "i{group}k{option}-{optionId}".
	 */
	private void renderConditions(final ConditionResp resp) {
		// Clearing first makes every call a full rebuild rather than an append. Each group's map
		// entry starts at "none" and is overwritten by every option with a non-empty
		// selectedStatus, so the last selected option in a group wins.
		rootLayout.removeAllViews();
		for(int i=0;i<resp.list.condition.list.size();i++){
			map.put("W"+resp.list.condition.list.get(i).id, "none");
			// This title container has no tag, so the click handler's scan of rootLayout skips it.
			LinearLayout categoryLayout=new LinearLayout(this);
			categoryLayout.setOrientation(LinearLayout.VERTICAL);
			categoryLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView categoryText=new TextView(this);
			categoryText.setText(resp.list.condition.list.get(i).title);
			categoryText.setPadding(18, Utility.dip2px(this, 22), 18, 0);
			categoryText.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
			categoryText.setTextSize(20);
			categoryLayout.addView(categoryText);
			rootLayout.addView(categoryLayout);
			// k is advanced at the bottom so the end-of-group check sees the count of options
			// already added. With 5 options, rows start at k=0 and k=3, and after the fifth k
			// becomes 5, which triggers the padding.
			for(int k=0;k<resp.list.condition.list.get(i).list.size();){
				// Each option is appended to rootLayout's last child, so a new row must be added
				// before options 0, 3, 6 and so on. The row tag carries the group index and group
				// id that a click parses back.
				if(k%3==0){
					LinearLayout subItemLayout=new LinearLayout(this);
					subItemLayout.setOrientation(LinearLayout.HORIZONTAL);
					subItemLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					subItemLayout.setTag("i"+i+"-"+resp.list.condition.list.get(i).id);
					rootLayout.addView(subItemLayout);
				}
				final TextView optionView=new TextView(this);
				optionView.setPadding(10, Utility.dip2px(this, 11), 10, Utility.dip2px(this, 11));
				optionView.setText(resp.list.condition.list.get(i).list.get(k).title);

				// An empty selectedStatus means unselected. A selected option is red, except the
				// one titled "不限", which gets the default style, and its id becomes the group's
				// map value.
				if(TextUtils.isEmpty(resp.list.condition.list.get(i).list.get(k).selectedStatus))
				{
					optionView.setBackgroundResource(R.drawable.bg_selector_round);
					optionView.setTextColor(getResources().getColor(R.color.condition_option_text));
				}else{
					if(optionView.getText().equals("不限")){
						optionView.setBackgroundResource(R.drawable.bg_selector_round_default);
					}else{
						optionView.setBackgroundResource(R.drawable.bg_selector_round_red);
					}
					optionView.setTextColor(getResources().getColor(R.color.white));
					map.put("W"+resp.list.condition.list.get(i).id, resp.list.condition.list.get(i).list.get(k).id);
				}
				LayoutParams optionViewParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				optionViewParams.rightMargin=Utility.dip2px(this, 5);
				optionViewParams.leftMargin=Utility.dip2px(this, 5);
				optionViewParams.topMargin=Utility.dip2px(this, 8);
				// Width MATCH_PARENT with weight 1 makes the row's children share its width
				// equally, so every row needs three children.
				optionViewParams.weight=1;
				optionView.setLayoutParams(optionViewParams);
				optionView.setGravity(Gravity.CENTER);
				optionView.setTextSize(16);
				// The click handler parses this tag back. For example, "i1k2-33" means group index
				// 1, option index 2, option id 33.
				optionView.setTag("i"+i+"k"+k+"-"+resp.list.condition.list.get(i).list.get(k).id);
				optionView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						conditionChanged=true;
						String currentTag=(String) optionView.getTag();
						// Rows whose tag has the same first two characters are treated as this
						// option's group. For example, tag "i1k2-33" gives "i1", which matches row
						// "i1-7".
						String currentSection = currentTag.substring(0, 2);
						
						// Every cell in the matching rows is rewritten: the tapped one is selected
						// and all others in the group are cleared, so exactly one option per group
						// stays selected.
						for(int rl=0;rl<rootLayout.getChildCount();rl++){
							String tagString=(String) rootLayout.getChildAt(rl).getTag();
							System.out.println("tagString="+tagString);
							if(!TextUtils.isEmpty(tagString)){
								if(tagString.substring(0, 2).equals(currentSection)){
									LinearLayout tagStringLayout=((LinearLayout)rootLayout.getChildAt(rl));
									for(int iii=0;iii<tagStringLayout.getChildCount();iii++){
										String itemTag=(String) tagStringLayout.getChildAt(iii).getTag();
										TextView itemView=((TextView)tagStringLayout.getChildAt(iii));
										// The invisible padding cells carry the tag "more" and no
										// option indexes, so they must be skipped before parsing.
										if(!itemTag.equals("more")){
											// Parses the group and option indexes out of
											// "i{group}k{option}-{id}". For "i1k2-33" this gives 1
											// and 2, which address conditionResp directly.
											int fatherIndex=Integer.parseInt(itemTag.substring(1, itemTag.indexOf('k')));
											int childIndex=Integer.parseInt(itemTag.substring(itemTag.indexOf('k')+1, itemTag.indexOf('-')));
											if(currentTag.equals(itemTag)){
												conditionResp.list.condition.list.get(fatherIndex).list.get(childIndex).selectedStatus="1";
												if(itemView.getText().equals("不限")){
													itemView.setBackgroundResource(R.drawable.bg_selector_round_default);
												}else{
													itemView.setBackgroundResource(R.drawable.bg_selector_round_red);
												}
												itemView.setTextColor(getResources().getColor(R.color.white));
												String [] wTag=tagString.split("-");
												String [] mTag=itemTag.split("-");
												System.out.println("w"+wTag[1]);
												// The key comes from the row tag and the value from
												// the cell tag. Row "i1-7" and cell "i1k2-33" give
												// map "W7" = "33".
												map.put("W"+wTag[1], mTag[1]);
												refreshSelectedHint();
											}else{
												conditionResp.list.condition.list.get(fatherIndex).list.get(childIndex).selectedStatus="";
												itemView.setTextColor(getResources().getColor(R.color.condition_option_text));
												itemView.setBackgroundResource(R.drawable.bg_selector_round);
											}
										}
										
									}

								}
							}
						}
					}
				});
				((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(optionView);
				k++;
				if(resp.list.condition.list.get(i).list.size()==k){
					// pad the last row with invisible placeholders so it keeps three columns
					int k1=resp.list.condition.list.get(i).list.size()%3;
					// A remainder of 1 leaves two empty columns and 2 leaves one. For example, 4
					// options give 4%3=1, so two placeholders are added.
					if(k1==1){
						TextView moreText1=new TextView(this);
						moreText1.setLayoutParams(optionViewParams);
						moreText1.setTag("more");
						// INVISIBLE rather than GONE keeps each placeholder taking its weighted
						// share, so the last option stays one column wide. The placeholders reuse
						// the last option's params for the same margins.
						moreText1.setVisibility(View.INVISIBLE);
						TextView moreText2=new TextView(this);
						moreText2.setLayoutParams(optionViewParams);
						moreText2.setTag("more");
						moreText2.setVisibility(View.INVISIBLE);

						((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(moreText1);
						((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(moreText2);
					}
					if(k1==2){
						TextView moreText=new TextView(this);
						moreText.setLayoutParams(optionViewParams);
						moreText.setTag("more");
						moreText.setVisibility(View.INVISIBLE);
						((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(moreText);
					}
				}
			}

		}
	}

	/**
	 * Counts keys containing "W" whose value is not "none". With zero it hides clear and shows the
	 * prompt; otherwise it shows clear and the count in HTML colours. For example,
	 * {"W3":"none","W5":"12"} gives 1.
	 */
	private void refreshSelectedHint(){
		
		int index=0;
		if(map!=null&&!map.isEmpty()){
			Set<String> keySet = map.keySet();
			for(String s:keySet){
				// Every key containing "W" must map to a non-null value, or equals throws.
				if(s.contains("W")&&!map.get(s).equals("none")){
					index++;
				}
			}
		}
		if(index==0){
			clearView.setVisibility(View.GONE);
			selectedMentionView.setText("请选择筛选条件");
		}else{
			clearView.setVisibility(View.VISIBLE);
			String temp="<html><body><font color=\"#555555\">已设置  </font><font color=\"#ff3333\">"+index+"</font>"+
					"<font color=\"#555555\"> 个筛选条件</font></body></html>";
			selectedMentionView.setText(Html.fromHtml(temp));
		}
	
	}

	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.filter_activity);
	}
	@Override
	public void onBackPressed() {
		// The system back key behaves like the back icon and stores false.
		SharedPreferenceUtil.putInfoBoolean(FilterActivity.this, "is_change_filter", false);
		super.onBackPressed();
	}
}
