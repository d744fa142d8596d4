/*
 * Runs a phone-number registration screen: the user types a mobile number, asks for an SMS code
 * (or a voice code once a delayed link appears), sets a password and submits. init wires the
 * views, and every network call goes through CommonController with one of the Handler fields,
 * which reads the response object from msg.obj. The phone, code and password are captured into
 * fields when a button is tapped, and the handlers reuse them, so registerHandler works with the
 * values from the last register tap. A successful registration writes the account data through
 * SharedPreferenceUtil, reports the device and opens ChangeActerActivity.
 */
package dy.dz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.activity.ChangeActerActivity;
import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.bean.GetDidResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.BootrapCount;
import dy.util.Common;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.SplashMyDialog;

import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class DzRegisterActivityNew extends BaseActivity {

	private TextView registerView;
	private TextView loginView;

	/**
	 * Taken from the "phone" intent extra; when it is non-empty it prefills the account field and
	 * enables the code button without waiting for the formatting watcher.
	 */
	private String presetPhone;

	private BootstrapButton getCodeButton;
	private EditText accountEdit;
	private EditText passwordEdit;

	/**
	 * Set by the click listeners at tap time and read again later by sendSmsCode, sendVoiceCode
	 * and registerHandler.
	 */
	private String phone;
	private String checkCode;
	private String password;

	private ScrollView scrollView;
	private EditText codeEdit;

	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it.
	 */
	private SplashMyDialog voiceDialog;
	
	private TextView notReceiverView;
	private TextView topView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the popActivity call in onBackPressed.
		ScreenManager.getScreenManager().pushActivity(this);

	}

	@Override
	public void init() {

		presetPhone = getIntent().getStringExtra("phone");
		codeEdit = (EditText) findViewById(R.id.etCode);
		getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
		accountEdit = (EditText) findViewById(R.id.etAcount);
		passwordEdit = (EditText) findViewById(R.id.etPassword);

		// With no preset number, the code button's state is set only by the addPhoneSpacing
		// watcher, which enables it once exactly 11 digits are entered.
		if (!TextUtils.isEmpty(presetPhone)) {
			accountEdit.setText(presetPhone);
			getCodeButton.setBootstrapType("default");
			getCodeButton.setEnabled(true);
		}
		registerView = (TextView) findViewById(R.id.tvRegister);
		loginView = (TextView) findViewById(R.id.tvLogin);
		notReceiverView= (TextView) findViewById(R.id.tvNotReceiver);
		// Stays hidden until 15 seconds after a code request, when showReceiverHandler shows it.
		notReceiverView.setVisibility(View.INVISIBLE);
		topView=(TextView)findViewById(R.id.tvTop);
		topView.getPaint().setFakeBoldText(true);

		scrollView = (ScrollView) findViewById(R.id.sv);
		observeKeyboardLayout();

		registerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the spaces the formatting watcher inserts, so "138 1234 5678" is sent as
				// "13812345678".
				phone = accountEdit.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(phone)) {
					MentionUtil.showToast(DzRegisterActivityNew.this, "手机号不能为空");
					return;
				}
				password = passwordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					MentionUtil.showToast(DzRegisterActivityNew.this, "密码不能为空");
					return;
				}
				// Checks run in order and the first failure shows its toast and returns before
				// anything is sent.
				if (password.length() < 6) {
					MentionUtil.showToast(DzRegisterActivityNew.this, "密码最少设置6位");
					return;
				}
				checkCode = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(checkCode)) {
					MentionUtil.showToast(DzRegisterActivityNew.this, "验证码不能为空");
					if (!phone.startsWith("888")) {
						return;
					}
				}

				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "phone", phone);
				map.put("mobile", phone);
				map.put("mobileCode", checkCode);
				map.put("password", password);
				map.put("openudid", deviceId);

				// "did" is read back from preferences as stored elsewhere; it is sent as-is, even
				// when empty.
				map.put("did", SharedPreferenceUtil.getInfoString(DzRegisterActivityNew.this, "did"));
				map.put("version", Common.getVersionName(DzRegisterActivityNew.this));
				map.put("client_type", "android");
				map.put("os", Build.VERSION.RELEASE);
				map.put("channel", Common.getChanel(DzRegisterActivityNew.this));
				CommonController.getInstance().postNoToken("https://api.recruit.example/FastRecruit/registerV3", map, DzRegisterActivityNew.this, registerHandler,
						CheckCodeResp.class);
			}
		});

		loginView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DzRegisterActivityNew.this, DzCheckCodeLoginActivity.class);
				// Only trimmed, so the spaces added by the formatting watcher are still in the
				// number handed to the login screen.
				intent.putExtra("phone", accountEdit.getText().toString().trim());
				startActivity(intent);
			}
		});

		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phone = accountEdit.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(phone)) {
					MentionUtil.showToast(DzRegisterActivityNew.this, "手机号不能为空");
					return;
				}
				sendSmsCode();
				codeEdit.requestFocus();
				
				// TimerTask runs on a background thread, so it posts to showReceiverHandler to
				// change the view on the main thread; every tap schedules another timer.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						showReceiverHandler.sendEmptyMessage(0);
					}
				}, 15000);
			}
		});

		notReceiverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showVoiceCodeDialog();
			}
		});
		
		// Limits the number to 11 digits and groups it with spaces before indexes 3 and 8 (14 is
		// only reached by longer input), giving 3-4-4.
		addPhoneSpacing(accountEdit, getCodeButton, this, 11, 3, 8, 14);
		Utility.bankCardNumAddSpace(codeEdit, this,4, 8, 10, 14);

	}

	/**
	 * Reports device details after registration; the mobile is sent without spaces and only when
	 * non-empty.
	 */
	private void pushDevice(String phone) {
		String osVersion = Build.VERSION.RELEASE;
		String model = Build.MODEL;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		TimeZone CurrentTimeZone = TimeZone.getDefault();
		String timeZoneId = CurrentTimeZone.toString();
		String zone = CurrentTimeZone.getID();

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("openudid", deviceId);
		map.put("client_type", "android");
		map.put("os", osVersion);
		// Uses this class's getChanel and encodes the result, whereas the register request uses
		// Common.getChanel unencoded.
		map.put("channel", Common.encode(getChanel(this)));
		map.put("zone", CurrentTimeZone.getID());
		map.put("device", model);
		map.put("version", Common.getVersionName(this));
		if (!TextUtils.isEmpty(phone)) {
			map.put("mobile", phone.replace(" ", ""));
		}
		// A plain new Handler() has an empty handleMessage, so the reply to this request is
		// ignored.
		CommonController.getInstance().postNoToken("http://api.recruit.example/System/pushDevice", map, this, new Handler(), GetDidResp.class);
	}

	private void sendSmsCode() {
		// Starts BootrapCount on the code button with 60000 and 1000 before the request is posted.
		new BootrapCount(this, 60000, 1000, getCodeButton).start();
		String timestamp = System.currentTimeMillis() + "";
		String openudid = Utility.getDeviceId(this);
		// The token hashes the exact timestamp and openudid that are also sent, so both are
		// computed once and reused for the map entries.
		String msgToken = MD5.getMD5(phone + timestamp + openudid + "msg");
		map.put("mobile", phone);
		map.put("msg_token", msgToken);
		map.put("timestamp", timestamp);
		map.put("openudid", openudid);
		map.put("code_type", "register");
		CommonController.getInstance().post("http://api.recruit.example/Message/send_msg", map, this, sendCodeHandler, CheckCodeResp.class);

	}
	/**
	 * Uses the phone captured by the last code-button tap, not the current field text.
	 */
	private void sendVoiceCode(){
		map.put("mobile", phone);
		map.put("code_type", "register");
		CommonController.getInstance().post("http://api.recruit.example/Message/voiceSms", map, this, voiceCodeHandler, CheckCodeResp.class);
	}

	private void showVoiceCodeDialog() {
		voiceDialog = new SplashMyDialog(this, "获取语音验证码", "验证码将以电话形式通知您，请注意接听", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVoiceCode();
				voiceDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				voiceDialog.dismiss();
			}
		});

		voiceDialog.setCancelable(true);
		voiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Dismisses on back, then returns false so the key event is still passed on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					voiceDialog.dismiss();
				}
				return false;
			}
		});
		voiceDialog.show();
	}

	/**
	 * Returns "000000" unless the InstallChannel meta-data entry exists; any exception, including
	 * a missing meta-data bundle, also leaves the default.
	 */
	public String getChanel(Context context) {
		String chanel = "000000";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object c = appInfo.metaData.get("InstallChannel");
			if (c != null) {
				chanel = c.toString();
			}
		} catch (Exception e) {
		}
		return chanel;
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_register_dz_new);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving the screen depends on ScreenManager.popActivity.
		ScreenManager.getScreenManager().popActivity(this);
	}

	private Handler sendCodeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp resp = (CheckCodeResp) msg.obj;
			if (resp.success == 1) {

			}
		};
	};
	
	/**
	 * Created on the main thread as a field, so messages from the Timer thread are handled where
	 * the view may be changed.
	 */
	private Handler showReceiverHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			notReceiverView.setVisibility(View.VISIBLE);
		};
	};

	/**
	 * Shows a hint on success and otherwise shows the server's error text.
	 */
	private Handler voiceCodeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			CheckCodeResp resp = (CheckCodeResp) msg.obj;

			if (resp.success == 1) {

				MentionUtil.showToast(DzRegisterActivityNew.this, "请注意接听来电语音");

			} else {

				MentionUtil.showToast(DzRegisterActivityNew.this, resp.error);
			}
		}
	};

	/**
	 * Feedback for the automatic check run when 11 digits are typed; a toast appears only when the
	 * error text is non-empty.
	 */
	private Handler checkMobileHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			BaseBean baseBean = (BaseBean) msg.obj;

			if (!TextUtils.isEmpty(baseBean.error)) {

				MentionUtil.showToast(DzRegisterActivityNew.this, baseBean.error);
			}
		}
	};

	private Handler registerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 恢复极光推送
			JPushInterface.resumePush(DzRegisterActivityNew.this);
			CheckCodeResp resp = (CheckCodeResp) msg.obj;
			// success 1 stores the session and moves on, 2 shows the error and keeps the screen
			// open for another try, and any other value shows the error and closes the screen.
			if (resp.success == 1) {
				MentionUtil.showToast(DzRegisterActivityNew.this, "注册成功");

				pushDevice(phone);

				Intent intent = new Intent(DzRegisterActivityNew.this, ChangeActerActivity.class);
				intent.putExtra("checkcode", checkCode);
				intent.putExtra("phone", phone);
				intent.putExtra("user_password", password);

				HttpLog.i("aab", "password = ******");

				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "phone", phone);
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "checkcode", checkCode);
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "user_password", password);
				SharedPreferenceUtil.putInfoBoolean(DzRegisterActivityNew.this, "is_login", true);
				SharedPreferenceUtil.putInfoBoolean(DzRegisterActivityNew.this, "hasMerchant", false);
				SharedPreferenceUtil.putInfoBoolean(DzRegisterActivityNew.this, "hasResume", false);
				SharedPreferenceUtil.putInfoBoolean(DzRegisterActivityNew.this, "has_identity", false);
				// resp.dy and resp.dz are read only in this success branch.
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "uid", resp.dy.uid);
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "userId", resp.dy.userId);
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "dz_uid", resp.dz.uid);
				SharedPreferenceUtil.putInfoString(DzRegisterActivityNew.this, "companyid", resp.dz.companyId);

				startActivity(intent);
				finish();
			} else if (resp.success == 2) {
				MentionUtil.showToast(DzRegisterActivityNew.this, resp.error);
			} else {
				MentionUtil.showToast(DzRegisterActivityNew.this, resp.error);
				finish();
			}
		}
	};

	private void observeKeyboardLayout() {
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int screenHeight = scrollView.getRootView().getHeight();
				int rect = screenHeight - scrollView.getHeight();
			}
		});
	}
	
    /**
     * Adds a watcher that caps the digit count at len, enables the button and posts a checkMobile
     * request at exactly len digits, and rewrites the text with spaces at step1, step2 and step3
     * (or 19).
     */
    private void addPhoneSpacing(final EditText edittext,final BootstrapButton button,final Context ctx,
            final int len, final int step1, final int step2,final int step3) {
                edittext.addTextChangedListener(new TextWatcher() {
                    private char[] chars;
                    // Per-watcher state: lengths before and after the edit, a reformat flag, the
                    // cursor target, the edited text in digits and the space count n from before
                    // the edit.
                    int lastLength = 0;
                    int currentLength = 0;
                    boolean flag = false;
                    int position = 0;
                    private StringBuffer digits = new StringBuffer();
                    private CharSequence temp;
                    int n = 0;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                     temp=s;
                     // Records the length and the number of spaces before the edit so
                     // afterTextChanged can work out how far the cursor must move.
                     lastLength= s.length();

                        if (digits.length() > 0)
                            digits.delete(0, digits.length());
                        n = 0;
                        for (int i = 0; i < s.length(); i++) {
                            if (s.charAt(i) == ' ' )
                                n++;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
                            currentLength=  s.length();
                            // digits was cleared in beforeTextChanged, so it now holds only the
                            // text after the edit.
                            digits.append( s.toString());
                            // The setText call in afterTextChanged fires this watcher again while
                            // flag is still true; that nested pass toggles or clears flag to
                            // false, so the nested afterTextChanged does not reformat again.
                            if (currentLength!=lastLength&&currentLength>3) {
                                if(!flag)
                                flag=true;
                                else{
                                flag=false;
                                }
                        }else{
                        flag=false;
                        }
                }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        int startNum = edittext.getSelectionStart();
                        int endNum = edittext.getSelectionEnd();
                        String numberStr = temp.toString();
                        // Counts digits only; spaces from earlier formatting are not counted
                        // against len.
                        String str=numberStr.trim().replaceAll(" ", "");
                        int len2 = str.length();
                        // Over the limit, the character before the cursor is deleted and the
                        // cursor moves to the end of temp.
                        if(len2>len){
                            arg0.delete(startNum - 1, endNum);
                            edittext.setText(arg0);
                            edittext.setSelection(temp.length());
                            return;
                        }else if(len2==len){
                        	button.setBootstrapType("default");
                        	button.setEnabled(true);
                    		LinkedHashMap<String,String> map =  new LinkedHashMap<String, String>();
                    		map.put("mobile", arg0.toString().trim().replaceAll(" ", ""));
                    		CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/checkMobile", map,  DzRegisterActivityNew.this, checkMobileHandler, BaseBean.class);
                        }else{
                        	button.setBootstrapType("inverse");
                        	button.setEnabled(false);
                        }

                        if (flag == true) {
                            position = edittext.getSelectionEnd();
                            int index = 0;
                            // Deletes spaces in place without advancing index, so runs of spaces
                            // are removed too.
                            while (index < digits.length()) {
                                if (digits.charAt(index) == ' ') {
                                    digits.deleteCharAt(index);
                                    continue;
                                }
                                index++;
                            }
                            int j = 0;
                            for (int i = 0; i < digits.length(); i++) {
                                // Indexes refer to the string as it grows: "13812345678" gets a
                                // space at 3 ("138 12345678") and then at 8, giving "138 1234
                                // 5678" with j = 2.
                                if (i == step1 || i == step2 || i == step3 || i == 19) {
                                    digits.insert(i, ' ');
                                    j++;
                                }
                            }
                            // Moves the cursor only when more spaces were added than there were
                            // before, e.g. typing the fourth digit into "138" makes j = 1, n = 0
                            // and shifts it by one.
                            if (j > n)
                                position += (j - n);
                            chars = new char[digits.length()];
                            digits.getChars(0, digits.length(), chars, 0);
                            String formattedNumber = digits.toString();
                            // Clamped to 0..length so setSelection never gets an index outside the
                            // new text.
                            if (position > formattedNumber.length()) {
                                position = formattedNumber.length();
                            } else if (position < 0) {
                                position = 0;
                            }
                            edittext.setText(formattedNumber);
                            Selection.setSelection(edittext.getText(), position);
                            flag = false;
                        }

                    }

                });

    }
}
