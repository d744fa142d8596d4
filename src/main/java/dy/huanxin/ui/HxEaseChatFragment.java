/*
 * Runs a chat screen on the Hyphenate EaseUI widgets for one peer, a group or a chat room, and
 * adds recruiting actions around it: resume and job cards, interview lists, contact exchange,
 * phone calls, reporting, blocking and lucky-money packets. Fragment arguments are copied into
 * fields before super.onActivityCreated. initView then wires the widgets, and setUpView opens the
 * conversation and the message list. Each server call goes through CommonController with its own
 * Handler, which reads the parsed response from msg.obj and either updates the header or adds a
 * message carrying a "type" attribute. The isDz flag and the peer id's two-character prefix decide
 * which ids, labels and requests each step uses. Unsent drafts are cached per peer across pause
 * and restart.
 */
package dy.huanxin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.ChatMessageEvent;
import com.hyphenate.easeui.model.ChatMessageItemEvent;
import com.hyphenate.easeui.model.ExchangeContactEvent;
import com.hyphenate.easeui.model.HistoryMessageEvent;
import com.hyphenate.easeui.model.LuckyMoneyGetEvent;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.hyphenate.easeui.ui.EaseGroupRemoveListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.MessageListItemClickListener;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CallPhoneResp;
import dy.bean.CategoryItemBean;
import dy.bean.ChatInterviewListResp;
import dy.bean.CompanyJobListResp;
import dy.bean.IsInterViewResp;
import dy.bean.JavaBaseBean;
import dy.bean.JobDetailData;
import dy.bean.JobListItem;
import dy.bean.LuckyMoneyDetailResp;
import dy.bean.MyFragmentResp;
import dy.bean.MyResumePreviewInfoResp;
import dy.controller.CommonController;
import dy.dz.ChatInterviewListActivity;
import dy.dz.DzReportActivity;
import dy.dz.SelectSetActivity;
import dy.huanxin.widget.HxEaseChatMessageList;
import dy.job.LuckyMoneyReceiverActivity;
import dy.util.ACache;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.CallDialog;
import dy.view.CircleImageView;
import dy.view.MyContactDialog;
import dy.view.MyDialog;
import dy.view.MyDialogV3;
import dy.view.MyLuckyMoneyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses can override the protected hooks such as registerExtendMenuItem, onConversationInit
 * and the send methods. An EaseChatFragmentListener set before onMessageListInit runs can also
 * supply custom rows, extra message attributes and click overrides.
 */
public class HxEaseChatFragment extends EaseBaseFragment {

	protected static final String TAG = "EaseChatFragment";

	/**
	 * Request codes for the map, camera and gallery screens; onActivityResult switches on them to
	 * decide what to send.
	 */
	protected static final int REQUEST_CODE_MAP = 1;
	protected static final int REQUEST_CODE_CAMERA = 2;
	protected static final int REQUEST_CODE_LOCAL = 3;

	protected HxEaseChatMessageList messageList;
	protected EaseChatInputMenu inputMenu;

	/**
	 * Local conversation for toChatUsername; it stays null until onConversationInit runs, which in
	 * a chat room happens only after the join succeeds.
	 */
	protected EMConversation conversation;

	protected Bundle fragmentArgs;
	protected int chatType;
	protected String toChatUsername;
	protected String toChatNickName;
	protected String job_id;
	protected JobDetailData jobDetailData;
	protected JobListItem jobListItem;
	protected String luck_money;
	protected EaseVoiceRecorderView voiceRecorderView;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected ListView listView;
	protected boolean isloading;
	/**
	 * Turns false once a history page returns fewer than pagesize messages; later pull-to-refresh
	 * gestures then only show the no-more-messages toast.
	 */
	protected boolean haveMoreData = true;
	/**
	 * Page size for both the initial top-up in onConversationInit and each pull-to-refresh load.
	 */
	protected int pagesize = 20;
	protected EaseChatFragmentListener chatFragmentListener;
	/**
	 * Last long-pressed message, remembered even when no listener is set.
	 */
	protected EMMessage contextMenuMessage;

	/**
	 * Parallel arrays read at the same index by registerExtendMenuItem: take picture, pick
	 * picture, location; the ids 1, 2 and 3 are what ExtendMenuClickListener switches on.
	 */
	protected int[] itemStrings = { R.string.attach_take_pic, R.string.attach_picture, R.string.attach_location };
	protected int[] itemdrawables = { R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector,
	 R.drawable.ease_chat_location_selector };
	protected int[] itemIds = { 1, 2, 3 };

	/**
	 * Becomes true only at the end of onMessageListInit. Every refresh from SDK callbacks and from
	 * sendHxMessage checks it, so the list is never touched before init, including while a chat
	 * room is still joining.
	 */
	private boolean messageListReady;
	protected InputMethodManager inputManager;
	/**
	 * Target file for the camera intent, created in selectPicFromCamera and checked for existence
	 * in onActivityResult.
	 */
	protected File cameraFile;
	protected ClipboardManager clipboard;
	protected HxEaseChatFragment.ExtendMenuClickListener extendMenuItemClickListener;
	protected GroupRemoveListener groupListener;
	protected ACache mCache;
	protected String sayHelloMsg;
	/**
	 * A non-empty value blocks sending text, and the text itself is shown as the toast; it starts
	 * from the "error" argument and is rewritten by checkBlacklistHandler.
	 */
	protected String blacklist;
	/**
	 * Read from shared preferences in initView. When true, the companyid preference and the dz
	 * prefix identify this side; otherwise userId and the dy prefix do.
	 */
	private boolean isDz = false;
	protected RelativeLayout rlHomeTop;
	protected View view_below_bottom;
	protected LinearLayout llPostInfo;
	protected TextView tvInterview;
	protected TextView tvLookResume;
	private boolean isInterviewed = false;
	private EMChatRoomChangeListener chatRoomListener;
	/**
	 * Ids from the last LuckyMoneyGetEvent, kept so the later dialog click and the receiver screen
	 * use the same packet; luckyMoneyUserId is also reused by the call button.
	 */
	private String luckyMoneyId;
	private String luckyMoneyUserId;
	private CallDialog callDialog;


