/*
 * Shows the user's wallet balance and lets them spend it on phone credit for the phone number
 * saved at log-in. On creation it requests the wallet, and walletHandler fills in the balance. The
 * amount row opens a full-screen picker dialog that writes the chosen item into moneyNumView. The
 * confirm button checks that an amount was picked and posts the amount and number through the
 * inherited map. On success, submitHandler relabels the button so the next tap closes the screen.
 */
package dy.job;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.MyWalletResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeCallFragmentActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView;
	private TextView moneyView;
	private TextView freeMoneyView;
	private TextView bankMentionView;
	private LinearLayout bankInfoLayout;
	private BootstrapButton confirmButton;
	private TextView phoneView;
	private TextView moneyNumView;

	private MyWalletResp walletResp;
	/**
	 * Read once in init from shared preferences, then shown in phoneView and sent as the mobile
	 * parameter, so edits made in phoneView do not change what is sent.
	 */
	private String userPhone;
	/**
	 * Fixed picker choices built in init and handed to showCategoryDialog each time the amount row
	 * is tapped.
	 */
	private List<CategoryItemBean> moneyItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The wallet request reuses the inherited map as its parameters; walletHandler and
		// MyWalletResp.class are passed along for the reply.
		CommonController.getInstance().post("http://api.jobsite.example/User/getMyWallet", map, this,
				walletHandler, MyWalletResp.class);
	}

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.tvTop);
		bankMentionView = (TextView) findViewById(R.id.tvSaveToBankMention);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		freeMoneyView = (TextView) findViewById(R.id.tvFreeMoney);
		bankInfoLayout = (LinearLayout) findViewById(R.id.llBankInfo);
		titleView.setText("充话费");
		phoneView = (TextView) findViewById(R.id.etPhone);
		moneyNumView = (TextView) findViewById(R.id.tvMoneyNum);

		userPhone = SharedPreferenceUtil.getInfoString(this, "phone");
		phoneView.setText(userPhone);
		moneyItems = new ArrayList<CategoryItemBean>();
		moneyItems.add(new CategoryItemBean(1, "50元", "50元"));
		moneyItems.add(new CategoryItemBean(1, "100元", "100元"));
		
		findViewById(R.id.rlMoney).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCategoryDialog(moneyItems, "充值金额");
			}
		});

		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button doubles as a close button: submitHandler sets this label after a
				// successful top-up, so a later tap finishes the screen instead of posting again.
				if (confirmButton.getText().equals("完成")) {
					finish();
				} else {
					String money = moneyNumView.getText().toString();
					// Rejects both an empty field and the placeholder text, so a request only goes
					// out after a picker item has set moneyNumView.
					if (TextUtils.isEmpty(money)
							|| money.equals("选择金额")) {
						MentionUtil.showToast(ChargeCallFragmentActivity.this, "请选择金额 ");
						return;
					}
					// Writes into the shared inherited map; a retry puts the same keys again and
					// overwrites the earlier values.
					map.put("take_money", money);
					// The log-in keeps the phone as typed, spaces and all; they are stripped before sending.
					map.put("mobile", userPhone.replaceAll(" ", ""));
					CommonController.getInstance().post("http://api.jobsite.example/User/takeMyMoneyToMobile",
							map, ChargeCallFragmentActivity.this,
							submitHandler, BaseBean.class);
				}

			}
		});

	}

	/**
	 * Builds a full-screen dialog that lists the given items under the given title. Tapping an
	 * item writes it into moneyNumView and cancels the dialog. The title, the cancel button or a
	 * touch outside cancel it without changing the selection.
	 */
	private void showCategoryDialog(List<CategoryItemBean> list, String title) {
		View view = this.getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		ListView allListView;
		ImageView backButton;

		allListView = (ListView) view.findViewById(R.id.lvAllCategory);

		backButton = (ImageView) view.findViewById(R.id.ivDialogBack);
		backButton.setVisibility(View.VISIBLE);
		TextView textView = (TextView) view.findViewById(R.id.tvTop);
		textView.setText(title);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		allListView.setAdapter(new CategoryAdapter(this, list,
				new CategoryAdapter.ItemClickEvent() {

					@Override
					public void eventType(CategoryItemBean bean) {
						moneyNumView.setText(bean.id);
						dialog.cancel();

					}
				}));

		// Must come before setContentView, because Android requires window features to be
		// requested before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		// wl is the window's own attributes object edited in place; passing it here applies the
		// match-parent width and height.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.charge_call_fragment);
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
	 * views directly; msg.obj is cast to the BaseBean reply.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(ChargeCallFragmentActivity.this, "提交成功");
				confirmButton.setText("完成");
				// On success the form is hidden and the follow-up note is shown in its place.
				bankInfoLayout.setVisibility(View.GONE);
				bankMentionView.setVisibility(View.VISIBLE);
			} else {
				MentionUtil.showToast(ChargeCallFragmentActivity.this, resp.error);

			}
		}
	};

	private Handler walletHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			walletResp = (MyWalletResp) msg.obj;
			if (walletResp.success == 1) {
				// Reads only the first wallet entry, so the reply must carry at least one entry in
				// data.list; the same free_money value fills both the large balance and the
				// available-balance line.
				moneyView.setText("" + walletResp.data.list.get(0).free_money);
				freeMoneyView.setText("可用余额:"
						+ walletResp.data.list.get(0).free_money+"元");
			} else {
				MentionUtil.showToast(ChargeCallFragmentActivity.this,
						walletResp.error);
			}
		}
	};

}
