/*
 * Lets the user pick job positions, grouped by industry, from a list fetched from the server, and
 * either opens a job list for one position or returns up to five chosen positions to the caller.
 * onCreate reads the preset index ids and the caller's mode, then posts the request.
 * positionHandler takes the response, preselects positions whose index_id matches the preset ids,
 * and hands off to showIndustries and showPositions to build the grid. Position taps and label
 * taps edit the shared selectedPositions list and redraw it through showSelectedLabels. The
 * confirm button joins the selection into comma-separated extras for the result.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.bean.DzPositionResp;
import dy.bean.PositionListItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.JobListActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.List;

public class AllPositionAcitvity extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;
    private LinearLayout rootLayout;
    /**
     * Last server response; positionHandler sets it, and the grid and the click handlers read
     * positions from it.
     */
    private DzPositionResp positionResp;
	private List<TextView> positionViews =new ArrayList<TextView>();
	private LinearLayout labelLayout;
	private View lineView;
	private RelativeLayout bottomConfirmLayout;
	private BootstrapButton confirmButton;

	/**
	 * Current selection, kept in tap order. Position clicks cap it at five, and both the labels
	 * and the confirm counter are rebuilt from it.
	 */
	private ArrayList<PositionListItem> selectedPositions = new ArrayList<>();
	/**
	 * Screen width in pixels, the limit showSelectedLabels uses when packing labels into rows.
	 */
	private int screenWidth;
	/**
	 * Comma-separated index_id values from the caller, used to preselect positions when the
	 * response arrives.
	 */
	private String indexIds;
    /**
     * The "findJob" value hides the confirm bar and makes a position tap open JobListActivity
     * instead of adding to the selection.
     */
    private String fromSource;
	
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
        indexIds = getIntent().getStringExtra("index_id");
        fromSource = getIntent().getStringExtra("from");
        if(TextUtils.equals(fromSource,"findJob")){
            bottomConfirmLayout.setVisibility(View.GONE);
        }
        screenWidth = Utility.getScreenWidth(this);
		// The response comes back on positionHandler, where preselection and grid building happen,
		// so both wait for this request.
		CommonController.getInstance().post("http://api.recruit.example/System/get_industry_position", map, this, positionHandler, DzPositionResp.class);


	}
	
	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("选择职位");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		lineView = findViewById(R.id.view_line);
		confirmButton = (BootstrapButton) findViewById(R.id.btnBottomConfirm);
		bottomConfirmLayout = (RelativeLayout) findViewById(R.id.rlBottomConfirm);
