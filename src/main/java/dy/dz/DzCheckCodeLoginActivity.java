/*
 * Runs a login screen that accepts a phone number and password, or a QQ or WeChat sign-in through
 * ShareSDK, then routes the user to a main, setup or identity-choice screen. init looks up the
 * views from the layout that loadViewLayout sets, so that layout must be in place before init
 * runs. Password login posts the typed credentials plus device details through CommonController,
 * and loginHandler handles the reply. The third-party callbacks copy the platform profile into the
 * thirdParty* fields before posting, so that thirdPartyLoginHandler can forward those values to
 * BindMobileActivity when the server asks for a phone number. Results are kept as
 * SharedPreferences keys such as "phone", "uid", "is_login", "hasMerchant" and "hasResume", which
 * the handlers read back to choose the next screen.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenroro.xiaomei.R;

import dy.activity.ChangeActerActivity;
import dy.bean.CheckCodeResp;
import dy.bean.GetDidResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.InputPersonalInitActivity;
import dy.job.MainActivity;
import dy.job.RegisterActivity;
import dy.util.Common;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

/**
 * Activity for password or third-party login; the mobile and password fields keep the last values
 * typed so that didHandler can reuse them.
 */
public class DzCheckCodeLoginActivity extends BaseActivity{
	private TextView titleTextView;
	private TextView registerTextView;
	private EditText accountEdit;
	private EditText passwordEdit;
	private TextView loginTextView;
	private String mobile;
	private String password;
	private ScrollView scrollView;
	/**
	 * Profile from the most recent QQ or WeChat callback; each new callback overwrites these, and
	 * only the success == 2 branch of thirdPartyLoginHandler reads them.
	 */
	private String thirdPartyIcon,thirdPartyAppKey,thirdPartyToken,thirdPartyUserName,thirdPartyType,thirdPartyGender;
	/**
	 * Which input was last tapped: 0 means none yet, 1 means the account field and 2 means the
	 * password field.
	 */
	private int focusedInput = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the ScreenManager stack so that later pop calls, such as
		// popAllActivityExceptOne, treat this screen as present.
		ScreenManager.getScreenManager().pushActivity(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Clears the password each time the screen returns to the foreground, for example after
		// coming back from the password-reset screen; the account text stays.
		passwordEdit.setText("");
	}

