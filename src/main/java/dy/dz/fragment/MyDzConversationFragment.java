package dy.dz.fragment;

/**
 * 店长的消息页：聊天会话列表（DzMainActivity 按 MyConversationFragment 刷新它）
 */
public class MyDzConversationFragment extends MyConversationFragment {
}
