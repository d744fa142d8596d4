/*
 * Builds the job seeker's conversation list from the chat SDK's local conversations. refresh keeps
 * one-to-one chats that have a last message, sorts them newest first and redraws. For peers with
 * no saved user info, it asks the server for names and avatars in one batch; userInfoHandler saves
 * them and redraws. refresh runs when the view is built, on every resume and whenever the fragment
 * becomes visible again. Tapping a row opens ChatActivity with the peer's id and nickname.
 */
package dy.dz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.zenroro.xiaomei.R;

import dy.activity.DemoHelper;
import dy.bean.EasemobListResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.util.XiaoMeiApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 求职者的消息页：聊天会话列表（最近的在上）
 */
public class MyConversationFragment extends SuperFragment {

	protected ListView conversationListView;
	protected TextView emptyText;
	protected ConversationAdapter adapter;
	/**
	 * Shared by the adapter and refresh; refresh clears and refills this same list, so the adapter
	 * keeps pointing at it.
	 */
	protected List<EMConversation> conversations = new ArrayList<EMConversation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.conversation_fragment, container, false);
		TextView titleText = (TextView) view.findViewById(R.id.tvTop);
		titleText.setText("消息");
		conversationListView = (ListView) view.findViewById(R.id.lvConversation);
		// The empty-state text sits in a list header, so it is shown or hidden instead of using
		// the list's empty view.
		View headerView = inflater.inflate(R.layout.conversation_list_head, null);
		emptyText = (TextView) headerView.findViewById(R.id.tvEmptyConversation);
		emptyText.setText("暂无聊天");
		conversationListView.addHeaderView(headerView);
		adapter = new ConversationAdapter(getActivity(), conversations);
		conversationListView.setAdapter(adapter);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The header shifts positions by one, so the item is read through the parent, and
				// the header, which is not an EMConversation, is ignored.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof EMConversation) {
					String username = ((EMConversation) item).conversationId();
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					intent.putExtra("userId", username);
					intent.putExtra("nickName", EaseUserUtils.getUserInfo(username).getNick());
					startActivity(intent);
				}
			}
		});
		refresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * 重新读取会话：有消息的单聊，按最后一条消息的时间排序
	 */
	public void refresh() {
		// Guards against calls that arrive before onCreateView has created the adapter and views.
		if (adapter == null) {
			return;
		}
		conversations.clear();
		List<String> unnamed = new ArrayList<String>();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			// Group chats and conversations without any message are skipped; the comparator below
			// relies on every kept entry having a last message.
			if (conversation.getType() == EMConversation.EMConversationType.Chat && conversation.getLastMessage() != null) {
				conversations.add(conversation);
				if (DemoHelper.getInstance().getUserInfo(conversation.conversationId()) == null) {
					unnamed.add(conversation.conversationId());
				}
			}
		}
		// 还不知道昵称的聊天对象（先发来消息的），向服务器要昵称和头像
		if (!unnamed.isEmpty()) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// All unknown ids go in one comma-separated request, e.g. ids a and b are sent as
			// "a,b".
			params.put("user_ids", TextUtils.join(",", unnamed));
			CommonController.getInstance().postNoProgressDialog(XiaoMeiApi.GETEASEMOBLIST, params,
					getActivity(), userInfoHandler, EasemobListResp.class);
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long timeA = a.getLastMessage().getMsgTime();
				long timeB = b.getLastMessage().getMsgTime();
				// Returns -1 when a is newer, so the latest conversation comes first. Comparing
				// the values, rather than subtracting them, avoids overflow when narrowing long to
				// int.
				return timeA == timeB ? 0 : (timeA > timeB ? -1 : 1);
			}
		});
		adapter.notifyDataSetChanged();
		// The empty text shows only when no conversation passed the filter.
		emptyText.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private Handler userInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			EasemobListResp resp = (EasemobListResp) msg.obj;
			if (resp.success == 1 && resp.list != null) {
				for (EasemobListResp.EasemobUser user : resp.list) {
					// Stores each returned nickname and logo under the user's chat id; a failed
					// reply changes nothing, and the rows keep their old names.
					DemoHelper.getInstance().saveUserNick(user.user_id, user.true_name, user.logo);
				}
				// Redraws the rows so the names just saved can be shown.
				adapter.notifyDataSetChanged();
			}
		}
	};

	class ConversationAdapter extends ArrayAdapter<EMConversation> {

		ConversationAdapter(Context context, List<EMConversation> items) {
			super(context, R.layout.conversation_list_item, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.conversation_list_item, parent, false);
			}
			EMConversation conversation = getItem(position);
			String username = conversation.conversationId();
			ImageView avatarImage = (ImageView) convertView.findViewById(R.id.ivAvatar);
			TextView nameText = (TextView) convertView.findViewById(R.id.tvName);
			TextView messageText = (TextView) convertView.findViewById(R.id.tvMessage);
			TextView timeText = (TextView) convertView.findViewById(R.id.tvTime);
			TextView unreadText = (TextView) convertView.findViewById(R.id.tvUnreadCount);
			EaseUserUtils.setUserAvatar(getContext(), username, avatarImage);
			nameText.setText(EaseUserUtils.getUserInfo(username).getNick());
			EMMessage lastMessage = conversation.getLastMessage();
			messageText.setText(getMessageDigest(lastMessage));
			timeText.setText(getTimeText(lastMessage.getMsgTime()));
			int unreadCount = conversation.getUnreadMsgCount();
			if (unreadCount > 0) {
				unreadText.setText(String.valueOf(unreadCount));
				unreadText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the row layout stable when the count
				// disappears.
				unreadText.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * 会话列表里显示的最后一条消息
	 */
	protected String getMessageDigest(EMMessage message) {
		// Text messages show their own text and the other listed types get a bracketed label;
		// every remaining type falls to the file label.
		switch (message.getType()) {
			case TXT:
				return ((EMTextMessageBody) message.getBody()).getMessage();
			case IMAGE:
				return "[图片]";
			case VOICE:
				return "[语音]";
			case VIDEO:
				return "[视频]";
			case LOCATION:
				return "[位置]";
			default:
				return "[文件]";
		}
	}

	/**
	 * 今天的消息显示时间，更早的显示日期
	 */
	protected String getTimeText(long time) {
		// Compares calendar days as yyyyMMdd strings of the message time and the current time. A
		// message from earlier today shows as HH:mm, e.g. "09:05"; a message from any other day
		// shows as MM-dd.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		boolean today = dayFormat.format(new Date(time)).equals(dayFormat.format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(time));
	}
}
