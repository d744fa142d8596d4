/* Part of the backend stand-in (see BackendServer): the shared interfaces — seeker messages and visitors, chat-side calls (partners' names, contact exchange, interviews, reports, blacklist), topics, articles and academy, push registration. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import static stubserver.SeekerApi.chatId;
import static stubserver.SeekerApi.num;
import static stubserver.SeekerApi.paged;
import static stubserver.SeekerApi.rows;
import static stubserver.SeekerApi.s;
import static stubserver.SeekerApi.user;
import static stubserver.Store.error;
import static stubserver.Store.fail;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class SeekerSharedApi {

    private SeekerSharedApi() {
    }

    static void register() {
        registerMessages();
        registerChat();
        registerTopics();
        registerContent();
    }

    /** Recruitment messages and the employers who looked at the seeker's resume. */
    private static void registerMessages() {
        BackendServer.route("/FastRecruit/getUserMessage", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s().where("user_messages", "user_id", user(req))) {
                JsonObject o = m.deepCopy();
                o.addProperty("id", str(m, "message_id"));
                o.addProperty("to_user_id", str(m, "user_id"));
                SeekerApi.def(o, "link_type", str(m, "type"));
                SeekerApi.def(o, "link_id", "interview".equals(str(m, "type")) ? str(m, "interview_id") : str(m, "job_id"));
                SeekerApi.def(o, "is_read", "0");
                o.addProperty("is_show", "1");
                o.addProperty("is_show_time", str(m, "add_time"));
                list.add(o);
                m.addProperty("is_read", "1");
            }
            SeekerApi.newestFirst(list);
            if (list.isEmpty()) {
                return SeekerApi.noRows("暂无消息");
            }
            return paged(list, req);
        });
        BackendServer.route("/User/delUserMessage", req -> {
            JsonObject m = s().first("user_messages", "message_id", req.get("id"));
            if (m == null || !str(m, "user_id").equals(user(req))) {
                return error("消息不存在");
            }
            s().table("user_messages").remove(m);
            return ok();
        });
        BackendServer.route("/FastRecruit/getVisitorMessageDY", req -> {
            String uid = user(req);
            List<JsonObject> visits = s().where("resume_visits", "user_id", uid);
            SeekerApi.newestFirst(visits);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : visits) {
                JsonObject c = SeekerApi.company(str(v, "company_id"));
                JsonObject job = SeekerApi.job(str(v, "job_id"));
                JsonObject o = new JsonObject();
                o.addProperty("id", str(v, "company_id") + "-" + list.size());
                o.addProperty("link_id", str(v, "company_id"));
                o.addProperty("link_type", "company");
                o.addProperty("to_user_id", uid);
                o.addProperty("from_user_id", "dz" + str(v, "company_id"));
                o.addProperty("name", str(c, "true_name").isEmpty() ? str(c, "title") : str(c, "true_name"));
                o.addProperty("logo", str(c, "logo"));
                o.addProperty("gender", str(c, "gender"));
                o.addProperty("company_title", str(c, "title"));
                o.addProperty("position_titile", str(c, "position_title").isEmpty() ? str(c, "title") : str(c, "title") + " " + str(c, "position_title"));
                o.addProperty("job_title", str(job, "title"));
                o.addProperty("job_count", String.valueOf(SeekerJobsApi.jobsOfCompany(str(v, "company_id")).size()));
                o.addProperty("add_time", str(v, "add_time"));
                o.addProperty("is_show_time", SeekerApi.ago(str(v, "add_time")));
                o.addProperty("is_read", "1");
                o.addProperty("is_show", "1");
                SeekerApi.putDist(o, req, c == null ? new JsonObject() : c);
                list.add(o);
            }
            if (list.isEmpty()) {
                return SeekerApi.noRows("暂无访客");
            }
            return paged(list, req);
        });
    }

    /** Chat partners' names, contact exchange, interviews in the chat, reports and blacklist, push registration. */
    private static void registerChat() {
        // 获取环信列表: the name and picture of each chat id asked for (dy<user_id>, dz<company_id>), from its user
        BackendServer.route("/FastRecruit/getEasemobList", req -> {
            JsonArray list = new JsonArray();
            for (String id : req.get("user_ids").split(",")) {
                String uid = id.startsWith("dz") ? str(SeekerApi.company(chatId(id)), "user_id") : chatId(id);
                if (id.length() > 2 && s().first("users", "user_id", uid) != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", id);
                    o.addProperty("true_name", SeekerApi.nameOf(uid));
                    o.addProperty("logo", SeekerApi.logoOf(uid));
                    list.add(o);
                }
            }
            return ok("list", list);
        });
        // success 1: the asker's number of that kind is known and goes out; 2: the app asks for it first
        BackendServer.route("/FastRecruit/isExchangeMsg", req -> {
            String from = req.get("from_user_id"), to = req.get("to_user_id"), type = req.get("type");
            if (from.length() <= 2 || to.isEmpty() || type.isEmpty()) {
                return error("请先登录");
            }
            if (blocked(to, from)) {
                return error("对方已将您拉黑");
            }
            String known = contact(from, type);
            if (known.isEmpty()) {
                return fail(2, "请输入" + kind(type));
            }
            exchange(from, to, type, known, req.get("num"));
            JsonObject o = ok();
            o.addProperty("msg", "1".equals(req.get("num")) ? "已发送交换" + kind(type) + "的请求" : "已交换" + kind(type));
            return o;
        });
        BackendServer.route("/FastRecruit/exchangeMsg", req -> {
            String from = req.get("from_user_id"), to = req.get("to_user_id"), type = req.get("type");
            String value = req.get("content").trim();
            if (value.isEmpty()) {
                return error("号码别空着");
            }
            if ("mobile".equals(type) && !value.matches("1\\d{10}")) {
                return error("请输入正确的手机号");
            }
            if (blocked(to, from)) {
                return error("对方已将您拉黑");
            }
            JsonObject c = null;
            for (JsonObject x : s().where("contact_infos", "chat_id", from)) {
                c = str(x, "type").equals(type) ? x : c;
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("chat_id", from);
                c.addProperty("type", type);
                s().insert("contact_infos", c);
            }
            c.addProperty("value", value);
            exchange(from, to, type, value, req.get("num"));
            JsonObject o = ok();
            o.addProperty("msg", "1".equals(req.get("num")) ? "已发送交换" + kind(type) + "的请求" : "已交换" + kind(type));
            return o;
        });
        // the interviews between a store and a seeker (邀约历史)
        BackendServer.route("/FastRecruit/showInterviewList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject i : between(req)) {
                JsonObject job = SeekerApi.job(str(i, "job_id"));
                JsonObject m = SeekerApi.merchant(str(i, "merchant_id"));
                JsonObject o = new JsonObject();
                o.addProperty("title", str(i, "job_title").isEmpty() ? str(job, "title") : str(i, "job_title"));
                o.addProperty("contact", str(i, "contact").isEmpty() ? str(m, "contact") : str(i, "contact"));
                o.addProperty("phone_number", str(i, "phone").isEmpty() ? str(m, "phone") : str(i, "phone"));
                o.addProperty("address", str(i, "address").isEmpty() ? str(m, "address") : str(i, "address"));
                o.addProperty("interview_time", str(i, "interview_time"));
                o.addProperty("first_salary", str(i, "first_salary"));
                list.add(o);
            }
            if (list.size() == 0) {
                return SeekerApi.noRows("暂无面试信息");
            }
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/checkIsInterview", req -> {
            JsonObject list = new JsonObject();
            list.addProperty("is_interview", between(req).isEmpty() ? "0" : "1");
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/addReportList", req -> {
            if (req.get("from_user_id").length() <= 2 || req.get("to_user_id").isEmpty()) {
                return error("请先登录");
            }
            JsonObject r = new JsonObject();
            r.addProperty("from_id", req.get("from_user_id"));
            r.addProperty("to_id", req.get("to_user_id"));
            r.addProperty("content", req.get("content"));
            r.addProperty("add_time", EmployerApi.now());
            s().insert("reports", r);
            return ok();
        });
        BackendServer.route("/FastRecruit/addBlackList", req -> {
            String from = req.get("from_user_id"), to = req.get("to_user_id");
            if (from.length() <= 2 || to.isEmpty()) {
                return error("请先登录");
            }
            if (blocked(from, to)) {
                return error("已在黑名单中");
            }
            JsonObject b = new JsonObject();
            b.addProperty("from_id", from);
            b.addProperty("to_id", to);
            b.addProperty("add_time", EmployerApi.now());
            s().insert("blacklist", b);
            return ok();
        });
        BackendServer.route("/FastRecruit/removeBlackList", req -> {
            JsonObject found = null;
            for (JsonObject b : s().where("blacklist", "from_id", req.get("from_user_id"))) {
                found = chatId(str(b, "to_id")).equals(chatId(req.get("to_user_id"))) ? b : found;
            }
            if (found == null) {
                return error("不在黑名单中");
            }
            s().table("blacklist").remove(found);
            return ok();
        });
        // "遇到问题" / "举报有误" about a candidate (DzReportActivity)
        BackendServer.route("/FastRecruit/addfeedback", req -> {
            if (req.get("content").trim().isEmpty() && req.get("content_type").isEmpty()) {
                return error("请输入内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("company_id", EmployerApi.plain(req.get("company_id")));
            f.addProperty("user_id", req.get("user_id").isEmpty() ? req.get("uid") : req.get("user_id"));
            f.addProperty("content_type", req.get("content_type"));
            f.addProperty("link_type", req.get("link_type"));
            f.addProperty("content", req.get("content").trim());
            f.addProperty("add_time", EmployerApi.now());
            s().insert("candidate_feedback", f);
            JsonObject o = ok();
            o.addProperty("msg", "反馈成功");
            return o;
        });
        // the JPush registration id and position of the account's device
        BackendServer.route("/FastRecruit/updatePushInfo", req -> {
            String uid = req.get("uid");
            JsonObject d = null;
            for (JsonObject x : s().where("devices", "uid", uid)) {
                d = x;
            }
            if (d == null) {
                d = new JsonObject();
                d.addProperty("uid", uid);
                s().insert("devices", d);
            }
            for (String f : new String[] {"push_id", "platform", "lat", "lng"}) {
                if (!req.get(f).isEmpty()) {
                    d.addProperty(f, req.get(f));
                }
            }
            d.addProperty("update_time", EmployerApi.now());
            return ok();
        });
        BackendServer.route("/System/getCompanyDID", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("uid", req.get("uid"));
            d.addProperty("company_id", EmployerApi.plain(req.get("company_id")));
            for (String f : new String[] {"openudid", "clientType", "mobile", "os"}) {
                d.addProperty(f, req.get(f));
            }
            d.addProperty("add_time", EmployerApi.now());
            s().insert("devices", d);
            return ok();
        });
    }

    /** Topics — lists, detail, comments, likes, reports, posting and deleting. */
    private static void registerTopics() {
        BackendServer.route("/User/getTopicListV3", req -> topicList(req, null));
        BackendServer.route("/User/getUserTopicList", req -> topicList(req, user(req)));
        BackendServer.route("/User/getTopicDetails", req -> {
            JsonObject t = topic(req.get("topic_id"));
            if (t == null) {
                return error("该话题已删除");
            }
            t.addProperty("count_view", String.valueOf((int) num(str(t, "count_view")) + 1));
            JsonObject o = new JsonObject();
            String uid = str(t, "user_id");
            o.addProperty("topic_id", str(t, "topic_id"));
            o.addProperty("user_id", uid);
            o.addProperty("title", str(t, "title"));
            o.addProperty("user_name", SeekerApi.nameOf(uid));
            o.addProperty("logo", SeekerApi.logoOf(uid));
            o.addProperty("content", str(t, "content"));
            o.addProperty("description", str(t, "content"));
            o.addProperty("html_content", str(t, "content"));
            o.addProperty("address", str(t, "address"));
            o.addProperty("add_time", str(t, "add_time"));
            o.addProperty("add_time_show", SeekerApi.ago(str(t, "add_time")));
            counts(o, t);
            JsonArray photos = new JsonArray();
            for (String url : photoUrls(t)) {
                JsonObject p = new JsonObject();
                p.addProperty("topic_id", str(t, "topic_id"));
                p.addProperty("photo_id", str(t, "topic_id") + "-" + photos.size());
                p.addProperty("photo", url);
                p.addProperty("url", url);
                p.addProperty("photos", url);
                p.addProperty("weight", 400);
                p.addProperty("height", 400);
                photos.add(p);
            }
            o.add("photo", photos);
            o.add("photos", photos);
            o.add("shareList", share(t));
            o.addProperty("good_for_me", liked(str(t, "topic_id"), user(req)) ? 1 : 0);
            return ok("list", o);
        });
        BackendServer.route("/User/getTopicReviewList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : s().where("topic_reviews", "topic_id", req.get("topic_id"))) {
                list.add(review(r));
            }
            list.sort((a, b) -> str(a, "add_time").compareTo(str(b, "add_time")));
            // success 2 only past the last page: the app blanks every row after a 2 (a first empty page is success 1)
            if (!list.isEmpty() && SeekerApi.page(list, req).isEmpty()) {
                return fail(2, "暂无更多评论");
            }
            return paged(list, req);
        });
        BackendServer.route("/User/addTopicReview", req -> {
            String uid = user(req);
            JsonObject t = topic(req.get("topic_id"));
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            if (t == null) {
                return error("该话题已删除");
            }
            if (req.get("content").trim().isEmpty()) {
                return error("请输入评论内容");
            }
            JsonObject r = new JsonObject();
            r.addProperty("review_id", s().newId());
            r.addProperty("topic_id", str(t, "topic_id"));
            r.addProperty("user_id", uid);
            r.addProperty("reply_user_id", "1".equals(req.get("is_reply")) ? req.get("to_user_id") : "");
            r.addProperty("is_reply", "1".equals(req.get("is_reply")) ? "1" : "0");
            r.addProperty("content", req.get("content").trim());
            r.addProperty("add_time", EmployerApi.now());
            s().insert("topic_reviews", r);
            return ok();
        });
        // a like ("1") or its withdrawal ("2"), once per seeker
        BackendServer.route("/User/setGoodStatus", req -> {
            String uid = user(req);
            JsonObject t = topic(req.get("topic_id"));
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            if (t == null) {
                return error("该话题已删除");
            }
            JsonObject mine = null;
            for (JsonObject g : s().where("topic_goods", "topic_id", str(t, "topic_id"))) {
                mine = str(g, "user_id").equals(uid) ? g : mine;
            }
            if ("2".equals(req.get("status"))) {
                if (mine == null) {
                    return error("您还没有赞过");
                }
                s().table("topic_goods").remove(mine);
            } else {
                if (mine != null) {
                    return error("您已经赞过了");
                }
                JsonObject g = new JsonObject();
                g.addProperty("topic_id", str(t, "topic_id"));
                g.addProperty("user_id", uid);
                g.addProperty("add_time", EmployerApi.now());
                s().insert("topic_goods", g);
            }
            return ok();
        });
        BackendServer.route("/User/topicReport", req -> {
            JsonObject t = topic(req.get("topic_id"));
            if (t == null) {
                return error("该话题已删除");
            }
            JsonObject r = new JsonObject();
            r.addProperty("topic_id", str(t, "topic_id"));
            r.addProperty("user_id", user(req));
            r.addProperty("content", req.get("content").isEmpty() ? req.get("type") : req.get("content"));
            r.addProperty("add_time", EmployerApi.now());
            s().insert("topic_reports", r);
            JsonObject o = ok();
            o.addProperty("data", "举报成功，我们会尽快处理");
            return o;
        });
        // only the author deletes a topic
        BackendServer.route("/User/delTopic", req -> {
            JsonObject t = topic(req.get("topic_id"));
            if (t == null) {
                return error("该话题已删除");
            }
            if (!str(t, "user_id").equals(user(req))) {
                return error("只能删除自己的话题");
            }
            t.addProperty("is_show", "0");
            return ok();
        });
        BackendServer.route("/UserV2/addCircleTopicV2", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            String content = req.get("content").trim();
            if (content.isEmpty()) {
                return error("亲，输入你想说的话吧");
            }
            if (content.length() < 6) {
                return error("亲，请输入至少6个文字哦！");
            }
            if (req.files.size() > 9) {
                return error("最多上传9张图片");
            }
            JsonObject t = new JsonObject();
            t.addProperty("topic_id", s().newId());
            t.addProperty("user_id", uid);
            t.addProperty("course_id", req.get("group_id"));
            t.addProperty("content", content);
            t.addProperty("address", req.get("address"));
            JsonArray photos = new JsonArray();
            for (String saved : req.files.values()) {
                photos.add(SeekerApi.uploaded(saved));
            }
            t.add("photos", photos);
            t.addProperty("is_hot", "0");
            t.addProperty("is_show", "1");
            t.addProperty("add_time", EmployerApi.now());
            s().insert("topics", t);
            return ok();
        });
    }

    /** Articles (发现) and the academy (乐学课堂). */
    private static void registerContent() {
        BackendServer.route("/Article/article_list", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : rows("articles")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(a, "article_id"));
                o.addProperty("article_id", str(a, "article_id"));
                o.addProperty("title", str(a, "title"));
                o.addProperty("type", str(a, "type"));
                o.addProperty("cover_url", str(a, "logo"));
                o.addProperty("content_url", str(a, "url"));
                o.addProperty("author", str(a, "author"));
                o.addProperty("add_time", str(a, "add_time"));
                o.addProperty("view_count", str(a, "read_count").isEmpty() ? "0" : str(a, "read_count"));
                o.addProperty("is_show", "1");
                list.add(o);
            }
            SeekerApi.newestFirst(list);
            return paged(list, req);
        });
        // a read of an article
        BackendServer.route("/Article/article_detail", req -> {
            JsonObject a = s().first("articles", "article_id", req.get("id"));
            if (a == null) {
                return error("文章不存在");
            }
            a.addProperty("read_count", String.valueOf((int) num(str(a, "read_count")) + 1));
            JsonObject o = ok();
            o.addProperty("data", str(a, "url"));
            return o;
        });
        BackendServer.route("/User/getSchoolIndex", req -> {
            JsonArray banners = SeekerApi.banners("school");
            JsonArray courses = new JsonArray();
            for (JsonObject c : rows("courses")) {
                JsonObject o = c.deepCopy();
                o.addProperty("is_show", "1");
                o.addProperty("status", "1");
                courses.add(o);
            }
            JsonObject list = new JsonObject();
            list.add("adimageList", banners);
            list.add("courseList", courses);
            return ok("list", list);
        });
    }

    // ---- helpers

    private static Object topicList(BackendServer.Req req, String author) {
        List<JsonObject> list = new ArrayList<>();
        int reviewNum = req.get("review_num").isEmpty() ? 3 : (int) num(req.get("review_num"));
        for (JsonObject t : rows("topics")) {
            if ("0".equals(str(t, "is_show")) || (author != null && !author.equals(str(t, "user_id")))
                    || (!req.get("course_id").isEmpty() && !req.get("course_id").equals(str(t, "course_id")))) {
                continue;
            }
            list.add(topicItem(t, req, reviewNum));
        }
        if ("hot".equals(req.get("select_type"))) {
            list.sort((a, b) -> Double.compare(num(str(b, "count_good")) + num(str(b, "count_review")),
                    num(str(a, "count_good")) + num(str(a, "count_review"))));
        } else {
            SeekerApi.newestFirst(list);
        }
        if (list.isEmpty()) {
            return SeekerApi.noRows("暂无话题");
        }
        JsonObject o = paged(list, req);
        JsonObject course = s().first("courses", "course_id", req.get("course_id"));
        if (course != null) {
            JsonObject ad = new JsonObject();
            ad.addProperty("ad_image", str(course, "logo"));
            ad.addProperty("title", str(course, "title"));
            ad.addProperty("link_type", "");
            o.add("adItem", ad);
        }
        return o;
    }

    private static JsonObject topicItem(JsonObject t, BackendServer.Req req, int reviewNum) {
        String uid = str(t, "user_id");
        JsonObject o = new JsonObject();
        o.addProperty("topic_id", str(t, "topic_id"));
        o.addProperty("user_id", uid);
        o.addProperty("user_name", SeekerApi.nameOf(uid));
        o.addProperty("logo", SeekerApi.logoOf(uid));
        o.addProperty("description", str(t, "content"));
        o.addProperty("address", str(t, "address"));
        o.addProperty("add_time", str(t, "add_time"));
        o.addProperty("add_time_show", SeekerApi.ago(str(t, "add_time")));
        o.addProperty("group_id", str(t, "course_id"));
        o.addProperty("course_title", str(s().first("courses", "course_id", str(t, "course_id")), "title"));
        o.addProperty("type", "topic");
        counts(o, t);
        List<String> urls = photoUrls(t);
        o.addProperty("photo", urls.isEmpty() ? "" : urls.get(0));
        o.addProperty("weight", 400);
        o.addProperty("height", 400);
        JsonArray photos = new JsonArray();
        for (String url : urls) {
            JsonObject p = new JsonObject();
            p.addProperty("photo_id", str(t, "topic_id") + "-" + photos.size());
            p.addProperty("url", url);
            p.addProperty("small_url", url);
            p.addProperty("weight", 400);
            p.addProperty("height", 400);
            photos.add(p);
        }
        o.add("photos", photos);
        List<JsonObject> reviews = s().where("topic_reviews", "topic_id", str(t, "topic_id"));
        reviews.sort((a, b) -> str(a, "add_time").compareTo(str(b, "add_time")));
        JsonArray rl = new JsonArray();
        for (JsonObject r : reviews.subList(0, Math.min(reviewNum, reviews.size()))) {
            rl.add(review(r));
        }
        JsonObject reviewList = new JsonObject();
        reviewList.addProperty("count", reviews.size());
        reviewList.add("list", rl);
        o.add("reviewList", reviewList);
        o.add("shareList", share(t));
        o.addProperty("good_for_me", liked(str(t, "topic_id"), user(req)) ? 1 : 0);
        o.addProperty("button_title", "评论");
        SeekerApi.putDist(o, req, t);
        return o;
    }

    private static void counts(JsonObject o, JsonObject t) {
        List<String> urls = photoUrls(t);
        o.addProperty("count_good", String.valueOf(s().where("topic_goods", "topic_id", str(t, "topic_id")).size()));
        o.addProperty("count_review", String.valueOf(s().where("topic_reviews", "topic_id", str(t, "topic_id")).size()));
        // shares of the topic: the seeded count and the lead's User/ShareApp records naming it
        o.addProperty("count_share", String.valueOf((int) num(str(t, "share_count")) + s().where("shares", "topic_id", str(t, "topic_id")).size()));
        o.addProperty("count_view", str(t, "count_view").isEmpty() ? "0" : str(t, "count_view"));
        o.addProperty("count_img", String.valueOf(urls.size()));
    }

    /** dy.bean.TopicDetailReviewItem / ReviewItem of a comment. */
    private static JsonObject review(JsonObject r) {
        String from = str(r, "user_id"), to = str(r, "reply_user_id");
        JsonObject o = new JsonObject();
        o.addProperty("item_id", str(r, "review_id"));
        o.addProperty("topic_id", str(r, "topic_id"));
        o.addProperty("from_user_id", from);
        o.addProperty("user_id", from);
        o.addProperty("review_user_id", from);
        o.addProperty("to_user_id", to);
        o.addProperty("content", str(r, "content"));
        o.addProperty("add_time", str(r, "add_time"));
        o.addProperty("is_reply", str(r, "is_reply").isEmpty() ? "0" : str(r, "is_reply"));
        o.addProperty("from_user_name", SeekerApi.nameOf(from));
        o.addProperty("from_user_logo", SeekerApi.logoOf(from));
        o.addProperty("to_user_name", to.isEmpty() ? "" : SeekerApi.nameOf(to));
        o.addProperty("to_user_logo", to.isEmpty() ? "" : SeekerApi.logoOf(to));
        return o;
    }

    private static JsonObject topic(String id) {
        JsonObject t = s().first("topics", "topic_id", id);
        return t == null || "0".equals(str(t, "is_show")) ? null : t;
    }

    private static List<String> photoUrls(JsonObject t) {
        List<String> out = new ArrayList<>();
        if (t.has("photos") && t.get("photos").isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray("photos")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static boolean liked(String topicId, String uid) {
        for (JsonObject g : s().where("topic_goods", "topic_id", topicId)) {
            if (str(g, "user_id").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject share(JsonObject t) {
        List<String> urls = photoUrls(t);
        JsonObject share = new JsonObject();
        String text = str(t, "content");
        share.addProperty("title", text.length() > 20 ? text.substring(0, 20) : text);
        share.addProperty("content", text);
        share.addProperty("content_text", text);
        share.addProperty("url", "http://www.recruit.example/topic/" + str(t, "topic_id"));
        share.addProperty("imgUrl", urls.isEmpty() ? "" : urls.get(0));
        share.addProperty("imgUrl_max", urls.isEmpty() ? "" : urls.get(0));
        return share;
    }

    /** The interviews between the store (company_id) and the seeker (user_id) a chat call names. */
    private static List<JsonObject> between(BackendServer.Req req) {
        String uid = chatId(req.get("user_id")), cid = chatId(EmployerApi.plain(req.get("company_id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : s().where("interviews", "user_id", uid)) {
            if (cid.isEmpty() || str(i, "company_id").equals(cid)) {
                out.add(i);
            }
        }
        SeekerApi.newestFirst(out);
        return out;
    }

    /** Whether the chat id "who" has blocked "whom". */
    static boolean blocked(String who, String whom) {
        for (JsonObject b : s().where("blacklist", "from_id", who)) {
            if (chatId(str(b, "to_id")).equals(chatId(whom))) {
                return true;
            }
        }
        return false;
    }

    /** The number of a kind ("mobile", "weixin", "qq") a chat id has given; a seeker's phone is the account's. */
    private static String contact(String chatUser, String type) {
        for (JsonObject c : s().where("contact_infos", "chat_id", chatUser)) {
            if (str(c, "type").equals(type) && !str(c, "value").isEmpty()) {
                return str(c, "value");
            }
        }
        if ("mobile".equals(type)) {
            if (chatUser.startsWith("dy")) {
                return str(s().first("users", "user_id", chatId(chatUser)), "phone");
            }
            return str(SeekerApi.company(chatId(chatUser)), "mobile");
        }
        return "";
    }

    /**
     * Num 1 asks the other side (the chat server hands him the request card); num 2 answers his request: each side
     * gets the other's number as a card.
     */
    private static void exchange(String from, String to, String type, String value, String num) {
        if (!"2".equals(num)) {
            chat(from, to, "我想和你交换" + kind(type), "type", "exchang");
        } else {
            chat(from, to, "我的" + kind(type) + "是" + value, "type", "has_exchange");
            String asked = "";
            for (JsonObject e : s().where("exchanges", "from_id", to)) {
                if (str(e, "to_id").equals(from) && str(e, "type").equals(type) && str(e, "status").equals("0")) {
                    e.addProperty("status", "1");
                    asked = str(e, "value");
                }
            }
            if (!asked.isEmpty()) {
                chat(to, from, "我的" + kind(type) + "是" + asked, "type", "has_exchange");
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("exchange_id", s().newId());
        e.addProperty("from_id", from);
        e.addProperty("to_id", to);
        e.addProperty("type", type);
        e.addProperty("value", value);
        e.addProperty("status", "2".equals(num) ? "1" : "0");
        e.addProperty("add_time", EmployerApi.now());
        s().insert("exchanges", e);
    }

    /**
     * The app's server sends a card from one chat user to another through the chat server (its REST call): to the chat
     * client of the sandbox that runs the app now (the tests name it), which need not be the one that started the server.
     */
    static void chat(String from, String to, String text, String... attributes) {
        Object client = System.getProperties().getOrDefault("stubserver.chat", EMClient.getInstance());
        try {
            Object chat = client.getClass().getMethod("chatManager").invoke(client);
            chat.getClass().getMethod("sendFromServer", String.class, String.class, String.class, String[].class)
                    .invoke(chat, from, to, text, attributes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String kind(String type) {
        return "weixin".equals(type) ? "微信" : "mobile".equals(type) ? "手机号" : "QQ号";
    }
}
