/* Part of the backend stand-in (see BackendServer): the employer's orders, packages, red packets, coupons and wallet. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.EmployerApi.companyId;
import static stubserver.EmployerApi.copy;
import static stubserver.EmployerApi.data;
import static stubserver.EmployerApi.now;
import static stubserver.EmployerApi.num;
import static stubserver.EmployerApi.page;
import static stubserver.EmployerApi.pageNo;
import static stubserver.EmployerApi.paged;
import static stubserver.EmployerApi.plain;
import static stubserver.EmployerApi.userId;
import static stubserver.Store.error;
import static stubserver.Store.ok;
import static stubserver.Store.str;

/**
 * Orders are made unpaid (status "0"); the pay stand-ins answer unpaid, and only a payment notification
 * (/api/Order/notify, as Alipay or WeChat Pay would send it, which no screen calls) marks one paid and delivers
 * what was bought: a post package, resumes, a wallet top-up or the red packets of a post.
 */
final class EmployerPayApi {

    private EmployerPayApi() {
    }

    static void register(Store s) {
        // ------------------------------------------------ post packages
        BackendServer.route("/CompanyJob/choose_position_package", req -> {
            JsonObject d = packages(s, "position");
            JsonObject position = s.first("positions", "position_id", str(EmployerApi.company(req), "checked_position_id"));
            d.addProperty("title", "火爆职位");
            d.addProperty("description", str(position, "title") + "为火爆职位，购买职位套餐后即可发布");
            d.addProperty("buy_desc", "套餐购买后立即生效");
            d.addProperty("position_title", str(position, "title"));
            JsonObject coupon = bestCoupon(s, companyId(req), "position");
            if (coupon != null) {
                d.add("coupon_info", coupon);
                d.addProperty("coupon", num(str(coupon, "price")));
                d.addProperty("is_show_coupon", "1");
            } else {
                d.addProperty("coupon", 0);
                d.addProperty("is_show_coupon", "0");
            }
            d.addProperty("coupon_msg", coupon == null ? "" : "已使用优惠券");
            return ok("list", d);
        });
        BackendServer.route("/api/Order/pay_position", req -> {
            JsonObject pack = s.first("packages", "id", req.get("target_id"));
            if (pack == null || !str(pack, "type").equals("position")) {
                return error("请选择套餐");
            }
            double price = num(str(pack, "price"));
            JsonObject coupon = s.first("coupons", "coupon_id", req.get("coupon_id"));
            if (coupon != null && str(coupon, "company_id").equals(companyId(req)) && str(coupon, "is_used").equals("0")) {
                price = Math.max(0.01, price - num(str(coupon, "price")));
            } else {
                coupon = null;
            }
            JsonObject o = order(s, req, "position", price, str(pack, "title"));
            o.addProperty("target_id", str(pack, "id"));
            o.addProperty("position_id", req.get("position_id"));
            o.addProperty("coupon_id", coupon == null ? "" : str(coupon, "coupon_id"));
            return payAnswer(req, o);
        });

        // ------------------------------------------------ red packets
        BackendServer.route("/FastRecruit/chooseRedRulsV2", req -> {
            JsonObject d = new JsonObject();
            JsonArray rules = new JsonArray();
            for (JsonObject r : EmployerApi.rows(s, "red_rules")) {
                rules.add(copy(r));
            }
            d.add("ruls", rules);
            d.addProperty("tips", "红包将随机发放给附近符合条件的求职者，72小时内未领取的金额退回钱包");
            return ok("list", d);
        });
        BackendServer.route("/api/Order/pay_luck_money", req -> {
            JsonObject job = EmployerJobApi.ownJob(s, req);
            if (job == null || !str(job, "status").equals("1")) {
                return error("请选择正在招聘的职位");
            }
            JsonObject goods = s.first("goods", "goods_id", req.get("goods_id"));
            if (goods != null) {
                // a 红包加急 package (SelectLuckMoneyActivity): its price in fen, as the screen shows it
                JsonObject o = order(s, req, "luck_money", num(str(goods, "current_price")) / 100, str(goods, "title"));
                o.addProperty("job_id", str(job, "job_id"));
                o.addProperty("count", str(goods, "people"));
                o.addProperty("goods_id", str(goods, "goods_id"));
                return payAnswer(req, o);
            }
            JsonObject rule = null;
            for (JsonObject r : EmployerApi.rows(s, "red_rules")) {
                if (str(r, "people").equals(req.get("count"))) {
                    rule = r;
                }
            }
            if (rule == null) {
                return error("请选择红包个数");
            }
            double price = num(req.get("price"));
            if (price < num(str(rule, "price"))) {
                return error("红包金额不得少于" + str(rule, "price") + "元");
            }
            JsonObject o = order(s, req, "luck_money", price, "红包招人");
            o.addProperty("job_id", str(job, "job_id"));
            o.addProperty("count", req.get("count"));
            return payAnswer(req, o);
        });
        BackendServer.route("/jp/app/v2/store/queryGoodsList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : EmployerApi.rows(s, "goods")) {
                out.add(copy(g));
            }
            return data(out);
        });
        BackendServer.route("/FastRecruit/getUserListByOrder", req -> {
            JsonObject o = s.first("orders", "order_id", req.get("order_id"));
            JsonArray out = new JsonArray();
            if (o != null && !str(o, "hb_id").isEmpty()) {
                for (JsonObject g : s.where("red_packet_grabs", "hb_id", str(o, "hb_id"))) {
                    JsonObject p = EmployerApi.person(s, str(g, "user_id"), req);
                    JsonObject d = new JsonObject();
                    d.addProperty("logo", str(p, "logo"));
                    d.addProperty("true_name", str(p, "true_name"));
                    d.addProperty("dist", str(p, "dist") + str(p, "dist_unit"));
                    out.add(d);
                }
            }
            return ok("list", out);
        });
        BackendServer.route("/FastRecruit/getRedpackMessageDZ", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject hb : s.where("red_packets", "company_id", companyId(req))) {
                if (!req.get("order_id").isEmpty() && !req.get("order_id").equals(str(hb, "order_id"))) {
                    continue;
                }
                JsonObject job = s.first("jobs", "job_id", str(hb, "job_id"));
                int grabbed = s.where("red_packet_grabs", "hb_id", str(hb, "hb_id")).size();
                JsonObject m = new JsonObject();
                m.addProperty("id", str(hb, "hb_id"));
                m.addProperty("title", str(job, "title") + "红包");
                m.addProperty("job_title", str(job, "title"));
                m.addProperty("content", "已领取" + grabbed + "/" + str(hb, "num") + "个，共" + str(hb, "total_money") + "元");
                m.addProperty("add_time", str(hb, "add_time"));
                m.addProperty("status", str(hb, "status"));
                m.addProperty("is_read", "1");
                m.addProperty("link_type", "redpack");
                m.addProperty("link_id", str(hb, "hb_id"));
                rows.add(0, m);
            }
            return paged(rows, req);
        });
        BackendServer.route("/FastRecruit/getRedpackMessageDZV2", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : s.where("red_packet_grabs", "hb_id", req.get("msg_id"))) {
                JsonObject hb = s.first("red_packets", "hb_id", str(g, "hb_id"));
                if (hb == null || !str(hb, "company_id").equals(companyId(req))) {
                    continue;
                }
                JsonObject p = EmployerApi.person(s, str(g, "user_id"), req);
                p.addProperty("money", EmployerApi.first(str(g, "amount"), str(g, "money")));
                p.addProperty("time", str(g, "add_time"));
                p.addProperty("add_time_show", str(g, "add_time"));
                p.addProperty("job_id", str(hb, "job_id"));
                p.addProperty("status", str(g, "status"));
                rows.add(p);
            }
            return paged(rows, req);
        });

        // ------------------------------------------------ packages and coupons
        BackendServer.route("/FastRecruit/getMyRedpacke", EmployerApi.withCompany((req, c) -> {
            boolean bought = false;
            for (JsonObject o : s.where("orders", "company_id", str(c, "company_id"))) {
                bought |= str(o, "type").equals("resume") && str(o, "status").equals("1");
            }
            JsonObject d = new JsonObject();
            d.addProperty("des", bought ? "套餐有效期内可随时查看简历、邀约面试" : "开通服务后可查看求职者联系方式、邀约面试");
            d.addProperty("resume_count", nz(str(c, "resume_count")));
            d.addProperty("invite_count", nz(str(c, "invite_count")));
            d.addProperty("service_count", nz(str(c, "service_count")));
            d.addProperty("has_service", nz(str(c, "service_count")));
            d.addProperty("has_job", String.valueOf(EmployerApi.companyJobs(s, str(c, "company_id")).size()));
            d.addProperty("has_stick", "0");
            d.addProperty("is_buy_resume", bought ? "1" : "0");
            d.addProperty("open_resume", bought ? "1" : "0");
            d.addProperty("open_invite", bought ? "1" : "0");
            d.addProperty("open_service", num(str(c, "service_count")) > 0 ? "1" : "0");
            d.addProperty("open_job", "1");
            d.addProperty("open_top", "0");
            d.addProperty("open_manual", "0");
            return ok("list", d);
        }));
        BackendServer.route("/FastRecruit/choosePackage", req -> {
            JsonObject d = packages(s, "resume");
            d.addProperty("description", "购买简历套餐，查看求职者联系方式并邀约面试");
            JsonObject coupon = bestCoupon(s, companyId(req), "resume");
            d.addProperty("coupon", coupon == null ? 0 : num(str(coupon, "price")));
            d.addProperty("coupon_msg", coupon == null ? "" : "可用优惠券" + str(coupon, "price") + "元");
            return ok("list", d);
        });
        BackendServer.route("/api/Order/pay_resume", req -> {
            JsonObject pack = s.first("packages", "id", req.get("target_id"));
            if (pack == null || !str(pack, "type").equals("resume")) {
                return error("请选择套餐");
            }
            JsonObject o = order(s, req, "resume", num(str(pack, "price")), str(pack, "title"));
            o.addProperty("target_id", str(pack, "id"));
            return payAnswer(req, o);
        });
        BackendServer.route("/Company/getRechargeList", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("title", "钱包充值");
            d.addProperty("subtitle", "充值金额可用于发红包、购买套餐");
            JsonArray types = new JsonArray();
            for (JsonObject r : EmployerApi.rows(s, "recharge_types")) {
                JsonObject t = copy(r);
                t.addProperty("isCheck", types.size() == 0 ? 1 : 0);
                types.add(t);
            }
            d.add("typelist", types);
            return ok("list", d);
        });
        BackendServer.route("/api/Order/pay_recharge", req -> {
            double price = num(req.get("price"));
            boolean offered = false;
            for (JsonObject r : EmployerApi.rows(s, "recharge_types")) {
                offered |= num(str(r, "price")) == price;
            }
            if (!offered) {
                return error("请选择充值金额");
            }
            return payAnswer(req, order(s, req, "recharge", price, "钱包充值"));
        });
        BackendServer.route("/FastRecruit/getCompanyCoupon", req -> {
            String cid = companyId(req);
            boolean used = req.get("used").equals("1");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.where("coupons", "company_id", cid)) {
                if (used == str(c, "is_used").equals("1")
                        && (req.get("type").isEmpty() || str(c, "type").isEmpty() || req.get("type").equals(str(c, "type")))) {
                    rows.add(copy(c));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", "1");
            o.add("list", page(rows, pageNo(req)));
            return o;
        });
        BackendServer.route("/FastRecruit/giftCoupon", req -> {
            JsonArray gifts = new JsonArray();
            for (JsonObject c : s.where("coupons", "company_id", companyId(req))) {
                if (str(c, "gift").equals("1") && !str(c, "gift_shown").equals("1")) {
                    c.addProperty("gift_shown", "1");
                    gifts.add(copy(c));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", "恭喜获得优惠券");
            d.addProperty("sub_title", "发布职位赠送，可在我的优惠券中查看");
            d.add("company_coupon", gifts);
            return ok("list", d);
        });

        // ------------------------------------------------ wallet
        BackendServer.route("/jp/v1/wallet/getPayDetailList", req -> {
            JsonObject account = account(s, req);
            if (account == null) {
                return error("账户不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            boolean company = req.get("account_type").equals("company");
            for (JsonObject r : company ? s.where("wallet_records", "company_id", str(account, "company_id"))
                    : s.where("seeker_bills", "user_id", str(account, "user_id"))) {
                JsonObject b = new JsonObject();
                b.addProperty("order_id", str(r, company ? "record_id" : "bill_id"));
                b.addProperty("type", str(r, "title"));
                b.addProperty("status", str(r, "status"));
                b.addProperty("time", str(r, "add_time"));
                b.addProperty("account", (str(r, "type").equals("2") ? "-" : "+") + str(r, "amount"));
                b.addProperty("free_money", num(str(r, "amount")));
                b.addProperty("load_type", 0);
                rows.add(0, b);
            }
            JsonObject d = new JsonObject();
            d.addProperty("amount", money(str(account, "balance")));
            d.addProperty("ticket_amount", money(ticketAmount(s, req, account)));
            d.addProperty("is_binding_bank", cards(s, req).isEmpty() ? "0" : "1");
            return data(EmployerApi.withPage(d, rows, req));
        });
        BackendServer.route("/jp/v1/wallet/getBankList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : cards(s, req)) {
                JsonObject o = new JsonObject();
                o.addProperty("card_id", str(c, "card_id"));
                o.addProperty("bank_name", str(c, "bank_name"));
                o.addProperty("card_type", "储蓄卡");
                String no = str(c, "card_no");
                o.addProperty("bank_card", no.length() > 4 ? no.substring(no.length() - 4) : no);
                out.add(o);
            }
            return out.size() == 0 ? error("请先添加银行卡") : data(out);
        });
        BackendServer.route("/jp/v1/wallet/addBank", req -> {
            if (account(s, req) == null) {
                return error("账户不存在");
            }
            String name = req.get("account_name").trim();
            String no = req.get("bank_card").replace(" ", "");
            String mobile = req.get("bank_mobile").trim();
            if (name.isEmpty()) {
                return error("请输入银行卡户名");
            }
            if (!no.matches("\\d{12,19}")) {
                return error("请输入正确的银行卡号");
            }
            if (!mobile.matches("1\\d{10}")) {
                return error("请填写银行预留的手机号");
            }
            for (JsonObject c : cards(s, req)) {
                if (str(c, "card_no").equals(no)) {
                    return error("该银行卡已添加");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("card_id", s.newId());
            c.addProperty("account_type", req.get("account_type"));
            c.addProperty("account_id", accountId(req));
            c.addProperty("holder", name);
            c.addProperty("card_no", no);
            c.addProperty("mobile", mobile);
            c.addProperty("bank_name", bankName(no));
            c.addProperty("add_time", now());
            s.insert("bank_cards", c);
            return ok();
        });
        BackendServer.route("/jp/v1/wallet/withdraw", req -> {
            JsonObject account = account(s, req);
            if (account == null) {
                return error("账户不存在");
            }
            JsonObject card = null;
            for (JsonObject c : cards(s, req)) {
                card = str(c, "card_id").equals(req.get("card_id")) ? c : card;
            }
            if (card == null) {
                return error("请选择银行卡");
            }
            double amount = num(req.get("amount"));
            if (amount < 10) {
                return error("提现金额不得少于10元");
            }
            if (amount >= 10000) {
                return error("最多提现四位数金额");
            }
            double balance = num(str(account, "balance"));
            if (amount > balance) {
                return error("余额不足");
            }
            account.addProperty("balance", money(String.valueOf(balance - amount)));
            JsonObject r = new JsonObject();
            boolean company = req.get("account_type").equals("company");
            r.addProperty(company ? "record_id" : "bill_id", s.newId());
            r.addProperty(company ? "company_id" : "user_id", accountId(req));
            r.addProperty("type", "2");
            r.addProperty("amount", money(String.valueOf(amount)));
            r.addProperty("title", "提现到" + str(card, "bank_name"));
            r.addProperty("status", "审核中");
            r.addProperty("balance", str(account, "balance"));
            r.addProperty("add_time", now());
            s.insert(company ? "wallet_records" : "seeker_bills", r);
            return ok();
        });

        // ------------------------------------------------ old membership cards
        BackendServer.route("/company/getCompanyApplyInfo", EmployerApi.withCompany((req, c) -> {
            JsonObject user = s.first("users", "user_id", str(c, "user_id"));
            JsonObject d = new JsonObject();
            d.addProperty("title", str(c, "title"));
            d.addProperty("mobile", str(user, "phone"));
            d.addProperty("contact_title", str(user, "true_name"));
            return ok("list", d);
        }));
        BackendServer.route("/company/applyCard", req -> {
            String cid = companyId(req);
            if (cid.isEmpty()) {
                return error("企业不存在");
            }
            if (req.get("title").trim().isEmpty() || req.get("contact_title").trim().isEmpty()
                    || !req.get("mobile").trim().matches("1\\d{10}")) {
                return error("请填写完整的申请信息");
            }
            JsonObject a = new JsonObject();
            a.addProperty("company_id", cid);
            a.addProperty("title", req.get("title").trim());
            a.addProperty("contact_title", req.get("contact_title").trim());
            a.addProperty("mobile", req.get("mobile").trim());
            a.addProperty("status", "0");
            a.addProperty("add_time", now());
            s.insert("card_applications", a);
            return ok();
        });
        BackendServer.Route confirmCard = req -> {
            JsonObject card = s.first("cards", "password", req.get("password").trim());
            if (card == null) {
                return error("卡密码错误");
            }
            if (!str(card, "status").equals("0")) {
                return error("该卡已被使用");
            }
            JsonObject o = ok();
            for (String f : new String[] {"type", "title", "time", "money", "password"}) {
                o.addProperty(f, str(card, f));
            }
            return o;
        };
        BackendServer.route("/company/confirmCard", confirmCard);
        BackendServer.route("/company/activate", confirmCard);
        BackendServer.route("/company/recharge", EmployerApi.withCompany((req, c) -> {
            JsonObject card = s.first("cards", "password", req.get("password").trim());
            if (card == null) {
                return error("卡密码错误");
            }
            if (!str(card, "status").equals("0")) {
                return error("该卡已被使用");
            }
            card.addProperty("status", "1");
            card.addProperty("company_id", str(c, "company_id"));
            card.addProperty("active_time", now());
            card.addProperty("start_date", EmployerApi.today());
            c.addProperty("card_id", str(card, "card_id"));
            double balance = num(str(c, "balance")) + num(str(card, "money"));
            c.addProperty("balance", money(String.valueOf(balance)));
            record(s, str(c, "company_id"), "1", num(str(card, "money")), "会员卡充值", "已到账");
            return ok();
        }));

        // ------------------------------------------------ payment notification (the pay provider's call, not the app's)
        BackendServer.route("/api/Order/notify", req -> {
            // This stub marks an order paid whenever a request names the order and sends a success
            // trade_status. It does not verify the notification's signature, as Alipay and WeChat
            // Pay require of a merchant server. It also does not compare the paid amount with the
            // order's amount.
            JsonObject o = s.first("orders", "order_id", req.get("out_trade_no").isEmpty() ? req.get("order_id") : req.get("out_trade_no"));
            if (o == null) {
                return error("订单不存在");
            }
            String status = req.get("trade_status");
            if (!status.equals("TRADE_SUCCESS") && !status.equals("SUCCESS")) {
                return error("未支付");
            }
            if (str(o, "status").equals("1")) {
                return ok();
            }
            o.addProperty("status", "1");
            o.addProperty("pay_time", now());
            deliver(s, o);
            return ok();
        });
    }

    // ---------------------------------------------------------------- helpers

    /** An unpaid order of the calling company. */
    private static JsonObject order(Store s, BackendServer.Req req, String type, double amount, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", s.newId());
        o.addProperty("company_id", companyId(req));
        o.addProperty("user_id", userId(req));
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("amount", money(String.valueOf(amount)));
        o.addProperty("pay_type", req.get("pay_type"));
        o.addProperty("status", "0");
        o.addProperty("add_time", now());
        s.insert("orders", o);
        return o;
    }

    /** The order as the pay SDKs take it: Alipay's order string in msg (pay_type 1), WeChat's prepay data in list (2). */
    private static Object payAnswer(BackendServer.Req req, JsonObject order) {
        JsonObject a = ok();
        a.addProperty("order_id", str(order, "order_id"));
        // The order string here has fixed partner and seller_id values and carries no sign or
        // sign_type fields, unlike a real Alipay app-pay order string, which the server signs with
        // the merchant's private key; Alipay's client checks that signature before it starts a
        // payment.
        a.addProperty("msg", "partner=\"stub\"&seller_id=\"stub\"&out_trade_no=\"" + str(order, "order_id")
                + "\"&subject=\"" + str(order, "title") + "\"&body=\"" + str(order, "title") + "\"&total_fee=\""
                + str(order, "amount") + "\"&notify_url=\"https://pay.recruit.example/api/Order/notify\"");
        if (req.get("pay_type").equals("2")) {
            JsonObject w = new JsonObject();
            // The appid, partnerid and sign are fixed text in this stub. WeChat Pay expects a sign
            // computed over the other prepay fields with the merchant key, and the WeChat client
            // checks it before paying, so this prepay data cannot open a real payment.
            w.addProperty("appid", "YOUR_WX_APP_ID");
            w.addProperty("partnerid", "stub");
            w.addProperty("prepayid", "wx" + str(order, "order_id"));
            w.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", "stub");
            w.addProperty("order_id", str(order, "order_id"));
            a.add("list", w);
        }
        return a;
    }

    /** What a paid order buys. */
    private static void deliver(Store s, JsonObject o) {
        JsonObject c = s.first("companies", "company_id", str(o, "company_id"));
        if (c == null) {
            return;
        }
        JsonObject coupon = s.first("coupons", "coupon_id", str(o, "coupon_id"));
        if (coupon != null) {
            coupon.addProperty("is_used", "1");
            coupon.addProperty("used_time", now());
        }
        switch (str(o, "type")) {
            case "resume": {
                JsonObject pack = s.first("packages", "id", str(o, "target_id"));
                for (String f : new String[] {"resume_count", "invite_count", "service_count"}) {
                    c.addProperty(f, String.valueOf((int) (num(str(c, f)) + num(str(pack, f)))));
                }
                break;
            }
            case "recharge":
                c.addProperty("balance", money(String.valueOf(num(str(c, "balance")) + num(str(o, "amount")))));
                record(s, str(c, "company_id"), "1", num(str(o, "amount")), "钱包充值", "已到账");
                break;
            case "luck_money": {
                JsonObject job = s.first("jobs", "job_id", str(o, "job_id"));
                JsonObject hb = new JsonObject();
                hb.addProperty("hb_id", s.newId());
                hb.addProperty("order_id", str(o, "order_id"));
                hb.addProperty("company_id", str(c, "company_id"));
                hb.addProperty("job_id", str(o, "job_id"));
                hb.addProperty("merchant_id", str(job, "merchant_id"));
                hb.addProperty("type", "recruit");
                hb.addProperty("to_user_id", "");
                hb.addProperty("title", str(c, "title") + "的招聘红包");
                hb.addProperty("message", str(job, "title") + "正在招聘，快来领红包");
                hb.addProperty("total_money", str(o, "amount"));
                hb.addProperty("left_money", str(o, "amount"));
                hb.addProperty("num", str(o, "count"));
                hb.addProperty("left_num", str(o, "count"));
                hb.addProperty("status", "1");
                hb.addProperty("add_time", now());
                hb.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + 72L * 3600 * 1000)));
                s.insert("red_packets", hb);
                o.addProperty("hb_id", str(hb, "hb_id"));
                record(s, str(c, "company_id"), "2", num(str(o, "amount")), "红包招人", "已支付");
                break;
            }
            default:
                break;
        }
    }

    /** Gives the post coupon once, after a company's first post (PostSuccessActivity shows it via giftCoupon). */
    static void giftAfterFirstPost(Store s, String companyId) {
        for (JsonObject c : s.where("coupons", "company_id", companyId)) {
            if (str(c, "gift").equals("1")) {
                return;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("coupon_id", s.newId());
        c.addProperty("id", c.get("coupon_id").getAsString());
        c.addProperty("company_id", companyId);
        c.addProperty("coupon_code", "GIFT" + c.get("coupon_id").getAsString());
        c.addProperty("price", "10");
        c.addProperty("limit_price", "50");
        c.addProperty("type", "position");
        c.addProperty("start_time", EmployerApi.today());
        c.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        c.addProperty("add_time", now());
        c.addProperty("is_check", "0");
        c.addProperty("is_used", "0");
        c.addProperty("used_time", "");
        c.addProperty("gift", "1");
        c.addProperty("gift_shown", "0");
        s.insert("coupons", c);
    }

    private static JsonObject packages(Store s, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.where("packages", "type", type)) {
            JsonObject o = copy(p);
            o.addProperty("is_select", list.size() == 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("packageList", list);
        return d;
    }

    private static JsonObject bestCoupon(Store s, String companyId, String type) {
        JsonObject best = null;
        for (JsonObject c : s.where("coupons", "company_id", companyId)) {
            if (str(c, "is_used").equals("0") && (str(c, "type").isEmpty() || str(c, "type").equals(type))
                    && (best == null || num(str(c, "price")) > num(str(best, "price")))) {
                best = c;
            }
        }
        return best == null ? null : copy(best);
    }

    private static String accountId(BackendServer.Req req) {
        return req.get("account_type").equals("company") ? companyId(req) : userId(req);
    }

    /** The wallet's owner row: the company (balance) or the seeker's seeker_wallets row. */
    private static JsonObject account(Store s, BackendServer.Req req) {
        String id = plain(req.get("account_id"));
        if (req.get("account_type").equals("company")) {
            String cid = companyId(req);
            return id.isEmpty() || id.equals(cid) ? s.first("companies", "company_id", cid) : null;
        }
        String uid = userId(req);
        if (uid.isEmpty() || !id.isEmpty() && !id.equals(uid)) {
            return null;
        }
        return SeekerMoneyApi.wallet(uid);
    }

    /** The account's bank cards (a seeker's card of seeker_cards included). */
    private static List<JsonObject> cards(Store s, BackendServer.Req req) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject sc = req.get("account_type").equals("company") ? null : s.first("seeker_cards", "user_id", accountId(req));
        if (sc != null && !str(sc, "bank_card").isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("card_id", "sc" + str(sc, "user_id"));
            c.addProperty("bank_name", str(sc, "bank_name"));
            c.addProperty("card_no", str(sc, "bank_card"));
            out.add(c);
        }
        for (JsonObject c : s.where("bank_cards", "account_id", accountId(req))) {
            if (str(c, "account_type").equals(req.get("account_type"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static String ticketAmount(Store s, BackendServer.Req req, JsonObject account) {
        if (!req.get("account_type").equals("company")) {
            return "0";
        }
        double sum = 0;
        for (JsonObject c : s.where("coupons", "company_id", str(account, "company_id"))) {
            sum += str(c, "is_used").equals("0") ? num(str(c, "price")) : 0;
        }
        return String.valueOf(sum);
    }

    private static void record(Store s, String companyId, String type, double amount, String title, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("record_id", s.newId());
        r.addProperty("company_id", companyId);
        r.addProperty("type", type);
        r.addProperty("amount", money(String.valueOf(amount)));
        r.addProperty("title", title);
        r.addProperty("status", status);
        r.addProperty("add_time", now());
        s.insert("wallet_records", r);
    }

    private static String bankName(String no) {
        String[][] bins = {{"6222", "工商银行"}, {"6228", "农业银行"}, {"6227", "建设银行"}, {"6217", "中国银行"}, {"6225", "招商银行"}};
        for (String[] b : bins) {
            if (no.startsWith(b[0])) {
                return b[1];
            }
        }
        return "银行卡";
    }

    static String money(String v) {
        return String.format("%.2f", num(v));
    }

    private static String nz(String v) {
        return v.isEmpty() ? "0" : v;
    }
}