	/**
	 * Only inflates the layout; views are looked up later in initView through getView().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hx_ease_fragment_chat, container, false);
	}
	
	/**
	 * Arguments are copied into fields before super.onActivityCreated is called, so anything the
	 * base class runs afterwards sees them. A fragment created without arguments would fail on the
	 * first getInt.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		fragmentArgs = getArguments();
		// check if single chat or group chat
		chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		// userId you are chat with or group id
		toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
		toChatNickName = fragmentArgs.getString("nickName");
		job_id = fragmentArgs.getString("job_id");
		blacklist = fragmentArgs.getString("error");
		// The key is spelled "exitra_job_info" and callers must use that exact spelling. A
		// non-null value makes onResume insert a look_position card once.
		jobDetailData = (JobDetailData) fragmentArgs.getSerializable("exitra_job_info");
		// List-item job data; onResume turns it into the same kind of card, guarded by the same
		// look_position check.
		jobListItem= (JobListItem) fragmentArgs.getSerializable("extra_job_info_list");
		// Greeting text; onResume sends it once per conversation unless a SAY_HELLO message is
		// already loaded.
		sayHelloMsg = fragmentArgs.getString("extra_say_hello");
		luck_money = fragmentArgs.getString("extra_luck_money");
		// Cache for unsent drafts, written in onPause and read back in initView.
		mCache = ACache.get(getActivity());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment life and unregistered in onDestroy, so the @Subscribe
		// handlers below also fire while the fragment is paused or stopped.
		EventBus.getDefault().register(this);
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected CircleImageView ivUserHeadIcon;
	protected TextView tvUserName, tvPositiontitle, tvSubtitle, tvDist;
	private MyContactDialog contactDialog;
	private MyDialog confirmDialog;
	private String exchangeNum;
	private MyDialogV3 contactInputDialog;
	private String pendingContactType;

	@Override
	public void initView() {
		// Read first because every branch below, and the draft key, depends on it.
		isDz = SharedPreferenceUtil.getInfoBoolean(getActivity(), "is_dz", false);
		llPostInfo = (LinearLayout) getView().findViewById(R.id.llPostInfo);
		tvInterview = (TextView) getView().findViewById(R.id.tvInterview);
		tvLookResume = (TextView) getView().findViewById(R.id.tvLookResume);
		rlHomeTop = (RelativeLayout) getView().findViewById(R.id.rlHomeTop);
		view_below_bottom = getView().findViewById(R.id.view_below_bottom);
		ivUserHeadIcon = (CircleImageView) getView().findViewById(R.id.ivUserHeadIcon);
		tvUserName = (TextView) getView().findViewById(R.id.tvUserName);
		tvPositiontitle = (TextView) getView().findViewById(R.id.tvPositiontitle);
		tvSubtitle = (TextView) getView().findViewById(R.id.tvSubtitle);
		tvDist = (TextView) getView().findViewById(R.id.tvDist);
		// Used by companyInfoHandler: the default avatar shows while loading, for an empty URI and
		// on failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big).showImageOnFail(R.drawable.user_logo_default_big).considerExifParams(true)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// isDz, or the fixed dz peer id, gets the call and resume labels with the company header
		// hidden. Everyone else gets the interview and job labels and a header filled from the
		// getCompanyInfo request.
		if (isDz || "dz21827337".equals(toChatUsername)) {
			tvInterview.setText("拨打电话");
			tvLookResume.setText("查看简历");
			rlHomeTop.setVisibility(View.GONE);
			view_below_bottom.setVisibility(View.GONE);
		} else {
			tvInterview.setText("我的面试");
			tvLookResume.setText("查看职位");
			rlHomeTop.setVisibility(View.VISIBLE);
			view_below_bottom.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(toChatUsername)) {
				// replace drops every "dz" in the id, not only the prefix; for "dz123" the
				// company_id sent is "123".
				String deleteDz = toChatUsername.replace("dz", "");
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("company_id", deleteDz);
				CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getCompanyInfo", map, getActivity(), companyInfoHandler,
						MyFragmentResp.class);
			}

		}
		// The post info bar is hidden for the two fixed peer ids and shown for all others.
		if ("dy14370262".equals(toChatUsername)) {
			llPostInfo.setVisibility(View.GONE);
		} else if ("dz21827337".equals(toChatUsername)) {
			llPostInfo.setVisibility(View.GONE);
		} else {
			llPostInfo.setVisibility(View.VISIBLE);

		}
		voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);

		// 消息列表layout
		messageList = (HxEaseChatMessageList) getView().findViewById(R.id.message_list);
		// Sender nicknames are only shown when more than one person can write, that is in groups
		// and chat rooms.
		if(chatType != EaseConstant.CHATTYPE_SINGLE)
			messageList.setShowUserNick(true);
		listView = messageList.getListView();

		// Created before registerExtendMenuItem, which hands this listener to every registered
		// item; inputMenu.init is called only after the items are registered.
		extendMenuItemClickListener = new HxEaseChatFragment.ExtendMenuClickListener();
		inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
		registerExtendMenuItem();
		// init input menu
		inputMenu.init(null);
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			
			@Override
			public void onSendMessage(String content) {
				// Text is sent only while blacklist is empty; otherwise the stored block text is
				// shown as a toast and the input is dropped.
				if (TextUtils.isEmpty(blacklist)){
					sendTextMessage(content);
				} else {
					MentionUtil.showToast(getActivity(),blacklist);
				}
			}
			
			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				// The recorder view owns the press-to-talk gesture and calls back with the file
				// path and length once a recording finishes; that result goes out as a voice
				// message.
				return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
					
					@Override
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						sendVoiceMessage(voiceFilePath, voiceTimeLength);
					}
				});
			}

			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
				//发送大表情
				sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
			}
		});
		// Restores the draft that onPause saved under the same key: role prefix, own id, "|", then
		// the peer id. For isDz with companyid "88" and peer "dy5" the key is "dz88|dy5". An empty
		// value leaves the input untouched.
		String tempString;
		if (isDz) {
			String key = "dz" + SharedPreferenceUtil.getInfoString(getActivity(), "companyid") + "|" + toChatUsername;
			tempString = mCache.getAsString(key);
			Log.i("aab", "key = " + key);
			Log.i("aab", "tempString = " + tempString);
		} else {
			String key = "dy" + SharedPreferenceUtil.getInfoString(getActivity(), "userId") + "|" + toChatUsername;
			tempString = mCache.getAsString(key);
		}
		if (!TextUtils.isEmpty(tempString)) {
			inputMenu.getPrimaryMenu().setEditText(tempString);
		}
		// The SwipeRefreshLayout belongs to the message list; its refresh listener is attached
		// later in setRefreshLayoutListener.
		swipeRefreshLayout = messageList.getSwipeRefreshLayout();
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.top_bg));
		// The contact dialog is built once and reused. Each of its three buttons sets exchangeNum
		// to "1", asks the server whether that contact type can be exchanged, then closes the
		// dialog.
		getView().findViewById(R.id.rlFragmentExchangeContact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contactDialog == null) {
					contactDialog = new MyContactDialog(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exchangeNum = "1";
							checkExchangeContact("mobile");
							contactDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exchangeNum = "1";
							checkExchangeContact("qq");
							contactDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exchangeNum = "1";
							checkExchangeContact("weixin");
							contactDialog.dismiss();
						}
					});
				}
				contactDialog.setCanceledOnTouchOutside(true);
				contactDialog.show();
			}
		});
//		店长查看对方简历, 求职者查看对方职位
		getView().findViewById(R.id.rlLookResume).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDz side: the resume is requested only when no loaded message has type
				// look_position; if one exists, the click does nothing.
				if (isDz) {
					List<EMMessage> allMessages = conversation.getAllMessages();
					boolean type = false;
					for (int i = 0; i < allMessages.size(); i++) {
						String lookResume = allMessages.get(i).getStringAttribute("type", null);
						if ("look_position".equals(lookResume)) {
							type = true;
							break;
						}
					}
					if (!type) {
//						查看简历
						String userId = toChatUsername.substring(2, toChatUsername.length());
						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						map.put("user_id", userId);
						map.put("company_id", SharedPreferenceUtil.getInfoString(getActivity(), "companyid"));
						CommonController.getInstance().post("http://api.recruit.example/User/getResumePreviewInfoV3", map, getActivity(), resumeLookHandler,
								MyResumePreviewInfoResp.class);
					}
				} else {
					//		查看职位
					int nameLength = toChatUsername.length();
					// Other side: the peer id minus its first two characters is the company_id.
					// companyJobHandler then inserts one job card directly or opens a chooser when
					// there are several jobs.
					String companyId = toChatUsername.substring(2, nameLength);
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("company_id", companyId);
					map.put("user_id", SharedPreferenceUtil.getInfoString(getActivity(), "userId"));
					CommonController.getInstance()
							.post("http://api.recruit.example/FastRecruit/showCompanyJobList", map, getActivity(), companyJobHandler, CompanyJobListResp.class);
				}

			}
		});
//		店长拨打对方电话, 求职者查看面试
		getView().findViewById(R.id.rlInterview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDz) {
					LinkedHashMap<String, String> map = new LinkedHashMap<>();
					// Prefers the user id remembered from a lucky-money event; otherwise it
					// removes every "dy" from the peer id, so "dy5" becomes "5". callPhoneHandler
					// then opens the dialer or shows a notice.
					if (TextUtils.isEmpty(luckyMoneyUserId)) {
						luckyMoneyUserId = toChatUsername.replace("dy", "");
					}
					map.put("user_id", luckyMoneyUserId);
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/callphone", map, getActivity(), callPhoneHandler,
							CallPhoneResp.class);
				} else {
					// Other side: loads the interview list for this company and the own user;
					// interviewListHandler opens the list screen only when the list is non-empty.
					int nameLength = toChatUsername.length();
					String companyId = toChatUsername.substring(2, nameLength);
					String userId = SharedPreferenceUtil.getInfoString(getActivity(), "userId");
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("user_id", userId);
					map.put("company_id", companyId);
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showInterviewList", map, getActivity(), interviewListHandler,
							ChatInterviewListResp.class);
				}
			}
		});
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Builds popupWindow. The title bar's right button and dismissPopupMenu use it without a
		// null check, so it must exist before either can be clicked.
		initPopupMenu();
//		始终隐藏软键盘
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Sets the interview button's state from the server as soon as the views are ready.
		loadInterviewStatus();

	}

	/**
	 * Runs two different checks. isDz asks the checkIsInterview request, and
	 * interviewStatusHandler stores the answer in isInterviewed. The other side fetches the same
	 * interview list as the button, and interviewVisibilityHandler shows or hides that button.
	 */
	private void loadInterviewStatus() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (isDz) {
			map.put("user_id", toChatUsername.replace("dy", ""));
			map.put("company_id", SharedPreferenceUtil.getInfoString(getActivity(), "companyid"));
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkIsInterview", map, getActivity(), interviewStatusHandler,
					IsInterViewResp.class);
		} else {
			int nameLength = toChatUsername.length();
			String companyId = toChatUsername.substring(2, nameLength);
			String userId = SharedPreferenceUtil.getInfoString(getActivity(), "userId");
			LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
			map2.put("user_id", userId);
			map2.put("company_id", companyId);
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showInterviewList", map2, getActivity(), interviewVisibilityHandler,
					ChatInterviewListResp.class);
		}
	}

	private PopupWindow popupWindow;
	private View popupView;

	private void showPopupMenu() {
		// Anchored under the title bar's right image; titleBar comes from the base class.
		popupWindow.showAsDropDown(titleBar.findViewById(R.id.right_image));
		popupWindow.setOutsideTouchable(false);

	}

	private void dismissPopupMenu() {
		// Guarded, so calling it on a closed popup does nothing.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void initPopupMenu() {
		popupView = getActivity().getLayoutInflater().inflate(R.layout.pop_message, null);
		// The content is sized 120 by 120 dp via dip2px, while the window itself wraps that
		// content and is focusable.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Common.dip2px(getContext(), 120), Common.dip2px(getContext(), 120));
		popupView.setLayoutParams(params);
		popupWindow = new PopupWindow(
				popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A PopupWindow needs a background drawable for outside touches to dismiss it; a fully
		// transparent one adds nothing visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupView.findViewById(R.id.tvReport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id", SharedPreferenceUtil.getInfoString(getActivity(), "userId"));
				// Reporting asks for confirmation in its own dialog, while the popup closes right
				// away.
				reportUser();
				dismissPopupMenu();
			}
		});
		// Kept as a field so checkBlacklistHandler can relabel this item after the block state
		// changes.
		blacklistText = (TextView) popupView.findViewById(R.id.tvBlack);
		Log.i("aab", "0blacklist = " + blacklist);

		// Both the label and the click action compare blacklist with one exact block text. Any
		// other non-empty text counts as not blocked by this side, so the menu offers adding.
		if (TextUtils.equals(blacklist, "你已经把对方拉黑")) {
			blacklistText.setText("取消拉黑");
		}
		blacklistText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-evaluated on every click, so after checkBlacklistHandler rewrites blacklist,
				// the next click chooses the opposite action.
				if (TextUtils.equals(blacklist, "你已经把对方拉黑")) {
					removeFromBlacklist();
					dismissPopupMenu();
				} else {
					addToBlacklist();
					dismissPopupMenu();
				}
			}
		});
	}

	/**
	 * Fires two independent requests. The resume preview's handler sends the post_resume card to
	 * the peer, and applyResumeV2's handler inserts a local notice. The two responses may arrive
	 * in either order.
	 */
	private void applyResume(ChatMessageEvent event) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		CommonController.getInstance().post("http://api.recruit.example/User/getResumePreviewInfoV3", map, getActivity(), postResumeHandler, MyResumePreviewInfoResp.class);
		int nameLength = toChatUsername.length();
		// company_id is the peer id without its two-character prefix; job_id and merchant_id come
		// from the card the event was raised for.
		String companyId = toChatUsername.substring(2, nameLength);
		String userId = SharedPreferenceUtil.getInfoString(getActivity(), "userId");
		LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
		map2.put("company_id", companyId);
		map2.put("channel_type", "jp");
		map2.put("user_id", userId);
		map2.put("job_id", event.job_id);
		map2.put("merchant_id", event.merchant_id);
		CommonController.getInstance()
				.post("http://api.recruit.example/User/applyResumeV2", map2, getContext(), applyResumeHandler, BaseBean.class);
	}


	@Override
	public void setUpView() {
		// The title falls back from the nickname to the raw id here. A single chat then uses the
		// contact's nick from EaseUserUtils only when no nickname argument was given.
		if (!TextUtils.isEmpty(toChatNickName)) {
			titleBar.setTitle(toChatNickName);
		} else {
			titleBar.setTitle(toChatUsername);
		}
		if(chatType == EaseConstant.CHATTYPE_SINGLE){
			if (EaseUserUtils.getUserInfo(toChatUsername) != null) {
				if (!TextUtils.isEmpty(toChatNickName)) {
					titleBar.setTitle(toChatNickName);
				} else {
					titleBar.setTitle(EaseUserUtils.getUserInfo(toChatUsername).getNick());
				}
			}

			// A single chat shows the more icon, which opens the report and block popup; groups
			// and rooms show the details icon.
			titleBar.setRightImageResource(R.drawable.icon_s_more_h);
		}else{
			titleBar.setRightImageResource(R.drawable.ease_to_group_details_normal);
			if (chatType == EaseConstant.CHATTYPE_GROUP) {
				//group chat
				EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
				if (group != null)
					titleBar.setTitle(group.getGroupName());
				// listen the event that user moved out group or group is dismissed
				groupListener = new GroupRemoveListener();
				EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
			}else{
				// Chat room: conversation and list setup wait for the asynchronous join.
				onChatRoomViewCreation();
			}

		}
		// The conversation is set up first, so its extra history is already in memory when the
		// list is initialised.
		if (chatType != EaseConstant.CHATTYPE_CHATROOM) {
			onConversationInit();
			onMessageListInit();
		}
		
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// The popup is unavailable for the two fixed peer ids.
		if ("dy14370262".equals(toChatUsername) || "dz21827337".equals(toChatUsername)) {
			titleBar.setRightLayoutVisibility(View.GONE);
		}
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A single chat toggles the report and block popup; any other type goes to
				// toGroupDetails.
				if(chatType == EaseConstant.CHATTYPE_SINGLE){
					if (popupWindow.isShowing()) {
						dismissPopupMenu();
					} else {
						showPopupMenu();
					}
					} else{
					toGroupDetails();
				}
			}
		});

		setRefreshLayoutListener();

		// show forward message if the message is not null
		String forward_msg_id = getArguments().getString("forward_msg_id");
		// A forward_msg_id argument forwards that stored message into this chat once setup is
		// done.
		if (forward_msg_id != null) {
			forwardMessage(forward_msg_id);
		}
	}

	/**
	 * Answer to the isDz resume request: builds a look_resume card from the preview fields and
	 * inserts it only into the local conversation, so the peer never receives it.
	 */
	Handler resumeLookHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyResumePreviewInfoResp resp = (MyResumePreviewInfoResp) msg.obj;
			EMMessage message = EMMessage.createTxtSendMessage("您查看了对方的简历", toChatUsername);
			message.setAttribute("type", "look_resume");
			message.setAttribute("logo_1", resp.list.resumeInfo.logo_1);
			message.setAttribute("full_name", resp.list.resumeInfo.full_name);
			message.setAttribute("gender", resp.list.resumeInfo.gender);
			message.setAttribute("age", resp.list.resumeInfo.age);
			message.setAttribute("is_interview", resp.list.is_interview);
			message.setAttribute("expected_treatment_min", resp.list.resumeInfo.expected_treatment_min);
			message.setAttribute("expected_treatment_max", resp.list.resumeInfo.expected_treatment_max);
			message.setAttribute("work_experience_max", resp.list.resumeInfo.work_experience_max);
			message.setAttribute("present_city", resp.list.resumeInfo.present_city);
			message.setAttribute("notice", resp.list.resumeInfo.notice);
			conversation.insertMessage(message);
			messageList.refreshSelectLast();
		}
	};
	/**
	 * Called only when the company has exactly one job, so index 0 is that job; the card is
	 * inserted locally and not sent.
	 */
	private void sendLookPosition() {
		EMMessage message = EMMessage.createTxtSendMessage("您查看了对方的职位", toChatUsername);
		message.setAttribute("type", "look_position");
		message.setAttribute("job_id", companyJobList.list.get(0).job_id);
		message.setAttribute("merchant_id", companyJobList.list.get(0).merchant_id);
		message.setAttribute("job_title", companyJobList.list.get(0).job_title);
		message.setAttribute("head_count", companyJobList.list.get(0).head_count);
		message.setAttribute("welfare_tags", companyJobList.list.get(0).welfare_tags);
		message.setAttribute("base_treatment_max", companyJobList.list.get(0).base_treatment_max);
		message.setAttribute("logo1", companyJobList.list.get(0).logo1);
		conversation.insertMessage(message);
		messageList.refreshSelectLast();
	}

	/**
	 * register extend menu, item id need > 3 if you override this method and keep add default extend menu
	 */
	protected void registerExtendMenuItem(){
		// Entry i pairs the i-th label, icon and id.
		for(int i = 0; i < itemStrings.length; i++){
			inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
		}
	}
	
	protected void onConversationInit(){
		// 获取当前conversation对象
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
		// 把此会话的未读数置为0
		conversation.markAllMessagesAsRead();
		// 已加载的消息少于pagesize时，从数据库多加载一些
		final List<EMMessage> msgs = conversation.getAllMessages();
		// Tops up the in-memory list to one page. With 5 messages in memory, 100 in the database
		// and pagesize 20, it loads the 15 messages older than the first one. With none in memory,
		// msgId stays null and the load starts from the newest.
		int msgCount = msgs != null ? msgs.size() : 0;
		if(msgCount < conversation.getAllMsgCount() && msgCount < pagesize){
			String msgId = null;
			if(msgs != null && msgs.size() > 0){
				msgId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
		}
	}

	/**
	 * Passes the listener's custom row provider, or null for default rows, into the list, then
	 * wires the item clicks.
	 */
	protected void onMessageListInit(){
		messageList.init(toChatUsername, chatType, chatFragmentListener != null ? 
		    		chatFragmentListener.onSetCustomChatRowProvider() : null);
		setListItemClickListener();
		
		// Touching the list hides the keyboard and the extend menu; returning false leaves
		// scrolling and item clicks to the list.
		messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				inputMenu.hideExtendMenuContainer();
				return false;
			}
		});
		// Set last, after init and listeners, so callbacks that check it never see a half-built
		// list.
		messageListReady = true;
	}
	
	protected void setListItemClickListener() {
		messageList.setItemClickListener(new MessageListItemClickListener() {
			
			@Override
			public void onUserAvatarClick(String username) {
				if(chatFragmentListener != null){
					chatFragmentListener.onAvatarClick(username);
				}
			}
			
			@Override
			public void onResendClick(final EMMessage message) {
				// A failed message is resent only after the user confirms in the alert.
				new EaseAlertDialog(getActivity(), R.string.resend, R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {
					
					@Override
					public void onResult(boolean confirmed, Bundle bundle) {
						if(!confirmed){
							return;
						}
						resendMessage(message);
					}
				}, true).show();
			}
			
			@Override
			public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if(chatFragmentListener != null){
                    chatFragmentListener.onMessageBubbleLongClick(message);
                }
			}

			@Override
			public boolean onBubbleClick(EMMessage message) {
				if(chatFragmentListener != null){
					return chatFragmentListener.onMessageBubbleClick(message);
				}
				// Without a listener, the click is reported as not consumed.
				return false;
			}
		});
	}

	protected void setRefreshLayoutListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The work runs 600 ms after the gesture, so the spinner shows briefly even when
				// nothing loads.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Loads only when the list is scrolled to its top and more history may
						// exist; otherwise it shows the no-more toast. The spinner is stopped on
						// every path.
						if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
							List<EMMessage> messages;
							try {
								if (chatType == EaseConstant.CHATTYPE_SINGLE) {
									// Loads a page older than the first shown message; both
									// branches do the same. On an empty list, getItem(0) fails,
									// and the catch handles that by stopping the spinner.
									messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pagesize);
								} else {
                                	messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pagesize);
                                }
							} catch (Exception e1) {
								swipeRefreshLayout.setRefreshing(false);
								return;
							}
							// refreshSeekTo(size - 1) keeps the old top message in place: with 20
							// new messages the list seeks to index 19. A short page, say 7, means
							// the start of history was reached, so haveMoreData turns false.
							if (messages.size() > 0) {
								messageList.refreshSeekTo(messages.size() - 1);
								if (messages.size() != pagesize) {
									haveMoreData = false;
								}
							} else {
								haveMoreData = false;
							}
							
							isloading = false;
							
						} else {
							Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages),
									Toast.LENGTH_SHORT).show();
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 600);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelled pickers send nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MAP: // 地图
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				// A location is only sent with a non-empty address; otherwise a toast says it
				// could not be found.
				if (locationAddress != null && !locationAddress.equals("")) {
					sendLocationMessage(latitude, longitude, locationAddress);
				} else {
					Toast.makeText(getActivity(), R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_CODE_CAMERA: // 发送照片
				// The camera writes to cameraFile through EXTRA_OUTPUT, so success is judged by
				// whether the file exists.
				if (cameraFile != null && cameraFile.exists())
					sendImageMessage(cameraFile.getAbsolutePath());
				break;
			case REQUEST_CODE_LOCAL: // 发送本地图片
				// Gallery results carry the picked image as the intent's data URI.
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is refreshed on return only if it was already initialised.
		if(messageListReady){
			messageList.refresh();
		}
		// The message listener is added here and removed in onStop, so this screen only reacts to
		// new messages while started.
		EaseUI.getInstance().pushActivity(getActivity());
		// register the event listener when enter the foreground
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
//		发送商家职位消息, 在发送消息前要先查看是否发送过的商家职位消息
		if (jobDetailData != null) {
			// Each marker block scans the loaded messages for its type and inserts the card only
			// if none exists, so returning to the screen does not duplicate it. The job cards
			// built here are inserted locally and never sent.
			List<EMMessage> allMessages = conversation.getAllMessages();
			boolean type = false;
			for (int i = 0; i < allMessages.size(); i++) {
				String lookResume = allMessages.get(i).getStringAttribute("type", null);
				if ("look_position".equals(lookResume)) {
					type = true;
					break;
				}
			}
			if (!type) {
				HttpLog.i("aab", "type = " + "1");
				EMMessage message = EMMessage.createTxtSendMessage("您查看了对方的职位", toChatUsername);
				message.setAttribute("type", "look_position");
				message.setAttribute("job_id", jobDetailData.job_id);
				message.setAttribute("merchant_id", jobDetailData.merchant_id);
				message.setAttribute("job_title", jobDetailData.job_title);
				message.setAttribute("head_count", jobDetailData.head_count);
				message.setAttribute("welfare_tags", jobDetailData.welfare_tags);
				// Detail data appends the monthly unit to base_treatment_max, while list items
				// pass base_treatment unchanged.
				message.setAttribute("base_treatment_max", jobDetailData.base_treatment_max + "元/月");
				message.setAttribute("logo1", jobDetailData.logo1);
				conversation.insertMessage(message);
				messageList.refreshSelectLast();
			}
		}
		if (jobListItem != null) {
			// Runs after the detail block, so when both job extras are present, the first card
			// already satisfies this check.
			List<EMMessage> allMessages = conversation.getAllMessages();
			boolean type = false;
			for (int i = 0; i < allMessages.size(); i++) {
				String lookResume = allMessages.get(i).getStringAttribute("type", null);
				if ("look_position".equals(lookResume)) {
					type = true;
					break;
				}
			}
			if (!type) {
				HttpLog.i("aab", "type = " + "2");
				EMMessage message = EMMessage.createTxtSendMessage("您查看了对方的职位", toChatUsername);
				message.setAttribute("type", "look_position");
				message.setAttribute("job_id", jobListItem.job_id);
				message.setAttribute("merchant_id", jobListItem.merchant_id);
				message.setAttribute("job_title", jobListItem.job_title);
				message.setAttribute("head_count", jobListItem.head_count);
				message.setAttribute("welfare_tags", jobListItem.welfare_tags+"");
				message.setAttribute("base_treatment_max", jobListItem.base_treatment);
				message.setAttribute("logo1", jobListItem.logo);
				conversation.insertMessage(message);
				messageList.refreshSelectLast();
			}
		}
		// A non-empty luck_money argument inserts one local luck_money notice.
		if (!TextUtils.isEmpty(luck_money)) {
			HttpLog.i("aab", "luck_money");
			List<EMMessage> allMessages = conversation.getAllMessages();
			boolean type = false;
			for (int i = 0; i < allMessages.size(); i++) {
				String lookResume = allMessages.get(i).getStringAttribute("type", null);
				if ("luck_money".equals(lookResume)) {
					type = true;
					break;
				}
			}
			if (!type) {
				EMMessage message = EMMessage.createTxtSendMessage("收到红包", toChatUsername);
				message.setAttribute("type", "luck_money");
				conversation.insertMessage(message);
				messageList.refreshSelectLast();

			}
		}
//		打招呼
		if (!"dy14370262".equals(toChatUsername) && !"dz21827337".equals(toChatUsername)) {
			// The greeting is the only marker sent to the peer. It is skipped for the two fixed
			// ids and when a SAY_HELLO message is already loaded.
			if (!TextUtils.isEmpty(sayHelloMsg)) {
				List<EMMessage> allMessages = conversation.getAllMessages();
				boolean type = false;
				for (int i = 0; i < allMessages.size(); i++) {
					String lookResume = allMessages.get(i).getStringAttribute("type", null);
					if ("SAY_HELLO".equals(lookResume)) {
						type = true;
						break;
					}
				}
				if (!type) {
					EMMessage message = EMMessage.createTxtSendMessage(sayHelloMsg, toChatUsername);
					message.setAttribute("type", "SAY_HELLO");
					sendHxMessage(message);
				}
			}
		}
	}

	/**
	 * Dispatches on resultStatus. post_resume applies for the job, and interview sets that
	 * interview's status to "2". invite_history inserts one invitation card built from the event,
	 * and invite_success inserts a sent-invitation notice. Other values are ignored.
	 */
	@Subscribe
	public void onEventMainThread(ChatMessageEvent event) {
		if ("post_resume".equals(event.resultStatus)) {
			applyResume(event);
		} else if ("interview".equals(event.resultStatus)) {
			LinkedHashMap<String, String> map = new LinkedHashMap<>();
			map.put("status", "2");
			map.put("interview_id", event.interviewId);
			CommonController.getInstance().post("http://api.recruit.example/User/setInterviewStatusV2", map, getActivity(), interviewConfirmHandler, BaseBean.class);
		} else if ("invite_history".equals(event.resultStatus)) {
			EMMessage historyItemMessage = EMMessage.createTxtSendMessage("单个邀约", toChatUsername);
			historyItemMessage.setAttribute("type", "invite_history_item");
			historyItemMessage.setAttribute("first_salary", event.first_salary);
			historyItemMessage.setAttribute("contact", event.contact);
			historyItemMessage.setAttribute("phone_number", event.phone_number);
			historyItemMessage.setAttribute("address", event.address);
			historyItemMessage.setAttribute("interview_time", event.interview_time);
			historyItemMessage.setAttribute("title", event.title);
			conversation.insertMessage(historyItemMessage);
			messageList.refreshSelectLast();
		} else if ("invite_success".equals(event.resultStatus)) {
			EMMessage message = EMMessage.createTxtSendMessage("交换信息", toChatUsername);
			message.setAttribute("type", "message_mention");
			message.setAttribute("message", "您已发出面试邀约");
			conversation.insertMessage(message);
			messageList.refreshSelectLast();
		}
	}

	/**
	 * isDz fetches the interview list and lets interviewHistoryHandler insert a history card; the
	 * other side opens ChatInterviewListActivity for this company directly.
	 */
	@Subscribe
	public void onEventMainThread(HistoryMessageEvent event) {
		if (isDz) {
			int nameLength = toChatUsername.length();
			String user_id = toChatUsername.substring(2, nameLength);
			String company_id = SharedPreferenceUtil.getInfoString(getActivity(), "companyid");
			LinkedHashMap<String, String> interviewListParams = new LinkedHashMap<String, String>();
			interviewListParams.put("user_id", user_id);
			interviewListParams.put("company_id", company_id);
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/showInterviewList", interviewListParams, getActivity(), interviewHistoryHandler,
					ChatInterviewListResp.class);
		} else {
			int nameLength = toChatUsername.length();
			String companyId = toChatUsername.substring(2, nameLength);
			String userId = SharedPreferenceUtil.getInfoString(getActivity(), "userId");
			Intent intent = new Intent(getActivity(), ChatInterviewListActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("companyid", companyId);
			startActivity(intent);
		}
	}

	/**
	 * Stores the packet and sender ids before the request, so luckyMoneyDetailHandler and
	 * luckyMoneyGetHandler use the same values later. The wallet calls go through postWithAK.
	 */
	@Subscribe
	public void onEventMainThread(LuckyMoneyGetEvent event) {
//		查看红包是否能被领取
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("user_id", event.user_id);
		map.put("hb_id", event.hb_id);
		luckyMoneyId = event.hb_id;
		luckyMoneyUserId = event.user_id;
		CommonController.getInstance().postWithAK("http://wallet.recruit.example/jp/v1/wallet/isGetRedpacke", map, getActivity(), luckyMoneyDetailHandler,
				LuckyMoneyDetailResp.class);
	}

	/**
	 * Changes a stored message's is_exchange attribute by removing it and inserting the changed
	 * copy, then redraws the list. The message id must exist in this conversation.
	 */
	@Subscribe
	public void onEventMainThread(ExchangeContactEvent event) {
		EMMessage msg = conversation.getMessage(event.msg_id, false);
		msg.setAttribute("is_exchange", event.exchange);
		conversation.removeMessage(event.msg_id);
		conversation.insertMessage(msg);
		messageList.refresh();
	}


	/**
	 * Mirrors onResume: the message listener and the foreground activity entry are removed
	 * together.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// unregister this event listener when this activity enters the
		// background
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);

		// remove activity from foreground activity list
		EaseUI.getInstance().popActivity(getActivity());
	}

	@Override
	public void onPause() {
		// Saves the current input under the same key initView reads. An empty input is stored too,
		// so a sent or cleared draft does not come back.
		super.onPause();
		String draftText = inputMenu.getPrimaryMenu().getEditText();
		Log.i("aab", "text = " + draftText);
		if (isDz) {
			String key = "dz" + SharedPreferenceUtil.getInfoString(getActivity(), "companyid") + "|" + toChatUsername;
			mCache.put(key, draftText);
		} else {
			String key = "dy" + SharedPreferenceUtil.getInfoString(getActivity(), "userId") + "|" + toChatUsername;
			mCache.put(key, draftText);
		}
	}

	@Override
	public void onDestroy() {
		// Releases what setup registered: EventBus, the group listener, chat room membership and
		// the room listener. Each step is guarded, so single chats skip the group and room steps.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (groupListener != null) {
			EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
		}
		if(chatType == EaseConstant.CHATTYPE_CHATROOM){
		    EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
		}
		if(chatRoomListener != null){
			EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(chatRoomListener);
		}
	}

	/**
	 * 监听新消息
	 */
	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
		     //notify new message
		    System.out.println("msgListener======"+messageListener);
			// For group and room messages the conversation id is the recipient, for single chats
			// the sender. Only messages for this chat refresh the list and play the alert; the
			// rest go to the global notifier.
			for (EMMessage message : messages) {
			    EMMessage.ChatType chatType = message.getChatType();
			    String from = null;
			    if(chatType == EMMessage.ChatType.GroupChat || chatType == EMMessage.ChatType.ChatRoom){
			    	from = message.getTo();
                }else{
                	from = message.getFrom();
                }
				if (from.equals(toChatUsername)) {
					EMMessage msg = message;
					// refresh ui
					messageList.refreshSelectLast();
					// 听到震动
					EaseUI.getInstance().getNotifier().viberateAndPlayTone(msg);
				} else {
					// 如果消息不是和当前聊天ID的消息
					EaseUI.getInstance().getNotifier().onNewMsg(message);
				}
			}
		}

		// Command messages are not used by this screen.
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
			// Read receipts, delivery acks and message changes only redraw the list, and only once
			// it exists.
			if(messageListReady){
				messageList.refresh();
			}
		}

		@Override
		public void onMessageDelivered(List<EMMessage> messages) {
			if(messageListReady){
				messageList.refresh();
			}
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			if(messageListReady){
				messageList.refresh();
			}
		}
	};

	/**
	 * Called by the host activity. The screen finishes only when inputMenu.onBackPressed returns
	 * true, and a chat room is left at that point as well.
	 */
	public void onBackPressed() {
		if (inputMenu.onBackPressed()) {
			getActivity().finish();
			if(chatType == EaseConstant.CHATTYPE_CHATROOM){
			    EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
			}
		}
	}

	protected void onChatRoomViewCreation(){
	    // The progress dialog stays up until the join callback arrives.
	    final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "Joining......");
	    EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {

            @Override
            public void onSuccess(final EMChatRoom value) {
                // The result is moved onto the UI thread before any view is touched.
                getActivity().runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Ignores a late result when the activity is closing or when the joined
                        // room is not this chat's room.
                        if(getActivity().isFinishing() || !toChatUsername.equals(value.getId()))
                            return;
                        pd.dismiss();
                        // The title prefers the room's name, then the nickname, then the raw id.
                        EMChatRoom curChatRoom = EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername);
                        if(curChatRoom != null){
							titleBar.setTitle(curChatRoom.getName());
                        }else{
                        	if(!TextUtils.isEmpty(toChatNickName)){
								titleBar.setTitle(toChatNickName);
                        	}else{
								titleBar.setTitle(toChatUsername);
                        	}
                        }
                        EMLog.d(TAG, "join room success : " + (curChatRoom != null ? curChatRoom.getName() : toChatUsername));
                        // The room listener, conversation and list are set up only after a
                        // successful join, in that order.
                        addChatRoomChangeListenr();
                        onConversationInit();
                        onMessageListInit();
                    }
                });
            }

            @Override
            public void onError(final int error, String errorMsg) {
                EMLog.d(TAG, "join room failure : " + error);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                });
                // A failed join closes the screen; the dialog dismissal is posted to the UI thread
                // first.
                getActivity().finish();
            }
        });
	}
	
	/**
	 * Reacts to the events that end this chat: a destroyed room, or the current user being
	 * removed, closes the screen. Other joins, exits and removals only show a toast, and mute,
	 * admin and owner changes are ignored.
	 */
	protected void addChatRoomChangeListenr(){
	    chatRoomListener = new EMChatRoomChangeListener() {
            
            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                if(roomId.equals(toChatUsername)){
                    showChatroomToast(" room : " + roomId + " with room name : " + roomName + " was destroyed");
                    getActivity().finish();
                }
            }
            
            @Override
            public void onMemberJoined(String roomId, String participant) {
                showChatroomToast("member : " + participant + " join the room : " + roomId);
            }
            
            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                showChatroomToast("member : " + participant + " leave the room : " + roomId + " room name : " + roomName);
            }
            
            @Override
            public void onRemovedFromChatRoom(String roomId, String roomName, String participant) {
                if(roomId.equals(toChatUsername)){
                    String curUser = EMClient.getInstance().getCurrentUser();
                    // When the current user is the one removed, the room is left locally before
                    // finishing.
                    if(curUser.equals(participant)){
                        EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
                        getActivity().finish();
                    }else{
                        showChatroomToast("member : " + participant + " was kicked from the room : " + roomId + " room name : " + roomName);
                    }
                }
            }

            @Override
            public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {

            }

            @Override
            public void onMuteListRemoved(String chatRoomId, List<String> mutes) {

            }

            @Override
            public void onAdminAdded(String chatRoomId, String admin) {

            }

            @Override
            public void onAdminRemoved(String chatRoomId, String admin) {

            }

            @Override
            public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {

            }

		};

		EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomListener);
	}
	
	/**
	 * Posts the toast to the UI thread so room callbacks can call it from any thread.
	 */
	protected void showChatroomToast(final String toastContent){
	    getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                Toast.makeText(getActivity(), toastContent, Toast.LENGTH_SHORT).show();
            }
        });
	}


	/**
	 * Closes the screen with a toast when the current user is removed from, or the group
	 * dismisses, the group this chat shows. Events for other groups and all remaining callbacks
	 * are ignored.
	 */
	class GroupRemoveListener extends EaseGroupRemoveListener {
		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (toChatUsername.equals(groupId)) {
						Toast.makeText(getActivity(), R.string.you_are_group, Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
				}
			});
		}

		@Override
		public void onGroupDestroyed(final String groupId, String groupName) {
			// 群组解散正好在此页面，提示群组被解散，并finish此页面
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (toChatUsername.equals(groupId)) {
						Toast.makeText(getActivity(), R.string.the_current_group, Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
				}
			});
		}

		@Override
		public void onAdminAdded(String groupId, String administrator) {
		}

		@Override
		public void onAdminRemoved(String groupId, String administrator) {
		}

		@Override
		public void onInvitationAccepted(String groupId, String invitee, String reason) {
		}

		@Override
		public void onMemberExited(String groupId, String member) {
		}

		@Override
		public void onMemberJoined(String groupId, String member) {
		}

		@Override
		public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
		}

		@Override
		public void onMuteListRemoved(String groupId, List<String> mutes) {
		}

		@Override
		public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
		}

		@Override
		public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
		}

		@Override
		public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
		}

		@Override
		public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
		}

	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 *            message content
	 */
	protected void sendTextMessage(String content) {
		// Each send helper only builds the message body and hands it to sendHxMessage to finish.
		sendHxMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
	}

	/**
	 * 发送大表情
	 * 
	 * @param name
	 * @param identityCode
	 */
	protected void sendBigExpressionMessage(String name, String identityCode) {
		sendHxMessage(EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode));
	}

	/**
	 * 发送语音消息
	 * 
	 * @param filePath
	 * @param length
	 */
	protected void sendVoiceMessage(String filePath, int length) {
		sendHxMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
	}

	/**
	 * 发送图片
	 * 
	 * @param imagePath
	 */
	protected void sendImageMessage(String imagePath) {
		sendHxMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
	}

	/**
	 * 发送位置信息
	 * 
	 * @param latitude
	 * @param longitude
	 * @param locationAddress
	 */
	protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
		sendHxMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername));
	}

	/**
	 * 发送视频消息
	 */
	protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
		sendHxMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
	}

	/**
	 * 发送文件
	 * 
	 * @param filePath
	 */
	protected void sendFileMessage(String filePath) {
		sendHxMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
	}

	/**
	 * 根据消息体发消息
	 * 
	 * @param message
	 */
	protected void sendHxMessage(EMMessage message) {
		// The order matters. Listener attributes are added first, then the chat type is set for
		// groups and rooms, since single chat is the message default. Then the message is sent and
		// the list is scrolled to the end if it is ready.
		if(message == null){
			return;
		}
		if (chatFragmentListener != null) {
			// 设置消息extension
			chatFragmentListener.onSetMessageAttributes(message);
		}
		if(chatType == EaseConstant.CHATTYPE_GROUP){
		    message.setChatType(EMMessage.ChatType.GroupChat);
		}else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		// 发送消息
		EMClient.getInstance().chatManager().sendMessage(message);
		if (messageListReady) {
			// 刷新消息列表
			messageList.refreshSelectLast();
		}
		
	}

	/**
	 * Resetting the status to CREATE lets sendMessage take the failed message again; the list is
	 * refreshed to show its new state.
	 */
	public void resendMessage(EMMessage message) {
		message.setStatus(EMMessage.Status.CREATE);
		EMClient.getInstance().chatManager().sendMessage(message);
		messageList.refresh();
	}


	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImage
	 */
	protected void sendPicByUri(Uri selectedImage) {
		// Resolves a gallery URI to a file path through the DATA column.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// Both a null path and the literal text "null" count as not found.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendImageMessage(picturePath);
		} else {
			// When the resolver returns no cursor, the URI's path is used directly as a file path
			// and must exist.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			sendImageMessage(file.getAbsolutePath());
		}

	}
	
	protected void sendFileByUri(Uri uri){
        String filePath = null;
        // content URIs are resolved through the DATA column and file URIs use their path; query
        // failures are only logged.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;
           
            try {
                cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        } 
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        //limit the size < 10M
        if(file.length() > 10*1024*1024){
            // Files over 10 * 1024 * 1024 = 10,485,760 bytes are rejected before sending.
            Toast.makeText(getActivity(), R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

	/**
	 * capture new image
	 */
	protected void selectPicFromCamera() {
		if (!EaseCommonUtils.isExitsSdcard()) {
			Toast.makeText(getActivity(), R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}

		// The file name is the current user id plus the time in milliseconds; user "u1" at 1000
		// gives "u11000.jpg". The parent folder is created first so the camera can write into it.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// EXTRA_OUTPUT makes the camera save the full image to cameraFile instead of returning a
		// thumbnail.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	/**
	 * select local image
	 */
	protected void selectPicFromLocal() {
		Intent intent = null;
		// Below API level 19 a generic image content picker is used; from 19 on, the media store
		// image picker is used.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 清空消息
	 */
	protected void emptyHistory() {
		// Deletes the whole conversation only after confirmation, then redraws the list.
		String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
		new EaseAlertDialog(getActivity(), null, msg, null, new EaseAlertDialog.AlertDialogUser() {

			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
					messageList.refresh();
				}
			}
		}, true).show();

	}

	protected void toGroupDetails() {
		// Group details need the group cached locally, otherwise a toast is shown. Rooms go
		// straight to the listener, and single chats do nothing here.
		if(chatType == EaseConstant.CHATTYPE_GROUP){
			EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
		    if(group == null){
		        Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
		        return;
		    }
			if(chatFragmentListener != null){
				chatFragmentListener.onEnterToChatDetails();
			}
		}else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
		    if(chatFragmentListener != null){
		        chatFragmentListener.onEnterToChatDetails();
		    }
		}
	}
	
	protected void hideKeyboard() {
		// Skipped when the window already asks for a hidden keyboard, and when no view has focus
		// to supply a window token.
		if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
			if (getActivity().getCurrentFocus() != null){
				inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		}

	}

	/**
	 * handles clicks on the extend menu items
	 */
	class ExtendMenuClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

		@Override
		public void onClick(int itemId, View view) {
			// The listener can take over any item by returning true. Otherwise ids 1 to 3 run the
			// built-in actions, and other ids do nothing.
			if(chatFragmentListener != null){
				if(chatFragmentListener.onExtendMenuItemClick(itemId, view)){
					return;
				}
			}
			switch (itemId) {
			case 1: // 拍照
				selectPicFromCamera();
				break;
			case 2: // 图片
				selectPicFromLocal();
				break;
			case 3: // 位置
				startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_CODE_MAP);
				break;
			}
		}
	}
	
	/**
	 * 发送forward message
	 * @param forward_msg_id
	 */
	protected void forwardMessage(String forward_msg_id) {
		// Re-sends a stored message by type. Text goes out as text or as a big expression; images
		// go out from their local file, with the thumbnail as fallback. Other types are not
		// forwarded.
		final EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
		    if (forward_msg.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, false)) {
                sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(), forward_msg.getStringAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID, null));
            } else {
                // 获取消息内容，发送消息
                String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                sendTextMessage(content);
            }
			break;
		case IMAGE:
			// 发送图片
			String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
			// Nothing is sent when the image has no local path.
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.exists()) {
					// 不存在大图发送缩略图
					filePath = ((EMImageMessageBody) forward_msg.getBody()).thumbnailLocalPath();
				}
				sendImageMessage(filePath);
			}
			break;
		default:
			break;
		}

		// If the original came from a chat room, that room is left after forwarding.
		if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
			EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
		}
	}

	/**
	 * Callbacks a host can set to add message attributes, open details, handle clicks and supply
	 * custom rows.
	 */
	public interface EaseChatFragmentListener {
		/**
		 * 设置消息extension
		 */
		void onSetMessageAttributes(EMMessage message);
		
		/**
		 * 进入会话详情
		 */
		void onEnterToChatDetails();
		
		/**
		 * 用户头像点击事件
		 * @param username
		 */
		void onAvatarClick(String username);
		
		/**
		 * 消息气泡框点击事件
		 */
		boolean onMessageBubbleClick(EMMessage message);
		
		/**
		 * 消息气泡框长按事件
		 */
		void onMessageBubbleLongClick(EMMessage message);
		
		/**
		 * 扩展输入栏item点击事件,如果要覆盖EaseChatFragment已有的item事件，return true
		 * @param view
		 * @param itemId
		 * @return
		 */
		boolean onExtendMenuItemClick(int itemId, View view);
		
		/**
		 * 设置自定义chatrow提供者
		 * @return
		 */
		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}
	
	
	/**
	 * Must be set before onMessageListInit for a custom row provider to take effect; setting it
	 * later still affects clicks and sends.
	 */
	public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
	    this.chatFragmentListener = chatFragmentListener;
    }

	/**
	 * Full-screen chooser over the company's jobs; picking one inserts its look_position card
	 * locally and closes the dialog.
	 */
	private void showJobChooser(List<CategoryItemBean> list, String title) {
		LayoutInflater lil = getActivity().getLayoutInflater();
		View layout = lil.inflate(R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
		final ListView lvAllCategory = (ListView) layout.findViewById(R.id.lvAllCategory);
		ImageView ivDialogBack = (ImageView) layout.findViewById(R.id.ivDialogBack);
		ivDialogBack.setVisibility(View.VISIBLE);
		ivDialogBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		TextView tvTop = (TextView) layout.findViewById(R.id.tvTop);
		tvTop.setText(title);
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(new CategoryAdapter(getActivity(), list, new CategoryAdapter.ItemClickEvent() {
			@Override
			public void eventType(CategoryItemBean itemBean) {
				// Each item's id is its index in companyJobList as text, set in companyJobHandler:
				// picking the third job gives "2" and list.get(2).
				int index = Integer.parseInt(itemBean.id);
				EMMessage message = EMMessage.createTxtSendMessage("您查看了对方的职位", toChatUsername);
				message.setAttribute("type", "look_position");
				message.setAttribute("job_id", companyJobList.list.get(index).job_id);
				message.setAttribute("merchant_id", companyJobList.list.get(index).merchant_id);
				message.setAttribute("job_title", companyJobList.list.get(index).job_title);
				message.setAttribute("head_count", companyJobList.list.get(index).head_count);
				message.setAttribute("welfare_tags", companyJobList.list.get(index).welfare_tags);
				message.setAttribute("base_treatment_max", companyJobList.list.get(index).base_treatment_max);
				message.setAttribute("logo1", companyJobList.list.get(index).logo1);
				conversation.insertMessage(message);
				messageList.refreshSelectLast();
				dialog.cancel();
			}
		}));
		// Must be requested before setContentView, as Android requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题

		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// 获取对话框当前的参数值
		p.width = ViewGroup.LayoutParams.FILL_PARENT;
		p.height = ViewGroup.LayoutParams.FILL_PARENT;

		layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// Applies the full-screen width and height set above to the dialog window.
		dialog.onWindowAttributesChanged(p);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();// 显示对话框
	}

	/**
	 * Confirms, then reports the peer. from_user_id is this side's prefix plus its own id, and
	 * to_user_id is the peer id as it stands.
	 */
	private void reportUser() {
		String chatName;
		if (!TextUtils.isEmpty(toChatNickName)) {
			chatName = toChatNickName;
		} else {
			chatName = toChatUsername;
		}
		if (isDz) {
			confirmDialog = new MyDialog(getActivity(), "提示", "确定要举报"+chatName+"吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("to_user_id",toChatUsername);
					map.put("from_user_id","dz"+ SharedPreferenceUtil.getInfoString(getActivity(),"companyid"));
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/addReportList", map, getActivity(), reportResultHandler, BaseBean.class);
					confirmDialog.dismiss();
				}
			});
		}
		else {
			confirmDialog = new MyDialog(getActivity(), "提示", "确定要举报"+chatName+"吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("to_user_id",toChatUsername);
					map.put("from_user_id","dy"+ SharedPreferenceUtil.getInfoString(getActivity(),"userId"));
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/addReportList", map, getActivity(), reportResultHandler, BaseBean.class);
					confirmDialog.dismiss();
				}
			});
		}
		confirmDialog .show();
	}

	/**
	 * Uses the same request shape as reporting; success re-reads the block state through
	 * checkBlacklistStatus.
	 */
	private void addToBlacklist() {
		String chatName;
		if (!TextUtils.isEmpty(toChatNickName)) {
			chatName = toChatNickName;
		} else {
			chatName = toChatUsername;
		}
		if (isDz) {
			confirmDialog = new MyDialog(getActivity(), "提示", "确定要拉黑"+chatName+"吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("to_user_id",toChatUsername);
					map.put("from_user_id","dz"+ SharedPreferenceUtil.getInfoString(getActivity(),"companyid"));
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/addBlackList", map, getActivity(), blacklistAddHandler, BaseBean.class);
					confirmDialog.dismiss();
				}
			});
		}else {
			confirmDialog = new MyDialog(getActivity(), "提示", "确定要拉黑"+chatName+"吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("to_user_id",toChatUsername);
					map.put("from_user_id","dy"+ SharedPreferenceUtil.getInfoString(getActivity(),"userId"));
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/addBlackList", map, getActivity(), blacklistAddHandler, BaseBean.class);
					confirmDialog.dismiss();
				}
			});
		}
		confirmDialog .show();
	}

	/**
	 * Mirror of addToBlacklist, sent to the removeBlackList request.
	 */
	private void removeFromBlacklist() {
		String chatName;
		if (!TextUtils.isEmpty(toChatNickName)) {
			chatName = toChatNickName;
		} else {
			chatName = toChatUsername;
		}
		if (isDz) {
			confirmDialog = new MyDialog(getActivity(), "提示", "确定要取消拉黑"+chatName+"吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("to_user_id",toChatUsername);
					map.put("from_user_id","dz"+ SharedPreferenceUtil.getInfoString(getActivity(),"companyid"));
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/removeBlackList", map, getActivity(), blacklistRemoveHandler, BaseBean.class);
					confirmDialog.dismiss();
				}
			});
		}else {
			confirmDialog = new MyDialog(getActivity(), "提示", "确定要取消拉黑"+chatName+"吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("to_user_id",toChatUsername);
					map.put("from_user_id","dy"+ SharedPreferenceUtil.getInfoString(getActivity(),"userId"));
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/removeBlackList", map, getActivity(), blacklistRemoveHandler, BaseBean.class);
					confirmDialog.dismiss();
				}
			});
		}
		confirmDialog .show();
	}


	/**
	 * Stores exchangeType in pendingContactType, because exchangeCheckHandler only receives the
	 * response and needs the type to open the input dialog.
	 */
	private void checkExchangeContact(String exchangeType) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (isDz) {
			map.put("to_user_id",toChatUsername);
			map.put("from_user_id","dz"+ SharedPreferenceUtil.getInfoString(getActivity(),"companyid"));
		}
		else {
			map.put("to_user_id",toChatUsername);
			map.put("from_user_id","dy"+ SharedPreferenceUtil.getInfoString(getActivity(),"userId"));
		}
		map.put("type", exchangeType);
		map.put("num", exchangeNum);
		pendingContactType = exchangeType;
		CommonController.getInstance().post("http://api.recruit.example/FastRecruit/isExchangeMsg", map, getActivity(), exchangeCheckHandler, BaseBean.class);
	}

	/**
	 * Sends the typed contact along with the same ids, type and exchangeNum as the check.
	 */
	private void sendExchangeContact(String exchangeType, String msgContent) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (isDz) {
			map.put("to_user_id",toChatUsername);
			map.put("from_user_id","dz"+ SharedPreferenceUtil.getInfoString(getActivity(),"companyid"));
		}
		else {
			map.put("to_user_id",toChatUsername);
			map.put("from_user_id","dy"+ SharedPreferenceUtil.getInfoString(getActivity(),"userId"));
		}
		map.put("type", exchangeType);
		map.put("num", exchangeNum);
		map.put("content", msgContent);
		CommonController.getInstance().post("http://api.recruit.example/FastRecruit/exchangeMsg", map, getActivity(), exchangeResultHandler, BaseBean.class);
	}

	Handler exchangeCheckHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseResp = (BaseBean) msg.obj;
			// A success value of 2 means the contact may be entered and opens the input dialog; 1
			// and every other value only show the server message.
			if (baseResp.success == 1) {
				MentionUtil.showToast(getActivity(),""+baseResp.msg);
			} else if (baseResp.success == 2) {
				showDialog(pendingContactType);
			} else {
				MentionUtil.showToast(getActivity(),""+ baseResp.msg);
			}
		}
	};

	Handler exchangeResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseResp = (BaseBean) msg.obj;
			// Both outcomes show the server message.
			if (baseResp.success == 1) {
				MentionUtil.showToast(getActivity(),""+ baseResp.msg);
			} else {
				MentionUtil.showToast(getActivity(),""+ baseResp.msg);
			}
		}
	};

	/**
	 * The hint follows the type; anything other than weixin or mobile gets the third hint.
	 */
	public void showDialog(final String type) {
		final EditText editText = new EditText(getActivity());
		if (type.equals("weixin")) {
			editText.setHint("输入微信号");
		} else if (type.equals("mobile")) {
			editText.setHint("输入手机号");
		} else {
			editText.setHint("输入QQ号");
		}
		editText.setTextColor(getActivity().getResources().getColor(R.color.dialog_title));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText.setPadding(10, 20, 10, 20);
		// The dialog's own edit field supplies the text; empty input only shows a toast and leaves
		// the dialog open.
		contactInputDialog = new MyDialogV3(getActivity(),"提示","", type, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String editString = contactInputDialog.getBootstrapEditText().getText().toString();
 				if (TextUtils.isEmpty(editString)) {
					MentionUtil.showToast(getActivity(), "号码别空着");
				} else {
					sendExchangeContact(type, editString);
					contactInputDialog.dismiss();
				}
			}
		});
		contactInputDialog.show();
	}

	Handler applyResumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseResp = (BaseBean) msg.obj;
			// Any success value other than 1 shows the error and inserts nothing; success inserts
			// a local note that the resume was sent.
			if (baseResp.success != 1) {
				MentionUtil.showToast(getActivity(), "" + baseResp.error);
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage("邀约面试", toChatUsername);
			message.setAttribute("type", "message_mention");
			Log.i("aab", "abc");
			message.setAttribute("message", "您已投递简历");
			conversation.insertMessage(message);
			messageList.refreshSelectLast();
		}
	};
	Handler postResumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Keeps the preview in resumePreview and sends a post_resume card with its fields to
			// the peer.
			resumePreview = (MyResumePreviewInfoResp) msg.obj;
			EMMessage message = EMMessage.createTxtSendMessage("您好，这是我的简历", toChatUsername);
			message.setAttribute("type", "post_resume");
			message.setAttribute("logo_1", resumePreview.list.resumeInfo.logo_1);
			message.setAttribute("full_name", resumePreview.list.resumeInfo.full_name);
			message.setAttribute("age", resumePreview.list.resumeInfo.age);
			message.setAttribute("is_interview", resumePreview.list.is_interview);
			message.setAttribute("expected_treatment_min", resumePreview.list.resumeInfo.expected_treatment_min);
			message.setAttribute("expected_treatment_max", resumePreview.list.resumeInfo.expected_treatment_max);
			message.setAttribute("notice", resumePreview.list.resumeInfo.notice);
			message.setAttribute("work_experience_max", resumePreview.list.resumeInfo.work_experience_max);
			message.setAttribute("present_city", resumePreview.list.resumeInfo.present_city);
			message.setAttribute("gender", resumePreview.list.resumeInfo.gender);
			sendHxMessage(message);
			messageList.refreshSelectLast();
		}
	};

	Handler companyJobHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stores the response in companyJobList, which sendLookPosition and the chooser read
			// later. Exactly one job inserts its card directly, and more than one opens the
			// chooser. A failed or empty result shows a toast.
			companyJobList = (CompanyJobListResp) msg.obj;
			if (companyJobList != null && companyJobList.success == 1 && companyJobList.list != null && companyJobList.list.size() > 0) {
				if (companyJobList.list.size() == 1) {
					sendLookPosition();
				} else {
					List<CategoryItemBean> mList = new ArrayList<>();
					for (int i = 0; i < companyJobList.list.size(); i++) {
						// The label is the job title; the id is the loop index as text, such as
						// "0" or "1".
						mList.add(new CategoryItemBean(0, "" + i, companyJobList.list.get(i).job_title));
					}
					showJobChooser(mList, "选择查看职位");
				}
			} else {
				MentionUtil.showToast(getActivity(), "该门店暂无职位");
			}
		}
	};
	private CompanyJobListResp companyJobList;
	private MyResumePreviewInfoResp resumePreview;
	private TextView blacklistText;


	private Handler callPhoneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Acts only when success is 1. Status "1" opens the dialer with the returned number
			// without placing the call; any other status shows the returned message in CallDialog.
			CallPhoneResp resp = (CallPhoneResp) msg.obj;
			if (resp.success == 1) {
				if (TextUtils.equals(resp.list.status, "1")) {
//                打开拨号界面
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resp.list.mobile));
					startActivity(intent);

				} else {
					showCallDialog(resp.list.message);

				}
			}
		}
	};

	/**
	 * The first listener opens DzReportActivity, the second only closes, and the third opens
	 * SelectSetActivity; each one closes the dialog.
	 */
	private void showCallDialog(String message) {
		callDialog = new CallDialog(getActivity(), message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DzReportActivity.class);
				startActivity(intent);
				callDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectSetActivity.class);
				startActivity(intent);
				callDialog.dismiss();
			}
		});
		callDialog.show();
	}

	Handler interviewConfirmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseResp = (BaseBean) msg.obj;
			// On success this posts a "state" ChatMessageItemEvent, sends a confirmation text to
			// the peer and inserts a local confirmed notice. A success value of 2 means the
			// interview was already confirmed and only shows a toast.
			if (baseResp.success == 1) {
//			改变圆点的状态
				ChatMessageItemEvent event = new ChatMessageItemEvent();
				event.resultStatus = "state";
				EventBus.getDefault().post(event);
				EMMessage message1 = EMMessage.createTxtSendMessage("没问题，我可以准时去参加", toChatUsername);
				message1.setAttribute("type", "confirm_interview");
				sendHxMessage(message1);

				EMMessage message = EMMessage.createTxtSendMessage("确认面试", toChatUsername);
				message.setAttribute("type", "message_mention");
				message.setAttribute("message", "您已确认到店面试啦");
				conversation.insertMessage(message);
				messageList.refreshSelectLast();
			} else if (baseResp.success == 2) {
				MentionUtil.showToast(getActivity(), "您已确认到店面试啦");
			} else {
				MentionUtil.showToast(getActivity(),"" + baseResp.error);
			}
		}
	};


	Handler interviewHistoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChatInterviewListResp resp = (ChatInterviewListResp) msg.obj;
			// Builds one local invite_history card whose num attribute is "0", "1" or "2". With
			// two or more interviews only the first two are copied, the second under keys ending
			// in 1; with 5 interviews num is "2".
			if (resp.success == 1) {
				EMMessage historyMessage=EMMessage.createTxtSendMessage("邀约历史", toChatUsername);
				if (resp.list != null && resp.list.size() > 0) {
					historyMessage.setAttribute("type", "invite_history");
					if (resp.list.size() == 1) {
						historyMessage.setAttribute("num", "1");
						historyMessage.setAttribute("first_salary", resp.list.get(0).first_salary);
						historyMessage.setAttribute("contact", resp.list.get(0).contact);
						historyMessage.setAttribute("phone_number", resp.list.get(0).phone_number);
						historyMessage.setAttribute("address", resp.list.get(0).address);
						historyMessage.setAttribute("interview_time", resp.list.get(0).interview_time);
						historyMessage.setAttribute("title", resp.list.get(0).title);

					} else {
						historyMessage.setAttribute("num", "2");
						historyMessage.setAttribute("first_salary", resp.list.get(0).first_salary);
						historyMessage.setAttribute("contact", resp.list.get(0).contact);
						historyMessage.setAttribute("phone_number", resp.list.get(0).phone_number);
						historyMessage.setAttribute("address", resp.list.get(0).address);
						historyMessage.setAttribute("interview_time", resp.list.get(0).interview_time);
						historyMessage.setAttribute("title", resp.list.get(0).title);
						historyMessage.setAttribute("first_salary1", resp.list.get(1).first_salary);
						historyMessage.setAttribute("contact1", resp.list.get(1).contact);
						historyMessage.setAttribute("phone_number1", resp.list.get(1).phone_number);
						historyMessage.setAttribute("address1", resp.list.get(1).address);
						historyMessage.setAttribute("interview_time1", resp.list.get(1).interview_time);
						historyMessage.setAttribute("title1", resp.list.get(1).title);
					}
				} else {
					historyMessage.setAttribute("type", "invite_history");
					historyMessage.setAttribute("num", "0");
				}
				conversation.insertMessage(historyMessage);
				messageList.refreshSelectLast();
			} else {
				MentionUtil.showToast(getActivity(),"" + resp.error);
			}
		}
	};

	private Handler interviewStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			IsInterViewResp resp = (IsInterViewResp) msg.obj;
			// isInterviewed follows whether is_interview equals "1"; a failed response leaves it
			// unchanged.
			if (resp.success == 1) {
				if (TextUtils.equals(resp.list.is_interview, "1")) {
					isInterviewed = true;
					tvInterview.setText("拨打电话");
				} else {
					isInterviewed = false;
					tvInterview.setText("拨打电话");
				}
			}
		}
	};

	private Handler interviewListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ChatInterviewListResp resp = (ChatInterviewListResp) msg.obj;
			// Opens the list screen for this company only when it has entries; failures and empty
			// lists give the same toast.
			if (resp.success == 1) {
				if (resp.list != null && resp.list.size() > 0) {
					Intent intent = new Intent(getActivity(), ChatInterviewListActivity.class);
					int nameLength = toChatUsername.length();
					String companyId = toChatUsername.substring(2, nameLength);
					intent.putExtra("userId", SharedPreferenceUtil.getInfoString(getActivity(), "userId"));
					intent.putExtra("companyid", companyId);
					startActivity(intent);
				} else {
					MentionUtil.showToast(getActivity(),"暂无面试信息");
				}
			} else {
				MentionUtil.showToast(getActivity(),"暂无面试信息");
			}

		}
	};

	private Handler interviewVisibilityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ChatInterviewListResp resp = (ChatInterviewListResp) msg.obj;
			// The interview button and its divider appear only when the list has entries, and are
			// hidden on failure.
			if (resp.success == 1) {
				if (resp.list != null && resp.list.size() > 0) {
					getView().findViewById(R.id.rlInterview).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.view_interview).setVisibility(View.VISIBLE);
				} else {
					getView().findViewById(R.id.rlInterview).setVisibility(View.GONE);
					getView().findViewById(R.id.view_interview).setVisibility(View.GONE);
				}
			} else {
				getView().findViewById(R.id.rlInterview).setVisibility(View.GONE);
				getView().findViewById(R.id.view_interview).setVisibility(View.GONE);
			}
		}
	};
	protected DisplayImageOptions options;
	private Handler companyInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyFragmentResp resp = (MyFragmentResp) msg.obj;
			// Fills the company header; a blank logo keeps the default avatar.
			if (resp.success == 1) {
				if (!TextUtils.isEmpty(resp.list.logo)) {
					imageLoader.displayImage(resp.list.logo, ivUserHeadIcon, options);
				}
				tvUserName.setText(resp.list.true_name);
				tvSubtitle.setText(resp.list.merchant_title);
				// Distance is dist_num and dist_unit joined as text: "1.2" and "km" show "1.2km".
				tvDist.setText(resp.list.dist_num + resp.list.dist_unit);
			}
		}
	};
	private Handler reportResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean baseResp = (BaseBean) msg.obj;
			// Shows success or the server error.
			if (baseResp.success == 1) {
				MentionUtil.showToast(getActivity(), "操作成功");
			} else {
				MentionUtil.showToast(getActivity(), baseResp.error);
			}

		}
	};

	private Handler blacklistAddHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean baseResp = (BaseBean) msg.obj;
			// After a successful block, the state is reloaded, which updates blacklist and the
			// popup label.
			if (baseResp.success == 1) {
				MentionUtil.showToast(getActivity(), "操作成功");
				checkBlacklistStatus();
			} else {
				MentionUtil.showToast(getActivity(), baseResp.error);
			}

		}
	};

	private Handler blacklistRemoveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean baseResp = (BaseBean) msg.obj;
			// Same as the add handler, for unblocking.
			if (baseResp.success == 1) {
				MentionUtil.showToast(getActivity(), "操作成功");
				checkBlacklistStatus();
			} else {
				MentionUtil.showToast(getActivity(), baseResp.error);
			}

		}
	};


	private Handler checkBlacklistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean baseResp = (BaseBean) msg.obj;
			// A success value of 1 means messaging is allowed, so blacklist is emptied and text
			// sends again. Otherwise the server error becomes blacklist, which blocks sends and is
			// shown as their toast.
			if (baseResp.success == 1) {
				blacklist = "";
				blacklistText.setText("拉黑");
			} else {
				blacklist = baseResp.error;
				blacklistText.setText("取消拉黑");
			}
		}
	};

	/**
	 * Uses the same ids as the block requests; checkBlacklistHandler applies the result.
	 */
	private void checkBlacklistStatus() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		if (isDz) {
			map.put("to_user_id", toChatUsername);
			map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(getActivity(), "companyid"));
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", map, getActivity(), checkBlacklistHandler, BaseBean.class);
		} else {
			map.put("to_user_id", toChatUsername);
			map.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(getActivity(), "userId"));
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", map, getActivity(), checkBlacklistHandler, BaseBean.class);
		}
	}

	private Handler luckyMoneyDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LuckyMoneyDetailResp resp = (LuckyMoneyDetailResp) msg.obj;
			// code 1 means the packet can be claimed. A dialog shows the sender name, a
			// company/position title and the logo, and opening it claims the packet by
			// luckyMoneyId for the own userId. Any other code opens the receiver screen to show
			// the packet's state.
			if (resp.code == 1) {
//				弹出领取红包的对话框 可领取
				luckyMoneyDialog = new MyLuckyMoneyDialog(getActivity(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
//						点击打开红包并调取领取红包的接口
						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						map.put("hb_id", luckyMoneyId);
						map.put("user_id", SharedPreferenceUtil.getInfoString(getActivity(), "userId"));
						CommonController.getInstance().postWithAK("http://wallet.recruit.example/jp/v1/wallet/getRedpacke", map, getActivity(), luckyMoneyGetHandler, JavaBaseBean.class);
						luckyMoneyDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						luckyMoneyDialog.dismiss();
					}
				}, resp.data.true_name, resp.data.com_title + "/" + resp.data.pos_title, resp.data.logo);
				luckyMoneyDialog.show();
			} else {
//				跳到领取红包的页面去显示红包状态
				Intent intent = new Intent(getActivity(), LuckyMoneyReceiverActivity.class);
				intent.putExtra("userId", luckyMoneyUserId);
				intent.putExtra("hb_id", luckyMoneyId);
				getActivity().startActivity(intent);
			}
		}
	};
	private MyLuckyMoneyDialog luckyMoneyDialog;
	private Handler luckyMoneyGetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JavaBaseBean baseResp = (JavaBaseBean) msg.obj;
			// After a successful claim, opens the receiver screen. It then marks every loaded
			// hb_send_c message with this hb_id as "get", replaces it in storage by remove and
			// insert, and redraws once. A failed claim shows the server message.
			if (baseResp.code == 1) {
//				领取成功以后改变红包的状态
				Intent intent = new Intent(getActivity(), LuckyMoneyReceiverActivity.class);
				intent.putExtra("userId", luckyMoneyUserId);
				intent.putExtra("hb_id", luckyMoneyId);
				getActivity().startActivity(intent);
				HttpLog.i("aab", "hb_id = " + luckyMoneyId);
				List<EMMessage> allMessages = conversation.getAllMessages();
				for (EMMessage hbMessage:allMessages) {
					HttpLog.i("aab", " for + hb_id = " + hbMessage.getStringAttribute("hb_id", null));
					if ("hb_send_c".equals(hbMessage.getStringAttribute("type", null))) {
						if (TextUtils.equals(hbMessage.getStringAttribute("hb_id", null), luckyMoneyId)) {
							hbMessage.setAttribute("lucky_money_type", "get");
							conversation.removeMessage(hbMessage.getMsgId());
							conversation.insertMessage(hbMessage);
						}
					}
				}
				messageList.refresh();
			} else {
				Toast.makeText(getActivity(),baseResp.msg,Toast.LENGTH_SHORT).show();
			}
		}
	};



}
