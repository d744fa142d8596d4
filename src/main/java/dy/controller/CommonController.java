/*
 * Singleton front end for network calls. Each public method may show a loading dialog on the
 * calling thread, then runs one CommonDao request on the shared executor. In a finally block it
 * hands the result to sendMessageHandler, so the caller's Handler receives the object, or a
 * network-error toast appears when the call returned null or threw. Exceptions are caught and
 * mostly dropped, which leaves the result null. The job-update methods first compare an MD5 of the
 * parameters with the value saved under jobinfo to skip resending unchanged data, and postAsync
 * leaves delivery to the DAO's event.
 */
package dy.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.litesuits.http.log.HttpLog;

import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.dao.CommonDao;
import dy.util.LoadingViewManager;
import dy.util.MD5;
import dy.util.MyExecutorService;
import dy.util.MyThread;
import dy.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公用的Controller
 */
public class CommonController extends BaseController {
	/**
	 * Created on the first getInstance call and reused afterwards, so its handlers belong to that
	 * caller's thread.
	 */
	private static CommonController controller = null;

	private CommonController() {
	}

	/**
	 * 获取实例
	 * 
	 * 
	 * @return
	 */
	public static CommonController getInstance() {
		if (controller == null)
			controller = new CommonController();
		return controller;
	}

