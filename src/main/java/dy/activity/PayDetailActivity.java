/*
 * Builds the order request from intent extras, picks the order endpoint from type and posts it
 * through CommonController. The response arrives on one of two handlers, chosen by the pay method.
 * The Alipay handler passes the server's order string to AliyPay; the WeChat handler builds a
 * PayReq from the returned fields. Payment results come back as EventBus events, so the screen
 * registers in onCreate and unregisters in onDestroy. Both success paths end in onPaid.
 */
package dy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.LuckyMoneySuccessEvent;
import dy.bean.ResumeOrderPhpResp;
import dy.controller.CommonController;
import dy.event.AliyRespEvent;
import dy.job.BaseActivity;
import dy.pay.aliypay.AliyPay;
import dy.util.MentionUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付详情：选择支付宝或微信支付并下单。
 * 不传 type 时为红包加急（jobId，及 goods_id 或 count/price）；type 为 "resume" 时购买简历套餐（target_id），
 * 为 "recharge" 时钱包充值（price 为充值金额）。只有支付结果为成功时才算支付完成：
 * 红包加急发出 LuckyMoneySuccessEvent，并以 RESULT_OK 关闭本页。
 */
public class PayDetailActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private TextView payTitleText;
	private TextView moneyText;
	private RelativeLayout aliPayLayout;
	private RelativeLayout wxPayLayout;
	private ImageView aliPayIcon;
	private ImageView wxPayIcon;
	private BootstrapButton confirmButton;
	/**
	 * Starts at 0, so confirming without tapping either row pays by Alipay.
	 */
	private int payType = 0;
	private String type;
	private IWXAPI wxApi;
	/**
	 * Set by onPaid, so a repeated success event does not toast, post or finish a second time.
	 */
	private boolean paid = false;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_pay_detail);
	}

	@Override
	public void init() {
		type = getIntent().getStringExtra("type");
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("支付详情");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		payTitleText = (TextView) findViewById(R.id.tvPayTitle);
		moneyText = (TextView) findViewById(R.id.tvMoney);
		aliPayLayout = (RelativeLayout) findViewById(R.id.rlAliy);
		wxPayLayout = (RelativeLayout) findViewById(R.id.rlWxPay);
		aliPayIcon = (ImageView) findViewById(R.id.ivSelecetedIcon);
		wxPayIcon = (ImageView) findViewById(R.id.ivWxSelecetedIcon);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);

		String title = getIntent().getStringExtra("title");
		// With no title extra, the heading comes from count. For example, count "3" gives "红包招人
		// 3人", and no count gives "红包加急".
		if (TextUtils.isEmpty(title)) {
			title = TextUtils.isEmpty(getIntent().getStringExtra("count")) ? "红包加急"
					: "红包招人 " + getIntent().getStringExtra("count") + "人";
		}
		payTitleText.setText(title);
		String price = getIntent().getStringExtra("price");
		// The price extra is shown as given with 元 appended; an empty or missing price leaves the
		// amount blank.
		moneyText.setText(TextUtils.isEmpty(price) ? "" : price + "元");

		// 0 支付宝 1 微信
		View.OnClickListener payTypeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both rows, and any view other than the WeChat row counts as
				// Alipay. Both icons are redrawn, so exactly one is marked.
				payType = v == wxPayLayout ? 1 : 0;
				aliPayIcon.setImageResource(payType == 0 ? R.drawable.icon_pay_press : R.drawable.icon_pay_nomarl);
				wxPayIcon.setImageResource(payType == 1 ? R.drawable.icon_pay_press : R.drawable.icon_pay_nomarl);
			}
		};
		aliPayLayout.setOnClickListener(payTypeListener);
		wxPayLayout.setOnClickListener(payTypeListener);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				// payType 0 is sent as "1" and payType 1 as "2".
				params.put("pay_type", payType == 0 ? "1" : "2");
				// Each extra is copied only when present and non-empty, so the parameters differ
				// by flow. For example, a resume purchase sends target_id, and sends no job_id
				// unless the caller gave one.
				putExtra(params, "job_id", "jobId");
				putExtra(params, "goods_id", "goods_id");
				putExtra(params, "count", "count");
				putExtra(params, "price", "price");
				putExtra(params, "target_id", "target_id");
				String url;
				// A null or unknown type falls through to the lucky-money order.
				if (TextUtils.equals(type, "resume")) {
					url = "https://pay.recruit.example/api/Order/pay_resume";
				} else if (TextUtils.equals(type, "recharge")) {
					url = "https://pay.recruit.example/api/Order/pay_recharge";
				} else {
					url = "https://pay.recruit.example/api/Order/pay_luck_money";
				}
				// The response class differs by method. Alipay returns a BaseBean whose msg
				// carries the order string; WeChat returns a ResumeOrderPhpResp with the signing
				// fields in list.
				if (payType == 0) {
					CommonController.getInstance().post(url, params, PayDetailActivity.this, aliOrderHandler, BaseBean.class);
				} else {
					CommonController.getInstance().post(url, params, PayDetailActivity.this, wxOrderHandler, ResumeOrderPhpResp.class);
				}
			}
		});
	}

	/**
	 * Missing and empty extras are treated alike: neither adds the key.
	 */
	private void putExtra(LinkedHashMap<String, String> params, String key, String extra) {
		String value = getIntent().getStringExtra(extra);
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays registered for the life of the screen, so result events posted after returning
		// from the payment app reach it.
		EventBus.getDefault().register(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 支付宝订单：msg 为订单信息，交给支付宝支付，结果由 AliyRespEvent 返回
	private Handler aliOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			// A success value of 1 is the only accepted case; anything else shows the server's
			// error text.
			if (resp.success == 1) {
				new AliyPay().pay(PayDetailActivity.this, resp.msg);
			} else {
				MentionUtil.showToast(PayDetailActivity.this, resp.error);
			}
		}
	};

	// 微信订单：调起微信支付，结果由 BaseResp 事件返回
	private Handler wxOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResumeOrderPhpResp resp = (ResumeOrderPhpResp) msg.obj;
			if (resp.success == 1) {
				PayReq req = new PayReq();
				req.appId = resp.list.appid;
				req.partnerId = resp.list.partnerid;
				req.prepayId = resp.list.prepayid;
				req.nonceStr = resp.list.noncestr;
				req.timeStamp = resp.list.timestamp;
				// The package value is a fixed string; every other field is copied from the
				// server's response unchanged.
				req.packageValue = "Sign=WXPay";
				req.sign = resp.list.sign;
				// sendReq returns false when the request cannot be handed over, and this case is
				// reported as WeChat not being installed.
				if (!wxApi.sendReq(req)) {
					Toast.makeText(PayDetailActivity.this, "您未安装微信", Toast.LENGTH_SHORT).show();
				}
			} else {
				MentionUtil.showToast(PayDetailActivity.this, resp.error);
			}
		}
	};

	@Subscribe
	public void onEventMainThread(AliyRespEvent event) {
		// "9000" 为支付成功，"8000" 为支付结果确认中，其他为支付失败
		if (TextUtils.equals(event.resultStatus, "9000")) {
			// Only this status completes the payment; the pending status keeps the screen open
			// without setting paid.
			onPaid();
		} else if (TextUtils.equals(event.resultStatus, "8000")) {
			Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "支付失败 未安装支付宝或者版本不对", Toast.LENGTH_SHORT).show();
		}
	}

	@Subscribe
	public void onEventMainThread(BaseResp baseResp) {
		// Only responses of type 5 are handled; other BaseResp events on the bus are ignored.
		if (baseResp.getType() == 5) {
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				onPaid();
			} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				MentionUtil.showToast(this, "取消支付");
			} else {
				MentionUtil.showToast(this, "支付失败，稍后重试");
			}
		}
	}

	private void onPaid() {
		if (paid) {
			return;
		}
		paid = true;
		Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
		if (TextUtils.isEmpty(type)) {
			EventBus.getDefault().post(new LuckyMoneySuccessEvent());
		}
		setResult(RESULT_OK);
		finish();
	}
}
