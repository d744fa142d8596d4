/*
 * Builds one Retrofit service against public_url and exposes a method per endpoint that returns
 * the service's Observable unchanged. Each method first collects its own fields in a
 * LinkedHashMap. It then passes them through phpParams or javaParams, which add the shared fields
 * and a token derived from the endpoint path, and finally through toParts, which keeps only
 * non-empty values as text parts. Optional file parts come from filePart or are built inline.
 * Field values read from SharedPreferenceUtil are fetched at call time, not cached.
 */
package dy.api;

import android.content.Context;
import android.text.TextUtils;

import com.peldavik.base.util.Util;
import com.zenroro.xiaomei.R;

import dy.bean.CompanyCoupon;
import dy.bean.Coupon;
import dy.bean.DzPositionData;
import dy.bean.FastCompanyInfoData;
import dy.bean.JobListItem;
import dy.bean.JobListResponse;
import dy.bean.JobResponse;
import dy.bean.PositionConfigItem;
import dy.bean.RegisterStepBean;
import dy.bean.applyResume.PublishJobData;
import dy.dao.CommonDao;
import dy.util.AESUtilNew;
import dy.util.AKUtil;
import dy.util.Common;
import dy.util.SharedPreferenceUtil;
import dy.util.XiaoMeiApi;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit接口（经ApiFactory创建）。请求参数与CommonController同类接口一致：
 * php接口（public_url）带uid、channel_type、app_id、channel、lat、lng和token；
 * java接口（jp/app/...）带加密的userId/company_id、lat、lng、channel、channel_type、app_id、timestamp、ak和token。
 * 都以multipart表单发送，空值不发。
 */
public class Api {

    /** 未定义常量的接口路径（相对public_url） */
    static final String GET_STEP_RESUME = "FastRecruit/getStepResume";
    static final String REGISTER_BY_STEP = "FastRecruit/registerByStep";
    static final String UPDATE_INTENTION = "FastRecruit/updateIntention";
    static final String GET_COMPANY_COUPON = "FastRecruit/getCompanyCoupon";
    static final String GIFT_COUPON = "FastRecruit/giftCoupon";
    static final String SET_COMPANY_LINK_INFO = "FastRecruit/setCompanyLinkInfo";
    static final String GET_FAST_RECRUIT_LIST = "FastRecruit/getFastRecruitList";
    static final String SET_FAST_RECRUIT = "FastRecruit/setFastRecruit";

    /**
     * Prefixed to the millisecond timestamp and hashed into ak in javaParams, so changing it
     * changes every ak sent by the java endpoints.
     */
    private static final String AK_KEY = "YOUR_AK_KEY";//特定密钥，同CommonDao

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Api instance;

    private final ApiService service;

