/* Part of the backend stand-in (see BackendServer): the seeker's job search — home, lists and filters, job details, applying, stores, brands, lazy mode, map, job fairs, reviews, interviews and applications, favourites. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.SeekerApi.arr;
import static stubserver.SeekerApi.def;
import static stubserver.SeekerApi.jobItem;
import static stubserver.SeekerApi.jobItems;
import static stubserver.SeekerApi.liveJobs;
import static stubserver.SeekerApi.num;
import static stubserver.SeekerApi.page;
import static stubserver.SeekerApi.paged;
import static stubserver.SeekerApi.rows;
import static stubserver.SeekerApi.s;
import static stubserver.SeekerApi.user;
import static stubserver.Store.error;
import static stubserver.Store.fail;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class SeekerJobsApi {

    private SeekerJobsApi() {
    }

    static void register() {
        registerHome();
        registerDetail();
        registerStores();
        registerLazyAndFairs();
        registerMine();
    }

    /** Home, recommended and filtered job lists, day jobs. */
    private static void registerHome() {
        BackendServer.route("/FastRecruit/findJobIndex", req -> {
            String cityId = SeekerRefApi.cityOf(req);
            List<JsonObject> jobs = inCity(liveJobs(), cityId);
            SeekerApi.byDistance(jobs, req);
            JsonObject data = new JsonObject();
            data.add("adimageList", SeekerApi.banners("home"));
            JsonArray industries = new JsonArray();
            // the first icon, "附近", stands for all posts: it and 全部职位 (the first icon's ids) open the list titled 全部
            industries.add(allPosts("附近"));
            for (JsonObject ind : rows("industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(ind, "title"));
                o.addProperty("icon", str(ind, "logo"));
                o.addProperty("logo", str(ind, "logo"));
                o.addProperty("industry_id", str(ind, "industry_id"));
                o.addProperty("position_id", "0");
                o.addProperty("is_use", "1");
                o.addProperty("type", "industry");
                industries.add(o);
            }
            // the last icon, "全部", opens the screen of all positions (FindJobNewFragment)
            industries.add(allPosts("全部"));
            data.add("industryList", industries);
            data.add("iconList", industries);
            data.add("topList", new JsonArray());
            JsonArray types = new JsonArray();
            for (JsonObject t : rows("merchant_groups")) {
                if (types.size() < 7) {
                    types.add(merchantTypeIcon(str(t, "index_id"), str(t, "title"), str(t, "industry_id"),
                            str(s().first("industries", "industry_id", str(t, "industry_id")), "logo")));
                }
            }
            if (types.size() > 0) {
                types.add(merchantTypeIcon("", "更多", "", ""));
            }
            data.add("merchantCategoryList", types);
            JsonArray brands = new JsonArray();
            for (JsonObject c : rows("companies")) {
                JsonObject o = new JsonObject();
                o.addProperty("company_id", str(c, "company_id"));
                o.addProperty("brand_id", str(c, "company_id"));
                o.addProperty("title", str(c, "title"));
                o.addProperty("company_title", str(c, "title"));
                o.addProperty("brand_title", str(c, "title"));
                o.addProperty("logo", str(c, "logo"));
                o.addProperty("city_id", str(c, "city_id"));
                o.addProperty("description", str(c, "description"));
                o.addProperty("type", "company");
                JsonArray info = new JsonArray();
                for (JsonObject j : s().where("jobs", "company_id", str(c, "company_id"))) {
                    if (liveJobs().contains(j)) {
                        info.add(jobBrief(j, req));
                    }
                }
                o.add("jobInfo", info);
                brands.add(o);
            }
            data.add("companyList", brands);
            data.add("brandList", brands);
            data.add("joblist", jobItems(jobs.subList(0, Math.min(jobs.size(), SeekerApi.PAGE_SIZE)), req));
            data.add("NearJobList", jobItems(jobs.subList(0, Math.min(jobs.size(), 3)), req));
            data.add("NearMerchantList", merchantItems(nearMerchants(req, cityId), req));
            data.addProperty("joblist_status", jobs.isEmpty() ? "0" : "1");
            JsonObject city = s().first("cities", "city_id", cityId);
            data.addProperty("app_title", str(city, "city"));
            data.addProperty("app_subtitle", str(city, "city") + "身边的好工作");
            data.addProperty("app_datamsg", "附近" + jobs.size() + "个职位正在招聘");
            data.add("item", waitWork(req, cityId));
            return ok("list", data);
        });
        // the recommended list of the home page: the posts of the city, nearest first, the seeker's wanted positions on top
        BackendServer.route("/UserV3/getJobListByESV3", req -> {
            List<JsonObject> jobs = inCity(liveJobs(), SeekerRefApi.cityOf(req));
            SeekerApi.byDistance(jobs, req);
            JsonObject resume = SeekerResumeApi.resume(user(req));
            if (resume != null && !str(resume, "expected_job_position_id").isEmpty()) {
                List<String> wanted = Arrays.asList(str(resume, "expected_job_position_id").split(","));
                jobs.sort((a, b) -> Boolean.compare(!wanted.contains(str(a, "position_id")), !wanted.contains(str(b, "position_id"))));
            }
            return jobList(jobs, req);
        });
        BackendServer.route("/FastRecruit/getJobListV2", req -> jobList(filterJobs(req), req));
        // day jobs (日结): the posts of quick recruitment
        BackendServer.route("/FastRecruit/getFastRecruitList", req -> {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject j : liveJobs()) {
                if ("1".equals(str(j, "is_fast_recruit"))) {
                    jobs.add(j);
                }
            }
            SeekerApi.byDistance(jobs, req);
            return ok("list", jobItems(page(jobs, req), req));
        });
        BackendServer.route("/FastRecruit/getUnreadMsgCountDY", req -> {
            String uid = user(req);
            JsonObject count = new JsonObject();
            int messages = 0;
            for (JsonObject m : s().where("user_messages", "user_id", uid)) {
                messages += "1".equals(str(m, "is_read")) ? 0 : 1;
            }
            int interviews = 0;
            for (JsonObject i : s().where("interviews", "user_id", uid)) {
                interviews += "0".equals(str(i, "status")) ? 1 : 0;
            }
            count.addProperty("message_count", messages);
            count.addProperty("job_count", interviews);
            count.addProperty("visitor_count", s().where("resume_visits", "user_id", uid).size());
            int notGot = SeekerMoneyApi.openPackets(uid).size();
            count.addProperty("title", "招聘红包");
            count.addProperty("subtitle", notGot > 0 ? "有" + notGot + "个红包等你领取" : "暂无新红包");
            count.addProperty("button_title", "刷红包");
            count.addProperty("not_get", String.valueOf(notGot));
            return ok("list", count);
        });
        BackendServer.route("/User/workIndex", req -> {
            String uid = user(req);
            JsonObject resume = SeekerResumeApi.resume(uid);
            JsonObject icon = new JsonObject();
            icon.add("findJob", iconInfo("找工作"));
            icon.add("waitJob", iconInfo("等工作"));
            JsonObject info = new JsonObject();
            info.addProperty("popularity", String.valueOf(s().where("resume_visits", "user_id", uid).size()));
            info.addProperty("chance", String.valueOf(s().where("interviews", "user_id", uid).size()));
            info.addProperty("resume", resume != null && "self_evaluate".equals(str(resume, "register_step")) ? "1" : "0");
            JsonObject charm = new JsonObject();
            charm.addProperty("num", String.valueOf(s().where("resume_visits", "user_id", uid).size()));
            charm.addProperty("ruleUrl", "http://www.recruit.example/Index/charmRule");
            charm.addProperty("transcend", "0");
            charm.addProperty("resume_id", str(resume, "resume_id"));
            charm.addProperty("city_id", SeekerRefApi.cityOf(req));
            JsonObject list = new JsonObject();
            list.add("icon", icon);
            list.add("info", info);
            list.add("myCharmInfo", charm);
            return ok("list", list);
        });
    }

    /** A job's details, collecting, sharing, chatting with the employer, applying, campaign pages. */
    private static void registerDetail() {
        BackendServer.Route detail = req -> {
            JsonObject job = SeekerApi.job(req.get("job_id"));
            if (job == null || "0".equals(str(job, "is_show")) || !(str(job, "status").isEmpty() || "1".equals(str(job, "status")))) {
                return fail(3, "该招聘已下架");
            }
            String uid = user(req);
            if (s().first("users", "user_id", uid) != null && req.path.toLowerCase().endsWith("/getjobinfo")) {
                JsonObject visit = new JsonObject();
                visit.addProperty("job_id", str(job, "job_id"));
                visit.addProperty("company_id", str(job, "company_id"));
                visit.addProperty("user_id", uid);
                visit.addProperty("add_time", EmployerApi.now());
                s().insert("job_visits", visit);
                job.addProperty("visit_count", String.valueOf((int) num(str(job, "visit_count")) + 1));
            }
            JsonObject o = ok("list", jobDetail(job, req));
            JsonObject resume = SeekerResumeApi.resume(uid);
            o.addProperty("resume_id", str(resume, "resume_id"));
            o.addProperty("title1", "该公司其他职位");
            o.addProperty("title2", "附近职位");
            List<JsonObject> other = new ArrayList<>();
            for (JsonObject j : s().where("jobs", "company_id", str(job, "company_id"))) {
                if (j != job && liveJobs().contains(j)) {
                    other.add(j);
                }
            }
            o.add("OtherJobList", jobItems(other, req));
            List<JsonObject> near = inCity(liveJobs(), SeekerApi.jobCityId(job));
            near.remove(job);
            near.removeAll(other);
            SeekerApi.byDistance(near, req);
            o.add("NearJobList", jobItems(near.subList(0, Math.min(near.size(), 5)), req));
            return o;
        };
        BackendServer.route("/User/getJobInfo", detail);
        BackendServer.route("/UserV3/getJobInfoForIM", detail);
        BackendServer.route("/User/addJobCollect", req -> collect(req, "job", EmployerApi.plain(req.get("link_id"))));
        BackendServer.route("/User/addCompanyCollect", req -> collect(req, "company", req.get("link_id")));
        BackendServer.route("/User/delCollect", req -> {
            JsonObject c = s().first("collections", "collect_id", req.get("id"));
            if (c == null) {
                for (JsonObject x : s().where("collections", "user_id", user(req))) {
                    String link = EmployerApi.plain(req.get("link_id"));
                    if (!link.isEmpty() && (str(x, "job_id").equals(link) || str(x, "company_id").equals(link))) {
                        c = x;
                    }
                }
            }
            if (c == null || !str(c, "user_id").equals(user(req))) {
                return error("收藏不存在");
            }
            s().table("collections").remove(c);
            return ok();
        });
        // the seeker opens a chat with an employer (dy<uid> -> dz<company_id>): refused when the employer blocked the seeker
        BackendServer.route("/FastRecruit/checkEasemobMsgByUSER", req -> {
            String from = req.get("from_user_id"), to = req.get("to_user_id");
            if (from.isEmpty() || to.isEmpty() || "dy".equals(from)) {
                return error("请先登录");
            }
            if (SeekerSharedApi.blocked(from, to)) {
                return fail(2, "你已经把对方拉黑");
            }
            for (JsonObject b : s().where("blacklist", "from_id", to)) {
                if (SeekerApi.chatId(str(b, "to_id")).equals(SeekerApi.chatId(from))) {
                    return fail(2, "对方已将您拉黑，无法发送消息");
                }
            }
            String companyId = SeekerApi.chatId(to), uid = SeekerApi.chatId(from);
            JsonObject job = SeekerApi.job(req.get("job_id"));
            boolean known = false;
            for (JsonObject t : s().where("talks", "user_id", uid)) {
                known |= str(t, "company_id").equals(companyId) && str(t, "job_id").equals(str(job, "job_id"));
            }
            if (!known) {
                JsonObject t = new JsonObject();
                t.addProperty("company_id", companyId);
                t.addProperty("user_id", uid);
                t.addProperty("job_id", str(job, "job_id"));
                t.addProperty("add_time", EmployerApi.now());
                s().insert("talks", t);
            }
            JsonObject list = new JsonObject();
            list.addProperty("hello_msg", job != null
                    ? "您好，我对贵店的" + jobItem(job, req).get("job_title").getAsString() + "职位很感兴趣，希望能聊一聊"
                    : "您好，我对贵店的职位很感兴趣，希望能聊一聊");
            return ok("list", list);
        });
        // the seeker sends the resume to a post (in the chat): once per post, with a resume
        BackendServer.route("/User/applyResumeV2", req -> {
            String uid = user(req);
            JsonObject resume = SeekerResumeApi.resume(uid);
            if (resume == null) {
                return error("您的简历尚未完善，请先完善简历");
            }
            JsonObject job = SeekerApi.job(req.get("job_id"));
            if (job == null) {
                return error("该招聘已下架");
            }
            if (SeekerApi.application(uid, str(job, "job_id")) != null) {
                return error("您已投递过该职位");
            }
            apply(uid, resume, job, req.get("merchant_id"));
            return ok();
        });
        // the store's posts, listed in the chat's "查看职位"
        BackendServer.route("/FastRecruit/showCompanyJobList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject j : s().where("jobs", "company_id", EmployerApi.plain(req.get("company_id")))) {
                if (liveJobs().contains(j)) {
                    JsonObject item = jobItem(j, req);
                    JsonObject o = new JsonObject();
                    for (String f : new String[] {"job_id", "job_title", "merchant_id", "base_treatment_max", "welfare_tags", "head_count", "logo1"}) {
                        o.addProperty(f, str(item, f));
                    }
                    list.add(o);
                }
            }
            if (list.size() == 0) {
                return error("该门店暂无职位");
            }
            return ok("list", list);
        });
        // campaign page (活动): the newest campaign, and whether the seeker has applied to it
        BackendServer.route("/User/getActivityDetails", req -> {
            JsonObject a = newest("activities");
            if (a == null) {
                return error("活动已结束");
            }
            JsonObject o = ok();
            for (String f : new String[] {"share_content", "web_url", "share_title", "share_image_url", "share_url", "success_url"}) {
                o.addProperty(f, str(a, f));
            }
            o.addProperty("is_apply", activityApply(a, user(req)) == null ? "0" : "1");
            o.addProperty("resume_id", str(SeekerResumeApi.resume(user(req)), "resume_id"));
            return o;
        });
        BackendServer.route("/User/applyActivity", req -> {
            JsonObject a = newest("activities");
            String uid = user(req);
            if (a == null) {
                return error("活动已结束");
            }
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            if (req.get("type").isEmpty()) {
                return error("请选择职位");
            }
            // success 3: the resume is not complete yet (the page then offers to complete it)
            JsonObject resume = SeekerResumeApi.resume(uid);
            if (resume == null || !"self_evaluate".equals(str(resume, "register_step"))) {
                return fail(3, "您的简历尚未完善");
            }
            if (activityApply(a, uid) != null) {
                return error("您已投递过该活动");
            }
            JsonObject row = new JsonObject();
            row.addProperty("activity_id", str(a, "activity_id"));
            row.addProperty("user_id", uid);
            row.addProperty("type", req.get("type"));
            row.addProperty("add_time", EmployerApi.now());
            s().insert("activity_applies", row);
            JsonObject o = ok();
            o.addProperty("web_url", str(a, "success_url"));
            return o;
        });
    }

    /** Stores, brands and reviews. */
    private static void registerStores() {
        BackendServer.route("/User/getMerchantListV3", req -> {
            List<JsonObject> list = new ArrayList<>();
            String cityId = SeekerRefApi.cityOf(req);
            for (JsonObject m : rows("merchants")) {
                if ("0".equals(str(m, "is_show")) || str(m, "merchant_id").equals(req.get("merchant_id"))
                        || !(str(m, "city_id").isEmpty() || str(m, "city_id").equals(cityId))) {
                    continue;
                }
                if (!matches(m, "district_id", req.get("district_id")) || !matches(m, "area_id", req.get("area_id"))
                        || !inGroup(m, req.get("group_id"))) {
                    continue;
                }
                if (!req.get("industry_id").isEmpty() && !"0".equals(req.get("industry_id")) && req.get("group_id").isEmpty()
                        && !req.get("industry_id").equals(str(m, "industry_id"))) {
                    continue;
                }
                list.add(m);
            }
            if ("2".equals(req.get("order_type")) || req.get("order_type").isEmpty()) {
                SeekerApi.byDistance(list, req);
            } else {
                SeekerApi.newestFirst(list);
            }
            if (list.isEmpty()) {
                return SeekerApi.noRows("暂无门店");
            }
            // the stores of a type show dist alone; the other stores of a store (merchant_id) add dist_unit themselves
            JsonArray items = merchantItems(page(list, req), req);
            return paged(req.get("merchant_id").isEmpty() ? SeekerApi.unitInDist(items) : items, list, req);
        });
        BackendServer.route("/User/getMerchantInfoV2", req -> {
            JsonObject m = SeekerApi.merchant(req.get("merchant_id"));
            if (m == null || "0".equals(str(m, "is_show"))) {
                return error("该门店已下架");
            }
            JsonObject c = SeekerApi.company(str(m, "company_id"));
            JsonObject o = new JsonObject();
            o.addProperty("company_id", str(m, "company_id"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("brandLogo", str(c, "logo"));
            o.addProperty("merchant_count", String.valueOf(s().where("merchants", "company_id", str(m, "company_id")).size()));
            List<JsonObject> comments = comments("merchant_id", str(m, "merchant_id"));
            o.addProperty("job_comment_count", String.valueOf(comments.size()));
            o.add("photo", photos(str(m, "merchant_id")));
            if (!comments.isEmpty()) {
                JsonObject last = comments.get(0);
                JsonObject n = new JsonObject();
                n.addProperty("true_name", str(last, "true_name"));
                n.addProperty("logo", str(last, "logo"));
                n.addProperty("content", str(last, "content"));
                n.addProperty("add_time", str(last, "add_time"));
                o.add("new_job_comment", n);
            }
            o.add("JobList", jobItems(jobsOfMerchant(str(m, "merchant_id")), req));
            return ok("list", o);
        });
        // the stores of a company (brand), nearest first
        BackendServer.route("/FastRecruit/showMerchantList", req -> {
            List<JsonObject> list = s().where("merchants", "company_id", EmployerApi.plain(req.get("company_id")));
            list.removeIf(m -> "0".equals(str(m, "is_show")));
            SeekerApi.byDistance(list, req);
            JsonArray items = new JsonArray();
            for (JsonObject m : page(list, req)) {
                items.add(merchantListItem(m, req));
            }
            return paged(items, list, req);
        });
        BackendServer.route("/User/getJobCommentList", req -> {
            List<JsonObject> list = !req.get("job_id").isEmpty() ? comments("job_id", EmployerApi.plain(req.get("job_id")))
                    : comments("merchant_id", req.get("merchant_id"));
            if (list.isEmpty()) {
                return error("暂无评价");
            }
            double sum = 0;
            for (JsonObject c : list) {
                sum += num(str(c, "general_score"));
            }
            JsonObject o = paged(list, req);
            o.addProperty("average", sum / list.size());
            return o;
        });
        // a written review of a post (with photos): shows in the post's and the store's review lists
        BackendServer.route("/User/addJobComment", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            JsonObject job = SeekerApi.job(req.get("job_id"));
            if (job == null) {
                return error("该招聘已下架");
            }
            if (req.get("content").trim().isEmpty()) {
                return error("评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("comment_id", s().newId());
            c.addProperty("job_id", str(job, "job_id"));
            c.addProperty("merchant_id", SeekerApi.jobMerchantId(job));
            c.addProperty("company_id", str(job, "company_id"));
            c.addProperty("user_id", uid);
            c.addProperty("content", req.get("content").trim());
            for (String f : new String[] {"general_score", "fringe_benefits_score", "pay_on_time_score", "working_environment_score"}) {
                c.addProperty(f, req.get(f).isEmpty() ? "0" : req.get(f));
            }
            c.addProperty("is_nice", num(req.get("general_score")) >= 4 ? "1" : "0");
            JsonArray photos = new JsonArray();
            for (String saved : req.files.values()) {
                photos.add(SeekerApi.uploaded(saved));
            }
            c.add("photos", photos);
            c.addProperty("add_time", EmployerApi.now());
            s().insert("job_comments", c);
            return ok();
        });
        // a brand (a company and its stores): its info and its posts
        BackendServer.route("/UserV3/getBrandIndexV3", req -> {
            JsonObject c = SeekerApi.company(req.get("brand_id"));
            if (c == null) {
                return error("品牌不存在");
            }
            List<JsonObject> jobs = inCity(jobsOfCompany(str(c, "company_id")), req.get("city_id"));
            if (jobs.isEmpty()) {
                jobs = jobsOfCompany(str(c, "company_id"));
            }
            JsonObject data = new JsonObject();
            JsonArray items = jobItems(page(jobs, req), req);
            // how many of the brand's stores recruit for the row's position ("2" or more shows the row's "other stores")
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                java.util.Set<String> stores = new java.util.HashSet<>();
                for (JsonObject j : jobsOfCompany(str(c, "company_id"))) {
                    if (str(j, "position_id").equals(str(item, "position_id"))) {
                        stores.addAll(Arrays.asList((str(j, "merchant_ids") + "," + SeekerApi.jobMerchantId(j)).split(",")));
                    }
                }
                stores.remove("");
                item.addProperty("position_count", String.valueOf(stores.size()));
                item.addProperty("position_count_title", stores.size() + "家门店在招" + str(item, "job_title"));
            }
            data.add("jobList", items);
            JsonObject info = companyInfo(c);
            JsonObject collect = collection(user(req), "company", str(c, "company_id"));
            info.addProperty("is_collect", collect == null ? 0 : 1);
            info.addProperty("collect_id", str(collect, "collect_id"));
            data.add("companyInfo", info);
            data.add("brandInfo", brandInfo(c));
            return paged(data, jobs, req);
        });
        BackendServer.route("/User/getBrandDetail", req -> {
            JsonObject c = SeekerApi.company(req.get("brand_id"));
            if (c == null) {
                return error("品牌不存在");
            }
            JsonObject data = brandInfo(c);
            data.addProperty("count", data.get("merchantCount").getAsString());
            JsonArray stores = new JsonArray();
            List<JsonObject> merchants = s().where("merchants", "company_id", str(c, "company_id"));
            SeekerApi.byDistance(merchants, req);
            for (JsonObject m : merchants) {
                stores.add(merchantListItem(m, req));
            }
            data.add("merchantList", stores);
            return ok("list", data);
        });
        BackendServer.route("/UserV3/getBrandPositionListV3", req -> {
            List<JsonObject> jobs = jobsOfCompany(req.get("brand_id"));
            jobs.removeIf(j -> !listHas(req.get("position_id"), str(j, "position_id")) && !req.get("position_id").isEmpty() && !"0".equals(req.get("position_id")));
            SeekerApi.byDistance(jobs, req);
            JsonArray items = jobItems(page(jobs, req), req);
            // its rows (MoreBrandMechantListActtivity) show title as the store and sub_title as the salary; base_treatment
            // shows with base_treatment_unit after it, so it goes without the unit
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("title", str(o, "merchant_title"));
                o.addProperty("sub_title", str(o, "base_treatment_min") + "~" + str(o, "base_treatment_max"));
                o.addProperty("base_treatment", str(o, "base_treatment").replace(str(o, "base_treatment_unit"), ""));
            }
            return paged(items, jobs, req);
        });
        // the other posts of a store's company ("其他门店职位")
        BackendServer.route("/User/getOtherMerchantJobList", req -> {
            JsonObject m = SeekerApi.merchant(req.get("merchant_id"));
            List<JsonObject> jobs = m == null ? new ArrayList<>() : jobsOfCompany(str(m, "company_id"));
            jobs.removeIf(j -> SeekerApi.jobMerchantId(j).equals(req.get("merchant_id"))
                    || (!req.get("position_id").isEmpty() && !str(j, "position_id").equals(req.get("position_id"))));
            return jobList(jobs, req);
        });
        BackendServer.route("/User/getNearPositionJobList", req -> {
            req.params.putIfAbsent("user_lat", req.get("job_lat"));
            req.params.putIfAbsent("user_lng", req.get("job_lng"));
            List<JsonObject> jobs = inCity(liveJobs(), req.get("city_id"));
            jobs.removeIf(j -> !req.get("position_id").isEmpty() && !str(j, "position_id").equals(req.get("position_id")));
            SeekerApi.byDistance(jobs, req);
            return jobList(jobs, req);
        });
        // stores with posts around a point of the map, with their posts
        BackendServer.route("/User/GetNearMerchants", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : rows("merchants")) {
                double d = SeekerApi.metres(req, m);
                List<JsonObject> jobs = jobsOfMerchant(str(m, "merchant_id"));
                if (d < 0 || d > 20000 || jobs.isEmpty()) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("company_id", str(m, "company_id"));
                o.addProperty("company_title", str(SeekerApi.company(str(m, "company_id")), "title"));
                o.addProperty("merchant_id", str(m, "merchant_id"));
                o.addProperty("merchant_title", str(m, "title"));
                o.addProperty("lat", str(m, "lat"));
                o.addProperty("lng", str(m, "lng"));
                o.addProperty("industry_id", str(m, "industry_id"));
                o.addProperty("industry_title", str(s().first("industries", "industry_id", str(m, "industry_id")), "title"));
                JsonArray jl = new JsonArray();
                for (JsonObject j : jobs) {
                    jl.add(jobBrief(j, req));
                }
                o.add("joblist", jl);
                list.add(o);
            }
            return ok("list", list);
        });
        // popular brands (人气): the companies with the most seeker chats
        BackendServer.route("/User/getPopularityList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : rows("companies")) {
                List<JsonObject> stores = s().where("merchants", "company_id", str(c, "company_id"));
                SeekerApi.byDistance(stores, req);
                JsonObject m = stores.isEmpty() ? new JsonObject() : stores.get(0);
                JsonObject o = new JsonObject();
                o.addProperty("date", str(c, "add_time"));
                o.addProperty("company_id", str(c, "company_id"));
                o.addProperty("company_title", str(c, "title"));
                o.addProperty("merchant_id", str(m, "merchant_id"));
                o.addProperty("merchant_title", str(m, "title"));
                o.addProperty("brand_id", str(c, "company_id"));
                o.addProperty("brand_title", str(c, "title"));
                o.addProperty("brand_logo", str(c, "logo"));
                o.addProperty("talks", s().where("talks", "company_id", str(c, "company_id")).size());
                SeekerApi.putDist(o, req, m);
                list.add(o);
            }
            list.sort((a, b) -> b.get("talks").getAsInt() - a.get("talks").getAsInt());
            return paged(list, req);
        });
    }

    /** Lazy mode (一键找工作) and job fairs. */
    private static void registerLazyAndFairs() {
        BackendServer.route("/FastRecruit/getLazyModeInfo", req -> {
            JsonObject lazy = s().first("lazy_modes", "user_id", user(req));
            if (lazy == null) {
                return error("未开启懒人模式");
            }
            return ok("list", lazy);
        });
        BackendServer.route("/User/GetCityRecommendPositionV2", req -> {
            JsonObject lazy = s().first("lazy_modes", "user_id", user(req));
            List<String> chosen = Arrays.asList(str(lazy, "position_id").split(","));
            JsonArray positions = new JsonArray();
            for (JsonObject p : rows("positions")) {
                if (!"1".equals(str(p, "is_hot"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(p, "position_id"));
                o.addProperty("position_id", str(p, "position_id"));
                o.addProperty("title", str(p, "title"));
                o.addProperty("logo", "");
                o.addProperty("type", "position");
                o.addProperty("city_id", SeekerRefApi.cityOf(req));
                o.addProperty("status", "1");
                o.addProperty("is_check", chosen.contains(str(p, "position_id")) ? 1 : 0);
                positions.add(o);
            }
            JsonArray welfare = new JsonArray();
            for (JsonObject w : rows("welfare_tags")) {
                JsonObject o = new JsonObject();
                o.addProperty("key", str(w, "name"));
                o.addProperty("title", str(w, "name"));
                o.addProperty("is_check", 0);
                welfare.add(o);
            }
            JsonObject list = new JsonObject();
            list.add("position", positions);
            list.add("welfare", welfare);
            return ok("list", list);
        });
        // lazy mode: the seeker's choice is kept three days; each opening is a history record listing the matching posts
        BackendServer.route("/FastRecruit/OpenLazyMode", req -> {
            String uid = user(req);
            JsonObject resume = SeekerResumeApi.resume(uid);
            if (resume == null || !"self_evaluate".equals(str(resume, "register_step"))) {
                return fail(3, "您的简历尚未完善，请先完善简历");
            }
            String need = req.get("city_id").isEmpty() || "0".equals(req.get("city_id")) ? "请选择工作地点"
                    : req.get("position_id").isEmpty() ? "请选择职位" : req.get("work_type").isEmpty() ? "请选择工作类型" : null;
            if (need != null) {
                return fail(2, need);
            }
            JsonObject lazy = s().first("lazy_modes", "user_id", uid);
            if (lazy == null) {
                lazy = new JsonObject();
                lazy.addProperty("id", s().newId());
                lazy.addProperty("user_id", uid);
                s().insert("lazy_modes", lazy);
            }
            JsonObject city = s().first("cities", "city_id", req.get("city_id"));
            // the area screen sends the chosen districts as a list ("11,13,")
            String districtIds = String.join(",", Arrays.stream(req.get("district_id").split(",")).filter(d -> !d.trim().isEmpty()).toArray(String[]::new));
            StringBuilder districtTitles = new StringBuilder();
            for (String id : districtIds.split(",")) {
                String t = str(s().first("districts", "district_id", id), "title");
                districtTitles.append(districtTitles.length() > 0 && !t.isEmpty() ? "，" : "").append(t);
            }
            StringBuilder titles = new StringBuilder();
            for (String id : req.get("position_id").split(",")) {
                String t = str(s().first("positions", "position_id", id), "title");
                if (!t.isEmpty()) {
                    titles.append(titles.length() > 0 ? "," : "").append(t);
                }
            }
            long nowSec = System.currentTimeMillis() / 1000;
            lazy.addProperty("resume_id", str(resume, "resume_id"));
            lazy.addProperty("city_id", req.get("city_id"));
            lazy.addProperty("title", str(city, "city"));
            lazy.addProperty("district_id", districtIds);
            lazy.addProperty("district_title", districtTitles.toString());
            lazy.addProperty("area_id", req.get("area_id"));
            lazy.addProperty("position_id", req.get("position_id"));
            lazy.addProperty("position_title", titles.toString());
            lazy.addProperty("work_type", req.get("work_type"));
            lazy.addProperty("money", req.get("min_salary").replaceAll("[^0-9]", ""));
            lazy.addProperty("add_time2", String.valueOf(nowSec));
            lazy.addProperty("expire_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date((nowSec + 3 * 86400) * 1000)));
            lazy.addProperty("is_open", "1");
            JsonObject h = new JsonObject();
            h.addProperty("id", s().newId());
            h.addProperty("user_id", uid);
            h.addProperty("title", titles + " " + str(city, "city") + districtTitles);
            h.addProperty("money_title", str(lazy, "money").isEmpty() ? "薪资不限" : str(lazy, "money") + "元/月以上");
            h.addProperty("position_id", req.get("position_id"));
            h.addProperty("city_id", req.get("city_id"));
            h.addProperty("district_id", districtIds);
            h.addProperty("money", str(lazy, "money"));
            h.addProperty("num", String.valueOf(lazyJobs(h).size()));
            h.addProperty("status", "1");
            h.addProperty("add_time", EmployerApi.now());
            s().insert("lazy_history", h);
            return ok();
        });
        BackendServer.route("/FastRecruit/closeLazyMode", req -> {
            JsonObject lazy = s().first("lazy_modes", "user_id", user(req));
            if (lazy == null) {
                return error("未开启懒人模式");
            }
            lazy.addProperty("is_open", "0");
            lazy.addProperty("expire_date", EmployerApi.now());
            for (JsonObject h : s().where("lazy_history", "user_id", user(req))) {
                h.addProperty("status", "0");
            }
            return ok();
        });
        BackendServer.route("/FastRecruit/getOpenLazyModeHistory", req -> {
            List<JsonObject> list = s().where("lazy_history", "user_id", user(req));
            SeekerApi.newestFirst(list);
            for (JsonObject h : list) {
                h.addProperty("num", String.valueOf(lazyJobs(h).size()));
            }
            if (list.isEmpty()) {
                return error("暂无历史记录");
            }
            return paged(list, req);
        });
        BackendServer.route("/FastRecruit/getLazyModeJobListV2", req -> {
            JsonObject h = s().first("lazy_history", "id", req.get("lazymode_id"));
            if (h == null || !str(h, "user_id").equals(user(req))) {
                return error("暂无推荐记录");
            }
            List<JsonObject> jobs = lazyJobs(h);
            if (jobs.isEmpty()) {
                return error("暂无推荐记录");
            }
            return paged(SeekerApi.unitInDist(jobItems(page(jobs, req), req)), jobs, req);
        });
        // older one-key page: apply to several posts at once
        BackendServer.route("/User/batchApplyResume", req -> {
            String uid = user(req);
            JsonObject resume = SeekerResumeApi.resume(uid);
            if (resume == null) {
                return error("您的简历尚未完善，请先完善简历");
            }
            int n = 0;
            for (String id : req.get("job_ids").split(",")) {
                JsonObject job = SeekerApi.job(id.trim());
                if (job != null && SeekerApi.application(uid, str(job, "job_id")) == null) {
                    apply(uid, resume, job, SeekerApi.jobMerchantId(job));
                    n++;
                }
            }
            if (n == 0) {
                return error("请选择未投递过的职位");
            }
            JsonObject o = ok();
            o.addProperty("list", "成功投递" + n + "个职位");
            return o;
        });
        // job fairs: a fair names the companies (brands) taking part
        BackendServer.route("/job/app/fair/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : rows("fairs")) {
                JsonObject o = new JsonObject();
                o.addProperty("fair_id", str(f, "fair_id"));
                o.addProperty("logo", str(f, "logo"));
                o.addProperty("title", str(f, "title"));
                o.addProperty("brand_count", String.valueOf(str(f, "company_ids").split(",").length));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("fair_list", list);
            return ok("data", data);
        });
        BackendServer.route("/job/app/fair/detail", req -> {
            JsonObject f = s().first("fairs", "fair_id", req.get("fair_id"));
            if (f == null) {
                return error("招聘会不存在");
            }
            JsonObject fair = new JsonObject();
            fair.addProperty("fair_id", str(f, "fair_id"));
            fair.addProperty("title", str(f, "title"));
            fair.addProperty("logo", str(f, "logo"));
            JsonArray brands = new JsonArray();
            for (String id : str(f, "company_ids").split(",")) {
                JsonObject c = SeekerApi.company(id.trim());
                if (c == null) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("brand_id", str(c, "company_id"));
                b.addProperty("title", str(c, "title"));
                b.addProperty("logo", str(c, "logo"));
                b.addProperty("m_count", String.valueOf(s().where("merchants", "company_id", str(c, "company_id")).size()));
                b.add("job_list", SeekerApi.unitInDist(jobItems(jobsOfCompany(str(c, "company_id")), req)));
                brands.add(b);
            }
            JsonObject share = new JsonObject();
            share.addProperty("title", str(f, "title"));
            share.addProperty("content", str(f, "description"));
            share.addProperty("content_text", str(f, "description"));
            share.addProperty("url", "http://www.recruit.example/fair/" + str(f, "fair_id"));
            share.addProperty("imgUrl", str(f, "logo"));
            share.addProperty("imgUrl_max", str(f, "logo"));
            JsonObject data = new JsonObject();
            data.add("fair", fair);
            data.add("brand_list", brands);
            data.add("share", share);
            return ok("data", data);
        });
        BackendServer.route("/job/app/brand/merchantList", req -> {
            List<JsonObject> merchants = s().where("merchants", "company_id", req.get("brand_id"));
            SeekerApi.byDistance(merchants, req);
            JsonArray list = new JsonArray();
            for (JsonObject m : merchants) {
                list.add(merchantListItem(m, req));
            }
            JsonObject data = new JsonObject();
            data.add("merchant_list", SeekerApi.unitInDist(list));
            return ok("data", data);
        });
        BackendServer.route("/job/app/merchant/jobList", req -> {
            JsonObject data = new JsonObject();
            data.add("job_list", SeekerApi.unitInDist(jobItems(jobsOfMerchant(req.get("merchant_id")), req)));
            return ok("data", data);
        });
    }

    /** My interviews and applications, answering an invitation, favourites. */
    private static void registerMine() {
        BackendServer.route("/User/getUserInterviewList", req -> {
            List<JsonObject> items = new ArrayList<>();
            List<JsonObject> interviews = s().where("interviews", "user_id", user(req));
            SeekerApi.newestFirst(interviews);
            for (JsonObject i : interviews) {
                items.add(interviewItem(i, req));
            }
            return paged(items, req);
        });
        BackendServer.route("/UserV3/getUserApplyResumeListV3", req -> {
            List<JsonObject> items = new ArrayList<>();
            List<JsonObject> applied = s().where("applications", "user_id", user(req));
            SeekerApi.newestFirst(applied);
            for (JsonObject a : applied) {
                JsonObject job = SeekerApi.job(str(a, "job_id"));
                if (job != null) {
                    JsonObject o = jobItem(job, req);
                    o.addProperty("add_time", str(a, "add_time"));
                    o.addProperty("logo_type", str(o, "logo").isEmpty() ? "industry" : "logo");
                    items.add(o);
                }
            }
            return paged(SeekerApi.unitInDist(arr(page(items, req))), items, req);
        });
        BackendServer.route("/User/getUserInterviewInfo", req -> {
            JsonObject i = s().first("interviews", "interview_id", req.get("interview_id"));
            if (i == null || !str(i, "user_id").equals(user(req))) {
                return error("消息已过期");
            }
            return ok("list", interviewItem(i, req));
        });
        // the reasons a seeker may give up an interview
        BackendServer.route("/User/getUserInterviewNote", req -> ok("list", arr(rows("interview_notes"))));
        // the seeker answers an invitation: "2" confirms, "4" gives up (with a reason)
        BackendServer.route("/User/setInterviewStatusV2", req -> {
            JsonObject i = s().first("interviews", "interview_id", req.get("interview_id"));
            if (i == null || !str(i, "user_id").equals(user(req))) {
                return error("消息已过期");
            }
            if (!"0".equals(str(i, "status")) && !"1".equals(str(i, "status"))) {
                return error("该面试邀请已处理");
            }
            if ("2".equals(req.get("status"))) {
                i.addProperty("status", "1");
            } else if ("4".equals(req.get("status"))) {
                if (req.get("note_id").isEmpty()) {
                    return error("请选择放弃原因");
                }
                i.addProperty("status", "2");
                i.addProperty("note_id", req.get("note_id"));
                i.addProperty("refuse_reason", str(s().first("interview_notes", "id", req.get("note_id")), "title"));
            } else {
                return error("参数错误");
            }
            i.addProperty("answer_time", EmployerApi.now());
            JsonObject a = s().first("applications", "apply_id", str(i, "apply_id"));
            if (a != null && "2".equals(req.get("status"))) {
                a.addProperty("status", "1");
            }
            return ok();
        });
        BackendServer.route("/UserV3/getCollectListV3", req -> {
            List<JsonObject> items = new ArrayList<>();
            List<JsonObject> collected = s().where("collections", "user_id", user(req));
            SeekerApi.newestFirst(collected);
            for (JsonObject c : collected) {
                JsonObject job = "job".equals(str(c, "type")) ? SeekerApi.job(str(c, "job_id")) : null;
                if (job != null) {
                    JsonObject o = jobItem(job, req);
                    o.addProperty("collect_id", str(c, "collect_id"));
                    items.add(o);
                }
            }
            if (items.isEmpty()) {
                return SeekerApi.noRows("暂无收藏");
            }
            return paged(SeekerApi.unitInDist(arr(page(items, req))), items, req);
        });
    }

    // ---- helpers

    static JsonObject jobList(List<JsonObject> jobs, BackendServer.Req req) {
        // no footerInfo (a footer banner): JobListActivity has no view for it (its footerImageView is never made)
        return paged(jobItems(page(jobs, req), req), jobs, req);
    }

    /** The posts of a city (posts without a city are everywhere); no city given: all. */
    static List<JsonObject> inCity(List<JsonObject> jobs, String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : jobs) {
            String c = SeekerApi.jobCityId(j);
            if (cityId.isEmpty() || c.isEmpty() || c.equals(cityId)) {
                out.add(j);
            }
        }
        return out;
    }

    /** getJobListV2: the city's posts narrowed by industry, district, business district, positions and keyword, in the chosen order. */
    static List<JsonObject> filterJobs(BackendServer.Req req) {
        List<JsonObject> jobs = inCity(liveJobs(), SeekerRefApi.cityOf(req));
        String positions = "0".equals(req.get("position_id")) ? "" : req.get("position_id");
        String key = req.get("keyword").trim();
        jobs.removeIf(j -> {
            JsonObject where = SeekerApi.locOf(j);
            JsonObject m = SeekerApi.merchant(SeekerApi.jobMerchantId(j));
            boolean inDistrict = matches(j, "district_id", req.get("district_id"));
            boolean inArea = matches(j, "area_id", req.get("area_id"));
            // a post recruits for each of its stores: any of them in the district / area counts
            for (String mid : (str(j, "merchant_ids") + "," + SeekerApi.jobMerchantId(j)).split(",")) {
                JsonObject store = SeekerApi.merchant(mid);
                if (store != null && matches(store, "district_id", req.get("district_id")) && matches(store, "area_id", req.get("area_id"))) {
                    inDistrict = inArea = true;
                }
            }
            String text = str(j, "title") + str(j, "job_title") + str(j, "company_title") + str(j, "merchant_title") + str(m, "title");
            return !inDistrict || !inArea || !matches(j, "industry_id", req.get("industry_id"))
                    || (!positions.isEmpty() && !listHas(positions, str(j, "position_id")))
                    || (!key.isEmpty() && !text.contains(key)) || ("map".equals(req.get("from_type")) && SeekerApi.metres(req, where) > 50000);
        });
        String order = req.get("order_type");
        if ("3".equals(order)) {
            jobs.sort((a, b) -> Double.compare(SeekerApi.salary(b)[1], SeekerApi.salary(a)[1]));
        } else if ("1".equals(order)) {
            SeekerApi.newestFirst(jobs);
        } else {
            SeekerApi.byDistance(jobs, req);
        }
        return jobs;
    }

    /** Whether a store is in a store group (merchant_groups.index_id): by id or by the group's title in its merchant_type lists. */
    static boolean inGroup(JsonObject m, String groupId) {
        if (groupId.isEmpty() || "0".equals(groupId)) {
            return true;
        }
        String title = str(s().first("merchant_groups", "index_id", groupId), "title");
        List<String> types = new ArrayList<>(Arrays.asList(str(m, "merchant_type").split(",")));
        types.addAll(Arrays.asList(str(m, "mgIds").split(",")));
        types.addAll(Arrays.asList(str(m, "merchant_type_title").split(",")));
        return types.contains(groupId) || (!title.isEmpty() && types.contains(title));
    }

    /** A filter value (empty or "0" = any) against a row's field. */
    static boolean matches(JsonObject row, String field, String wanted) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(str(row, field));
    }

    /** Whether a comma list holds an id (an empty id: any). */
    static boolean listHas(String list, String id) {
        return id.isEmpty() || "0".equals(id) || Arrays.asList(list.split(",")).contains(id);
    }

    static List<JsonObject> jobsOfCompany(String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : liveJobs()) {
            if (str(j, "company_id").equals(companyId)) {
                out.add(j);
            }
        }
        return out;
    }

    /** The live posts of a store: its own and those linked to it (merchant_ids). */
    static List<JsonObject> jobsOfMerchant(String merchantId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : liveJobs()) {
            if (str(j, "merchant_id").equals(merchantId) || Arrays.asList(str(j, "merchant_ids").split(",")).contains(merchantId)) {
                out.add(j);
            }
        }
        return out;
    }

    private static List<JsonObject> nearMerchants(BackendServer.Req req, String cityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : rows("merchants")) {
            if (!"0".equals(str(m, "is_show")) && (str(m, "city_id").isEmpty() || str(m, "city_id").equals(cityId))
                    && !jobsOfMerchant(str(m, "merchant_id")).isEmpty()) {
                list.add(m);
            }
        }
        SeekerApi.byDistance(list, req);
        return list.subList(0, Math.min(3, list.size()));
    }

    /** dy.bean.MerchantListDetailItem rows of stores. */
    static JsonArray merchantItems(List<JsonObject> merchants, BackendServer.Req req) {
        JsonArray a = new JsonArray();
        for (JsonObject m : merchants) {
            JsonObject c = SeekerApi.company(str(m, "company_id"));
            JsonObject o = new JsonObject();
            o.addProperty("merchant_id", str(m, "merchant_id"));
            o.addProperty("merchant_title", str(m, "title"));
            o.addProperty("title", str(m, "title"));
            o.addProperty("company_id", str(m, "company_id"));
            o.addProperty("company_title", str(c, "title"));
            o.addProperty("true_name", str(c, "true_name"));
            o.addProperty("logo", str(m, "logo").isEmpty() ? str(c, "logo") : str(m, "logo"));
            o.addProperty("description", str(m, "description"));
            o.addProperty("merchant_count", String.valueOf(s().where("merchants", "company_id", str(m, "company_id")).size()));
            o.addProperty("xj", String.valueOf(Math.round(average(comments("merchant_id", str(m, "merchant_id"))))));
            o.addProperty("is_authentication", "1".equals(str(c, "is_authentication")) && "1".equals(str(c, "authentication_type")) ? "1" : "0");
            o.addProperty("is_card_authentication", "1".equals(str(c, "is_authentication")) && "2".equals(str(c, "authentication_type")) ? "1" : "0");
            SeekerApi.putDist(o, req, m);
            JsonArray types = new JsonArray();
            String[] titles = str(m, "merchant_type_title").split(",");
            for (String t : titles) {
                if (!t.isEmpty()) {
                    JsonObject ty = new JsonObject();
                    ty.addProperty("title", t);
                    ty.addProperty("type_name", t);
                    types.add(ty);
                }
            }
            o.add("merchant_type", types);
            JsonArray jobs = new JsonArray();
            StringBuilder positionTitles = new StringBuilder();
            for (JsonObject j : jobsOfMerchant(str(m, "merchant_id"))) {
                JsonObject item = jobItem(j, req);
                JsonObject ji = new JsonObject();
                for (String f : new String[] {"job_id", "job_title", "sub_title", "position_id", "head_count", "base_treatment",
                    "base_treatment_min", "base_treatment_max", "is_jp"}) {
                    ji.addProperty(f, str(item, f));
                }
                jobs.add(ji);
                positionTitles.append(positionTitles.length() > 0 ? "、" : "").append(str(item, "job_title"));
            }
            o.add("joblist", jobs);
            o.addProperty("position_title", positionTitles.toString());
            o.add("photoslist", photos(str(m, "merchant_id")));
            a.add(o);
        }
        return a;
    }

    /** A post as a brand's or a store's row lists it: its id, title and salary bounds. */
    private static JsonObject jobBrief(JsonObject j, BackendServer.Req req) {
        JsonObject ji = new JsonObject();
        ji.addProperty("job_id", str(j, "job_id"));
        ji.addProperty("title", jobItem(j, req).get("job_title").getAsString());
        ji.addProperty("base_treatment_min", String.valueOf((long) SeekerApi.salary(j)[0]));
        ji.addProperty("base_treatment_max", String.valueOf((long) SeekerApi.salary(j)[1]));
        return ji;
    }

    /** dy.bean.MerchantListItem of a store. */
    static JsonObject merchantListItem(JsonObject m, BackendServer.Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("merchant_id", str(m, "merchant_id"));
        o.addProperty("title", str(m, "title"));
        o.addProperty("full_name", str(m, "title"));
        o.addProperty("address", str(m, "address"));
        o.addProperty("street", str(m, "address"));
        SeekerApi.putDist(o, req, m);
        return o;
    }

    /** The store's photos as [{url}]. */
    static JsonArray photos(String merchantId) {
        JsonArray a = new JsonArray();
        for (JsonObject p : s().where("merchant_photos", "merchant_id", merchantId)) {
            JsonObject o = new JsonObject();
            o.addProperty("url", str(p, "url"));
            a.add(o);
        }
        return a;
    }

    private static JsonObject merchantTypeIcon(String groupId, String title, String industryId, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("group_id", groupId);
        o.addProperty("group_title", title);
        o.addProperty("title", title);
        o.addProperty("industry_id", industryId);
        o.addProperty("url", icon);
        o.addProperty("icon", icon);
        o.addProperty("type", "merchant");
        return o;
    }

    private static JsonObject iconInfo(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("is_use", 1);
        return o;
    }

    private static JsonObject waitWork(BackendServer.Req req, String cityId) {
        JsonObject resume = SeekerResumeApi.resume(user(req));
        JsonObject o = new JsonObject();
        o.addProperty("button_title1", "找工作");
        o.addProperty("button_title2", "等工作");
        o.addProperty("chance", String.valueOf(s().where("interviews", "user_id", user(req)).size()));
        o.addProperty("charm", "0");
        o.addProperty("charmRuleUrl", "http://www.recruit.example/Index/charmRule");
        o.addProperty("city_id", cityId);
        o.addProperty("expect_num", "0");
        o.addProperty("hint_name", "等工作");
        o.addProperty("img_url", "");
        o.addProperty("is_open", 1);
        o.addProperty("is_waitting", str(resume, "is_waitting").isEmpty() ? "0" : str(resume, "is_waitting"));
        o.addProperty("open_city", "1");
        o.addProperty("popularity", String.valueOf(s().where("resume_visits", "user_id", user(req)).size()));
        return o;
    }

    /** dy.bean.JobDetailData of a post: the row, its store, company, photos, reviews and the seeker's state. */
    static JsonObject jobDetail(JsonObject job, BackendServer.Req req) {
        // the detail's request names no place: the distance is from the seeker's own (his resume's)
        double[] here = SeekerApi.here(req);
        if (here[0] == 0 && here[1] == 0) {
            JsonObject me = SeekerResumeApi.resume(user(req));
            req.params.put("user_lat", str(me, "lat"));
            req.params.put("user_lng", str(me, "lng"));
        }
        JsonObject o = jobItem(job, req);
        String uid = user(req);
        JsonObject c = SeekerApi.company(str(job, "company_id"));
        def(o, "position_titile", str(o, "job_title"));
        def(o, "company_logo", str(c, "logo"));
        def(o, "company_subtitle", str(s().first("industries", "industry_id", str(c, "industry_id")), "title"));
        def(o, "company_description", str(c, "description"));
        def(o, "true_name", str(c, "true_name"));
        def(o, "company_mobile", str(c, "mobile"));
        def(o, "count_merchant", str(o, "merchantcount"));
        // the years of experience asked for ("0": none), as the detail shows it ("不限" / "N年")
        def(o, "work_experience_type", str(job, "work_experience_min").isEmpty() ? "0" : str(job, "work_experience_min"));
        JsonObject collect = collection(uid, "job", str(job, "job_id"));
        o.addProperty("is_collect", collect == null ? 0 : 1);
        o.addProperty("collect_id", str(collect, "collect_id"));
        o.addProperty("action", 1);
        o.addProperty("all_action", 1);
        List<JsonObject> comments = comments("job_id", str(job, "job_id"));
        o.addProperty("commentAllCount", String.valueOf(comments.size()));
        o.addProperty("talk_msg", "您好，我对这个职位很感兴趣");
        JsonArray big = new JsonArray();
        for (JsonObject p : s().where("merchant_photos", "merchant_id", SeekerApi.jobMerchantId(job))) {
            JsonObject img = new JsonObject();
            img.addProperty("img", str(p, "url"));
            big.add(img);
        }
        o.add("big_photo_list", big);
        o.add("small_photo_list", big);
        if (!o.has("welfare_arr") || !o.get("welfare_arr").isJsonArray()) {
            JsonArray w = new JsonArray();
            for (String t : str(job, "welfare_tags").split("[,，、]")) {
                if (!t.trim().isEmpty()) {
                    w.add(t.trim());
                }
            }
            o.add("welfare_arr", w);
        }
        JsonObject share = new JsonObject();
        share.addProperty("title", str(o, "job_title") + " - " + str(o, "company_title"));
        share.addProperty("content", str(o, "salary") + " " + str(o, "address"));
        share.addProperty("content_text", str(o, "salary"));
        share.addProperty("url", "http://www.recruit.example/job/" + str(job, "job_id"));
        share.addProperty("imgUrl", str(o, "company_logo"));
        share.addProperty("imgUrl_max", str(o, "company_logo"));
        o.add("shareList", share);
        for (String intField : new String[] {"is_apply", "is_collect", "action", "all_action"}) {
            if (o.has(intField) && o.get(intField).isJsonPrimitive() && o.get(intField).getAsString().isEmpty()) {
                o.addProperty(intField, 0);
            }
        }
        return o;
    }

    static JsonObject collection(String uid, String type, String id) {
        for (JsonObject c : s().where("collections", "user_id", uid)) {
            if (type.equals(str(c, "type")) && id.equals(str(c, "job".equals(type) ? "job_id" : "company_id"))) {
                return c;
            }
        }
        return null;
    }

    /** Collect a post or a company once; the answer's data is the collection's id. */
    private static Object collect(BackendServer.Req req, String type, String id) {
        String uid = user(req);
        if (s().first("users", "user_id", uid) == null) {
            return error("请先登录");
        }
        if ("job".equals(type) ? SeekerApi.job(id) == null : SeekerApi.company(id) == null) {
            return error("job".equals(type) ? "该招聘已下架" : "品牌不存在");
        }
        if (collection(uid, type, id) != null) {
            return error("您已收藏过了");
        }
        JsonObject c = new JsonObject();
        c.addProperty("collect_id", s().newId());
        c.addProperty("user_id", uid);
        c.addProperty("type", type);
        c.addProperty("job".equals(type) ? "job_id" : "company_id", id);
        c.addProperty("add_time", EmployerApi.now());
        s().insert("collections", c);
        JsonObject o = ok();
        o.addProperty("data", str(c, "collect_id"));
        return o;
    }

    /** dy.bean.EvaluateListItem rows (newest first) of a post's or a store's reviews. */
    static List<JsonObject> comments(String field, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s().where("job_comments", field, id)) {
            JsonObject o = c.deepCopy();
            o.remove("photos");
            String uid = str(c, "user_id");
            o.addProperty("true_name", SeekerApi.nameOf(uid));
            o.addProperty("user_name", SeekerApi.nameOf(uid));
            o.addProperty("logo", SeekerApi.logoOf(uid));
            o.addProperty("is_show", "1");
            o.addProperty("is_anonymous", "0");
            o.addProperty("job_title", str(SeekerApi.job(str(c, "job_id")), "title"));
            JsonArray photos = new JsonArray();
            if (c.has("photos") && c.get("photos").isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray("photos")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("photo_id", str(c, "comment_id") + "-" + photos.size());
                    p.addProperty("comment_id", str(c, "comment_id"));
                    p.addProperty("logo", e.getAsString());
                    p.addProperty("big_logo", e.getAsString());
                    p.addProperty("user_id", uid);
                    p.addProperty("is_show", "1");
                    photos.add(p);
                }
            }
            o.add("photoList", photos);
            out.add(o);
        }
        SeekerApi.newestFirst(out);
        return out;
    }

    static double average(List<JsonObject> comments) {
        double sum = 0;
        for (JsonObject c : comments) {
            sum += num(str(c, "general_score"));
        }
        return comments.isEmpty() ? 0 : sum / comments.size();
    }

    static JsonObject companyInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"company_id", "add_time", "title", "industry_id", "address", "city", "province", "logo",
            "description", "mobile", "scale", "status"}) {
            o.addProperty(f, str(c, f));
        }
        o.addProperty("full_name", str(c, "title"));
        o.addProperty("brand_id", str(c, "company_id"));
        o.addProperty("industry", str(c, "industry_title"));
        o.addProperty("merchantCount", String.valueOf(s().where("merchants", "company_id", str(c, "company_id")).size()));
        o.addProperty("aword", str(c, "description"));
        return o;
    }

    static JsonObject brandInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", str(c, "company_id"));
        o.addProperty("industry_id", str(c, "industry_id"));
        o.addProperty("industry", str(c, "industry_title"));
        o.addProperty("title", str(c, "title"));
        o.addProperty("logo", str(c, "logo"));
        o.addProperty("bg_color", "#ff8a00");
        o.addProperty("description", str(c, "description"));
        o.addProperty("aword", str(c, "description"));
        o.addProperty("is_hot", "1");
        o.addProperty("is_show", "1");
        o.addProperty("status", "1");
        o.addProperty("add_time", str(c, "add_time"));
        o.addProperty("group_id", str(c, "industry_id"));
        o.addProperty("merchantCount", String.valueOf(s().where("merchants", "company_id", str(c, "company_id")).size()));
        return o;
    }

    /** An application of the seeker's resume to a post. */
    static JsonObject apply(String uid, JsonObject resume, JsonObject job, String merchantId) {
        JsonObject a = new JsonObject();
        a.addProperty("apply_id", s().newId());
        a.addProperty("user_id", uid);
        a.addProperty("resume_id", str(resume, "resume_id"));
        a.addProperty("job_id", str(job, "job_id"));
        a.addProperty("company_id", str(job, "company_id"));
        a.addProperty("merchant_id", merchantId.isEmpty() ? SeekerApi.jobMerchantId(job) : merchantId);
        a.addProperty("status", "0");
        a.addProperty("is_look", "0");
        a.addProperty("add_time", EmployerApi.now());
        s().insert("applications", a);
        return a;
    }

    /**
     * An invitation's stored status ("0" invited, "1" accepted, "2" refused, "3" interviewed, "4" cancelled) in the
     * app's codes: status ("1" to answer, "2" confirmed, "4" given up, "7" done, "3" cancelled) and apply_status.
     */
    static String[] invitationCodes(String status) {
        Map<String, String[]> codes = new LinkedHashMap<>();
        codes.put("0", new String[] {"1", "0"});
        codes.put("1", new String[] {"2", "2"});
        codes.put("2", new String[] {"4", "4"});
        codes.put("3", new String[] {"7", "2"});
        codes.put("4", new String[] {"3", "3"});
        return codes.getOrDefault(status, new String[] {"1", "0"});
    }

    /** An invitation as the seeker's screens read it (dy.bean.JobListItem), its status in the app's codes. */
    static JsonObject interviewItem(JsonObject i, BackendServer.Req req) {
        JsonObject job = SeekerApi.job(str(i, "job_id"));
        JsonObject o = job != null ? jobItem(job, req) : new JsonObject();
        String[] c = invitationCodes(str(i, "status"));
        o.addProperty("interview_id", str(i, "interview_id"));
        o.addProperty("status", c[0]);
        o.addProperty("apply_status", c[1]);
        o.addProperty("resume_id", str(SeekerResumeApi.resume(str(i, "user_id")), "resume_id").isEmpty() ? "0"
                : str(SeekerResumeApi.resume(str(i, "user_id")), "resume_id"));
        o.addProperty("interview_time", str(i, "interview_time"));
        if (!str(i, "job_title").isEmpty()) {
            o.addProperty("job_title", str(i, "job_title"));
        }
        JsonObject m = SeekerApi.merchant(str(i, "merchant_id"));
        // InterviewStatusActivity lays out the store's types as labels ({title, type_name} rows)
        o.add("merchant_type", m != null && m.has("merchant_type_list") ? m.get("merchant_type_list").deepCopy() : new JsonArray());
        for (String[] f : new String[][] {{"contact", "contact"}, {"phone_number", "phone"}, {"address", "address"}, {"lat", "lat"}, {"lng", "lng"}}) {
            String v = str(i, f[1]).isEmpty() ? str(m, f[1]) : str(i, f[1]);
            if (!v.isEmpty()) {
                o.addProperty(f[0], v);
            }
        }
        if (!str(i, "first_salary").isEmpty()) {
            o.addProperty("first_salary", str(i, "first_salary"));
        }
        o.addProperty("sub_title", str(i, "interview_time"));
        o.addProperty("route", SeekerApi.metres(req, o) >= 0 && SeekerApi.metres(req, o) < 1500 ? "步行前往即可" : "可乘公共交通前往");
        SeekerApi.putDist(o, req, o);
        def(o, "company_title", str(SeekerApi.company(str(i, "company_id")), "title"));
        def(o, "merchant_id", str(i, "merchant_id"));
        def(o, "company_id", str(i, "company_id"));
        def(o, "base_treatment_unit", "元/月");
        // the row shows the unit after the salary: the salary goes without it
        o.addProperty("base_treatment", str(o, "base_treatment").replace(str(o, "base_treatment_unit"), ""));
        return o;
    }

    private static JsonObject newest(String table) {
        List<JsonObject> list = rows(table);
        SeekerApi.newestFirst(list);
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject activityApply(JsonObject a, String uid) {
        for (JsonObject x : s().where("activity_applies", "user_id", uid)) {
            if (str(x, "activity_id").equals(str(a, "activity_id"))) {
                return x;
            }
        }
        return null;
    }

    /** The live posts a lazy-mode record asks for: its positions, city, district and lowest salary. */
    static List<JsonObject> lazyJobs(JsonObject h) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : inCity(liveJobs(), str(h, "city_id"))) {
            boolean inDistrict = str(h, "district_id").isEmpty() || "0".equals(str(h, "district_id"));
            for (String mid : (str(j, "merchant_ids") + "," + SeekerApi.jobMerchantId(j)).split(",")) {
                JsonObject m = SeekerApi.merchant(mid);
                inDistrict |= m != null && listHas(str(h, "district_id"), str(m, "district_id")) && !str(m, "district_id").isEmpty();
            }
            if (listHas(str(h, "position_id"), str(j, "position_id")) && inDistrict
                    && (num(str(h, "money")) == 0 || SeekerApi.salary(j)[1] >= num(str(h, "money")))) {
                out.add(j);
            }
        }
        return out;
    }

    /** A home icon of no industry and no position (ids 0): all posts. */
    private static JsonObject allPosts(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("industry_id", "0");
        o.addProperty("position_id", "0");
        o.addProperty("is_use", "1");
        o.addProperty("type", "industry");
        return o;
    }
}
