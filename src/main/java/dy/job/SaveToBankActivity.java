/*
 * Lets the user withdraw wallet balance to a bank card. onCreate fires two requests through
 * CommonController, one for the wallet and one for the saved card. Their replies land in
 * walletHandler and bankCardHandler, which fill the views bound in init and keep the responses in
 * fields. The confirm button validates the card, bank, payee and amount against the stored wallet
 * reply, then posts the withdrawal, whose reply goes to takeMoneyHandler. Tapping the saved-card
 * row opens SelectBankActivity, and onActivityResult copies the chosen card back. A full-screen
 * identification dialog is shown first when the stored identification flag is empty or "0".
 */
package dy.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BankCardResp;
import dy.bean.BaseBean;
import dy.bean.MyWalletResp;
import dy.controller.CommonController;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

public class SaveToBankActivity extends BaseActivity{

	private ImageView backButton;
	private TextView titleView;
	private TextView mentionView;
	private TextView moneyView;
	private TextView freeMoneyView;
	
	private TextView cardNumberView;
	private EditText cardNumberInput;
	private TextView bankView;
	private EditText bankInput;
	private TextView bankUserNameView;
	private EditText bankUserNameInput;
	private EditText moneyInput;
	private BootstrapButton confirmButton;
	
	private RelativeLayout entryTimeLayout;
	private RelativeLayout livingLayout;
	private RelativeLayout userNameLayout;
	private RelativeLayout cardEntryLayout;
	private RelativeLayout userNameRowLayout;
	private RelativeLayout livingRowLayout;
	private RelativeLayout moneyLayout;
	
	private LinearLayout bankInfoLayout;
	
	private View firstDivider;
	private View secondDivider;
	
	/**
	 * Null until the wallet reply arrives. The confirm handler refuses to submit until it holds a
	 * non-empty list, and the first list entry's free_money is the balance used everywhere.
	 */
	private MyWalletResp walletResp;
	/**
	 * Null until the card reply arrives. The card row's click handler treats null or a success
	 * value other than 1 as a failed load and requests the card again.
	 */
	private BankCardResp bankCardResp;
	
	//输入身份信息的dialog
	private Dialog identificationDialog;
	
