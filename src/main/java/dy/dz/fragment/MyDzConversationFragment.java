package dy.dz.fragment;

import android.view.View;

import com.zenroro.xiaomei.R;

import dy.dz.DzMessageActivity;
import dy.dz.DzSystemMessageActivity;

/**
 * 店长的消息页：招聘消息、系统消息入口和聊天会话列表
 */
public class MyDzConversationFragment extends MyConversationFragment {

	@Override
	protected void setUpHeader(View headerView) {
		setEntry(headerView, R.id.tvRecruitMessage, "招聘消息", DzMessageActivity.class);
		setEntry(headerView, R.id.tvSystemMessage, "系统消息", DzSystemMessageActivity.class);
		headerView.findViewById(R.id.tvVisitor).setVisibility(View.GONE);
	}
}
