/* Part of the backend stand-in (see BackendServer): the employer's account, company, stores, certification, contacts and phone. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.EmployerApi.companyId;
import static stubserver.EmployerApi.copy;
import static stubserver.EmployerApi.count;
import static stubserver.EmployerApi.data;
import static stubserver.EmployerApi.now;
import static stubserver.EmployerApi.plain;
import static stubserver.EmployerApi.upload;
import static stubserver.EmployerApi.userId;
import static stubserver.EmployerApi.withCompany;
import static stubserver.Store.error;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class EmployerCompanyApi {

    /** Stores a company may keep before it must be certified (checkMerchantMsg). */
    private static final int FREE_MERCHANTS = 3;
    private static final int MAX_MERCHANTS = 20;
    private static final String SERVICE_PHONE = "4000000000";

    private EmployerCompanyApi() {
    }

    static void register(Store s) {
        // ------------------------------------------------ onboarding
        BackendServer.route("/FastRecruit/getFastCompanyInfo", req -> {
            JsonObject c = EmployerApi.company(req);
            JsonObject user = c != null ? s.first("users", "user_id", str(c, "user_id")) : s.first("users", "user_id", userId(req));
            if (user == null) {
                return error("用户不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("true_name", str(user, "true_name"));
            o.addProperty("gender", gender(c, user));
            o.addProperty("birthday", str(user, "birthday"));
            o.addProperty("logo", str(user, "logo"));
            o.addProperty("position_id", str(c, "position_id"));
            o.addProperty("position_title", str(c, "position_title"));
            List<JsonObject> stores = c == null ? new ArrayList<>() : EmployerApi.companyMerchants(s, str(c, "company_id"));
            o.addProperty("merchant_title", stores.isEmpty() ? "" : str(stores.get(0), "title"));
            return ok("list", o);
        });
        BackendServer.route("/FastRecruit/saveMerchant", req -> saveMerchant(s, req));
        BackendServer.route("/FastRecruit/addMerchantPhotos", withMerchant(s, false, (req, m) -> {
            String type = req.get("type").equals("job") ? "job" : "merchant";
            int have = 0;
            for (JsonObject p : s.where("merchant_photos", "merchant_id", str(m, "merchant_id"))) {
                have += str(p, "type").equals(type) ? 1 : 0;
            }
            int max = type.equals("merchant") ? 3 : 9;
            if (req.files.isEmpty()) {
                return error("请选择图片");
            }
            if (have + req.files.size() > max) {
                return error(type.equals("merchant") ? "最多上传3张前台图" : "最多上传9张环境图");
            }
            for (String part : req.files.keySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("photo_id", s.newId());
                p.addProperty("merchant_id", str(m, "merchant_id"));
                p.addProperty("type", type);
                p.addProperty("url", upload(req, part));
                p.addProperty("add_time", now());
                s.insert("merchant_photos", p);
            }
            refreshMerchant(s, m);
            return ok();
        }));
        BackendServer.route("/FastRecruit/authenticationInfoCompany", req -> {
            JsonObject user = s.first("users", "user_id", userId(req));
            if (user == null) {
                return error("用户不存在");
            }
            if (req.get("true_name").trim().isEmpty()) {
                return error("请输入姓名");
            }
            JsonObject c = s.first("companies", "company_id", str(user, "company_id"));
            if (c == null || EmployerApi.companyMerchants(s, str(c, "company_id")).isEmpty()) {
                return error("请选择店铺门店");
            }
            personal(s, req, user, c);
            user.addProperty("company_is_complete", "1");
            return AccountApi.loginAnswer(user);
        });

        // ------------------------------------------------ store types, claim
        BackendServer.route("/jp/app/v1/config/getIndustryGroup", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject ind : EmployerApi.rows(s, "industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(ind, "title"));
                o.addProperty("industry_id", str(ind, "industry_id"));
                JsonArray groups = new JsonArray();
                for (JsonObject g : s.where("merchant_groups", "industry_id", str(ind, "industry_id"))) {
                    groups.add(copy(g));
                }
                o.add("groups", groups);
                if (groups.size() > 0) {
                    out.add(o);
                }
            }
            return data(out);
        });
        BackendServer.route("/jp/app/v1/company/saveMerchant", req -> {
            JsonObject c = EmployerApi.company(req);
            JsonObject from = s.first("merchants", "merchant_id", req.get("from_merchant_id"));
            if (c == null || from == null) {
                return error("门店不存在");
            }
            if (req.get("mgIds").isEmpty()) {
                return error("请至少选择一个门店类型");
            }
            JsonObject m = copy(from);
            m.addProperty("merchant_id", s.newId());
            m.addProperty("company_id", str(c, "company_id"));
            m.addProperty("mgIds", req.get("mgIds"));
            m.addProperty("is_show", "1");
            m.addProperty("add_time", now());
            s.insert("merchants", m);
            refreshMerchant(s, m);
            JsonObject d = new JsonObject();
            d.addProperty("merchant_id", str(m, "merchant_id"));
            return data(d);
        });
        BackendServer.route("/jp/app/v1/public/nearByMerchant", req -> {
            String mine = companyId(req);
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject m : EmployerApi.rows(s, "merchants")) {
                if (!str(m, "company_id").equals(mine) && !str(m, "is_show").equals("0")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("merchant_id", str(m, "merchant_id"));
                    o.addProperty("lat", str(m, "lat"));
                    o.addProperty("lng", str(m, "lng"));
                    o.addProperty("address", str(m, "address"));
                    o.addProperty("logo", str(m, "logo"));
                    o.addProperty("brand_title", str(m, "brand"));
                    o.addProperty("mechart_title", str(m, "title"));
                    o.addProperty("full_name", str(m, "full_name"));
                    o.addProperty("group_title", str(m, "merchant_type"));
                    o.addProperty("group_id", str(m, "mgIds"));
                    EmployerApi.distance(o, req, str(m, "lat"), str(m, "lng"));
                    near.add(o);
                }
            }
            int p = EmployerApi.pageNo(req);
            JsonObject d = new JsonObject();
            d.add("page", EmployerApi.pageInfo(near.size(), p));
            d.add("mechartlist", EmployerApi.page(near, p));
            return data(d);
        });

        // ------------------------------------------------ profile and company
        BackendServer.route("/FastRecruit/getCompanyInfoV2", withCompany((req, c) -> {
            JsonObject user = s.first("users", "user_id", str(c, "user_id"));
            JsonObject o = new JsonObject();
            o.addProperty("true_name", str(user, "true_name"));
            o.addProperty("logo", str(user, "logo"));
            o.addProperty("merchant_title", str(c, "title"));
            o.addProperty("description", str(c, "description"));
            JsonArray tags = new JsonArray();
            JsonArray links = new JsonArray();
            for (JsonObject l : s.where("company_links", "company_id", str(c, "company_id"))) {
                links.add(copy(l));
            }
            JsonArray jobs = new JsonArray();
            for (JsonObject j : EmployerApi.companyJobs(s, str(c, "company_id"))) {
                if (str(j, "status").equals("1")) {
                    JsonObject o2 = new JsonObject();
                    o2.addProperty("job_id", str(j, "job_id"));
                    o2.addProperty("title", str(j, "title"));
                    o2.addProperty("subtitle", str(j, "title_alias"));
                    o2.addProperty("base_treatment_max", str(j, "base_treatment_max"));
                    o2.addProperty("unit", str(j, "base_treatment_unit"));
                    jobs.add(o2);
                    JsonObject t = new JsonObject();
                    t.addProperty("title", str(j, "title"));
                    tags.add(t);
                }
            }
            JsonArray stores = new JsonArray();
            for (JsonObject m : EmployerApi.companyMerchants(s, str(c, "company_id"))) {
                JsonObject o2 = new JsonObject();
                o2.addProperty("merchant_id", str(m, "merchant_id"));
                o2.addProperty("full_name", str(m, "title"));
                o2.addProperty("address", str(m, "address"));
                stores.add(o2);
            }
            o.add("merchant_tag", tags);
            o.add("links", links);
            o.add("job_info", total(jobs));
            o.add("merchant_info", total(stores));
            return ok("list", o);
        }));
        BackendServer.route("/FastRecruit/getCompanyPersonalInfo", withCompany((req, c) -> companyInfo(s, req, c)));
        BackendServer.route("/FastRecruit/getCompanyInfo", withCompany((req, c) -> companyInfo(s, req, c)));
        BackendServer.route("/FastRecruit/setPersonalInfo", req -> {
            JsonObject c = EmployerApi.company(req);
            JsonObject user = s.first("users", "user_id", c != null ? str(c, "user_id") : userId(req));
            if (user == null || c == null) {
                return error("用户不存在");
            }
            if (req.get("true_name").trim().isEmpty()) {
                return error("请输入姓名");
            }
            personal(s, req, user, c);
            return ok();
        });
        BackendServer.route("/FastRecruit/setCompanyDescription", withCompany((req, c) -> {
            if (req.get("description").trim().isEmpty()) {
                return error("请输入企业介绍");
            }
            c.addProperty("description", req.get("description").trim());
            refreshJobs(s, str(c, "company_id"));
            return ok();
        }));
        BackendServer.route("/FastRecruit/setCompanyLinkInfo", withCompany((req, c) -> {
            if (req.get("title").trim().isEmpty() || req.get("url").trim().isEmpty()) {
                return error("请输入产品名称和链接");
            }
            JsonObject link = s.first("company_links", "link_id", req.get("link_id"));
            if (link == null || !str(link, "company_id").equals(str(c, "company_id"))) {
                link = new JsonObject();
                link.addProperty("link_id", s.newId());
                link.addProperty("company_id", str(c, "company_id"));
                link.addProperty("logo", "");
                s.insert("company_links", link);
            }
            link.addProperty("title", req.get("title").trim());
            link.addProperty("url", req.get("url").trim());
            if (!upload(req, "logo").isEmpty()) {
                link.addProperty("logo", upload(req, "logo"));
            }
            return ok();
        }));
        // the older company detail form (dy.dz.MerchantInfoActivity): the company's fields at the top level
        BackendServer.route("/company/getCompanyInfo", withCompany((req, c) -> {
            JsonObject o = copy(c);
            List<JsonObject> contacts = s.where("contacts", "company_id", str(c, "company_id"));
            if (!contacts.isEmpty()) {
                o.add("contactList", contact(contacts.get(0)));
            }
            o.addProperty("industry", str(s.first("industries", "industry_id", str(c, "industry_id")), "title"));
            o.addProperty("full_name", str(c, "title"));
            o.addProperty("success", 1);
            return o;
        }));
        BackendServer.route("/company/getScale", req -> ok("list", list(s, "scales")));
        BackendServer.route("/company/modCompanyDetail", withCompany((req, c) -> {
            if (req.get("title").trim().isEmpty()) {
                return error("请输入商户名称");
            }
            for (String f : new String[] {"title", "scale", "city", "address", "description", "street", "contact_id"}) {
                if (req.params.containsKey(f)) {
                    c.addProperty(f, req.get(f).trim());
                }
            }
            refreshJobs(s, str(c, "company_id"));
            return ok();
        }));

        // ------------------------------------------------ stores
        BackendServer.route("/Company/getJobMerchantListForCity", req -> {
            String cid = companyId(req);
            JsonObject job = s.first("jobs", "job_id", plain(req.get("job_id")));
            List<String> checked = new ArrayList<>();
            if (job != null) {
                for (String id : str(job, "merchant_ids").split(",")) {
                    checked.add(id.trim());
                }
            }
            Map<String, JsonObject> byCity = new LinkedHashMap<>();
            for (JsonObject m : EmployerApi.companyMerchants(s, cid)) {
                if (!req.get("city_id").isEmpty() && !req.get("city_id").equals(str(m, "city_id"))) {
                    continue;
                }
                if (!req.get("industry_id").isEmpty() && !req.get("industry_id").equals(str(m, "industry_id"))) {
                    continue;
                }
                JsonObject city = byCity.get(str(m, "city_id"));
                if (city == null) {
                    city = new JsonObject();
                    city.addProperty("city_id", str(m, "city_id"));
                    city.addProperty("title", str(m, "city").isEmpty() ? "其他" : str(m, "city"));
                    city.add("merchants", new JsonArray());
                    byCity.put(str(m, "city_id"), city);
                }
                JsonObject o = new JsonObject();
                o.addProperty("merchant_id", str(m, "merchant_id"));
                o.addProperty("title", str(m, "title"));
                o.addProperty("address", str(m, "address"));
                o.addProperty("logo", str(m, "logo"));
                o.addProperty("city", str(m, "city"));
                o.addProperty("is_checked", checked.contains(str(m, "merchant_id")) ? 1 : 0);
                city.getAsJsonArray("merchants").add(o);
            }
            JsonArray out = new JsonArray();
            byCity.values().forEach(out::add);
            return ok("list", out);
        });
        BackendServer.route("/FastRecruit/checkMerchantMsg", req -> {
            JsonObject c = EmployerApi.company(req);
            if (c == null) {
                return ok();
            }
            int n = EmployerApi.companyMerchants(s, str(c, "company_id")).size();
            if (n >= MAX_MERCHANTS) {
                JsonObject o = EmployerApi.answer(3, "门店数量已达上限，请联系客服添加");
                o.addProperty("phone", SERVICE_PHONE);
                return o;
            }
            if (n >= FREE_MERCHANTS && !str(c, "is_authentication").equals("2")) {
                return EmployerApi.answer(2, "添加更多门店需先完成企业认证");
            }
            return ok();
        });
        BackendServer.route("/FastRecruit/getMerchant", withMerchant(s, false, (req, m) -> {
            JsonObject o = new JsonObject();
            o.addProperty("merchant_id", str(m, "merchant_id"));
            o.addProperty("industry_id", str(m, "industry_id"));
            o.addProperty("company_title", str(m, "title"));
            o.addProperty("title", str(m, "brand"));
            o.addProperty("merchant_type", str(m, "merchant_type"));
            o.addProperty("m_lat", str(m, "lat"));
            o.addProperty("m_lng", str(m, "lng"));
            o.addProperty("address", str(m, "address"));
            o.addProperty("mgIds", str(m, "mgIds"));
            o.add("headPhotos", photos(s, m, "merchant"));
            o.add("hjPhotos", photos(s, m, "job"));
            return ok("list", o);
        }));
        BackendServer.route("/jp/app/v1/company/merchantNotShow", withMerchant(s, true, (req, m) -> {
            m.addProperty("is_show", "0");
            return ok();
        }));
        BackendServer.route("/FastRecruit/getMerchantPhotoList", withMerchant(s, false, (req, m) -> {
            JsonObject o = new JsonObject();
            for (String type : new String[] {"merchant", "job"}) {
                JsonObject part = new JsonObject();
                JsonArray list = photos(s, m, type);
                part.add("list", list);
                part.addProperty("count", String.valueOf(list.size()));
                o.add(type, part);
            }
            return ok("list", o);
        }));
        BackendServer.route("/FastRecruit/delMerchanPhotos", req -> {
            JsonObject p = s.first("merchant_photos", "photo_id", req.get("photo_id"));
            if (p == null) {
                return error("图片不存在");
            }
            if (str(p, "type").equals("merchant") && photos(s, s.first("merchants", "merchant_id", str(p, "merchant_id")), "merchant").size() <= 1) {
                return error("至少保留一张前台图");
            }
            s.table("merchant_photos").remove(p);
            JsonObject m = s.first("merchants", "merchant_id", str(p, "merchant_id"));
            if (m != null) {
                refreshMerchant(s, m);
            }
            return ok();
        });
        BackendServer.route("/jp/app/v1/config/getOpenCity", req -> {
            JsonArray out = new JsonArray();
            if (req.get("isHaveAll").equals("1")) {
                JsonObject all = new JsonObject();
                all.addProperty("city_id", "");
                all.addProperty("title", "全部");
                out.add(all);
            }
            for (JsonObject c : EmployerApi.rows(s, "cities")) {
                JsonObject o = new JsonObject();
                o.addProperty("city_id", str(c, "city_id"));
                o.addProperty("title", str(c, "city"));
                o.addProperty("lat", EmployerApi.num(str(c, "lat")));
                o.addProperty("lng", EmployerApi.num(str(c, "lng")));
                out.add(o);
            }
            return data(out);
        });
        BackendServer.route("/jp/app/v1/config/getIndustry", req -> {
            JsonArray out = new JsonArray();
            if (req.get("isHaveAll").equals("1")) {
                JsonObject all = new JsonObject();
                all.addProperty("industry_id", "");
                all.addProperty("title", "全部");
                out.add(all);
            }
            for (JsonObject i : EmployerApi.rows(s, "industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("industry_id", str(i, "industry_id"));
                o.addProperty("title", str(i, "title"));
                out.add(o);
            }
            return data(out);
        });

        // ------------------------------------------------ certification
        BackendServer.route("/FastRecruit/getAuthenticationList", withCompany((req, c) -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", str(c, "auth_title"));
            o.addProperty("photo1", str(c, "auth_photo1"));
            o.addProperty("photo2", str(c, "auth_photo2"));
            o.addProperty("photo4", str(c, "auth_photo4"));
            o.addProperty("last_time", str(c, "auth_time"));
            o.addProperty("expire_time", str(c, "auth_expire"));
            return ok("list", o);
        }));
        BackendServer.route("/FastRecruit/addCAuthPhoto", withCompany((req, c) -> {
            String saved = "";
            for (String part : new String[] {"photo1", "photo2", "photo4"}) {
                if (!upload(req, part).isEmpty()) {
                    c.addProperty("auth_" + part, upload(req, part));
                    c.addProperty(part.equals("photo4") ? "is_card_authentication" : "is_authentication", "1");
                    saved = upload(req, part);
                }
            }
            if (saved.isEmpty()) {
                return error("请上传营业执照");
            }
            c.addProperty("auth_time", now());
            return ok("list", new com.google.gson.JsonPrimitive(saved));
        }));
        BackendServer.route("/Company/addAuthenticationInfo", withCompany((req, c) -> {
            if (req.get("company_name").trim().isEmpty()) {
                return error("请输入企业名称");
            }
            if (!req.get("company_time").matches("\\d{8}")) {
                return error("请选择营业执照时间");
            }
            if (str(c, "auth_photo1").isEmpty() && str(c, "auth_photo4").isEmpty()) {
                return error("请上传营业执照");
            }
            c.addProperty("auth_title", req.get("company_name").trim());
            c.addProperty("auth_expire", req.get("company_time"));
            if (!str(c, "auth_photo1").isEmpty() && !str(c, "is_authentication").equals("2")) {
                c.addProperty("is_authentication", "1");
            }
            JsonObject o = ok();
            o.addProperty("msg", "提交成功,我们会在三个工作日审核完成");
            return o;
        }));

        // ------------------------------------------------ contacts
        BackendServer.route("/company/getContactList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject ct : s.where("contacts", "company_id", companyId(req))) {
                out.add(contact(ct));
            }
            return ok("list", out);
        });
        BackendServer.route("/company/getContactPosition", req -> ok("list", list(s, "contact_positions")));
        BackendServer.Route saveContact = req -> {
            String cid = companyId(req);
            if (cid.isEmpty()) {
                return error("企业不存在");
            }
            if (req.get("title").trim().isEmpty()) {
                return error("请输入联系人姓名");
            }
            if (req.get("position").trim().isEmpty()) {
                return error("请输入职位名称");
            }
            if (req.get("mobile").isEmpty() && req.get("telephone").isEmpty()) {
                return error("请输入联系电话");
            }
            JsonObject ct;
            if (req.path.toLowerCase().endsWith("modcontact")) {
                ct = s.first("contacts", "contact_id", req.get("contact_id"));
                if (ct == null || !str(ct, "company_id").equals(cid)) {
                    return error("联系人不存在");
                }
            } else {
                ct = new JsonObject();
                ct.addProperty("contact_id", s.newId());
                ct.addProperty("company_id", cid);
                ct.addProperty("add_time", now());
                s.insert("contacts", ct);
            }
            for (String f : new String[] {"title", "position", "telephone", "mobile"}) {
                ct.addProperty(f, req.get(f).trim());
            }
            return ok();
        };
        BackendServer.route("/company/addContact", saveContact);
        BackendServer.route("/company/modContact", saveContact);
        BackendServer.route("/company/delContact", req -> {
            JsonObject ct = s.first("contacts", "contact_id", req.get("contact_id"));
            if (ct == null || !str(ct, "company_id").equals(companyId(req))) {
                return error("联系人不存在");
            }
            s.table("contacts").remove(ct);
            return ok();
        });

        // ------------------------------------------------ account, logo, phone
        BackendServer.route("/company/getCompanyIndex", withCompany((req, c) -> {
            JsonObject user = s.first("users", "user_id", str(c, "user_id"));
            JsonObject company = new JsonObject();
            company.addProperty("logo", str(c, "logo").isEmpty() ? str(user, "logo") : str(c, "logo"));
            company.addProperty("companyid", str(c, "company_id"));
            company.addProperty("userName", str(user, "phone"));
            company.addProperty("is_binding", str(user, "phone").isEmpty() ? "0" : "1");
            company.addProperty("is_brand", "0");
            company.addProperty("version", "1.0");
            company.addProperty("title", str(c, "title"));
            company.addProperty("resumeB", str(c, "resume_count"));
            company.addProperty("successed", String.valueOf(count(s, "interviews", "company_id", str(c, "company_id"))));
            company.addProperty("is_pay", str(c, "card_id").isEmpty() ? "0" : "1");
            company.addProperty("bg_color", "#3CB4A0");
            company.addProperty("is_authentication", (int) EmployerApi.num(str(c, "is_authentication")));
            company.addProperty("industry_id", str(c, "industry_id"));
            int unread = 0;
            for (JsonObject m : s.where("company_messages", "company_id", str(c, "company_id"))) {
                unread += str(m, "is_read").equals("0") ? 1 : 0;
            }
            company.addProperty("messageCount", unread);
            JsonArray tiles = new JsonArray();
            tiles.add(tile("contact", "联系人", s.where("contacts", "company_id", str(c, "company_id")).size()));
            tiles.add(tile("merchant", "分店", EmployerApi.companyMerchants(s, str(c, "company_id")).size()));
            // the older home shows this number as the row's value, and 请填写商户资料 while it is empty
            JsonObject info = tile("company", "商户信息", 0);
            info.addProperty("number", str(c, "description").isEmpty() ? "" : "已填写");
            tiles.add(info);
            tiles.add(tile("message", "消息", unread));
            JsonObject list = new JsonObject();
            list.add("company", company);
            list.add("list", tiles);
            return ok("list", list);
        }));
        BackendServer.route("/company/uploadCompanyLogo", withCompany((req, c) -> {
            String url = req.files.isEmpty() ? "" : upload(req, req.files.keySet().iterator().next());
            if (url.isEmpty()) {
                return error("请选择图片");
            }
            c.addProperty("logo", url);
            refreshJobs(s, str(c, "company_id"));
            JsonObject o = ok();
            o.addProperty("data", url);
            return o;
        }));
        BackendServer.route("/company/CheckReplaceMobile", req -> {
            JsonObject user = s.first("users", "user_id", userId(req));
            if (user == null) {
                return error("用户不存在");
            }
            if (!req.get("mobile").equals(str(user, "phone"))) {
                return error("请输入当前绑定的手机号");
            }
            if (!AccountApi.smsOk(s, req.get("mobile"), req.get("mCode"), true)) {
                return error("验证码错误");
            }
            user.addProperty("replace_checked", req.get("mobile"));
            return ok();
        });
        BackendServer.route("/company/ReplaceMobile", req -> {
            JsonObject user = s.first("users", "user_id", userId(req));
            if (user == null) {
                return error("用户不存在");
            }
            if (!str(user, "replace_checked").equals(str(user, "phone"))) {
                return error("请先验证原手机号");
            }
            if (!req.get("mobile").matches("1\\d{10}")) {
                return error("请输入正确的手机号");
            }
            JsonObject other = s.first("users", "phone", req.get("mobile"));
            if (other != null && other != user) {
                return error("该手机号已被绑定");
            }
            if (!AccountApi.smsOk(s, req.get("mobile"), req.get("mCode"), true)) {
                return error("验证码错误");
            }
            user.addProperty("phone", req.get("mobile"));
            user.remove("replace_checked");
            return ok();
        });

        // ------------------------------------------------ old SMS-code log-in and registration (codes: AccountApi's Sendmessage/sms)
        BackendServer.route("/company/login", req -> {
            if (!AccountApi.smsOk(s, req.get("mobile"), req.get("mCode"), true)) {
                return error("验证码错误");
            }
            JsonObject user = s.first("users", "phone", req.get("mobile"));
            boolean fresh = user == null || str(user, "company_id").isEmpty();
            if (user == null) {
                user = AccountApi.newUser(s, req.get("mobile"), "");
            }
            if (str(user, "company_id").isEmpty()) {
                newCompany(s, user, "", "", "");
            }
            JsonObject o = fresh ? EmployerApi.answer(6, "请完善商户信息") : ok();
            o.addProperty("uid", str(user, "user_id"));
            o.addProperty("companyId", str(user, "company_id"));
            return o;
        });
        BackendServer.route("/company/regCheckSMSCode", req -> {
            if (!req.get("mobile").matches("1\\d{10}")) {
                return error("手机号不能为空");
            }
            if (s.first("users", "phone", req.get("mobile")) != null) {
                return error("该手机号已注册");
            }
            return AccountApi.smsOk(s, req.get("mobile"), req.get("mCode"), false) ? ok() : error("验证码错误");
        });
        BackendServer.route("/company/registerV3", req -> {
            if (s.first("users", "phone", req.get("mobile")) != null) {
                return error("该手机号已注册");
            }
            if (!AccountApi.smsOk(s, req.get("mobile"), req.get("mobileCode"), true)) {
                return error("验证码错误");
            }
            if (req.get("title").trim().isEmpty()) {
                return error("请输入商户名称");
            }
            if (req.get("password").length() < 6) {
                return error("请设置6位以上的密码");
            }
            JsonObject user = AccountApi.newUser(s, req.get("mobile"), req.get("password"));
            user.addProperty("true_name", req.get("linkMan"));
            JsonObject c = newCompany(s, user, req.get("title").trim(), req.get("industryId"), req.get("city_id"));
            c.addProperty("province_id", req.get("province_id"));
            JsonObject o = ok();
            o.addProperty("uid", str(user, "user_id"));
            o.addProperty("companyId", str(c, "company_id"));
            return o;
        });
        BackendServer.route("/company/getCardList", req -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject card : EmployerApi.rows(s, "card_types")) {
                JsonObject g = groups.computeIfAbsent(str(card, "group"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", k);
                    o.add("list", new JsonArray());
                    return o;
                });
                g.getAsJsonArray("list").add(copy(card));
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return ok("list", out);
        });
        BackendServer.route("/company/getIndustry", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject i : EmployerApi.rows(s, "industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("industry_id", str(i, "industry_id"));
                o.addProperty("title", str(i, "title"));
                o.addProperty("description", "");
                out.add(o);
            }
            return ok("list", out);
        });
        BackendServer.route("/company/getAddress", req -> {
            JsonArray out = new JsonArray();
            String type = req.get("type");
            List<String> seen = new ArrayList<>();
            if (type.equals("province") || type.equals("city")) {
                for (JsonObject c : EmployerApi.rows(s, "cities")) {
                    String key = type.equals("province") ? str(c, "province_id") : str(c, "city_id");
                    if (seen.contains(key) || type.equals("city") && !str(c, "province_id").equals(req.get("id"))) {
                        continue;
                    }
                    seen.add(key);
                    JsonObject o = address(type.equals("province") ? str(c, "province") : str(c, "city"));
                    o.addProperty("province_id", str(c, "province_id"));
                    if (type.equals("city")) {
                        o.addProperty("city_id", str(c, "city_id"));
                        o.addProperty("is_hot", str(c, "is_hot"));
                    }
                    out.add(o);
                }
            } else if (type.equals("district")) {
                for (JsonObject d : s.where("districts", "city_id", req.get("id"))) {
                    JsonObject o = address(str(d, "title"));
                    o.addProperty("district_id", str(d, "district_id"));
                    o.addProperty("city_id", str(d, "city_id"));
                    o.addProperty("is_list", s.where("areas", "district_id", str(d, "district_id")).isEmpty() ? "0" : "1");
                    out.add(o);
                }
            } else {
                for (JsonObject a : s.where("areas", "district_id", req.get("id"))) {
                    JsonObject o = address(str(a, "title"));
                    o.addProperty("area_id", str(a, "area_id"));
                    o.addProperty("district_id", str(a, "district_id"));
                    o.addProperty("city_id", str(a, "city_id"));
                    out.add(o);
                }
            }
            return out.size() == 0 ? error("暂无数据") : ok("list", out);
        });

        // ------------------------------------------------ old branch stores
        BackendServer.route("/Company/addCompanyMerchant", withCompany((req, c) -> {
            if (req.get("title").trim().isEmpty()) {
                return error("请输入门店名称");
            }
            if (req.get("address").trim().isEmpty()) {
                return error("请输入门店地址");
            }
            JsonObject m = new JsonObject();
            m.addProperty("merchant_id", s.newId());
            m.addProperty("company_id", str(c, "company_id"));
            m.addProperty("is_show", "1");
            m.addProperty("status", "1");
            m.addProperty("add_time", now());
            oldMerchantFields(s, req, m);
            s.insert("merchants", m);
            refreshMerchant(s, m);
            return ok();
        }));
        BackendServer.route("/company/modCompanyMerchant", withMerchant(s, true, (req, m) -> {
            if (req.get("title").trim().isEmpty()) {
                return error("请输入门店名称");
            }
            oldMerchantFields(s, req, m);
            refreshMerchant(s, m);
            return ok();
        }));
        BackendServer.route("/company/delCompanyMerchant", withMerchant(s, true, (req, m) -> {
            m.addProperty("is_show", "0");
            return ok();
        }));
        BackendServer.route("/company/getCompanyMerchantInfo", withMerchant(s, false, (req, m) -> {
            JsonObject info = copy(m);
            info.addProperty("full_name", str(m, "title"));
            info.addProperty("comments", str(m, "description"));
            info.addProperty("area_title", str(s.first("areas", "area_id", str(m, "area_id")), "title"));
            JsonObject o = new JsonObject();
            o.add("merchantList", info);
            JsonObject ct = s.first("contacts", "contact_id", str(m, "contact_id"));
            if (ct != null) {
                o.add("contactList", contact(ct));
            }
            o.addProperty("photos_merchant", String.valueOf(photos(s, m, "merchant").size()));
            o.addProperty("photos_job", String.valueOf(photos(s, m, "job").size()));
            o.addProperty("success", 1);
            return o;
        }));
        BackendServer.Route branches = req -> {
            JsonObject job = s.first("jobs", "job_id", plain(req.get("job_id")));
            boolean onlyJob = req.path.toLowerCase().contains("getjobcompanymerchant");
            Map<String, List<JsonObject>> byCity = new LinkedHashMap<>();
            for (JsonObject m : EmployerApi.companyMerchants(s, companyId(req))) {
                boolean checked = job != null && ("," + str(job, "merchant_ids") + ",").contains("," + str(m, "merchant_id") + ",");
                if (onlyJob && !checked) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("merchant_id", str(m, "merchant_id"));
                d.addProperty("address", str(m, "address"));
                d.addProperty("city", str(m, "city"));
                d.addProperty("title", str(m, "title"));
                d.addProperty("company_id", str(m, "company_id"));
                d.addProperty("is_checked", checked ? 1 : 0);
                byCity.computeIfAbsent(str(m, "city").isEmpty() ? "其他" : str(m, "city"), k -> new ArrayList<>()).add(d);
            }
            JsonArray main = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byCity.entrySet()) {
                JsonObject item = new JsonObject();
                JsonObject info = new JsonObject();
                info.addProperty("cityName", e.getKey());
                info.addProperty("count", String.valueOf(e.getValue().size()));
                item.add("info", info);
                JsonArray list = new JsonArray();
                e.getValue().forEach(list::add);
                item.add("infoList", list);
                main.add(item);
            }
            JsonObject list = new JsonObject();
            list.add("listMain", main);
            return ok("list", list);
        };
        BackendServer.route("/company/getCompanyMerchant", branches);
        BackendServer.route("/company/getJobCompanyMerchant", branches);

        // ------------------------------------------------ old settings, album
        BackendServer.route("/company/getCardInfo", req -> {
            JsonObject c = EmployerApi.company(req);
            JsonObject card = c == null ? null : s.first("cards", "card_id", str(c, "card_id"));
            if (card == null) {
                return error("您还没有会员卡");
            }
            return ok("list", copy(card));
        });
        BackendServer.route("/company/getHelpCategory", req -> {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject h : EmployerApi.rows(s, "help_items")) {
                JsonObject cat = cats.computeIfAbsent(str(h, "parent_id"), k -> {
                    JsonObject o = new JsonObject();
                    JsonObject info = new JsonObject();
                    info.addProperty("category_id", k);
                    info.addProperty("title", str(h, "parent_title"));
                    o.add("info", info);
                    o.add("list", new JsonArray());
                    return o;
                });
                JsonObject item = copy(h);
                if (str(item, "atitle").isEmpty()) {
                    item.addProperty("atitle", str(h, "title"));  // the question, as the old help list shows it
                }
                cat.getAsJsonArray("list").add(item);
            }
            JsonArray out = new JsonArray();
            cats.values().forEach(out::add);
            return ok("list", out);
        });
        BackendServer.route("/company/addFeedback", req -> {
            if (req.get("content").trim().isEmpty()) {
                return error("请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("company_id", companyId(req));
            f.addProperty("user_id", userId(req));
            f.addProperty("content", req.get("content").trim());
            f.addProperty("type", req.get("type"));
            f.addProperty("add_time", now());
            s.insert("feedback", f);
            return ok();
        });
        BackendServer.route("/company/getCompanyPhoto", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : s.where("company_photos", "company_id", companyId(req))) {
                out.add(copy(p));
            }
            return out.size() == 0 ? error("您还没有上传照片") : ok("list", out);
        });
        BackendServer.Route addPhoto = req -> {
            String cid = companyId(req);
            if (cid.isEmpty() || req.files.isEmpty()) {
                return error("请选择图片");
            }
            String url = "";
            for (String part : req.files.keySet()) {
                url = upload(req, part);
                JsonObject p = new JsonObject();
                p.addProperty("image_id", s.newId());
                p.addProperty("company_id", cid);
                p.addProperty("content", url);
                p.addProperty("image_url", url);
                p.addProperty("is_show", "1");
                p.addProperty("status", "1");
                p.addProperty("add_time", now());
                s.insert("company_photos", p);
            }
            JsonObject o = ok();
            o.addProperty("data", url);
            return o;
        };
        BackendServer.route("/company/uploadCompanyPhoto", addPhoto);
        BackendServer.route("/company/addJobPhoto", addPhoto);
        BackendServer.route("/company/delCompanyPhoto", req -> {
            JsonObject p = s.first("company_photos", "image_id", req.get("imageId"));
            if (p == null || !str(p, "company_id").equals(companyId(req))) {
                return error("图片不存在");
            }
            s.table("company_photos").remove(p);
            return ok();
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Saves a store (FastRecruit/saveMerchant): a new one without merchant_id, else the given one; a user without a company gets one. */
    private static Object saveMerchant(Store s, BackendServer.Req req) {
        JsonObject user = s.first("users", "user_id", userId(req));
        JsonObject c = EmployerApi.company(req);
        if (c == null) {
            if (user == null) {
                return error("请先登录");
            }
            c = newCompany(s, user, "", req.get("industry_id"), "");
        }
        String name = !req.get("company_title").trim().isEmpty() ? req.get("company_title").trim()
                : !req.get("full_name").trim().isEmpty() ? req.get("full_name").trim() : req.get("title").trim();
        if (name.isEmpty()) {
            return error("商户名不能为空");
        }
        if (req.get("address").trim().isEmpty()) {
            return error("门店地址不能为空");
        }
        if (req.get("mgIds").split(",").length > 3) {
            return error("只能选择三种类型哦~");
        }
        JsonObject m;
        if (!req.get("merchant_id").isEmpty()) {
            m = s.first("merchants", "merchant_id", req.get("merchant_id"));
            if (m == null || !str(m, "company_id").equals(str(c, "company_id"))) {
                return error("门店不存在");
            }
            if (photos(s, m, "merchant").size() == 0) {
                return error("请至少上传一张前台图");
            }
        } else {
            m = new JsonObject();
            m.addProperty("merchant_id", s.newId());
            m.addProperty("company_id", str(c, "company_id"));
            m.addProperty("is_show", "1");
            m.addProperty("status", "1");
            m.addProperty("add_time", now());
            s.insert("merchants", m);
        }
        m.addProperty("title", name);
        m.addProperty("full_name", req.get("full_name").trim().isEmpty() ? name : req.get("full_name").trim());
        if (!req.get("title").trim().isEmpty() && !req.get("title").trim().equals(name)) {
            m.addProperty("brand", req.get("title").trim());
        }
        m.addProperty("address", req.get("address").trim());
        for (String f : new String[] {"tag", "bd_uid", "detail_url", "industry_id", "mgIds", "lat", "lng"}) {
            if (!req.get(f).isEmpty()) {
                m.addProperty(f, req.get(f));
            }
        }
        if (str(m, "city_id").isEmpty()) {
            JsonObject city = nearestCity(s, str(m, "lat"), str(m, "lng"));
            m.addProperty("city_id", str(city, "city_id"));
            m.addProperty("province", str(city, "province"));
        }
        if (str(c, "title").isEmpty()) {
            c.addProperty("title", name);
        }
        refreshMerchant(s, m);
        JsonObject d = new JsonObject();
        d.addProperty("merchant_id", str(m, "merchant_id"));
        return ok("list", d);
    }

    /** The fields of the older branch-store form. */
    private static void oldMerchantFields(Store s, BackendServer.Req req, JsonObject m) {
        m.addProperty("title", req.get("title").trim());
        m.addProperty("full_name", req.get("title").trim());
        m.addProperty("address", req.get("address").trim());
        m.addProperty("description", req.get("comments").trim());
        for (String f : new String[] {"province_id", "city_id", "district_id", "area_id", "city"}) {
            if (!req.get(f).isEmpty()) {
                m.addProperty(f, req.get(f));
            }
        }
        if (!req.get("contactId").isEmpty()) {
            m.addProperty("contact_id", req.get("contactId"));
        }
        if (str(m, "lat").isEmpty()) {
            JsonObject city = s.first("cities", "city_id", str(m, "city_id"));
            m.addProperty("lat", str(city, "lat"));
            m.addProperty("lng", str(city, "lng"));
        }
    }

    /** A route about the store merchant_id names ("门店不存在" when there is none, or, when own, if another company's). */
    private static BackendServer.Route withMerchant(Store s, boolean own, EmployerApi.RowRoute route) {
        return EmployerApi.withRow(req -> {
            JsonObject m = s.first("merchants", "merchant_id", req.get("merchant_id"));
            return m == null || own && !str(m, "company_id").equals(companyId(req)) ? null : m;
        }, "门店不存在", route);
    }

    /** A store's derived fields, then those of the jobs linked to it. */
    static void refreshMerchant(Store s, JsonObject m) {
        EmployerApi.fillMerchant(s, m);
        for (JsonObject j : s.where("jobs", "company_id", str(m, "company_id"))) {
            EmployerApi.fillJob(s, j);
        }
    }

    static void refreshJobs(Store s, String companyId) {
        for (JsonObject j : s.where("jobs", "company_id", companyId)) {
            EmployerApi.fillJob(s, j);
        }
    }

    private static JsonObject nearestCity(Store s, String lat, String lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject c : EmployerApi.rows(s, "cities")) {
            double d = EmployerApi.km(EmployerApi.num(lat), EmployerApi.num(lng), EmployerApi.num(str(c, "lat")), EmployerApi.num(str(c, "lng")));
            if (!str(c, "lat").isEmpty() && d < bestKm) {
                bestKm = d;
                best = c;
            }
        }
        return best;
    }

    private static JsonArray photos(Store s, JsonObject m, String type) {
        JsonArray out = new JsonArray();
        if (m == null) {
            return out;
        }
        for (JsonObject p : s.where("merchant_photos", "merchant_id", str(m, "merchant_id"))) {
            if (str(p, "type").equals(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("photo_id", str(p, "photo_id"));
                o.addProperty("logo", str(p, "url"));
                o.addProperty("url", str(p, "url"));
                out.add(o);
            }
        }
        return out;
    }

    /** The employer's gender as the employer screens show it. */
    private static String gender(JsonObject c, JsonObject user) {
        if (!str(c, "gender").isEmpty()) {
            return str(c, "gender");
        }
        String g = str(user, "gender");
        return g.equals("1") ? "男" : g.isEmpty() ? "" : "女";
    }

    /** Saves the owner's personal data (onboarding and the profile form). */
    private static void personal(Store s, BackendServer.Req req, JsonObject user, JsonObject c) {
        for (String f : new String[] {"true_name", "birthday", "age"}) {
            if (!req.get(f).isEmpty()) {
                user.addProperty(f, req.get(f).trim());
            }
        }
        if (!req.get("gender").isEmpty()) {
            c.addProperty("gender", req.get("gender"));
            user.addProperty("gender", req.get("gender").equals("男") ? "1" : "0");
        }
        if (!upload(req, "logo").isEmpty()) {
            user.addProperty("logo", upload(req, "logo"));
        }
        for (String f : new String[] {"weixin", "qq"}) {
            if (req.params.containsKey(f)) {
                c.addProperty(f, req.get(f).trim());
            }
        }
        if (!req.get("position_id").isEmpty()) {
            c.addProperty("position_id", req.get("position_id"));
            JsonObject p = s.first("positions", "position_id", req.get("position_id"));
            c.addProperty("position_title", p != null ? str(p, "title") : str(c, "position_title"));
        }
        c.addProperty("true_name", str(user, "true_name"));
        user.addProperty("title", str(user, "true_name"));
        refreshJobs(s, str(c, "company_id"));
    }

    /** MyFragmentResp: the employer's profile, counters and certification (the "My" tab, profile form, certification). */
    private static Object companyInfo(Store s, BackendServer.Req req, JsonObject c) {
        String cid = str(c, "company_id");
        JsonObject user = s.first("users", "user_id", str(c, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("true_name", str(user, "true_name"));
        o.addProperty("user_name", str(user, "phone"));
        o.addProperty("logo", str(user, "logo"));
        o.addProperty("gender", gender(c, user));
        o.addProperty("birthday", str(user, "birthday"));
        o.addProperty("qq", str(c, "qq"));
        o.addProperty("weixin", str(c, "weixin"));
        o.addProperty("description", str(c, "description"));
        o.addProperty("position_id", str(c, "position_id"));
        o.addProperty("position_title", str(c, "position_title"));
        o.addProperty("position_titile", str(c, "position_title"));
        o.addProperty("merchant_title", str(c, "title"));
        o.addProperty("merchant_count", String.valueOf(EmployerApi.companyMerchants(s, cid).size()));
        o.addProperty("resume_count", str(c, "resume_count").isEmpty() ? "0" : str(c, "resume_count"));
        o.addProperty("is_perfect", str(user, "true_name").isEmpty() || str(c, "position_id").isEmpty() ? "0" : "1");
        o.addProperty("is_authentication", str(c, "is_authentication").isEmpty() ? "0" : str(c, "is_authentication"));
        o.addProperty("is_card_authentication", str(c, "is_card_authentication").isEmpty() ? "0" : str(c, "is_card_authentication"));
        o.addProperty("authentication_title", "请上传法人或负责人身份证");
        o.addProperty("wallet_amount", str(c, "balance"));
        EmployerApi.distance(o, req, str(c, "lat"), str(c, "lng"));
        JsonObject st = new JsonObject();
        List<JsonObject> jobs = EmployerApi.companyJobs(s, cid);
        st.addProperty("job_count", String.valueOf(jobs.size()));
        int resumes = 0;
        int resumesNew = 0;
        for (JsonObject a : s.where("applications", "company_id", cid)) {
            resumes++;
            resumesNew += str(a, "is_look").equals("1") ? 0 : 1;
        }
        st.addProperty("resume_count", String.valueOf(resumes));
        st.addProperty("resume_notview_count", String.valueOf(resumesNew));
        int inter = 0;
        int interNew = 0;
        for (JsonObject i : s.where("interviews", "company_id", cid)) {
            inter++;
            interNew += str(i, "status").equals("1") && !str(i, "is_look").equals("1") ? 1 : 0;
        }
        st.addProperty("inter_count", String.valueOf(inter));
        st.addProperty("inter_notview_count", String.valueOf(interNew));
        int guests = 0;
        int guestsNew = 0;
        for (JsonObject v : s.where("job_visits", "company_id", cid)) {
            guests++;
            guestsNew += str(v, "is_look").equals("1") ? 0 : 1;
        }
        st.addProperty("guest_count", String.valueOf(guests));
        st.addProperty("guest_notview_count", String.valueOf(guestsNew));
        o.add("statistics", st);
        return ok("list", o);
    }

    private static JsonObject total(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(list.size()));
        o.add("list", list);
        return o;
    }

    private static JsonArray list(Store s, String table) {
        JsonArray out = new JsonArray();
        for (JsonObject r : EmployerApi.rows(s, table)) {
            out.add(copy(r));
        }
        return out;
    }

    /** dy.bean.ContactItem of a contact row. */
    private static JsonObject contact(JsonObject ct) {
        JsonObject o = copy(ct);
        o.addProperty("true_name", str(ct, "title"));
        // 默认联系人: the contact of a store (merchants.contact_id), which the app won't delete
        o.addProperty("is_link", BackendServer.store.where("merchants", "contact_id", str(ct, "contact_id")).size());
        return o;
    }

    private static JsonObject tile(String type, String title, int number) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("url", "");
        o.addProperty("icon", "");
        o.addProperty("title", title);
        o.addProperty("number", String.valueOf(number));
        return o;
    }

    private static JsonObject address(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("status", "1");
        o.addProperty("is_show", "1");
        o.addProperty("is_use", "1");
        o.addProperty("is_list", "0");
        o.addProperty("country_id", "1");
        return o;
    }

    /** A new company owned by the user (the employer side of the account). */
    static JsonObject newCompany(Store s, JsonObject user, String title, String industryId, String cityId) {
        JsonObject c = new JsonObject();
        c.addProperty("company_id", s.newId());
        c.addProperty("user_id", str(user, "user_id"));
        c.addProperty("title", title);
        c.addProperty("logo", "");
        c.addProperty("description", "");
        c.addProperty("mobile", str(user, "phone"));
        c.addProperty("industry_id", industryId);
        c.addProperty("city_id", cityId);
        c.addProperty("is_authentication", "0");
        c.addProperty("is_card_authentication", "0");
        c.addProperty("balance", "0.00");
        c.addProperty("is_binding_bank", "0");
        c.addProperty("resume_count", "0");
        c.addProperty("redpack_count", "0");
        c.addProperty("add_time", now());
        s.insert("companies", c);
        user.addProperty("company_id", str(c, "company_id"));
        return c;
    }
}
