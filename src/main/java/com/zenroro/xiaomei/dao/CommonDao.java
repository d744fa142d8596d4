/*
 * Sends the app's HTTP requests through LiteHttp and turns the JSON replies into caller-chosen
 * classes with the shared Gson. post, postNoToken and postAsync each send a multipart form whose
 * last part is a token built by getToken. post and postAsync first add uid, lat and lng read from
 * shared preferences. post, postNoToken and LiteHttp block until the reply arrives and return the
 * parsed object. postAsync returns null and hands its result to an AsyncEvent callback instead.
 */
package com.zenroro.xiaomei.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.MultipartBody;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.zenroro.xiaomei.bean.UploadImageInfo;
import com.zenroro.xiaomei.util.Common;
import com.zenroro.xiaomei.util.MD5;
import com.zenroro.xiaomei.util.SharedPreferenceUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @类说明 通用Dao
 */
@SuppressLint({ "ParserError", "ParserError" })
public class CommonDao implements BaseDao {
	/**
	 * 发送POST请求
	 * 
	 * @param url
	 * @param map
	 * @param context
	 * @param class1
	 * @return
	 */
	public static <T> T post(String url, LinkedHashMap<String, String> map,
			Context context, Class<T> class1) {
		// A null map is replaced with an empty one so the user and location entries below have
		// somewhere to go. A non-null map is changed in place, so the caller sees these keys
		// afterwards.
		if (map == null) {
			map = new LinkedHashMap<String, String>();
		}
		String uid = SharedPreferenceUtil.getInfoString(context, "uid");
		// Existing uid, lat or lng keys are overwritten. If a preference is unset, postRequest
		// skips that empty value and does not send it.
		map.put("uid", uid);
		map.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));
		map.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));
		return postRequest(url, map, context, class1);
	}

	/**
	 * @param url
	 * @param map
	 * @param context
	 * @param type
	 * @param asyncEvent
	 * @return
	 */
	public static <T> T postAsync(String url, LinkedHashMap<String, String> map,
			Context context, Class<T> type, final AsyncEvent asyncEvent) {
		// Same preparation as post: the caller's map gains uid, lat and lng.
		if (map == null) {
			map = new LinkedHashMap<String, String>();
		}
		String uid = SharedPreferenceUtil.getInfoString(context, "uid");
		map.put("uid", uid);
		map.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));
		map.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));
		// 新建一个异步执行器
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor
				.newInstance(LiteHttpClient.getInstance(context));
		MultipartBody body = new MultipartBody();
		Request req = new Request(url);

		String temp = null;
		if (map != null && !map.isEmpty()) {
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (TextUtils.isEmpty(temp)) {
					temp = key + "/" + map.get(key);
				} else {
					temp += "/" + key + "/" + map.get(key);
				}
				String value = (String) map.get(key);
				// Only non-empty values become form parts, so a key whose preference is unset is
				// not sent at all.
				if (!TextUtils.isEmpty(value)) {
					body.addPart(new StringPart(key, value));
				}
			}
		}
		// The token part always goes last and is sent even when the map is empty.
		body.addPart(new StringPart("token", getToken(url, context)));

		req.setMethod(HttpMethod.Post).setHttpBody(body);
		// The request runs off the calling thread. On success the raw reply string is parsed into
		// type and passed to asyncEvent; a failed request never reaches the callback.
		asyncExcutor.execute(req, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				String json = res.getString();
				T obj = gson.fromJson(json, type);
				asyncEvent.eventType(obj);
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
			}
		});
		// Always null; the parsed result arrives only through asyncEvent.
		return null;
	}

	/**
	 * 不带uid的post请求
	 * 
	 * @param url
	 * @param map
	 * @param context
	 * @param class1
	 * @return
	 */
	public static <T> T postNoToken(String url,
			LinkedHashMap<String, String> map, Context context, Class<T> class1) {
		// Sends only the caller's entries plus the token, without the uid, lat and lng that post
		// adds.
		return postRequest(url, map, context, class1);
	}

	/**
	 * 生成token
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	private static String getToken(String url, Context context) {
		ReentrantLock lock = new ReentrantLock();
		lock.lock();
		// The API name is the last path segment, so for .../company/getCardInfo it is getCardInfo.
		// String.split drops trailing empty strings, so a URL ending in a slash yields the segment
		// before the slash.
		String[] tempArray = url.split("/");
		String apiNameString = tempArray[tempArray.length - 1];
		String companyid = SharedPreferenceUtil.getInfoString(context,
				"companyid");
		String checkCode = SharedPreferenceUtil.getInfoString(context,
				"checkcode");
		// Empty preferences fall back to fixed values so the hash input always has these parts. A
		// checkcode of "9" is left out of the input entirely.
		if (TextUtils.isEmpty(companyid)) {
			companyid = "088888";
		}
		if (TextUtils.isEmpty(checkCode)) {
			checkCode = "000000";
		} else if (checkCode.equals("9")) {
			checkCode = "";
		}
		// The token hashes company id, check code, API name and a fixed suffix in that order. The
		// same URL and the same preferences therefore always give the same token.
		String md5String = companyid + checkCode + apiNameString + "TOKEN_SALT";
		String temp = MD5.getMD5(md5String);
		lock.unlock();
		return temp;
	}

	/**
	 * 实现
	 * 
	 * @param url
	 * @param map
	 * @param context
	 * @param class1
	 * @return
	 */
	private static <T> T postRequest(String url,
			LinkedHashMap<String, String> map, Context context, Class<T> class1) {
		String json;
		MultipartBody body = new MultipartBody();
		Request req = new Request(url);
		String temp = null;
		// Each non-empty value becomes a string part, in the map's insertion order; null or empty
		// values are skipped.
		if (map != null && !map.isEmpty()) {
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) map.get(key);
				if (!TextUtils.isEmpty(value)) {
					if (TextUtils.isEmpty(temp)) {
						temp = key + "/" + value;
					} else {
						temp += "/" + key + "/" + value;
					}
					if (!TextUtils.isEmpty(value)) {
						body.addPart(new StringPart(key, value));
					}
				}
			}
		}
		body.addPart(new StringPart("token", getToken(url, context)));
		Log.i("dz", url + "/" + temp + "/token/" + getToken(url, context));
		req.setMethod(HttpMethod.Post).setHttpBody(body);
		// Blocks the calling thread until the reply arrives, then parses the body text with the
		// shared Gson into class1.
		json = LiteHttpClient.getInstance(context).execute(req).getString();
		Log.i("dz", json);
		T obj = gson.fromJson(json, class1);
		return obj;
	}

	/**
	 * 跟进传入的URL发请求
	 * 
	 * @param url
	 * @param context
	 * @param class1
	 * @return
	 */
	public static <T> T get(String url, Context context, Class<T> class1) {
		// Fetching is delegated to Common.requestApi; only the JSON parsing happens here.
		String json = Common.requestApi(url, context);
		T obj = gson.fromJson(json, class1);
		return obj;
	}

	/**
	 * 包含图片上传
	 * 
	 * @param url
	 * @param context
	 * @param imageInfos
	 * @param class1
	 * @return
	 */
	public static <T> T LiteHttp(String url, Context context,
			List<UploadImageInfo> imageInfos, Class<T> class1) {
		Log.i("dz", url);
		String json;
		String uid = SharedPreferenceUtil.getInfoString(context, "uid");
		String token = getToken(url, context);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("token", token);
		map.put("uid", uid);
		// Unlike the other posts, token and uid travel in the URL path as
		// /token/<token>/uid/<uid>, and the body holds only the images.
		Request req = new Request(url + "/token/" + token + "/uid/" + uid);
		MultipartBody body = new MultipartBody();
		// Each image becomes a file part named by imageName, read from imagePath and labelled
		// image/jpeg. An empty list sends a body with no parts.
		for (int i = 0; i < imageInfos.size(); i++) {
			body.addPart(new FilePart(imageInfos.get(i).imageName, new File(
					imageInfos.get(i).imagePath), "image/jpeg"));
		}

		req.setMethod(HttpMethod.Post).setHttpBody(body);
		json = LiteHttpClient.getInstance(context).execute(req).getString();
		Log.i("dz", json);
		T obj = gson.fromJson(json, class1);
		return obj;
	}

	// Callback for postAsync. It receives the Gson-parsed reply as an Object, so the receiver
	// casts it back to the type it asked for.
	public interface AsyncEvent {
		public void eventType(Object object);
	}
}
