/*
 * Shows the profile page of the merchant whose dz_uid is stored in preferences. onCreate posts
 * that uid to the company-info endpoint, and infoHandler uses the MyInfoResp reply to fill the
 * header, the description, the job and company counts, both lists, the tag rows and the link list.
 * The logo is downloaded again on a worker thread to build a blurred backdrop, which blurHandler
 * then sets on the main thread. A touch listener on the scroll view fades the top bar in as the
 * page scrolls, and it keeps polling briefly after the finger lifts so it can follow a fling.
 * Every resume after the first repeats the request without a progress dialog, and the introduction
 * editor returns its text through onActivityResult with request code 0.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.activity.AddProductActivity;
import dy.activity.ProductListActivity;
import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;
import dy.bean.LinksBean;
import dy.bean.MerchantTag;
import dy.bean.MyInfoJob;
import dy.bean.MyInfoMerchant;
import dy.bean.MyInfoResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.FastBlurUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商家个人主页
 */
public class DzMyInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    //logo
    private CircleImageView userHeadIcon;
    //联系人名
    private TextView userNameView;
    //招聘职位的标题
    private TextView positionTitleView;
    //招聘职位的信息
    private TextView infoView;
    //招聘的职位的信息的小标题
    private TextView subtitleView;
    //用户名下多个商家的列表
    private ListView merchantListView;
    //商家名下发布的职位的列表
    private ListView positionListView;
    //没有职位时显示的那一块
    private RelativeLayout luckMoneyLayout;
    /**
     * Its scroll offset drives the alpha of the top bar; init attaches the touch listener that
     * reads it.
     */
    private ScrollView scrollView;

    //返回按钮
    private ImageView backButton, scrollBackButton;
    //模糊的背景图片那一块
    private ImageView bgImageView;
    //编辑资料
    private TextView editView;
    //顶部标题栏
    private RelativeLayout rootTopLayout;
    /**
     * Faded together with rootTopLayout and titleView; init starts both layouts at alpha 0, so the
     * bar is hidden at the top of the page.
     */
    private RelativeLayout topBelowLayout;
    //模糊化后的bitmap
    private Bitmap blurBitmap;
    //职位列表的adapter
    private JobAdapter jobAdapter;
    //商家列表的adapter
    private MerchantAdapter merchantAdapter;
    /**
     * Built in onCreate and used when infoHandler loads the logo into userHeadIcon; the same
     * default logo shows while loading, for an empty URL and on failure.
     */
    private DisplayImageOptions displayOptions;

    //判断是不是第一次onResume()
    private boolean isFirstResume = true;
    /**
     * Written into titleView in init and again on every scroll update, so the title shows whenever
     * the bar fades in.
     */
    private String titleText = "企业资料";

    /**
     * Host for the tag rows; showMerchantTags clears it and adds a freshly built container each
     * time it runs, so tags from a later response replace earlier ones.
     */
    private LinearLayout labelLayout;

    //请求个人信息接口后返回的登录用户的信息类
    private MyInfoResp infoResp;
    /**
     * Opens position selection when the is_login preference is true, otherwise the code login
     * screen.
     */
    private TextView recruitView;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_dz_my_info);
    }

    /**
     * Only finds views and wires listeners; no data is bound here, because all content arrives
     * later through infoHandler.
     */
    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userHeadIcon = (CircleImageView) findViewById(R.id.ivUserHeadIcon);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        positionTitleView = (TextView) findViewById(R.id.tvPositionTitle);
        infoView = (TextView) findViewById(R.id.tvInfo);
        subtitleView = (TextView) findViewById(R.id.tvSubtitle);
        merchantListView = (ListView) findViewById(R.id.lvMerchantList);
        positionListView = (ListView) findViewById(R.id.lvPosition);
        luckMoneyLayout = (RelativeLayout) findViewById(R.id.rlLuckMoney);
        recruitView = (TextView) findViewById(R.id.tvRecruit);
        editView = (TextView) findViewById(R.id.tvEdit);
        urgentJobView = (TextView) findViewById(R.id.tvPin);
        bgImageView = (ImageView) findViewById(R.id.ivBg);
        myCompanyView = (TextView) findViewById(R.id.tvMerchant);
        labelLayout = (LinearLayout) findViewById(R.id.ll_label);
        scrollView = (ScrollView) findViewById(R.id.sv);
        // Alpha is the scroll offset divided by scrollThreshold, so the bar is clear at the top
        // and reaches full opacity at 142dp of scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            //滑的时候记录下上一次的高度，然后再用handler抬手后循环判断高度，更新顶部栏的透明度
            private int lastScrollY = 0;
            // The only message code this handler sends or accepts.
            private int MSG_CHECK_SCROLL = 0;
            // Bounds the polling after the finger lifts: ACTION_UP resets it to 0, and each
            // re-check increments it until 100.
            private int retryCount = 0;
            //顶部栏完全不透明时的滚动高度
            private int scrollThreshold = Common.dip2px(DzMyInfoActivity.this, 142);
            // Created while init runs on the main thread, so its messages and view updates run on
            // the UI thread.
            Handler scrollHandler = new Handler() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;
                    if (msg.what == MSG_CHECK_SCROLL) {
                        // Keeps polling while the offset is still changing or the view rests away
                        // from the top; it stops early only when both the last and current offsets
                        // are 0.
                        if (lastScrollY != scrollView.getScrollY() || lastScrollY != 0) {
                            rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                            final int threshold = scrollThreshold;
                            // For example, on a density of 2 the threshold is 284px, so a scroll
                            // offset of 142px gives alpha 0.5.
                            float alpha = (float) scrollView.getScrollY() / threshold;
                            titleView.setText(titleText);
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTopLayout.setAlpha(alpha);
                                topBelowLayout.setAlpha(alpha);
                                titleView.setAlpha(alpha);
                            }
                            // Reposts itself every 5 ms, at most 100 times per lift, which tracks
                            // a fling for at least half a second.
                            if (retryCount++ < 100) {
                                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(MSG_CHECK_SCROLL, scrollView), 5);
                            }
                            lastScrollY = scrollView.getScrollY();
                        } else {
                            // Last and current offsets are both 0: the alpha is applied once, and
                            // no further check is scheduled.
                            rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                            final int threshold = scrollThreshold;
                            titleView.setText(titleText);
                            float alpha = (float) scrollView.getScrollY() / threshold;
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTopLayout.setAlpha(alpha);
                                topBelowLayout.setAlpha(alpha);
                                titleView.setAlpha(alpha);
                            }
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // While dragging, the alpha follows the live offset of the touched view.
                    case MotionEvent.ACTION_MOVE:
                        rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                        final int threshold = scrollThreshold;
                        titleView.setText(titleText);
                        if (Build.VERSION.SDK_INT > 11) {
                            float alpha = (float) v.getScrollY() / threshold;
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTopLayout.setAlpha(alpha);
                                topBelowLayout.setAlpha(alpha);
                                titleView.setAlpha(alpha);
                            }
                        }
                        break;
                    // On lift, the alpha is applied for the current offset and polling starts,
                    // because the ScrollView may keep flinging after touch events end.
                    case MotionEvent.ACTION_UP:
                        rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
                        final int thresh = scrollThreshold;
                        float alpha = (float) v.getScrollY() / thresh;
                        titleView.setText(titleText);
                        if (Build.VERSION.SDK_INT > 11) {
                            rootTopLayout.setAlpha(alpha);
                            topBelowLayout.setAlpha(alpha);
                            titleView.setAlpha(alpha);
                        }
                        retryCount = 0;
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(MSG_CHECK_SCROLL, v), 5);

                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
        titleView.setText(titleText);
        // The scroll listener reads these two fields only on touch, which happens after init has
        // assigned them here.
        rootTopLayout = (RelativeLayout) findViewById(R.id.rlRootTop);
        topBelowLayout = (RelativeLayout) findViewById(R.id.rl_top_below);
        if (Build.VERSION.SDK_INT > 11) {
            rootTopLayout.setAlpha(0);
            topBelowLayout.setAlpha(0);
        }
        // Looks up ivBack again; this listener replaces the one registered earlier, with the same
        // effect.
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A second back button that also finishes the activity.
        scrollBackButton = (ImageView) findViewById(R.id.ivBackSv);
        scrollBackButton.setVisibility(View.VISIBLE);
        scrollBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks login through SharedPreferenceUtil.isLogin, whereas recruitView reads the
                // is_login flag directly.
                if (SharedPreferenceUtil.isLogin(DzMyInfoActivity.this)) {
                    Intent intent = new Intent(DzMyInfoActivity.this, ChangeInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DzMyInfoActivity.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        recruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.getInfoBoolean(DzMyInfoActivity.this, "is_login", false)) {
                    Intent intent = new Intent(DzMyInfoActivity.this, DzSelectPositionActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(DzMyInfoActivity.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.rl_base_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a successful response has been stored, since the current
                // description comes from infoResp.
                if (infoResp == null || infoResp.list == null) {
                    return;
                }
                Intent intent = new Intent(DzMyInfoActivity.this, EditMerchantIntrduceActivity.class);
                intent.putExtra("selfIntroduce", infoResp.list.description);
                // Request code 0 is what onActivityResult matches to take the edited introduction
                // back.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void iniStatusBar() {
        // The root does not fit system windows and the status bar is translucent and transparent,
        // so the blurred background draws under the status bar.
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the request is posted, because infoHandler uses these options as soon as
        // the response arrives.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Usable width of one tag row. On a 1080px screen at density 3, it is 1080 − 60 = 1020px.
        maxTagRowWidth = Utility.getScreenWidth(DzMyInfoActivity.this) - Common.dip2px(DzMyInfoActivity.this, 20);
        LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
        // The uid comes from the dz_uid preference; infoHandler receives the reply and casts
        // msg.obj to MyInfoResp.
        postData.put("uid", SharedPreferenceUtil.getInfoString(DzMyInfoActivity.this, "dz_uid"));
        CommonController.getInstance()
                .post("http://api.recruit.example/FastRecruit/getCompanyInfoV2", postData, DzMyInfoActivity.this, infoHandler,
                        MyInfoResp.class);
    }

    /**
     * Created during field initialization on the main thread, so the worker thread in infoHandler
     * can post here to set the bitmap on the UI thread.
     */
    private Handler blurHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // CENTER_CROP fills the header area with the blurred bitmap, keeping its aspect ratio.
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgImageView.setImageBitmap(blurBitmap);
        }
    };
    /**
     * Set in onCreate before any response can reach showMerchantTags.
     */
    private int maxTagRowWidth;
    private TextView urgentJobView;
    private TextView myCompanyView;

    /**
     * 请求个人信息接口后的回调
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Kept in a field so click handlers and onActivityResult can read or update it later.
            infoResp = (MyInfoResp) msg.obj;
            // Any value other than 1 leaves every view unchanged.
            if (infoResp.success == 1) {
                if (!TextUtils.isEmpty(infoResp.list.logo)) {
                    imageLoader.displayImage(infoResp.list.logo, userHeadIcon, displayOptions);
                    // The download and blur run off the main thread; blurBitmap is handed over
                    // through the field before blurHandler is signalled.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            blurBitmap = FastBlurUtil.GetUrlBitmap(infoResp.list.logo, 2);
                            blurHandler.sendEmptyMessage(0);
                        }
                    }).start();
                }

                userNameView.setText(infoResp.list.true_name);
                subtitleView.setText(infoResp.list.merchant_title);
                infoView.setText(infoResp.list.description);
                // A total of "3" shows 急招职位 followed by （3） in two colors; an empty total or "0"
                // shows the plain label.
                if (!TextUtils.isEmpty(infoResp.list.job_info.total) && !TextUtils.equals(infoResp.list.job_info.total, "0")) {
                    urgentJobView.setText(Html.fromHtml(buildHighlightHtml("急招职位", "（" + infoResp.list.job_info.total + "）")));
                } else {
                    urgentJobView.setText("急招职位");
                }
                // The company count follows the same rule as the job count above.
                if (!TextUtils.isEmpty(infoResp.list.merchant_info.total) && !TextUtils.equals(infoResp.list.merchant_info.total, "0")) {
                    myCompanyView.setText(Html.fromHtml(buildHighlightHtml("我的企业", "（" + infoResp.list.merchant_info.total + "）")));
                } else {
                    myCompanyView.setText("我的企业");
                }

                //根据数据大小来判断显示哪一种样式
                if (infoResp.list.merchant_info.list != null && infoResp.list.merchant_info.list.size() > 0) {
                    merchantListView.setVisibility(View.VISIBLE);
                    myCompanyView.setVisibility(View.VISIBLE);
                    merchantAdapter = new MerchantAdapter(DzMyInfoActivity.this, R.layout.dz_info_merchant_item, infoResp.list.merchant_info.list);
                    merchantListView.setAdapter(merchantAdapter);
                    // Called after setAdapter, so the list it receives already has its rows.
                    Utility.setListViewHeightBasedOnChildren(merchantListView);
                } else {
                    merchantListView.setVisibility(View.GONE);
                    myCompanyView.setVisibility(View.GONE);
                }
                // Without jobs, luckMoneyLayout takes the place of the position list.
                if (infoResp.list.job_info.list != null && infoResp.list.job_info.list.size() > 0) {
                    positionListView.setVisibility(View.VISIBLE);
                    luckMoneyLayout.setVisibility(View.GONE);
                    jobAdapter = new JobAdapter(DzMyInfoActivity.this, R.layout.dz_info_position_item, infoResp.list.job_info.list);
                    positionListView.setAdapter(jobAdapter);
                    Utility.setListViewHeightBasedOnChildren(positionListView);
                } else {
                    positionListView.setVisibility(View.GONE);
                    luckMoneyLayout.setVisibility(View.VISIBLE);
                }
                // Tags are rebuilt only when the response has at least one tag.
                if (infoResp.list.merchant_tag != null && infoResp.list.merchant_tag.size() > 0) {
                    showMerchantTags(infoResp.list.merchant_tag);
                }
                // Always called, because showLinks handles a null or empty list itself.
                showLinks(infoResp.list.links);
            }
        }
    };

    /**
     * Switches between the link list and an empty placeholder. Only the empty branch wires the add
     * button to this activity's onClick.
     */
    private void showLinks(ArrayList<LinksBean> links) {
        LinearLayout empty = (LinearLayout) findViewById(R.id.ll_product_empty);
        LinearLayout add = (LinearLayout) findViewById(R.id.ll_edit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.product_list);

        if (links != null && !links.isEmpty()) {
            empty.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on each response, so a refresh replaces
            // the previous list.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            BaseAdapter<LinksBean> adapter = new BaseAdapter<LinksBean>(this, R.layout.item_links) {
                @Override
                public void onBindData(BaseHolder holder, LinksBean data, int pos) {
                    bindLinkHolder(holder, data, pos);
                }

                protected void bindLinkHolder(BaseHolder holder, LinksBean data, int pos) {
                    Glide.with(DzMyInfoActivity.this).load(data.logo).into((de.hdodenhof.circleimageview.CircleImageView) holder.getView(R.id.img));

                    ((FontTextView) holder.getView(R.id.title)).setText(data.title);
                    ((FontTextView) holder.getView(R.id.content)).setText(getResources().getString(R.string.link, data.url));

                    // view3 is looked up in the activity layout, not in the row, when binding the
                    // last position.
                    if (pos == getItemCount() - 1) {
                        findViewById(R.id.view3).setVisibility(View.GONE);
                    }
                }
            };
            adapter.setData(links);
            // A tap on any row opens the product list with the whole link list.
            adapter.setItemClickListener((view, data, position) -> onLinkClick(links, view, data, position));
            recyclerView.setAdapter(adapter);
        } else {
            empty.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            // The add button lives in the placeholder and routes to onClick, which opens
            // AddProductActivity.
            empty.findViewById(com.peldavik.base.R.id.add).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // ll_edit passes the links from the stored response; the add button opens the add screen
        // with no extras.
        switch (v.getId()) {
            case R.id.ll_edit:
                Bundle b = new Bundle();
                b.putSerializable("links", infoResp.list.links);
                openActivity(ProductListActivity.class, b);
                break;

            case com.peldavik.base.R.id.add:
                openActivity(AddProductActivity.class);
                break;
        }
    }

    /**
     * view, data and pos are not read; the product list always receives the full list.
     */
    private void onLinkClick(ArrayList<LinksBean> links, View view, LinksBean data, int pos) {
        Bundle b = new Bundle();
        b.putSerializable("links", links);
        openActivity(ProductListActivity.class, b);
    }

    /**
     * 展示商家的tag
     *
     * @param labels 标签
     */
    private void showMerchantTags(List<MerchantTag> labels) {
        // Rows are built into a new container and swapped into the field labelLayout at the end,
        // so the screen never shows a half-built set.
        LinearLayout labelLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        labelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each pass of the outer loop builds one row; the inner loop advances i while labels still
        // fit.
        for (int i = 0; i < labels.size(); i++) {
            LinearLayout la = new LinearLayout(DzMyInfoActivity.this);
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lay.gravity = Gravity.CENTER_HORIZONTAL;
            lay.rightMargin = Common.dip2px(DzMyInfoActivity.this, 1);
            lay.leftMargin = Common.dip2px(DzMyInfoActivity.this, 1);
            lay.topMargin = Common.dip2px(DzMyInfoActivity.this, 0);
            la.setLayoutParams(lay);
            // Width starts at 2dp of row padding. With a 1020px limit at density 3 and tags
            // measuring 300px each, the running widths are 306, 606 and 906; the fourth tag gives
            // 1206 + 3 > 1020, so the row holds three tags.
            int width = Common.dip2px(DzMyInfoActivity.this, 2);
            // When the inner loop ends because i reaches the list size, the outer i++ pushes i
            // past the end and the outer loop stops.
            while (width < maxTagRowWidth && i < labels.size()) {
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text_merchant, null);
                TextView txt = (TextView) view.findViewById(R.id.tvText);
                txt.setText(labels.get(i).title);
                view.setTag(i);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                view.requestLayout();
                // Measured with UNSPECIFIED specs so the tag's natural width can be summed before
                // it is attached.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width += view.getMeasuredWidth();
                // A label that would overflow is not added. Stepping i back lets the outer loop's
                // i++ land on the same label, so it starts the next row. A label too wide for an
                // empty row is added alone to it.
                if (width + Common.dip2px(DzMyInfoActivity.this, 1) > maxTagRowWidth) {
                    // A tag added alone here leaves i unchanged, and the outer i++ then moves on
                    // to the next tag.
                    if (la.getChildCount() == 0) {
                        la.addView(view);
                    } else {
                        i--;
                    }
                    break;
                }
                i++;
                la.addView(view);
            }
            labelLayout.addView(la);
        }
        // Clears the old children and adds the new container in their place, so the field ends up
        // holding only one tag container.
        this.labelLayout.removeAllViewsInLayout();
        this.labelLayout.addView(labelLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes only from the rl_base_info click, which requires infoResp to be
        // set, so infoResp is non-null here.
        if (requestCode == 0 && data != null) {
            infoView.setText(data.getStringExtra("selfIntroduce"));
            // Updates the cached response as well, so reopening the editor starts from the edited
            // text.
            infoResp.list.description = data.getStringExtra("selfIntroduce");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because onCreate has just posted the same request with a
        // progress dialog; later resumes refresh quietly after other screens return.
        if (!isFirstResume) {
            LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
            postData.put("uid", SharedPreferenceUtil.getInfoString(DzMyInfoActivity.this, "dz_uid"));
            CommonController.getInstance()
                    .postNoProgressDialog("http://api.recruit.example/FastRecruit/getCompanyInfoV2", postData, DzMyInfoActivity.this, infoHandler,
                            MyInfoResp.class);
        }
        isFirstResume = false;
    }

    /**
     * Binds MyInfoJob rows from the response; a tap opens PositionDetailsActivity with the job id
     * and title.
     */
    class JobAdapter extends ArrayAdapter<MyInfoJob> {

        int layoutId;
        LayoutInflater inflater;

        public JobAdapter(Context context, int layoutId, List<MyInfoJob> objects) {
            super(context, layoutId, objects);
            this.layoutId = layoutId;
            // Uses the activity's inflater; rows are inflated against parent without attaching, so
            // the list's layout params apply.
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyInfoJob job = getItem(position);
            View view;
            // Reuses convertView when the ListView supplies one, so every field below is set again
            // on each call.
            if (convertView == null) {
                view = inflater.inflate(layoutId, parent, false);
            } else {
                view = convertView;
            }
            TextView jobNameView = ViewHolder.get(view, R.id.tvTitle);
            TextView subTitleView = ViewHolder.get(view, R.id.tvSubTitle);
            TextView salaryView = ViewHolder.get(view, R.id.tvSalary);
            // Content is forced visible and the loading area hidden, because a reused view may
            // come from any earlier row.
            view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            jobNameView.setText(job.title);
            // Salary text is base_treatment_max joined directly to unit, with no separator.
            salaryView.setText(job.base_treatment_max + job.unit);
            subTitleView.setText(job.subtitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DzMyInfoActivity.this, PositionDetailsActivity.class);
                    intent.putExtra("jobId", job.job_id);
                    intent.putExtra("PositionTitle", job.title);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Binds MyInfoMerchant rows; a tap on a row with an id opens EditMerchantActivity for that
     * merchant.
     */
    class MerchantAdapter extends ArrayAdapter<MyInfoMerchant> {

        int layoutId;
        LayoutInflater inflater;

        public MerchantAdapter(Context context, int layoutId, List<MyInfoMerchant> objects) {
            super(context, layoutId, objects);
            this.layoutId = layoutId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyInfoMerchant merchant = getItem(position);
            View view;
            if (convertView == null) {
                view = inflater.inflate(layoutId, parent, false);
            } else {
                view = convertView;
            }
            TextView merchantTextView = ViewHolder.get(view, R.id.tvTitle);
            TextView addressTextView = ViewHolder.get(view, R.id.tvSubTitle);
            // A merchant without an id shows the loading area instead of content, and no click
            // listener is set in this call.
            if (merchant.merchant_id == null) {
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                merchantTextView.setText(merchant.full_name);
                addressTextView.setText(merchant.address);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DzMyInfoActivity.this, EditMerchantActivity.class);
                        intent.putExtra("merchant_id", merchant.merchant_id);
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }

    /**
     * 给tv设置两个不同的颜色
     *
     * @param tipStr 前面的
     * @param lastStr 后面的
     * @return String
     */
    private String buildHighlightHtml(String tipStr, String lastStr) {
        // buildHighlightHtml("我的企业", "（2）") puts the first text in #FC3863 and the second in
        // #c5c5c5; infoHandler passes the result through Html.fromHtml.
        return "<font color=\"#FC3863\">" + tipStr + "</font><font color=\"#c5c5c5\">" + lastStr;
    }
}
