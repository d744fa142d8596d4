/*
 * Shows nearby job seekers as swipeable cards to a company account and posts an interest status
 * for each card swiped away. onCreate fetches the company's liked list to fill a like counter at
 * the bottom. onResume (when logged in) and every MessageEvent restart the paged nearby-user load
 * at page 1. listHandler appends each page to cardItems and refills the CardSlidePanel, or
 * switches to the no-position layout depending on the response's success code. The card listener
 * requests the next page as the user nears the end, posts status 2 or 1 for each vanished card,
 * and raises the counter locally on type 1. Every request fills the same map field.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.CardListItem;
import dy.bean.CardListResp;
import dy.bean.LikePersonResp;
import dy.card.CardSlidePanel;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectPersonActivity extends BaseActivity {


    private TextView postButton;//发布职位按钮
    private RelativeLayout notPositionLayout;//没有职位布局
    private TextView titleView;//标题
    private TextView bottomContent;//底部提示框
    private ImageView bottomIcon;//底部图标
    private RelativeLayout selectPersonLayout;//选人布局

    private ImageView backButton;
    private TextView rightText;
    private TextView mentionText;//没有符合条件的职位的时候显示的内容
    private CardSlidePanel slidePanel;
    /**
     * currentItem is only a scratch object for each copied card. currentResp keeps the latest list
     * response so the no-position click can route on its success code.
     */
    private CardListItem currentItem;
    private CardListResp currentResp;
    private CardSlidePanel.CardSwitchListener switchListener;
    /**
     * Starts from the server total in likeHandler, then rises by one for each type 1 vanish
     * without asking the server again.
     */
    private int likeCount;
    /**
     * Cards accumulate across pages; a MessageEvent or a logged-in resume clears them and restarts at page 1.
     */
    private List<CardListItem> cardItems = new ArrayList<CardListItem>();


    private RelativeLayout bottomLayout;


    private int pageId = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // company_id selects whose liked list is fetched; likeHandler only updates the bottom
        // counter from the reply.
        map.put("company_id", SharedPreferenceUtil.getInfoString(this, "companyid"));
        CommonController.getInstance().post("http://api.jobapp.example/company/getLikeList", map, SelectPersonActivity.this, likeHandler, LikePersonResp.class);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Page 1 of the reload is appended to the emptied list, so listHandler refills the panel
        // from scratch.
        pageId = 1;
        if (cardItems != null)
            cardItems.clear();
        loadNearbyUsers();
    }

    public void init() {

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("找人");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rightText = (TextView) findViewById(R.id.tvRight);

        rightText.setText("一键广播");
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPersonActivity.this,
                        ScanPeopleNearbyActivity.class);
                startActivity(intent);
            }
        });


        mentionText = (TextView) findViewById(R.id.tvSelectPersonMention);
        postButton = (TextView) findViewById(R.id.tvSelectPersonPost);
        bottomContent = (TextView) findViewById(R.id.tvBottomContent);
        bottomIcon = (ImageView) findViewById(R.id.ivBottomContent);

        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottomContent);


        findViewById(R.id.rlNotPosition).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logged-out users go to login. Logged-in users go to SelectSetActivity when the
                // last list response had success 2, and to DzSelectPositionActivity otherwise.
                if (SharedPreferenceUtil.isLogin(SelectPersonActivity.this)) {
                    if (currentResp.success == 2) {
                        Intent intent = new Intent(
                                SelectPersonActivity.this,
                                SelectSetActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(
                                SelectPersonActivity.this,
                                DzSelectPositionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(
                            SelectPersonActivity.this,
                            DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        slidePanel = (CardSlidePanel) findViewById(R.id.image_slide_panel);
        notPositionLayout = (RelativeLayout) findViewById(R.id.rlNotPosition);
        selectPersonLayout = (RelativeLayout) findViewById(R.id.llSelcetPerson);

        // Logged-out users see only the no-position layout. The list itself is requested from
        // onResume, and only when logged in.
        if (SharedPreferenceUtil.isLogin(this)) {
            slidePanel.setVisibility(View.VISIBLE);
            notPositionLayout.setVisibility(View.GONE);
        } else {
            slidePanel.setVisibility(View.GONE);
            notPositionLayout.setVisibility(View.VISIBLE);
        }

        switchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // load the next page shortly before the cards run out
                if (index == cardItems.size() - 3) {
                    // Example: with 10 cards the request fires when index 7 is shown, leaving
                    // cards 8 and 9 to swipe while it loads. pageId is raised first, so the
                    // following page number is sent.
                    pageId++;
                    loadNearbyUsers();
                }
            }

            @Override
            public void onCardVanish(final int index, int type) {
                // Both vanish types post to the same endpoint with the card's user_id, using
                // status 2 for type 0 and status 1 for type 1. addInterestHandler receives either
                // reply.
                if (type == 0) {
                    map.put("from_user_id", SharedPreferenceUtil.getInfoString(SelectPersonActivity.this, "companyid"));
                    map.put("user_id", cardItems.get(index).user_id);
                    map.put("channel_type", getString(R.string.chanel_type));
                    map.put("status", "2");
                    CommonController.getInstance().postNoProgressDialog("http://api.jobapp.example/company/addInterestResume", map, SelectPersonActivity.this, addInterestHandler, BaseBean.class);
                } else if (type == 1) {
                    map.put("from_user_id", SharedPreferenceUtil.getInfoString(SelectPersonActivity.this, "companyid"));//点赞用户的id
                    map.put("user_id", cardItems.get(index).user_id);//被点赞用户id
                    map.put("status", "1");
                    map.put("channel_type", getString(R.string.chanel_type));
                    CommonController.getInstance().postNoProgressDialog("http://api.jobapp.example/company/addInterestResume", map, SelectPersonActivity.this, addInterestHandler, BaseBean.class);
                    // The counter is bumped locally, and the bottom bar is made tappable here too,
                    // because likeHandler attaches that listener only when the initial liked list
                    // was non-empty.
                    likeCount++;
                    // The number sits in its own font tag so it renders in the accent colour
                    // between grey text. Html.fromHtml turns the markup into a styled string.
                    String likeText = "<font color=\"#a9a9a9\">已喜欢 </font>"
                            + "<font color=\"#FC3863\">" + likeCount + "</font><font color=\"#a9a9a9\"> 人";
                    bottomContent.setText(Html.fromHtml(likeText));
                    findViewById(R.id.rlBottomContent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SelectPersonActivity.this, ILikePersonActivity.class);
                            startActivity(intent);
                        }
                    });
                    bottomIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemClick(View cardView, int index) {

            }
        };
        slidePanel.setCardSwitchListener(switchListener);
    }

    public void loadViewLayout() {
        setContentView(R.layout.select_person_fragment_v2);


    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is where the first page is requested for a
        // logged-in user. Passing the emptied list to fillData clears the panel before the new
        // page arrives.
        if (SharedPreferenceUtil.isLogin(this)) {
            // Reloads on every resume from page 1 with a cleared card list, and the panel back at
            // its first card.
            pageId = 1;
            cardItems.clear();
            slidePanel.fillData(cardItems);
            loadNearbyUsers();
        }
    }

    /**
     * 加载附近的求职者信息
     */
    private void loadNearbyUsers() {
        // The page number comes from pageId, which every caller sets or advances before calling.
        // listHandler handles the reply.
        map.put("pageId", "" + pageId);
        map.put("channel_type", "jp");
        CommonController.getInstance().post("http://api.jobapp.example/company/showNearbyUser", map, SelectPersonActivity.this, listHandler, CardListResp.class);

    }

    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Kept in the field so the no-position click handler can route on its success code.
            currentResp = (CardListResp) msg.obj;

            // Code 1 carries data or an empty page. Code 2 shows the server's error with a
            // buy-resumes button. Code 3 shows the no-position layout and hides the bottom bar.
            // Any other code changes nothing on screen.
            if (currentResp.success == 1) {
                if (currentResp.list != null && currentResp.list.size() > 0) {
                    notPositionLayout.setVisibility(View.GONE);
                    selectPersonLayout.setVisibility(View.VISIBLE);
                    slidePanel.setVisibility(View.VISIBLE);
                    // Each entry is copied field by field into a new CardListItem and appended, so
                    // cards from earlier pages stay and the panel receives the whole accumulated
                    // list.
                    for (int i = 0; i < currentResp.list.size(); i++) {
                        currentItem = new CardListItem();
                        currentItem.user_id = currentResp.list.get(i).user_id;
                        currentItem.true_name = currentResp.list.get(i).true_name;
                        currentItem.nick_name = currentResp.list.get(i).nick_name;
                        currentItem.gender = currentResp.list.get(i).gender;
                        currentItem.age = currentResp.list.get(i).age;
                        currentItem.lat = currentResp.list.get(i).lat;
                        currentItem.lng = currentResp.list.get(i).lng;
                        currentItem.logo = currentResp.list.get(i).logo;
                        currentItem.position_title = currentResp.list.get(i).position_title;
                        currentItem.resume_logo = currentResp.list.get(i).resume_logo;
                        currentItem.dist = currentResp.list.get(i).dist;
                        currentItem.dist_num = currentResp.list.get(i).dist_num;
                        currentItem.dist_unit = currentResp.list.get(i).dist_unit;
                        cardItems.add(currentItem);
                    }
                    slidePanel.fillData(cardItems);
                } else if (cardItems.isEmpty()) {
                    notPositionLayout.setVisibility(View.VISIBLE);
                    selectPersonLayout.setVisibility(View.GONE);
                    slidePanel.setVisibility(View.GONE);
                    mentionText.setText("附近暂时没有可选择的人");
                    postButton.setVisibility(View.GONE);
                }
            } else if (currentResp.success == 2) {
                notPositionLayout.setVisibility(View.VISIBLE);
                selectPersonLayout.setVisibility(View.GONE);
                slidePanel.setVisibility(View.GONE);
                // The server's error text becomes the message shown above the purchase button.
                mentionText.setText(currentResp.error + "");
                postButton.setVisibility(View.VISIBLE);
                postButton.setText("立即购买简历");

            } else if (currentResp.success == 3) {
                // Unlike the other branches, this one leaves selectPersonLayout's visibility
                // unchanged.
                notPositionLayout.setVisibility(View.VISIBLE);
                slidePanel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

            }
        }
    };


    /**
     * 选择用户
     */
    private Handler addInterestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean resp = (BaseBean) msg.obj;

        }
    };

    /**
     * 获取喜欢的人
     */
    private Handler likeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LikePersonResp resp = (LikePersonResp) msg.obj;
            // Only a success 1 response with a non-empty list shows the server total, shows the
            // icon and makes the bar open ILikePersonActivity. Every other case shows 0 and hides
            // the icon, and likeCount keeps its current value.
            if (resp.success == 1) {
                if (resp.list != null && resp.list.size() > 0) {
                    // The count comes from pageInfo.total, not from the size of the returned list.
                    likeCount = resp.pageInfo.total;
                    String likeText = "<font color=\"#a9a9a9\">已喜欢 </font>"
                            + "<font color=\"#FC3863\">" + likeCount + "</font><font color=\"#a9a9a9\"> 人";
                    bottomContent.setText(Html.fromHtml(likeText));
                    bottomIcon.setVisibility(View.VISIBLE);

                    findViewById(R.id.rlBottomContent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(SelectPersonActivity.this, ILikePersonActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    String likeText = "<font color=\"#a9a9a9\">已喜欢 </font>"
                            + "<font color=\"#FC3863\">0</font><font color=\"#a9a9a9\"> 人";
                    bottomContent.setText(Html.fromHtml(likeText));
                    bottomIcon.setVisibility(View.GONE);
                }
            } else if (resp.success == 2) {
                String likeText = "<font color=\"#a9a9a9\">已喜欢 </font>"
                        + "<font color=\"#FC3863\">0</font><font color=\"#a9a9a9\"> 人";
                bottomContent.setText(Html.fromHtml(likeText));
                bottomIcon.setVisibility(View.GONE);
            } else {
                String likeText = "<font color=\"#a9a9a9\">已喜欢 </font>"
                        + "<font color=\"#FC3863\">0</font><font color=\"#a9a9a9\"> 人";
                bottomContent.setText(Html.fromHtml(likeText));
                bottomIcon.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // MessageEvents.
        EventBus.getDefault().unregister(this);
    }

}
