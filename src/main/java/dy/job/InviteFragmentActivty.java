/*
 * Shows an invitation screen whose contents come from a server reply. Each onResume posts a
 * request, and infoHandler stores the decoded InvitationInfoResp in invitationInfo and fills the
 * header, money and invite-count texts. The click handlers on the right-hand view and the invite
 * button read that shared field, so until a reply arrives the invite button only shows a toast.
 * When the reply carries an invite code, the button opens the send-invite screen; without one it
 * opens a dialog that leads to the personal-info screen.
 */
package dy.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.InvitationInfoResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

public class InviteFragmentActivty extends BaseActivity {

	private TextView titleView;
	private ImageView backView;
	private TextView getMoneyView;
	private TextView inviteTitleView;
	private TextView headView;
	private TextView tipsView;
	private TextView getMoneyTextView;
	private TextView inviteCountView;
	private BootstrapButton inviteButton;
	
	/**
	 * Replaced on every reply that reaches infoHandler and null until the first one, which is why
	 * the click handlers test it before use.
	 */
	private InvitationInfoResp invitationInfo;
	private TextView rightView;
	private Dialog dialog;
	/**
	 * Holds the value last read from preferences under isResumeSaved, refreshed each time the
	 * dialog's confirm button is tapped.
	 */
	private String resumeSavedState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("邀请");
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		rightView = (TextView) findViewById(R.id.tvRight);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A tap on the right-hand view before the first reply, or after a reply without a
				// list, does nothing. The rules page
				// opens only when is_show equals "0".
				if(invitationInfo != null && invitationInfo.list != null
						&& invitationInfo.list.rules.is_show.equals("0"))
				{
					Intent intent = new Intent(InviteFragmentActivty.this, UrlFragmentActivity.class);
					intent.putExtra("url_string", invitationInfo.list.rules.url);
					intent.putExtra("title", invitationInfo.list.rules.title);
					startActivity(intent);
				}
				
			}
		});
		inviteCountView = (TextView)findViewById(R.id.tvInviteCount);
		inviteButton = (BootstrapButton)findViewById(R.id.btnInvite);
		getMoneyView = (TextView)findViewById(R.id.tvGetMoney);
		getMoneyTextView = (TextView)findViewById(R.id.tvGetMoneyText);
		inviteTitleView = (TextView)findViewById(R.id.tvInviteTitle);
		headView = (TextView)findViewById(R.id.tvHead);
		tipsView = (TextView)findViewById(R.id.tvTips);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Three outcomes are possible. With no reply yet, or a reply without a list, a toast
		// appears. A non-empty code opens the send-invite screen with the code and share data. An
		// empty or null code opens the dialog instead, since TextUtils.isEmpty treats both alike.
		findViewById(R.id.btnInvite).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(invitationInfo != null && invitationInfo.list != null)
				{
					if(!TextUtils.isEmpty(invitationInfo.list.code))
					{
						Intent intent = new Intent(InviteFragmentActivty.this, SendInviteCodeActivity.class);
						intent.putExtra("invite_code", invitationInfo.list.code);
						intent.putExtra("invite_share", invitationInfo.list.share);
						startActivity(intent);
					}
					else
					{
						showCompleteResumeDialog();
					}
				}
				else
				{
					MentionUtil.showToast(InviteFragmentActivty.this, "暂无数据，稍后重试");
				}
			}
		});
		
		// Opens the list of invited people whether or not a reply has arrived.
		findViewById(R.id.rlInviteCount).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InviteFragmentActivty.this, InvitePersonListActtivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread
	 * constructing the activity and updates the views on that thread; msg.obj must be an
	 * InvitationInfoResp, as the cast requires.
	 */
	private Handler infoHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			invitationInfo = (InvitationInfoResp)msg.obj;
			// invitationInfo is replaced before this test, so even a reply whose success is not 1
			// becomes what the click handlers see, while only its error text is shown.
			if(invitationInfo.success == 1){
				
				headView.setText(invitationInfo.list.header);
				getMoneyTextView.setText(invitationInfo.list.money.title);
				getMoneyView.setText(invitationInfo.list.money.description);
				inviteTitleView.setText(invitationInfo.list.invites.title);
				inviteCountView.setText(invitationInfo.list.invites.description);
				rightView.setText("规则");
				// The button style mirrors the same empty-code test the click handler makes:
				// "inverse" when there is no code, "default" when there is one.
				if(TextUtils.isEmpty(invitationInfo.list.code))
				{
					inviteButton.setBootstrapType("inverse");
				}
				else
				{
					inviteButton.setBootstrapType("default");
				}

			}
			else {

				MentionUtil.showToast(InviteFragmentActivty.this,
						invitationInfo.error);
			}
		};
	};
	
	/**
	 * Builds a new full-screen dialog on every call and stores it in the dialog field, so the
	 * confirm handler cancels the most recent one.
	 */
	private void showCompleteResumeDialog() {
		View dialogView = getLayoutInflater().inflate(
				R.layout.select_position_mention_dialog, null);
		
		dialog = new Dialog(this,
				R.style.transparentFrameWindowStyleSelectPosition);
		// 设置视图中各个控件的值
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.textv_title);
		titleView.setText("提示");
		TextView messageView = (TextView) dialogView
				.findViewById(R.id.tvMessage);
		messageView.setText("必须完善个人简历才能邀请朋友");
		BootstrapButton okButton = (BootstrapButton) dialogView
				.findViewById(R.id.btnConfirm);
		okButton.setText("立即完善");
		dialogView.findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 简历已保存时跳转完善个人信息页面
						resumeSavedState = SharedPreferenceUtil.getInfoString(
								InviteFragmentActivty.this, "isResumeSaved");
						// Any stored value other than "0" counts as a saved resume and opens the
						// personal-info screen with request code 200, closing the dialog; "0" only
						// shows a toast and leaves the dialog open.
						if (!resumeSavedState.equals("0")) {
							Intent intent = new Intent(InviteFragmentActivty.this,
									InputPersonalInitActivity.class);
							intent.putExtra("resumeid", invitationInfo.list.resume_id);
							startActivityForResult(intent,200);
							InviteFragmentActivty.this.dialog.cancel();
						} else {
							MentionUtil.showToast(InviteFragmentActivty.this,
									"请进入简历页面完善简历");
						}

					}
				});

		// Returning true consumes every key event, so Back cancels the dialog and all other keys
		// are swallowed while it is shown.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i,
					KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_BACK) {
					dialogInterface.cancel();
				}
				return true;
			}
		});
		// Android requires window features to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The params given to setContentView size the view inside the window; setting the window
		// attributes to MATCH_PARENT as well stretches the window itself across the screen.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Posting from onResume rather than init refetches the data whenever the screen returns to
		// the front, such as after the personal-info screen opened from the dialog closes, so the
		// views and invitationInfo are refreshed each time.
		CommonController.getInstance().postNoProgressDialog("https://api.jobs.example/User/getMyInvitationInfoV2", map, this, infoHandler, InvitationInfoResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.invite_fragment);
	}

}
