/*
 * Runs the app's HTTP calls off the calling thread and hands results back through BaseController.
 * A typical method shows a loading dialog and submits a task to the shared executor that calls
 * CommonDao. The task catches any exception and passes the result, null on failure, to
 * sendMessageHandler. That call dismisses the dialog and either forwards the object to the
 * caller's Handler or shows an error toast. The updateJobInfo variants add a duplicate check keyed
 * on an MD5 of the request fields, saved in shared preferences under "jobInfo". The Common.post
 * and postAsync methods report nothing through a Handler.
 */
package com.zenroro.xiaomei.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.UploadImageInfo;
import com.zenroro.xiaomei.dao.CommonDao;
import com.zenroro.xiaomei.util.Common;
import com.zenroro.xiaomei.util.LoadingViewManager;
import com.zenroro.xiaomei.util.MD5;
import com.zenroro.xiaomei.util.MyExecutorService;
import com.zenroro.xiaomei.util.MyThread;
import com.zenroro.xiaomei.util.SharedPreferenceUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonController extends BaseController {
	private static CommonController instance = null;

	private CommonController() {
	};

	/**
	 * Lazily creates the shared instance on first call and returns it afterwards.
	 */
	public static CommonController getInstance() {
		if (instance == null) {
			instance = new CommonController();
		}
		return instance;
	}

	/**
	 * posts in the background with a progress dialog and sends the result to the handler
	 * 
	 * @param url
	 * @param map
	 * @param context
	 * @param handler
	 * @param type
	 */
	public <T> void post(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			final Handler handler, final Class<T> type) {
		LoadingViewManager.getProgressDialog(context);
		// The dialog is shown on the calling thread before the task starts, and BaseController
		// dismisses it when the result is delivered.
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				// Stays null if CommonDao.post throws, which sends the call down the error-toast
				// path instead of to the caller's handler.
				Object result = null;
				try {
					result = CommonDao.post(url, map, context, type);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block delivers a result or an error even when the call throws,
					// so the dialog is dismissed in both cases.
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	/**
	 * Like post, but skips repeated updateJobInfo requests: the form fields are joined into a
	 * query string, hashed with MD5 and compared with the saved hash.
	 */
	public <T> void postUpdateJob(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			final Handler handler, final Class<T> type) {
		
		String mapString = null;
		// Example: a LinkedHashMap holding title=Cook, then city=5, yields "title=Cook&city=5".
		// Insertion order matters, so the same values added in another order hash differently.
		if (null!=map&&!map.isEmpty()){
			for(String key:map.keySet()){
				if(TextUtils.isEmpty(mapString)){
					mapString = key+"="+map.get(key);
				}else{
					mapString = mapString+"&"+key+"="+map.get(key);
				}
			}
	
		}
		String jobInfoString = SharedPreferenceUtil.getInfoString(context, "jobInfo");
		// Only this URL is checked for duplicates. The stored hash is updated before the post
		// completes and cleared when the post returns no result, so an identical retry is sent.
		if("http://api.app.example/company/updateJobInfo".equals(url)){
			String md5JobInfoString = MD5.getMD5(mapString);
			// On a match the method returns silently, with no dialog and no handler message.
			if(md5JobInfoString.equals(jobInfoString)){
				return;
			}else{
				SharedPreferenceUtil.putInfoString(context, "jobInfo", md5JobInfoString);
			}
		}
		LoadingViewManager.getProgressDialog(context);

		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.post(url, map, context, type);
				} catch (Exception e) {
				} finally {
					if (result == null && "http://api.app.example/company/updateJobInfo".equals(url)) {
						SharedPreferenceUtil.putInfoString(context, "jobInfo", "");
					}
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}
	
	/**
	 * Variant of postUpdateJob that answers an unchanged request with a synthetic BaseBean instead
	 * of silence.
	 */
	public <T> void postUpdateJobPreview(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			final Handler handler, final Class<T> type) {
		
		String mapString = null;
		if (null!=map&&!map.isEmpty()){
			for(String key:map.keySet()){
				if(TextUtils.isEmpty(mapString)){
					mapString = key+"="+map.get(key);
				}else{
					mapString = mapString+"&"+key+"="+map.get(key);
				}
			}
		}
		String jobInfoString = SharedPreferenceUtil.getInfoString(context, "jobInfo");
		if("http://api.app.example/company/updateJobInfo".equals(url)){
			String md5JobInfoString = MD5.getMD5(mapString);
			if(md5JobInfoString.equals(jobInfoString)){
				SharedPreferenceUtil.putInfoString(context, "jobInfo", md5JobInfoString);
				// unchanged job info: report success code 3 without posting
				BaseBean result = new BaseBean();
				result.success = 3;
				sendMessageHandler(result, context, handler);
				return;
			}else{
				// The hash is saved before posting and kept even if the post returns nothing, so a
				// later identical call gets code 3 without reaching the server.
				SharedPreferenceUtil.putInfoString(context, "jobInfo", md5JobInfoString);
			}
		}
		LoadingViewManager.getProgressDialog(context);

		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.post(url, map, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	/**
	 * Same flow as post but shows no dialog; the dismiss in BaseController still runs when the
	 * result arrives.
	 */
	public <T> void postNoProgressDialog(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			final Handler handler, final Class<T> type) {
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.post(url, map, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}
	
	/**
	 * 不带token的请求
	 * @param url
	 * @param map
	 * @param context
	 * @param handler
	 * @param type
	 */
	public <T> void postNoToken(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			final Handler handler, final Class<T> type) {
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object result = null;
				try {
					// Differs from post only in calling CommonDao.postNoToken.
					result = CommonDao.postNoToken(url, map, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	/**
	 * Fire-and-forget post through Common.post. The handler is not used and errors are discarded,
	 * so the caller learns nothing of the outcome.
	 */
	public <T> void post(final String url, final Map<String, String> map,
			final Context context, final Handler handler) {
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				try {
					Common.post(url, map, context);
				} catch (Exception e) {

				}
			}
		});
	}

	public <T> void post(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			int pagerIndex, final Handler handler, final Class<T> type) {
		// Only the first page shows a dialog. Page 2 and later load silently, though the dismiss
		// still runs on delivery.
		if (pagerIndex == 1)
			LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.post(url, map, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	/**
	 * no return the cost result
	 * 
	 * @param url
	 * @param map
	 * @param context
	 */
	public <T> void postAsync(final String url,
			final LinkedHashMap<String, String> map, final Context context,
			final Class<T> type, final CommonDao.AsyncEvent asyncEvent) {
		// Nothing goes through sendMessageHandler here. CommonDao.postAsync receives asyncEvent,
		// and any exception it throws is dropped.
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				try {
					CommonDao.postAsync(url, map, context, type, asyncEvent);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * GET counterpart of post: the CommonDao.get result is routed the same way, with null meaning
	 * failure.
	 */
	public <T> void get(final String url, final Context context,
			final Handler handler, final Class<T> type) {
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.get(url, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	/**
	 * Uploads the given images with CommonDao.LiteHttp; the dialog and result routing match post.
	 */
	public <T> void LiteHttp(final String url, final Context context,
			final Handler handler,
			final List<UploadImageInfo> uploadImageInfos, final Class<T> type) {
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object result = null;
				try {

					result = CommonDao.LiteHttp(url, context, uploadImageInfos, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	public <T> void get(final String url, final Context context,
			int pagerIndex, final Handler handler, final Class<T> type) {
		LoadingViewManager.getProgressDialog(context);

		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.get(url, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}

	/**
	 * GET without a dialog, mirroring postNoProgressDialog.
	 */
	public <T> void getNoProgressDialog(final String url,
			final Context context, final Handler handler, final Class<T> type) {
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.get(url, context, type);
				} catch (Exception e) {
				} finally {
					sendMessageHandler(result, context, handler);
				}
			}
		});
	}
}
