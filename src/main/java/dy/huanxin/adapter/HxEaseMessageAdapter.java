/*
 * Shows the messages of one Hyphenate conversation in a ListView, one chat row view per message.
 * The adapter reads from messages, a snapshot array that only the handler rebuilds. Handler code 0
 * reloads the snapshot from the conversation and marks all messages read, 1 scrolls to the last
 * message, and 2 scrolls to arg1. refresh, refreshSelectLast and refreshSeekTo post these codes,
 * so reloads and scrolling run on the handler's thread in the order they were posted. Each message
 * maps to a view type from its type and direction, and createChatRow builds the matching row
 * class; an optional custom provider takes priority for both.
 */
package dy.huanxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowBigExpression;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowFile;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowLocation;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVideo;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import dy.huanxin.widget.HxEaseChatRowText;

public class HxEaseMessageAdapter extends BaseAdapter {

	private Context context;

	private ListView listView;

	private EMConversation conversation;
	/**
	 * Null until the first reload, so getCount reports 0 and getItem returns null until the
	 * handler has processed code 0.
	 */
	EMMessage[] messages = null;
	private String chatUsername;

	private boolean showUserNick;
	private boolean showAvatar;

	private Drawable myBubbleBg;
	private Drawable otherBubbleBg;

	private EaseCustomChatRowProvider customRowProvider;

	public HxEaseMessageAdapter(Context context, String username, int chatType,
			ListView listView) {
		this.context = context;
		this.listView = listView;
		this.chatUsername = username;
		// The conversation is looked up with the create flag set to true, using the type derived
		// from chatType.
		this.conversation = EMClient.getInstance().chatManager()
				.getConversation(username, EaseCommonUtils.getConversationType(chatType), true);
	}

	Handler handler = new Handler() {
		private void loadMessages() {
			messages = conversation.getAllMessages().toArray(new EMMessage[0]);
			conversation.markAllMessagesAsRead();
			notifyDataSetChanged();
		}

		public void handleMessage(android.os.Message message) {
			switch (message.what) {
			case 0:
				loadMessages();
				break;
			case 1:
				// Selects the last row when any messages are loaded.
				if (messages.length > 0) {
					listView.setSelection(messages.length - 1);
				}
				break;
			case 2:
				int position = (Integer) message.arg1;
				listView.setSelection(position);
				break;

			default:
				break;
			}
		};
	};

	public void refresh() {
		// A reload already queued covers this call, so repeated refreshes collapse into one.
		if (handler.hasMessages(0)) {
			return;
		}
		android.os.Message msg = handler.obtainMessage(0);
		handler.sendMessage(msg);
	}

	public void refreshSelectLast() {
		// Pending reloads and scrolls are dropped, then both are posted with the same 100 ms
		// delay. The reload is queued first, so the list is rebuilt before it scrolls to the last
		// row.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(0, 100);
		handler.sendEmptyMessageDelayed(1, 100);
	}

