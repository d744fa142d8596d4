/*
 * Shows nearby users as a swipeable card stack and records each swipe as a skip or a collect.
 * Pages come from the nearby-user endpoint through handler, which rebuilds or extends items and
 * hands the whole list to the panel. The panel's onShow asks for the next page as the user nears
 * the end, and onCardVanish posts an interest record for the swiped card. A MessageEvent on the
 * EventBus restarts from page 1. When not logged in, the panel is hidden and the prompt layout
 * sends taps to login instead of position selection.
 */
package dy.dz.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.CardListItem;
import dy.bean.CardListResp;
import dy.card.CardSlidePanel;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzSelectPositionActivity;
import dy.dz.ScanPeopleNearbyActivity;
import dy.util.CurrentBottomState_DZ;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectPersonFragment extends SuperFragment {
    private CardSlidePanel cardPanel;

    private TextView titleView;
    private TextView postView;
    private TextView mentionView;
    private TextView rightView;
    private RelativeLayout notPositionLayout;


    /**
     * Cards shown in the panel; new pages are appended here and it is only cleared when a page-1
     * reply arrives, so indexes from the panel index into this list.
     */
    private List<CardListItem> items = new ArrayList<>();
    /**
     * Page requested from the nearby-user endpoint; starts at 1 and is reset to 1 on a
     * MessageEvent.
     */
    private int pageId = 1;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    /**
     * Last reply from the nearby-user endpoint, overwritten by each handler message.
     */
    private CardListResp response;
    /**
     * Scratch reference reused while copying reply rows; each row gets a fresh object, so items
     * never holds the reply's own instances.
     */
    private CardListItem currentItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered for the whole fragment
        // lifetime, whether or not a view exists.
        EventBus.getDefault().register(this);
        // Must follow super.onCreate, which is where activity is assigned; before that call
        // activity is null.
        CurrentBottomState_DZ.changeBottomButtonsState_DZ(activity, 2);
    }

    /**
     * Any MessageEvent restarts paging: page goes back to 1 and page 1 is requested again; the
     * cards are dropped when its reply arrives.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        pageId = 1;
        loadNearbyUsers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.select_person_fragment_v2, container, false);
        // initViews reads from view, so it can only run after the inflate above assigns it.
        initViews();
        return view;
    }

    @SuppressLint("NewApi")
    private void initViews() {
        titleView = (TextView) view.findViewById(R.id.tvTop);
        titleView.setText("找人");

        rightView = (TextView) view.findViewById(R.id.tvRight);
        rightView.setText("一键广播");
        // The broadcast button starts hidden; its click listener below only matters once something
        // makes it visible.
        rightView.setVisibility(View.GONE);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScanPeopleNearbyActivity.class);
                startActivity(intent);
            }
        });
        mentionView = (TextView) view.findViewById(R.id.tvSelectPersonMention);
        postView = (TextView) view.findViewById(R.id.tvSelectPersonPost);

        // The prompt layout doubles as an action: logged-in users go to position selection, others
        // go to the code-login screen.
        view.findViewById(R.id.rlNotPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferenceUtil.isLogin(getActivity())) {
                    Intent intent = new Intent(context, DzSelectPositionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        cardPanel = (CardSlidePanel) view.findViewById(R.id.image_slide_panel);

        notPositionLayout = (RelativeLayout) view.findViewById(R.id.rlNotPosition);
        // Initial visibility follows login state; handler later flips these views again from each
        // reply.
        if (SharedPreferenceUtil.isLogin(getActivity())){
            cardPanel.setVisibility(View.VISIBLE);
            notPositionLayout.setVisibility(View.GONE);
        }else{
            cardPanel.setVisibility(View.GONE);
            notPositionLayout.setVisibility(View.VISIBLE);
        }



        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // Prefetch trigger: with 10 cards loaded, showing index 7 requests the next page.
                // Because this is an equality test, it fires once per list size; after a page is
                // appended, the threshold moves to the new size minus 3.
                if (index == items.size() - 3) {
                    pageId = pageId + 1;
                    loadNearbyUsers();
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                // Type 0 is a skip and type 1 a collect; both post to the same endpoint with
                // different type and status values, and any other type posts nothing.
                if (type == 0) {
                    //跳过
                    map.put("from_user_id", SharedPreferenceUtil.getInfoString(getActivity(), "companyid"));
                    // The panel's index is used directly on items, which lines up because fillData
                    // is always given this same list.
                    map.put("user_id", items.get(index).user_id);
                    map.put("type", "0");
                    map.put("channel_type", "jp");
                    map.put("status", "2");
                    CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/company/addInterestResume", map, getActivity(), interestHandler, BaseBean.class);
                } else if (type == 1) {
                    //收藏

                    map.put("from_user_id", SharedPreferenceUtil.getInfoString(getActivity(), "companyid"));
                    map.put("user_id", items.get(index).user_id);
                    map.put("type", "1");
                    map.put("status", "1");
                    map.put("channel_type", "jp");
                    CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/company/addInterestResume", map, getActivity(), interestHandler, BaseBean.class);
                }
            }

            @Override
            public void onItemClick(View cardView, int index) {

            }
        };

        cardPanel.setCardSwitchListener(cardSwitchListener);

    }

    /**
     * 找人列表
     */
    private void loadNearbyUsers() {

        // pageId is sent as text, for example "2" after the first prefetch.
        map.put("pageId", "" + pageId);
        map.put("channel_type", "jp");
        // The reply arrives at handler as a CardListResp in msg.obj.
        CommonController.getInstance().post("https://api.recruit.example/company/showNearbyUser", map, context, handler, CardListResp.class);
    }

    /**
     * Handles each nearby-user reply. With success 1, it either fills the cards or, when nothing
     * at all is loaded, shows the empty-state message. With success 3, it shows the prompt layout.
     * Any other value changes nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            response = (CardListResp) msg.obj;
            if (response.success == 1) {
                // A page-1 reply replaces the list; later pages append to it.
                if (pageId == 1) {
                    items.clear();
                }
                if (response.list != null && response.list.size() > 0) {
                    notPositionLayout.setVisibility(View.GONE);
                    cardPanel.setVisibility(View.VISIBLE);
                    postView.setVisibility(View.GONE);
                    // Copies each row field by field into a new CardListItem rather than adding
                    // the reply's objects.
                    for (int i = 0; i < response.list.size(); i++) {
                        currentItem = new CardListItem();
                        currentItem.user_id = response.list.get(i).user_id;
                        currentItem.true_name = response.list.get(i).true_name;
                        currentItem.nick_name = response.list.get(i).nick_name;
                        currentItem.gender = response.list.get(i).gender;
                        currentItem.age = response.list.get(i).age;
                        currentItem.lat = response.list.get(i).lat;
                        currentItem.lng = response.list.get(i).lng;
                        currentItem.logo = response.list.get(i).logo;
                        currentItem.position_title = response.list.get(i).position_title;
                        currentItem.resume_logo = response.list.get(i).resume_logo;
                        currentItem.dist = response.list.get(i).dist;
                        currentItem.dist_num = response.list.get(i).dist_num;
                        currentItem.dist_unit = response.list.get(i).dist_unit;
                        items.add(currentItem);
                    }
                    // The full accumulated list is passed to the panel each time, not only the new
                    // page.
                    cardPanel.fillData(items);
                } else if (items.isEmpty()) {
                    // An empty page hides the panel only when no cards are left loaded.
                    notPositionLayout.setVisibility(View.VISIBLE);
                    cardPanel.setVisibility(View.GONE);
                    mentionView.setText("附近暂时没有可选择的人");
                    postView.setVisibility(View.GONE);
                }
            } else if (response.success == 3) {
                notPositionLayout.setVisibility(View.VISIBLE);
                cardPanel.setVisibility(View.GONE);
            }


        }
    };
    private Handler interestHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseBean response = (BaseBean) msg.obj;

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first page is fetched only for a logged-in user, matching the visibility set in
        // initViews.
        if (SharedPreferenceUtil.isLogin(getActivity())){

            loadNearbyUsers();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the bus stops holding a reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