	@Override
	public void init() {
		titleTextView = (TextView)findViewById(R.id.tvTop);
		titleTextView.getPaint().setFakeBoldText(true);
		registerTextView = (TextView)findViewById(R.id.tvRegister);
		accountEdit = (EditText)findViewById(R.id.etAcount);
		passwordEdit = (EditText)findViewById(R.id.etPassword);
		loginTextView = (TextView)findViewById(R.id.tvLogin);
		scrollView = (ScrollView)findViewById(R.id.sv);
		
		// Attaches the global layout listener before the click handlers are wired.
		watchLayoutChanges        ();
		accountEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				focusedInput = 1;
			}
		});
		passwordEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				focusedInput = 2;
			}
		});
		findViewById(R.id.tvFindBackPassword).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The "from" extra tells the reset screen which activity opened it.
				Intent i = new Intent(DzCheckCodeLoginActivity.this,SetUPUserPasswordActivity.class);
				i.putExtra("from", "DzCheckCodeLoginActivity");
				startActivity(i);
			}
		});
		findViewById(R.id.rlQQ).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// QQ login: the listener fills the thirdParty* fields and posts appkey with type
				// "1".
				Platform qq = ShareSDK.getPlatform(DzCheckCodeLoginActivity.this, QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener() {
					
					
					
					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						// 8: user info fetched
						if (action == 8) {
							
							PlatformDb platDB = plat.getDb();
						      //通过DB获取各种数据
						      platDB.getToken();
						      platDB.getUserGender();
						      platDB.getUserIcon();
						      platDB.getUserId();
						      platDB.getUserName();
						      Log.i("aab", "platDB.getUserGender()="+platDB.getUserGender());
						      Log.i("aab", "platDB.getUserIcon()="+platDB.getUserIcon());
						      Log.i("aab", "platDB.getUserId()="+platDB.getUserId());
						      Log.i("aab", "platDB.getUserName()="+platDB.getUserName());
						      // For QQ, gender is turned into display text and the icon URL is
						      // rewritten by fixIconUrl; the WeChat callbacks store both raw.
						      thirdPartyToken = platDB.getToken();
						      thirdPartyGender = genderToText(platDB.getUserGender());
						      thirdPartyIcon = fixIconUrl(platDB.getUserIcon());
						      thirdPartyAppKey = platDB.getUserId();
						      thirdPartyUserName = platDB.getUserName();
						      thirdPartyType = "1";
						      // Only the platform user id, as "appkey", and the platform type go
						      // to the server; the token stays local for BindMobileActivity.
						      LinkedHashMap<String, String> params = new LinkedHashMap<>();
						      params.put("appkey", platDB.getUserId());
						      params.put("type", "1");
							  // The reply is delivered to thirdPartyLoginHandler, not to
							  // loginHandler.
							  CommonController.getInstance().post("http://api.jobapp.example/company/thirdpartylogin", params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,CheckCodeResp.class);
						} 
						
					}
					
					

					@Override
					public void onError(Platform plat, int action, Throwable throwable) {
						// With action 8, onError runs the same steps as onComplete, so it posts
						// whatever values PlatformDb holds at that moment.
						if (action == 8) {
							
							PlatformDb platDB = plat.getDb();
						      //通过DB获取各种数据
						      platDB.getToken();
						      platDB.getUserGender();
						      platDB.getUserIcon();
						      platDB.getUserId();
						      platDB.getUserName();
						      Log.i("aab", "platDB.getUserGender()="+platDB.getUserGender());
						      Log.i("aab", "platDB.getUserIcon()="+platDB.getUserIcon());
						      Log.i("aab", "platDB.getUserId()="+platDB.getUserId());
						      Log.i("aab", "platDB.getUserName()="+platDB.getUserName());
						      thirdPartyToken = platDB.getToken();
						      thirdPartyGender = genderToText(platDB.getUserGender());
						      thirdPartyIcon = fixIconUrl(platDB.getUserIcon());
						      thirdPartyAppKey = platDB.getUserId();
						      thirdPartyUserName = platDB.getUserName();
						      thirdPartyType = "1";
						      LinkedHashMap<String, String> params = new LinkedHashMap<>();
						      params.put("appkey", platDB.getUserId());
						      params.put("type", "1");
							  CommonController.getInstance().post("http://api.jobapp.example/company/thirdpartylogin", params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,CheckCodeResp.class);
						} 
						
					}
					
					@Override
					public void onCancel(Platform plat, int action) {
						
					}
				});
				// Requests the current user's profile; the outcome reaches the listener set just
				// above.
				qq.showUser(null);
			}
		});
		findViewById(R.id.rlWeChat).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Platform weChat = ShareSDK.getPlatform(DzCheckCodeLoginActivity.this, Wechat.NAME);
				// Logs whether the platform already holds a valid authorisation before a new one
				// is requested.
				Log.i("aab", "wechat===="+weChat.isAuthValid());
				weChat.setPlatformActionListener(new PlatformActionListener() {
					

					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						if (action == 8) {
							
							PlatformDb platDB = plat.getDb();
						      //通过DB获取各种数据
						      platDB.getToken();
						      platDB.getUserGender();
						      platDB.getUserIcon();
						      platDB.getUserId();
						      platDB.getUserName();
						      Log.i("aab", "platDB.getUserGender()="+platDB.getUserGender());
						      Log.i("aab", "platDB.getUserIcon()="+platDB.getUserIcon());
						      Log.i("aab", "platDB.getUserId()="+platDB.getUserId());
						      Log.i("aab", "platDB.getUserName()="+platDB.getUserName());
						      thirdPartyToken = platDB.getToken();
						      // Gender and icon are stored exactly as the platform returns them,
						      // with no genderToText or fixIconUrl step.
						      thirdPartyGender = platDB.getUserGender();
						      thirdPartyIcon = platDB.getUserIcon();
						      thirdPartyAppKey = platDB.getUserId();
						      thirdPartyUserName = platDB.getUserName();
						      // Type "2" marks WeChat in both the fields and the request, just as
						      // "1" marks QQ.
						      thirdPartyType = "2";
						      LinkedHashMap<String, String> params = new LinkedHashMap<>();
						      params.put("appkey", platDB.getUserId());
						      params.put("type", "2");
							  CommonController.getInstance().post("http://api.jobapp.example/company/thirdpartylogin", params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,CheckCodeResp.class);
						} 
					}
					

					@Override
					public void onError(Platform plat, int action, Throwable throwable) {
						if (action == 8) {
							
							PlatformDb platDB = plat.getDb();
						      //通过DB获取各种数据
						      platDB.getToken();
						      platDB.getUserGender();
						      platDB.getUserIcon();
						      platDB.getUserId();
						      platDB.getUserName();
						      Log.i("aab", "platDB.getUserGender()="+platDB.getUserGender());
						      Log.i("aab", "platDB.getUserIcon()="+platDB.getUserIcon());
						      Log.i("aab", "platDB.getUserId()="+platDB.getUserId());
						      Log.i("aab", "platDB.getUserName()="+platDB.getUserName());
						      thirdPartyToken = platDB.getToken();
						      thirdPartyGender = platDB.getUserGender();
						      thirdPartyIcon = platDB.getUserIcon();
						      thirdPartyAppKey = platDB.getUserId();
						      thirdPartyUserName = platDB.getUserName();
						      thirdPartyType = "2";
						      LinkedHashMap<String, String> params = new LinkedHashMap<>();
						      params.put("appkey", platDB.getUserId());
						      params.put("type", "2");
							  CommonController.getInstance().post("http://api.jobapp.example/company/thirdpartylogin", params, DzCheckCodeLoginActivity.this, thirdPartyLoginHandler,CheckCodeResp.class);
						} 
					}
					

					@Override
					public void onCancel(Platform plat, int action) {
						
					}
				});
				// authorize and showUser both report back to the listener registered above.
				weChat.authorize();
				weChat.showUser(null);
			}
		});
		
		loginTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Resets "pushupdateday" to empty on every login tap, before any input is
					// checked.
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "pushupdateday", "");
					// Strips leading, trailing and inner spaces, so "123 4567 8901" becomes
					// "12345678901" before it is stored or sent.
					mobile = accountEdit.getText().toString().trim().replaceAll(" ", "");
					if(TextUtils.isEmpty(mobile)){
						MentionUtil.showToast(DzCheckCodeLoginActivity.this, "输入手机号码");
					}
					password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
					// An empty password shows a toast and stops here, so no request is made.
					if(TextUtils.isEmpty(password)){
						MentionUtil.showToast(DzCheckCodeLoginActivity.this, "输入密码");
						return;
					}
					// Credentials are saved before the request is sent; loginHandler writes
					// "phone" and "user_password" again from the fields after a success.
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone", mobile);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password", password);
					
					String currentDeviceName = android.os.Build.MODEL;
					String user_did = Utility.getDeviceId(DzCheckCodeLoginActivity.this);
					String version = Build.VERSION.RELEASE;
					TimeZone timeZone = TimeZone.getDefault();
					// The time zone ID, such as "Asia/Shanghai", is what goes out as "zone".
					String tz = timeZone.toString();
					String tzId = timeZone.getID();
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("mobile", mobile);
					params.put("password", password);
					// The same device id is sent under both "dsn" and "openudid".
					params.put("dsn", user_did);
					params.put("openudid", user_did);
					params.put("clientType", "android");
					// The channel comes from manifest meta-data through getChanel, encoded by
					// Common.encode.
					params.put("chanel", Common.encode(getChanel(DzCheckCodeLoginActivity.this)));
					params.put("os", version);
					params.put("zone", tzId);
					params.put("device", currentDeviceName);
					params.put("app_type", "4");
					params.put("version", Common.getVersionName(DzCheckCodeLoginActivity.this));

					// The reply goes to loginHandler as a CheckCodeResp.
					CommonController.getInstance().post("https://api.jobapp.example/FastRecruit/loginv3", params, DzCheckCodeLoginActivity.this, loginHandler,CheckCodeResp.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		registerTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The registration screen gets the typed phone with only the ends trimmed, so any
				// inner spaces remain.
				Intent i = new Intent(DzCheckCodeLoginActivity.this, DzRegisterActivityNew.class);
				i.putExtra("phone", accountEdit.getText().toString().trim());
				startActivity(i);
				
			}
		});
		// Attaches a formatting helper to the account field; because login removes every space
		// before using the text, spaces it inserts never reach the server.
		Utility.bankCardNumAddSpace(accountEdit, this, 11, 3, 8, 14);
	}
	/**
	 * Returns the manifest meta-data value for the channel key as a string, or "000000" when it is
	 * absent or cannot be read.
	 */
	public String getChanel(Context context) {

		String message = "000000";
		String channl = "BaiduMobAd_CHANNEL";
		try {
			// 获取默认的渠道
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// If the application has no meta-data bundle, metaData is null, the resulting
			// exception is caught, and the default "000000" is returned.
			Object value = ai.metaData.get(channl);
			if (value != null) {
				message = value.toString();
			}
		} catch (Exception e) {

		}
		return message;
	}
	
	@Override
	public void loadViewLayout() {
		// Supplies the layout whose views init looks up.
		setContentView(R.layout.check_code_login_activity_dz);		
	}

	/**
	 * The empty body means the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	};
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Replaces a trailing "40" with "100": "a/b/40" becomes "a/b/100", and "a/140" becomes
	 * "a/1100", because only the last occurrence is cut; other URLs are returned unchanged.
	 */
	private String fixIconUrl(String icon){
		if (icon.endsWith("40")) {
			String newIconPath = new String ();
			newIconPath = icon.substring(0,icon.lastIndexOf("40"))+"100";
			return newIconPath;
		}
		return icon;
	}
	/**
	 * "m" maps to "男" and any other non-empty value maps to "女"; null or empty input is returned
	 * unchanged.
	 */
	private String genderToText(String gender){
		String genderText = gender;
		if (!TextUtils.isEmpty(genderText)) {
			if (TextUtils.equals("m", genderText)) {
				genderText = "男";
			}else {
				genderText = "女";
			}
		}
		
		return genderText;
	}
	
	/**
	 * Last did response received by didHandler.
	 */
	private GetDidResp didResp;
	
	/**
	 * 获取did
	 */
	private Handler didHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A non-null response is cached under "GetDidResp" with lifetime 86400 and its did is
			// saved, then a login is posted with the stored mobile and password and handled by
			// loginHandler.
			didResp = (GetDidResp)msg.obj;
			if (didResp != null) {
				mCache.put("GetDidResp", didResp,86400);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "did", didResp.did);
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("mobile", mobile);
				params.put("password", password);
				params.put("did", didResp.did);
				CommonController.getInstance().post("https://api.jobapp.example/User/loginV3", params, DzCheckCodeLoginActivity.this, loginHandler,CheckCodeResp.class);
			}else {
				// On a null response the cache entry is removed, so a stale did is not reused.
				MentionUtil.showToast(DzCheckCodeLoginActivity.this, "获取失败");
				mCache.remove("GetDidResp");
			}
		};
	};
	/**
	 * 登录
	 */
	
	private Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Branches on resp.success: 1 and 5 store the session and route onward, 3 keeps the
			// phone and shows the error, and any other value only shows the error.
			CheckCodeResp resp = (CheckCodeResp)msg.obj;
			if (resp.success == 1) {
				// Only code 1 resumes push and resets the two contact-loading flags; code 5 skips
				// both.
				JPushInterface.resumePush(DzCheckCodeLoginActivity.this);
				
				SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_load_contact_dz", false);
				SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_load_contact", false);
				
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",accountEdit.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password",passwordEdit.getText().toString().trim());
				// The response carries two profiles, dz and dy, and ids from each are stored under
				// separate keys.
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "dz_uid",resp.dz.uid);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name",resp.dz.title);
				//保存用户信息
			    SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "companyid",resp.dz.companyId);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "checkcode","9");
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "uid",resp.dy.uid);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "userId",resp.dy.userId);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",accountEdit.getText().toString().trim());
				// "hasMerchant" is true only when dz.is_complete equals "1" exactly; null or any
				// other value gives false.
				if(TextUtils.equals(resp.dz.is_complete,"1"))
			    {
					SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", true);
			    }else {
			    	SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", false);
				}
				if(TextUtils.equals(resp.dy.is_complete,"1"))
			    {
					SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", true);
			    }else {
			    	SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", false);
				}
				SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_login", true);
				// Routing: with no saved "has_identity" the identity chooser opens; otherwise
				// "is_dz", which defaults to true, picks the dz or dy side, and that side's
				// is_complete picks the main screen or the setup screen.
				if (SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "has_identity",false)) {
					if(SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "is_dz",true)){//选择的是dz的身份
						if(TextUtils.equals(resp.dz.is_complete, "1")){
							Common.loginHX(DzCheckCodeLoginActivity.this);
							Intent i = new Intent(DzCheckCodeLoginActivity.this, DzMainActivity.class);
							startActivity(i);// 进入主页面
							// After starting a main screen this activity is pushed onto the
							// ScreenManager stack again.
							ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
						}else {
							//您的商家信息还未完成，继续完成商家基本信息
							Intent i = new Intent(DzCheckCodeLoginActivity.this, FinishInfoActivity.class);
							// The setup screen is told it was opened from login.
							i.putExtra("from", "login");
							startActivity(i);
						}
					}else {
						if (TextUtils.equals(resp.dy.is_complete, "1")) {
							Common.loginHX(DzCheckCodeLoginActivity.this);
							Intent i = new Intent(DzCheckCodeLoginActivity.this, MainActivity.class);
							startActivity(i);// 进入主页面
							ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
						}else {
							Intent i = new Intent(DzCheckCodeLoginActivity.this, InputPersonalInitActivity.class);
							i.putExtra("from", "login");
							startActivity(i);
						}
					}
				}else {
					//去选择身份界面
					openActivity(ChangeActerActivity.class);
					}
			}else if (resp.success == 3) {
				// Code 3 saves only the phone and shows the server message when one is present.
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",accountEdit.getText().toString().trim());
				if(!TextUtils.isEmpty(resp.error)){
					MentionUtil.showToast(DzCheckCodeLoginActivity.this, resp.error);
				}
			}else if(resp.success == 5) {
				// Code 5 stores the same keys and follows the same routing as code 1.
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",accountEdit.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password",passwordEdit.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "dz_uid",resp.dz.uid);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name",resp.dz.title);
				//保存用户信息
			    SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "companyid",resp.dz.companyId);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "checkcode","9");
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "uid",resp.dy.uid);
				SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "userId",resp.dy.userId);
				if(TextUtils.equals(resp.dz.is_complete,"1"))
			    {
					SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", true);
			    }else {
			    	SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasMerchant", false);
				}
				if(TextUtils.equals(resp.dy.is_complete,"1"))
			    {
					SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", true);
			    }else {
			    	SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "hasResume", false);
				}
				SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_login", true);
				if (SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "has_identity",false)) {
					if(SharedPreferenceUtil.getInfoBoolean(DzCheckCodeLoginActivity.this, "is_dz",true)){//选择的是dz的身份
						if(TextUtils.equals(resp.dz.is_complete, "1")){
							Common.loginHX(DzCheckCodeLoginActivity.this);
							Intent i = new Intent(DzCheckCodeLoginActivity.this, DzMainActivity.class);
							startActivity(i);// 进入主页面
							ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
						}else {
							//您的商家信息还未完成，继续完成商家基本信息
							Intent i = new Intent(DzCheckCodeLoginActivity.this, FinishInfoActivity.class);
							i.putExtra("from", "login");
							startActivity(i);
						}
					}else {
						if (TextUtils.equals(resp.dy.is_complete, "1")) {
							Common.loginHX(DzCheckCodeLoginActivity.this);
							Intent i = new Intent(DzCheckCodeLoginActivity.this, MainActivity.class);
							startActivity(i);// 进入主页面
							ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);
						}else {
							Intent i = new Intent(DzCheckCodeLoginActivity.this, InputPersonalInitActivity.class);
							i.putExtra("from", "login");
							startActivity(i);
						}
					}
				}else {
					//去选择身份界面
					openActivity(ChangeActerActivity.class);
					}
			}else {
				// Any other code only shows the server error, when one is present.
				if(!TextUtils.isEmpty(resp.error)){
					MentionUtil.showToast(DzCheckCodeLoginActivity.this, resp.error);
				}
			}
		}
	};
	private Handler thirdPartyLoginHandler = new Handler(){
		public void handleMessage(Message msg) {
			// resp is read without a null check, so a null msg.obj would throw at the first field
			// access.
			final CheckCodeResp resp = (CheckCodeResp)msg.obj;
			if(resp.success == 1){
				JPushInterface.resumePush(DzCheckCodeLoginActivity.this);
					// Fetches the loading dialog from LoadingViewManager for this activity before
					// the session is stored.
					LoadingViewManager
							.getProgressDialog(DzCheckCodeLoginActivity.this);
					
					// Clears every other activity from the ScreenManager stack except this login
					// screen.
					ScreenManager.getScreenManager().popAllActivityExceptOne(DzCheckCodeLoginActivity.class);
					ScreenManager.getScreenManager().popAllActivityExceptOne(DzCheckCodeLoginActivity.class);
					SharedPreferenceUtil.putInfoBoolean(DzCheckCodeLoginActivity.this, "is_login", true);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone", accountEdit.getText().toString().trim());
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_password",passwordEdit.getText().toString().trim());
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "dz_uid",resp.dz.uid);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name",resp.dz.title);
					// Some keys are written twice and the later write wins: "rcloud_token" ends
					// with dy.token, and "user_name" ends with dy.userInfo.true_name.
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "rcloud_token", resp.dz.token);
					
					
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "companyid",resp.dz.companyId);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "checkcode","9");
					
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "uid",resp.dy.uid);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "userId",resp.dy.userId);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_name",resp.dy.userInfo.true_name);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_gender",resp.dy.userInfo.gender);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_logo",resp.dy.userInfo.logo);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_birthday",resp.dy.userInfo.birthday);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "user_age",resp.dy.userInfo.age);
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "phone",accountEdit.getText().toString().trim());
					SharedPreferenceUtil.putInfoString(DzCheckCodeLoginActivity.this, "rcloud_token",resp.dy.token);
					Common.loginHX(DzCheckCodeLoginActivity.this);
					// A third-party success always opens DzMainActivity, without the identity or
					// completeness checks used in password login.
					Intent i = new Intent(DzCheckCodeLoginActivity.this, DzMainActivity.class);
					startActivity(i);// 进入主页面
					ScreenManager.getScreenManager().pushActivity(DzCheckCodeLoginActivity.this);

				
			}else if(resp.success == 2){//需要手机号
				// Forwards the saved third-party profile to BindMobileActivity, adding each extra
				// only when its value is non-empty.
				Intent i = new Intent(DzCheckCodeLoginActivity.this, BindMobileActivity.class);
				if (!TextUtils.isEmpty(thirdPartyToken)) {
					i.putExtra("token", thirdPartyToken);
				}
				if (!TextUtils.isEmpty(thirdPartyAppKey)) {
					i.putExtra("appkey", thirdPartyAppKey);
				}
				if (!TextUtils.isEmpty(thirdPartyUserName)) {
					i.putExtra("user_name", thirdPartyUserName);
				}
				if (!TextUtils.isEmpty(thirdPartyIcon)) {
					i.putExtra("icon", thirdPartyIcon);
				}
				if (!TextUtils.isEmpty(thirdPartyType)) {
					i.putExtra("type", thirdPartyType);
				}
				if (!TextUtils.isEmpty(thirdPartyGender)) {
					i.putExtra("user_gender", thirdPartyGender);
					
				}
				startActivity(i);
			}else if (resp.success == 3) {
				// Code 3 shows any server message and then opens the registration screen.
				if (!TextUtils.isEmpty(resp.error)) {
					MentionUtil.showToast(DzCheckCodeLoginActivity.this, resp.error);
				}
				openActivity(RegisterActivity.class);
			} else if(resp.success == 5){
				// Code 5 behaves the same as code 3; any other code shows nothing.
				if (!TextUtils.isEmpty(resp.error)) {
					MentionUtil.showToast(DzCheckCodeLoginActivity.this, resp.error);
				}
				openActivity(RegisterActivity.class);
			}
		};
	};
	
	/**
	 * Adds a listener that reads the root view and scroll view heights on every layout pass
	 * without keeping either value.
	 */
	private void watchLayoutChanges(){
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
		         scrollView.getRootView().getHeight();
		         scrollView.getHeight();
			}
		});
	}
}
