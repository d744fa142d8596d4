/*
 * Reports invitation messages: the constructor keeps nothing, and the unread count is always zero.
 */
package dy.huanxin.db;

import android.content.Context;

/**
 * 好友、群组邀请消息。应用不保存邀请（MyContactListener.onContactInvited 不处理邀请），所以没有未读的邀请消息
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    /**
     * 未读邀请消息数
     */
    public int getUnreadMessagesCount() {
        return 0;
    }
}
