/*
 * Shows the account page: a card image with rounded corners, company name and phone from shared
 * preferences, a push switch and a logout button. onCreateView inflates the layout and wires the
 * views in initView. onActivityCreated then rounds the card image and asks CommonController for
 * card info. The reply comes back to the handler field, which fills in the validity date and card
 * number. Logout clears the stored login data and opens the login screen. The push switch starts
 * PushManager directly, or stops it only after confirmation.
 */
package com.zenroro.xiaomei.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import dy.job.LoginActivity;
import com.zenroro.xiaomei.R;
import dy.activity.SplashActivity;
import dy.bean.CardInfoResp;
import dy.controller.CommonController;
import com.zenroro.xiaomei.service.PushUtils;
import dy.util.Common;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;
import dy.view.SlipButton;

/**
 * @类说明 账户管理页
 */
public class AcountFragment extends SuperFragment {
	private ImageView ivBack, ivBg;
	private TextView tvCompanyName, tvUserPhone, tvCardNumber, tvValityTime,
			tvTop, tvCardNumberTwo;
	protected MyDialog myDialog;
	/**
	 * Shows push state only in the view: it is set checked each time initView runs and is changed
	 * by the push click handlers.
	 */
	private SlipButton slipBtnJPush;
	private RelativeLayout rlUserLogoTemp;
	/**
	 * Receives the card info reply, and msg.obj must be a CardInfoResp. A success of 1 means list
	 * holds the card data; any other value shows error as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CardInfoResp cardInfoResp = (CardInfoResp) msg.obj;
			if (cardInfoResp.success == 1) {
				tvValityTime.setText("有效期:" + cardInfoResp.list.end_date);
				tvCardNumber.setText(cardInfoResp.list.sn);
				tvCardNumberTwo.setText(cardInfoResp.list.sn);
			} else {
				MentionUtil.showToast(activity, cardInfoResp.error);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentBottomState.changeBottomButtonsState(activity, 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on every hide and every show, so the bottom bar is made visible in both directions.
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with its corners rounded to a 16dp radius;
	 * the input bitmap is only read.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = Common.dip2px(context, 16);
		paint.setAntiAlias(true);
		// Clears the output to fully transparent so the corners start empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The opaque rounded rectangle acts as a mask. Under SRC_IN the bitmap drawn next keeps
		// only the pixels inside the mask, so the corners stay transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setting_fragment_old, container, false);
		initView();
		return view;
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivBg = (ImageView) view.findViewById(R.id.ivBg);
		rlUserLogoTemp = (RelativeLayout) view
				.findViewById(R.id.rlUserLogoTemp);
		int margin = Common.dip2px(context, 10);
		// Card height keeps a 60:38 width-to-height ratio of the screen width less one margin.
		// With a 1080px screen and a 30px margin, (1080 - 30) * 38 / 60 = 665px. The 1.0 factor
		// forces floating-point math before the result is truncated to int.
		int hight = (int) ((ScreenInfo.getScreenInfo(activity).widthPixels - margin) * 1.0
				* 38 / 60);
		LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, hight);
		rLayoutParams
				.setMargins(margin, margin, margin, margin);// 4个参数按顺序分别是左上右下
		rlUserLogoTemp.setLayoutParams(rLayoutParams);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				frgm.popBackStack();
			}
		});
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvValityTime = (TextView) view.findViewById(R.id.tvValityTime);
		tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
		tvCompanyName.setText(SharedPreferenceUtil.getInfoString(context,
				"companyName"));
		tvUserPhone = (TextView) view.findViewById(R.id.tvUserPhone);
		tvCardNumber = (TextView) view.findViewById(R.id.tvCardNumber);
		tvCardNumberTwo = (TextView) view.findViewById(R.id.tvCardNumberTwo);
		slipBtnJPush = (SlipButton) view.findViewById(R.id.slipBtnJPush);
		// The switch starts checked every time the view is built.
		slipBtnJPush.setChecked(true);
		tvTop.setText("账号");
		tvUserPhone.setText("  账号:"
				+ SharedPreferenceUtil.getInfoString(context,
						"user_phone"));
		view.findViewById(R.id.btnLogout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 清除登录状态
						SharedPreferenceUtil.putInfoBoolean(context,
								"is_login", false);
						// user_id and companyid are cleared along with is_login, so no stored
						// identity carries into the next login.
						SharedPreferenceUtil.putInfoString(context,
								"user_id", "");
						SharedPreferenceUtil.putInfoString(context,
								"companyid", "");
						// 删除数据缓存
						mCache.remove("GetDidResp");
						// Opens the login screen, asks ScreenManager to pop every activity except
						// SplashActivity, then finishes the host activity.
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
						ScreenManager.getScreenManager().popAllActivityExceptOne(
								SplashActivity.class);
						activity.finish();
					}
				});
		view.findViewById(R.id.rlPush).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning push off needs confirmation in stopPushDialog. Turning it on checks the
				// switch and starts push at once with the api_key meta value.
				if (slipBtnJPush.isChecked()) {
					stopPushDialog();
				} else {
					slipBtnJPush.setChecked(true);
					PushManager.startWork(context,
							0,
							PushUtils.getMetaValue(context, "api_key"));
				}
			}
		});

	}

	/**
	 * Only the dialog's confirm listener stops push and unchecks the switch; until then the switch
	 * stays checked.
	 */
	private void stopPushDialog() {
		String message = "关闭推送，您将无法收到最新简历通知，以及最新活动";
		TextView textView = new TextView(activity);
		textView.setText(message);
		textView.setTextColor(getResources().getColor(R.color.black));
		myDialog = new MyDialog(activity, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PushManager.stopWork(context);
						slipBtnJPush.setChecked(false);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Drawable drawable = getResources().getDrawable(R.drawable.card_gold_bg);
		// The cast requires card_gold_bg to resolve to a bitmap drawable; any other drawable type
		// throws ClassCastException here.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		ivBg.setImageBitmap(getRoundedCornerBitmap(bitmap));
		// The card info reply is handed to handler. map is the request map inherited from the
		// superclass.
		CommonController	.getInstance()	.post(
			"http://api.jobsite.example/company/getCardInfo",
			map,
			context,
			handler,
			CardInfoResp.class	);

	}
}