    interface ApiService {
        @Multipart
        @POST(GET_STEP_RESUME)
        Observable<JobResponse<RegisterStepBean>> getStepResume(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(REGISTER_BY_STEP)
        Observable<JobResponse<Object>> registerByStep(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part logo);

        @Multipart
        @POST(UPDATE_INTENTION)
        Observable<JobResponse<String>> updateIntention(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(GET_COMPANY_COUPON)
        Observable<JobListResponse<CompanyCoupon>> getCompanyCoupon(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(GIFT_COUPON)
        Observable<JobResponse<Coupon>> giftCoupon(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(SET_COMPANY_LINK_INFO)
        Observable<JobResponse<Object>> setCompanyLinkInfo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part logo);

        @Multipart
        @POST(GET_FAST_RECRUIT_LIST)
        Observable<JobListResponse<JobListItem>> getFastRecruitList(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(SET_FAST_RECRUIT)
        Observable<JobResponse<Object>> setFastRecruit(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(XiaoMeiApi.GETFASTCOMPANYINFO)
        Observable<JobResponse<FastCompanyInfoData>> getFastCompanyInfo(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(XiaoMeiApi.UPDATEERROR)
        Observable<JobResponse<Object>> uploadErrorLog(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

        @Multipart
        @POST(XiaoMeiApi.GETINDUSTRYPOSITION)
        Observable<JobResponse<DzPositionData>> getIndustryPosition(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(XiaoMeiApi.GETPOSITIONCONFIG)
        Observable<JobResponse<PositionConfigItem>> getPositionConfig(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST(XiaoMeiApi.PUBLISHJOB)
        Observable<JobResponse<PublishJobData>> postJob(@PartMap Map<String, RequestBody> params);
    }

    private Api() {
        // The service is built once here, so every call shares the client that ApiFactory
        // configures.
        service = ApiFactory.createService(XiaoMeiApi.public_url, ApiService.class);
    }

    /**
     * Synchronized so that two threads calling for the first time still end up with one instance.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * 求职者简历注册到了哪一步
     */
    public Observable<JobResponse<RegisterStepBean>> getStepResume() {
        // Passing null params sends only the shared fields and the token.
        return service.getStepResume(phpParams(GET_STEP_RESUME, null));
    }

    /**
     * 保存简历注册的一步（base、education、work_experience、intention、self_evaluate）。
     * params的键和值都按字符串发送（调用方有的传未声明类型的Map）
     */
    public Observable<JobResponse<Object>> registerByStep(String step, Map<?, ?> params) {
        return registerByStep(step, params, null);
    }

    /**
     * 同上，带头像文件（part名logo）
     */
    public Observable<JobResponse<Object>> registerByStep(String step, Map<?, ?> params, String photoPath) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Keys and values are turned into strings with String.valueOf, for example an Integer
            // key 2 becomes "2". Null values stay null here and are dropped later by toParts.
            map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        // Put after the copy, so it overrides any "step" entry in params.
        map.put("step", step);
        MultipartBody.Part logo = filePart("logo", photoPath);
        // When a real file part exists, a text "logo" field from params is removed, so the form
        // does not carry both a text and a file under that name.
        if (logo != null) {
            map.remove("logo");
        }
        return service.registerByStep(phpParams(REGISTER_BY_STEP, map), logo);
    }

    /**
     * 修改求职状态、到岗时间等求职意向
     */
    public Observable<JobResponse<String>> updateIntention(Map<String, String> params) {
        return service.updateIntention(phpParams(UPDATE_INTENTION, params));
    }

    /**
     * 店长的优惠券
     *
     * @param used 0未使用，1已使用
     * @param page 页码，从1开始
     * @param type 支付项目（选优惠券支付时），可为null
     */
    public Observable<JobListResponse<CompanyCoupon>> getCompanyCoupon(int used, int page, String type) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // If no company id is stored, the value is empty and toParts leaves the field out.
        map.put("company_id", SharedPreferenceUtil.getInfoString(context(), "companyid"));
        map.put("used", String.valueOf(used));
        map.put("pageId", String.valueOf(page));
        // A null type is simply not sent.
        map.put("type", type);
        return service.getCompanyCoupon(phpParams(GET_COMPANY_COUPON, map));
    }

    /**
     * 发布职位后赠送的优惠券
     */
    public Observable<JobResponse<Coupon>> giftCoupon() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("company_id", SharedPreferenceUtil.getInfoString(context(), "companyid"));
        return service.giftCoupon(phpParams(GIFT_COUPON, map));
    }

    /**
     * 添加或修改企业产品链接（link_id为空时添加），图片part名logo
     */
    public Observable<JobResponse<Object>> setCompanyLinkInfo(String title, String url, String photoPath, String linkId) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("company_id", SharedPreferenceUtil.getInfoString(context(), "companyid"));
        map.put("title", title);
        map.put("url", url);
        // An empty or null linkId is dropped by toParts, so the field is absent rather than blank.
        map.put("link_id", linkId);
        // When the path is empty or the file is missing, filePart returns null and the request
        // goes out without an image.
        return service.setCompanyLinkInfo(phpParams(SET_COMPANY_LINK_INFO, map), filePart("logo", photoPath));
    }

    /**
     * 日结（快速招聘）职位列表
     */
    public Observable<JobListResponse<JobListItem>> getFastRecruitList(int page) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("pageId", String.valueOf(page));
        return service.getFastRecruitList(phpParams(GET_FAST_RECRUIT_LIST, map));
    }

    /**
     * 开启或关闭快速招聘
     */
    public Observable<JobResponse<Object>> setFastRecruit(boolean fastRecruit) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("company_id", SharedPreferenceUtil.getInfoString(context(), "companyid"));
        // The flag is sent as "1" or "0", never as a boolean literal.
        map.put("is_fast_recruit", fastRecruit ? "1" : "0");
        return service.setFastRecruit(phpParams(SET_FAST_RECRUIT, map));
    }

    /**
     * 店长的公司信息
     */
    public Observable<JobResponse<FastCompanyInfoData>> getFastCompanyInfo() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("company_id", SharedPreferenceUtil.getInfoString(context(), "companyid"));
        return service.getFastCompanyInfo(phpParams(XiaoMeiApi.GETFASTCOMPANYINFO, map));
    }

    /**
     * 上传崩溃日志文件（part名file）
     */
    public Observable<JobResponse<Object>> uploadErrorLog(File logFile) {
        // The file's own name becomes the part's filename. OkHttp reads the file content when the
        // body is written, not at this line.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", logFile.getName(),
                RequestBody.create(MediaType.parse("text/plain"), logFile));
        return service.uploadErrorLog(phpParams(XiaoMeiApi.UPDATEERROR, null), file);
    }

    /**
     * 行业和职位
     */
    public Observable<JobResponse<DzPositionData>> getIndustryPosition() {
        // withUser is true here, so the encrypted userId is added as well as company_id.
        return service.getIndustryPosition(javaParams(XiaoMeiApi.GETINDUSTRYPOSITION, null, true));
    }

