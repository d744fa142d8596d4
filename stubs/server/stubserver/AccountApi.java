/* Part of the backend stand-in (see BackendServer): start and account interfaces. */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import static stubserver.Store.error;
import static stubserver.Store.fail;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class AccountApi {

    private AccountApi() {
    }

    static void register() throws Exception {
        Store s = BackendServer.store;
        // the install package that the newest version's url names
        for (com.google.gson.JsonElement e : s.table("versions")) {
            JsonObject v = e.getAsJsonObject();
            String url = str(v, "url");
            if (url.contains("/uploads/")) {
                File apk = new File(BackendServer.uploadDir(), url.substring(url.indexOf("/uploads/") + 9));
                // The install package written here is 64 KiB of zero bytes, and its length becomes
                // the version's size. A download therefore completes, but the file it brings is
                // not an installable package.
                byte[] bytes = new byte[64 * 1024];
                try (FileOutputStream fos = new FileOutputStream(apk)) {
                    fos.write(bytes);
                }
                v.addProperty("size", bytes.length);
            }
        }

        BackendServer.route("/User/getUid", req -> {
            JsonObject o = ok();
            o.addProperty("uid", s.newId());
            return o;
        });
        BackendServer.route("/System/getDIDV2", req -> {
            JsonObject o = ok();
            o.addProperty("did", "did-" + req.get("dsn") + "-" + s.newId());
            o.addProperty("logo", "");
            return o;
        });
        BackendServer.route("/System/pushDevice", req -> {
            JsonObject device = new JsonObject();
            Store.copyParams(req.params, device, "token");
            s.insert("devices", device);
            return ok();
        });
        BackendServer.route("/FastRecruit/checkUpdate", req -> {
            JsonObject newest = null;
            for (com.google.gson.JsonElement e : s.table("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (newest == null || Double.parseDouble(str(v, "version")) > Double.parseDouble(str(newest, "version"))) {
                    newest = v;
                }
            }
            return newest == null ? error("没有版本信息") : ok("list", newest);
        });
        BackendServer.route("/jp/app/v1/ad/queryAdByChannelLocationv1", req -> {
            JsonObject o = ok("data", new com.google.gson.JsonArray());
            o.addProperty("code", 1);
            for (JsonObject ad : s.where("ads", "location_type", req.get("location_type"))) {
                o.getAsJsonArray("data").add(ad);
            }
            return o;
        });
        BackendServer.route("/FastRecruit/isComplete", req -> {
            JsonObject user = s.first("users", "user_id", req.get("user_id"));
            if (user == null) {
                return error("用户不存在");
            }
            JsonObject list = new JsonObject();
            list.addProperty("company_is_complete", str(user, "company_is_complete"));
            list.addProperty("user_is_complete", str(user, "user_is_complete"));
            return ok("list", list);
        });
        BackendServer.Route login = req -> {
            JsonObject user = s.first("users", "phone", req.get("mobile"));
            if (user == null || !str(user, "password").equals(req.get("password"))) {
                return error("手机号或密码错误");
            }
            return loginAnswer(user);
        };
        BackendServer.route("/FastRecruit/loginv3", login);
        BackendServer.route("/User/loginV3", login);
        // the older employer app's password log-in (com.zenroro.xiaomei.LoginNewActivity) reads uid beside companyId
        BackendServer.route("/company/loginV2", req -> {
            JsonObject o = (JsonObject) login.handle(req);
            o.addProperty("uid", str(o, "userId"));
            return o;
        });

        // SMS and voice codes: made per request, written to the outbox, checked once by the call that uses them
        BackendServer.Route sms = req -> {
            String phone = req.get("mobile");
            if (phone.isEmpty()) {
                return error("手机号不能为空");
            }
            String type = req.get("code_type");
            if ("register".equals(type) && req.path.contains("voice") && s.first("users", "phone", phone) != null) {
                return error("该手机号已注册");
            }
            if ("password".equals(type) && s.first("users", "phone", phone) == null) {
                return error("该手机号未注册");
            }
            String code = s.smsCode();
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", code);
            s.insert("sms", row);
            BackendServer.sendSms(phone, code);
            return ok();
        };
        BackendServer.route("/Message/send_msg", sms);
        BackendServer.route("/Message/voiceSms", sms);
        BackendServer.route("/Sendmessage/sms", sms);

        BackendServer.route("/FastRecruit/checkMobile", req -> s.first("users", "phone", req.get("mobile")) != null
                ? error("该手机号已注册，请直接登录") : ok());
        BackendServer.route("/FastRecruit/registerV3", req -> {
            String phone = req.get("mobile");
            if (s.first("users", "phone", phone) != null) {
                return fail(2, "该手机号已注册，请直接登录");
            }
            if (!smsOk(s, phone, req.get("mobileCode"), true)) {
                return fail(2, "验证码错误");
            }
            if (req.get("password").length() < 6) {
                return fail(2, "密码最少设置6位");
            }
            JsonObject user = newUser(s, phone, req.get("password"));
            return loginAnswer(user);
        });
        BackendServer.route("/FastRecruit/SetPassword", req -> {
            JsonObject user = s.first("users", "phone", req.get("mobile"));
            if (user == null) {
                return error("该手机号未注册");
            }
            if (!smsOk(s, req.get("mobile"), req.get("mCode"), true)) {
                return error("验证码错误");
            }
            if (req.get("password").isEmpty()) {
                return error("密码不能为空");
            }
            user.addProperty("password", req.get("password"));
            return loginAnswer(user);
        });

        // third-party sign-in: an account once bound to the third-party key logs in; otherwise it needs a phone (2)
        BackendServer.route("/company/thirdpartylogin", req -> {
            JsonObject user = s.first("users", "third_key", req.get("type") + ":" + req.get("appkey"));
            if (user == null) {
                return fail(2, "需要手机号");
            }
            return loginAnswer(user);
        });
        BackendServer.route("/company/BindingMobile", req -> {
            String phone = req.get("mobile");
            if (!smsOk(s, phone, req.get("mCode"), true)) {
                return error("验证码错误");
            }
            JsonObject user = s.first("users", "phone", phone);
            JsonObject caller = s.first("users", "user_id", req.get("uid"));
            if (req.get("appkey").isEmpty() && caller != null) {
                // a logged-in account binds a new phone
                if (user != null && user != caller) {
                    return error("该手机号已被其他账号绑定");
                }
                caller.addProperty("phone", phone);
                return loginAnswer(caller);
            }
            if (user == null) {
                user = newUser(s, phone, "");
                user.addProperty("true_name", req.get("username"));
                user.addProperty("gender", req.get("gender"));
                user.addProperty("logo", req.get("icon"));
            }
            if (!req.get("appkey").isEmpty()) {
                user.addProperty("third_key", req.get("type") + ":" + req.get("appkey"));
            }
            return loginAnswer(user);
        });

        // settings and support
        BackendServer.route("/User/setWorkMode", req -> {
            JsonObject user = s.first("users", "user_id", req.get("uid"));
            if (user == null) {
                return error("请先登录");
            }
            user.addProperty("work_mode", req.get("is_work"));
            return ok();
        });
        BackendServer.route("/FastRecruit/getShareResourse", req -> s.table("share").size() == 0
                ? error("没有分享内容") : ok("list", s.table("share").get(0)));
        BackendServer.route("/User/ShareApp", req -> {
            JsonObject row = new JsonObject();
            Store.copyParams(req.params, row, "token");
            s.insert("shares", row);
            return ok();
        });
        BackendServer.route("/FastRecruit/getAboutUsList", req -> ok("list", s.table("about")));
        BackendServer.route("/System/common_question", req -> {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject q : s.where("questions", "type", req.get("type"))) {
                list.add(q);
            }
            JsonObject data = new JsonObject();
            data.add("question_list", list);
            return ok("list", data);
        });
        BackendServer.route("/User/addFeedback", req -> {
            if (req.get("content").trim().isEmpty()) {
                return error("内容不能为空");
            }
            JsonObject row = new JsonObject();
            Store.copyParams(req.params, row, "token");
            s.insert("feedback", row);
            return ok();
        });
    }

    /** Whether code is the newest unused SMS code the outbox holds for the phone (good once: consume marks it used). */
    static boolean smsOk(Store s, String phone, String code, boolean consume) {
        java.util.List<JsonObject> codes = s.where("sms", "phone", phone);
        if (phone.isEmpty() || code.isEmpty() || codes.isEmpty()) {
            return false;
        }
        JsonObject newest = codes.get(codes.size() - 1);
        if (!str(newest, "code").equals(code) || newest.has("used")) {
            return false;
        }
        if (consume) {
            newest.addProperty("used", true);
        }
        return true;
    }

    static JsonObject newUser(Store s, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", s.newId());
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        for (String f : new String[] {"true_name", "gender", "age", "birthday", "logo", "company_id", "title"}) {
            user.addProperty(f, "");
        }
        user.addProperty("user_is_complete", "0");
        user.addProperty("company_is_complete", "0");
        user.addProperty("work_mode", "1");
        return s.insert("users", user);
    }

    /** The log-in answer: the employer (dz) and seeker (dy) sides of one account. */
    static JsonObject loginAnswer(JsonObject user) {
        String id = str(user, "user_id");
        JsonObject dz = new JsonObject();
        dz.addProperty("success", 1);
        dz.addProperty("uid", id);
        // the log-in screen keeps it as the user's name (user_name), which a seeker's comments show
        dz.addProperty("title", str(user, "title").isEmpty() ? str(user, "true_name") : str(user, "title"));
        dz.addProperty("companyId", str(user, "company_id"));
        dz.addProperty("is_complete", str(user, "company_is_complete"));
        dz.addProperty("token", "chat-" + id);
        JsonObject info = new JsonObject();
        for (String f : new String[] {"true_name", "gender", "logo", "birthday", "age"}) {
            info.addProperty(f, str(user, f));
        }
        JsonObject dy = new JsonObject();
        dy.addProperty("success", 1);
        dy.addProperty("uid", id);
        dy.addProperty("userId", id);
        dy.addProperty("is_complete", str(user, "user_is_complete"));
        dy.add("userInfo", info);
        dy.addProperty("token", "chat-" + id);
        JsonObject o = ok();
        o.addProperty("userId", id);
        o.addProperty("companyId", str(user, "company_id"));
        o.add("dz", dz);
        o.add("dy", dy);
        o.add("userInfo", info);
        return o;
    }
}
