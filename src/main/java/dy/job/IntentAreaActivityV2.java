/*
 * Shows the districts of one city as a grid of tappable cells and lets the user pick up to three
 * of them. init reads the city name and id from the launching intent, and onCreate posts a
 * district request for that id. addressHandler passes a successful AddressResp to showAreas, which
 * lays the cells out in rows of four. Each tap goes through toggleSelection, which updates
 * selectedViews and selectedItems together and refreshes the confirm label. Confirming joins the
 * picked ids and titles into a CityInfoListEvent, posts it on the default EventBus and closes the
 * screen.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.AddressItem;
import dy.bean.AddressResp;
import dy.controller.CommonController;
import dy.event.CityInfoListEvent;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IntentAreaActivityV2 extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout rootLayout;
    private AddressResp addressResp;
    private BootstrapButton confirmButton;
    private String cityName;
    private String cityId;
    /**
     * Cells currently selected, in tap order; toggleSelection adds to and removes from this list
     * and selectedItems together, so the two grow and shrink in step.
     */
    private List<TextView> selectedViews = new ArrayList<TextView>();
    /**
     * Data items behind the selected cells; the confirm handler reads their ids, titles and the
     * first item's province_id from here.
     */
    private ArrayList<AddressItem> selectedItems = new ArrayList<AddressItem>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        map.put("uid", Common.getUID(this));
        map.put("type", "district");
        // cityId is assigned in init, so this request relies on init having read the intent extras
        // before this point.
        map.put("id", cityId);
        // The parsed AddressResp is delivered to addressHandler; the grid stays empty until it
        // arrives.
        CommonController.getInstance().post("http://api.jobs.example/User/getAddress", map, this, addressHandler, AddressResp.class);
    }

    @Override
    public void init() {

        //初始化变量
        cityName = getIntent().getStringExtra("selectCityName");
        // Both extras are put on the intent by IntentCityActivity when it starts this screen.
        cityId = getIntent().getStringExtra("selectCityId");

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("选择地区");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                IntentAreaActivityV2.this.finish();
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        confirmButton = (BootstrapButton) findViewById(R.id.btnBottomConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {  //确定
            @Override
            public void onClick(View v) {

                // With nothing selected the user only gets a toast and the screen stays open.
                if (selectedItems != null && selectedItems.size() > 0) {
                    String ids = "";
                    String names = "";
                    // Worked example: items (12, A) and (15, B) give ids "12,15," and names
                    // "A，B，", which the trim below turns into "A，B".
                    for (int i = 0; i < selectedItems.size(); i++) {
                        ids += selectedItems.get(i).district_id + ",";
                        names += selectedItems.get(i).title + "，";
                    }

                    //去掉最后一个逗号
                    names = names.substring(0, names.length() - 1);

                    CityInfoListEvent event = new CityInfoListEvent();
                    // The city fields pass the intent extras through unchanged, while province_id
                    // comes from the first selected item only.
                    event.cityId = IntentAreaActivityV2.this.cityId;
                    event.cityName = IntentAreaActivityV2.this.cityName;
                    event.areaId = ids;
                    event.areaName = names;
                    event.province_id = selectedItems.get(0).province_id;

                    // The event goes to subscribers of the default bus before this screen
                    // finishes.
                    EventBus.getDefault().post(event);
                    IntentAreaActivityV2.this.finish();

                } else {
                    Toast.makeText(IntentAreaActivityV2.this, "请至少选择一个地区", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.intent_area_activity_v2);
    }

    /**
     * The Handler is built with the looper of the thread that creates the activity, so
     * handleMessage runs on that thread and finds the parsed response in msg.obj.
     */
    private Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            addressResp = (AddressResp) msg.obj;
            // Only success == 1 draws the grid; a null response, or a failed one with an empty
            // error text, changes nothing on screen.
            if (addressResp != null && addressResp.success == 1) {
                //显示区域
                showAreas(addressResp);
            } else {
                if (addressResp != null && !TextUtils.isEmpty(addressResp.error)) {
                    MentionUtil.showToast(IntentAreaActivityV2.this, addressResp.error);
                }
            }
        }
    };

    /**
     * Rebuilds the grid from scratch: removeAllViews drops earlier rows before the new cells are
     * laid out.
     */
    private void showAreas(final AddressResp resp) {

        //clear rootLayout
        rootLayout.removeAllViews();
        for (int i = 0; i < resp.list.size(); i++) {
            // Index 0, 4, 8 and so on opens a new horizontal row, and every cell is added to the
            // last row in rootLayout. An empty list adds no rows at all.
            if (i % 4 == 0) {
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rootLayout.addView(ll);
            }
            final TextView areaView = new TextView(this);
            // Left and right padding are raw pixels, while the vertical padding and the margins
            // below are converted from dp.
            areaView.setPadding(8, Utility.dip2px(IntentAreaActivityV2.this, 14), 10, Utility.dip2px(IntentAreaActivityV2.this, 14));
            areaView.setText(resp.list.get(i).title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = Utility.dip2px(IntentAreaActivityV2.this, 1);
            params.leftMargin = Utility.dip2px(IntentAreaActivityV2.this, 1);
            params.topMargin = Utility.dip2px(IntentAreaActivityV2.this, 2);
            // Weight 1 gives every cell in a row, fillers included, an equal share of the row
            // width.
            params.weight = 1.0f;
            areaView.setLayoutParams(params);
            areaView.setGravity(Gravity.CENTER);
            areaView.setTextSize(12);
            areaView.setSingleLine();
            areaView.setEllipsize(TextUtils.TruncateAt.END);
            // The tag is unique per position (index 5 gives "5-5"); toggleSelection compares these
            // tags to tell whether a tapped cell is already selected.
            areaView.setTag(i + "-" + i);

            areaView.setBackgroundResource(R.color.white);
            areaView.setTextColor(getResources().getColor(R.color.dialog_title));

            // index and resp are captured so each click resolves the AddressItem of its own cell.
            final int index = i;
            areaView.setOnClickListener(new View.OnClickListener() {   //点击改变背景色，以选中
                @Override
                public void onClick(View v) {
                    toggleSelection(index, areaView, resp.list.get(index));
                }
            });

            ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(areaView);

            // On the last item, invisible fillers pad the final row to four cells so its real
            // cells keep the same width as in full rows. k is the number of real cells in that
            // row: 10 items give k = 2 and two fillers, and k = 0 means the row is full and
            // nothing is added.
            if (resp.list.size() == i + 1) {
                int k = resp.list.size() % 4;
                if (k == 1) {
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(params);
                    tv.setTag("more");
                    // INVISIBLE rather than GONE, so the filler still takes up its weighted share
                    // of the row.
                    tv.setVisibility(View.INVISIBLE);
                    TextView tv1 = new TextView(this);
                    tv1.setLayoutParams(params);
                    tv1.setTag("more");
                    tv1.setVisibility(View.INVISIBLE);
                    TextView tv2 = new TextView(this);
                    tv2.setLayoutParams(params);
                    tv2.setTag("more");
                    tv2.setVisibility(View.INVISIBLE);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(tv);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(tv1);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(tv2);
                }
                if (k == 2) {
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(params);
                    tv.setTag("more");
                    tv.setVisibility(View.INVISIBLE);
                    TextView tv1 = new TextView(this);
                    tv1.setLayoutParams(params);
                    tv1.setTag("more");
                    tv1.setVisibility(View.INVISIBLE);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(tv);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(tv1);
                }
                if (k == 3) {
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(params);
                    tv.setTag("more");
                    tv.setVisibility(View.INVISIBLE);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(tv);
                }
            }
        }
    }

    private void toggleSelection(int id, TextView areaView, AddressItem item) {
        // With nothing selected yet, a tap always selects, so the tag search and the limit check
        // are skipped.
        if (selectedViews.size() > 0) {
            // true when the view is not selected yet
            boolean changeSelection = true;
            for (TextView tv : selectedViews) {
                if (tv.getTag().equals(areaView.getTag())) {
                    changeSelection = false;
                    break;
                }
            }
            if (changeSelection) {
                // The three-cell cap applies only to new selections; deselecting is always
                // allowed, and a refused tap returns before the confirm label is updated.
                if (selectedViews.size() >= 3) {
                    MentionUtil.showToast(IntentAreaActivityV2.this, "只能选择三个地区哦~");
                    return;
                }
                areaView.setBackgroundResource(R.color.select_merchant_color);
                areaView.setTextColor(getResources().getColor(R.color.white));
                selectedViews.add(areaView);
                selectedItems.add(item);
            } else {
                areaView.setBackgroundResource(R.color.white);
                areaView.setTextColor(getResources().getColor(R.color.dialog_title));
                // Removal goes by object, dropping the tapped view and its item from both lists.
                selectedViews.remove(areaView);
                selectedItems.remove(item);
            }
        } else {
            selectedViews.add(areaView);
            selectedItems.add(item);
            areaView.setBackgroundResource(R.color.select_merchant_color);
            areaView.setTextColor(getResources().getColor(R.color.white));
        }

        // The label shows the running count, e.g. two picks give "确定（ 2/3 ）".
        confirmButton.setText("确定（ " + selectedViews.size() + "/3 ）");
    }
}