	public void refreshSeekTo(int position) {
		// The reload and the seek are posted at once in that order, so the position applies to the
		// fresh snapshot.
		handler.sendMessage(handler.obtainMessage(0));
		android.os.Message msg = handler.obtainMessage(2);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	@Override
	public EMMessage getItem(int position) {
		// Positions past the end of the snapshot, and any position before the first load, give
		// null.
		if(messages != null && position < messages.length){
				return messages[position];
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	@Override
	public int getViewTypeCount() {
		// There are 14 built-in types, numbered 0 to 13, plus any custom types. Example: a
		// provider with 2 custom types gives 16.
		if (customRowProvider != null
				&& customRowProvider.getCustomChatRowTypeCount() > 0) {
			return 14 + customRowProvider.getCustomChatRowTypeCount();
		}

		return 14;
	}

	public int itemTypeCount;

	/**
	 * 0为收到的文本消息，1为发出的文本消息，2为发出的图片消息，3为发出的位置消息，
	 * 4为收到的位置消息，5为收到的图片消息，6为发出的语音消息，7为收到的语音消息，
	 * 8为发出的视频消息，9为收到的视频消息，10为发出的文件消息，11为收到的文件消息，
	 * 12为发出的大表情消息，13为收到的大表情消息
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage item = getItem(position);
		if (item == null) {
			return -1;
		}

		// A custom type t above 0 maps to t + 13, so custom type 1 becomes 14, the first slot
		// after the built-ins. This matches the count from getViewTypeCount.
		if (customRowProvider != null
				&& customRowProvider.getCustomChatRowType(item) > 0) {
			return customRowProvider.getCustomChatRowType(item) + 13;
		}

		if (item.getType() == EMMessage.Type.TXT) {
			// Text messages flagged em_is_big_expression use the big-expression types: 12 for sent
			// and 13 for received.
			if (item.getBooleanAttribute("em_is_big_expression", false)) {
				return item.direct() == EMMessage.Direct.RECEIVE ? 13
						  : 12;
			}else{
				return item.direct() == EMMessage.Direct.RECEIVE ? 0
						  : 1;
			}
		} else if (item.getType() == EMMessage.Type.IMAGE) {
			return item.direct() == EMMessage.Direct.RECEIVE ? 5
					: 2;
		} else if (item.getType() == EMMessage.Type.LOCATION) {
			return item.direct() == EMMessage.Direct.RECEIVE ? 4
					: 3;
		} else if (item.getType() == EMMessage.Type.VOICE) {
			return item.direct() == EMMessage.Direct.RECEIVE ? 7
					: 6;
		} else if (item.getType() == EMMessage.Type.VIDEO) {
			return item.direct() == EMMessage.Direct.RECEIVE ? 9
					: 8;
		} else if (item.getType() == EMMessage.Type.FILE) {
			return item.direct() == EMMessage.Direct.RECEIVE ? 11
					: 10;
		} else {
			// -1 also marks a null item. It is ListView's ignore value, so such rows are not
			// recycled.
			return -1;// invalid
		}
	}

	/**
	 * create chat row
	 * 
	 * @param message
	 * @param position
	 * @return
	 */
	protected EaseChatRow createChatRow(Context context, EMMessage message,
			int position) {
		EaseChatRow chatRow = null;

		// A non-null custom row takes priority over the built-in ones. The provider is called
		// twice, once to test the result and once to return it.
		if (customRowProvider != null
				&& customRowProvider.getCustomChatRow(message, position, this) != null) {
			return customRowProvider.getCustomChatRow(message, position, this);
		}

		switch (message.getType()) {
			case LOCATION:
				chatRow = new EaseChatRowLocation(context, message, position, this);
				break;
			case FILE: 
				chatRow = new EaseChatRowFile(context, message, position, this);
				break;
			case IMAGE: 
				chatRow = new EaseChatRowImage(context, message, position, this);
				break;
			case TXT:
				if (message.getBooleanAttribute("em_is_big_expression", false)) {
					chatRow=new EaseChatRowBigExpression(context, message, position, this);
				}else{
					// Plain text uses this project's HxEaseChatRowText instead of the library's
					// text row.
					chatRow = new HxEaseChatRowText(context, message, position, this);
				}
				break;
			case VOICE: 
				chatRow = new EaseChatRowVoice(context, message, position, this);
				break;
			case VIDEO: 
				chatRow = new EaseChatRowVideo(context, message, position, this);
				break;
			// Any other message type produces no row here.
			default :break;
		}
		return chatRow;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);

		// A recycled convertView comes from the same view type, and view types use the same type
		// and direction checks as createChatRow, so it holds the matching row class. Each row is
		// rebound to the current message on every call.
		if (convertView == null) {
			convertView = createChatRow(context, message, position);
		}

		((EaseChatRow) convertView).setUpView(message, position, itemClickListener);
		return convertView;
	}

	public String getToChatUsername() {
		return chatUsername;
	}

	public void setShowUserNick(boolean showUserNick) {
		this.showUserNick = showUserNick;
	}

	public void setShowAvatar(boolean showAvatar) {
		this.showAvatar = showAvatar;
	}

	public void setMyBubbleBg(Drawable myBubbleBg) {
		this.myBubbleBg = myBubbleBg;
	}

	public void setOtherBuddleBg(Drawable otherBubleBg) {
		this.otherBubbleBg = otherBubleBg;
	}

	/**
	 * Passed to every row in getView, so a listener set later applies from the next bind.
	 */
	private MessageListItemClickListener itemClickListener;

	public void setItemClickListener(MessageListItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * set custom chatrow provider
	 * 
	 * @param rowProvider
	 */
	public void setCustomChatRowProvider(EaseCustomChatRowProvider rowProvider) {
		customRowProvider = rowProvider;
	}

	public boolean isShowUserNick() {
		return showUserNick;
	}

	public boolean isShowAvatar() {
		return showAvatar;
	}

	public Drawable getMyBubbleBg() {
		return myBubbleBg;
	}

	public Drawable getOtherBuddleBg() {
		return otherBubbleBg;
	}
}
