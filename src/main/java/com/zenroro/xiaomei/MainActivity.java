/*
 * Hosts four tab screens as fragments in R.id.fragmentRoot and switches between them from four
 * bottom buttons, keeping exactly one shown and the rest hidden. onCreate first clears any
 * fragments left under the four tags, then shows the home tab. It also wires the tab buttons,
 * starts the push service with an API key, and posts device and company details to a server.
 * currentFragment is the shared state: every tab switch hides it, then replaces it with the newly
 * shown fragment. The back key returns to the home tab, or leaves the app from home.
 */
package com.zenroro.xiaomei;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import dy.bean.BaseBean;
import dy.controller.CommonController;
import com.zenroro.xiaomei.fragment.HomeFragmentNew;
import com.zenroro.xiaomei.fragment.InterviewFragment;
import com.zenroro.xiaomei.fragment.RecruitFragment;
import com.zenroro.xiaomei.fragment.SelectPersonFragment;
import com.zenroro.xiaomei.service.PushUtils;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;

import java.util.LinkedHashMap;
import dy.activity.SplashActivity;

public class MainActivity extends FragmentActivity {
	/**
	 * Each flag turns true when its fragment is put into a transaction. It guards against a second
	 * add, because commit() only schedules the transaction, so isAdded() can still be false right
	 * after. initFragment resets all four.
	 */
	private boolean isOneAdded = false;
	private boolean isTwoAdded = false;
	private boolean isThreeAdded = false;
	private boolean isFourAdded = false;

