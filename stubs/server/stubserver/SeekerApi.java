/* Part of the backend stand-in (see BackendServer): the job seeker's interfaces and the shared ones of chat, topics, content, web pages, album and push. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.error;
import static stubserver.Store.ok;
import static stubserver.Store.str;

/**
 * Registers the seeker's routes (SeekerRefApi, SeekerResumeApi, SeekerJobsApi, SeekerMoneyApi, SeekerSharedApi) and
 * holds the helpers they share: who is asking, paging, distances, job list items built from the employer's rows.
 */
final class SeekerApi {

    /** The image host that the hosts file maps here; uploads are served back under /uploads/. */
    static final String IMG = "http://img.recruit.example/uploads/";
    static final int PAGE_SIZE = 10;

    private SeekerApi() {
    }

    static void register() {
        SeekerRefApi.register();
        SeekerResumeApi.register();
        SeekerJobsApi.register();
        SeekerMoneyApi.register();
        SeekerSharedApi.register();
    }

    static Store s() {
        return BackendServer.store;
    }

    /**
     * The seeker a call is about: user_id when sent, else the encrypted userId of the java interfaces, else uid (after
     * log-in the app keeps the user's id as its uid and sends it with every call).
     */
    static String user(BackendServer.Req req) {
        String id = req.get("user_id");
        if (id.isEmpty() || !id.matches("\\d+")) {
            id = EmployerApi.plain(req.get("userId"));
        }
        if (id.isEmpty() || !id.matches("\\d+") || "088888".equals(id)) {
            id = req.get("uid");
        }
        return id;
    }

    /** The users row of the caller, or null when the caller is not a known user (not logged in). */
    static JsonObject userRow(BackendServer.Req req) {
        return s().first("users", "user_id", user(req));
    }

    /** A chat id ("dy1001", "dz2001") or a plain id, as the plain id. */
    static String chatId(String v) {
        return v.startsWith("dy") || v.startsWith("dz") ? v.substring(2) : v;
    }

