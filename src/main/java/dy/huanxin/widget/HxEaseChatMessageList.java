/*
 * Builds a chat message list in code: a ListView without divider or selection highlight, inside a
 * SwipeRefreshLayout that fills this layout. init creates an HxEaseMessageAdapter for one
 * conversation, passes on the custom row provider and the nickname flag, attaches the adapter and
 * scrolls to the last message. The refresh, item and click methods all forward to that adapter, so
 * they need init to have run first, since messageAdapter is null until then.
 */
package dy.huanxin.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import dy.huanxin.adapter.HxEaseMessageAdapter;

/**
 * 聊天消息列表：下拉加载更早消息的 SwipeRefreshLayout 里放 ListView，数据由 HxEaseMessageAdapter 提供
 */
public class HxEaseChatMessageList extends RelativeLayout {

    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected HxEaseMessageAdapter messageAdapter;
    /**
     * Copied into the adapter only inside init, so changing it afterwards does not affect an
     * existing list.
     */
    protected boolean showUserNick;

    public HxEaseChatMessageList(Context context) {
        super(context);
        initLayout(context);
    }

    public HxEaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Shared by both constructors, so the view has the same structure whether created in code or
     * inflated from a layout.
     */
    private void initLayout(Context context) {
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        // A transparent selector keeps rows from flashing a highlight when pressed.
        listView.setSelector(android.R.color.transparent);
        swipeRefreshLayout.addView(listView, new SwipeRefreshLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param toChatUsername 对方环信id或群id
     * @param chatType       EaseConstant.CHATTYPE_*
     * @param rowProvider    自定义消息行，可以为null
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider) {
        // Each call builds a new adapter that replaces the previous one. The list view is passed
        // in so the adapter can scroll it itself.
        messageAdapter = new HxEaseMessageAdapter(getContext(), toChatUsername, chatType, listView);
        messageAdapter.setCustomChatRowProvider(rowProvider);
        messageAdapter.setShowUserNick(showUserNick);
        listView.setAdapter(messageAdapter);
        // Scrolls to the newest message right after attaching, so the chat opens at its end.
        refreshSelectLast();
    }

    public void refresh() {
        messageAdapter.refresh();
    }

    /**
     * 刷新并滚动到最后一条
     */
    public void refreshSelectLast() {
        messageAdapter.refreshSelectLast();
    }

    /**
     * 刷新并滚动到指定位置
     */
    public void refreshSeekTo(int position) {
        messageAdapter.refreshSeekTo(position);
    }

    public EMMessage getItem(int position) {
        return messageAdapter.getItem(position);
    }

    /**
     * 群聊显示昵称，在 init 之前设置
     */
    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Forwards to the adapter, so call it after init.
     */
    public void setItemClickListener(MessageListItemClickListener listener) {
        messageAdapter.setItemClickListener(listener);
    }
}
