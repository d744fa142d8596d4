/* Part of the backend stand-in (see BackendServer): the employer's interfaces and the older version's. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Store.ok;
import static stubserver.Store.str;

/**
 * Registers the employer's routes (split by area into EmployerCompanyApi, EmployerJobApi, EmployerTalentApi and
 * EmployerPayApi) and holds what they share: ids, pages, distances and the rows' derived fields.
 */
final class EmployerApi {

    /** The key dy.util.AESUtilNew encrypts ids with (AES/ECB/PKCS5Padding, Base64). */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String IMG = "http://img.recruit.example/uploads/";

    private EmployerApi() {
    }

    static void register() {
        Store s = BackendServer.store;
        placeholders(s);
        for (JsonElement e : s.table("merchants")) {
            fillMerchant(s, e.getAsJsonObject());
        }
        for (JsonElement e : s.table("jobs")) {
            fillJob(s, e.getAsJsonObject());
        }
        EmployerCompanyApi.register(s);
        EmployerJobApi.register(s);
        EmployerTalentApi.register(s);
        EmployerPayApi.register(s);
    }

    /** The seed's images (uploads named seed-*.jpg) as plain one-colour placeholders, one colour per kind of picture. */
    private static void placeholders(Store s) {
        String[][] kinds = {{"seed-company", "3C78D8"}, {"seed-store", "E69138"}, {"seed-inside", "6AA84F"},
            {"seed-licence", "999999"}, {"seed-link", "8E7CC3"}};
        for (String table : new String[] {"companies", "merchant_photos", "company_links"}) {
            for (JsonObject row : rows(s, table)) {
                for (String field : new String[] {"logo", "url", "auth_photo1"}) {
                    String url = str(row, field);
                    int at = url.indexOf("/uploads/seed-");
                    if (at < 0) {
                        continue;
                    }
                    java.io.File f = new java.io.File(BackendServer.uploadDir(), url.substring(at + 9));
                    for (String[] k : kinds) {
                        if (!f.isFile() && f.getName().startsWith(k[0])) {
                            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64,
                                    java.awt.image.BufferedImage.TYPE_INT_RGB);
                            java.awt.Graphics2D g = img.createGraphics();
                            g.setColor(new java.awt.Color(Integer.parseInt(k[1], 16)));
                            g.fillRect(0, 0, 64, 64);
                            g.dispose();
                            try {
                                javax.imageio.ImageIO.write(img, "jpg", f);
                            } catch (java.io.IOException e) {
                                BackendServer.log("placeholder " + f + ": " + e);
                            }
                        }
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- ids of the caller

    /** An id as sent: AESUtilNew-encrypted ids of the java interfaces are decrypted, plain ids stay as they are. */
    static String plain(String value) {
        if (value == null || value.isEmpty() || value.matches("\\d+")) {
            return value == null ? "" : value;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    /** The user (users.user_id) who calls: userId (encrypted) of the java interfaces, else uid or user_id. */
    static String userId(BackendServer.Req req) {
        Store s = BackendServer.store;
        for (String name : new String[] {"userId", "uid", "user_id"}) {
            String v = plain(req.get(name));
            if (!v.isEmpty() && !v.equals("088888") && s.first("users", "user_id", v) != null) {
                return v;
            }
        }
        return "";
    }

    /** The calling employer's company: company_id as sent, else the company of the calling user. */
    static String companyId(BackendServer.Req req) {
        Store s = BackendServer.store;
        String c = plain(req.get("company_id"));
        if (!c.isEmpty() && !c.equals("088888") && s.first("companies", "company_id", c) != null) {
            return c;
        }
        JsonObject user = s.first("users", "user_id", userId(req));
        return user == null ? "" : str(user, "company_id");
    }

    static JsonObject company(BackendServer.Req req) {
        return BackendServer.store.first("companies", "company_id", companyId(req));
    }

    /** A route's work on the row the request names (see withRow). */
    interface RowRoute {
        Object handle(BackendServer.Req req, JsonObject row) throws Exception;
    }

    /** A route about one row the request names: the error answer "missing" when find gives none, else the route's. */
    static BackendServer.Route withRow(java.util.function.Function<BackendServer.Req, JsonObject> find, String missing,
            RowRoute route) {
        return req -> {
            JsonObject row = find.apply(req);
            return row == null ? Store.error(missing) : route.handle(req, row);
        };
    }

    /** A route about the calling employer's company ("企业不存在" when there is none). */
    static BackendServer.Route withCompany(RowRoute route) {
        return withRow(EmployerApi::company, "企业不存在", route);
    }

    // ---------------------------------------------------------------- answers

    /** The java interfaces' answer (JavaBaseBean: code 1, payload in data). */
    static JsonObject data(JsonElement data) {
        return ok("data", data);
    }

    /** An answer with a code other than 0/1 that a caller checks (e.g. 3), the message in msg and error. */
    static JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", code);
        o.addProperty("code", String.valueOf(code));
        o.addProperty("msg", message);
        o.addProperty("error", message);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The URL the server serves an uploaded file at. */
    static String upload(BackendServer.Req req, String part) {
        String saved = req.files.get(part);
        return saved == null ? "" : IMG + saved;
    }

    /** The requested page (1-based) from page_id / pageId / page / p. */
    static int pageNo(BackendServer.Req req) {
        for (String name : new String[] {"page_id", "pageId", "page", "p"}) {
            try {
                int n = Integer.parseInt(req.get(name));
                if (n > 0) {
                    return n;
                }
            } catch (NumberFormatException e) {
                // next name
            }
        }
        return 1;
    }

    /** One page of rows (10 a page). */
    static JsonArray page(List<JsonObject> rows, int pageNo) {
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * 10; i < rows.size() && i < pageNo * 10; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** dy.bean.PageInfo of a list. */
    static JsonObject pageInfo(int total, int pageNo) {
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.addProperty("num", 10);
        p.addProperty("pageId", pageNo);
        p.addProperty("page_id", pageNo);
        p.addProperty("pageCount", Math.max(1, (total + 9) / 10));
        return p;
    }

    /** ok() with one page of the rows in list and their dy.bean.PageInfo in pageInfo. */
    static JsonObject paged(List<JsonObject> rows, BackendServer.Req req) {
        int p = pageNo(req);
        JsonObject o = ok("list", page(rows, p));
        o.add("pageInfo", pageInfo(rows.size(), p));
        return o;
    }

    /** Puts one page of the rows (list) and their PageInfo (page) into the payload of a java answer. */
    static JsonObject withPage(JsonObject d, List<JsonObject> rows, BackendServer.Req req) {
        int p = pageNo(req);
        d.add("list", page(rows, p));
        d.add("page", pageInfo(rows.size(), p));
        return d;
    }

    static JsonObject copy(JsonObject row) {
        return row == null ? new JsonObject() : row.deepCopy();
    }

    static List<JsonObject> rows(Store s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int count(Store s, String table, String field, String value) {
        return s.where(table, field, value).size();
    }

    // ---------------------------------------------------------------- distances

    /** Distance in km between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.sin((lat2 - lat1) * r / 2);
        double b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Puts dist / dist_unit / dist_num (from the request's lat/lng to the row's) into an answer row. */
    static void distance(JsonObject out, BackendServer.Req req, String lat, String lng) {
        double la = num(req.get("lat"));
        double ln = num(req.get("lng"));
        if (la == 0 && ln == 0) {
            la = 39.915;
            ln = 116.404;
        }
        if (num(lat) == 0 && num(lng) == 0) {
            out.addProperty("dist", "");
            out.addProperty("dist_num", "");
            out.addProperty("dist_unit", "");
            return;
        }
        double d = km(la, ln, num(lat), num(lng));
        String value = d < 1 ? String.valueOf(Math.round(d * 1000)) : String.format("%.1f", d);
        out.addProperty("dist", value);
        out.addProperty("dist_num", value);
        out.addProperty("dist_unit", d < 1 ? "m" : "km");
    }

    // ---------------------------------------------------------------- derived fields of the rows

    /** A store's first front photo as logo and the titles of its store groups. */
    static void fillMerchant(Store s, JsonObject m) {
        String logo = "";
        for (JsonObject p : s.where("merchant_photos", "merchant_id", str(m, "merchant_id"))) {
            if (str(p, "type").equals("merchant")) {
                logo = str(p, "url");
                break;
            }
        }
        m.addProperty("logo", logo);
        StringBuilder titles = new StringBuilder();
        JsonArray types = new JsonArray();
        for (String id : str(m, "mgIds").split(",")) {
            JsonObject g = s.first("merchant_groups", "index_id", id.trim());
            if (g != null) {
                titles.append(titles.length() > 0 ? "·" : "").append(str(g, "title"));
                JsonObject t = new JsonObject();
                t.addProperty("title", str(g, "title"));
                t.addProperty("type_name", str(g, "title"));
                types.add(t);
            }
        }
        m.addProperty("merchant_type", titles.toString());
        m.addProperty("merchant_type_title", titles.toString().replace("·", ","));
        m.add("merchant_type_list", types);
        JsonObject c = s.first("companies", "company_id", str(m, "company_id"));
        m.addProperty("company_title", str(c, "title"));
        JsonObject city = s.first("cities", "city_id", str(m, "city_id"));
        if (city != null) {
            m.addProperty("city", str(city, "city"));
        }
    }

    private static final Pattern RANGE = Pattern.compile("(\\d+)\\D+(\\d+)");
    private static final Pattern NUMBER = Pattern.compile("(\\d+)");

    /**
     * Recomputes what a job row derives from its own fields (as the publish form sends them: "3000~5000元/月",
     * "18~25岁", "5名", "包吃，包住"), from its first store and from its company, so that the seekers' list and
     * detail answers and the employer's screens read the same row.
     */
    static void fillJob(Store s, JsonObject job) {
        String salary = str(job, "base_treatment");
        Matcher m = RANGE.matcher(salary);
        if (m.find()) {
            job.addProperty("base_treatment_min", m.group(1));
            job.addProperty("base_treatment_max", m.group(2));
        } else if (salary.isEmpty() && !str(job, "base_treatment_min").isEmpty()) {
            salary = str(job, "base_treatment_min") + "~" + str(job, "base_treatment_max") + "元/月";
        }
        job.addProperty("base_treatment_unit", salary.contains("/") ? salary.substring(salary.indexOf('/') - 1) : "元/月");
        job.addProperty("salary", salary);
        String age = str(job, "age");
        m = RANGE.matcher(age);
        if (m.find()) {
            job.addProperty("age_min", m.group(1));
            job.addProperty("age_max", m.group(2));
        } else if (!age.isEmpty()) {
            m = NUMBER.matcher(age);
            job.addProperty("age_min", m.find() ? m.group(1) : "");
            job.addProperty("age_max", "");
        }
        String exp = str(job, "work_experience");
        m = NUMBER.matcher(exp);
        if (!exp.isEmpty()) {
            job.addProperty("work_experience_min", m.find() ? m.group(1) : "0");
        }
        job.addProperty("experience", exp.isEmpty() ? "不限" : exp);
        job.addProperty("job_title", str(job, "title"));
        job.addProperty("position_titile", str(job, "title"));
        job.addProperty("sub_title", str(job, "title_alias"));
        job.addProperty("job_status", str(job, "status"));
        JsonArray welfare = new JsonArray();
        for (String t : str(job, "welfare_tags").split("[，,]")) {
            if (!t.trim().isEmpty()) {
                welfare.add(t.trim());
            }
        }
        job.add("welfare_arr", welfare);
        job.addProperty("welfareBenefit", str(job, "welfare_tags"));
        String tags = str(job, "welfare_tags");
        JsonObject icons = new JsonObject();
        // flags as the lists read them: set ("1") or empty; 新手 where no experience is asked, 双休 where the rest is 双休
        icons.addProperty("work_experience_type", exp.isEmpty() || exp.equals("不限") ? "1" : "");
        icons.addProperty("is_accommodation", tags.contains("包住") ? "1" : "");
        icons.addProperty("meals", tags.contains("包吃") ? "1" : "");
        icons.addProperty("insurance", tags.contains("险") ? "1" : "");
        icons.addProperty("is_bonus", tags.contains("提成") || tags.contains("奖金") ? "1" : "");
        icons.addProperty("res_time", str(job, "res_time").equals("双休") ? "1" : "");
        job.add("icons", icons);
        job.addProperty("is_accommodation", icons.get("is_accommodation").getAsString());
        job.addProperty("meals", icons.get("meals").getAsString());
        job.addProperty("insurance", icons.get("insurance").getAsString());
        String[] ids = str(job, "merchant_ids").split(",");
        JsonObject first = s.first("merchants", "merchant_id", ids[0].trim());
        job.addProperty("merchant_id", ids[0].trim());
        job.addProperty("merchantcount", String.valueOf(str(job, "merchant_ids").isEmpty() ? 0 : ids.length));
        job.addProperty("count_merchant", job.get("merchantcount").getAsString());
        job.addProperty("merchantcount_title", ids.length > 1 ? ids.length + "家门店" : "");
        if (first != null) {
            job.addProperty("merchant_title", str(first, "title"));
            job.addProperty("m_title", str(first, "title"));
            job.addProperty("address", str(first, "address"));
            job.addProperty("lat", str(first, "lat"));
            job.addProperty("lng", str(first, "lng"));
            job.addProperty("city", str(first, "city"));
            job.addProperty("city_id", str(first, "city_id"));
            job.addProperty("district_id", str(first, "district_id"));
            job.addProperty("area_id", str(first, "area_id"));
            job.addProperty("logo", str(first, "logo"));
            job.addProperty("logo1", str(first, "logo"));
            job.addProperty("job_logo", str(first, "logo"));
            job.addProperty("small_logo", str(first, "logo"));
            job.addProperty("baidu_map", str(first, "lng") + "," + str(first, "lat"));
        }
        JsonObject c = s.first("companies", "company_id", str(job, "company_id"));
        if (c != null) {
            job.addProperty("company_title", str(c, "title"));
            job.addProperty("company_logo", str(c, "logo"));
            job.addProperty("company_description", str(c, "description"));
            job.addProperty("company_mobile", str(c, "mobile"));
            job.addProperty("true_name", str(c, "true_name"));
        }
        JsonObject share = new JsonObject();
        share.addProperty("title", str(job, "title") + " " + salary);
        share.addProperty("content", str(job, "company_title") + "正在招聘" + str(job, "title") + "，" + str(job, "welfare_tags"));
        share.addProperty("url", "http://www.recruit.example/Index/job/job_id/" + str(job, "job_id"));
        share.addProperty("imgUrl", str(job, "logo"));
        job.add("shareList", share);
    }

    /** The company's first post that is recruiting (status "1"), or null. */
    static JsonObject livePost(Store s, String companyId) {
        for (JsonObject j : companyJobs(s, companyId)) {
            if (str(j, "status").equals("1")) {
                return j;
            }
        }
        return null;
    }

    /** The stores a job is linked to. */
    static List<JsonObject> jobMerchants(Store s, JsonObject job) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : str(job, "merchant_ids").split(",")) {
            JsonObject m = s.first("merchants", "merchant_id", id.trim());
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /** A company's jobs that are not deleted, the last changed first. */
    static List<JsonObject> companyJobs(Store s, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : s.where("jobs", "company_id", companyId)) {
            if (!str(j, "is_show").equals("0")) {
                out.add(0, j);
            }
        }
        out.sort((a, b) -> str(b, "update_time").compareTo(str(a, "update_time")));
        return out;
    }

    /** A company's stores that are shown. */
    static List<JsonObject> companyMerchants(Store s, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.where("merchants", "company_id", companyId)) {
            if (!str(m, "is_show").equals("0")) {
                out.add(m);
            }
        }
        return out;
    }

    /** A seeker's resume row with the fields the employer's candidate rows read (FriendInfo, ResumeListItem ...). */
    static JsonObject person(Store s, String userId, BackendServer.Req req) {
        JsonObject r = s.first("resumes", "user_id", userId);
        JsonObject u = s.first("users", "user_id", userId);
        JsonObject o = new JsonObject();
        String name = r != null ? first(str(r, "true_name"), str(r, "full_name")) : str(u, "true_name");
        String logo = r != null ? first(str(r, "logo"), str(r, "logo_1")) : str(u, "logo");
        o.addProperty("user_id", userId);
        o.addProperty("resume_id", str(r, "resume_id"));
        o.addProperty("true_name", name);
        o.addProperty("full_name", name);
        o.addProperty("name", name);
        o.addProperty("user_name", name);
        o.addProperty("nick_name", name);
        o.addProperty("logo", logo);
        o.addProperty("logo_1", logo);
        o.addProperty("user_logo", logo);
        o.addProperty("resume_logo", logo);
        String gender = r != null ? str(r, "gender") : str(u, "gender");
        o.addProperty("gender", gender.equals("1") ? "男" : gender.equals("2") ? "女" : gender);
        o.addProperty("age", r != null ? str(r, "age") : str(u, "age"));
        String city = first(str(r, "present_city"), str(r, "city"));
        o.addProperty("city", city);
        o.addProperty("city_name", city);
        o.addProperty("city_title", city);
        o.addProperty("present_city", city);
        o.addProperty("present_address", str(r, "present_address"));
        String exp = first(str(r, "work_experience"), str(r, "work_experience_max"));
        o.addProperty("work_experience", exp);
        o.addProperty("work_experience_max", exp);
        o.addProperty("work_exp_show", exp.isEmpty() || exp.equals("0") ? "新手" : exp + "年经验");
        String min = str(r, "expected_treatment_min");
        String max = str(r, "expected_treatment_max");
        o.addProperty("expected_treatment_min", min);
        o.addProperty("expected_treatment_max", max);
        o.addProperty("expected_treatment", min.isEmpty() ? "面议" : min + "-" + max);
        o.addProperty("expected_job_position", str(r, "expected_job_position"));
        o.addProperty("position_title", str(r, "expected_job_position"));
        o.addProperty("position", str(r, "expected_job_position"));
        o.addProperty("expected_job_place", str(r, "expected_city"));
        o.addProperty("highest_degree", str(r, "highest_degree"));
        o.addProperty("height", str(r, "height"));
        o.addProperty("weight", str(r, "weight"));
        o.addProperty("mobile", r != null && !str(r, "mobile").isEmpty() ? str(r, "mobile") : str(u, "phone"));
        o.addProperty("lat", str(r, "lat"));
        o.addProperty("lng", str(r, "lng"));
        o.addProperty("profile", str(r, "profile"));
        if (req != null) {
            distance(o, req, str(r, "lat"), str(r, "lng"));
        }
        return o;
    }

    static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /** The seekers (users with a resume that is shown), nearest to the request first. */
    static List<JsonObject> seekers(Store s, BackendServer.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(s, "resumes")) {
            // a resume not filled in yet (no name) is not offered to employers
            if (!str(r, "is_show").equals("0") && !str(r, "full_name").isEmpty()) {
                out.add(person(s, str(r, "user_id"), req));
            }
        }
        double la = num(req.get("lat")) == 0 ? 39.915 : num(req.get("lat"));
        double ln = num(req.get("lng")) == 0 ? 116.404 : num(req.get("lng"));
        out.sort((a, b) -> Double.compare(km(la, ln, num(str(a, "lat")), num(str(a, "lng"))),
                km(la, ln, num(str(b, "lat")), num(str(b, "lng")))));
        return out;
    }

    /** A message to the employer, e.g. when a resume arrives or a packet is grabbed. */
    static void message(Store s, String companyId, String type, String title, String content, String userId, String jobId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("message_id", s.newId());
        msg.addProperty("id", msg.get("message_id").getAsString());
        msg.addProperty("company_id", companyId);
        msg.addProperty("type", type);
        msg.addProperty("title", title);
        msg.addProperty("content", content);
        msg.addProperty("user_id", userId);
        msg.addProperty("job_id", jobId);
        msg.addProperty("is_read", "0");
        msg.addProperty("add_time", now());
        s.insert("company_messages", msg);
    }
}
