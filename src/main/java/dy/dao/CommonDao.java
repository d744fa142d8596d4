/*
 * Builds signed POST requests to the app's server and turns each JSON reply into an object of the
 * caller's class. The public entry points fill a LinkedHashMap with shared fields taken from
 * resources and SharedPreferences: uid, channel, app id and the last known latitude and longitude.
 * A private sender then turns that map into multipart string parts, plus either a slash path or a
 * query string. Every request carries an MD5 token from getToken, which is keyed on the URL's last
 * path segment, and the Ak variants also add a timestamp and a derived ak. Every call except
 * postAsync blocks the calling thread until LiteHttpInstance returns.
 */
package dy.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.log.HttpLog;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.MultipartBody;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zenroro.xiaomei.R;

import dy.bean.UploadImageInfo;
import dy.controller.LiteHttpInstance;
import dy.util.AESUtilNew;
import dy.util.AKUtil;
import dy.util.Common;
import dy.util.MD5;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint({"ParserError", "ParserError"})
public class CommonDao implements BaseDao {

    /**
     * 仅仅是url复杂情况 采取这种做法
     *
     * @param urlComplex
     * @param params
     * @param context
     * @param cls
     */
    public static <T> T post(String urlComplex, LinkedHashMap<String, String> params,
                             Context context, Class<T> cls) {
        // A null map is replaced so callers may pass none. Otherwise the caller's own map is
        // filled in place, so the added keys stay in it after the call.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        String uidString = Common.getUID(context);
        // uid is added only when Common.getUID gives a non-empty value. postSlashParams would drop
        // an empty value anyway.
        if (!TextUtils.isEmpty(uidString)) {
            params.put("uid", uidString);
        }
        String channelType = context.getResources().getString(R.string.chanel_type);
        String appType = context.getResources().getString(R.string.app_type);
        params.put("channel_type", channelType);//渠道号
        params.put("app_id", appType);//应用标识
        params.put("channel", Common.getChanel(context));//渠道号
        // A lat or lng supplied by the caller wins. Only a missing one is read from the stored
        // curLat or curLng.
        if (!params.containsKey("lat")) {
            params.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));//纬度
        }
        if (!params.containsKey("lng")) {
            params.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));//经度
        }
        // Sending goes through the slash-path sender, which also appends the token part.
        return postSlashParams(urlComplex, params, context, cls);

    }


    /**
     * *
     * 仅仅是url复杂情况 采取这种做法
     *
     * @param urlComplex
     * @param params
     * @param context
     * @param cls
     * @return
     */
    public static <T> T postNoToken(String urlComplex, LinkedHashMap<String, String> params,
                                    Context context, Class<T> cls) {
        // Sends the same shared fields as post but without uid. params must not be null, because
        // it is written to at once. A token is still sent, because postSlashParams always appends
        // one.
        String channelType = context.getResources().getString(R.string.chanel_type);
        String appType = context.getResources().getString(R.string.app_type);
        params.put("channel_type", channelType);//渠道号
        params.put("app_id", appType);//应用标识
        if (!params.containsKey("lat")) {
            params.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));//纬度
        }
        if (!params.containsKey("lng")) {
            params.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));//经度
        }
        params.put("channel", Common.getChanel(context));//渠道号
        return postSlashParams(urlComplex, params, context, cls);

    }


    // Token for the slash-style requests: the MD5 of an id, the check code, the URL's last segment
    // and a fixed suffix. The stored is_dz flag picks the id: companyid when it is set, userId
    // otherwise. There is no time input, so the two calls each sender makes (body and log) give
    // the same value.
    public static String getToken(String urlcomplex, Context context) {
        String md5String = null;
        ReentrantLock lock = new ReentrantLock();
        lock.lock();
        // String.split drops trailing empty pieces, so a URL ending in "/login/" and one ending in
        // "/login" both give "login".
        String[] splitString = urlcomplex.split("/");
        String lastString = splitString[splitString.length - 1];// 去最后的参数

        String uidString = SharedPreferenceUtil.getInfoString(context, "userId");
        String cmpnyidString = SharedPreferenceUtil.getInfoString(context, "companyid");
        String chkcodeString = SharedPreferenceUtil.getInfoString(context, "checkcode");
        boolean is_dz = SharedPreferenceUtil.getInfoBoolean(context, "is_dz", false);


        // A missing id falls back to "088888" and a missing check code to "000000". A stored check
        // code of exactly "9" becomes an empty string. Example: with is_dz false, an empty userId,
        // checkcode "9" and a URL ending in "login", the hashed text is "088888" + "" + "login" +
        // the suffix.
        if (is_dz) {
            if (TextUtils.isEmpty(cmpnyidString)) {
                cmpnyidString = "088888";
            }
            if (TextUtils.isEmpty(chkcodeString)) {
                chkcodeString = "000000";
            } else {
                if (chkcodeString.equals("9")) {
                    chkcodeString = "";
                }
            }
            md5String = cmpnyidString + chkcodeString + lastString + "YOUR_TOKEN_SALT";
        } else {
            if (TextUtils.isEmpty(uidString)) {
                uidString = "088888";
            }
            if (TextUtils.isEmpty(chkcodeString)) {
                chkcodeString = "000000";
            } else {
                if (chkcodeString.equals("9")) {
                    chkcodeString = "";
                }
            }
            md5String = uidString + chkcodeString + lastString + "YOUR_TOKEN_SALT";
        }


        md5String = MD5.getMD5(md5String);
        lock.unlock();
        return md5String;
    }

    // Gives the same token as the two-argument getToken, except that the caller picks the id
    // instead of the is_dz flag: useUid true hashes userId, false hashes companyid.
    public static String getToken(String urlcomplex, Context context, boolean useUid) {
        String md5String = null;
        ReentrantLock lock = new ReentrantLock();
        lock.lock();
        String[] splitString = urlcomplex.split("/");
        String lastString = splitString[splitString.length - 1];// 去最后的参数

        String uidString = SharedPreferenceUtil.getInfoString(context, "userId");
        String cmpnyidString = SharedPreferenceUtil.getInfoString(context, "companyid");
        String chkcodeString = SharedPreferenceUtil.getInfoString(context, "checkcode");
        if (!useUid) {
            if (TextUtils.isEmpty(cmpnyidString)) {
                cmpnyidString = "088888";
            }
            if (TextUtils.isEmpty(chkcodeString)) {
                chkcodeString = "000000";
            } else {
                if (chkcodeString.equals("9")) {
                    chkcodeString = "";
                }
            }
            md5String = cmpnyidString + chkcodeString + lastString + "YOUR_TOKEN_SALT";
        } else {
            if (TextUtils.isEmpty(uidString)) {
                uidString = "088888";
            }
            if (TextUtils.isEmpty(chkcodeString)) {
                chkcodeString = "000000";
            } else {
                if (chkcodeString.equals("9")) {
                    chkcodeString = "";
                }
            }
            md5String = uidString + chkcodeString + lastString + "YOUR_TOKEN_SALT";
        }


        md5String = MD5.getMD5(md5String);
        lock.unlock();
        return md5String;
    }

    // Sends params as multipart string parts to the URL unchanged. The slash string strTwo is
    // built only for the log line. Entries with null or empty values are left out of both, and the
    // rest keep the map's insertion order. Example: {a:"1", b:"", c:"3"} yields parts a and c, and
    // the log shows ".../a/1/c/3/token/<md5>".
    private static <T> T postSlashParams(String urlComplex, LinkedHashMap<String, String> params,
                                         Context context, Class<T> cls) {

        MultipartBody body = new MultipartBody();
        StringRequest request = new StringRequest(urlComplex);
        String strTwo = null;
        if (params != null && !params.isEmpty()) {

            for (String key : params.keySet()) {
                String val = params.get(key);

                if (!TextUtils.isEmpty(val)) {
                    if (TextUtils.isEmpty(strTwo)) {
                        strTwo = key + "/" + params.get(key);
                    } else {
                        strTwo = strTwo + "/" + key + "/" + params.get(key);
                    }
                    if (!TextUtils.isEmpty(val)) {
                        StringPart stringPart = new StringPart(key, val);
                        body.addPart(stringPart);
                    }
                }
            }
        }


        // The token part is added after all params, so it is always the last string part.
        body.addPart(new StringPart("token", getToken(urlComplex, context)));
        HttpLog.i(
                "dy",
                urlComplex + "/" + strTwo + "/" + "token" + "/"
                        + getToken(urlComplex, context));
        request.setMethod(HttpMethods.Post).setHttpBody(body);
        String content = null;
        // A failed request is only printed. content stays null, and Gson returns null for a null
        // string, so the caller receives null rather than an exception.
        try {
            content = LiteHttpInstance.getInstance(context).perform(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLog.i("dy", content);

        return gson.fromJson(content, cls);
    }

    // Works like postSlashParams, but joins the non-empty entries as key=value pairs with "&" and
    // appends them to the URL after "?". The same entries also go in as body parts. Example:
    // {a:"1", c:"3"} requests "url?a=1&c=3" with parts a, c and token. The token is computed from
    // the URL without the query, so its last segment is the endpoint name.
    private static <T> T postQueryParams(String urlComplex, LinkedHashMap<String, String> params,
                                         Context context, Class<T> cls) {

        MultipartBody body = new MultipartBody();
        String strTwo = null;
        if (params != null && !params.isEmpty()) {

            for (String key : params.keySet()) {
                String val = params.get(key);
                if (!TextUtils.isEmpty(val)) {
                    if (TextUtils.isEmpty(strTwo)) {
                        strTwo = key + "=" + params.get(key);
                    } else {
                        strTwo = strTwo + "&" + key + "=" + params.get(key);
                    }
                    if (!TextUtils.isEmpty(val)) {
                        StringPart stringPart = new StringPart(key, val);
                        body.addPart(stringPart);
                    }
                }
            }
        }
        String requestUrl = urlComplex + "?" + strTwo;
        StringRequest request = new StringRequest(requestUrl);

        body.addPart(new StringPart("token", getToken(urlComplex, context)));
        HttpLog.i("dy", urlComplex + "?" + strTwo + "&" + "token=" + getToken(urlComplex, context));
        request.setMethod(HttpMethods.Post).setHttpBody(body);
        String content = null;
        // Failure handling matches postSlashParams: the stack trace is printed and the result is
        // null.
        try {
            content = LiteHttpInstance.getInstance(context).perform(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLog.i("dy", content);

        return gson.fromJson(content, cls);
    }

    //公共 带图片的上传
    public static <T> T LiteHttp(String urlcomplex_, Context context,
                                 List<UploadImageInfo> uploadImageInfos, Class<T> cls) {
        // Multipart image upload. The token and uid travel in the URL as "/token/<md5>/uid/<uid>",
        // and the body holds only file parts. Exceptions from perform are not caught here and
        // reach the caller.
        String uidString = Common.getUID(context);
        String md5String = getToken(urlcomplex_, context);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", md5String);
        params.put("uid", uidString);
        params.put("channel_type", context.getResources().getString(R.string.chanel_type));//渠道号
        params.put("app_id", context.getResources().getString(R.string.app_type));//应用标识
        StringRequest request = new StringRequest(urlcomplex_ + "/token/" + md5String + "/uid/"
                + uidString);
        MultipartBody body = new MultipartBody();
        // Each image becomes a FilePart named imageName and marked image/jpeg, whatever the file
        // holds. An empty list sends a body with no parts.
        if (uploadImageInfos.size() != 0) {
            for (int i = 0; i < uploadImageInfos.size(); i++) {
                FilePart filePart = null;
                filePart = new FilePart(uploadImageInfos.get(i).imageName, new File(
                        uploadImageInfos.get(i).imagePath), "image/jpeg");

                body.addPart(filePart);
            }
        }
        request.setMethod(HttpMethods.Post).setHttpBody(body);
        String content = LiteHttpInstance.getInstance(context).perform(request);
        HttpLog.i("dy", content);
        return gson.fromJson(content, cls);

    }

    // Ak-signed request sent with query parameters. Unless the caller already put a user_id entry,
    // the stored userId (or "088888" when empty) is AES-encrypted and added as userId. company_id
    // is always replaced by the encrypted stored companyid. If encryption throws, that field is
    // left out and the request still goes.
    public static <T> T postWithAk(String urlComplex, LinkedHashMap<String, String> params,
                                   Context context, Class<T> cls) {

        if (params == null) {
            params = new LinkedHashMap<>();
        }
        if (!params.containsKey("user_id")) {
            String uidString = SharedPreferenceUtil.getInfoString(context, "userId");
            Log.i("aab", "uidString = " + uidString);
            if (TextUtils.isEmpty(uidString)) {
                uidString = "088888";
            }
            try {
                String userId = AESUtilNew.encrypt(uidString);
                params.put("userId", userId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        String cmpnyidString = SharedPreferenceUtil.getInfoString(context, "companyid");
        try {
            String company_id = AESUtilNew.encrypt(cmpnyidString);
            params.put("company_id", company_id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!params.containsKey("lat")) {
            params.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));//纬度
        }
        if (!params.containsKey("lng")) {
            params.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));//经度
        }
        params.put("channel", Common.getChanel(context));
        String channelType = context.getResources().getString(R.string.chanel_type);
        params.put("channel_type", channelType);
        // An app_id passed by the caller is kept here, unlike postCompanyIdWithAk, which always
        // overwrites it.
        if (!params.containsKey("app_id")) {
            String appType = context.getResources().getString(R.string.app_type);
            params.put("app_id", appType);
        }

        // The same timestamp goes into both the timestamp field and computeAk, so ak can be
        // recomputed from the fields sent. These two entries are added last, so they follow all
        // others in the query and body.
        long timeStamp = System.currentTimeMillis();//当前系统时间


        params.put("timestamp", timeStamp + "");
        params.put("ak", computeAk(timeStamp));

        return postQueryParams(urlComplex, params, context, cls);

    }

    // Works like postWithAk but identifies by company. A company_id from the caller is kept;
    // otherwise the stored companyid (fallback "088888") is encrypted. No user id is added, and
    // app_id is always taken from resources.
    public static <T> T postCompanyIdWithAk(String urlComplex, LinkedHashMap<String, String> params,
                                            Context context, Class<T> cls) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        if (!params.containsKey("company_id")) {
            String cmpnyidString = SharedPreferenceUtil.getInfoString(context, "companyid");
            Log.i("aab", "company_id = " + cmpnyidString);
            if (TextUtils.isEmpty(cmpnyidString)) {
                cmpnyidString = "088888";
            }
            try {
                String company_id = AESUtilNew.encrypt(cmpnyidString);
                params.put("company_id", company_id);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (!params.containsKey("lat")) {
            params.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));//纬度
        }
        if (!params.containsKey("lng")) {
            params.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));//经度
        }
        params.put("channel", Common.getChanel(context));
        String channelType = context.getResources().getString(R.string.chanel_type);
        params.put("channel_type", channelType);
        String appType = context.getResources().getString(R.string.app_type);
        params.put("app_id", appType);

        long timeStamp = System.currentTimeMillis();//当前系统时间

        params.put("timestamp", timeStamp + "");
        params.put("ak", computeAk(timeStamp));

        return postQueryParams(urlComplex, params, context, cls);

    }


    /***
     * 圈子的
     * @param urlcomplex_
     * @param context
     * @param uploadImageInfos
     * @param params
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T postTopic(String urlcomplex_, Context context,
                                  List<UploadImageInfo> uploadImageInfos,
                                  LinkedHashMap<String, String> params, Class<T> cls) {
        // Topic post with images. The token and uid go in the URL, and the token also goes into
        // the body. params must not be null, because it is written to straight away.
        String uidString = Common.getUID(context);
        String md5String = getToken(urlcomplex_, context);
        StringRequest request = new StringRequest(urlcomplex_ + "/token/" + md5String + "/uid/"
                + uidString);
        params.put("token", md5String);

        params.put("channel_type", context.getResources().getString(R.string.chanel_type));//系统标识
        params.put("app_id", context.getResources().getString(R.string.app_type));//应用标识
        // user_id defaults to the value from Common.getUID only when the caller left it out.
        if (!params.containsKey("user_id")) {
            params.put("user_id", uidString);
        }
        MultipartBody body = new MultipartBody();
        String str = null;

        if (params != null && !params.isEmpty()) {

            // Unlike the other senders, this path string includes entries with empty values, so
            // the log can show them. The body still gets only non-empty ones.
            for (String key : params.keySet()) {
                if (TextUtils.isEmpty(str)) {
                    str = key + "/" + params.get(key);
                } else {
                    str = str + "/" + key + "/" + params.get(key);
                }
                String val = params.get(key);
                if (!TextUtils.isEmpty(val)) {
                    StringPart stringPart = new StringPart(key, val);
                    body.addPart(stringPart);
                }
            }
        }
        // The string parts come first, then one image/jpeg FilePart per image in list order.
        if (uploadImageInfos.size() != 0) {
            for (int i = 0; i < uploadImageInfos.size(); i++) {
                FilePart filePart = null;
                filePart = new FilePart(uploadImageInfos.get(i).imageName, new File(
                        uploadImageInfos.get(i).imagePath), "image/jpeg");

                body.addPart(filePart);
            }
        }
        request.setMethod(HttpMethods.Post).setHttpBody(body);
        HttpLog.i("dy", urlcomplex_ + "/" + str + "/" + "token" + "/"
                + getToken(urlcomplex_, context));
        String content = LiteHttpInstance.getInstance(context).perform(request);
        HttpLog.i("dy", content);

        return gson.fromJson(content, cls);

    }

    // ak is the MD5 (through AKUtil) of the fixed key followed by the timestamp in milliseconds,
    // written in decimal. For a timestamp of 1234 the hashed text is the key followed by "1234".
    private static String computeAk(long timeStamp) {
        String key = "YOUR_AK_KEY";//特定密钥
        String str = key + timeStamp;
        String ak = AKUtil.md5(str);
        return ak;

    }

    // Non-blocking variant. It fills the same shared fields plus timestamp and ak, then hands the
    // request to executeAsync. The parsed object arrives later through callback.eventType, and the
    // method itself returns at once.
    public static <T> T postAsync(String urlComplex, LinkedHashMap<String, String> params,
                                  Context context, final Class<T> cls, final AsyncEvent callback) {

        if (params == null) {
            params = new LinkedHashMap<>();
        }

        String uidString = Common.getUID(context);
        // uid is put even when empty, but an empty value is skipped when the parts are built.
        params.put("uid", uidString);
        if (!params.containsKey("lat")) {
            params.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));//纬度
        }
        if (!params.containsKey("lng")) {
            params.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));//经度
        }
        params.put("channel", Common.getChanel(context));

        String channelType = context.getResources().getString(R.string.chanel_type);
        params.put("channel_type", channelType);

        String appType = context.getResources().getString(R.string.app_type);
        params.put("app_id", appType);
        String str = null;

        long timeStamp = System.currentTimeMillis();//当前系统时间

        params.put("timestamp", timeStamp + "");
        params.put("ak", computeAk(timeStamp));

        StringRequest request = new StringRequest(urlComplex);
        MultipartBody body = new MultipartBody();
        if (params != null && !params.isEmpty()) {

            for (String key : params.keySet()) {
                String val = params.get(key);

                if (!TextUtils.isEmpty(val)) {
                    if (TextUtils.isEmpty(str)) {
                        str = key + "/" + params.get(key);
                    } else {
                        str = str + "/" + key + "/" + params.get(key);
                    }
                    StringPart stringPart = new StringPart(key, val);
                    body.addPart(stringPart);
                }
            }
        }


        HttpLog.i("dy", urlComplex + "/" + str + "/" + "token" + "/"
                + getToken(urlComplex, context));

        // The token part is added after timestamp and ak, so it is the last part of the body.
        body.addPart(new StringPart("token", getToken(urlComplex, context)));
        request.setMethod(HttpMethods.Post).setHttpBody(body);


        LiteHttpInstance.getInstance(context).executeAsync(request.setHttpListener(new HttpListener() {
            @Override
            public void onSuccess(Object s, Response response) {
                // The result object is cast to String, which holds because the request is the
                // StringRequest built above.
                handleResult((String) s, response);
            }

            public void handleResult(String s, Response<String> response) {
                // Calls the base onSuccess before parsing. The JSON is read from
                // response.getResult() rather than from s, and the parsed object goes to callback,
                // which must not be null. Only onSuccess leads here, so callback fires only on
                // success.
                super.onSuccess(s, response);

                String content = response.getResult();
                T t = gson.fromJson(content, cls);
                callback.eventType(t);
            }


        }));

        // Always null; the result reaches the caller only through callback.
        return null;
    }

    // Callback for postAsync. It receives the object parsed into the requested class, typed as
    // Object, so the receiver must cast it.
    public interface AsyncEvent {
        void eventType(Object t);
    }
}