	/**
	 * 提交数据
	 * @param url 请求的地址
	 * @param params 请求的Map
	 * @param context 
	 * @param handler 返回实例的Handler
	 * @param clazz 请求需要返回的实例类型
	 */
	public <T> void post(final String url, final LinkedHashMap<String, String> params,
			final Context context, final Handler handler, final Class<T> clazz) {
		// Shown here on the calling thread and dismissed by sendMessageHandler once the worker
		// finishes.
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.post(url, params, context, clazz);
				} catch (Exception e) {
					HttpLog.e("eeeeeeeeeee===" + e.toString());
				}finally{
					// Runs on the worker thread after success or failure, so the request ends in
					// either a handler message or an error toast.
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
	/**
	 * 上传了AK
	 */
	public <T> void postWithAK(final String url, final LinkedHashMap<String, String> params,
							   final Context context, final Handler handler, final Class<T> clazz){
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object o = null;
				try {
					// Any exception here is dropped silently and reported only as the generic
					// network error.
					o = CommonDao.postWithAk(url, params, context, clazz);
				}catch (Exception e){

				}finally {
					sendMessageHandler(o,context,handler);

				}
			}
		});
	}

	//不用进度条
	public <T> void postWithAKNoDialog(final String url, final LinkedHashMap<String, String> params,
							   final Context context, final Handler handler, final Class<T> clazz){
		// No dialog is shown, yet sendMessageHandler still asks LoadingViewManager to dismiss one.
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.postWithAk(url, params, context, clazz);
				}catch (Exception e){

				}finally {
					sendMessageHandler(o,context,handler);

				}
			}
		});
	}


	public <T> void postWithAK(final String url, final LinkedHashMap<String, String> params,
							   final Context context, final int is, final Handler handler, final Class<T> clazz){
		// Only is == 1 shows the dialog; any other value runs the request without it.
		if (is==1) {
			LoadingViewManager.getProgressDialog(context);
		}
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.postWithAk(url, params, context, clazz);
				}catch (Exception e){

				}finally {
					sendMessageHandler(o,context,handler);

				}
			}
		});
	}
	/**
	 * 发布招聘的接口
	 * CompanyId要AK
	 */
	public <T> void postCompanyIdWithAk(final String url, final LinkedHashMap<String, String> params,
							   final Context context, final Handler handler, final Class<T> clazz){
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object o = null;
				try {
					// Differs from postWithAK only in the DAO method called.
					o = CommonDao.postCompanyIdWithAk(url, params, context, clazz);
				}catch (Exception e){

				}finally {
					sendMessageHandler(o,context,handler);

				}
			}
		});
	}

	/**
	 * 不用token
	 */
	public <T> void postNoToken(final String url, final LinkedHashMap<String, String> params,
							   final Context context, final Handler handler, final Class<T> clazz){
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					// The exception is printed to standard output; o stays null and becomes a
					// network-error toast.
					o = CommonDao.postNoToken(url, params, context, clazz);
				} catch (Exception e) {
					System.out.println("e=="+e);
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
	/**
	 * 有时候不用进度条
	 * @param url 请求的地址
	 * @param params 请求的Map
	 * @param context 
	 * @param handler 返回实例的Handler
	 * @param clazz 请求需要返回的实例类型
	 */
	public <T> void post(final String url,
			final LinkedHashMap<String, String> params, final Context context,
			final int is, final Handler handler, final Class<T> clazz) {
		// Same as the five-argument post, except that is == 1 decides whether the dialog appears.
		if (is==1) {
			LoadingViewManager.getProgressDialog(context);
		}
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.post(url, params, context, clazz);
				} catch (Exception e) {
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}

	/**
	 * 有时候不用进度条
	 * @param url 请求的地址
	 * @param params 请求的Map
	 * @param context
	 * @param handler 返回实例的Handler
	 * @param clazz 请求需要返回的实例类型
	 */
	public <T> void postNoProgress(final String url,
								   final LinkedHashMap<String, String> params, final Context context,
								   final int is, final Handler handler, final Class<T> clazz) {
		// Runs like post but never shows a dialog.
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.post(url, params, context, clazz);
				} catch (Exception e) {
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
	
	/**
	 * 有时候不用进度条
	 * @param url 请求的地址
	 * @param params 请求的Map
	 * @param context
	 * @param handler 返回实例的Handler
	 * @param clazz 请求需要返回的实例类型
	 */
	public <T> void postNoProgressDialog(final String url,
										 final LinkedHashMap<String, String> params, final Context context,
										 final Handler handler, final Class<T> clazz) {
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {

					// Push-info updates are limited to one request per calendar day, keyed by the
					// date saved under current_date.
					if(url.contains("updatePushInfo")) {

						String str = SharedPreferenceUtil.getInfoString(context, "current_date");
						Date now = new Date();
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = dateFormat.format(now);

						HttpLog.e("current_date = " + str + " ~ " + date);

						// When the saved date equals today's yyyy-MM-dd string, no request is made
						// and the Class object itself is sent, so the caller's Handler receives a
						// Class rather than a bean.
						if (TextUtils.equals(date, str)) {
							//当天不再请求，直接返回类型对象
							o = clazz;
						} else {
							// The date is saved before the request, so a failed request is not
							// repeated until the date changes.
							SharedPreferenceUtil.putInfoString(context, "current_date", dateFormat.format(now));
							o = CommonDao.post(url, params, context, clazz);
						}
					}else {
						o = CommonDao.post(url, params, context, clazz);
					}
				} catch (Exception e) {
					e.printStackTrace();

					HttpLog.e("e"+e.getMessage());
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
	/**
	 * 简历更新
	 */
	public <T> void postUpdateJob(final String url, final LinkedHashMap<String, String> params,
							  final Context context, final Handler handler, final Class<T> clazz){
		// Joins params in insertion order into a query-like string; for example {id=7, name=A}
		// becomes id=7&name=A. A null value appears as the text null, and null or empty params
		// leave text null.
		String text = null;
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				if (TextUtils.isEmpty(text)) {
					text = key + "=" + params.get(key);
				} else {
					text = text + "&" + key + "=" + params.get(key);
				}
			}
		}

		// MD5 of the last job-info parameters submitted, shared with postUpdateJobPreview.
		String temp = SharedPreferenceUtil.getInfoString(context, "jobinfo");

		// Only this URL is deduplicated; other URLs skip the hash check and always send.
		if ("http://api.recruit.example/company/updateJobInfoV2".equals(url)) {
            String mDMD5 = MD5.getMD5(text);
			// An unchanged form returns here before any dialog or request, so the caller's Handler
			// gets no message at all.
			if (mDMD5.equals(temp)) {
				return;
			}else {
				// The new hash is stored before the request is made and cleared when the request
				// returns no result, so an identical retry is sent.
				SharedPreferenceUtil.putInfoString(context, "jobinfo", mDMD5);
			}
		}

		
		
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.post(url, params, context, clazz);
				} catch (Exception e) {
				}finally{
					if (o == null && "http://api.recruit.example/company/updateJobInfoV2".equals(url)) {
						SharedPreferenceUtil.putInfoString(context, "jobinfo", "");
					}
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
	
	/**
	 * lite提交数据
	 * @param url 请求的地址
	 * @param context 
	 * @param handler 返回实例的Handler
	 * @param list 请求的list
	 * @param clazz 请求需要返回的实例类型
	 */
	public <T> void LiteHttp(final String url, 
			final Context context, final Handler handler,final List<UploadImageInfo> list, final Class<T> clazz) {
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					// The image list and result type go straight to CommonDao.LiteHttp.
					o = CommonDao.LiteHttp(url, context, list, clazz);
				} catch (Exception e) {
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}

	/**
	 * lite提交帖子
	 * @param url 请求的地址
	 * @param context 
	 * @param handler 返回实例的Handler
	 * @param list 请求的list
	 * @param clazz 请求需要返回的实例类型
	 */
	public <T> void postTopic(final String url,
			final Context context, final Handler handler,final List<UploadImageInfo> list, final LinkedHashMap<String, String> params, final Class<T> clazz) {
		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				Object o = null;
				try {
					// Sends the image list together with the form params in one DAO call.
					o = CommonDao.postTopic(url, context, list,params, clazz);
				} catch (Exception e) {
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
	
	/**
	 * 异步提交数据
	 * @param url 请求的地址
	 * @param context 
	 * @param clazz 请求需要返回的实例类型
	 */
	
	public <T> void postAsync(final String url,
			final LinkedHashMap<String, String> params,final Context context,  final Class<T> clazz,final CommonDao.AsyncEvent event) {
		// No dialog and no sendMessageHandler: results reach the caller only through event, and
		// exceptions thrown here are dropped without any message.
		MyExecutorService.getExecutorService().execute(new MyThread() {
			@Override
			public void run() {
				try {
					CommonDao.postAsync(url, params, context, clazz, event);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 简历更新预览
	 */
	public <T> void postUpdateJobPreview(final String url, final LinkedHashMap<String, String> params,
									 final Context context, final Handler handler, final Class<T> clazz){
		String text = null;
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				if (TextUtils.isEmpty(text)) {
					text = key + "=" + params.get(key);
				} else {
					text = text + "&" + key + "=" + params.get(key);
				}
			}
		}

		String temp = SharedPreferenceUtil.getInfoString(context, "jobinfo");

		if ("http://api.recruit.example/company/updateJobInfoV2".equals(url)) {
            // Same hash and the same jobinfo key as postUpdateJob, so the two methods see each
            // other's last submission.
            String mDMD5 = MD5.getMD5(text);
			if (mDMD5.equals(temp)) {
				SharedPreferenceUtil.putInfoString(context, "jobinfo", mDMD5);
				// success = 3 marks an unchanged form; it goes through the normal result path, so
				// the caller's Handler gets it without a request being made.
				BaseBean baseBean= new BaseBean();
				baseBean.success=3;
				sendMessageHandler(baseBean,context,handler);
				return;
			}else {
				// Unlike postUpdateJob, the saved hash is kept when the request fails, so an
				// identical retry gets the success = 3 reply.
				SharedPreferenceUtil.putInfoString(context, "jobinfo", mDMD5);
			}
		}



		LoadingViewManager.getProgressDialog(context);
		MyExecutorService.getExecutorService().execute(new MyThread() {

			@Override
			public void run() {
				Object o = null;
				try {
					o = CommonDao.post(url, params, context, clazz);
				} catch (Exception e) {
				}finally{
					sendMessageHandler(o, context, handler);
				}
			}
		});
	}
}
