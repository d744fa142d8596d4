/* Part of the backend stand-in (see BackendServer): start and account interfaces (jobs A1-A8). */
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import static stubserver.Store.error;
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
    }

    /** The log-in answer: the employer (dz) and seeker (dy) sides of one account. */
    static JsonObject loginAnswer(JsonObject user) {
        String id = str(user, "user_id");
        JsonObject dz = new JsonObject();
        dz.addProperty("success", 1);
        dz.addProperty("uid", id);
        dz.addProperty("title", str(user, "title"));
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
