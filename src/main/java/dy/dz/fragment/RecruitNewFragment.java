/*
 * Builds the recruiter's home tab from two stacked pages, posted positions and recommended people,
 * and switches between them by toggling visibility and tab colours. On every resume after the
 * first, it refreshes the positions page. On every resume it fetches unread counts and republishes
 * them as EventBus events. It stays registered on EventBus from onCreate to onDestroy and turns
 * each PeopleInfoEvent it receives into a PersonalInfoEvent.
 */
package dy.dz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.MessageCountResp;
import dy.bean.PeopleInfoEvent;
import dy.bean.PersonalInfoEvent;
import dy.bean.UnReadEvent;
import dy.bean.UnReadMessageEvent;
import dy.controller.CommonController;
import dy.view.PostPositionView;
import dy.view.RemarkablePeopleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 招聘端首页（招聘）：两页，"发布的职位"（发布新职位、职位详情）和"推荐的人"。
 * 点推荐的人时发出 PersonalInfoEvent，由 DzMainActivity 弹出简历；
 * 每次回到前台时刷新职位，并以 UnReadEvent / UnReadMessageEvent 更新底部的未读数。
 */
public class RecruitNewFragment extends SuperFragment {

	private PostPositionView postPositionView;
	private View positionPage;
	private View peoplePage;
	private TextView positionTab;
	private TextView peopleTab;
	/**
	 * Skips the positions refresh on the first resume, when the page has just been created in
	 * onCreateView.
	 */
	private boolean firstResume = true;

	private Handler countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageCountResp resp = (MessageCountResp) msg.obj;
			if (resp.success == 1) {
				UnReadEvent recruitEvent = new UnReadEvent();
				recruitEvent.recruitCount = resp.list.job_count;
				EventBus.getDefault().post(recruitEvent);
				UnReadMessageEvent messageEvent = new UnReadMessageEvent();
				// Message and visitor counts are summed into one badge, e.g. 3 messages and 2
				// visitors give 5.
				messageEvent.dzMessageCount = resp.list.message_count + resp.list.visitor_count;
				EventBus.getDefault().post(messageEvent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and removed in onDestroy, so the subscriber gets no events after
		// the fragment is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recruit_new_fragment, container, false);
		((TextView) view.findViewById(R.id.tvTop)).setText("招聘");
		FrameLayout content = (FrameLayout) view.findViewById(R.id.flContent);
		postPositionView = new PostPositionView(activity);
		positionPage = postPositionView.getview();
		RemarkablePeopleView peopleView = new RemarkablePeopleView();
		peoplePage = peopleView.getView(activity.getLayoutInflater(), 0, null, activity, imageLoader);
		peopleView.addInfo();
		content.addView(positionPage);
		// Both pages stay in the frame and showPage only changes which one is visible, so
		// switching tabs keeps each page's state.
		content.addView(peoplePage);
		positionTab = (TextView) view.findViewById(R.id.tvPositionTab);
		peopleTab = (TextView) view.findViewById(R.id.tvPeopleTab);
		positionTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(true);
			}
		});
		peopleTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(false);
			}
		});
		showPage(true);
		return view;
	}

	/**
	 * true shows the positions page and highlights its tab in top_bg; false does the reverse.
	 */
	private void showPage(boolean positions) {
		positionPage.setVisibility(positions ? View.VISIBLE : View.GONE);
		peoplePage.setVisibility(positions ? View.GONE : View.VISIBLE);
		positionTab.setTextColor(getResources().getColor(positions ? R.color.top_bg : R.color.dialog_title));
		peopleTab.setTextColor(getResources().getColor(positions ? R.color.dialog_title : R.color.top_bg));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!firstResume) {
			postPositionView.refreshView();
		}
		firstResume = false;
		// Requested on every resume, including the first, so the badges update whenever the tab
		// returns to the foreground.
		CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/FastRecruit/getUnreadMsgCountDZ", map,
				activity, countHandler, MessageCountResp.class);
	}

	@Subscribe
	public void onEventMainThread(PeopleInfoEvent event) {
		// Copies type and info into the other event type and reposts it for other subscribers.
		PersonalInfoEvent personalInfoEvent = new PersonalInfoEvent();
		personalInfoEvent.type = event.type;
		personalInfoEvent.info = event.info;
		EventBus.getDefault().post(personalInfoEvent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
