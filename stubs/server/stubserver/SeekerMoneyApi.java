/* Part of the backend stand-in (see BackendServer): the seeker's money — recruitment red packets (刷红包 / 抢红包) and those in a chat, wallet, withdrawal, phone top-up, bill, invitations, tasks. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stubserver.SeekerApi.money;
import static stubserver.SeekerApi.num;
import static stubserver.SeekerApi.rows;
import static stubserver.SeekerApi.s;
import static stubserver.SeekerApi.user;
import static stubserver.Store.error;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class SeekerMoneyApi {

    /** Grabs a seeker has per hour on the 抢红包 page. */
    static final int GRABS_PER_HOUR = 3;
    /** The least balance that may be withdrawn to a bank card. */
    static final double MIN_WITHDRAW_BALANCE = 100;

    private SeekerMoneyApi() {
    }

    static void register() {
        // the install packages the download tasks name, served back from uploads/ (as AccountApi does for versions)
        for (JsonObject t : rows("tasks")) {
            String url = str(t, "url");
            if (url.contains("/uploads/")) {
                java.io.File apk = new java.io.File(BackendServer.uploadDir(), url.substring(url.indexOf("/uploads/") + 9));
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(apk)) {
                    out.write(new byte[(int) Math.max(1, num(str(t, "size")))]);
                } catch (java.io.IOException e) {
                    BackendServer.log("task package: " + e);
                }
            }
        }
        registerPackets();
        registerGrab();
        registerChatPackets();
        registerWallet();
        registerInvites();
    }

    /** 刷红包: the recruitment packets a seeker receives, opened once each. */
    private static void registerPackets() {
        BackendServer.route("/FastRecruit/refreshRedPackListV2", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            deliver(uid);
            List<JsonObject> mine = s().where("red_packet_grabs", "user_id", uid);
            SeekerApi.newestFirst(mine);
            List<JsonObject> items = new ArrayList<>();
            JsonArray wait = new JsonArray();
            for (JsonObject g : mine) {
                JsonObject item = packetItem(g);
                items.add(item);
                if ("0".equals(str(item, "status")) && !"1".equals(str(g, "is_close"))) {
                    wait.add(item);
                }
            }
            JsonObject list = new JsonObject();
            list.add("wait_open", wait);
            list.add("redpack_list", SeekerApi.arr(SeekerApi.page(items, req)));
            list.addProperty("title", "共收到" + items.size() + "个招聘红包");
            return SeekerApi.paged(list, items, req);
        });
        // "刷一下": whether live packets have come that the seeker has not received yet
        BackendServer.route("/FastRecruit/findRedPack", req -> {
            String uid = user(req);
            boolean found = false;
            for (JsonObject p : livePackets()) {
                found |= grabOf(uid, str(p, "hb_id")) == null;
            }
            JsonObject list = new JsonObject();
            list.addProperty("is_find", found ? "1" : "0");
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/refreshRedPackV1", req -> {
            String uid = user(req);
            int notGot = openPackets(uid).size();
            JsonObject list = new JsonObject();
            list.addProperty("title", "招聘红包");
            list.addProperty("button_title", notGot > 0 ? "领红包" : "刷红包");
            list.addProperty("subtitle", notGot > 0 ? "有" + notGot + "个红包等你领取" : "刷一刷，领取店长的招聘红包");
            list.addProperty("not_get", String.valueOf(notGot));
            return ok("list", list);
        });
        // opening a packet: once per seeker; a packet emptied by others gives is_receive 0 (手慢了); an expired one 0 too
        BackendServer.route("/FastRecruit/getRedPack", req -> {
            String uid = user(req);
            JsonObject p = s().first("red_packets", "hb_id", req.get("hb_id"));
            if (p == null || s().first("users", "user_id", uid) == null) {
                return error("红包不存在");
            }
            JsonObject g = grabOf(uid, str(p, "hb_id"));
            if (g == null) {
                g = newGrab(uid, p);
            }
            if (!"0".equals(str(g, "status"))) {
                return error("您已打开过该红包");
            }
            JsonObject list = new JsonObject();
            list.addProperty("is_receive", take(uid, p, g) ? "1" : "0");
            g.addProperty("is_look", "1");
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/ignoreRedPack", req -> {
            JsonObject g = grabOf(user(req), req.get("hb_id"));
            if (g == null) {
                return error("红包不存在");
            }
            g.addProperty("is_close", "1");
            return ok();
        });
        BackendServer.route("/FastRecruit/getHbDetail", req -> {
            JsonObject p = s().first("red_packets", "hb_id", req.get("hb_id"));
            JsonObject g = grabOf(user(req), req.get("hb_id"));
            if (p == null || g == null) {
                return error("红包不存在");
            }
            return ok("list", detail(p, g));
        });
        // "谢谢Ta！": a thank-you to the employer, sent on into the chat
        BackendServer.route("/FastRecruit/thanksMsg", req -> {
            JsonObject g = grabOf(user(req), req.get("hb_id"));
            if (g == null || !"1".equals(str(g, "status"))) {
                return error("您还没有领取该红包");
            }
            g.addProperty("is_thanks", "1");
            JsonObject list = new JsonObject();
            list.addProperty("message", "谢谢老板的红包！我对贵店的职位很感兴趣");
            return ok("list", list);
        });
    }

    /** 抢红包: a few grabs an hour at the live packets, matched to the seeker's wanted position. */
    private static void registerGrab() {
        BackendServer.Route brushInfo = req -> {
            String uid = user(req);
            JsonObject u = s().first("users", "user_id", uid);
            if (u == null) {
                return error("请先登录");
            }
            JsonObject b = brush(uid);
            for (String f : new String[] {"expected_job_position_id", "expected_job_position", "expected_job_position_index_id",
                "work_job_position_id", "work_job_position", "work_job_position_index_id"}) {
                if (req.params.containsKey(f)) {
                    b.addProperty(f, req.get(f));
                }
            }
            JsonObject o = b.deepCopy();
            o.addProperty("title", "店长的招聘红包，抢到就是你的");
            o.addProperty("subtitle", "选好想做的职位，红包更准");
            int got = 0;
            for (JsonObject g : s().where("red_packet_grabs", "user_id", uid)) {
                got += "1".equals(str(g, "status")) ? 1 : 0;
            }
            o.addProperty("user_redpack_count", String.valueOf(got));
            o.addProperty("surplus_count", String.valueOf(Math.max(0, GRABS_PER_HOUR - usedThisHour(b))));
            o.addProperty("brush_red", "1");
            return ok("list", o);
        };
        BackendServer.route("/FastRecruit/getBrushRedInfo", brushInfo);
        BackendServer.route("/FastRecruit/updateBrushRedInfo", brushInfo);
        BackendServer.route("/FastRecruit/getRedPackInfo", req -> {
            double left = 0;
            int count = 0;
            for (JsonObject p : livePackets()) {
                count++;
                left += num(str(p, "left_money"));
            }
            JsonObject list = new JsonObject();
            list.addProperty("redpack_count", String.valueOf(count));
            list.addProperty("money_count", money(left));
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/findRedPackV1", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            JsonObject b = brush(uid);
            if (usedThisHour(b) >= GRABS_PER_HOUR) {
                return error("本时段抢红包次数已用完，下个整点再来");
            }
            b.addProperty("hour", hour());
            b.addProperty("used", String.valueOf(usedThisHour(b) + 1));
            List<String> wanted = Arrays.asList(str(b, "expected_job_position_id").split(","));
            JsonObject chosen = null;
            for (JsonObject p : livePackets()) {
                JsonObject g = grabOf(uid, str(p, "hb_id"));
                if (g != null && !"0".equals(str(g, "status"))) {
                    continue;
                }
                JsonObject job = SeekerApi.job(str(p, "job_id"));
                if (chosen == null || (job != null && wanted.contains(str(job, "position_id")))) {
                    chosen = p;
                }
            }
            JsonObject list = new JsonObject();
            JsonObject info = new JsonObject();
            if (chosen != null) {
                JsonObject g = grabOf(uid, str(chosen, "hb_id"));
                take(uid, chosen, g == null ? newGrab(uid, chosen) : g);
                g = grabOf(uid, str(chosen, "hb_id"));
                list.addProperty("is_find", "1");
                info.addProperty("title", "恭喜你抢到红包");
                info.addProperty("subtitle", str(g, "amount") + "元");
                info.addProperty("hb_id", str(chosen, "hb_id"));
                info.addProperty("tips", "");
                list.add("job_info", jobInfo(SeekerApi.job(str(chosen, "job_id")), str(chosen, "company_id"), req));
            } else {
                list.addProperty("is_find", "0");
                info.addProperty("title", "很遗憾");
                info.addProperty("subtitle", "红包被抢光了");
                info.addProperty("hb_id", "");
                info.addProperty("tips", "和店长聊一聊，也许有好工作");
                List<JsonObject> jobs = SeekerApi.liveJobs();
                JsonObject job = jobs.isEmpty() ? null : jobs.get(0);
                list.add("job_info", jobInfo(job, str(job, "company_id"), req));
            }
            list.add("redpack_info", info);
            return ok("list", list);
        });
        BackendServer.route("/FastRecruit/refreshRedPackListV3", req -> {
            String uid = user(req);
            List<JsonObject> items = new ArrayList<>();
            List<JsonObject> mine = s().where("red_packet_grabs", "user_id", uid);
            SeekerApi.newestFirst(mine);
            for (JsonObject g : mine) {
                if (!"1".equals(str(g, "status"))) {
                    continue;
                }
                JsonObject p = s().first("red_packets", "hb_id", str(g, "hb_id"));
                JsonObject item = packetItem(g);
                JsonObject ji = jobInfo(SeekerApi.job(str(p, "job_id")), str(p, "company_id"), req);
                for (String f : new String[] {"job_title", "sub_title", "talk_id", "true_name", "user_logo", "base_treatment",
                    "company_true_name", "city_name", "education", "work_experience"}) {
                    item.addProperty(f, str(ji, f));
                }
                item.addProperty("type", str(p, "type"));
                item.addProperty("is_user", "1");
                item.addProperty("button_msg", "聊一聊");
                items.add(item);
            }
            JsonObject list = new JsonObject();
            list.addProperty("title", "共抢到" + items.size() + "个红包");
            list.add("redpack_list", SeekerApi.arr(SeekerApi.page(items, req)));
            return SeekerApi.paged(list, items, req);
        });
        BackendServer.route("/FastRecruit/getHbDetailV2", req -> {
            JsonObject p = s().first("red_packets", "hb_id", req.get("hb_id"));
            JsonObject g = grabOf(user(req), req.get("hb_id"));
            if (p == null || g == null) {
                return error("红包不存在");
            }
            JsonObject o = detail(p, g);
            o.add("job_info", jobInfo(SeekerApi.job(str(p, "job_id")), str(p, "company_id"), req));
            o.add("userlist", receivers(p));
            return ok("list", o);
        });
    }

    /** A red packet an employer sent in a chat (java interfaces, answer in data). */
    private static void registerChatPackets() {
        // whether the seeker may open it: code 1 yes; otherwise the app shows the packet's state
        BackendServer.route("/jp/v1/wallet/isGetRedpacke", req -> {
            JsonObject p = packet(req);
            if (p == null) {
                return javaError("红包不存在");
            }
            String uid = SeekerApi.chatId(EmployerApi.plain(req.get("user_id")));
            JsonObject me = s().first("users", "user_id", uid) != null ? s().first("users", "user_id", uid)
                    : s().first("users", "user_id", user(req));
            JsonObject g = grabOf(str(me, "user_id"), str(p, "hb_id"));
            JsonObject o = javaOk(detail(p, g == null ? new JsonObject() : g));
            if ((g != null && !"0".equals(str(g, "status"))) || !live(p)) {
                o.addProperty("code", 0);
                o.addProperty("success", 0);
                o.addProperty("msg", !live(p) && g == null ? "红包已过期或已领完" : "您已领取过该红包");
            }
            return o;
        });
        BackendServer.route("/jp/v1/wallet/getRedpacke", req -> {
            JsonObject p = packet(req);
            String uid = EmployerApi.plain(req.get("user_id"));
            if (p == null || s().first("users", "user_id", uid) == null) {
                return javaError("红包不存在");
            }
            if (!str(p, "to_user_id").isEmpty() && !SeekerApi.chatId(str(p, "to_user_id")).equals(uid)) {
                return javaError("这不是发给您的红包");
            }
            JsonObject g = grabOf(uid, str(p, "hb_id"));
            if (g != null && !"0".equals(str(g, "status"))) {
                return javaError("您已领取过该红包");
            }
            if (!take(uid, p, g == null ? newGrab(uid, p) : g)) {
                return javaError(live(p) ? "红包已领完" : "红包已过期");
            }
            return javaOk(null);
        });
        BackendServer.route("/jp/v1/wallet/getHbDetail", req -> {
            JsonObject p = packet(req);
            if (p == null) {
                return javaError("红包不存在");
            }
            JsonObject g = grabOf(SeekerApi.chatId(EmployerApi.plain(req.get("user_id"))), str(p, "hb_id"));
            if (g == null) {
                g = grabOf(user(req), str(p, "hb_id"));
            }
            return javaOk(detail(p, g == null ? new JsonObject() : g));
        });
        // the sender's view: who received the packet
        BackendServer.route("/jp/v1/wallet/getRedpackeDetail", req -> {
            JsonObject p = packet(req);
            if (p == null) {
                return javaError("红包不存在");
            }
            JsonObject c = SeekerApi.company(str(p, "company_id"));
            JsonObject company = new JsonObject();
            company.addProperty("logo", str(c, "logo"));
            company.addProperty("title", str(SeekerApi.job(str(p, "job_id")), "title"));
            company.addProperty("true_name", str(c, "true_name"));
            JsonObject hb = new JsonObject();
            hb.addProperty("total_count", str(p, "num"));
            List<JsonObject> got = new ArrayList<>();
            for (JsonObject g : s().where("red_packet_grabs", "hb_id", str(p, "hb_id"))) {
                if ("1".equals(str(g, "status"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("true_name", SeekerApi.nameOf(str(g, "user_id")));
                    o.addProperty("logo", SeekerApi.logoOf(str(g, "user_id")));
                    o.addProperty("expected_job_position", str(SeekerResumeApi.resume(str(g, "user_id")), "expected_job_position"));
                    o.addProperty("amount", str(g, "amount"));
                    o.addProperty("time", str(g, "update_time"));
                    got.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("company", company);
            data.add("hb", hb);
            data.add("list", SeekerApi.arr(SeekerApi.page(got, req)));
            data.add("page", SeekerApi.pageInfo(got, req));
            return javaOk(data);
        });
    }

    /** Balance, withdrawal to a bank card (not above the balance), phone top-up, bill. */
    private static void registerWallet() {
        BackendServer.route("/User/getUserWalletV2", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            double balance = balance(uid);
            JsonObject card = s().first("seeker_cards", "user_id", uid);
            JsonObject list = new JsonObject();
            list.addProperty("balance", money(balance));
            list.addProperty("money", (int) balance);
            list.addProperty("total", balance);
            list.addProperty("title", "账户余额");
            list.addProperty("unit", "元");
            list.add("invitation", walletItem("邀请好友赚钱", 0, "invite"));
            JsonArray buttons = new JsonArray();
            buttons.add(walletItem("提现到银行卡", "1".equals(str(card, "is_identified")) ? 1 : 0, "bank_card"));
            buttons.add(walletItem("充话费", 0, "mobile"));
            buttons.add(walletItem("彩票", 0, "ticket"));
            list.add("button", buttons);
            return ok("list", list);
        });
        BackendServer.route("/User/getMyWallet", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return javaError("请先登录");
            }
            double balance = balance(uid);
            JsonObject bill = new JsonObject();
            bill.addProperty("order_id", "");
            bill.addProperty("type", "balance");
            bill.addProperty("status", "1");
            bill.addProperty("time", EmployerApi.now());
            bill.addProperty("account", money(balance));
            bill.addProperty("free_money", Math.floor(balance * 100) / 100);
            bill.addProperty("load_type", 0);
            JsonArray list = new JsonArray();
            list.add(bill);
            JsonObject data = new JsonObject();
            data.addProperty("amount", money(balance));
            data.addProperty("ticket_amount", "0.00");
            data.addProperty("is_binding_bank", s().first("seeker_cards", "user_id", uid) == null ? "0" : "1");
            data.add("list", list);
            return javaOk(data);
        });
        BackendServer.route("/User/getBankCard", req -> {
            JsonObject card = s().first("seeker_cards", "user_id", user(req));
            if (card == null || str(card, "bank_card").isEmpty()) {
                return error("您还没有绑定银行卡");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(card, "user_id"));
            o.addProperty("user_id", str(card, "user_id"));
            for (String f : new String[] {"bank_card", "bank_name", "bank_user_name", "add_time"}) {
                o.addProperty(f, str(card, f));
            }
            return ok("list", o);
        });
        BackendServer.route("/User/UpdateBankCard", req -> {
            String wrong = cardError(req);
            if (wrong != null) {
                return error(wrong);
            }
            saveCard(user(req), req);
            return ok();
        });
        BackendServer.route("/User/checkIdentification", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            if (req.get("true_name").trim().isEmpty()) {
                return error("请输入姓名");
            }
            if (!req.get("id_card").trim().matches("\\d{17}[0-9Xx]|\\d{15}")) {
                return error("请输入正确的身份证号");
            }
            JsonObject card = cardRow(uid);
            card.addProperty("true_name", req.get("true_name").trim());
            card.addProperty("id_card", req.get("id_card").trim());
            card.addProperty("is_identified", "1");
            return ok();
        });
        BackendServer.route("/User/takeMyMoneyToBank", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            String wrong = cardError(req);
            if (wrong != null) {
                return error(wrong);
            }
            double amount = num(req.get("take_money"));
            double balance = balance(uid);
            if (amount <= 0) {
                return error("请输入金额");
            }
            if (amount > balance) {
                return error("余额不足");
            }
            if (balance < MIN_WITHDRAW_BALANCE) {
                return error("余额100元以上才能提现");
            }
            saveCard(uid, req);
            withdraw(uid, "bank", amount, req.get("bank_card"), "提现到" + req.get("bank_name"));
            return ok();
        });
        BackendServer.route("/User/takeMyMoneyToMobile", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            double amount = num(req.get("take_money").replace("元", ""));
            if (amount <= 0) {
                return error("请选择金额");
            }
            if (!req.get("mobile").matches("1\\d{10}")) {
                return error("请输入正确的手机号");
            }
            if (amount > balance(uid)) {
                return error("余额不足");
            }
            withdraw(uid, "mobile", amount, req.get("mobile"), "充话费" + req.get("mobile"));
            return ok();
        });
        BackendServer.route("/User/BillDetails", req -> {
            List<JsonObject> bills = s().where("seeker_bills", "user_id", user(req));
            SeekerApi.newestFirst(bills);
            JsonArray list = new JsonArray();
            for (JsonObject b : bills) {
                JsonObject o = new JsonObject();
                o.addProperty("wallet_id", str(b, "bill_id"));
                o.addProperty("user_id", str(b, "user_id"));
                o.addProperty("money_type", str(b, "type"));
                o.addProperty("money", ("2".equals(str(b, "type")) ? "-" : "+") + str(b, "amount"));
                o.addProperty("description", str(b, "title"));
                o.addProperty("type_names", str(b, "title"));
                o.addProperty("at_name", str(o, "money"));
                o.addProperty("status", "1");
                o.addProperty("add_time", str(b, "add_time"));
                o.addProperty("done_time", str(b, "add_time"));
                o.addProperty("balance", str(b, "balance"));
                o.addProperty("freeze", "0.00");
                o.addProperty("is_show", "1");
                list.add(o);
            }
            return ok("list", list);
        });
    }

    /** The invite code, invited friends, tasks and promoted apps. */
    private static void registerInvites() {
        BackendServer.route("/User/getMyInvitationInfoV2", req -> {
            String uid = user(req);
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            JsonObject resume = SeekerResumeApi.resume(uid);
            boolean complete = resume != null && "self_evaluate".equals(str(resume, "register_step"));
            String code = complete ? inviteCode(uid) : "";
            List<JsonObject> invited = s().where("invitations", "inviter_id", uid);
            int paid = 0;
            for (JsonObject i : invited) {
                paid += "2".equals(inviteStatus(i)) ? 1 : 0;
            }
            JsonObject list = new JsonObject();
            list.addProperty("title", "邀请好友");
            list.addProperty("header", "邀请好友注册并完善简历，每成功一位奖励5元");
            list.addProperty("description", "好友填写你的邀请码");
            list.addProperty("code", code);
            list.addProperty("tips", complete ? "把邀请码发给好友" : "必须完善个人简历才能邀请朋友");
            list.addProperty("count", String.valueOf(invited.size()));
            list.addProperty("resume_id", str(resume, "resume_id"));
            JsonObject invites = new JsonObject();
            invites.addProperty("title", "已邀请");
            invites.addProperty("description", invited.size() + "人");
            invites.addProperty("all", invited.size());
            invites.addProperty("unpay", invited.size() - paid);
            invites.addProperty("paid", paid);
            invites.addProperty("url", "");
            list.add("invites", invites);
            JsonObject m = new JsonObject();
            m.addProperty("title", "已获奖励");
            m.addProperty("description", money(paid * 5) + "元");
            list.add("money", m);
            JsonObject rules = new JsonObject();
            rules.addProperty("title", "邀请规则");
            rules.addProperty("description", "好友注册并完善简历后奖励到账");
            rules.addProperty("url", "http://www.recruit.example/Index/inviteRule");
            rules.addProperty("is_show", "0"); // InviteFragmentActivty opens the rules page when is_show is "0"
            list.add("rules", rules);
            JsonObject share = new JsonObject();
            String text = "我在用招聘App找工作，注册时填我的邀请码" + code + "，一起找好工作";
            share.addProperty("sms", text);
            share.addProperty("qq", text);
            share.addProperty("wechat", text);
            share.addProperty("content", text);
            list.add("share", share);
            return ok("list", list);
        });
        BackendServer.route("/User/getInvitationUserList", req -> {
            List<JsonObject> invited = s().where("invitations", "inviter_id", user(req));
            SeekerApi.newestFirst(invited);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject i : invited) {
                JsonObject o = new JsonObject();
                o.addProperty("add_time", str(i, "add_time"));
                o.addProperty("true_name", SeekerApi.nameOf(str(i, "user_id")));
                o.addProperty("logo", SeekerApi.logoOf(str(i, "user_id")));
                o.addProperty("status", inviteStatus(i));
                o.addProperty("code", inviteCode(str(i, "inviter_id")));
                items.add(o);
            }
            if (items.isEmpty()) {
                return error("尚未邀请任何人");
            }
            return ok("list", SeekerApi.arr(SeekerApi.page(items, req)));
        });
        // the task page is a web page (TaskActivity's WebView loads it with the uid in the path)
        BackendServer.route("/User/GetUserTask", req -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的任务</title></head><body><ul>");
            for (JsonObject t : rows("tasks")) {
                JsonObject ut = null;
                for (JsonObject x : s().where("user_tasks", "user_id", req.get("uid"))) {
                    ut = str(x, "task_id").equals(str(t, "task_id")) ? x : ut;
                }
                html.append("<li><a href=\"").append(str(t, "url")).append("\">").append(str(t, "title")).append("</a> +")
                        .append(str(t, "money")).append("元 ").append(ut != null && "1".equals(str(ut, "status")) ? "已完成" : "去完成")
                        .append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        BackendServer.route("/User/getRecommendedAppsDX", req -> {
            List<JsonObject> apps = new ArrayList<>();
            for (JsonObject t : rows("tasks")) {
                if ("download".equals(str(t, "type"))) {
                    apps.add(appItem(t));
                }
            }
            return SeekerApi.paged(apps, req);
        });
        // a promoted app opened after its download: its bonus, once per seeker
        BackendServer.route("/User/downloadEarnMoney", req -> {
            String uid = user(req);
            JsonObject t = s().first("tasks", "task_id", req.get("app_id"));
            if (s().first("users", "user_id", uid) == null) {
                return error("请先登录");
            }
            if (t == null || !"download".equals(str(t, "type"))) {
                return error("应用不存在");
            }
            for (JsonObject ut : s().where("user_tasks", "user_id", uid)) {
                if (str(ut, "task_id").equals(str(t, "task_id")) && "1".equals(str(ut, "status"))) {
                    return error("已领取过该奖励");
                }
            }
            JsonObject ut = new JsonObject();
            ut.addProperty("user_id", uid);
            ut.addProperty("task_id", str(t, "task_id"));
            ut.addProperty("status", "1");
            s().insert("user_tasks", ut);
            book(uid, "1", num(str(t, "money")), "下载奖励：" + str(t, "title"));
            return ok();
        });
        BackendServer.route("/jp/app/v1/recom/findRecomApp", req -> {
            JsonObject t = s().first("tasks", "task_id", req.get("app_id"));
            return t == null ? javaError("应用不存在") : javaOk(appItem(t));
        });
    }

    // ---- helpers

    static double balance(String uid) {
        return num(str(s().first("seeker_wallets", "user_id", uid), "balance"));
    }

    /** The seeker's wallet row, made on the first use. */
    static JsonObject wallet(String uid) {
        JsonObject w = s().first("seeker_wallets", "user_id", uid);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("user_id", uid);
            w.addProperty("balance", "0.00");
            w.addProperty("total_income", "0.00");
            s().insert("seeker_wallets", w);
        }
        return w;
    }

    /** Adds (type "1") or takes (type "2") money from the seeker's wallet, with a bill line. */
    static void book(String uid, String type, double amount, String title) {
        JsonObject w = wallet(uid);
        double balance = num(str(w, "balance")) + ("1".equals(type) ? amount : -amount);
        w.addProperty("balance", money(balance));
        if ("1".equals(type)) {
            w.addProperty("total_income", money(num(str(w, "total_income")) + amount));
        }
        JsonObject b = new JsonObject();
        b.addProperty("bill_id", s().newId());
        b.addProperty("user_id", uid);
        b.addProperty("type", type);
        b.addProperty("amount", money(amount));
        b.addProperty("title", title);
        b.addProperty("balance", money(balance));
        b.addProperty("add_time", EmployerApi.now());
        s().insert("seeker_bills", b);
    }

    private static void withdraw(String uid, String type, double amount, String to, String title) {
        book(uid, "2", amount, title);
        JsonObject w = new JsonObject();
        w.addProperty("id", s().newId());
        w.addProperty("user_id", uid);
        w.addProperty("type", type);
        w.addProperty("amount", money(amount));
        w.addProperty("bank".equals(type) ? "card_no" : "mobile", to);
        w.addProperty("status", "0");
        w.addProperty("add_time", EmployerApi.now());
        s().insert("withdrawals", w);
    }

    private static String cardError(BackendServer.Req req) {
        if (req.get("bank_card").replace(" ", "").isEmpty()) {
            return "请输入卡号";
        }
        if (!req.get("bank_card").replace(" ", "").matches("\\d{12,19}")) {
            return "请输入正确的卡号";
        }
        if (req.get("bank_name").trim().isEmpty()) {
            return "请选择银行";
        }
        if (req.get("bank_user_name").trim().isEmpty()) {
            return "请输入收款人姓名";
        }
        return null;
    }

    private static JsonObject cardRow(String uid) {
        JsonObject card = s().first("seeker_cards", "user_id", uid);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("user_id", uid);
            card.addProperty("add_time", EmployerApi.now());
            s().insert("seeker_cards", card);
        }
        return card;
    }

    private static void saveCard(String uid, BackendServer.Req req) {
        JsonObject card = cardRow(uid);
        card.addProperty("bank_card", req.get("bank_card").replace(" ", ""));
        card.addProperty("bank_name", req.get("bank_name").trim());
        card.addProperty("bank_user_name", req.get("bank_user_name").trim());
        JsonObject bank = s().first("banks", "title", req.get("bank_name").trim());
        card.addProperty("bank_id", str(bank, "bank_id"));
    }

    private static JsonObject walletItem(String title, int identified, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("is_identification", identified);
        o.addProperty("type", type);
        return o;
    }

    /** An invitee's state: "0" 未激活 (no account yet), "1" 待完善简历, "2" 成功邀请 (resume complete). */
    private static String inviteStatus(JsonObject invitation) {
        JsonObject resume = SeekerResumeApi.resume(str(invitation, "user_id"));
        if (resume != null && "self_evaluate".equals(str(resume, "register_step"))) {
            return "2";
        }
        return s().first("users", "user_id", str(invitation, "user_id")) != null ? "1" : "0";
    }

    static String inviteCode(String uid) {
        JsonObject c = s().first("invite_codes", "user_id", uid);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("user_id", uid);
            c.addProperty("code", "YQ" + uid);
            s().insert("invite_codes", c);
        }
        return str(c, "code");
    }

    private static JsonObject appItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (int) num(str(t, "task_id")));
        o.addProperty("app_id", str(t, "task_id"));
        o.addProperty("title", str(t, "title"));
        o.addProperty("des", str(t, "description"));
        o.addProperty("des_short", str(t, "description"));
        o.addProperty("url", str(t, "url"));
        o.addProperty("icon", str(t, "icon"));
        o.addProperty("bonus", str(t, "money"));
        o.addProperty("pkg", str(t, "pkg"));
        o.addProperty("size", str(t, "size"));
        o.addProperty("version", "1.0");
        o.addProperty("download_count", "0");
        o.addProperty("type", "2");
        o.addProperty("is_download", "0");
        return o;
    }

    static JsonObject javaOk(JsonObject data) {
        JsonObject o = ok();
        o.addProperty("code", 1);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject javaError(String message) {
        JsonObject o = error(message);
        o.addProperty("code", 0);
        return o;
    }

    /** The packet a java call names: hb_id, else the employer's order_id. */
    private static JsonObject packet(BackendServer.Req req) {
        JsonObject p = s().first("red_packets", "hb_id", req.get("hb_id"));
        return p != null ? p : req.get("order_id").isEmpty() ? null : s().first("red_packets", "order_id", req.get("order_id"));
    }

    static boolean live(JsonObject p) {
        long end = SeekerApi.time(str(p, "end_time"));
        return !"0".equals(str(p, "status")) && (end == 0 || end > System.currentTimeMillis());
    }

    /** Recruitment packets that may still be had: live, not emptied. */
    static List<JsonObject> livePackets() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s().where("red_packets", "type", "recruit")) {
            if (live(p) && num(str(p, "left_num")) > 0) {
                out.add(p);
            }
        }
        return out;
    }

    /** The live recruitment packets the seeker has not opened yet (received or not). */
    static List<JsonObject> openPackets(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : livePackets()) {
            JsonObject g = grabOf(uid, str(p, "hb_id"));
            if (g == null || "0".equals(str(g, "status"))) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject grabOf(String uid, String hbId) {
        for (JsonObject g : s().where("red_packet_grabs", "hb_id", hbId)) {
            if (str(g, "user_id").equals(uid)) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject newGrab(String uid, JsonObject p) {
        JsonObject g = new JsonObject();
        g.addProperty("grab_id", s().newId());
        g.addProperty("hb_id", str(p, "hb_id"));
        g.addProperty("user_id", uid);
        g.addProperty("status", "0");
        g.addProperty("amount", "0.00");
        g.addProperty("is_look", "0");
        g.addProperty("add_time", EmployerApi.now());
        g.addProperty("update_time", EmployerApi.now());
        s().insert("red_packet_grabs", g);
        return g;
    }

    /** Hands the seeker every live recruitment packet not received yet. */
    private static void deliver(String uid) {
        for (JsonObject p : livePackets()) {
            if (grabOf(uid, str(p, "hb_id")) == null) {
                newGrab(uid, p);
            }
        }
    }

    /**
     * Opens a packet for the seeker: a share of what is left (all of it for the last one), into the wallet, and tells
     * the sender in the chat. False, and the grab marked missed, when the packet is empty or expired.
     */
    static boolean take(String uid, JsonObject p, JsonObject g) {
        int left = (int) num(str(p, "left_num"));
        g.addProperty("update_time", EmployerApi.now());
        if (left <= 0 || !live(p)) {
            g.addProperty("status", live(p) ? "2" : "3");
            return false;
        }
        double leftMoney = num(str(p, "left_money"));
        double amount = left == 1 ? leftMoney : Math.floor(leftMoney / left * 100) / 100;
        p.addProperty("left_num", String.valueOf(left - 1));
        p.addProperty("left_money", money(leftMoney - amount));
        g.addProperty("status", "1");
        g.addProperty("amount", money(amount));
        book(uid, "1", amount, "招聘红包");
        // the sender learns it in the chat: a card of who received which packet
        SeekerSharedApi.chat("dy" + uid, "dz" + str(p, "company_id"), "[红包]", "type", "hb_send_b",
                "title", str(SeekerApi.job(str(p, "job_id")), "title"), "true_name", SeekerApi.nameOf(uid), "order_id", str(p, "order_id"));
        return true;
    }

    /** dy.bean.RedPackItem of a received packet: status "0" to open, "1" opened (is_receive 1 got / 0 missed), "-1" expired. */
    private static JsonObject packetItem(JsonObject g) {
        JsonObject p = s().first("red_packets", "hb_id", str(g, "hb_id"));
        JsonObject c = SeekerApi.company(str(p, "company_id"));
        JsonObject job = SeekerApi.job(str(p, "job_id"));
        JsonObject o = new JsonObject();
        String status = str(g, "status");
        o.addProperty("status", "1".equals(status) || "2".equals(status) ? "1" : "3".equals(status) || !live(p) ? "-1" : "0");
        o.addProperty("is_receive", "1".equals(status) ? "1" : "0");
        o.addProperty("is_look", str(g, "is_look"));
        o.addProperty("is_close", str(g, "is_close").isEmpty() ? "0" : str(g, "is_close"));
        o.addProperty("headtitle", str(c, "title"));
        o.addProperty("title", str(p, "title").isEmpty() ? "招聘" + str(job, "title") : str(p, "title"));
        o.addProperty("subtitle", str(p, "message"));
        o.addProperty("logo", str(c, "logo"));
        o.addProperty("amount", str(g, "amount"));
        o.addProperty("hb_id", str(p, "hb_id"));
        o.addProperty("hb_type", str(p, "type"));
        o.addProperty("order_id", str(p, "order_id"));
        o.addProperty("company_id", str(p, "company_id"));
        o.addProperty("to_user_id", "dz" + str(p, "company_id"));
        o.addProperty("job_id", str(p, "job_id"));
        o.addProperty("msg_id", str(g, "grab_id"));
        o.addProperty("add_time", str(g, "add_time"));
        o.addProperty("update_time", str(g, "update_time"));
        return o;
    }

    /** LuckyMoneyDetailResp.Detail of a packet as the seeker got it. */
    private static JsonObject detail(JsonObject p, JsonObject g) {
        JsonObject c = SeekerApi.company(str(p, "company_id"));
        JsonObject job = SeekerApi.job(str(p, "job_id"));
        JsonObject o = new JsonObject();
        o.addProperty("amount", str(g, "amount").isEmpty() ? "0.00" : str(g, "amount"));
        o.addProperty("true_name", str(c, "true_name"));
        o.addProperty("logo", str(c, "logo"));
        o.addProperty("com_title", str(c, "title"));
        o.addProperty("pos_title", str(c, "position_title").isEmpty() ? "店长" : str(c, "position_title"));
        o.addProperty("job_title", str(job, "title"));
        o.addProperty("company_id", str(p, "company_id"));
        return o;
    }

    /** dy.bean.GetGrabLuckyMoneyJobInfo of a post. */
    private static JsonObject jobInfo(JsonObject job, String companyId, BackendServer.Req req) {
        JsonObject c = SeekerApi.company(companyId);
        JsonObject item = job == null ? new JsonObject() : SeekerApi.jobItem(job, req);
        JsonObject o = new JsonObject();
        o.addProperty("job_id", str(item, "job_id"));
        o.addProperty("job_title", str(item, "job_title"));
        o.addProperty("job_logo", str(item, "job_logo"));
        o.addProperty("base_treatment", str(item, "salary"));
        o.addProperty("education", str(item, "education").isEmpty() ? "学历不限" : str(item, "education"));
        o.addProperty("city_name", str(item, "city"));
        o.addProperty("talk_id", "dz" + companyId);
        o.addProperty("true_name", str(c, "true_name"));
        o.addProperty("user_logo", str(c, "logo"));
        o.addProperty("company_true_name", str(c, "title"));
        o.addProperty("work_experience", str(item, "experience").isEmpty() ? "经验不限" : str(item, "experience"));
        o.addProperty("sub_title", str(item, "sub_title"));
        return o;
    }

    private static JsonArray receivers(JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonObject g : s().where("red_packet_grabs", "hb_id", str(p, "hb_id"))) {
            if ("1".equals(str(g, "status"))) {
                JsonObject o = new JsonObject();
                String uid = str(g, "user_id");
                o.addProperty("user_id", uid);
                o.addProperty("name", SeekerApi.nameOf(uid));
                o.addProperty("true_name", SeekerApi.nameOf(uid));
                o.addProperty("logo", SeekerApi.logoOf(uid));
                o.addProperty("user_logo", SeekerApi.logoOf(uid));
                o.addProperty("money", str(g, "amount"));
                o.addProperty("time", str(g, "update_time"));
                o.addProperty("add_time_show", str(g, "update_time"));
                a.add(o);
            }
        }
        return a;
    }

    private static JsonObject brush(String uid) {
        JsonObject b = s().first("brush_red", "user_id", uid);
        if (b == null) {
            b = new JsonObject();
            b.addProperty("user_id", uid);
            JsonObject r = SeekerResumeApi.resume(uid);
            for (String f : new String[] {"expected_job_position_id", "expected_job_position", "expected_job_position_index_id",
                "work_job_position_id", "work_job_position", "work_job_position_index_id"}) {
                b.addProperty(f, str(r, f));
            }
            s().insert("brush_red", b);
        }
        return b;
    }

    private static String hour() {
        return new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
    }

    private static int usedThisHour(JsonObject b) {
        return hour().equals(str(b, "hour")) ? (int) num(str(b, "used")) : 0;
    }
}
