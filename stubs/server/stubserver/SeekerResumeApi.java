/* Part of the backend stand-in (see BackendServer): the seeker's resume — registration wizard, quick profile, preview and edits, work/education experience, avatar and life photos, my page, older account screens. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static stubserver.SeekerApi.s;
import static stubserver.SeekerApi.user;
import static stubserver.Store.error;
import static stubserver.Store.fail;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class SeekerResumeApi {

    /** The app's common parameters, never stored into a row. */
    static final String[] COMMON = {"uid", "token", "channel", "channel_type", "app_id", "lat", "lng", "timestamp", "ak",
        "userId", "company_id", "user_id", "resume_id", "version", "step", "os", "client_type", "openudid"};

    private SeekerResumeApi() {
    }

    static void register() {
        BackendServer.route("/FastRecruit/getStepResume", req -> {
            JsonObject resume = resume(user(req));
            JsonObject list = new JsonObject();
            if (resume != null) {
                JsonObject append = new JsonObject();
                append.addProperty("register_step", str(resume, "register_step"));
                append.addProperty("email", str(resume, "email"));
                append.addProperty("add_time", str(resume, "add_time"));
                append.addProperty("user_id", str(resume, "user_id"));
                append.addProperty("first_job_time", str(resume, "first_job_time"));
                append.addProperty("append_id", str(resume, "resume_id"));
                list.add("user_append", append);
            }
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/registerByStep", SeekerResumeApi::registerByStep);
        BackendServer.route("/FastRecruit/updateIntention", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("请先填写简历");
            }
            if (!req.get("intention_status").isEmpty()) {
                resume.addProperty("intention_status", req.get("intention_status"));
            }
            if (!req.get("entry_time").isEmpty()) {
                resume.addProperty("entry_time", req.get("entry_time"));
                resume.addProperty("the_duty_time", dutyTime(req.get("entry_time")));
            }
            resume.addProperty("update_time", EmployerApi.now());
            derive(resume);
            JsonObject o = ok();
            o.addProperty("list", "更新成功");
            return o;
        });
        // quick profile after log-in (完善资料): the resume's base and intention at once, answered like a log-in
        BackendServer.route("/FastRecruit/authenticationInfoUser", req -> {
            JsonObject u = SeekerApi.userRow(req);
            if (u == null) {
                return error("请先登录");
            }
            if (req.get("true_name").trim().isEmpty()) {
                return error("请输入姓名");
            }
            JsonObject resume = resumeFor(str(u, "user_id"));
            Store.copyParams(req.params, resume, COMMON);
            resume.remove("logo");
            resume.addProperty("full_name", req.get("true_name").trim());
            // where the seeker is (the app's common lat/lng): the employers' lists of nearby people measure from it
            resume.addProperty("lat", req.get("lat"));
            resume.addProperty("lng", req.get("lng"));
            String logo = SeekerApi.uploaded(req.files.getOrDefault("logo", ""));
            if (!logo.isEmpty()) {
                resume.addProperty("logo_1", logo);
            }
            if (!req.get("work_job_position").isEmpty()) {
                resume.addProperty("work_job_position", req.get("work_job_position"));
            }
            resume.addProperty("register_step", "self_evaluate");
            derive(resume);
            toUser(resume, u);
            u.addProperty("user_is_complete", "1");
            return AccountApi.loginAnswer(u);
        });
        BackendServer.route("/FastRecruit/checkUserInfoIsPerfect", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null || !"self_evaluate".equals(str(resume, "register_step"))) {
                return error("完善简历，让店长更快找到你");
            }
            if (str(resume, "logo_1").isEmpty()) {
                return error("上传头像，求职成功率提高50%");
            }
            return ok();
        });
        BackendServer.route("/User/getResumePreviewInfoV3", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("该用户还没有简历");
            }
            return ok("list", preview(resume, EmployerApi.plain(req.get("company_id"))));
        });
        BackendServer.route("/User/updateResume", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("简历不存在");
            }
            Store.copyParams(req.params, resume, COMMON);
            if (!req.get("logo_1").isEmpty()) {
                resume.addProperty("logo_1", SeekerApi.urlValue(req.get("logo_1")));
            }
            if (!req.get("mobile_phone").isEmpty()) {
                resume.addProperty("mobile", req.get("mobile_phone"));
            }
            if (!req.get("expected_job_city_id").isEmpty()) {
                resume.addProperty("expected_city_id", req.get("expected_job_city_id"));
            }
            derive(resume);
            toUser(resume, s().first("users", "user_id", str(resume, "user_id")));
            return ok();
        });
        // the avatar chosen on the resume's base info: answered with the image URL in data
        BackendServer.route("/User/addResumePhoto", req -> {
            String url = firstUpload(req);
            if (url.isEmpty()) {
                return error("请选择图片");
            }
            JsonObject o = ok();
            o.addProperty("data", url);
            return o;
        });
        // the avatar chosen on my page (or the older account screen): becomes the resume's and the account's picture
        BackendServer.Route avatar = req -> {
            String url = firstUpload(req);
            if (url.isEmpty()) {
                return error("请选择图片");
            }
            JsonObject u = SeekerApi.userRow(req);
            if (u == null) {
                return error("请先登录");
            }
            JsonObject resume = resumeFor(str(u, "user_id"));
            resume.addProperty("logo_1", url);
            u.addProperty("logo", url);
            JsonObject o = ok();
            o.addProperty("data", url);
            return o;
        };
        BackendServer.route("/FastRecruit/addResumePhoto", avatar);
        BackendServer.route("/User/uploadUserLogo", avatar);
        // life photos (生活照): every uploaded file becomes a photo of the resume
        BackendServer.route("/User/uploadUserResumePhoto", req -> {
            JsonObject u = SeekerApi.userRow(req);
            if (u == null) {
                return error("请先登录");
            }
            if (req.files.isEmpty()) {
                return error("请选择图片");
            }
            for (String saved : req.files.values()) {
                JsonObject p = new JsonObject();
                p.addProperty("id", s().newId());
                p.addProperty("user_id", str(u, "user_id"));
                p.addProperty("content", SeekerApi.uploaded(saved));
                p.addProperty("add_time", EmployerApi.now());
                s().insert("resume_photos", p);
            }
            return ok();
        });
        BackendServer.route("/User/delUserResumePhoto", req -> {
            if ("0".equals(req.get("id"))) {
                return error("该图片为简历头像不能删除");
            }
            JsonObject p = s().first("resume_photos", "id", req.get("id"));
            if (p == null || !str(p, "user_id").equals(user(req))) {
                return error("图片不存在");
            }
            s().table("resume_photos").remove(p);
            return ok();
        });
        BackendServer.route("/User/getWorkExperienceInfoList", req -> {
            JsonObject resume = resume(user(req));
            JsonObject o = ok("list", SeekerApi.arr(works(user(req))));
            JsonObject position = new JsonObject();
            for (String f : new String[] {"work_job_position_index_id", "work_job_position_id", "work_job_position"}) {
                position.addProperty(f, str(resume, f));
            }
            o.add("position_list", position);
            return o;
        });
        BackendServer.route("/User/updateMyWorkExperience", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("简历不存在");
            }
            for (String f : new String[] {"work_job_position_index_id", "work_job_position_id", "work_job_position"}) {
                resume.addProperty(f, req.get(f));
            }
            return ok();
        });
        BackendServer.route("/User/updateWorkExperience", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("简历不存在");
            }
            if (req.get("company_name").trim().isEmpty()) {
                return error("请输入公司名称");
            }
            String wrong = checkDates(req.get("start_time"), req.get("end_time"), "入职时间必须小于离职时间", "离职时间必须小于当前时间");
            if (wrong != null) {
                return error(wrong);
            }
            JsonObject w = s().first("work_experiences", "work_id", req.get("work_id"));
            if (w == null) {
                w = new JsonObject();
                w.addProperty("work_id", s().newId());
                w.addProperty("user_id", str(resume, "user_id"));
                w.addProperty("resume_id", str(resume, "resume_id"));
                w.addProperty("add_time", EmployerApi.now());
                s().insert("work_experiences", w);
            } else if (!str(w, "user_id").equals(str(resume, "user_id"))) {
                return error("工作经历不存在");
            }
            Store.copyParams(req.params, w, COMMON);
            return ok();
        });
        BackendServer.route("/User/delWorkExperience", req -> {
            JsonObject w = s().first("work_experiences", "work_id", req.get("work_id"));
            if (w == null || !str(w, "user_id").equals(user(req))) {
                return error("工作经历不存在");
            }
            s().table("work_experiences").remove(w);
            return ok();
        });
        BackendServer.route("/User/getEducationExperienceInfoList", req -> ok("list", SeekerApi.arr(educations(user(req)))));
        BackendServer.route("/User/updateEducationExperience", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("简历不存在");
            }
            if (req.get("school_name").trim().isEmpty()) {
                return error("请输入名称");
            }
            String wrong = checkDates(req.get("start_time"), req.get("end_time"), "开始时间必须小于结束时间", "结束时间必须小于当前时间");
            if (wrong != null) {
                return error(wrong);
            }
            JsonObject e = s().first("educations", "education_id", req.get("education_id"));
            if (e == null) {
                e = new JsonObject();
                e.addProperty("education_id", s().newId());
                e.addProperty("user_id", str(resume, "user_id"));
                e.addProperty("resume_id", str(resume, "resume_id"));
                e.addProperty("add_time", EmployerApi.now());
                s().insert("educations", e);
            } else if (!str(e, "user_id").equals(str(resume, "user_id"))) {
                return error("经历不存在");
            }
            Store.copyParams(req.params, e, COMMON);
            return ok();
        });
        BackendServer.route("/User/delEducationExperience", req -> {
            JsonObject e = s().first("educations", "education_id", req.get("education_id"));
            if (e == null || !str(e, "user_id").equals(user(req))) {
                return error("经历不存在");
            }
            s().table("educations").remove(e);
            return ok();
        });
        BackendServer.route("/User/getUserIndexV2", req -> {
            JsonObject u = SeekerApi.userRow(req);
            if (u == null) {
                return fail(8, "请先登录");
            }
            String uid = str(u, "user_id");
            JsonObject resume = resume(uid);
            JsonObject info = new JsonObject();
            info.addProperty("userid", uid);
            info.addProperty("user_name", str(u, "phone"));
            info.addProperty("true_name", SeekerApi.nameOf(uid));
            info.addProperty("nick_name", str(u, "nick_name").isEmpty() ? SeekerApi.nameOf(uid) : str(u, "nick_name"));
            info.addProperty("logo", SeekerApi.logoOf(uid));
            info.addProperty("gender", resume != null ? str(resume, "gender") : str(u, "gender"));
            info.addProperty("birthday", resume != null ? str(resume, "birthday") : str(u, "birthday"));
            info.addProperty("age", resume != null ? str(resume, "age") : str(u, "age"));
            info.addProperty("profile", str(resume, "profile"));
            info.addProperty("is_work", str(u, "work_mode"));
            info.addProperty("title", str(resume, "title"));
            double balance = SeekerMoneyApi.balance(uid);
            info.addProperty("wallet_amount", SeekerApi.money(balance));
            info.addProperty("money", (int) balance);
            info.addProperty("free_money", 0);
            info.addProperty("is_in", 1);
            int unread = 0;
            for (JsonObject m : s().where("user_messages", "user_id", uid)) {
                if (!"1".equals(str(m, "is_read"))) {
                    unread++;
                }
            }
            info.addProperty("messageCount", String.valueOf(unread));
            // the menu entries of my page: MyFragment's 我的任务 reads the second one (the promoted app's download url)
            String app = "";
            int open = 0;
            for (JsonObject t : SeekerApi.rows("tasks")) {
                app = "download".equals(str(t, "type")) ? str(t, "url") : app;
                boolean done = false;
                for (JsonObject ut : s().where("user_tasks", "user_id", uid)) {
                    done |= str(ut, "task_id").equals(str(t, "task_id")) && "1".equals(str(ut, "status"));
                }
                open += done ? 0 : 1;
            }
            JsonArray menu = new JsonArray();
            menu.add(menuItem("resume", "我的简历", "", 0));
            JsonObject task = menuItem("task", "我的任务", app, open);
            task.addProperty("version_url", app);
            menu.add(task);
            JsonObject list = new JsonObject();
            list.add("company", info);
            list.add("list", menu);
            return ok("list", list);
        });
        // older account screen (账号): name, nick name, birthday and gender of the account and its resume
        BackendServer.route("/User/updateUserInfo", req -> {
            JsonObject u = SeekerApi.userRow(req);
            if (u == null) {
                return error("请先登录");
            }
            JsonObject resume = resume(str(u, "user_id"));
            for (String f : new String[] {"true_name", "nick_name", "birthday", "age", "gender"}) {
                if (!req.get(f).isEmpty()) {
                    u.addProperty(f, req.get(f));
                    if (resume != null) {
                        resume.addProperty("true_name".equals(f) ? "full_name" : f, req.get(f));
                    }
                }
            }
            return ok();
        });
        BackendServer.route("/User/getUserBackgroundList", req -> ok("list", SeekerApi.arr(SeekerApi.rows("backgrounds"))));
        BackendServer.route("/User/getWaittingWork", req -> {
            JsonObject resume = resume(user(req));
            JsonObject info = new JsonObject();
            for (String f : new String[] {"expected_treatment_max", "expected_treatment_min", "is_waitting", "current_state",
                "the_duty_time", "working_mode"}) {
                info.addProperty(f, str(resume, f));
            }
            String chosen = str(resume, "work_experience_index").isEmpty()
                    ? str(resume, "expected_job_position_id") : str(resume, "work_experience_index");
            List<String> ids = Arrays.asList(chosen.split(","));
            JsonArray positions = new JsonArray();
            for (JsonObject p : SeekerApi.rows("positions")) {
                JsonObject item = SeekerRefApi.positionItem(p);
                item.addProperty("is_check", ids.contains(str(p, "position_id")) ? 1 : 0);
                positions.add(item);
            }
            info.add("positionList", positions);
            return ok("list", info);
        });
        BackendServer.route("/User/UpdateCharmResume", req -> {
            JsonObject resume = resume(user(req));
            if (resume == null) {
                return error("请先完善简历");
            }
            Store.copyParams(req.params, resume, COMMON);
            return ok();
        });
        // the store-location screen: only an employer account (one with a company) administers a store
        BackendServer.route("/User/checkAdmin", req -> {
            JsonObject u = s().first("users", "phone", req.get("mobile"));
            return u != null && !str(u, "company_id").isEmpty() ? ok() : error("您不是该门店的管理员");
        });
        // a store's corrected position (纠错), from the store-location screen
        BackendServer.route("/User/updateMap", req -> {
            JsonObject m = SeekerApi.merchant(req.get("merchant_id"));
            if (m == null) {
                return error("门店不存在");
            }
            if (SeekerApi.num(req.get("lat")) == 0 || SeekerApi.num(req.get("lng")) == 0) {
                return error("请选择位置");
            }
            m.addProperty("lat", req.get("lat"));
            m.addProperty("lng", req.get("lng"));
            return ok();
        });
    }

    static JsonObject resume(String uid) {
        return uid.isEmpty() ? null : s().first("resumes", "user_id", uid);
    }

    /** The seeker's resume, made on the first write. */
    static JsonObject resumeFor(String uid) {
        JsonObject r = resume(uid);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("user_id", uid);
            r.addProperty("resume_id", s().newId());
            JsonObject u = s().first("users", "user_id", uid);
            r.addProperty("mobile", str(u, "phone"));
            r.addProperty("is_show", "1");
            r.addProperty("status", "1");
            r.addProperty("add_time", EmployerApi.now());
            s().insert("resumes", r);
        }
        return r;
    }

    /** One step of the registration wizard (base, work_experience, education, intention, self_evaluate). */
    /** dy.bean.UserHomeItem: an entry of my page's menu. */
    private static JsonObject menuItem(String type, String title, String url, int number) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("url", url);
        o.addProperty("icon", "");
        o.addProperty("number", number);
        o.addProperty("is_light", number > 0 ? 1 : 0);
        return o;
    }

    private static Object registerByStep(BackendServer.Req req) {
        JsonObject u = SeekerApi.userRow(req);
        if (u == null) {
            return error("请先登录");
        }
        String step = req.get("step");
        JsonObject resume = resumeFor(str(u, "user_id"));
        String now = EmployerApi.now();
        switch (step) {
            case "base": {
                for (String[] need : new String[][] {{"true_name", "请输入姓名"}, {"gender", "请选择性别"}, {"birthday", "请填写生日"},
                    {"first_job_time", "请填写参加工作时间"}}) {
                    if (req.get(need[0]).trim().isEmpty()) {
                        return error(need[1]);
                    }
                }
                String logo = SeekerApi.uploaded(req.files.getOrDefault("logo", ""));
                if (logo.isEmpty() && str(resume, "logo_1").isEmpty() && str(u, "logo").isEmpty()) {
                    return error("请上传头像");
                }
                Store.copyParams(req.params, resume, COMMON);
                resume.remove("logo");
                resume.addProperty("full_name", req.get("true_name").trim());
                resume.addProperty("logo_1", !logo.isEmpty() ? logo : !str(resume, "logo_1").isEmpty() ? str(resume, "logo_1") : str(u, "logo"));
                break;
            }
            case "work_experience": {
                if (req.get("company_name").trim().isEmpty()) {
                    return error("请输入公司名称");
                }
                String wrong = checkDates(req.get("work_start_time"), req.get("work_end_time"), "入职时间必须小于离职时间", "离职时间必须小于当前时间");
                if (wrong != null) {
                    return error(wrong);
                }
                JsonObject w = new JsonObject();
                w.addProperty("work_id", s().newId());
                w.addProperty("user_id", str(u, "user_id"));
                w.addProperty("resume_id", str(resume, "resume_id"));
                w.addProperty("company_name", req.get("company_name").trim());
                w.addProperty("title", req.get("position_name"));
                w.addProperty("position_id", req.get("position_id"));
                w.addProperty("index_id", req.get("index_id"));
                w.addProperty("start_time", req.get("work_start_time"));
                w.addProperty("end_time", req.get("work_end_time"));
                w.addProperty("content", req.get("work_content"));
                w.addProperty("add_time", now);
                s().insert("work_experiences", w);
                resume.addProperty("work_job_position", req.get("position_name"));
                resume.addProperty("work_job_position_id", req.get("position_id"));
                resume.addProperty("work_job_position_index_id", req.get("index_id"));
                break;
            }
            case "education": {
                if (req.get("school_name").trim().isEmpty()) {
                    return error("请输入学校名称");
                }
                String wrong = checkDates(req.get("start_time"), req.get("end_time"), "入学时间必须小于毕业时间", "毕业时间必须小于当前时间");
                if (wrong != null) {
                    return error(wrong);
                }
                JsonObject e = new JsonObject();
                e.addProperty("education_id", s().newId());
                e.addProperty("user_id", str(u, "user_id"));
                e.addProperty("resume_id", str(resume, "resume_id"));
                for (String f : new String[] {"school_name", "title", "school_major", "content", "in_school_date", "start_time", "end_time"}) {
                    e.addProperty(f, req.get(f));
                }
                e.addProperty("add_time", now);
                s().insert("educations", e);
                if (!req.get("title").isEmpty()) {
                    resume.addProperty("highest_degree", req.get("title"));
                }
                break;
            }
            case "intention": {
                if (req.get("expected_job_position_id").isEmpty() && req.get("expected_job_position").isEmpty()) {
                    return error("请选择期望职位");
                }
                if (req.get("expected_city_id").isEmpty()) {
                    return error("请选择期望城市");
                }
                Store.copyParams(req.params, resume, COMMON);
                if (!req.get("entry_time").isEmpty()) {
                    resume.addProperty("the_duty_time", dutyTime(req.get("entry_time")));
                }
                break;
            }
            case "self_evaluate": {
                if (req.get("self_evaluate").trim().isEmpty()) {
                    return error("请填写自我评价");
                }
                resume.addProperty("profile", req.get("self_evaluate").trim());
                u.addProperty("user_is_complete", "1");
                break;
            }
            default:
                return error("未知的步骤");
        }
        // the step reached: a later edit of an earlier step (the preview's self-evaluation) keeps a finished resume finished
        if (!"self_evaluate".equals(str(resume, "register_step")) || "self_evaluate".equals(step)) {
            resume.addProperty("register_step", step);
        }
        resume.addProperty("update_time", now);
        derive(resume);
        toUser(resume, u);
        return ok();
    }

    /** The text of an entry-time choice (the app sends the option's value of job_time or its label), without 到岗. */
    private static String dutyTime(String entry) {
        switch (entry) {
            case "1":
                return "随时";
            case "2":
                return "一周内";
            case "3":
                return "两周内";
            case "4":
                return "一个月内";
            case "5":
                return "待定";
            default:
                return entry.endsWith("到岗") ? entry.substring(0, entry.length() - 2) : entry;
        }
    }

    /** Fields the screens show that follow from the others: age, present city, industry titles, summary lines. */
    static void derive(JsonObject r) {
        if (!str(r, "full_name").isEmpty()) {
            r.addProperty("true_name", str(r, "full_name"));
        }
        r.addProperty("logo", str(r, "logo_1"));
        String birthday = str(r, "birthday").replaceAll("[年月./]", "-");
        if (birthday.length() >= 4 && birthday.substring(0, 4).matches("\\d{4}")) {
            r.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4))));
        }
        JsonObject city = s().first("cities", "city_id", str(r, "city_id"));
        if (city != null) {
            r.addProperty("present_city", str(city, "city"));
            r.addProperty("city", str(city, "city"));
            r.addProperty("province", str(city, "province"));
        } else if (!str(r, "present_address").isEmpty()) {
            r.addProperty("present_city", str(r, "present_address").split(" ")[0]);
        }
        String first = str(r, "first_job_time");
        if (first.matches("\\d{4}.*") && str(r, "work_experience_max").isEmpty()) {
            r.addProperty("work_experience_max", String.valueOf(Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(first.substring(0, 4)))));
        }
        StringBuilder industries = new StringBuilder();
        for (String id : str(r, "expected_job_position_index_id").split(",")) {
            JsonObject ind = s().first("industries", "industry_id", id);
            JsonObject pos = s().first("positions", "position_id", id);
            String t = ind != null ? str(ind, "title") : pos != null ? str(s().first("industries", "industry_id", str(pos, "industry_id")), "title") : "";
            if (!t.isEmpty() && industries.indexOf(t) < 0) {
                industries.append(industries.length() > 0 ? "," : "").append(t);
            }
        }
        r.addProperty("expected_job_industry_title", industries.toString());
        StringBuilder base = new StringBuilder(str(r, "gender"));
        if (!str(r, "age").isEmpty()) {
            base.append(base.length() > 0 ? " | " : "").append(str(r, "age")).append("岁");
        }
        if (!str(r, "highest_degree").isEmpty()) {
            base.append(" | ").append(str(r, "highest_degree"));
        }
        if (!str(r, "present_city").isEmpty()) {
            base.append(" | ").append(str(r, "present_city"));
        }
        r.addProperty("baseInfo", base.toString());
        r.addProperty("intention_word", str(r, "intention_status") + (str(r, "the_duty_time").isEmpty() ? "" : "，" + str(r, "the_duty_time") + "到岗"));
        r.addProperty("expectedInfo", str(r, "expected_city") + " " + str(r, "expected_job_position"));
        if (str(r, "title").isEmpty()) {
            r.addProperty("title", str(r, "full_name") + "的简历");
        }
    }

    /** The account follows its resume: name, birthday, age and picture (gender keeps the account's own coding). */
    private static void toUser(JsonObject r, JsonObject u) {
        if (u == null) {
            return;
        }
        if (!str(r, "full_name").isEmpty()) {
            u.addProperty("true_name", str(r, "full_name"));
        }
        for (String f : new String[] {"birthday", "age"}) {
            if (!str(r, f).isEmpty()) {
                u.addProperty(f, str(r, f));
            }
        }
        if (!str(r, "logo_1").isEmpty()) {
            u.addProperty("logo", str(r, "logo_1"));
        }
    }

    /** dy.bean.MyResumePreviewInfoResp.Info of a resume, as the seeker and the employers see it. */
    static JsonObject preview(JsonObject resume, String companyId) {
        String uid = str(resume, "user_id");
        JsonObject info = resume.deepCopy();
        JsonObject append = new JsonObject();
        append.addProperty("register_step", str(resume, "register_step"));
        append.addProperty("email", str(resume, "email"));
        append.addProperty("user_id", uid);
        append.addProperty("first_job_time", str(resume, "first_job_time"));
        append.addProperty("append_id", str(resume, "resume_id"));
        info.add("user_append", append);
        // 期望地点 (DzPersonInfoActivity etc.): the expected city and district, unless the seeker's form sent it
        SeekerApi.def(info, "expected_job_address", (str(resume, "expected_city") + " " + str(resume, "expected_job_area")).trim());
        JsonArray photos = new JsonArray();
        if (!str(resume, "logo_1").isEmpty()) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("id", "0");
            avatar.addProperty("content", str(resume, "logo_1"));
            photos.add(avatar);
        }
        for (JsonObject p : s().where("resume_photos", "user_id", uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "id"));
            o.addProperty("content", str(p, "content"));
            photos.add(o);
        }
        info.add("photoList", photos);
        JsonArray works = new JsonArray();
        JsonArray tags = new JsonArray();
        for (JsonObject w : works(uid)) {
            works.add(w);
            JsonObject t = new JsonObject();
            t.addProperty("title", str(w, "title"));
            tags.add(t);
        }
        if (tags.size() == 0 && !str(resume, "work_job_position").isEmpty()) {
            for (String t : str(resume, "work_job_position").split(",")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", t);
                tags.add(o);
            }
        }
        JsonObject list = new JsonObject();
        boolean interviewed = false;
        for (JsonObject i : s().where("interviews", "user_id", uid)) {
            interviewed |= !companyId.isEmpty() && str(i, "company_id").equals(companyId);
        }
        list.addProperty("is_interview", interviewed ? "1" : "0");
        list.add("resumeInfo", info);
        list.add("workList", works);
        list.add("work_experience_tags", tags);
        list.add("educationList", SeekerApi.arr(educations(uid)));
        return list;
    }

    static List<JsonObject> works(String uid) {
        List<JsonObject> list = s().where("work_experiences", "user_id", uid);
        for (JsonObject w : list) {
            w.addProperty("date", str(w, "start_time") + "-" + str(w, "end_time"));
            SeekerApi.def(w, "is_show", "1");
            SeekerApi.def(w, "status", "1");
        }
        list.sort((a, b) -> str(b, "start_time").compareTo(str(a, "start_time")));
        return list;
    }

    static List<JsonObject> educations(String uid) {
        List<JsonObject> list = s().where("educations", "user_id", uid);
        for (JsonObject e : list) {
            e.addProperty("date", str(e, "start_time") + "-" + str(e, "end_time"));
            SeekerApi.def(e, "is_show", "1");
            SeekerApi.def(e, "status", "1");
        }
        list.sort((a, b) -> str(b, "start_time").compareTo(str(a, "start_time")));
        return list;
    }

    /** The month count (year * 12 + month) of "2015-03", "2015年03月", "2015.3" ...; 0 when it holds none ("至今"). */
    static int months(String when) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(when);
        return m.find() ? Integer.parseInt(m.group(1)) * 12 + Integer.parseInt(m.group(2)) : 0;
    }

    /** The date rules of the experience screens: start before end, end not after this month. */
    static String checkDates(String start, String end, String startAfterEnd, String endAfterNow) {
        Calendar c = Calendar.getInstance();
        int nowMonths = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1;
        int a = months(start), b = months(end);
        if (a > nowMonths) {
            return startAfterEnd.substring(0, 4) + "必须小于当前时间";
        }
        if (b > nowMonths) {
            return endAfterNow;
        }
        if (a > 0 && b > 0 && a > b) {
            return startAfterEnd;
        }
        return null;
    }

    private static String firstUpload(BackendServer.Req req) {
        for (String saved : req.files.values()) {
            return SeekerApi.uploaded(saved);
        }
        return "";
    }
}