/**
 * 确定按钮的点击事件，发送被选择的标签
 */
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size check matters for more than the toast: with an empty selection the
				// substring calls below would get an end index of -1 and throw.
				if (selectedPositions!=null&&selectedPositions.size()>0){
				String  resultPositionId="";
				String  resultPositionTitle="";
				String resultIndexId="";

				// Builds three parallel strings, each item followed by a separator; for ids 12 and
				// 30 the id string is "12,30," before trimming.
				for (int i=0;i<selectedPositions.size();i++){
                    resultPositionId+=selectedPositions.get(i).position_id+",";
                    resultIndexId+=selectedPositions.get(i).index_id+",";
					Log.i("aab","index_id = "+selectedPositions.get(i).index_id);
                    resultPositionTitle+=selectedPositions.get(i).title+"，";

                }
				// Removes the one trailing separator; the title separator is a single full-width
				// comma, so cutting one char also works there.
				resultPositionId=resultPositionId.substring(0,resultPositionId.length()-1);
				resultPositionTitle=resultPositionTitle.substring(0,resultPositionTitle.length()-1);
                resultIndexId=resultIndexId.substring(0,resultIndexId.length()-1);
				Intent intent=new Intent();
                intent.putExtra("positionid",resultPositionId);
                intent.putExtra("title",resultPositionTitle);
				intent.putExtra("index_id",resultIndexId);
				// The three extras carry the selection back to the calling screen in the same
				// comma-joined form that index_id arrives in.
				setResult(RESULT_CANCELED,intent);
				//保存数据之后将用户点击的数据返回给前一个页面并且finish自己
				finish();}else {
					Toast.makeText(AllPositionAcitvity.this,"请至少选择一个职位",Toast.LENGTH_SHORT).show();
				}



			}
		});
	}
	
	private Handler positionHandler=new Handler(){
		public void handleMessage(Message msg) {
			positionResp=(DzPositionResp) msg.obj;
			if(positionResp!=null){
                // Preselection runs only when the caller passed ids; otherwise the label area and
                // its divider stay hidden.
                if(!TextUtils.isEmpty(indexIds)){
                    String[] strings = indexIds.split(",");
                    for (int i=0;i<strings.length;i++){

                        HttpLog.i("aab",strings[i]);
                        // Scans every industry for each id; the break only leaves the current
                        // industry's position loop after its first match.
                        for (int j=0;j<positionResp.list.industries.size();j++){
                            for (int k=0;k<positionResp.list.industries.get(j).positions.size();k++){

                                if (TextUtils.equals(positionResp.list.industries.get(j).positions.get(k).index_id,strings[i])){
                                    selectedPositions.add(positionResp.list.industries.get(j).positions.get(k));
                                    break;
                                }
                            }

                        }

                    }
                    labelLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    showSelectedLabels(selectedPositions);
                    // The counter's denominator 5 matches the limit enforced in the position click
                    // handler.
                    confirmButton.setText("确定（ "+selectedPositions.size()+"/5 ）");
                }else {
                    labelLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);

                }

				// The grid is built whether or not preselection happened, and only after the
				// selection exists.
				showIndustries(positionResp);
			}else{
				MentionUtil.showToast(AllPositionAcitvity.this, "网络异常，请稍后重试");
			}

		};
	};

	/**
	 * 动态添加所有的行业，如果行业之下不为空则添加职位
	 * @param positionResp
	 */
	private void showIndustries(DzPositionResp positionResp) {
		// Clearing first means the grid is rebuilt from scratch each time a response arrives.
		rootLayout.removeAllViews();
		// Adds one vertical block with the industry title per industry, then showPositions appends
		// that industry's rows directly to rootLayout after it.
		for (int i=0;i<positionResp.list.industries.size();i++){
			LinearLayout l1 = new LinearLayout(this);
			l1.setOrientation(LinearLayout.VERTICAL);
			l1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT ));
			TextView tv2=new TextView(this);
			tv2.setText(positionResp.list.industries.get(i).title);
			// The left-line drawable is applied only when the industry has at least one position;
			// the same drawable is set once per position.
			for (int j=0;j<positionResp.list.industries.get(i).positions.size();j++){
				tv2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.default_left_line), null, null, null);
			}
			tv2.setCompoundDrawablePadding(Utility.dip2px(this, 8));
			tv2.setTextColor(getResources().getColor(R.color.top_bg));
			tv2.setTextSize(16);
			tv2.setPadding(Utility.dip2px(this, 5), Utility.dip2px(this, 10), Utility.dip2px(this, 5), 10);
			l1.addView(tv2);
			rootLayout.addView(l1);
			showPositions(positionResp,i);		
		}
	}
	
	/**
	 * 动态添加所有的职位并设置点击事件，
	 * 每行四个职位，最后一行不足四个时用不可见的占位补齐
	 */
	private void showPositions(final DzPositionResp positionResp, final int i) {
		for (int j=0;j<positionResp.list.industries.get(i).positions.size();j++){
			// Starts a new horizontal row at every fourth position (j = 0, 4, 8, ...). The
			// position view is then added to rootLayout's last child, which is this row.
			if (j%4==0){
				LinearLayout l1 = new LinearLayout(this);
				l1.setOrientation(LinearLayout.HORIZONTAL);
				l1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT ));
				rootLayout.addView(l1);
			}
			/**对单个职位的设置*/
			TextView positionView=new TextView(this);
			positionView.setPadding(8, Utility.dip2px(this, 14), 10,Utility.dip2px(this, 14));
			positionView.setText(positionResp.list.industries.get(i).positions.get(j).title);
			positionView.setSingleLine(true);
			positionView.setEllipsize(TruncateAt.END);

			// Width MATCH_PARENT with weight 1 makes each cell in a row take an equal share, so a
			// row of four splits the width in quarters.
			LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params.rightMargin=Utility.dip2px(this, 1);
			params.leftMargin=Utility.dip2px(this, 1);
			params.topMargin=Utility.dip2px(this, 2);
			params.weight = 1;
			positionView.setLayoutParams(params);
			positionView.setGravity(Gravity.CENTER);
			positionView.setTextSize(12);
			// The tag "i-j" records the industry index and position index of this cell.
			positionView.setTag(i+"-"+j);
			positionView.setBackgroundResource(R.color.white);
			positionView.setTextColor(getResources().getColor(R.color.dialog_title));
			// Copied into a final local so the click listener can read this position's index after
			// the loop variable has moved on.
			final int positionIndex=j;
			positionView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {


                    // In findJob mode a tap opens the job list for the selected city and this
                    // position, then closes this screen; no selection is kept.
                    if(TextUtils.equals(fromSource,"findJob")){
                        Intent intent=new Intent(AllPositionAcitvity.this, JobListActivity.class);
                        intent.putExtra("city_name", SharedPreferenceUtil.getInfoString(AllPositionAcitvity.this,"selectCityName"));
                        intent.putExtra("positionid", positionResp.list.industries.get(i).positions.get(positionIndex).position_id);
                        intent.putExtra("title",positionResp.list.industries.get(i).positions.get(positionIndex).title);
                        startActivity(intent);
                        finish();
                    }else {


                        labelLayout.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        // The contains check stops a second tap on the same position from adding a
                        // duplicate. Checking for duplicates before the size limit means a repeat
                        // tap gets the "already chosen" toast even when five are selected.
                        if (selectedPositions.contains(positionResp.list.industries.get(i).positions.get(positionIndex))) {
                            Toast.makeText(AllPositionAcitvity.this, "您已选择了该职位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (selectedPositions.size() >= 5) {
                            Toast.makeText(AllPositionAcitvity.this, "您最多选择5个职位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedPositions.add(positionResp.list.industries.get(i).positions.get(positionIndex));
                        showSelectedLabels(selectedPositions);
                        confirmButton.setText("确定（ " + selectedPositions.size() + "/5 ）");
                    }
				}
			});

			((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(positionView);
			/**对单个的职位设置完成*/
			if (positionResp.list.industries.get(i).positions.size()==(j+1)){
				// The remainder decides the padding: 6 positions give 6%4 = 2, so the last row
				// holds 2 real cells plus 2 spacers. Remainders 1 and 3 get 3 spacers and 1
				// spacer, and 0 gets none.
				int temp=positionResp.list.industries.get(i).positions.size()%4;
				if (temp==1){
					TextView temp1=new TextView(this);
					temp1.setLayoutParams(params);
					// Spacers share the real cells' layout params and carry the tag "more" instead
					// of an "i-j" tag.
					temp1.setTag("more");
					temp1.setVisibility(View.INVISIBLE);

					TextView temp2=new TextView(this);
					temp2.setLayoutParams(params);
					temp2.setTag("more");
					temp2.setVisibility(View.INVISIBLE);

					TextView temp3=new TextView(this);
					temp3.setLayoutParams(params);
					temp3.setTag("more");
					temp3.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(temp1);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(temp2);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(temp3);
				}
				if (temp==2){
					TextView temp2=new TextView(this);
					temp2.setLayoutParams(params);
					temp2.setTag("more");
					temp2.setVisibility(View.INVISIBLE);

					TextView temp3=new TextView(this);
					temp3.setLayoutParams(params);
					temp3.setTag("more");
					temp3.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(temp2);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(temp3);
				}
				if (temp==3){
					TextView temp4=new TextView(this);
					temp4.setLayoutParams(params);
					temp4.setTag("more");
					temp4.setVisibility(View.INVISIBLE);
					((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(temp4);
				}
			}	
		}
	}
	
/**
 * 在底部显示当前已选择的职位
 */
		
	private void showSelectedLabels(ArrayList<PositionListItem> labels) {
		// Rebuilds the whole label area from the list on every call, so adds and removes just call
		// it again.
		LinearLayout linearLayoutMain = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.jobd_content_layout, null);
		linearLayoutMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Each pass of this loop fills one row, ll. The inner while moves i forward itself, so the
		// loop's own i++ steps to the first label not yet placed.
		for (int i=0;i<labels.size();i++){
			View view;
			int itemWidth = Common.dip2px(this, 10f);
            LayoutParams liparams;
			LinearLayout ll = new LinearLayout(this);
			liparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			liparams.rightMargin = Common.dip2px(this, 5f);
            liparams.leftMargin = Common.dip2px(this, 5f);
            liparams.topMargin = Common.dip2px(this, 0);
            ll.setLayoutParams(liparams);

            // Packs labels while the running width fits. The width starts at 10dp and grows by
            // each measured label; a label fits only if width plus a 5dp margin stays within
            // screenWidth.
            while (itemWidth < screenWidth) {
				if (i < labels.size()){
					LinearLayout la = (LinearLayout) getLayoutInflater().inflate(
							R.layout.jobdirection_text, null);

					final LabelViewJob labelView = (LabelViewJob) la.findViewById(R.id.ItemText);
					labelView.setLeftText(labels.get(i).title);
					labelView.setRightNumber("0");
					// Captures the label's list index so a tap removes exactly that entry. The
					// whole label area is then rebuilt, so indexes stay valid.
					final int itemIndex = i;
					labelView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedPositions.remove(itemIndex);
                            showSelectedLabels(selectedPositions);
                            if (selectedPositions.size()==0){
                                labelLayout.setVisibility(View.GONE);
                                lineView.setVisibility(View.GONE);
                            }else {
                                labelLayout.setVisibility(View.VISIBLE);
                                lineView.setVisibility(View.VISIBLE);
                            }
							confirmButton.setText("确定（ " + selectedPositions.size() + "/5 ）");
						}
					});
					la.setTag(i);
					la.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					la.requestLayout();
					// Measuring with UNSPECIFIED specs gives the label's natural width before it
					// is attached, which the fit check below needs.
					la.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					view = la;

					itemWidth += la.getMeasuredWidth();
					int margin = Common.dip2px(this, 5f);
					// On overflow, a label that is alone in an empty row is still added, so one
					// wide label gets its own row. Otherwise i-- undoes the loop's i++, so that
					// label starts the next row. Trace: labels 0 and 1 fit, i becomes 2, label 2
					// overflows, i-- gives 1, and the outer i++ gives 2.
					if (itemWidth + margin > screenWidth) {
						if (ll.getChildCount() == 0) {
							ll.addView(view);
						} else {
							i--;
						}
						break;
					} else {
						ll.addView(view);
						i++;
					}
				} else {
					break;
				}
			}
			linearLayoutMain.addView(ll);
		}
		// Old labels are dropped before the new block is added, so only the current selection is
		// shown.
		labelLayout.removeAllViewsInLayout();
		labelLayout.addView(linearLayoutMain);
	}

	@Override
	public void loadViewLayout() {
		// Sets the layout whose ids init looks up with findViewById.
		setContentView(R.layout.dz_select_all_position_activity);
	}

}