    /**
     * 发布职位时该行业职位的默认配置
     */
    public Observable<JobResponse<PositionConfigItem>> getPositionConfig(String industryId, String positionId) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("industry_id", industryId);
        map.put("position_id", positionId);
        return service.getPositionConfig(javaParams(XiaoMeiApi.GETPOSITIONCONFIG, map, true));
    }

    /**
     * 发布职位
     */
    public Observable<JobResponse<PublishJobData>> postJob(Map<String, String> params) {
        // withUser is false, so a company_id already in params is kept as given, and no userId is
        // added.
        return service.postJob(javaParams(XiaoMeiApi.PUBLISHJOB, params, false));
    }

    private static Context context() {
        return Util.getContext();
    }

    /**
     * php接口的参数，同CommonDao.post
     */
    private static Map<String, RequestBody> phpParams(String url, Map<String, String> params) {
        // The caller's params are copied first. uid (only when non-empty), channel_type, app_id
        // and channel then overwrite any caller keys with those names. lat and lng are filled from
        // preferences only when the caller did not supply them. token is added last.
        Context context = context();
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        String uid = Common.getUID(context);
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        map.put("channel_type", context.getResources().getString(R.string.chanel_type));
        map.put("app_id", context.getResources().getString(R.string.app_type));
        map.put("channel", Common.getChanel(context));
        if (!map.containsKey("lat")) {
            map.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));
        }
        if (!map.containsKey("lng")) {
            map.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));
        }
        map.put("token", CommonDao.getToken(url, context));
        return toParts(map);
    }

    /**
     * java接口的参数：withUser为true时同CommonDao.postWithAk（加密的userId和company_id），
     * 否则同postCompanyIdWithAk（只有加密的company_id）
     */
    private static Map<String, RequestBody> javaParams(String url, Map<String, String> params, boolean withUser) {
        // With withUser, an encrypted userId is added unless the map already has a user_id key,
        // and an empty stored id is replaced by a fixed fallback before encryption. The stored
        // company id then always replaces any caller value, with no fallback. Without withUser, a
        // caller's company_id is kept; otherwise the stored one is used, with the fallback when
        // empty.
        Context context = context();
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        try {
            if (withUser && !map.containsKey("user_id")) {
                String userId = SharedPreferenceUtil.getInfoString(context, "userId");
                map.put("userId", AESUtilNew.encrypt(TextUtils.isEmpty(userId) ? "088888" : userId));
            }
            if (withUser || !map.containsKey("company_id")) {
                String companyId = SharedPreferenceUtil.getInfoString(context, "companyid");
                if (!withUser && TextUtils.isEmpty(companyId)) {
                    companyId = "088888";
                }
                map.put("company_id", AESUtilNew.encrypt(companyId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!map.containsKey("lat")) {
            map.put("lat", SharedPreferenceUtil.getInfoString(context, "curLat"));
        }
        if (!map.containsKey("lng")) {
            map.put("lng", SharedPreferenceUtil.getInfoString(context, "curLng"));
        }
        map.put("channel", Common.getChanel(context));
        map.put("channel_type", context.getResources().getString(R.string.chanel_type));
        // Without withUser, app_id is always overwritten; with withUser, a caller-supplied app_id
        // is kept.
        if (!withUser || !map.containsKey("app_id")) {
            map.put("app_id", context.getResources().getString(R.string.app_type));
        }
        // The same value feeds timestamp and ak. If currentTimeMillis returned 42, timestamp is
        // "42" and ak is the md5 of the key followed by "42".
        long timeStamp = System.currentTimeMillis();
        map.put("timestamp", String.valueOf(timeStamp));
        map.put("ak", AKUtil.md5(AK_KEY + timeStamp));
        map.put("token", CommonDao.getToken(url, context));
        return toParts(map);
    }

    /**
     * TextUtils.isEmpty drops both null and "", which also keeps null values out of Retrofit's
     * part map. Every part is UTF-8 text/plain, and LinkedHashMap keeps the field order.
     */
    private static Map<String, RequestBody> toParts(Map<String, String> map) {
        Map<String, RequestBody> parts = new LinkedHashMap<String, RequestBody>();
        MediaType text = MediaType.parse("text/plain; charset=utf-8");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                parts.put(entry.getKey(), RequestBody.create(text, entry.getValue()));
            }
        }
        return parts;
    }

    /**
     * 图片文件的part，路径为空或文件不存在时为null（不发送）
     */
    private static MultipartBody.Part filePart(String name, String path) {
        // Returns null for an empty path or a file that does not exist, so callers can pass the
        // result straight to Retrofit.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // The part is labelled image/jpeg whatever the file's extension.
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
    }
}
