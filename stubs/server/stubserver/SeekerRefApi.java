/* Part of the backend stand-in (see BackendServer): reference data of the seeker's screens — cities, districts, business districts, addresses, position categories, welfare tags, store groups. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.SeekerApi.rows;
import static stubserver.SeekerApi.s;
import static stubserver.Store.fail;
import static stubserver.Store.ok;
import static stubserver.Store.str;

final class SeekerRefApi {

    private SeekerRefApi() {
    }

    static void register() {
        // cities grouped for the pickers: group 0 the hot cities, then one group per pinyin initial
        BackendServer.route("/User/getCityListV2", req -> ok("list", SeekerApi.arr(cityGroups())));
        BackendServer.route("/User/getCityList", req -> ok("list", SeekerApi.arr(cityGroups())));
        BackendServer.route("/User/getHotCityList", req -> ok("list", cityGroups().get(0)));
        // the list screens take row 0 as the whole city and each district's area 0 as the whole district
        BackendServer.Route districts = req -> {
            JsonArray list = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("district_id", "0");
            all.addProperty("city_id", cityOf(req));
            all.addProperty("title", "全城");
            all.add("areaList", new JsonArray());
            list.add(all);
            for (JsonObject d : s().where("districts", "city_id", cityOf(req))) {
                JsonObject o = d.deepCopy();
                o.addProperty("status", "1");
                o.addProperty("is_show", "1");
                JsonArray areas = new JsonArray();
                JsonObject whole = new JsonObject();
                whole.addProperty("area_id", "0");
                whole.addProperty("district_id", str(d, "district_id"));
                whole.addProperty("title", "全部");
                areas.add(whole);
                for (JsonObject a : s().where("areas", "district_id", str(d, "district_id"))) {
                    areas.add(a);
                }
                o.add("areaList", areas);
                list.add(o);
            }
            return ok("list", list);
        };
        BackendServer.route("/User/getCityDistrictList", districts);
        BackendServer.route("/User/getMCityDistrictList", districts);
        BackendServer.route("/User/getAddress", req -> ok("list", address(req.get("type"), req.get("id"))));
        BackendServer.route("/System/get_industry_position", req -> ok("list", industryPositions()));
        BackendServer.route("/jp/app/v1/config/getIndustryPosition", req -> ok("list", industryPositions()));
        BackendServer.route("/FastRecruit/getWelfareTags", req -> {
            JsonObject resume = s().first("resumes", "user_id", SeekerApi.user(req));
            List<String> chosen = java.util.Arrays.asList(str(resume, "expected_job_welfare_tags").split("[,，、 ]+"));
            JsonArray list = new JsonArray();
            for (JsonObject w : rows("welfare_tags")) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(w, "name"));
                o.addProperty("is_check", chosen.contains(str(w, "name")) ? 1 : 0);
                list.add(o);
            }
            return ok("list", list);
        });
        // position search: positions whose title holds the keyword, with the number of live posts of each
        BackendServer.Route positionSearch = req -> {
            String key = req.get("position_name").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : rows("positions")) {
                if (!key.isEmpty() && str(p, "title").contains(key)
                        && (req.get("industry_id").isEmpty() || req.get("industry_id").equals(str(p, "industry_id")))) {
                    int n = 0;
                    for (JsonObject j : SeekerApi.liveJobs()) {
                        if (str(j, "position_id").equals(str(p, "position_id"))
                                && (req.get("city_id").isEmpty() || SeekerApi.jobCityId(j).isEmpty() || cityOf(req).equals(SeekerApi.jobCityId(j)))) {
                            n++;
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("position_id", str(p, "position_id"));
                    o.addProperty("position_name", str(p, "title"));
                    o.addProperty("count", String.valueOf(n));
                    found.add(o);
                }
            }
            List<JsonObject> page = SeekerApi.page(found, req);
            if (page.isEmpty()) {
                JsonObject o = fail(2, "没有找到相关职位");
                o.addProperty("code", 2);
                return o;
            }
            return ok("list", SeekerApi.arr(page));
        };
        BackendServer.route("/FastRecruit/getPositionList", positionSearch);
        BackendServer.route("/jp/app/v1/public/getPositionByName", positionSearch);
        // older keyword search: the position titles that hold the keyword
        BackendServer.route("/User/getSerchKeyword", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : rows("positions")) {
                if (str(p, "title").contains(req.get("keyword").trim())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", str(p, "title"));
                    list.add(o);
                }
            }
            return ok("list", list);
        });
        // store groups of the store lists (the employer's merchant_groups): per industry, its groups
        BackendServer.route("/User/getMerchantCategoryList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject ind : rows("industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("industry_id", str(ind, "industry_id"));
                o.addProperty("industry_title", str(ind, "title"));
                JsonArray cats = new JsonArray();
                for (JsonObject t : s().where("merchant_groups", "industry_id", str(ind, "industry_id"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("industry_id", str(t, "industry_id"));
                    c.addProperty("group_id", str(t, "index_id"));
                    c.addProperty("category_title", str(t, "title"));
                    cats.add(c);
                }
                o.add("list", cats);
                list.add(o);
            }
            return ok("list", list);
        });
        BackendServer.route("/User/getMerchantTypeList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject ind : rows("industries")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(ind, "title"));
                o.addProperty("industry_title", str(ind, "title"));
                o.add("cate_list", groups(str(ind, "industry_id")));
                JsonArray positions = new JsonArray();
                for (JsonObject p : s().where("positions", "industry_id", str(ind, "industry_id"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("title", str(p, "title"));
                    c.addProperty("industry_id", str(p, "industry_id"));
                    c.addProperty("position_id", str(p, "position_id"));
                    positions.add(c);
                }
                o.add("list", positions);
                list.add(o);
            }
            return ok("list", list);
        });
    }

    /** The store groups of an industry as the type pickers list them ({title, group_id, industry_id}). */
    static JsonArray groups(String industryId) {
        JsonArray cats = new JsonArray();
        for (JsonObject t : s().where("merchant_groups", "industry_id", industryId)) {
            JsonObject c = new JsonObject();
            c.addProperty("title", str(t, "title"));
            c.addProperty("group_id", str(t, "index_id"));
            c.addProperty("industry_id", str(t, "industry_id"));
            cats.add(c);
        }
        return cats;
    }

    /** The city a call names (city_id, else by city_name, else the first city). */
    static String cityOf(BackendServer.Req req) {
        if (!req.get("city_id").isEmpty() && s().first("cities", "city_id", req.get("city_id")) != null) {
            return req.get("city_id");
        }
        JsonObject c = s().first("cities", "city", req.get("city_name"));
        if (c == null && !req.get("city_name").isEmpty()) {
            c = s().first("cities", "city", req.get("city_name").replace("市", ""));
        }
        if (c == null) {
            List<JsonObject> all = rows("cities");
            return all.isEmpty() ? "" : str(all.get(0), "city_id");
        }
        return str(c, "city_id");
    }

    static List<JsonObject> cityGroups() {
        List<JsonObject> groups = new ArrayList<>();
        JsonArray hot = new JsonArray();
        Map<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonObject c : rows("cities")) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"province", "city", "province_id", "city_id", "is_hot"}) {
                o.addProperty(f, str(c, f));
            }
            if ("1".equals(str(c, "is_hot"))) {
                hot.add(o);
            }
            byLetter.computeIfAbsent(str(c, "letter"), k -> new JsonArray()).add(o);
        }
        groups.add(group("热门城市", hot));
        for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
            groups.add(group(e.getKey(), e.getValue()));
        }
        return groups;
    }

    private static JsonObject group(String title, JsonArray list) {
        JsonObject info = new JsonObject();
        info.addProperty("title", title);
        JsonObject g = new JsonObject();
        g.add("info", info);
        g.add("list", list);
        return g;
    }

    /** dy.bean.AddressItem rows: provinces, the cities of a province, the districts of a city or its business districts. */
    static JsonArray address(String type, String id) {
        JsonArray list = new JsonArray();
        if ("city".equals(type)) {
            for (JsonObject c : s().where("cities", "province_id", id)) {
                list.add(addressItem(str(c, "city"), str(c, "province_id"), str(c, "city_id"), "", ""));
            }
        } else if ("district".equals(type)) {
            for (JsonObject d : s().where("districts", "city_id", id)) {
                JsonObject city = s().first("cities", "city_id", id);
                list.add(addressItem(str(d, "title"), str(city, "province_id"), id, str(d, "district_id"), ""));
            }
        } else if ("area".equals(type)) {
            for (JsonObject a : s().where("areas", "district_id", id)) {
                list.add(addressItem(str(a, "title"), "", str(a, "city_id"), id, str(a, "area_id")));
            }
        } else {
            Map<String, String> provinces = new LinkedHashMap<>();
            for (JsonObject c : rows("cities")) {
                provinces.putIfAbsent(str(c, "province_id"), str(c, "province"));
            }
            for (Map.Entry<String, String> p : provinces.entrySet()) {
                list.add(addressItem(p.getValue(), p.getKey(), "", "", ""));
            }
        }
        return list;
    }

    private static JsonObject addressItem(String title, String provinceId, String cityId, String districtId, String areaId) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("country_id", "1");
        o.addProperty("province_id", provinceId);
        o.addProperty("city_id", cityId);
        o.addProperty("district_id", districtId);
        o.addProperty("area_id", areaId);
        o.addProperty("status", "1");
        o.addProperty("is_show", "1");
        o.addProperty("is_use", "1");
        return o;
    }

    /** dy.bean.DzPositionData: the hot positions and every industry with its positions. */
    static JsonObject industryPositions() {
        JsonArray industries = new JsonArray();
        JsonArray hotPositions = new JsonArray();
        for (JsonObject ind : rows("industries")) {
            JsonObject o = new JsonObject();
            o.addProperty("position_id", "");
            o.addProperty("title", str(ind, "title"));
            o.addProperty("industry_id", (int) SeekerApi.num(str(ind, "industry_id")));
            o.addProperty("industry_title", str(ind, "title"));
            JsonArray positions = new JsonArray();
            for (JsonObject p : s().where("positions", "industry_id", str(ind, "industry_id"))) {
                JsonObject item = positionItem(p);
                positions.add(item);
                if ("1".equals(str(p, "is_hot"))) {
                    hotPositions.add(item);
                }
            }
            o.add("positions", positions);
            industries.add(o);
        }
        JsonObject hot = new JsonObject();
        hot.addProperty("position_id", "");
        hot.addProperty("title", "热门职位");
        hot.addProperty("industry_id", 0);
        hot.addProperty("industry_title", "热门职位");
        hot.add("positions", hotPositions);
        JsonArray hots = new JsonArray();
        hots.add(hot);
        JsonObject data = new JsonObject();
        data.add("hots", hots);
        data.add("industries", industries);
        return data;
    }

    static JsonObject positionItem(JsonObject p) {
        JsonObject item = new JsonObject();
        item.addProperty("position_id", str(p, "position_id"));
        item.addProperty("title", str(p, "title"));
        item.addProperty("industry_id", str(p, "industry_id"));
        item.addProperty("index_id", str(p, "position_id"));
        item.addProperty("is_check", 0);
        return item;
    }
}