	/**
	 * On success 1 the card-entry row is shown and the three row layouts and dividers are hidden.
	 * Card number, bank and payee are each written to both their TextView and their EditText,
	 * because the confirm handler reads only the EditTexts, even while they are hidden. Otherwise
	 * the rows and dividers are shown, the card-entry row is hidden and the server's error is
	 * toasted.
	 */
	private Handler bankCardHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			bankCardResp = (BankCardResp)msg.obj;
			if (bankCardResp.success == 1) {
				cardEntryLayout.setVisibility(View.VISIBLE);
				livingLayout.setVisibility(View.GONE);
				userNameLayout.setVisibility(View.GONE);
				entryTimeLayout.setVisibility(View.GONE);
				livingRowLayout.setVisibility(View.GONE);
				userNameRowLayout.setVisibility(View.GONE);
				
				firstDivider.setVisibility(View.GONE);
				secondDivider.setVisibility(View.GONE);
				
				cardNumberView.setText(bankCardResp.list.bank_card);
				cardNumberInput.setText(bankCardResp.list.bank_card);
				bankView.setText(bankCardResp.list.bank_name);
				bankInput.setText(bankCardResp.list.bank_name);
				bankUserNameView.setText(bankCardResp.list.bank_user_name);
				bankUserNameInput.setText(bankCardResp.list.bank_user_name);
				
			} else {
				entryTimeLayout.setVisibility(View.VISIBLE);
				livingRowLayout.setVisibility(View.VISIBLE);
				userNameRowLayout.setVisibility(View.VISIBLE);
				
				cardEntryLayout.setVisibility(View.GONE);
				livingLayout.setVisibility(View.GONE);
				userNameLayout.setVisibility(View.GONE);
				
				firstDivider.setVisibility(View.VISIBLE);
				secondDivider.setVisibility(View.VISIBLE);
				
				MentionUtil.showToast(SaveToBankActivity.this, bankCardResp.error);
			}
		};
	};
	
	/**
	 * Shows the first list entry's free_money twice: bare in moneyView and wrapped in a label in
	 * freeMoneyView. The reply is kept in walletResp for the balance check on confirm.
	 */
	private Handler walletHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			walletResp = (MyWalletResp)msg.obj;
			if (walletResp.success == 1) {
				moneyView.setText(""+walletResp.data.list.get(0).free_money);
				freeMoneyView.setText("可用余额:"+walletResp.data.list.get(0).free_money+"元");
			} else {
				MentionUtil.showToast(SaveToBankActivity.this, walletResp.error);
			}
		};
	};
	
	/**
	 * After a successful withdrawal, sets the confirm button to the exact label its click handler
	 * compares against, so the next tap finishes the activity. It also hides the amount and bank
	 * sections and shows the mention text. On failure the form is left unchanged for another try.
	 */
	private Handler takeMoneyHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			BaseBean bean = (BaseBean)msg.obj;
			if (bean.success == 1) {
				MentionUtil.showToast(SaveToBankActivity.this, "申请成功");
				confirmButton.setText("返回");
				moneyLayout.setVisibility(View.GONE);
				bankInfoLayout.setVisibility(View.GONE);
				mentionView.setVisibility(View.VISIBLE);
			} else {
				MentionUtil.showToast(SaveToBankActivity.this, bean.error);
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both requests pass the same map and run independently. Each handler touches views, so
		// init must have bound them before any reply is delivered.
		CommonController.getInstance().post("http://api.jobsite.example/User/getMyWallet", map, this, walletHandler, MyWalletResp.class);
		CommonController.getInstance().post("http://api.jobsite.example/User/getBankCard", map, this, bankCardHandler, BankCardResp.class);
		
		// The dialog appears when the flag is missing or "0"; any other stored value skips it.
		// Exceptions while building the dialog are only printed, and the form stays usable.
		String identification = SharedPreferenceUtil.getInfoString(this, "is_identification");
		if (TextUtils.isEmpty(identification) || identification.equals("0")) {
			try {
				showIdentificationDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init() {
		backButton = (ImageView)findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView)findViewById(R.id.tvTop);
		mentionView = (TextView)findViewById(R.id.tvSaveToBankMention);
		bankInfoLayout = (LinearLayout)findViewById(R.id.llBankInfo);		
		moneyLayout= (RelativeLayout)findViewById(R.id.rlMoney);
		titleView.setText("提取余额");
		
		firstDivider = findViewById(R.id.view1);
		secondDivider = findViewById(R.id.view2);
		
		moneyView = (TextView)findViewById(R.id.tvMoney);
		freeMoneyView = (TextView)findViewById(R.id.tvFreeMoney);
		cardNumberView = (TextView)findViewById(R.id.tvCardNumber);
		cardNumberInput = (EditText)findViewById(R.id.etCardNumber);
		bankView = (TextView)findViewById(R.id.tvBank);
		bankInput = (EditText)findViewById(R.id.etBank);
		bankUserNameView = (TextView)findViewById(R.id.tvBankUserName);
		bankUserNameInput = (EditText)findViewById(R.id.etBankUserName);
		moneyInput = (EditText)findViewById(R.id.etMoneyNum);
		entryTimeLayout = (RelativeLayout)findViewById(R.id.rlEntryTime);
		userNameRowLayout = (RelativeLayout)findViewById(R.id.rlUserName);
		livingRowLayout = (RelativeLayout)findViewById(R.id.rlLiving);
		cardEntryLayout = (RelativeLayout)findViewById(R.id.rlTextViewEntryCard);
		livingLayout = (RelativeLayout)findViewById(R.id.rlTextViewLiving);
		userNameLayout = (RelativeLayout)findViewById(R.id.rlTextViewUserName);
		confirmButton = (BootstrapButton)findViewById(R.id.btnConfirm);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Compares against the label set by takeMoneyHandler. Once a withdrawal has
				// succeeded, the button only closes the screen.
				if (confirmButton.getText().equals("返回")) {
					finish();
				} else {
					
					// Fields are checked in screen order, and the first empty one gets a toast and
					// focus, so each tap reports only one problem.
					String cardNumber = cardNumberInput.getText().toString().trim();
					if (TextUtils.isEmpty(cardNumber)) {
						MentionUtil.showToast(SaveToBankActivity.this, "请输入卡号");
						cardNumberInput.requestFocus();
						return;
					}
					
					String bankName = bankInput.getText().toString().trim();
					if (TextUtils.isEmpty(bankName)) {
						MentionUtil.showToast(SaveToBankActivity.this, "请选择银行");
						bankInput.requestFocus();
						return;
					}
					
					String bankUserName = bankUserNameInput.getText().toString().trim();
					if (TextUtils.isEmpty(bankUserName)) {
						MentionUtil.showToast(SaveToBankActivity.this, "请输入收款人姓名");
						bankUserNameInput.requestFocus();
						return;
					}
					
					String takeMoney = moneyInput.getText().toString().trim();
					if (TextUtils.isEmpty(takeMoney)) {
						MentionUtil.showToast(SaveToBankActivity.this, "请输入金额");
						moneyInput.requestFocus();
						return;
					}
					
					// Without a usable wallet reply there is no balance to compare with, so
					// submission stops here.
					if (walletResp == null || walletResp.data == null || walletResp.data.list == null || walletResp.data.list.isEmpty()) {
						MentionUtil.showToast(SaveToBankActivity.this, "网络异常");
						return;
					}
					// A non-numeric amount such as "12a" falls into the catch and gets the same
					// prompt as an empty field.
					double takeMoneyNum;
					try {
						takeMoneyNum = Double.parseDouble(takeMoney);
					} catch (NumberFormatException e) {
						MentionUtil.showToast(SaveToBankActivity.this, "请输入金额");
						moneyInput.requestFocus();
						return;
					}
					
					// Example: with free_money 100, "150" is rejected as over balance. "100"
					// passes, because only a strictly larger amount is refused.
					if (takeMoneyNum > walletResp.data.list.get(0).free_money) {
						MentionUtil.showToast(SaveToBankActivity.this, "余额不足");
						moneyInput.requestFocus();
						return;
					}
					
					// The four fields go into the same map object passed to the earlier requests,
					// so it carries them plus whatever it already held. The amount is sent as the
					// trimmed text, not the parsed double.
					map.put("bank_name", bankName);
					map.put("bank_user_name", bankUserName);
					map.put("bank_card", cardNumber);
					map.put("take_money", takeMoney);
					CommonController.getInstance().post("http://api.jobsite.example/User/takeMyMoneyToBank", map, SaveToBankActivity.this, takeMoneyHandler, BaseBean.class);
				}
			}
		});
		
		cardEntryLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the card picker only when a saved card was loaded. Otherwise the tap
				// re-sends the bank card request, and the reply runs through bankCardHandler
				// again.
				if (bankCardResp != null && bankCardResp.success == 1) {
					if (bankCardResp != null) {
						if (bankCardResp.list == null) {
							return;
						}
						Intent intent = new Intent(SaveToBankActivity.this, SelectBankActivity.class);
						intent.putExtra("bankcard", bankCardResp.list.bank_card);
						intent.putExtra("bankname", bankCardResp.list.bank_name);
						intent.putExtra("bankusername", bankCardResp.list.bank_user_name);
						// Request code 20; the picker's reply is read in onActivityResult.
						startActivityForResult(intent, 20);
					}
				} else {
					MentionUtil.showToast(SaveToBankActivity.this, "网络异常，点击重试");
					CommonController.getInstance().post("http://api.jobsite.example/User/getBankCard", map, SaveToBankActivity.this, bankCardHandler, BankCardResp.class);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child returning 21 fills the three fields and
		// cancels the identification dialog. Each value is written to both its TextView and its
		// EditText, the same way bankCardHandler does it.
		if (resultCode == 21) {
			if (identificationDialog != null) {
				identificationDialog.cancel();
			}
			if (data != null) {
				String bankCardNumber = data.getStringExtra("bankcard");
				cardNumberInput.setText(bankCardNumber);
				cardNumberView.setText(bankCardNumber);
				
				String bankName = data.getStringExtra("bankname");
				bankInput.setText(bankName);
				bankView.setText(bankName);
				
				String bankUserName = data.getStringExtra("bankusername");
				bankUserNameInput.setText(bankUserName);
				bankUserNameView.setText(bankUserName);
				
				KeyBoardUtil.hideKeyBoard(this);
			}
		}
	}
	
	//身份认证dialog
	private void showIdentificationDialog() {
		View dialogView = this.getLayoutInflater().inflate(
				R.layout.select_position_mention_dialog, null);
		identificationDialog = new Dialog(this,
				R.style.transparentFrameWindowStyleSelectPosition);

		TextView tvTop = (TextView) dialogView.findViewById(R.id.tvTop);
		tvTop.setText("提示");
		
		// Opens identification with request code 200. The dialog itself stays open here; this
		// class cancels it on a 21 result or the back key.
		dialogView.findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent identificationIntent = new Intent(
								SaveToBankActivity.this,
								IdentificationIDActivity.class);
						startActivityForResult(identificationIntent, 200);
					}
				});
		
		// Returning true consumes every key. Back also cancels the dialog and finishes the
		// activity, so it closes both at once.
		identificationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					finish();
				}
				return true;
			}
		});

		identificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		identificationDialog
				.setContentView(dialogView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// The window attributes are changed after setContentView and applied through
		// onWindowAttributesChanged, so the dialog fills the screen and uses the given animation.
		Window window = identificationDialog.getWindow();
		window.setWindowAnimations(R.style.select_position_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LinearLayout.LayoutParams.FILL_PARENT;
		wl.height = LinearLayout.LayoutParams.FILL_PARENT;
		identificationDialog.onWindowAttributesChanged(wl);
		identificationDialog.setCanceledOnTouchOutside(true);
		identificationDialog.show();
	}

	@Override
	public void loadViewLayout() {
		// Layout searched by the findViewById calls in init; it must contain every id looked up
		// there.
		setContentView(R.layout.save_to_bank_fragment);
	}

}
