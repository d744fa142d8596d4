/*
 * Lets the user pick up to three store groups from a single industry and then either saves them or
 * hands them back to the caller. The request in onCreate fetches the industries with their groups.
 * industryHandler stores the response in typeResponse, and renderTypes builds each industry's
 * title followed by rows of four tappable cells; lists longer than twelve are collapsed behind a
 * more cell. Every cell tap goes through toggleGroup, which keeps selectedViews, selectedItems and
 * selectedIndex in step. On confirm, the claim flow posts the chosen ids to a save request
 * answered by saveHandler; any other caller gets industry_id, id and title back as the activity
 * result.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.CreatMerchantResp;
import dy.bean.MoreMechantDetailItem;
import dy.bean.SelectMerchantTypeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DzSelectedMerchantTypeActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private ImageView backButton;
    private TextView titleView;
    private ScrollView scrollView;
    private BootstrapButton confirmButton;

    /**
     * Last industry list received by industryHandler. The confirm handler reads the industry title
     * at selectedIndex from it. A selection can only exist after cells were rendered from this
     * response, so it is loaded by then.
     */
    private SelectMerchantTypeResp typeResponse;

    /**
     * Chosen groups in tap order, kept parallel to selectedViews. The first item's industry_id is
     * what gets returned on confirm, which is consistent because all items come from one industry.
     */
    private ArrayList<MoreMechantDetailItem> selectedItems = new ArrayList<>();
    /**
     * Cells currently highlighted. toggleGroup compares their "i-k" tags with the tapped cell's
     * tag to tell a repeat tap from a new one.
     */
    private List<TextView> selectedViews = new ArrayList<TextView>();
    /**
     * Index into typeResponse.data of the industry the current selection belongs to, or -1 right
     * after a reset.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetches the industry list. The parsed SelectMerchantTypeResp is delivered to
        // industryHandler, which treats a null object as a network failure.
        CommonController.getInstance().postWithAK("http://api.app.example/jp/app/v1/config/getIndustryGroup", map, this, industryHandler, SelectMerchantTypeResp.class);

    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("选择企业类型");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        contentLayout = (LinearLayout) findViewById(R.id.llRoot);
        scrollView = (ScrollView) findViewById(R.id.sv);

        confirmButton = (BootstrapButton) findViewById(R.id.btnBottomConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected only shows a toast and stays on the screen.
                if (selectedItems != null && selectedItems.size() > 0) {
                    String industry_id = selectedItems.get(0).industry_id;
                    String text = "";
                    String id = "";
                    // For three items titled A, B, C with index ids 7, 8, 9, the loop builds id
                    // "7,8,9," and text "A·B·等·". Only the first two titles are spelled out, and
                    // each later item appends another "等·".
                    for (int i = 0; i < selectedItems.size(); i++) {
                        id += selectedItems.get(i).index_id + ",";
                        if (i < 2) {
                            text += selectedItems.get(i).title + "·";
                        } else {
                            text += "等·";
                        }
                    }
                    // The list is non-empty here, so both strings end in one separator to cut off,
                    // giving "7,8,9" and "A·B·等".
                    id = id.substring(0, id.length() - 1);
                    text = text.substring(0, text.length() - 1);
                    // Combines the industry name with the shortened list, for example Name(A·B·等).
                    String title = typeResponse.data.get(selectedIndex).title + "(" + text + ")";
                    // In the claim flow the chosen ids are saved on the server against the stored
                    // company id and the merchant_id extra, and saveHandler decides whether to
                    // close. Otherwise the choice goes straight back to the caller.
                    if (TextUtils.equals(getIntent().getStringExtra("from"), "claim")) {
                        Log.i("aab", "claim");
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("company_id", SharedPreferenceUtil.getInfoString(DzSelectedMerchantTypeActivity.this, "companyid"));
                        map.put("from_merchant_id", getIntent().getStringExtra("merchant_id"));
                        map.put("mgIds", id);
                        CommonController.getInstance().postWithAK("http://api.app.example/jp/app/v1/company/saveMerchant", map, DzSelectedMerchantTypeActivity.this, saveHandler, CreatMerchantResp.class);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("industry_id", industry_id);
                        intent.putExtra("id", id);
                        intent.putExtra("title", title);
                        // Result code 0 with the three extras is what the starting screen receives
                        // in its activity result.
                        setResult(0, intent);
                        finish();
                    }
                } else {
                    Toast.makeText(DzSelectedMerchantTypeActivity.this, "请至少选择一个门店类型", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.dz_select_merchant_type_activity);
    }


    /**
     * Rebuilds the whole list from the response. For each industry it adds a vertical wrapper
     * holding the title, then horizontal rows added directly to contentLayout. Because each new
     * row is the last child of contentLayout, cells are always appended to contentLayout's last
     * child.
     */
    private void renderTypes(final SelectMerchantTypeResp result) {
        contentLayout.removeAllViews();
        for (int i = 0; i < result.data.size(); i++) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tv = new TextView(this);
            tv.setText(result.data.get(i).title);
            for (int j = 0; j < result.data.get(i).groups.size(); j++) {
                tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.default_left_line), null, null, null);
            }
            // The title's padding and drawable spacing are converted from dp, so they scale with
            // screen density.
            tv.setCompoundDrawablePadding(Utility.dip2px(DzSelectedMerchantTypeActivity.this, 8));

            tv.setTextColor(getResources().getColor(R.color.top_bg));
            tv.setTextSize(16);
            tv.setPadding(Utility.dip2px(DzSelectedMerchantTypeActivity.this, 5), Utility.dip2px(DzSelectedMerchantTypeActivity.this, 10), Utility.dip2px(DzSelectedMerchantTypeActivity.this, 5), 10);
            ll.addView(tv);
            contentLayout.addView(ll);

            // Industries with more than 12 groups show three rows first; the rest is collapsed behind a "more" cell
            if (result.data.get(i).groups.size() > 12) {
                // Only industries with more than twelve groups take this collapsed path; the
                // others use addPlainGroups.
                Log.i("aab", "i = " + i + "; result.data.get(i).groups.size() = " + result.data.get(i).groups.size());
                int k = 0;
                while (k < result.data.get(i).groups.size()) {
                    // A new row starts at every multiple of four. Rows from the fourth on (k = 12,
                    // 16, …) start GONE and are tagged "i~k" so the more cell can find them when
                    // it expands.
                    if (k % 4 == 0) {
                        LinearLayout subll = new LinearLayout(this);
                        subll.setOrientation(LinearLayout.HORIZONTAL);
                        subll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        if (k / 4 >= 3) {
                            subll.setVisibility(View.GONE);
                            subll.setTag(i + "~" + k);
                            Log.i("aab", "i + ~ + k = " + i + "~" + k);
                        }
                        contentLayout.addView(subll);
                    }
                    final TextView tvTemp = new TextView(DzSelectedMerchantTypeActivity.this);
                    tvTemp.setPadding(8, Utility.dip2px(this, 14), 10, Utility.dip2px(this, 14));
                    tvTemp.setText(result.data.get(i).groups.get(k).title);
                    // Weight 1 with equal margins makes the four cells of a row share its width
                    // evenly.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = Utility.dip2px(this, 1);
                    params.leftMargin = Utility.dip2px(this, 1);
                    params.topMargin = Utility.dip2px(this, 2);
                    params.weight = 1;
                    tvTemp.setLayoutParams(params);
                    tvTemp.setGravity(Gravity.CENTER);
                    tvTemp.setTextSize(12);
                    // The "i-k" tag is how the expand step finds each cell and how toggleGroup
                    // recognises a cell that is already selected.
                    tvTemp.setTag(i + "-" + k);
                    tvTemp.setBackgroundResource(R.color.white);
                    tvTemp.setTextColor(getResources().getColor(R.color.dialog_title));
                    final int finalI = i;
                    final int finalK = k;
                    tvTemp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the industry index so that toggleGroup can reset the
                            // selection when the tap belongs to another industry.
                            toggleGroup(finalI, tvTemp, result.data.get(finalI).groups.get(finalK));

                        }
                    });
                    // The twelfth cell first acts as the "more" button and becomes a normal group once expanded
                    if (k == 11) {
                        // Empty text marks the cell as still collapsed. The click listener below
                        // checks this to choose between expanding and selecting.
                        tvTemp.setText("");
                        tvTemp.setBackgroundResource(R.drawable.moremerchant_more);
                        tvTemp.setLayoutParams(params);
                        final int finalI1 = i;
                        // Replaces the plain select listener set just above, so this cell alone
                        // has two roles.
                        tvTemp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(tvTemp.getText())) {
                                    // Expanding shows every cell tagged "i-j" and, at each row
                                    // start from 12 on, the hidden row tagged "i~j". For example,
                                    // 14 groups reveal cells 0 to 13 and row "i~12".
                                    for (int j = 0; j < result.data.get(finalI1).groups.size(); j++) {
                                        contentLayout.findViewWithTag(finalI1 + "-" + j).setVisibility(View.VISIBLE);
                                        if (j % 4 == 0) {
                                            if (j / 4 >= 3) {
                                                Log.i("aab", "i + ~ + k = " + finalI1 + "~" + j);
                                                contentLayout.findViewWithTag(finalI1 + "~" + j).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // Once the cell is given the twelfth group's real title, its
                                    // text is no longer empty, so later taps select that group.
                                    tvTemp.setText(result.data.get(finalI1).groups.get(11).title);
                                    tvTemp.setBackgroundResource(R.color.white);
                                } else {
                                    toggleGroup(finalI1, tvTemp, result.data.get(finalI1).groups.get(11));
                                }

                            }
                        });
                    }
                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(tvTemp);
                    // Cells past the twelfth are hidden one by one as well as through their row,
                    // so expanding must show both.
                    if (k >= 12) {
                        tvTemp.setVisibility(View.GONE);
                    }

                    k++;
                    // Fill the last row with invisible cells so it keeps four columns
                    if (result.data.get(i).groups.size() == k) {
                        // The spacer count comes from groups.size() % 4. With 13 groups one cell
                        // sits alone in the last row and gets three invisible partners. A multiple
                        // of four adds none.
                        int need = result.data.get(i).groups.size() % 4;
                        if (need == 1) {
                            TextView temp = new TextView(DzSelectedMerchantTypeActivity.this);
                            temp.setLayoutParams(params);
                            // Spacers carry the tag "more" rather than "i-k", so neither the
                            // expand lookup nor toggleGroup ever matches them.
                            temp.setTag("more");
                            temp.setVisibility(View.INVISIBLE);
                            TextView temp2 = new TextView(DzSelectedMerchantTypeActivity.this);
                            temp2.setLayoutParams(params);
                            temp2.setTag("more");
                            temp2.setVisibility(View.INVISIBLE);
                            TextView temp3 = new TextView(DzSelectedMerchantTypeActivity.this);
                            temp3.setLayoutParams(params);
                            temp3.setTag("more");
                            temp3.setVisibility(View.INVISIBLE);
                            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp);
                            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp2);
                            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp3);
                        }
                        if (need == 2) {
                            TextView temp = new TextView(DzSelectedMerchantTypeActivity.this);
                            temp.setLayoutParams(params);
                            temp.setTag("more");
                            temp.setVisibility(View.INVISIBLE);
                            TextView temp2 = new TextView(DzSelectedMerchantTypeActivity.this);
                            temp2.setLayoutParams(params);
                            temp2.setTag("more");
                            temp2.setVisibility(View.INVISIBLE);
                            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp);
                            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp2);
                        }
                        if (need == 3) {
                            TextView temp = new TextView(DzSelectedMerchantTypeActivity.this);
                            temp.setLayoutParams(params);
                            temp.setTag("more");
                            temp.setVisibility(View.INVISIBLE);
                            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp);
                        }
                    }
                }
            } else {
                // Industries with twelve groups or fewer show every group at once.
                addPlainGroups(result, i);
            }
        }

    }

    // Selecting a group of another industry drops the previous selection; at most three groups can be chosen
    private void toggleGroup(final int finalI, TextView tvTemp, MoreMechantDetailItem item) {
        // A tap in a different industry first clears all highlights and both lists, so the tapped
        // cell becomes the only selection.
        if (selectedIndex != finalI) {
            for (int k = 0; k < selectedViews.size(); k++) {
                selectedViews.get(k).setBackgroundResource(R.color.white);
                selectedViews.get(k).setTextColor(getResources().getColor(R.color.dialog_title));
            }
            selectedViews.clear();
            selectedItems.clear();
            selectedIndex = -1;
        }
        if (selectedViews.size() > 0) {
            boolean isn = false;
            // Matches by tag equality. A hit means the tapped cell is already chosen.
            for (int k = 0; k < selectedViews.size(); k++) {
                if (selectedViews.get(k).getTag().equals(tvTemp.getTag())) {
                    isn = true;
                    break;
                } else {
                    isn = false;
                }
            }
            if (!isn) {
                // A fourth new cell is refused with a toast, and the return skips the counter and
                // index updates. The index still equals finalI because the reset above only runs
                // when they differ.
                if (selectedViews.size() >= 3) {
                    MentionUtil.showToast(this, "只能选择三种类型哦~");
                    return;
                } else {
                    tvTemp.setBackgroundResource(R.color.select_merchant_color);
                    tvTemp.setTextColor(getResources().getColor(R.color.white));
                    selectedViews.add(tvTemp);
                    selectedItems.add(item);
                }
            } else {
                tvTemp.setBackgroundResource(R.color.white);
                tvTemp.setTextColor(getResources().getColor(R.color.dialog_title));
                // Removing the view and its item, matched by equality, keeps the two lists
                // parallel.
                selectedViews.remove(tvTemp);
                selectedItems.remove(item);
            }
        } else {
            // The first pick after a reset, or into an empty list, is added without any duplicate
            // check.
            selectedViews.add(tvTemp);
            selectedItems.add(item);
            tvTemp.setBackgroundResource(R.color.select_merchant_color);
            tvTemp.setTextColor(getResources().getColor(R.color.white));
        }
        // Shows the current count out of three on the confirm button.
        confirmButton.setText("确定（ " + selectedViews.size() + "/3 ）");

        // Set even when the last cell was just deselected, so the next tap in the same industry
        // does not trigger a reset.
        selectedIndex = finalI;
    }

    /**
     * Same four-column layout as the collapsed path but with no hidden rows and no more cell. All
     * cells stay visible and call toggleGroup.
     */
    private void addPlainGroups(final SelectMerchantTypeResp result, final int i) {
        int k = 0;
        while (k < result.data.get(i).groups.size()) {
            // A new row is opened every four cells. Cells are then added to contentLayout's last
            // child, which is always the row just created.
            if (k % 4 == 0) {
                LinearLayout subll = new LinearLayout(this);
                subll.setOrientation(LinearLayout.HORIZONTAL);
                subll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                contentLayout.addView(subll);
            }
            final TextView tvTemp = new TextView(DzSelectedMerchantTypeActivity.this);
            tvTemp.setPadding(8, Utility.dip2px(this, 14), 10, Utility.dip2px(this, 14));
            tvTemp.setText(result.data.get(i).groups.get(k).title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = Utility.dip2px(this, 1);
            params.leftMargin = Utility.dip2px(this, 1);
            params.topMargin = Utility.dip2px(this, 2);
            params.weight = 1;
            tvTemp.setLayoutParams(params);
            tvTemp.setGravity(Gravity.CENTER);
            tvTemp.setTextSize(12);
            // Uses the same "i-k" tag scheme as the collapsed path, so toggleGroup treats cells
            // from both paths alike.
            tvTemp.setTag(i + "-" + k);
            tvTemp.setBackgroundResource(R.color.white);
            tvTemp.setTextColor(getResources().getColor(R.color.dialog_title));
            final int finalK = k;
            tvTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(i, tvTemp, result.data.get(i).groups.get(finalK));

                }
            });
            ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(tvTemp);
            k++;
            // Fill the last row with invisible cells so it keeps four columns
            if (result.data.get(i).groups.size() == k) {
                // Pads the last row as the collapsed path does: with 6 groups, 6 % 4 = 2, so two
                // invisible cells are added.
                int need = result.data.get(i).groups.size() % 4;
                if (need == 1) {
                    TextView temp = new TextView(DzSelectedMerchantTypeActivity.this);
                    temp.setLayoutParams(params);
                    temp.setTag("more");
                    temp.setVisibility(View.INVISIBLE);
                    TextView temp2 = new TextView(DzSelectedMerchantTypeActivity.this);
                    temp2.setLayoutParams(params);
                    temp2.setTag("more");
                    temp2.setVisibility(View.INVISIBLE);
                    TextView temp3 = new TextView(DzSelectedMerchantTypeActivity.this);
                    temp3.setLayoutParams(params);
                    temp3.setTag("more");
                    temp3.setVisibility(View.INVISIBLE);

                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp);
                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp2);
                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp3);
                }
                if (need == 2) {
                    TextView temp = new TextView(DzSelectedMerchantTypeActivity.this);
                    temp.setLayoutParams(params);
                    temp.setTag("more");
                    temp.setVisibility(View.INVISIBLE);
                    TextView temp2 = new TextView(DzSelectedMerchantTypeActivity.this);
                    temp2.setLayoutParams(params);
                    temp2.setTag("more");
                    temp2.setVisibility(View.INVISIBLE);

                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp);
                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp2);
                }
                if (need == 3) {
                    TextView temp = new TextView(DzSelectedMerchantTypeActivity.this);
                    temp.setLayoutParams(params);
                    temp.setTag("more");
                    temp.setVisibility(View.INVISIBLE);
                    ((LinearLayout) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).addView(temp);
                }
            }
        }
    }

    private Handler industryHandler = new Handler() {
        public void handleMessage(Message message) {
            // Keeps the response in typeResponse before rendering, because the confirm handler
            // reads industry titles from it later.
            typeResponse = (SelectMerchantTypeResp) message.obj;
            if (typeResponse != null) {
                renderTypes(typeResponse);
            } else {
                // On failure only a toast is shown and contentLayout stays empty, so nothing can
                // be selected.
                MentionUtil.showToast(DzSelectedMerchantTypeActivity.this, "网络异常，请稍后重试");
            }

        }
    };


    private Handler saveHandler = new Handler() {
        public void handleMessage(Message message) {
            CreatMerchantResp response = (CreatMerchantResp) message.obj;
            if (response == null) {
                MentionUtil.showToast(DzSelectedMerchantTypeActivity.this, "网络异常，请稍后重试");
                return;
            }
            // Code 1 counts as success: the title extra is cached under merchantTitle and the
            // screen closes. Any other code shows the server's error text and keeps the screen
            // open.
            if (response.code == 1) {
                mCache.put("merchantTitle", getIntent().getStringExtra("title"));
                finish();
            } else {
                Toast.makeText(DzSelectedMerchantTypeActivity.this, response.error, Toast.LENGTH_SHORT).show();
            }

        }
    };

    public void onBackPressed() {
        super.onBackPressed();
    }
}
