/*
 * Shows a scrollable picker of job positions grouped by industry and turns a tap on a position
 * into a create-job request. onCreate posts a request for the position list, and
 * positionListHandler receives the parsed response and passes it to renderIndustries.
 * renderIndustries rebuilds rootLayout as an industry header followed by rows of four position
 * tiles. Industries with up to 12 positions go through renderPositions, while longer ones are
 * built inline with a collapsible "more" tile. Tapping a tile in a long industry fills the shared
 * request map, records the chosen title and id in fields, and posts createJob; createJobHandler
 * reads those fields back to open the next screen.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;

import dy.bean.CreateJobResp;
import dy.bean.MoreMerchantListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

public class DzMoreMerchantActivity extends BaseActivity {


    private ImageView backButton;

    private TextView titleView;


    /**
     * Set by a tile click just before createJob is posted and read back in createJobHandler, so
     * the extras always describe the most recently tapped tile.
     */
    private String selectedTitle;
    private String selectedPositionId;

    /**
     * Holds the last position-list response, including a failed one, since it is assigned before
     * the success check.
     */
    private MoreMerchantListResp positionListResp;

    private LinearLayout rootLayout;

    private ScrollView scrollView;

    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper,
     * which the view building in renderIndustries requires.
     */
    private Handler positionListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            positionListResp = (MoreMerchantListResp)msg.obj;
            // A null response or any success code other than 1 shows a fixed message and leaves
            // the current tiles untouched.
            if (positionListResp==null||positionListResp.success!=1){
                MentionUtil.showToast(DzMoreMerchantActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                return;
            }
            renderIndustries(positionListResp);


        }
    };

    private Handler createJobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null object is treated like a network failure; a non-null response with success
            // other than 1 shows the server's error text instead.
            CreateJobResp resp = (CreateJobResp)msg.obj;
            if (resp == null) {
                MentionUtil.showToast(DzMoreMerchantActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                return;
            }
            if(resp.success == 1) {
                Intent i = new Intent(DzMoreMerchantActivity.this,AddRecruitActivityV2.class);
                i.putExtra("title",selectedTitle);
                i.putExtra("positionid",selectedPositionId);
                // Stores the chosen position id and the new job id in preferences so later screens
                // can read them without the intent extras.
                SharedPreferenceUtil.putInfoString(DzMoreMerchantActivity.this,"positionid",selectedPositionId);
                SharedPreferenceUtil.putInfoString(DzMoreMerchantActivity.this,"jobId",resp.id+"");
                // Starts the next screen with request code 20 and then finishes this activity.
                startActivityForResult(i,20);
                finish();
            }else {
                MentionUtil.showToast(DzMoreMerchantActivity.this,resp.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The request is built from the inherited map; the parsed MoreMerchantListResp arrives
        // later through positionListHandler.
        CommonController.getInstance().post("http://api.jobs.example/company/getAllPositionList",map,DzMoreMerchantActivity.this,positionListHandler,MoreMerchantListResp.class);
    }

    @Override
    public void init() {
        // These views come from the layout set in loadViewLayout, so that layout must already be
        // in place when init runs.
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("\u9009\u62e9\u804c\u4f4d");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        scrollView = (ScrollView)findViewById(R.id.sv);
    }

    /**
     * Clears rootLayout first, so each call replaces the previous tiles instead of appending to
     * them.
     */
    private void renderIndustries(final MoreMerchantListResp resp){
        rootLayout.removeAllViews();
        for(int i=0;i<resp.list.size();i++){
            LinearLayout llIndustry = new LinearLayout(this);
            llIndustry.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llIndustry.setLayoutParams(lllp);
            TextView tvIndustry = new TextView(this);
            tvIndustry.setText(resp.list.get(i).industry_title);
            tvIndustry.setPadding(Utility.dip2px(this,5),Utility.dip2px(this,22),Utility.dip2px(this,5),10);
            // Walks every position of the industry and checks the position's industry_id, not the
            // industry entry's own id; each match replaces the icon, so the last matching position
            // decides it. If nothing matches, no icon is set.
            for(int k=0;k<resp.list.get(i).list.size();k++){
                if("8801".equals(resp.list.get(i).list.get(k).industry_id)){
                    tvIndustry.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.repast),null,null,null);
                }else if("8802".equals(resp.list.get(i).list.get(k).industry_id)){
                    tvIndustry.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.relaxation),null,null,null);
                }else if("8803".equals(resp.list.get(i).list.get(k).industry_id)){
                    tvIndustry.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shopping),null,null,null);
                }else if("8805".equals(resp.list.get(i).list.get(k).industry_id)){
                    tvIndustry.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.beauty),null,null,null);
                }
            }
            tvIndustry.setCompoundDrawablePadding(Utility.dip2px(this,8));
            tvIndustry.setTextColor(getResources().getColor(R.color.dialog_top_title));
            tvIndustry.setTextSize(16);
            llIndustry.addView(tvIndustry);
            rootLayout.addView(llIndustry);

            // Industries with at most 12 positions fit in three full rows and need no "more" tile;
            // for example, 12 positions become rows 0-3, 4-7 and 8-11.
            if(resp.list.get(i).list.size()<=12){
                renderPositions(resp,i);
            }else{
                // Long lists show the first 11 positions plus a "more" tile; the rest stay hidden until it is tapped
                for(int j = 0;j<resp.list.get(i).list.size();j++){
                    // Opens a new horizontal row at j = 0, 4, 8, 12 and so on; the tiles that
                    // follow are added to rootLayout's last child, which is always this row.
                    if(j%4==0){
                        LinearLayout ll = new LinearLayout(this);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll.setLayoutParams(llp);
                        rootLayout.addView(ll);
                    }
                    final TextView tvPosition = new TextView(this);
                    tvPosition.setPadding(8,Utility.dip2px(this,14),10,Utility.dip2px(this,14));
                    tvPosition.setText(resp.list.get(i).list.get(j).title);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = Utility.dip2px(this,1);
                    lp.leftMargin = Utility.dip2px(this,1);
                    lp.topMargin = Utility.dip2px(this,2);
                    lp.weight = 1;
                    tvPosition.setLayoutParams(lp);
                    tvPosition.setGravity(Gravity.CENTER);
                    tvPosition.setTextSize(12);

                    // The "industry-index" tag lets the "more" tile find every tile of this
                    // industry through findViewWithTag when it expands them.
                    tvPosition.setTag(i+"-"+j);

                    // Copied into finals so the click listener captures this tile's indices rather
                    // than the loop variables.
                    final int industryIndex = i;
                    final int position = j;
                    tvPosition.setBackgroundResource(R.color.white);
                    tvPosition.setTextColor(getResources().getColor(R.color.dialog_title));
                    tvPosition.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedTitle = resp.list.get(industryIndex).list.get(position).title;
                            selectedPositionId = resp.list.get(industryIndex).list.get(position).position_id;
                            // The map is shared across clicks, so each tap overwrites these four
                            // keys before posting createJob.
                            map.put("industryId", SharedPreferenceUtil.getInfoString(DzMoreMerchantActivity.this,"industryId"));
                            map.put("title", selectedTitle);
                            map.put("positionId", resp.list.get(industryIndex).list.get(position).position_id);
                            map.put("status", "nonepost");
                            SharedPreferenceUtil.putInfoString(DzMoreMerchantActivity.this,"positionid",resp.list.get(industryIndex).list.get(position).position_id);
                            CommonController.getInstance().post("http://api.jobs.example/company/createJob",map,DzMoreMerchantActivity.this,createJobHandler,CreateJobResp.class);
                        }
                    });

                    TextView moreText = tvPosition;
                    // The twelfth tile (index 11) doubles as the "more" tile: its text is cleared
                    // and a "more" background is shown, so an empty text marks the collapsed
                    // state.
                    if(j == 11){
                        tvPosition.setText("");
                        moreText = tvPosition;
                        moreText.setBackgroundResource(R.drawable.moremerchant_more);
                        moreText.setLayoutParams(lp);

                        final int industryIndex1 = i;
                        final int position1 = j;

                        // Replaces the listener set above, so index 11 first expands the list and
                        // only later acts as a normal position.
                        moreText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Empty text means still collapsed: it shows every tile with this
                                // industry's tags, then restores the title of item 11 so the next
                                // tap falls into the else branch and creates a job for that
                                // position.
                                if(TextUtils.isEmpty(tvPosition.getText())){
                                    for(int i=0;i<resp.list.get(industryIndex1).list.size();i++){
                                        rootLayout.findViewWithTag(industryIndex1 + "-" + i).setVisibility(View.VISIBLE);
                                    }
                                    tvPosition.setText(resp.list.get(industryIndex1).list.get(11).title);
                                    tvPosition.setBackgroundResource(R.color.white);
                                }else {
                                    // position1 is always 11 here, so after expansion this tile
                                    // behaves like any other position tile.
                                    selectedTitle = resp.list.get(industryIndex1).list.get(position1).title;
                                    selectedPositionId = resp.list.get(industryIndex1).list.get(position1).position_id;
                                    map.put("industryId", SharedPreferenceUtil.getInfoString(DzMoreMerchantActivity.this,"industryId"));
                                    map.put("title", selectedTitle);
                                    map.put("positionId", resp.list.get(industryIndex1).list.get(position1).position_id);
                                    map.put("status", "nonepost");
                                    SharedPreferenceUtil.putInfoString(DzMoreMerchantActivity.this,"positionid",resp.list.get(industryIndex1).list.get(position1).position_id);
                                    CommonController.getInstance().post("http://api.jobs.example/company/createJob",map,DzMoreMerchantActivity.this,createJobHandler,CreateJobResp.class);
                                }
                            }
                        });
                    }
                    ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(moreText);
                    // Tiles from index 12 onward stay GONE until the "more" tile is tapped; with
                    // 14 positions, tiles 12 and 13 start hidden.
                    if(j>=12){
                        moreText.setVisibility(View.GONE);
                    }

                    // Runs only after the last tile is added, padding that row by the full list
                    // size rather than the visible count. With 14 positions, 14 % 4 = 2, so two
                    // invisible cells join tiles 12 and 13.
                    if(resp.list.get(i).list.size()==j+1){
                        int size = resp.list.get(i).list.size() % 4;
                        if(size == 2){
                            TextView tvInvisible1 = new TextView(this);
                            tvInvisible1.setLayoutParams(lp);
                            tvInvisible1.setTag("more");
                            tvInvisible1.setVisibility(View.INVISIBLE);
                            TextView tvInvisible2 = new TextView(this);
                            tvInvisible2.setLayoutParams(lp);
                            tvInvisible2.setTag("more");
                            tvInvisible2.setVisibility(View.INVISIBLE);
                            ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvInvisible1);
                            ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvInvisible2);
                        }if(size == 3){
                            // With a remainder of 3, a single invisible cell completes the row to
                            // four; for example, 7 positions give rows of 4 and 3+1.
                            TextView tvInvisible = new TextView(this);
                            tvInvisible.setLayoutParams(lp);
                            tvInvisible.setTag("more");
                            tvInvisible.setVisibility(View.INVISIBLE);
                            ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvInvisible);
                        }

                    }
                }
            }
        }
    }

    /**
     * Lays out the positions of industry i in rows of four weighted tiles, appended to rootLayout
     * right after that industry's header. The index i must be valid for resp.list.
     */
    private void renderPositions(final MoreMerchantListResp resp,final int i){
        for(int j = 0;j<resp.list.get(i).list.size();j++){
            if(j%4==0){
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(llp);
                rootLayout.addView(ll);
            }
            // Each tile gets weight 1 with MATCH_PARENT width, so the tiles in a row share its
            // width equally.
            TextView tvPosition = new TextView(this);
            tvPosition.setPadding(8,Utility.dip2px(this,14),10,Utility.dip2px(this,14));
            tvPosition.setText(resp.list.get(i).list.get(j).title);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = Utility.dip2px(this,1);
            lp.leftMargin = Utility.dip2px(this,1);
            lp.topMargin = Utility.dip2px(this,2);
            lp.weight = 1;
            tvPosition.setLayoutParams(lp);
            tvPosition.setGravity(Gravity.CENTER);
            tvPosition.setTextSize(12);

            // Copied into a final so the listener reports this tile's index rather than the loop
            // variable.
            final int position = j;
            tvPosition.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(DzMoreMerchantActivity.this, "\u70b9\u51fb position "+position, Toast.LENGTH_SHORT).show();
                }
            });
            ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvPosition);

            // Pad the last row with invisible cells so its tiles keep the same width
            if(resp.list.get(i).list.size()==j+1){
                // For example, 6 positions leave 6 % 4 = 2 tiles in the last row, so two invisible
                // cells are added, and 7 positions need one.
                int size = resp.list.get(i).list.size() % 4;
                if(size == 2){
                    TextView tvInvisible1 = new TextView(this);
                    tvInvisible1.setLayoutParams(lp);
                    tvInvisible1.setTag("more");
                    tvInvisible1.setVisibility(View.INVISIBLE);
                    TextView tvInvisible2 = new TextView(this);
                    tvInvisible2.setLayoutParams(lp);
                    tvInvisible2.setTag("more");
                    tvInvisible2.setVisibility(View.INVISIBLE);
                    ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvInvisible1);
                    ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvInvisible2);
                }if(size == 3){
                    TextView tvInvisible = new TextView(this);
                    tvInvisible.setLayoutParams(lp);
                    tvInvisible.setTag("more");
                    tvInvisible.setVisibility(View.INVISIBLE);
                    ((LinearLayout)rootLayout.getChildAt(rootLayout.getChildCount()-1)).addView(tvInvisible);
                }

            }
        }
    }
    @Override
    public void loadViewLayout() {
        // Sets the layout whose ids init looks up; if this had not run first, findViewById in init
        // would return null.
        setContentView(R.layout.dz_more_merchant_activity);
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling, which finishes the activity just as the back
        // arrow in init does.
        super.onBackPressed();

    }
}
