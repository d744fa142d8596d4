/* Part of the backend stand-in (see BackendServer): the employer's recruitment posts. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.EmployerApi.companyId;
import static stubserver.EmployerApi.copy;
import static stubserver.EmployerApi.data;
import static stubserver.EmployerApi.now;
import static stubserver.EmployerApi.plain;
import static stubserver.EmployerApi.today;
import static stubserver.Store.error;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class EmployerJobApi {

    /** What a publish form sends besides the app's common parameters; the rest of the request is not stored. */
    private static final List<String> POST_FIELDS = Arrays.asList("title", "title_alias", "industry_id", "position_id",
            "head_count", "base_treatment", "gender", "age", "work_experience", "job_advs", "welfare_tags", "res_time",
            "work_time", "work_time_1_start", "work_time_1_end", "work_time_2_start", "work_time_2_end",
            "work_time_3_start", "work_time_3_end", "height", "weight", "merchant_ids", "face", "house_hold",
            "certificate", "language", "is_fast_recruit", "description");
    /** The app's common parameters (never copied into a row). */
    private static final List<String> COMMON = Arrays.asList("uid", "userId", "user_id", "company_id", "token", "ak",
            "timestamp", "channel", "channel_type", "app_id", "lat", "lng", "job_id", "is_update");

    private EmployerJobApi() {
    }

    static void register(Store s) {
        // ------------------------------------------------ publish
        BackendServer.route("/CompanyJob/check_position", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_hot", needsPackage(s, companyId(req), req.get("position_id")) ? "1" : "0");
            JsonObject c = EmployerApi.company(req);
            if (c != null) {
                // the package screen that opens next names the position checked last (it sends none)
                c.addProperty("checked_position_id", req.get("position_id"));
            }
            return ok("list", o);
        });
        BackendServer.route("/jp/app/v2/company/getPushJobDefaultMerchant", req -> {
            List<JsonObject> stores = EmployerApi.companyMerchants(s, companyId(req));
            if (stores.isEmpty()) {
                return error("请先创建门店");
            }
            StringBuilder ids = new StringBuilder();
            for (JsonObject m : stores) {
                ids.append(ids.length() > 0 ? "," : "").append(str(m, "merchant_id"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("merchant_id", ids.toString());
            d.addProperty("count", String.valueOf(stores.size()));
            return data(d);
        });
        BackendServer.route("/jp/app/v1/config/getJobtag", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : EmployerApi.rows(s, "welfare_tags")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(t, "name"));
                out.add(o);
            }
            return data(out);
        });
        BackendServer.route("/jp/app/v1/config/getJobAdvTag", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : EmployerApi.rows(s, "job_adv_tags")) {
                out.add(copy(t));
            }
            return data(out);
        });
        BackendServer.route("/jp/app/v1/config/getPositionConfig", req -> {
            JsonObject last = null;
            for (JsonObject j : EmployerApi.companyJobs(s, companyId(req))) {
                if (str(j, "position_id").equals(req.get("position_id"))) {
                    last = j;
                    break;
                }
            }
            JsonObject cfg = copy(s.data.getAsJsonObject("position_config"));
            if (last != null) {
                for (Map.Entry<String, JsonElement> e : cfg.deepCopy().entrySet()) {
                    if (!str(last, e.getKey()).isEmpty()) {
                        cfg.addProperty(e.getKey(), str(last, e.getKey()));
                    }
                }
            }
            JsonObject o = data(cfg);
            o.add("list", cfg.deepCopy()); // Api.getPositionConfig (JobResponse) reads the payload from list
            return o;
        });
        BackendServer.route("/jp/app/v1/job/publishJob", req -> publish(s, req));
        BackendServer.route("/FastRecruit/setFastRecruit", EmployerApi.withCompany((req, c) -> {
            c.addProperty("is_fast_recruit", req.get("is_fast_recruit").equals("1") ? "1" : "0");
            return ok();
        }));

        // ------------------------------------------------ manage
        BackendServer.Route list = req -> {
            String cid = companyId(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : EmployerApi.companyJobs(s, cid)) {
                boolean enough = str(j, "is_hcenough").equals("1");
                if (req.get("select_type").equals("99") ? enough : !enough) {
                    rows.add(positionItem(s, j));
                }
            }
            JsonObject lists = EmployerApi.withPage(new JsonObject(), rows, req);
            JsonObject o = ok("list", lists);
            o.add("data", lists);
            return o;
        };
        BackendServer.route("/Company/publishJobListV2", list);
        BackendServer.route("/jp/app/v1/job/publishJobList", list);
        // the older recruit tab (com.zenroro.xiaomei.view.PostPositionView) reads the live posts under list.publish
        BackendServer.route("/company/getPublishJobList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject j : EmployerApi.companyJobs(s, companyId(req))) {
                if (str(j, "status").equals("1")) {
                    out.add(positionItem(s, j));
                }
            }
            JsonObject publish = new JsonObject();
            publish.add("list", out);
            JsonObject lists = new JsonObject();
            lists.add("publish", publish);
            return ok("list", lists);
        });
        BackendServer.route("/company/getJobListByTalk", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject j : EmployerApi.companyJobs(s, companyId(req))) {
                if (str(j, "status").equals("1")) {
                    out.add(positionItem(s, j));
                }
            }
            return ok("list", out);
        });
        BackendServer.route("/company/getOtherJobList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject j : EmployerApi.companyJobs(s, companyId(req))) {
                if (!str(j, "status").equals("1")) {
                    out.add(positionItem(s, j));
                }
            }
            JsonObject other = new JsonObject();
            other.addProperty("title", "历史职位");
            other.add("list", out);
            JsonObject lists = new JsonObject();
            lists.add("other", other);
            lists.add("list", new JsonArray());
            JsonObject o = ok("list", lists);
            o.add("data", lists);
            return o;
        });
        BackendServer.route("/jp/app/v1/job/publishJobDetail", withOwnJob(s, (req, j) -> {
            JsonObject d = new JsonObject();
            JsonObject detail = new JsonObject();
            detail.addProperty("position_id", str(j, "position_id"));
            detail.addProperty("title", str(j, "title"));
            detail.addProperty("subtitle", str(j, "head_count") + " | " + str(j, "base_treatment"));
            detail.addProperty("nearPersonHead", String.valueOf(EmployerApi.seekers(s, req).size()));
            detail.addProperty("welfare_tags", str(j, "welfare_tags"));
            detail.addProperty("weight", (int) EmployerApi.num(str(j, "urgency")));
            detail.addProperty("weightTitle", "紧急度越高，职位越靠前，被求职者看到的机会越多");
            detail.addProperty("is_canWeight_t1", today().equals(str(j, "weight_t1")) ? 1 : 0);
            detail.addProperty("is_canWeight_t2", today().equals(str(j, "weight_t2")) ? 1 : 0);
            d.add("jobDetail", detail);
            d.add("share", j.get("shareList").deepCopy());
            JsonObject st = new JsonObject();
            st.addProperty("interview", String.valueOf(s.where("interviews", "job_id", str(j, "job_id")).size()));
            st.addProperty("merchant", str(j, "merchantcount"));
            st.addProperty("resume", String.valueOf(s.where("applications", "job_id", str(j, "job_id")).size()));
            d.add("statistics", st);
            return data(d);
        }));
        BackendServer.route("/jp/app/v1/job/addWeight", withOwnJob(s, (req, j) -> {
            String type = req.get("type");
            int add;
            if (type.equals("1") || type.equals("2")) {
                String field = "weight_t" + type;
                if (today().equals(str(j, field))) {
                    return error("今日已加急");
                }
                j.addProperty(field, today());
                add = type.equals("1") ? 50 : 30;
            } else {
                if (str(j, "weight_t7").equals("1")) {
                    return error("已分享加权");
                }
                j.addProperty("weight_t7", "1");
                add = 20;
            }
            int weight = (int) EmployerApi.num(str(j, "urgency")) + add;
            j.addProperty("urgency", String.valueOf(weight));
            JsonObject d = new JsonObject();
            d.addProperty("weight", String.valueOf(weight));
            d.addProperty("bill", String.valueOf(add));
            return data(d);
        }));
        BackendServer.route("/Mp/getShareQRcode", req -> {
            JsonObject j = s.first("jobs", "job_id", plain(req.get("job_id")));
            if (j == null) {
                return error("职位不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("img_url", str(j, "logo"));
            return ok("list", o);
        });
        // the post's preview (RecruitPreviewActivity) and the older overview/edit screens read the same answer
        BackendServer.route("/company/getJobInfo", req -> {
            JsonObject j = s.first("jobs", "job_id", plain(req.get("job_id")));
            if (j == null || str(j, "is_show").equals("0")) {
                return error("职位不存在");
            }
            JsonObject o = copy(j);
            JsonArray stores = new JsonArray();
            JsonArray photos = new JsonArray();
            for (JsonObject m : EmployerApi.jobMerchants(s, j)) {
                JsonObject ml = new JsonObject();
                ml.addProperty("merchant_id", str(m, "merchant_id"));
                ml.addProperty("full_name", str(m, "title"));
                ml.addProperty("sub_title", str(m, "merchant_type"));
                ml.addProperty("address", str(m, "address"));
                stores.add(ml);
                for (JsonObject p : s.where("merchant_photos", "merchant_id", str(m, "merchant_id"))) {
                    JsonObject ph = new JsonObject();
                    ph.addProperty("id", str(p, "photo_id"));
                    ph.addProperty("photo", str(p, "url"));
                    ph.addProperty("logo", str(p, "url"));
                    ph.addProperty("ad_image", str(p, "url"));
                    photos.add(ph);
                }
            }
            o.add("merchant_list", stores);
            o.addProperty("merchant_count", stores.size());
            o.add("photos_list", photos);
            o.add("big_photos_list", photos.deepCopy());
            o.addProperty("is_hcenough", (int) EmployerApi.num(str(j, "is_hcenough")));
            o.addProperty("merchantIndex", str(j, "merchant_ids"));
            o.addProperty("applyResumeCount", String.valueOf(s.where("applications", "job_id", str(j, "job_id")).size()));
            o.addProperty("interviewCount", String.valueOf(s.where("interviews", "job_id", str(j, "job_id")).size()));
            // aword, the line under the title of the overviews and the older preview (which show no salary else): the salary
            o.addProperty("aword", str(j, "salary"));
            o.addProperty("require", str(j, "gender") + " " + str(j, "age") + " " + str(j, "work_experience"));
            // the older edit screens read each range as _min/_max ("0" an open end) and _type ("888" 不限)
            for (String k : new String[] {"age", "work_experience", "height", "weight"}) {
                boolean open = EmployerApi.num(str(o, k + "_min")) == 0 && EmployerApi.num(str(o, k + "_max")) == 0;
                for (String end : new String[] {"_min", "_max"}) {
                    if (str(o, k + end).isEmpty()) {
                        o.addProperty(k + end, "0");
                    }
                }
                if (str(o, k + "_type").isEmpty()) {
                    o.addProperty(k + "_type", open ? "888" : "");
                }
            }
            // 预览 reads an experience without a lower bound as 不限 (a "0" would read 0年); the older screens read 888 first
            if (str(o, "work_experience_type").equals("888")) {
                o.addProperty("work_experience_min", "");
            }
            // the older benefits form reads its switches as "1" (on) or else off: as it saved them, else as the post's tags say
            for (String[] f : new String[][] {{"is_bonus", "奖金"}, {"is_commission", "提成"}, {"is_sick_leave", "病假"}}) {
                if (str(o, f[0]).isEmpty()) {
                    o.addProperty(f[0], str(j, "welfare_tags").contains(f[1]) ? "1" : "2");
                }
            }
            o.addProperty("now_time", now());
            return ok("list", o);
        });
        BackendServer.route("/jp/app/v1/job/jobIsHcenough", withOwnJob(s, (req, j) -> {
            j.addProperty("is_hcenough", "1");
            return ok();
        }));
        BackendServer.route("/jp/app/v1/job/hcNotEnough", withOwnJob(s, (req, j) -> {
            j.addProperty("is_hcenough", "0");
            j.addProperty("status", "1");
            EmployerApi.fillJob(s, j);
            return ok();
        }));

        // ------------------------------------------------ edit
        BackendServer.route("/jp/app/v1/job/queryPublishJob", withOwnJob(s, (req, j) -> {
            JsonObject d = new JsonObject();
            d.addProperty("job_id", str(j, "job_id"));
            for (String f : POST_FIELDS) {
                d.addProperty(f, str(j, f));
            }
            d.addProperty("work_time_aword", str(j, "work_time"));
            return data(d);
        }));

        // ------------------------------------------------ example posts
        BackendServer.route("/company/getExampleJobList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : EmployerApi.rows(s, "jobs")) {
                if (str(j, "status").equals("1") && !str(j, "is_show").equals("0")) {
                    JsonObject o = copy(j);
                    // the rows show job_title as the post and title as its employer, head_count with "名" added, and
                    // base_treatment with base_treatment_unit after it, so it goes without the unit
                    o.addProperty("title", str(s.first("companies", "company_id", str(j, "company_id")), "title"));
                    o.addProperty("base_treatment", str(j, "base_treatment").replace(str(j, "base_treatment_unit"), ""));
                    o.addProperty("head_count", str(j, "head_count").replaceAll("[^0-9]", ""));
                    EmployerApi.distance(o, req, str(j, "lat"), str(j, "lng"));
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> Double.compare(dist(a), dist(b)));
            return EmployerApi.paged(rows, req);
        });
        BackendServer.route("/company/getExampleJobInfo", req -> {
            JsonObject j = s.first("jobs", "job_id", plain(req.get("job_id")));
            if (j == null || str(j, "is_show").equals("0")) {
                return error("职位不存在");
            }
            if (!str(j, "status").equals("1")) {
                return EmployerApi.answer(3, "该职位已停止招聘");
            }
            JsonObject o = copy(j);
            // the detail (JobDetailActivity) shows title as its store line and require as its requirement line
            o.addProperty("title", str(j, "merchant_title"));
            o.addProperty("require", str(j, "gender") + " " + str(j, "age") + " " + str(j, "work_experience"));
            EmployerApi.distance(o, req, str(j, "lat"), str(j, "lng"));
            JsonArray big = new JsonArray();
            for (JsonObject m : EmployerApi.jobMerchants(s, j)) {
                for (JsonObject p : s.where("merchant_photos", "merchant_id", str(m, "merchant_id"))) {
                    JsonObject img = new JsonObject();
                    img.addProperty("img", str(p, "url"));
                    big.add(img);
                }
            }
            o.add("big_photo_list", big);
            o.add("small_photo_list", big.deepCopy());
            return ok("list", o);
        });

        // ------------------------------------------------ older post screens
        BackendServer.route("/company/delJob", withOwnJob(s, (req, j) -> {
            j.addProperty("is_show", "0");
            j.addProperty("status", "2");
            EmployerApi.fillJob(s, j);
            return ok();
        }));
        BackendServer.route("/company/setJobEnd", withOwnJob(s, (req, j) -> {
            if (!str(j, "status").equals("1")) {
                return error("该职位已结束招聘");
            }
            j.addProperty("status", "2");
            EmployerApi.fillJob(s, j);
            return ok();
        }));
        BackendServer.route("/company/updateStatus", withOwnJob(s, (req, j) -> {
            if (!str(j, "status").equals("1")) {
                return error("职位未在招聘中");
            }
            j.addProperty("update_time", now());
            return ok();
        }));
        BackendServer.Route update = withOwnJob(s, (req, j) -> {
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!COMMON.contains(e.getKey()) && !e.getKey().equals("status") && !e.getKey().equals("merchantIndex")) {
                    j.addProperty(e.getKey(), e.getValue());
                }
            }
            if (!req.get("merchantIndex").isEmpty()) {
                j.addProperty("merchant_ids", req.get("merchantIndex"));
            }
            // the older forms send the bounds themselves: the texts the newer screens show follow them
            if (!req.get("age_min").isEmpty()) {
                j.addProperty("age", req.get("age_min") + "~" + req.get("age_max") + "岁");
            }
            if (!req.get("base_treatment_min").isEmpty()) {
                j.addProperty("base_treatment", req.get("base_treatment_min") + "~" + req.get("base_treatment_max") + "元/月");
            }
            if (!req.get("work_experience_min").isEmpty()) {
                j.addProperty("work_experience", req.get("work_experience_min").equals("0") ? "不限" : req.get("work_experience_min") + "年");
            }
            if (req.get("status").equals("nomarl") || req.get("is_update").equals("1")) {
                if (str(j, "merchant_ids").isEmpty()) {
                    return error("请关联门店再发布招聘");
                }
                j.addProperty("status", "1");
            }
            j.addProperty("update_time", now());
            EmployerApi.fillJob(s, j);
            return ok();
        });
        BackendServer.route("/company/updateJobInfoV2", update);
        BackendServer.route("/company/updateJobInfo", update);
        BackendServer.route("/company/createJob", req -> {
            String cid = companyId(req);
            if (cid.isEmpty()) {
                return error("请先登录");
            }
            if (req.get("title").trim().isEmpty() || req.get("positionId").isEmpty()) {
                return error("请选择职位");
            }
            JsonObject j = newJob(s, cid);
            j.addProperty("title", req.get("title").trim());
            j.addProperty("position_id", req.get("positionId"));
            j.addProperty("industry_id", req.get("industryId"));
            j.addProperty("status", "3");
            EmployerApi.fillJob(s, j);
            JsonObject o = ok();
            o.addProperty("id", (int) EmployerApi.num(str(j, "job_id")));
            return o;
        });
        BackendServer.route("/company/getAllPositionList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject ind : EmployerApi.rows(s, "industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(ind, "title"));
                o.addProperty("industry_title", str(ind, "title"));
                o.add("cate_list", SeekerRefApi.groups(str(ind, "industry_id")));
                o.add("list", positions(s, str(ind, "industry_id"), null));
                out.add(o);
            }
            return ok("list", out);
        });
        BackendServer.route("/Company/getPositionList", req -> {
            JsonArray out = new JsonArray();
            List<String> taken = new ArrayList<>();
            for (JsonObject j : EmployerApi.companyJobs(s, companyId(req))) {
                taken.add(str(j, "position_id"));
            }
            for (JsonObject ind : EmployerApi.rows(s, "industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(ind, "title"));
                o.add("list", positions(s, str(ind, "industry_id"), taken));
                out.add(o);
            }
            return ok("list", out);
        });
        BackendServer.route("/company/getFastPositionList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : EmployerApi.rows(s, "positions")) {
                if (str(p, "is_hot").equals("1")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("position_id", str(p, "position_id"));
                    o.addProperty("title", str(p, "title"));
                    o.addProperty("selectedStatus", "");
                    out.add(o);
                }
            }
            return ok("list", out);
        });
        BackendServer.Route resources = req -> ok("list", resources(s, s.first("jobs", "job_id", plain(req.get("job_id")))));
        BackendServer.route("/company/getJobDefaultResource", resources);
        BackendServer.route("/company/getJobResourceEx", resources);
        BackendServer.Route characters = req -> {
            JsonObject res = resources(s, s.first("jobs", "job_id", plain(req.get("job_id"))));
            JsonObject o = new JsonObject();
            o.add("characterList", res.get("characterList"));
            o.add("responsibilityList", res.get("responsibilityList"));
            return ok("list", o);
        };
        BackendServer.route("/company/getJobCharacterResource", characters);
        BackendServer.route("/company/getJobResponsibilityResource", characters);
        BackendServer.route("/company/getJobDefaultCharacterResource", characters);
    }

    // ---------------------------------------------------------------- helpers

    /** Publishes a post (new without job_id, else the employer's own post is changed); required fields are checked. */
    private static Object publish(Store s, BackendServer.Req req) {
        String cid = companyId(req);
        if (cid.isEmpty()) {
            return error("请先登录");
        }
        String[][] required = {{"position_id", "请选择职位"}, {"head_count", "请选择招聘人数"},
            {"base_treatment", "请选择基本薪资"}, {"gender", "请选择性别"}, {"age", "请选择年龄"},
            {"work_experience", "请选择工作经验"}, {"res_time", "请选择休息方式"}, {"work_time", "请选择工作时间"},
            {"merchant_ids", "请选择招聘门店"}};
        for (String[] r : required) {
            if (req.get(r[0]).trim().isEmpty()) {
                return error(r[1]);
            }
        }
        for (String id : req.get("merchant_ids").split(",")) {
            JsonObject m = s.first("merchants", "merchant_id", id.trim());
            if (m == null || !str(m, "company_id").equals(cid) || str(m, "is_show").equals("0")) {
                return error("请至少关联一个门店");
            }
        }
        JsonObject j;
        String jobId = plain(req.get("job_id"));
        boolean fresh = jobId.isEmpty();
        if (fresh) {
            if (needsPackage(s, cid, req.get("position_id"))) {
                return error("该职位为火爆职位，请先购买职位套餐");
            }
            j = newJob(s, cid);
            usePackage(s, cid, req.get("position_id"));
        } else {
            j = s.first("jobs", "job_id", jobId);
            if (j == null || !str(j, "company_id").equals(cid)) {
                return error("职位不存在");
            }
        }
        for (String f : POST_FIELDS) {
            if (req.params.containsKey(f)) {
                j.addProperty(f, req.get(f).trim());
            }
        }
        if (str(j, "title").isEmpty()) {
            JsonObject p = s.first("positions", "position_id", str(j, "position_id"));
            j.addProperty("title", str(p, "title"));
        }
        j.addProperty("status", "1");
        j.addProperty("is_hcenough", "0");
        j.addProperty("update_time", now());
        EmployerApi.fillJob(s, j);
        if (fresh) {
            EmployerPayApi.giftAfterFirstPost(s, cid);
        }
        JsonObject d = new JsonObject();
        d.addProperty("job_id", str(j, "job_id"));
        d.addProperty("weight", str(j, "urgency"));
        // bill: the post's place among its city's posts in the seekers' list (findJobIndex: nearest first), seen from the
        // city's centre
        String city = SeekerApi.jobCityId(j);
        req.params.put("user_lat", str(s.first("cities", "city_id", city), "lat"));
        req.params.put("user_lng", str(s.first("cities", "city_id", city), "lng"));
        List<JsonObject> listed = SeekerJobsApi.inCity(SeekerApi.liveJobs(), city);
        SeekerApi.byDistance(listed, req);
        d.addProperty("bill", String.valueOf(listed.indexOf(j) + 1));
        d.add("share", j.get("shareList").deepCopy());
        JsonObject o = ok("list", d);
        o.addProperty("msg", "招聘发布成功");
        return o;
    }

    static JsonObject newJob(Store s, String companyId) {
        JsonObject j = new JsonObject();
        j.addProperty("job_id", s.newId());
        j.addProperty("company_id", companyId);
        j.addProperty("is_show", "1");
        j.addProperty("is_hcenough", "0");
        j.addProperty("urgency", "0");
        j.addProperty("add_time", now());
        j.addProperty("update_time", now());
        s.insert("jobs", j);
        return j;
    }

    /** A route about the caller's own post ("职位不存在" when job_id names none). */
    private static BackendServer.Route withOwnJob(Store s, EmployerApi.RowRoute route) {
        return EmployerApi.withRow(req -> ownJob(s, req), "职位不存在", route);
    }

    /** The caller's own post by job_id (plain or encrypted). */
    static JsonObject ownJob(Store s, BackendServer.Req req) {
        JsonObject j = s.first("jobs", "job_id", plain(req.get("job_id")));
        String cid = companyId(req);
        if (j == null || str(j, "is_show").equals("0") || (!cid.isEmpty() && !cid.equals(str(j, "company_id")))) {
            return null;
        }
        return j;
    }

    /** A position of package_positions (火爆职位) needs a paid, unused post package of the company. */
    static boolean needsPackage(Store s, String companyId, String positionId) {
        if (s.first("package_positions", "position_id", positionId) == null) {
            return false;
        }
        for (JsonObject o : s.where("orders", "company_id", companyId)) {
            if (str(o, "type").equals("position") && str(o, "status").equals("1") && !str(o, "used").equals("1")) {
                return false;
            }
        }
        return true;
    }

    private static void usePackage(Store s, String companyId, String positionId) {
        if (s.first("package_positions", "position_id", positionId) == null) {
            return;
        }
        for (JsonObject o : s.where("orders", "company_id", companyId)) {
            if (str(o, "type").equals("position") && str(o, "status").equals("1") && !str(o, "used").equals("1")) {
                o.addProperty("used", "1");
                return;
            }
        }
    }

    /** dy.bean.PositionItem of a post, with its counters of applications. */
    static JsonObject positionItem(Store s, JsonObject j) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"job_id", "job_title", "title", "base_treatment", "base_treatment_min",
            "base_treatment_max", "head_count", "status", "add_time", "update_time", "logo", "logo1", "company_id"}) {
            o.addProperty(f, str(j, f));
        }
        o.addProperty("head_count", str(j, "head_count").replaceAll("[^0-9]", ""));
        o.addProperty("relate_merchant_count", str(j, "merchantcount"));
        o.addProperty("date", SeekerApi.ago(str(j, "update_time")));
        o.addProperty("add_time_show", (str(j, "status").equals("1") ? "发布于" : "创建于")
                + (str(j, "add_time").length() >= 10 ? str(j, "add_time").substring(0, 10) : str(j, "add_time")));
        int all = 0;
        int notLook = 0;
        for (JsonObject a : s.where("applications", "job_id", str(j, "job_id"))) {
            all++;
            notLook += str(a, "is_look").equals("1") ? 0 : 1;
        }
        o.addProperty("countAll", String.valueOf(all));
        o.addProperty("countResume", String.valueOf(all));
        o.addProperty("countNotLook", String.valueOf(notLook));
        o.addProperty("is_have_new", notLook > 0 ? 1 : 0);
        o.add("icons", j.get("icons").deepCopy());
        return o;
    }

    private static JsonArray positions(Store s, String industryId, List<String> taken) {
        JsonArray out = new JsonArray();
        for (JsonObject p : s.where("positions", "industry_id", industryId)) {
            JsonObject o = new JsonObject();
            o.addProperty("position_id", str(p, "position_id"));
            o.addProperty("id", str(p, "position_id"));
            o.addProperty("title", str(p, "title"));
            o.addProperty("industry_id", industryId);
            o.addProperty("is_hot", str(p, "is_hot"));
            o.addProperty("is_show", "1");
            o.addProperty("selectedStatus", taken != null && taken.contains(str(p, "position_id")) ? "1" : "");
            out.add(o);
        }
        return out;
    }

    /** The older edit screens' option lists (seed job_resource), with the post's current values checked. */
    private static JsonObject resources(Store s, JsonObject job) {
        JsonObject res = copy(s.data.getAsJsonObject("job_resource"));
        for (Map.Entry<String, JsonElement> e : res.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                boolean checked = false;
                if (job != null) {
                    String key = e.getKey();
                    if (o.has("character_id")) {
                        checked = ("," + str(job, "characterIndex") + ",").contains("," + str(o, "character_id") + ",");
                    } else if (o.has("responsibility_id")) {
                        checked = ("," + str(job, "responsibilityIndex") + ",").contains("," + str(o, "responsibility_id") + ",");
                    } else if (o.has("title")) {
                        String value = key.equals("head_count") ? str(job, key).replaceAll("\\D", "") : str(job, key);
                        checked = !str(o, "title").isEmpty() && str(o, "title").equals(value);
                    } else {
                        String prefix = key.equals("base_treatment") ? "base_treatment" : key;
                        checked = !str(job, prefix + "_min").isEmpty() && str(o, prefix + "_min").equals(str(job, prefix + "_min"))
                                && str(o, prefix + "_max").equals(str(job, prefix + "_max"));
                    }
                }
                if (o.has("character_id")) {
                    o.addProperty("is_checked", checked ? 1 : 0);
                } else {
                    o.addProperty("is_checked", checked ? "1" : "0");
                }
            }
        }
        return res;
    }

    private static double dist(JsonObject o) {
        double d = EmployerApi.num(str(o, "dist"));
        return str(o, "dist_unit").equals("m") ? d / 1000 : d;
    }
}
