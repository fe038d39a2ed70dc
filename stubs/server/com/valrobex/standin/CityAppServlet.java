// Stands in for AppServlet3_4's city-service codes: 2026 feedback, 6241 public bike stations, 6231-6233 recently queried IDs.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * State: "feedback" (list, added to by 2026), "publicBike".stations, "secondClassroom".history (the
 * recently queried IDs by userId; the app sends the user's mobile as userId).
 */
public final class CityAppServlet implements Routes.Family {

    @Override
    public void register(Routes routes) {
        routes.on(AppServlet.SERVLET, "2026", CityAppServlet::feedback);
        routes.on(AppServlet.SERVLET, "6241", CityAppServlet::bikeStations);
        routes.on(AppServlet.SERVLET, "6232", CityAppServlet::recentIds);
        routes.on(AppServlet.SERVLET, "6231", CityAppServlet::addRecentId);
        routes.on(AppServlet.SERVLET, "6233", CityAppServlet::deleteRecentId);
    }

    /** 2026 {phone, school, suggest, userId}: kept in "feedback". */
    static Object feedback(Call call) {
        if (call.str("suggest").trim().isEmpty()) {
            return call.fail("9001", "意见内容不能为空");
        }
        JsonObject item = new JsonObject();
        for (String k : new String[]{"phone", "school", "suggest", "userId"}) {
            item.addProperty(k, call.str(k));
        }
        item.addProperty("time", CityReply.now("yyyy-MM-dd HH:mm:ss"));
        call.state.list("feedback").add(item);
        return call.ok();
    }

    /** 6241 {name, pageNo, pageSize, latitude, longitude, distance}: stations within distance metres, nearest first. */
    static Object bikeStations(Call call) {
        double lat = CityReply.degrees(call.str("latitude"));
        double lng = CityReply.degrees(call.str("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return call.fail("9001", "缺少位置信息");
        }
        int range = CityReply.num(call.str("distance"), 500);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.state.map("publicBike").getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            double d = CityReply.metres(lat, lng, Double.parseDouble(CityReply.str(s, "latitude")),
                    Double.parseDouble(CityReply.str(s, "longitude")));
            if (d <= range && CityReply.contains(s, "siteName", call.str("name"))) {
                s.addProperty("distance", String.valueOf(Math.round(d)));
                found.add(s);
            }
        }
        JsonArray all = CityReply.nearestFirst(found, true);
        int size = CityReply.num(call.str("pageSize"), 100);
        int page = CityReply.num(call.str("pageNo"), 1);
        JsonObject o = call.ok();
        o.addProperty("pageno", String.valueOf(page));
        o.addProperty("totalpage", String.valueOf(CityReply.pages(all.size(), size)));
        o.add("datas", CityReply.page(all, page, size));
        return o;
    }

    /** 6232 {pageSize, type, userId}: the user's recent IDs of that type, newest first: datas[id, name1 (ID), name2 (name)]. */
    static Object recentIds(Call call) {
        JsonArray list = history(call);
        if (list == null) {
            return call.fail("9001", "用户不存在");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : list) {
            if (call.str("type").equals(CityReply.str(e.getAsJsonObject(), "type"))) {
                mine.add(e);
            }
        }
        JsonObject o = call.ok();
        o.add("datas", CityReply.page(mine, 1, CityReply.num(call.str("pageSize"), 5)));
        return o;
    }

    /** 6231 {type, name (ID), userName, userId}: puts the ID first in the user's list (once). */
    static Object addRecentId(Call call) {
        JsonArray list = history(call);
        if (list == null) {
            return call.fail("9001", "用户不存在");
        }
        if (call.str("name").isEmpty()) {
            return call.fail("9002", "证件号不能为空");
        }
        int next = 1;
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject h = list.get(i).getAsJsonObject();
            next = Math.max(next, CityReply.num(CityReply.str(h, "id").substring(1), 0) + 1);
            if (call.str("name").equalsIgnoreCase(CityReply.str(h, "name1")) && call.str("type").equals(CityReply.str(h, "type"))) {
                list.remove(i);
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", "H" + next);
        h.addProperty("type", call.str("type"));
        h.addProperty("name1", call.str("name"));
        h.addProperty("name2", call.str("userName"));
        JsonArray out = new JsonArray();
        out.add(h);
        out.addAll(list);
        historyOwner(call).add(userIdOf(call), out);
        return call.ok();
    }

    /** 6233 {id}: removes that entry from whichever user holds it. */
    static Object deleteRecentId(Call call) {
        for (java.util.Map.Entry<String, JsonElement> owner : historyOwner(call).entrySet()) {
            JsonArray list = owner.getValue().getAsJsonArray();
            for (int i = 0; i < list.size(); i++) {
                if (call.str("id").equals(CityReply.str(list.get(i).getAsJsonObject(), "id"))) {
                    list.remove(i);
                    return call.ok();
                }
            }
        }
        return call.fail("9001", "记录不存在");
    }

    private static JsonObject historyOwner(Call call) {
        JsonObject sc = call.state.map("secondClassroom");
        if (!sc.has("history")) {
            sc.add("history", new JsonObject());
        }
        return sc.getAsJsonObject("history");
    }

    private static String userIdOf(Call call) {
        JsonObject user = CityReply.user(call.state, "mobile", call.str("userId"));
        return user == null ? null : CityReply.str(user, "userId");
    }

    /** The list of the user the request names (by mobile), made empty when new; null for an unknown user. */
    private static JsonArray history(Call call) {
        String userId = userIdOf(call);
        if (userId == null) {
            return null;
        }
        if (!historyOwner(call).has(userId)) {
            historyOwner(call).add(userId, new JsonArray());
        }
        return historyOwner(call).getAsJsonArray(userId);
    }
}
