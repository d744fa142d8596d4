/* Part of the backend stand-in (see BackendServer): the employer's candidates, resumes, interviews and messages. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.EmployerApi.companyId;
import static stubserver.EmployerApi.copy;
import static stubserver.EmployerApi.data;
import static stubserver.EmployerApi.now;
import static stubserver.EmployerApi.page;
import static stubserver.EmployerApi.pageInfo;
import static stubserver.EmployerApi.pageNo;
import static stubserver.EmployerApi.paged;
import static stubserver.EmployerApi.person;
import static stubserver.EmployerApi.plain;
import static stubserver.EmployerApi.today;
import static stubserver.EmployerApi.userId;
import static stubserver.EmployerApi.withPage;
import static stubserver.Store.error;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class EmployerTalentApi {

    private EmployerTalentApi() {
    }

    static void register(Store s) {
        // ------------------------------------------------ candidates of a post
        BackendServer.Route recommend = req -> {
            String positionId = req.get("position_id");
            JsonObject job = s.first("jobs", "job_id", plain(req.get("job_id")));
            if (job != null) {
                positionId = str(job, "position_id");
            }
            List<JsonObject> all = EmployerApi.seekers(s, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : all) {
                if (wants(s, p, positionId)) {
                    rows.add(p);
                }
            }
            for (JsonObject p : all) {
                if (!rows.contains(p)) {
                    rows.add(p);
                }
            }
            JsonObject d = withPage(new JsonObject(), rows, req);
            SeekerApi.unitInDist(d.getAsJsonArray("list"));
            return data(d);
        };
        BackendServer.route("/jp/app/v1/company/getUserByMechart", recommend);
        BackendServer.route("/jp/app/v1/company/getUserByJobId", recommend);
        BackendServer.route("/FastRecruit/getGuestbyJob", req -> guests(s, req, "job_visits"));
        BackendServer.route("/FastRecruit/getTalkbyJob", req -> guests(s, req, "talks"));
        BackendServer.route("/FastRecruit/getJobMsgByUser", req -> {
            String jobId = plain(req.get("job_id"));
            JsonObject d = new JsonObject();
            JsonArray visitors = new JsonArray();
            for (JsonObject v : s.where("job_visits", "job_id", jobId)) {
                visitors.add(person(s, str(v, "user_id"), req));
            }
            JsonArray talks = new JsonArray();
            for (JsonObject t : s.where("talks", "job_id", jobId)) {
                talks.add(person(s, str(t, "user_id"), req));
            }
            d.addProperty("guest_count", String.valueOf(visitors.size()));
            d.add("visitor_list", visitors);
            d.addProperty("talk_count", String.valueOf(talks.size()));
            d.add("talk_list", talks);
            return ok("list", d);
        });
        BackendServer.Route near = req -> {
            List<JsonObject> rows = EmployerApi.seekers(s, req);
            if (req.path.toLowerCase().endsWith("shownewuserlist")) {
                rows.sort((a, b) -> str(s.first("resumes", "user_id", str(b, "user_id")), "add_time")
                        .compareTo(str(s.first("resumes", "user_id", str(a, "user_id")), "add_time")));
            }
            JsonObject o = paged(rows, req);
            o.addProperty("listmsg", "");
            return o;
        };
        BackendServer.route("/FastRecruit/showNearUserList", near);
        BackendServer.route("/FastRecruit/showNewUserList", near);
        BackendServer.route("/FastRecruit/checkEasemobMsg", req -> {
            // the blacklist both ways (the chats also ask for it from the seeker's side)
            if (SeekerSharedApi.blocked(req.get("from_user_id"), req.get("to_user_id"))) {
                return EmployerApi.answer(2, "你已经把对方拉黑");
            }
            if (SeekerSharedApi.blocked(req.get("to_user_id"), req.get("from_user_id"))) {
                return EmployerApi.answer(2, "对方已将你拉黑");
            }
            if (req.get("from_user_id").startsWith("dy")) {
                return ok();
            }
            String cid = req.get("from_user_id").startsWith("dz") ? req.get("from_user_id").substring(2) : companyId(req);
            String uid = req.get("to_user_id").startsWith("dy") ? req.get("to_user_id").substring(2) : req.get("to_user_id");
            JsonObject c = s.first("companies", "company_id", cid);
            if (c == null || s.first("users", "user_id", uid) == null) {
                return error("用户不存在");
            }
            if (str(c, "user_id").equals(uid)) {
                return error("不能和自己聊天哦");
            }
            JsonObject job = s.first("jobs", "job_id", plain(req.get("job_id")));
            if (job == null) {
                // no post named (聊一聊 on a received resume): the post the seeker applied for last, else a live one
                JsonObject applied = null;
                for (JsonObject a : s.where("applications", "company_id", cid)) {
                    if (str(a, "user_id").equals(uid) && (applied == null || str(a, "add_time").compareTo(str(applied, "add_time")) >= 0)) {
                        applied = a;
                    }
                }
                job = applied == null ? null : s.first("jobs", "job_id", str(applied, "job_id"));
            }
            if (job == null) {
                job = EmployerApi.livePost(s, cid);
            }
            JsonObject talk = null;
            for (JsonObject t : s.where("talks", "company_id", cid)) {
                if (str(t, "user_id").equals(uid) && str(t, "job_id").equals(str(job, "job_id"))) {
                    talk = t;
                }
            }
            if (talk == null) {
                talk = new JsonObject();
                talk.addProperty("company_id", cid);
                talk.addProperty("user_id", uid);
                talk.addProperty("job_id", str(job, "job_id"));
                talk.addProperty("is_look", "1");
                s.insert("talks", talk);
            }
            talk.addProperty("add_time", now());
            JsonObject l = new JsonObject();
            l.addProperty("hello_msg", job == null ? "您好，方便聊聊吗？"
                    : "您好，我们正在招聘" + str(job, "title") + "（" + str(job, "base_treatment") + "），看了您的资料觉得很合适，方便聊聊吗？");
            return ok("list", l);
        });
        BackendServer.route("/FastRecruit/callphone", req -> {
            String uid = plain(req.get("user_id"));
            String caller = req.get("uid");
            JsonObject l = new JsonObject();
            if (!caller.isEmpty() && caller.equals(uid)) {
                // a seeker calls the employer of the chat
                JsonObject c = s.first("companies", "company_id", plain(req.get("company_id")));
                JsonObject owner = c == null ? null : s.first("users", "user_id", str(c, "user_id"));
                if (owner == null) {
                    return error("企业不存在");
                }
                l.addProperty("status", "1");
                l.addProperty("mobile", str(owner, "phone"));
                l.addProperty("message", "");
                return ok("list", l);
            }
            JsonObject c = EmployerApi.company(req);
            JsonObject p = person(s, uid, null);
            if (c == null || str(p, "mobile").isEmpty()) {
                return error("用户不存在");
            }
            boolean known = false;
            for (JsonObject a : s.where("applications", "user_id", uid)) {
                known |= str(a, "company_id").equals(str(c, "company_id"));
            }
            for (JsonObject i : s.where("interviews", "user_id", uid)) {
                known |= str(i, "company_id").equals(str(c, "company_id"));
            }
            for (JsonObject r : s.where("resume_unlocks", "user_id", uid)) {
                known |= str(r, "company_id").equals(str(c, "company_id"));
            }
            if (!known) {
                int left = (int) EmployerApi.num(str(c, "resume_count"));
                if (left <= 0) {
                    l.addProperty("status", "0");
                    l.addProperty("message", "该求职者未向您投递简历，购买简历套餐后可查看联系方式");
                    l.addProperty("mobile", "");
                    return ok("list", l);
                }
                c.addProperty("resume_count", String.valueOf(left - 1));
                JsonObject u = new JsonObject();
                u.addProperty("company_id", str(c, "company_id"));
                u.addProperty("user_id", uid);
                u.addProperty("add_time", now());
                s.insert("resume_unlocks", u);
            }
            l.addProperty("status", "1");
            l.addProperty("mobile", str(p, "mobile"));
            l.addProperty("message", "");
            return ok("list", l);
        });
        BackendServer.route("/jp/app/v1/resume/allResumeListPage", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : applications(s, req)) {
                rows.add(resumeItem(s, a, req));
            }
            return data(withPage(new JsonObject(), rows, req));
        });

        // ------------------------------------------------ find talent
        BackendServer.route("/company/showNearbyUser", req -> {
            String cid = companyId(req);
            if (EmployerApi.livePost(s, cid) == null) {
                return EmployerApi.answer(3, "请先发布招聘");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : EmployerApi.seekers(s, req)) {
                if (interest(s, cid, str(p, "user_id")) == null) {
                    rows.add(p);
                }
            }
            int p = pageNo(req);
            JsonObject o = ok("list", page(rows, 1));
            o.add("pageInfo", pageInfo(rows.size(), p));
            return o;
        });
        BackendServer.route("/company/addInterestResume", req -> {
            String cid = companyId(req);
            String uid = plain(req.get("user_id"));
            if (cid.isEmpty() || s.first("users", "user_id", uid) == null) {
                return error("用户不存在");
            }
            JsonObject row = interest(s, cid, uid);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("company_id", cid);
                row.addProperty("user_id", uid);
                s.insert("interest_resumes", row);
            }
            row.addProperty("resume_id", str(s.first("resumes", "user_id", uid), "resume_id"));
            row.addProperty("status", req.get("status").equals("1") ? "1" : "2");
            row.addProperty("add_time", now());
            return ok("list", new JsonArray());
        });
        BackendServer.route("/company/getLikeList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.where("interest_resumes", "company_id", companyId(req))) {
                if (str(r, "status").equals("1")) {
                    JsonObject p = person(s, str(r, "user_id"), req);
                    p.addProperty("id", str(r, "user_id"));
                    rows.add(0, p);
                }
            }
            return paged(rows, req);
        });
        BackendServer.route("/Company/aKeyBroadcast", req -> {
            JsonObject j = EmployerJobApi.ownJob(s, req);
            if (j == null || !str(j, "status").equals("1")) {
                return error("尊敬的用户，您当前并未发布招聘，请发布招聘后再进行广播");
            }
            if (today().equals(str(j, "broadcast_date"))) {
                return error("该职位今天已广播过，请明天再来");
            }
            j.addProperty("broadcast_date", today());
            JsonArray list = new JsonArray();
            for (JsonObject p : EmployerApi.seekers(s, req)) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", str(p, "user_id"));
                o.addProperty("resume_id", str(p, "resume_id"));
                o.addProperty("logo", str(p, "logo"));
                list.add(o);
                JsonObject m = new JsonObject();
                m.addProperty("message_id", s.newId());
                m.addProperty("user_id", str(p, "user_id"));
                m.addProperty("type", "job");
                m.addProperty("title", str(j, "company_title") + "正在招聘" + str(j, "title"));
                m.addProperty("content", str(j, "title") + " " + str(j, "base_treatment") + "，" + str(j, "address"));
                m.addProperty("job_id", str(j, "job_id"));
                m.addProperty("is_read", "0");
                m.addProperty("add_time", now());
                s.insert("user_messages", m);
            }
            JsonObject o = ok("list", list);
            o.addProperty("count", list.size());
            return o;
        });

        // ------------------------------------------------ received resumes
        BackendServer.route("/Company/company_resume_list", req -> resumeTab(s, req, "0", false));
        BackendServer.route("/jp/app/v1/resume/resumeListv1", req -> resumeTab(s, req,
                req.get("status").equals("4") ? "2" : "1", true));
        BackendServer.Route detail = req -> {
            JsonObject a = s.first("applications", "apply_id", req.get("apply_id"));
            String uid = a != null ? str(a, "user_id") : plain(req.get("user_id"));
            if (uid.isEmpty()) {
                JsonObject r = s.first("resumes", "resume_id", req.get("resume_id"));
                uid = str(r, "user_id");
            }
            if (s.first("users", "user_id", uid) == null) {
                return error("简历不存在");
            }
            String cid = companyId(req);
            if (a != null) {
                a.addProperty("is_look", "1");
            }
            JsonObject visit = new JsonObject();
            visit.addProperty("user_id", uid);
            visit.addProperty("company_id", cid);
            visit.addProperty("job_id", a == null ? "" : str(a, "job_id"));
            visit.addProperty("add_time", now());
            s.insert("resume_visits", visit);
            JsonObject d = resumeDetail(s, uid, a, req);
            // the java interface answers in data (JavaBaseBean), the php one in list (BaseBean, whose data is a String)
            return req.path.toLowerCase().startsWith("/jp/") ? data(d) : ok("list", d);
        };
        BackendServer.route("/jp/app/v1/resume/resumeDetail", detail);
        BackendServer.route("/company/getApplyResumeInfo", detail);
        BackendServer.route("/jp/app/v1/apply/applyStatus", EmployerApi.withRow(req -> ownApplication(s, req), "投递记录不存在", (req, a) -> {
            if (str(a, "status").equals("2")) {
                return error("已设置为不考虑");
            }
            a.addProperty("status", "2");
            a.addProperty("is_look", "1");
            return ok();
        }));
        BackendServer.route("/company/updateApplyStatus", EmployerApi.withRow(req -> ownApplication(s, req), "投递记录不存在", (req, a) -> {
            a.addProperty("status", req.get("status").equals("4") ? "2" : "1");
            return ok();
        }));
        BackendServer.route("/company/updateInterviewStatusV2", EmployerApi.withRow(req -> ownInterview(s, req), "面试不存在", (req, i) -> {
            i.addProperty("status", req.get("status").equals("3") ? "4" : req.get("status"));
            return ok();
        }));
        BackendServer.route("/company/setJobRewardsV2", EmployerApi.withRow(req -> ownInterview(s, req), "面试不存在", (req, i) -> {
            i.addProperty("rewards_type", req.get("type"));
            i.addProperty("status", "3");
            return ok();
        }));

        // ------------------------------------------------ interview invitations
        BackendServer.Route inviteForm = req -> {
            String cid = companyId(req);
            JsonObject a = s.first("applications", "apply_id", req.get("apply_id"));
            JsonObject job = s.first("jobs", "job_id", plain(req.get("job_id")));
            if (job == null && a != null) {
                job = s.first("jobs", "job_id", str(a, "job_id"));
            }
            if (job == null) {
                job = EmployerApi.livePost(s, cid);
            }
            if (job == null) {
                return error("请先发布职位");
            }
            JsonObject c = s.first("companies", "company_id", cid);
            JsonObject owner = s.first("users", "user_id", str(c, "user_id"));
            JsonObject l = new JsonObject();
            l.addProperty("title", str(job, "title"));
            l.addProperty("job_id", str(job, "job_id"));
            l.addProperty("merchant_id", str(job, "merchant_id"));
            l.addProperty("address", str(job, "address"));
            l.addProperty("contact", str(owner, "true_name"));
            l.addProperty("phone_number", str(owner, "phone"));
            l.addProperty("base_treatment", str(job, "base_treatment_min"));
            JsonArray stores = new JsonArray();
            for (JsonObject m : EmployerApi.jobMerchants(s, job)) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(m, "title"));
                o.addProperty("merchant_id", str(m, "merchant_id"));
                o.addProperty("full_name", str(m, "title"));
                stores.add(o);
            }
            l.add("merchants", stores);
            return ok("list", l);
        };
        BackendServer.route("/Company/chatInviteInterview", inviteForm);
        BackendServer.route("/jp/app/v1/interview/inviteInterview", inviteForm);
        BackendServer.route("/jp/app/v1/interview/saveInterview", req -> invite(s, req, false));
        BackendServer.route("/company/InvitedInterviewV2", req -> invite(s, req, true));
        BackendServer.route("/company/InvitedInterview", req -> invite(s, req, true));
        BackendServer.route("/company/getPublishJobListForInterview", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject j : EmployerApi.companyJobs(s, companyId(req))) {
                if (str(j, "status").equals("1")) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[] {"title", "position_id", "company_id", "industry_id", "merchant_id", "job_id"}) {
                        o.addProperty(f, str(j, f));
                    }
                    out.add(o);
                }
            }
            return out.size() == 0 ? error("请先发布职位") : ok("list", out);
        });
        BackendServer.route("/company/getInvitePermissions", req -> EmployerApi.livePost(s, companyId(req)) == null
                ? error("请先发布职位") : ok());
        BackendServer.route("/company/getJobInterviewResult", req -> {
            List<JsonObject> mine = s.where("interviews", "company_id", companyId(req));
            JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
            JsonObject l = new JsonObject();
            l.addProperty("apply_id", req.get("apply_id"));
            for (String f : new String[] {"address", "interview_time", "phone_number", "contact", "route", "first_salary"}) {
                l.addProperty(f, str(last, f));
            }
            return ok("list", l);
        });

        // ------------------------------------------------ older resume and interview lists
        BackendServer.Route resumeList = req -> {
            List<JsonObject> rows = new ArrayList<>();
            boolean pending = req.path.toLowerCase().endsWith("getallresumelistup");
            for (JsonObject a : applications(s, req)) {
                JsonObject item = resumeItem(s, a, req);
                if (str(item, "height").isEmpty()) {
                    item.addProperty("height", "0"); // the older list reads the height as a number; none is 0
                }
                if (filtered(req, item) && (!pending || str(a, "status").equals("0"))) {
                    rows.add(item);
                }
            }
            if (req.get("O").equals("timeU")) {
                java.util.Collections.reverse(rows);
            }
            return paged(rows, req);
        };
        BackendServer.route("/company/getResumeList", resumeList);
        BackendServer.route("/company/getAllResumeListUp", resumeList);
        BackendServer.route("/company/getAllResumeList", resumeList);
        BackendServer.route("/company/getCompanyInterviewList", req -> {
            String jobId = plain(req.get("job_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : s.where("interviews", "company_id", companyId(req))) {
                if (jobId.isEmpty() || jobId.equals(str(i, "job_id"))) {
                    JsonObject o = person(s, str(i, "user_id"), req);
                    for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : i.entrySet()) {
                        o.add(e.getKey(), e.getValue().deepCopy());
                    }
                    o.addProperty("apply_status", str(s.first("applications", "apply_id", str(i, "apply_id")), "status"));
                    rows.add(0, o);
                }
            }
            return paged(rows, req);
        });
        BackendServer.route("/company/getCondition", req -> ok("list", copy(s.data.getAsJsonObject("resume_conditions"))));
        BackendServer.Route previews = req -> {
            String cid = companyId(req);
            boolean onlyMarked = req.path.toLowerCase().contains("getmarkresumepreviewlist");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : EmployerApi.seekers(s, req)) {
                JsonObject mark = interest(s, cid, str(p, "user_id"));
                boolean marked = mark != null && str(mark, "status").equals("1");
                if (onlyMarked && !marked) {
                    continue;
                }
                JsonObject o = copy(p);
                o.addProperty("is_mark", marked ? "1" : "0");
                boolean invited = invited(s, cid, str(p, "user_id"));
                o.addProperty("is_invite", invited ? "1" : "0");
                o.addProperty("is_click", invited ? "0" : "1");
                o.addProperty("button_title", invited ? "已邀约" : "邀约面试");
                o.addProperty("aword", "");
                String base = str(p, "gender") + " " + str(p, "age") + "岁 " + str(p, "work_exp_show");
                o.addProperty("baseInfo", base);
                o.addProperty("baseInfoV2", base);
                o.addProperty("expectedInfo", "期望：" + str(p, "expected_job_position") + " " + str(p, "expected_treatment"));
                o.addProperty("expectedInfoV2", o.get("expectedInfo").getAsString());
                rows.add(o);
            }
            return paged(rows, req);
        };
        BackendServer.route("/company/getMarkResumePreviewList", previews);
        BackendServer.route("/company/getResumePreviewList", previews);
        BackendServer.route("/company/getAroundUser", req -> ok("list", page(EmployerApi.seekers(s, req), pageNo(req))));

        // ------------------------------------------------ old circle posts (the seekers' topics)
        BackendServer.route("/Company/getCircleItemList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : EmployerApi.rows(s, "topics")) {
                if (!str(t, "is_show").equals("0")) {
                    JsonObject item = circleItem(s, t, req);
                    // a list row's photo is one URL (TopicListItem.photo), the detail's a list
                    JsonArray photos = item.getAsJsonArray("photos");
                    item.addProperty("photo", photos.size() == 0 ? "" : str(photos.get(0).getAsJsonObject(), "url"));
                    rows.add(0, item);
                }
            }
            return paged(rows, req);
        });
        BackendServer.route("/company/getCircleItem", req -> {
            JsonObject t = s.first("topics", "topic_id", req.get("item_id"));
            if (t == null || str(t, "is_show").equals("0")) {
                return error("内容不存在");
            }
            return ok("list", circleItem(s, t, req));
        });
        BackendServer.route("/company/getCircleReviewList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.where("topic_reviews", "topic_id", req.get("item_id"))) {
                JsonObject from = person(s, str(r, "user_id"), null);
                JsonObject o = new JsonObject();
                o.addProperty("topic_id", str(r, "topic_id"));
                o.addProperty("item_id", str(r, "topic_id"));
                o.addProperty("from_user_id", str(r, "user_id"));
                o.addProperty("from_user_name", str(from, "true_name"));
                o.addProperty("from_user_logo", str(from, "logo"));
                o.addProperty("to_user_id", str(r, "reply_user_id"));
                o.addProperty("to_user_name", str(person(s, str(r, "reply_user_id"), null), "true_name"));
                o.addProperty("is_reply", str(r, "reply_user_id").isEmpty() ? "0" : "1");
                o.addProperty("content", str(r, "content"));
                o.addProperty("add_time", str(r, "add_time"));
                rows.add(o);
            }
            return paged(rows, req);
        });

        // ------------------------------------------------ messages
        BackendServer.Route messages = req -> {
            String path = req.path.toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            if (path.endsWith("getsystemmessagedy")) {
                for (JsonObject m : s.where("user_messages", "user_id", userId(req))) {
                    rows.add(0, message(m));
                }
            } else {
                boolean system = path.endsWith("getsystemmessagedz");
                for (JsonObject m : s.where("company_messages", "company_id", companyId(req))) {
                    // system messages: notices, certification (myCompany), chat prompts (xms) and the 系统快报 flashes
                    String type = str(m, "type");
                    if (system == (type.equals("system") || type.equals("myCompany") || type.equals("xms")
                            || type.startsWith("sys_xtkb"))) {
                        rows.add(0, message(m));
                        m.addProperty("is_read", "1");
                    }
                }
            }
            return paged(rows, req);
        };
        BackendServer.route("/FastRecruit/getCompanyMessage", messages);
        BackendServer.route("/company/getCompanyMessage", messages);
        BackendServer.route("/FastRecruit/getSystemMessageDZ", messages);
        BackendServer.route("/FastRecruit/getSystemMessageDY", messages);
        BackendServer.route("/FastRecruit/getUnreadMsgCountDZ", req -> {
            String cid = companyId(req);
            int unread = 0;
            for (JsonObject m : s.where("company_messages", "company_id", cid)) {
                unread += str(m, "is_read").equals("0") ? 1 : 0;
            }
            int resumes = 0;
            for (JsonObject a : s.where("applications", "company_id", cid)) {
                resumes += str(a, "is_look").equals("1") ? 0 : 1;
            }
            int visitors = 0;
            for (JsonObject v : s.where("job_visits", "company_id", cid)) {
                visitors += str(v, "is_look").equals("1") ? 0 : 1;
            }
            JsonObject l = new JsonObject();
            l.addProperty("message_count", unread);
            l.addProperty("job_count", resumes);
            l.addProperty("visitor_count", visitors);
            l.addProperty("title", "收到的简历");
            l.addProperty("subtitle", resumes > 0 ? "有" + resumes + "份新简历" : "暂无新简历");
            l.addProperty("button_title", "去看看");
            l.addProperty("not_get", "0");
            return ok("list", l);
        });
        BackendServer.route("/company/delCompanyMessage", req -> {
            JsonObject m = s.first("company_messages", "message_id", req.get("id"));
            if (m != null && str(m, "company_id").equals(companyId(req))) {
                s.table("company_messages").remove(m);
                return ok();
            }
            m = s.first("user_messages", "message_id", req.get("id"));
            if (m != null && str(m, "user_id").equals(userId(req))) {
                s.table("user_messages").remove(m);
                return ok();
            }
            return error("消息不存在");
        });
        // flash notices: the people behind the employer's (01) or the seeker's (04) recent records
        BackendServer.Route flash = req -> {
            String path = req.path.toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            if (path.endsWith("zpkbmsg04list")) {
                for (JsonObject v : s.where("resume_visits", "user_id", userId(req))) {
                    JsonObject c = s.first("companies", "company_id", str(v, "company_id"));
                    if (c != null && !seen.contains(str(c, "company_id"))) {
                        seen.add(str(c, "company_id"));
                        JsonObject o = new JsonObject();
                        o.addProperty("user_id", str(c, "company_id"));
                        o.addProperty("true_name", str(c, "true_name"));
                        o.addProperty("title", str(c, "title") + "查看了你的简历");
                        o.addProperty("logo", str(c, "logo"));
                        rows.add(0, o);
                    }
                }
            } else {
                String table = path.endsWith("xtkbmsg01list") ? "job_visits" : path.endsWith("zpkbmsg01list") ? "talks" : "applications";
                for (JsonObject r : s.where(table, "company_id", companyId(req))) {
                    if (!seen.contains(str(r, "user_id"))) {
                        seen.add(str(r, "user_id"));
                        JsonObject p = person(s, str(r, "user_id"), null);
                        JsonObject job = s.first("jobs", "job_id", str(r, "job_id"));
                        JsonObject o = new JsonObject();
                        o.addProperty("user_id", str(p, "user_id"));
                        o.addProperty("true_name", str(p, "true_name"));
                        o.addProperty("title", job == null ? str(p, "expected_job_position") : str(job, "title"));
                        o.addProperty("logo", str(p, "logo"));
                        rows.add(0, o);
                    }
                }
            }
            return data(withPage(new JsonObject(), rows, req));
        };
        BackendServer.route("/jp/app/v1/msg/zpkbMsg01List", flash);
        BackendServer.route("/jp/app/v1/msg/zpkbMsg04List", flash);
        BackendServer.route("/jp/app/v1/msg/xtkbMsg01List", flash);
        BackendServer.route("/jp/app/v1/msg/xtkbMsg03List", flash);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean wants(Store s, JsonObject person, String positionId) {
        JsonObject r = s.first("resumes", "user_id", str(person, "user_id"));
        return !positionId.isEmpty() && ("," + str(r, "expected_job_position_id") + ",").contains("," + positionId + ",");
    }

    private static JsonObject interest(Store s, String companyId, String userId) {
        for (JsonObject r : s.where("interest_resumes", "company_id", companyId)) {
            if (str(r, "user_id").equals(userId)) {
                return r;
            }
        }
        return null;
    }

    /** Visitors (job_visits) or recent contacts (talks) of a post, or of all the employer's posts. */
    private static Object guests(Store s, BackendServer.Req req, String table) {
        String jobId = plain(req.get("job_id"));
        String cid = companyId(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : s.where(table, "company_id", cid)) {
            if (!jobId.isEmpty() && !jobId.equals(str(v, "job_id"))) {
                continue;
            }
            v.addProperty("is_look", "1");
            JsonObject p = person(s, str(v, "user_id"), req);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", str(p, "user_id"));
            o.addProperty("company_id", cid);
            o.addProperty("true_name", str(p, "true_name"));
            o.addProperty("logo", str(p, "logo"));
            o.addProperty("gender", str(p, "gender"));
            o.addProperty("city_title", str(p, "city"));
            o.addProperty("dis_show", str(p, "dist").isEmpty() ? "" : str(p, "dist") + str(p, "dist_unit"));
            o.addProperty("highest_degree", str(p, "highest_degree"));
            o.addProperty("work_experience_max", str(p, "work_experience"));
            o.addProperty("guest_time", str(v, "add_time"));
            o.addProperty("talk_time", str(v, "add_time"));
            o.addProperty("time_title", str(v, "add_time").length() >= 16 ? str(v, "add_time").substring(5, 16) : str(v, "add_time"));
            JsonArray wanted = new JsonArray();
            for (String t : str(p, "expected_job_position").split(",")) {
                if (!t.trim().isEmpty()) {
                    JsonObject pi = new JsonObject();
                    pi.addProperty("position", t.trim());
                    pi.addProperty("highlight", "0");
                    wanted.add(pi);
                }
            }
            o.add("expected_job_position", wanted);
            JsonArray worked = new JsonArray();
            for (JsonObject w : s.where("work_experiences", "user_id", str(p, "user_id"))) {
                JsonObject pi = new JsonObject();
                pi.addProperty("position", str(w, "title"));
                pi.addProperty("highlight", "0");
                worked.add(pi);
            }
            o.add("work_job_position", worked);
            rows.add(0, o);
        }
        int p = pageNo(req);
        JsonObject page = new JsonObject();
        page.addProperty("total", rows.size());
        page.addProperty("num", 10);
        page.addProperty("page_id", p);
        page.addProperty("pageCount", Math.max(1, (rows.size() + 9) / 10));
        page.addProperty("startNum", (p - 1) * 10);
        page.addProperty("endNum", Math.min(rows.size(), p * 10));
        JsonObject o = ok("list", page(rows, p));
        o.add("pageInfo", page);
        return o;
    }

    /** The employer's received applications (optionally of one post), newest first. */
    private static List<JsonObject> applications(Store s, BackendServer.Req req) {
        String jobId = plain(req.get("job_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.where("applications", "company_id", companyId(req))) {
            if (jobId.isEmpty() || jobId.equals(str(a, "job_id"))) {
                out.add(0, a);
            }
        }
        return out;
    }

    private static JsonObject ownApplication(Store s, BackendServer.Req req) {
        JsonObject a = s.first("applications", "apply_id", req.get("apply_id"));
        return a != null && str(a, "company_id").equals(companyId(req)) ? a : null;
    }

    /** Whether the company has invited the seeker to an interview. */
    private static boolean invited(Store s, String cid, String uid) {
        for (JsonObject i : s.where("interviews", "user_id", uid)) {
            if (str(i, "company_id").equals(cid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ownInterview(Store s, BackendServer.Req req) {
        JsonObject i = s.first("interviews", "interview_id", req.get("interview_id"));
        return i != null && str(i, "company_id").equals(companyId(req)) ? i : null;
    }

    /** dy.bean.ResumeListItem of an application (with its post title and latest invitation under interview). */
    private static JsonObject resumeItem(Store s, JsonObject a, BackendServer.Req req) {
        JsonObject o = person(s, str(a, "user_id"), req);
        JsonObject job = s.first("jobs", "job_id", str(a, "job_id"));
        o.addProperty("apply_id", str(a, "apply_id"));
        o.addProperty("job_id", str(a, "job_id"));
        o.addProperty("job_title", str(job, "title"));
        o.addProperty("title", str(job, "title"));
        o.addProperty("merchant_id", str(a, "merchant_id"));
        o.addProperty("company_id", str(a, "company_id"));
        o.addProperty("status", str(a, "status"));
        o.addProperty("rstatus", str(a, "status"));
        o.addProperty("add_time", str(a, "add_time"));
        o.addProperty("addtime", str(a, "add_time"));
        o.addProperty("apply_time", str(a, "add_time"));
        o.addProperty("look_time", str(a, "is_look").equals("1") ? str(a, "add_time") : "");
        o.addProperty("aword", "");
        o.addProperty("is_show", "1");
        JsonObject interview = interviewInfo(s, a, job);
        // the lists show the invitation's state as text (the candidate's details read interviewInfo's code)
        interview.addProperty("status", str(interview, "status_show"));
        o.add("interview", interview);
        return o;
    }

    private static JsonObject interviewInfo(Store s, JsonObject a, JsonObject job) {
        JsonObject o = new JsonObject();
        o.addProperty("apply_id", str(a, "apply_id"));
        o.addProperty("title", str(job, "title"));
        JsonObject i = null;
        for (JsonObject x : s.where("interviews", "apply_id", str(a, "apply_id"))) {
            i = x;
        }
        if (i != null) {
            for (String f : new String[] {"interview_id", "address", "interview_time", "add_time", "phone_number", "contact",
                "route", "first_salary"}) {
                o.addProperty(f, str(i, f));
            }
            // the invitation's state in the app's codes, as the seeker's screens get it
            o.addProperty("status", SeekerJobsApi.invitationCodes(str(i, "status"))[0]);
            o.addProperty("status_show", statusShow(str(i, "status")));
            o.addProperty("the_date", str(i, "interview_time").length() >= 10 ? str(i, "interview_time").substring(0, 10) : "");
            o.addProperty("the_time", str(i, "interview_time").length() > 11 ? str(i, "interview_time").substring(11) : "");
        } else {
            o.addProperty("status", "0");
        }
        return o;
    }

    private static String statusShow(String status) {
        switch (status) {
            case "1":
                return "已确认";
            case "2":
                return "已拒绝";
            case "3":
                return "已面试";
            case "4":
                return "已取消";
            default:
                return "待确认";
        }
    }

    /** One tab of received resumes: status "0" pending, "1" to interview, "2" not considered. */
    private static Object resumeTab(Store s, BackendServer.Req req, String status, boolean java) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : applications(s, req)) {
            if (str(a, "status").equals(status) || status.equals("1") && str(a, "status").equals("3")) {
                JsonObject item = resumeItem(s, a, req);
                if (filtered(req, item)) {
                    rows.add(item);
                }
            }
        }
        JsonObject d = withPage(new JsonObject(), rows, req);
        JsonObject o = java ? data(d) : ok("list", d);
        o.add("pageInfo", pageInfo(rows.size(), pageNo(req)));
        return o;
    }

    /** The filters of FilterActivity (W1 gender: "1" 男 / "2" 女; "none" or absent = all). */
    private static boolean filtered(BackendServer.Req req, JsonObject item) {
        String g = req.get("W1");
        return g.isEmpty() || g.equals("none") || (g.equals("1") ? "男" : "女").equals(str(item, "gender"));
    }

    /** A resume as the employer sees it (resumeDetail / getApplyResumeInfo: both beans read data/list). */
    private static JsonObject resumeDetail(Store s, String uid, JsonObject a, BackendServer.Req req) {
        JsonObject p = person(s, uid, req);
        JsonObject r = s.first("resumes", "user_id", uid);
        JsonObject job = a == null ? null : s.first("jobs", "job_id", str(a, "job_id"));
        JsonObject info = copy(p);
        info.addProperty("apply_id", a == null ? "" : str(a, "apply_id"));
        info.addProperty("job_id", a == null ? "" : str(a, "job_id"));
        info.addProperty("job_title", str(job, "title"));
        info.addProperty("title", str(job, "title"));
        info.addProperty("mobile_phone", str(p, "mobile"));
        info.addProperty("exp_position", str(p, "expected_job_position"));
        info.addProperty("expected_job_welfare_tags", str(r, "expected_job_welfare_tags"));
        info.addProperty("exp_welfare_tags", str(r, "expected_job_welfare_tags"));
        info.addProperty("exp_address", str(r, "expected_city"));
        info.addProperty("baseInfo", str(p, "gender") + " " + str(p, "age") + "岁 " + str(p, "work_exp_show"));
        info.addProperty("is_think", a != null && str(a, "status").equals("2") ? "0" : "1");
        boolean invited = a != null && !s.where("interviews", "apply_id", str(a, "apply_id")).isEmpty();
        info.addProperty("is_interview", invited ? "0" : "1");
        info.addProperty("resumeAword", "");
        String pay = str(p, "expected_treatment"); // aword: the expected salary the resume screens show
        info.addProperty("aword", pay.equals("面议") ? pay : pay.replace("-", "~") + "元/月");
        info.addProperty("status", a == null ? "" : str(a, "status"));
        JsonArray works = new JsonArray();
        for (JsonObject w : s.where("work_experiences", "user_id", uid)) {
            JsonObject o = copy(w);
            o.addProperty("in_company_date", str(w, "start_time") + "-" + str(w, "end_time"));
            o.addProperty("treatment", "");
            works.add(o);
        }
        JsonArray edus = new JsonArray();
        for (JsonObject e : s.where("educations", "user_id", uid)) {
            if (str(e, "type").isEmpty() || str(e, "type").equals("1")) {
                JsonObject o = copy(e);
                o.addProperty("in_school_date", str(e, "start_time") + "-" + str(e, "end_time"));
                edus.add(o);
            }
        }
        JsonArray photos = new JsonArray();
        for (JsonObject ph : s.where("resume_photos", "user_id", uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(ph, "id"));
            o.addProperty("url", str(ph, "content"));
            photos.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("resumeInfo", info);
        d.add("info", info.deepCopy());
        d.add("workList", works);
        d.add("work_experience_tags", works.deepCopy());
        d.add("educationList", edus);
        d.add("photoList", photos);
        JsonObject interview = a == null ? new JsonObject() : interviewInfo(s, a, job);
        d.add("interview", interview); // sent uninvited too: DzCandidateDetailActivity_2 reads its title to invite
        if (invited) { // CandidateDetailActivity shows the interview block whenever interviewInfo comes
            d.add("interviewInfo", interview.deepCopy());
        }
        d.addProperty("button_title", invited ? "已邀约" : "邀约面试");
        d.addProperty("is_click", invited ? "0" : "1");
        d.addProperty("rewards_type", "1");
        d.addProperty("is_new", a != null && !str(a, "is_look").equals("1") ? "1" : "0");
        return d;
    }

    /**
     * Saves an invitation (saveInterview from the candidate or chat, InvitedInterviewV2 from the resume store): the
     * seeker sees it in the interviews and gets a message; an application behind it moves to "to interview".
     */
    private static Object invite(Store s, BackendServer.Req req, boolean resumeStore) {
        String cid = companyId(req);
        JsonObject c = s.first("companies", "company_id", cid);
        if (c == null) {
            return error("企业不存在");
        }
        JsonObject a = s.first("applications", "apply_id", req.get("apply_id"));
        if (a != null && !str(a, "company_id").equals(cid)) {
            a = null;
        }
        String seeker = a != null ? str(a, "user_id") : !req.get("xmUserId").isEmpty() ? req.get("xmUserId") : req.get("user_id");
        if (resumeStore && a == null) {
            seeker = req.get("user_id");
        }
        seeker = plain(seeker);
        if (s.first("users", "user_id", seeker) == null || seeker.equals(str(c, "user_id"))) {
            return error("求职者不存在");
        }
        JsonObject job = s.first("jobs", "job_id", plain(req.get("job_id")));
        if (job == null && a != null) {
            job = s.first("jobs", "job_id", str(a, "job_id"));
        }
        if (job == null || !str(job, "company_id").equals(cid)) {
            return error("请选择邀约的职位");
        }
        if (!resumeStore && req.get("merchant_id").isEmpty()) {
            return error("请选择分配方式");
        }
        String salary = req.get("first_salary").trim();
        if (!resumeStore || !salary.isEmpty()) {
            if (!salary.matches("\\d+")) {
                return error("请输入初定薪水");
            }
            long v = Long.parseLong(salary);
            if (v < 100) {
                return error("初定薪水不得小于100元/月");
            }
            if (v > 100000) {
                return error("初定薪水不得大于100000元/月");
            }
        }
        if (req.get("contact").trim().isEmpty()) {
            return error("请输入联系人");
        }
        if (req.get("phone_number").trim().isEmpty()) {
            return error("请输入联系电话");
        }
        if (req.get("address").trim().isEmpty()) {
            return error("请输入面试地址");
        }
        for (JsonObject old : s.where("interviews", "user_id", seeker)) {
            if (str(old, "job_id").equals(str(job, "job_id")) && (str(old, "status").equals("0") || str(old, "status").equals("1"))) {
                return error("已邀约过该求职者");
            }
        }
        JsonObject i = new JsonObject();
        i.addProperty("interview_id", s.newId());
        i.addProperty("company_id", cid);
        i.addProperty("company_title", str(c, "title"));
        i.addProperty("merchant_id", req.get("merchant_id").isEmpty() ? str(job, "merchant_id") : req.get("merchant_id"));
        i.addProperty("job_id", str(job, "job_id"));
        i.addProperty("job_title", str(job, "title"));
        i.addProperty("title", str(job, "title"));
        i.addProperty("user_id", seeker);
        i.addProperty("resume_id", str(s.first("resumes", "user_id", seeker), "resume_id"));
        i.addProperty("apply_id", a == null ? "" : str(a, "apply_id"));
        i.addProperty("contact", req.get("contact").trim());
        i.addProperty("phone_number", req.get("phone_number").trim());
        i.addProperty("phone", req.get("phone_number").trim());
        i.addProperty("address", req.get("address").trim());
        i.addProperty("route", req.get("route"));
        i.addProperty("lat", req.get("i_lat").isEmpty() ? str(job, "lat") : req.get("i_lat"));
        i.addProperty("lng", req.get("i_lng").isEmpty() ? str(job, "lng") : req.get("i_lng"));
        i.addProperty("interview_time", req.get("interview_time"));
        i.addProperty("first_salary", salary);
        i.addProperty("distribute_type", req.get("distr_type"));
        i.addProperty("status", "0");
        i.addProperty("add_time", now());
        s.insert("interviews", i);
        if (a != null) {
            a.addProperty("status", "1");
            a.addProperty("is_look", "1");
        }
        JsonObject m = new JsonObject();
        m.addProperty("message_id", s.newId());
        m.addProperty("user_id", seeker);
        m.addProperty("type", "interview");
        m.addProperty("title", str(c, "title") + "邀请您面试" + str(job, "title"));
        m.addProperty("content", "面试时间：" + req.get("interview_time") + "，地址：" + req.get("address").trim());
        m.addProperty("interview_id", str(i, "interview_id"));
        m.addProperty("link_id", str(i, "interview_id"));
        m.addProperty("job_id", str(job, "job_id"));
        m.addProperty("is_read", "0");
        m.addProperty("add_time", now());
        s.insert("user_messages", m);
        SeekerSharedApi.chat("dz" + cid, "dy" + seeker, str(m, "title"), "type", "interview", "interview_id", str(i, "interview_id"));
        JsonObject o = ok();
        o.addProperty("msg", "邀约成功");
        JsonObject l = new JsonObject();
        l.addProperty("button_title", "已邀约");
        l.addProperty("is_click", "0");
        o.add("list", l);
        return o;
    }

    /** dy.bean.MessageListItem of a message row. */
    private static JsonObject message(JsonObject m) {
        JsonObject o = copy(m);
        o.addProperty("id", str(m, "message_id"));
        o.addProperty("link_type", str(m, "type"));
        o.addProperty("link_id", !str(m, "apply_id").isEmpty() ? str(m, "apply_id") : str(m, "job_id"));
        o.addProperty("from_user_id", str(m, "user_id"));
        o.addProperty("is_show", "1");
        o.addProperty("is_show_time", str(m, "add_time"));
        return o;
    }

    /** An old circle post (TopicListItem / TopicDetailData) of a seeker's topic. */
    private static JsonObject circleItem(Store s, JsonObject t, BackendServer.Req req) {
        JsonObject p = person(s, str(t, "user_id"), req);
        JsonObject o = new JsonObject();
        o.addProperty("topic_id", str(t, "topic_id"));
        o.addProperty("item_id", str(t, "topic_id"));
        o.addProperty("user_id", str(t, "user_id"));
        o.addProperty("user_name", str(p, "true_name"));
        o.addProperty("logo", str(p, "logo"));
        o.addProperty("content", str(t, "content"));
        o.addProperty("description", str(t, "content"));
        o.addProperty("address", str(t, "city"));
        o.addProperty("add_time", str(t, "add_time"));
        o.addProperty("add_time_show", SeekerApi.ago(str(t, "add_time")));
        o.addProperty("count_good", str(t, "good_count"));
        o.addProperty("count_review", str(t, "review_count"));
        o.addProperty("count_share", str(t, "share_count"));
        o.addProperty("good_for_me", 0);
        JsonArray photos = new JsonArray();
        if (t.has("photos") && t.get("photos").isJsonArray()) {
            for (com.google.gson.JsonElement e : t.getAsJsonArray("photos")) {
                JsonObject ph = new JsonObject();
                ph.addProperty("photo", e.getAsString());
                ph.addProperty("url", e.getAsString());
                ph.addProperty("small_url", e.getAsString());
                ph.addProperty("topic_id", str(t, "topic_id"));
                photos.add(ph);
            }
        }
        o.add("photos", photos);
        o.add("photo", photos.deepCopy());
        o.addProperty("count_img", String.valueOf(photos.size()));
        String cid = companyId(req);
        // as the resume store's rows: a seeker this company has invited reads 已邀约; the employer's own post (titled as the
        // app titles one's own topics) can't be tapped either
        boolean invited = invited(s, cid, str(t, "user_id"));
        boolean own = str(t, "user_id").equals(str(s.first("companies", "company_id", cid), "user_id"));
        o.addProperty("is_invite", invited ? "1" : "0");
        o.addProperty("is_click", invited || own ? "0" : "1");
        o.addProperty("button_title", own ? "我的话题" : invited ? "已邀约" : "邀约面试");
        EmployerApi.distance(o, req, str(p, "lat"), str(p, "lng"));
        return o;
    }
}