    static long time(String when) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(when).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** How long ago the time was ("5分钟", "3天"), as the screens that add 前 read it; empty when there is no time. */
    static String ago(String when) {
        long t = time(when);
        if (t == 0) {
            return "";
        }
        long sec = Math.max(1, (System.currentTimeMillis() - t) / 1000);
        return sec < 60 ? sec + "秒" : sec < 3600 ? sec / 60 + "分钟" : sec < 86400 ? sec / 3600 + "小时"
                : sec < 30 * 86400 ? sec / 86400 + "天" : sec < 365 * 86400 ? sec / (30 * 86400) + "个月"
                : sec / (365 * 86400) + "年";
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s().table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** The 1-based page the app asks for (pageId, page_id or page). */
    static int pageNo(BackendServer.Req req) {
        for (String name : new String[] {"pageId", "page_id", "page", "pageNum"}) {
            int p = (int) num(req.get(name));
            if (p > 0) {
                return p;
            }
        }
        return 1;
    }

    static List<JsonObject> page(List<JsonObject> all, BackendServer.Req req) {
        int from = (pageNo(req) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** dy.bean.PageInfo of a list. */
    static JsonObject pageInfo(List<JsonObject> all, BackendServer.Req req) {
        JsonObject p = new JsonObject();
        p.addProperty("total", all.size());
        p.addProperty("num", page(all, req).size());
        p.addProperty("pageId", pageNo(req));
        p.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return p;
    }

    /** ok() with list = one page of the rows and pageInfo. */
    static JsonObject paged(List<JsonObject> all, BackendServer.Req req) {
        return paged(arr(page(all, req)), all, req);
    }

    /** ok() with list = what the caller made of one page (its items, or an object holding them) and the rows' pageInfo. */
    static JsonObject paged(JsonElement list, List<JsonObject> all, BackendServer.Req req) {
        JsonObject o = ok("list", list);
        o.add("pageInfo", pageInfo(all, req));
        return o;
    }

    /** The error answer of an empty list, with an empty list in it (the list screens read one). */
    static JsonObject noRows(String message) {
        JsonObject o = error(message);
        o.add("list", new JsonArray());
        return o;
    }

    /** The caller's position: user_lat/user_lng when sent, else lat/lng. */
    static double[] here(BackendServer.Req req) {
        double lat = num(req.get("user_lat"));
        double lng = num(req.get("user_lng"));
        if (lat == 0 && lng == 0) {
            lat = num(req.get("lat"));
            lng = num(req.get("lng"));
        }
        return new double[] {lat, lng};
    }

    /** Metres between the caller and a row's lat/lng (-1 when either is unknown). */
    static double metres(BackendServer.Req req, JsonObject row) {
        double[] h = here(req);
        double lat = num(str(row, "lat"));
        double lng = num(str(row, "lng"));
        if ((h[0] == 0 && h[1] == 0) || (lat == 0 && lng == 0)) {
            return -1;
        }
        double r = Math.PI / 180;
        double a = Math.sin((lat - h[0]) * r / 2), b = Math.sin((lng - h[1]) * r / 2);
        double d = a * a + Math.cos(h[0] * r) * Math.cos(lat * r) * b * b;
        return 6371000 * 2 * Math.atan2(Math.sqrt(d), Math.sqrt(1 - d));
    }

    /** Sets dist / dist_unit (and dist_num) of an answer row from the caller's position. */
    static void putDist(JsonObject o, BackendServer.Req req, JsonObject row) {
        double m = metres(req, row);
        if (m < 0) {
            o.addProperty("dist", "");
            o.addProperty("dist_unit", "");
        } else if (m < 1000) {
            o.addProperty("dist", String.valueOf(Math.round(m)));
            o.addProperty("dist_unit", "m");
        } else {
            o.addProperty("dist", String.format("%.1f", m / 1000));
            o.addProperty("dist_unit", "km");
        }
        o.addProperty("dist_num", str(o, "dist"));
    }

    /** For the screens that show dist alone ("距您" + dist): each row's dist with its unit ("2.7km"). */
    static JsonArray unitInDist(JsonArray rows) {
        for (JsonElement e : rows) {
            e.getAsJsonObject().addProperty("dist", str(e.getAsJsonObject(), "dist") + str(e.getAsJsonObject(), "dist_unit"));
        }
        return rows;
    }

    static void def(JsonObject o, String field, String value) {
        if (!o.has(field) || o.get(field).isJsonNull() || (o.get(field).isJsonPrimitive() && o.get(field).getAsString().isEmpty())) {
            o.addProperty(field, value);
        }
    }

    /** The employer's published posts (status "1", is_show "1"). */
    static List<JsonObject> liveJobs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : rows("jobs")) {
            if (!"0".equals(str(j, "is_show")) && ("1".equals(str(j, "status")) || str(j, "status").isEmpty())) {
                out.add(j);
            }
        }
        return out;
    }

    /** The post's (first) store: merchant_id, else the first of merchant_ids. */
    static String jobMerchantId(JsonObject job) {
        return str(job, "merchant_id").isEmpty() ? str(job, "merchant_ids").split(",")[0] : str(job, "merchant_id");
    }

    /** The post's city: its own, else its store's. */
    static String jobCityId(JsonObject job) {
        return str(job, "city_id").isEmpty() ? str(merchant(jobMerchantId(job)), "city_id") : str(job, "city_id");
    }

    /** The post's salary bounds: base_treatment_min/max, else read from the text "3000~5000元/月". */
    static double[] salary(JsonObject job) {
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("(\\d+)\\D+(\\d+)").matcher(str(job, "base_treatment"));
        boolean text = range.find();
        double min = num(str(job, "base_treatment_min")), max = num(str(job, "base_treatment_max"));
        return new double[] {min == 0 && text ? num(range.group(1)) : min, max == 0 && text ? num(range.group(2)) : max};
    }

    static JsonObject job(String jobId) {
        return s().first("jobs", "job_id", EmployerApi.plain(jobId));
    }

    static JsonObject merchant(String merchantId) {
        return s().first("merchants", "merchant_id", merchantId);
    }

    static JsonObject company(String companyId) {
        return s().first("companies", "company_id", companyId);
    }

    /** Whether the seeker has sent a resume to the post. */
    static JsonObject application(String uid, String jobId) {
        for (JsonObject a : s().where("applications", "user_id", uid)) {
            if (str(a, "job_id").equals(jobId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * A job list item (dy.bean.JobListItem / JobListItemForMerchant) from a jobs row: the row's fields, the distance
     * from the caller, the seeker's application, and the display fields a list shows.
     */
    static JsonObject jobItem(JsonObject job, BackendServer.Req req) {
        JsonObject o = job.deepCopy();
        String id = str(job, "job_id");
        o.addProperty("id", id);
        def(o, "merchant_id", jobMerchantId(job));
        def(o, "job_title", str(job, "title"));
        def(o, "title", str(job, "job_title"));
        def(o, "job_title_mini", str(o, "job_title"));
        def(o, "sub_title", str(job, "title_alias"));
        JsonObject m = merchant(str(o, "merchant_id"));
        if (m != null) {
            def(o, "city_id", str(m, "city_id"));
            def(o, "district_id", str(m, "district_id"));
            def(o, "merchant_title", str(m, "title"));
            def(o, "m_title", str(m, "title"));
            def(o, "address", str(m, "address"));
            def(o, "lat", str(m, "lat"));
            def(o, "lng", str(m, "lng"));
            def(o, "logo1", str(m, "logo"));
        }
        def(o, "m_title", str(o, "merchant_title"));
        def(o, "city", str(s().first("cities", "city_id", str(o, "city_id")), "city"));
        JsonObject c = company(str(job, "company_id"));
        if (c != null) {
            def(o, "company_title", str(c, "title"));
            def(o, "logo", str(c, "logo"));
        }
        def(o, "job_logo", str(o, "logo1").isEmpty() ? str(o, "logo") : str(o, "logo1"));
        def(o, "small_logo", str(o, "job_logo"));
        def(o, "biglogo", str(o, "job_logo"));
        def(o, "brandLogo", str(o, "logo"));
        // the employer's salary text ("3000~5000元/月") or its bounds
        double[] pay = salary(job);
        if (pay[1] > 0) {
            def(o, "base_treatment_min", String.valueOf((long) pay[0]));
            def(o, "base_treatment_max", String.valueOf((long) pay[1]));
        }
        String min = str(o, "base_treatment_min"), max = str(o, "base_treatment_max");
        def(o, "base_treatment", min.isEmpty() ? "面议" : min + "-" + max);
        def(o, "base_treatment_unit", "元/月");
        def(o, "salary", str(o, "base_treatment").contains("元") || min.isEmpty() ? str(o, "base_treatment")
                : str(o, "base_treatment") + str(o, "base_treatment_unit"));
        def(o, "first_salary", min.isEmpty() ? str(o, "base_treatment") : min);
        o.addProperty("head_count", str(job, "head_count").replaceAll("[^0-9]", ""));
        def(o, "experience", str(job, "work_experience").isEmpty() ? "不限" : str(job, "work_experience"));
        def(o, "job_status", str(job, "status").isEmpty() ? "1" : str(job, "status"));
        def(o, "merchantcount", "1");
        def(o, "merchantcount_title", str(o, "merchantcount") + "家门店在招");
        def(o, "date", str(job, "add_time").length() >= 10 ? str(job, "add_time").substring(0, 10) : EmployerApi.today());
        def(o, "button_title", "聊一聊");
        def(o, "commentNiceCount", String.valueOf(niceComments(id)));
        putDist(o, req, o);
        if (!o.has("icons") || !o.get("icons").isJsonObject()) {
            JsonObject icons = new JsonObject();
            for (String f : new String[] {"work_experience_type", "is_accommodation", "is_bonus", "insurance", "meals", "res_time"}) {
                icons.addProperty(f, str(job, f));
            }
            o.add("icons", icons);
        }
        if (o.has("welfare_arr") && !o.get("welfare_arr").isJsonArray()) {
            o.remove("welfare_arr");
        }
        JsonObject a = application(user(req), id);
        o.addProperty("is_apply", a == null ? 0 : 1);
        if (a != null) {
            o.addProperty("apply_id", str(a, "apply_id"));
            o.addProperty("apply_status", str(a, "status"));
            for (JsonObject i : s().where("interviews", "user_id", user(req))) {
                if (str(i, "job_id").equals(id)) {
                    o.addProperty("interview_id", str(i, "interview_id"));
                }
            }
        }
        for (String obj : new String[] {"company_info", "joblist", "merchant_type"}) {
            if (o.has(obj) && o.get(obj).isJsonPrimitive()) {
                o.remove(obj);
            }
        }
        // the employer's card of a list row (dy.bean.CompanyInfo): the home list shows a row only with it
        if (c != null && !o.has("company_info")) {
            JsonObject info = new JsonObject();
            for (String f : new String[] {"company_id", "title", "logo", "true_name", "mobile", "description", "address"}) {
                info.addProperty(f, str(c, f));
            }
            info.addProperty("company_title", str(c, "title"));
            o.add("company_info", info);
        }
        return o;
    }

    static int niceComments(String jobId) {
        int n = 0;
        for (JsonObject c : s().where("job_comments", "job_id", jobId)) {
            if ("1".equals(str(c, "is_nice"))) {
                n++;
            }
        }
        return n;
    }

    static JsonArray jobItems(List<JsonObject> jobs, BackendServer.Req req) {
        JsonArray a = new JsonArray();
        for (JsonObject j : jobs) {
            a.add(jobItem(j, req));
        }
        return a;
    }

    /** Sorts rows by distance from the caller (unknown distances last). */
    static void byDistance(List<JsonObject> list, BackendServer.Req req) {
        list.sort((x, y) -> {
            double a = metres(req, locOf(x)), b = metres(req, locOf(y));
            return Double.compare(a < 0 ? Double.MAX_VALUE : a, b < 0 ? Double.MAX_VALUE : b);
        });
    }

    /** A row with lat/lng: the row itself, or its store when the row has none. */
    static JsonObject locOf(JsonObject row) {
        if (!str(row, "lat").isEmpty()) {
            return row;
        }
        JsonObject m = merchant(jobMerchantId(row));
        return m == null ? row : m;
    }

    /** Newest first by add_time. */
    static void newestFirst(List<JsonObject> list) {
        list.sort((x, y) -> str(y, "add_time").compareTo(str(x, "add_time")));
    }

    /** The banners of a page (location "home", "school"), with the photo as ad_image and logo. */
    static JsonArray banners(String location) {
        JsonArray a = new JsonArray();
        for (JsonObject b : s().where("banners", "location", location)) {
            JsonObject o = b.deepCopy();
            o.addProperty("ad_image", str(b, "photo"));
            o.addProperty("logo", str(b, "photo"));
            a.add(o);
        }
        return a;
    }

    /** The URL of an uploaded file, as the app shows it. */
    static String uploaded(String savedName) {
        return savedName.isEmpty() ? "" : IMG + savedName;
    }

    /** A value the app URL-encoded before sending (Utility.toURLEncoded), decoded once. */
    static String urlValue(String v) {
        return v.contains("%3A") || v.contains("%2F") ? BackendServer.decode(v) : v;
    }

    /** The name of a user as lists show it: the resume's name, else the account's. */
    static String nameOf(String uid) {
        JsonObject r = s().first("resumes", "user_id", uid);
        if (r != null && !str(r, "full_name").isEmpty()) {
            return str(r, "full_name");
        }
        return str(s().first("users", "user_id", uid), "true_name");
    }

    static String logoOf(String uid) {
        JsonObject r = s().first("resumes", "user_id", uid);
        if (r != null && !str(r, "logo_1").isEmpty()) {
            return str(r, "logo_1");
        }
        return str(s().first("users", "user_id", uid), "logo");
    }
}