	// 当前显示的fragment
	private Fragment currentFragment;
	// fragment管理器
	private FragmentManager fMgr;
	// 四大模块Fragment
	private HomeFragmentNew homeFragmentNew;
	/**
	 * Created lazily on the first tap of their tab and kept afterwards, so each tab keeps its
	 * fragment instance while hidden.
	 */
	private RecruitFragment recruitFragment;
	private InterviewFragment interviewFragment;
	private SelectPersonFragment selectPersonFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_old);

		ScreenManager.getScreenManager().pushActivity(MainActivity.this);
		// fMgr must be set before initFragment. initFragment must run before the click handlers
		// can fire, because each handler calls hide(currentFragment), which it assigns.
		fMgr = getSupportFragmentManager();
		initFragment();
		dealBottomButtonsClickEvent();
		initWithApiKey();
		
		
		
		// LinkedHashMap keeps the parameters in insertion order. Company id and phone come from
		// values saved earlier in shared preferences.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		params.put("openudid", deviceId);
		params.put("clientType", "android");
		params.put("company_id", SharedPreferenceUtil.getInfoString(MainActivity.this, "companyid"));
		params.put("mobile", SharedPreferenceUtil.getInfoString(this, "user_phone"));
		params.put("os", "android."+android.os.Build.VERSION.RELEASE);
		// The request is fire-and-forget from this activity: the plain Handler has no message
		// handling here, and no progress dialog is shown.
		CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/System/getCompanyDID", params, MainActivity.this, new Handler(),BaseBean.class);
	}

	/**
	 * Uses two transactions: the first removes fragments already registered under the tags "one",
	 * "two", "third" and "four", such as ones the framework restored; the second adds and shows a
	 * fresh home tab.
	 */
	private void initFragment() {
		// 解决不能多次添加同一个fragment
		try {
			FragmentTransaction ft = fMgr.beginTransaction();
			if (fMgr.findFragmentByTag("one") != null)
				ft.remove(fMgr.findFragmentByTag("one"));
			if (fMgr.findFragmentByTag("two") != null)
				ft.remove(fMgr.findFragmentByTag("two"));
			if (fMgr.findFragmentByTag("third") != null)
				ft.remove(fMgr.findFragmentByTag("third"));
			if (fMgr.findFragmentByTag("four") != null)
				ft.remove(fMgr.findFragmentByTag("four"));
			ft.commit();

			isOneAdded = isTwoAdded = isThreeAdded = isFourAdded = false;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		if (homeFragmentNew == null) {
			homeFragmentNew = new HomeFragmentNew();
		}
		FragmentTransaction ft = fMgr.beginTransaction();
		// Both checks are needed because isAdded() lags behind a commit that has not run yet.
		if (!homeFragmentNew.isAdded() && !isOneAdded) {
			ft.add(R.id.fragmentRoot, homeFragmentNew, "one");
			isOneAdded = true;
		}
		ft.show(homeFragmentNew).commit();
		// Button state 1 marks the home button as selected, matching the fragment shown.
		CurrentBottomState.changeBottomButtonsState(MainActivity.this, 1);
		currentFragment = homeFragmentNew;
	}

	private void initWithApiKey() {
		// Push: 以apikey的方式登陆，一般放在主Activity的onCreate中。
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaValue(MainActivity.this, "api_key"));
	}

	/**
	 * 处理四个界面切换的事件
	 */
	private void dealBottomButtonsClickEvent() {
		// 切换home
		findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap on the tab that is already visible returns at once, so the same
						// fragment is not hidden and then shown again.
						if (fMgr.findFragmentByTag("one") != null) {
							if (fMgr.findFragmentByTag("one").isVisible())
								return;
						}
						if (homeFragmentNew == null)
							homeFragmentNew = new HomeFragmentNew();
						FragmentTransaction ft = fMgr.beginTransaction();
						// Hiding the old fragment and showing the new one happen in one
						// transaction, so both change together.
						ft.hide(currentFragment);
						CurrentBottomState.changeBottomButtonsState(
								MainActivity.this, 1);
						currentFragment = homeFragmentNew;
						if (!homeFragmentNew.isAdded() && !isOneAdded) {
							ft.add(R.id.fragmentRoot, homeFragmentNew, "one");
							isOneAdded = true;
						}
						ft.show(homeFragmentNew).commit();
					}
				});
		// 切换招聘类别
		findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (fMgr.findFragmentByTag("two") != null) {
							if (fMgr.findFragmentByTag("two").isVisible())
								return;
						}
						if (recruitFragment == null)
							recruitFragment = new RecruitFragment();
						FragmentTransaction ft = fMgr.beginTransaction();
						ft.hide(currentFragment);
						CurrentBottomState.changeBottomButtonsState(
								MainActivity.this, 2);
						currentFragment = recruitFragment;
						if (!recruitFragment.isAdded() && !isTwoAdded) {
							ft.add(R.id.fragmentRoot, recruitFragment, "two");
							isTwoAdded = true;
						}
						ft.show(recruitFragment).commit();

					}
				});
		// 切换面试类别
		findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Example: from home, tapping button 3 hides home and marks button 3. It
						// creates interviewFragment, adds it under "third", sets isThreeAdded, and
						// shows it. A second tap then returns early because "third" is visible.
						if (fMgr.findFragmentByTag("third") != null) {
							if (fMgr.findFragmentByTag("third").isVisible())
								return;
						}
						if (interviewFragment == null)
							interviewFragment = new InterviewFragment();
						FragmentTransaction ft = fMgr.beginTransaction();
						ft.hide(currentFragment);
						CurrentBottomState.changeBottomButtonsState(
								MainActivity.this, 3);
						currentFragment = interviewFragment;
						if (!interviewFragment.isAdded() && !isThreeAdded) {
							ft.add(R.id.fragmentRoot, interviewFragment,
									"third");
							isThreeAdded = true;
						}
						ft.show(interviewFragment).commit();

					}
				});
		// 切换选人
		findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (fMgr.findFragmentByTag("four") != null) {
							if (fMgr.findFragmentByTag("four").isVisible())
								return;
						}
						if (selectPersonFragment == null)
							selectPersonFragment = new SelectPersonFragment();
						FragmentTransaction ft = fMgr.beginTransaction();
						ft.hide(currentFragment);
						CurrentBottomState.changeBottomButtonsState(
								MainActivity.this, 4);
						currentFragment = selectPersonFragment;
						// After the first add, later taps only show the fragment, since the flag
						// or isAdded() is already true.
						if (!selectPersonFragment.isAdded() && !isFourAdded) {
							ft.add(R.id.fragmentRoot, selectPersonFragment,
									"four");
							isFourAdded = true;
						}
						ft.show(selectPersonFragment).commit();

					}
				});
	}

	@Override
	public void onBackPressed() {
		// On the home tab, back closes every activity ScreenManager tracks except SplashActivity,
		// then finishes this one.
		if (fMgr.findFragmentByTag("one") != null
				&& fMgr.findFragmentByTag("one").isVisible()) {
			ScreenManager.getScreenManager().popAllActivityExceptOne(
					SplashActivity.class);
			this.finish();
		} else {
			System.out.println("dfafafd");
			// From any other tab, back repeats the home-button switch but skips the visibility
			// check, since home is known to be hidden here.
			if (homeFragmentNew == null)
				homeFragmentNew = new HomeFragmentNew();
			FragmentTransaction ft = fMgr.beginTransaction();
			ft.hide(currentFragment);
			CurrentBottomState.changeBottomButtonsState(MainActivity.this,
					1);
			currentFragment = homeFragmentNew;
			if (!homeFragmentNew.isAdded() && !isOneAdded) {
				ft.add(R.id.fragmentRoot, homeFragmentNew, "one");
				isOneAdded = true;
			}
			ft.show(homeFragmentNew).commit();
		}
	}
}
