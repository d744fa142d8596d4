/*
 * Lets the user pick a paid position package and pay for it with Alipay or WeChat Pay, then opens
 * AddRecruitActivityV2 once payment succeeds. onCreate registers with EventBus and requests the
 * package list. packageHandler fills the header, the list and the price, and preselects the first
 * package. The confirm button posts an order with the chosen package id, coupon id and position
 * id. With pay_type "1" the reply goes to payHandler, which runs the Alipay SDK off the main
 * thread and passes its result to alipayHandler. With "2" it goes to orderHandler, which sends a
 * WeChat PayReq whose outcome comes back as a BaseResp event.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dy.bean.BaseBean;
import dy.bean.ResumeOrderPhpResp;
import dy.bean.SelectPositionSetResp;
import dy.bean.SetList;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.pay.aliypay.PayResult;
import dy.util.MentionUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectPositionSetActivity extends BaseActivity {
	private TextView topTitle, ticketText;
	private SelectPositionSetResp resp;
	private ImageView backButton;

	private ListView setListView;
	private RelativeLayout titleLayout,ticketLayout;
	private TextView titleText;
	private TextView descriptionText;
	private TextView moneyText;
	private RelativeLayout aliPayLayout;
	private RelativeLayout wxPayLayout;
	private ImageView aliPayIcon;
	private ImageView wxPayIcon;
	/**
	 * 0 means Alipay and 1 means WeChat Pay. The two pay-method rows set it and the confirm button
	 * reads it.
	 */
	private int payType = 0;
	private SetList selectedSet;
	private String setId;
	private String price;
	private String positionTitle;
	private String positionId;
	private String industryId;
	private BootstrapButton confirmButton;
	/**
	 * Guards the WeChat success branch so the follow-up screen is opened at most once per
	 * instance.
	 */
	private boolean paid=false;

	/**
	 * The same list the adapter displays, so row clicks can walk it to clear the previous
	 * selection.
	 */
	private ArrayList<SetList> packageList;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_select_position_set);
	}

	/**
	 * Set only when the package response carries coupon_info. Otherwise it stays null and is put
	 * into the order params as null.
	 */
	private String couponId;
	@Override
	public void init() {
		topTitle = (TextView) findViewById(R.id.tvTop);
		ticketText = (TextView) findViewById(R.id.tv_ticket);
		backButton = (ImageView) findViewById(R.id.ivBack);
		setListView = (ListView) findViewById(R.id.lv_set);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		ticketLayout = (RelativeLayout) findViewById(R.id.rl_ticket);
		titleText = (TextView) findViewById(R.id.tv_title);
		descriptionText = (TextView) findViewById(R.id.tvDescription);
		moneyText = (TextView) findViewById(R.id.tvMoney);
		aliPayLayout = (RelativeLayout) findViewById(R.id.rlAliy);
		wxPayLayout = (RelativeLayout) findViewById(R.id.rlWxPay);
		aliPayIcon = (ImageView) findViewById(R.id.ivSelecetedIcon);
		wxPayIcon = (ImageView) findViewById(R.id.ivWxSelecetedIcon);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);

		// These extras are only forwarded to AddRecruitActivityV2 after payment, and positionId is
		// also sent with the order.
		industryId = getIntent().getStringExtra("industry_id");
		positionTitle = getIntent().getStringExtra("PositionTitle");
		positionId = getIntent().getStringExtra("positionid");
        // startWxPay uses this instance, so init must have run before any WeChat order reply
        // arrives.
        wxApi= WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");//微信支付需要的
		topTitle.setText("火爆职位");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		aliPayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 0;
				aliPayIcon.setImageResource(R.drawable.icon_pay_press);
				wxPayIcon.setImageResource(R.drawable.icon_pay_nomarl);
			}
		});
		ticketLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		wxPayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 1;
				aliPayIcon.setImageResource(R.drawable.icon_pay_nomarl);
				wxPayIcon.setImageResource(R.drawable.icon_pay_press);
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches send the same fields and differ only in pay_type and in how the
				// reply is handled. The Alipay reply is parsed as BaseBean, whose msg is passed to
				// PayTask. The WeChat reply is parsed as ResumeOrderPhpResp, which carries the
				// signed request fields.
				if (payType == 0) {
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("target_type", "position");
					params.put("pay_type", "1");
					params.put("target_id", setId);
					params.put("coupon_id", couponId);
					params.put("position_id", positionId);
					CommonController.getInstance().post("https://pay.example/api/Order/pay_position", params,
							SelectPositionSetActivity.this, payHandler,
							BaseBean.class);

				} else {
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("target_type", "position");
					params.put("pay_type", "2");
					params.put("target_id", setId);
					params.put("coupon_id", couponId);
					params.put("position_id", positionId);
					CommonController.getInstance().post("https://pay.example/api/Order/pay_position", params,
							SelectPositionSetActivity.this, orderHandler,
							ResumeOrderPhpResp.class);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must be in place before a WeChat result is posted, because that result only
		// reaches this screen as an event. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		getData();

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Subtracts the coupon price from the package price. For example, "30" with a coupon of "5"
	 * shows "25.0元", since concatenating a Double keeps the decimal. Requires resp to be set, and
	 * throws NumberFormatException if either string is not numeric.
	 */
	private void updatePrice(String price1) {
		Double priceNum = Double.valueOf(price1)
				- (resp.list.coupon_info != null ? Double
						.valueOf(resp.list.coupon_info.price) : 0);
		moneyText.setText(priceNum + "元");
	}

	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		CommonController.getInstance()
				.post("http://api.example/CompanyJob/choose_position_package", params, this,
						packageHandler, SelectPositionSetResp.class);

	}

	/**
	 * Receives the package-list response; msg.obj is cast to SelectPositionSetResp without a type
	 * check.
	 */
	private Handler packageHandler = new Handler() {
		public void handleMessage(Message msg) {
			resp = (SelectPositionSetResp) msg.obj;
			if (resp.success == 1) {
				// The title and description header is shown only when the description is
				// non-empty.
				if (!TextUtils.isEmpty(resp.list.description)) {

					titleText.setText(resp.list.title);
					descriptionText.setText(resp.list.description);
					titleLayout.setVisibility(View.VISIBLE);
				}
				packageList = (ArrayList<SetList>) resp.list.packageList;
				// The first package is preselected, so setId and price are filled as soon as a
				// successful response arrives. An empty packageList makes get(0) throw.
				final SetList set = packageList.get(0);
				selectedSet = set;
				selectedSet.is_select = true;
				setId = set.id;
				packageList.remove(0);
				packageList.add(0, set);
				price = set.price;
				updatePrice(price);
				// The adapter is built and the list height fixed only on the first response.
				if (adapter == null) {
					adapter = new PositionSetAdapter(
							SelectPositionSetActivity.this,
							R.layout.select_set_list_item, packageList);
					setListView.setAdapter(adapter);
					Utility.setListViewHeightBasedOnChildren(setListView);
				}
				// couponId is captured here for the confirm button. The ticket row is hidden in
				// both branches, although its discount text is still set.
				if (resp.list.coupon_info != null) {
					ticketLayout.setVisibility(View.GONE);
					ticketText.setText("优惠 -" + resp.list.coupon_info.price + "元");
					couponId = resp.list.coupon_info.coupon_id;
				} else {
					ticketLayout.setVisibility(View.GONE);
				}

			}

		};
	};
	PositionSetAdapter adapter;
	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final BaseBean baseBean = (BaseBean) msg.obj;
			// Only the success case is acted on here.
			if (baseBean.success == 1) {
				// PayTask.pay blocks while the Alipay flow runs, so it runs on a new thread. Its
				// raw result string is posted to alipayHandler on the main thread under
				// SDK_PAY_FLAG.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(
								SelectPositionSetActivity.this);

						// 调用支付接口，获取支付结果
						String result = alipay.pay(baseBean.msg, true);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						alipayHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();

			}
		}
	};
	private Handler orderHandler = new Handler() {
		public void handleMessage(Message msg) {
			final ResumeOrderPhpResp resp = (ResumeOrderPhpResp) msg.obj;			
			// The button is re-enabled before the result check, so either outcome leaves it
			// usable.
			confirmButton.setEnabled(true);
			if (resp.success == 1) {
				startWxPay(resp);
				
			}
			else {
				confirmButton.setEnabled(true);
				MentionUtil.showToast(SelectPositionSetActivity.this, resp.error);
				
			}
		}
	};
	private IWXAPI wxApi;

	/**
	 * Copies the server-signed fields into a PayReq; packageValue is the fixed literal the WeChat
	 * SDK expects. Any exception, such as a null list, is logged and shown as a toast. The payment
	 * outcome arrives later through onEventMainThread, not here.
	 */
	void startWxPay(ResumeOrderPhpResp resp){
		Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
		try{
			PayReq req = new PayReq();
			req.appId			= resp.list.appid;
			req.partnerId		= resp.list.partnerid;
			req.prepayId		= resp.list.prepayid;
			req.nonceStr		= resp.list.noncestr;
			req.timeStamp		= resp.list.timestamp;
			req.packageValue	= "Sign=WXPay";
			req.sign			= resp.list.sign;
			wxApi.sendReq(req);
		}catch(Exception e){
			Log.e("PAY_GET", "异常："+e.getMessage());
			Toast.makeText(SelectPositionSetActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
		}		
	}
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Runs on the main thread and parses the raw Alipay result string with PayResult.
	 */
	private Handler alipayHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success, opens the follow-up screen for request 100. It forwards "from"
					// only when non-empty, plus the position extras. Unlike the WeChat path, this
					// screen stays open until onActivityResult closes it.
					Intent i = new Intent(SelectPositionSetActivity.this,
							AddRecruitActivityV2.class);
					if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
						i.putExtra("from", getIntent().getStringExtra("from"));
					}
					i.putExtra("PositionTitle",positionTitle);
					i.putExtra("industry_id",industryId+"");
					i.putExtra("positionid", positionId);
					startActivityForResult(i,100);

				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(SelectPositionSetActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(SelectPositionSetActivity.this,
								"支付失败 未安装支付宝或者版本不对", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(SelectPositionSetActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Shows one row per package. Selection lives in each SetList's is_select flag, not in the
	 * adapter.
	 */
	class PositionSetAdapter extends ArrayAdapter<SetList> {
		int layoutResId;
		LayoutInflater inflater;

		public PositionSetAdapter(Context context, int resource,
				List<SetList> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Reuses convertView when given, and ViewHolder.get looks up the child views on that
			// row.
			final SetList set = getItem(position);
			View row = null;
			if (convertView == null) {
				row = inflater.inflate(layoutResId, parent, false);
			} else {
				row = convertView;
			}
			TextView jobTitleTextView = ViewHolder.get(row, R.id.tvJobTitle);
			TextView subtitleTextView = ViewHolder.get(row, R.id.tvSubtitle);
			TextView salaryTextView = ViewHolder.get(row, R.id.tvSalary);
			final ImageView checkImageView = ViewHolder.get(row,
					R.id.ivSelecetedIcon);
			jobTitleTextView.setText(set.title);
			subtitleTextView.setText(set.subtitle);
			salaryTextView.setText(set.price + "元");
			// The icon is reset on every bind, because recycled rows would otherwise keep a stale
			// check mark.
			if (set.is_select) {
				checkImageView.setImageResource(R.drawable.icon_pay_press);
			} else {
				checkImageView.setImageResource(R.drawable.icon_pay_nomarl);

			}
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears every flag and then marks the tapped item, so exactly one stays
					// selected. It then updates the shared setId, price and total, and
					// notifyDataSetChanged redraws the icons.
					for (SetList item : packageList) {
						item.is_select = false;
					}
					selectedSet = set;
					setId = "" + set.id;
					set.is_select = true;
					price = set.price;
					updatePrice(price);
					notifyDataSetChanged();
				}
			});
			return row;
		}
	}

	/**
	 * EventBus subscriber for BaseResp objects posted from elsewhere. Only responses whose
	 * getType() is 5 are handled, and each failure code re-enables the confirm button.
	 */
	@Subscribe
	public void onEventMainThread(BaseResp baseResp) {
		Log.i("aab", "event.getType() = " + baseResp.getType());
		Log.i("aab", "event.errCode = " + baseResp.errCode);
		if (baseResp.getType() == 5) {
			switch (baseResp.errCode) {
			case ErrCode.ERR_COMM:
				// 一般错误
				MentionUtil.showToast(SelectPositionSetActivity.this, "一般错误，稍后重试");
				confirmButton.setEnabled(true);
				break;
			case ErrCode.ERR_OK:
				// If ERR_OK is delivered twice, the second one does nothing. setResult(101) and
				// finish close this screen right after the follow-up screen is launched.
				if(!paid){
				paid=true;
				// 成功
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();			
				Intent i = new Intent(SelectPositionSetActivity.this,
						AddRecruitActivityV2.class);
				if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
					i.putExtra("from", getIntent().getStringExtra("from"));
				}
				i.putExtra("PositionTitle",positionTitle);
				i.putExtra("industry_id",industryId+"");
				i.putExtra("positionid", positionId);
				startActivityForResult(i,100);
				setResult(101);
				finish();
				confirmButton.setEnabled(true);
				}
				break;
			case ErrCode.ERR_SENT_FAILED:
				// 发送失败
				MentionUtil.showToast(SelectPositionSetActivity.this, "发送失败，稍后重试");
				confirmButton.setEnabled(true);
				break;
			case ErrCode.ERR_UNSUPPORT:
				// 版本不支持
				MentionUtil.showToast(SelectPositionSetActivity.this, "版本不支持");
				confirmButton.setEnabled(true);
				break;
			case ErrCode.ERR_USER_CANCEL:
				// 取消支付
				MentionUtil.showToast(SelectPositionSetActivity.this, "取消支付");
				confirmButton.setEnabled(true);
				break;
			default:
				break;
			}

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    System.out.println("resultcode="+resultCode);
		if(requestCode==100){
			setResult(101);
			finish();
		}
	}
}
