// Stands in for VolunteerServlet2 (volunteers: info, authorization, activities, sign in/out, records), code in lower-case funcode.
// The server time the sign-in screens also read (BdServlet 1007) is answered by Prepay.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * State: section "volunteer": volunteers by userId, activities (times in epoch seconds, positions
 * with a sign-in range in metres), signs by volunteer id {card_activityid, sign_in, sign_out, hours}.
 * Answers carry systemTime as "yyyy-MM-dd HH:mm:ss" (the app compares it as text).
 */
public final class VolunteerServlet implements Routes.Family {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(Routes routes) {
        routes.on("VolunteerServlet2", "*", VolunteerServlet::answer);
    }

    static Object answer(Call call) {
        switch (call.str("funcode")) {
            case "1001":
                return info(call);
            case "1002":
                return authorize(call);
            case "1003":
                return modify(call);
            case "1004":
                return activities(call);
            case "1005":
                return detail(call);
            case "1006":
                return benefitCode(call);
            case "1007":
                return sign(call);
            case "1008":
                return forceSignOut(call);
            case "1009":
                return records(call);
            case "1012":
                return signState(call);
            default:
                return reply("9999", "未知交易: " + call.str("funcode"));
        }
    }

    static JsonObject reply(String retCode, String retMsg) {
        JsonObject o = CityReply.reply(retCode, retMsg);
        o.addProperty("systemTime", CityReply.now(TIME));
        return o;
    }

    static JsonObject section(State state) {
        return state.map("volunteer");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject volunteerById(State state, String zyzid) {
        for (Map.Entry<String, JsonElement> e : section(state).getAsJsonObject("volunteers").entrySet()) {
            if (!zyzid.isEmpty() && zyzid.equals(CityReply.str(e.getValue().getAsJsonObject(), "zyzid"))) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject activity(State state, String field, String value) {
        for (JsonElement e : section(state).getAsJsonArray("activities")) {
            if (!value.isEmpty() && value.equalsIgnoreCase(CityReply.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray signs(State state, String zyzid) {
        JsonObject all = section(state).getAsJsonObject("signs");
        if (!all.has(zyzid)) {
            all.add(zyzid, new JsonArray());
        }
        return all.getAsJsonArray(zyzid);
    }

    /** The volunteer's sign without a sign-out, or null. */
    static JsonObject openSign(State state, String zyzid) {
        for (JsonElement e : signs(state, zyzid)) {
            if (!e.getAsJsonObject().has("sign_out")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1001 {credentials_no}: the volunteer record of that ID's user; no data before the user has authorized. */
    static Object info(Call call) {
        JsonObject user = CityReply.user(call.state, "idNo", call.str("credentials_no"));
        if (user == null) {
            return reply("9001", "证件号不存在");
        }
        JsonObject o = reply("9000", "成功");
        o.add("data", section(call.state).getAsJsonObject("volunteers").get(CityReply.str(user, "userId")));
        return o;
    }

    /** 1002 {credentials_no, real_name, mobile}: makes the user a volunteer (once): zyzid, zyz. */
    static Object authorize(Call call) {
        JsonObject user = CityReply.user(call.state, "idNo", call.str("credentials_no"));
        if (user == null || !CityReply.str(user, "name").equals(call.str("real_name"))) {
            return reply("9001", "实名信息不符，授权失败");
        }
        JsonObject volunteers = section(call.state).getAsJsonObject("volunteers");
        String userId = CityReply.str(user, "userId");
        if (!volunteers.has(userId)) {
            JsonObject v = new JsonObject();
            v.addProperty("zyzid", "Z" + userId.replaceAll("\\D", ""));
            v.addProperty("real_name", call.str("real_name"));
            v.addProperty("nickname", "");
            v.addProperty("description", "");
            v.addProperty("hours_system", "0");
            v.addProperty("ranking", "0");
            v.addProperty("avatar", "");
            volunteers.add(userId, v);
        }
        JsonObject o = reply("9000", "授权成功");
        o.add("zyzid", volunteers.getAsJsonObject(userId).get("zyzid"));
        o.add("zyz", volunteers.get(userId).deepCopy());
        return o;
    }

    /** 1003 {zyzid, nickname, description}. */
    static Object modify(Call call) {
        JsonObject v = volunteerById(call.state, call.str("zyzid"));
        if (v == null) {
            return reply("9002", "志愿者不存在");
        }
        if (call.str("description").trim().isEmpty()) {
            return reply("9003", "公益信息不能为空");
        }
        v.addProperty("nickname", call.str("nickname"));
        v.addProperty("description", call.str("description"));
        return reply("9000", "保存成功");
    }

    /**
     * 1004 {search_title, city, county, category, ordertype 1 nearest / 2 newest, page, pagesize,
     * earth_lng, earth_lat}: totoalcount = all matching rows; distance to the first position when located.
     */
    static Object activities(Call call) {
        JsonObject sec = section(call.state);
        if (!CityReply.str(sec, "city").equals(call.str("city"))) {
            return reply("9001", "暂不支持该城市");
        }
        double lat = CityReply.degrees(call.str("earth_lat"));
        double lng = CityReply.degrees(call.str("earth_lng"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        List<JsonObject> found = new ArrayList<>();
        List<Double> metres = new ArrayList<>();
        for (JsonElement e : sec.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (CityReply.contains(a, "title", call.str("search_title").trim())
                    && (call.str("county").isEmpty() || call.str("county").equals(CityReply.str(a, "countyId")))
                    && (call.str("category").isEmpty() || call.str("category").equals(CityReply.str(a, "category")))) {
                JsonObject p = a.getAsJsonArray("position").get(0).getAsJsonObject();
                double d = located ? CityReply.metres(lat, lng, Double.parseDouble(CityReply.str(p, "earth_lat")),
                        Double.parseDouble(CityReply.str(p, "earth_lng"))) : -1;
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "title", "thumb", "county", "signup_people", "recruit_people",
                        "recruit_start_time", "recruit_finish_time"}) {
                    item.add(k, a.get(k));
                }
                item.addProperty("distance", !located ? "" : d >= 1000 ? String.format("%.1fkm", d / 1000) : Math.round(d) + "m");
                item.addProperty("metres", d);
                found.add(item);
            }
        }
        if ("1".equals(call.str("ordertype")) && located) {
            found.sort(Comparator.comparingDouble(i -> i.get("metres").getAsDouble()));
        } else if ("2".equals(call.str("ordertype"))) {
            found.sort(Comparator.comparingLong(i -> -Long.parseLong(CityReply.str(i, "recruit_start_time"))));
        }
        JsonArray all = new JsonArray();
        for (JsonObject i : found) {
            i.remove("metres");
            all.add(i);
        }
        JsonObject o = reply("9000", "成功");
        o.addProperty("totoalcount", String.valueOf(all.size()));
        o.add("data", CityReply.page(all, CityReply.num(call.str("page"), 1), CityReply.num(call.str("pagesize"), 10)));
        o.add("ordertype", sec.get("ordertypes"));
        o.add("category", sec.get("categories"));
        return o;
    }

    /** 1005 {id}: the activity's details and the server time (system_service_time). */
    static Object detail(Call call) {
        JsonObject a = activity(call.state, "id", call.str("id"));
        if (a == null) {
            return reply("9001", "活动不存在");
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"title", "department_name", "contact", "contact_phone", "signup_people", "recruit_people", "address"}) {
            data.add(k, a.get(k));
        }
        data.add("category", a.get("categoryName"));
        JsonObject o = reply("9000", "成功");
        o.addProperty("system_service_time", CityReply.now(TIME));
        o.add("data", data);
        return o;
    }

    /** 1006 {activity_code (6 characters) or card_activityid, zyzid}: the activity with its sign-in positions. */
    static Object benefitCode(Call call) {
        if (volunteerById(call.state, call.str("zyzid")) == null) {
            return reply("9002", "请先授权成为志愿者");
        }
        JsonObject a = call.str("activity_code").isEmpty() ? activity(call.state, "card_activityid", call.str("card_activityid"))
                : activity(call.state, "activity_code", call.str("activity_code"));
        if (a == null) {
            return reply("9001", "活动码无效，请核对后重新输入");
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"card_activityid", "title", "address", "contact", "start_time", "finish_time",
                "activity_start_time", "activity_finish_time", "position"}) {
            data.add(k, a.get(k).deepCopy());
        }
        data.add("contact_tel", a.get("contact_phone"));
        JsonObject o = reply("9000", "成功");
        o.add("data", data);
        return o;
    }

    /** The checks a sign-in/out and a forced sign-out share: the volunteer, the activity and an open sign. */
    static JsonObject check(Call call, boolean needOpen) {
        JsonObject v = volunteerById(call.state, call.str("zyzid"));
        if (v == null) {
            return reply("9002", "志愿者不存在");
        }
        if (activity(call.state, "card_activityid", call.str("card_activityid")) == null) {
            return reply("9001", "活动不存在");
        }
        JsonObject open = openSign(call.state, call.str("zyzid"));
        if (needOpen && (open == null || !call.str("card_activityid").equals(CityReply.str(open, "card_activityid")))) {
            return reply("9006", "您尚未签到该活动");
        }
        if (!needOpen && open != null) {
            return reply("9005", "您已签到，请先签退");
        }
        return null;
    }

    /**
     * 1007 {sign_type 1 in / 2 out, card_activityid, zyzid, earth_lng, earth_lat}: inside the activity's
     * time and within range of one of its positions; a sign-out adds the hours to the volunteer's.
     */
    static Object sign(Call call) {
        boolean in = "1".equals(call.str("sign_type"));
        if (!in && !"2".equals(call.str("sign_type"))) {
            return reply("9007", "签到类型有误");
        }
        JsonObject refused = check(call, !in);
        if (refused != null) {
            return refused;
        }
        JsonObject a = activity(call.state, "card_activityid", call.str("card_activityid"));
        long now = now();
        if (now < Long.parseLong(CityReply.str(a, "start_time")) || now > Long.parseLong(CityReply.str(a, "finish_time"))) {
            return reply("9003", "不在签到时间内");
        }
        double lat = CityReply.degrees(call.str("earth_lat"));
        double lng = CityReply.degrees(call.str("earth_lng"));
        boolean near = false;
        for (JsonElement e : a.getAsJsonArray("position")) {
            JsonObject p = e.getAsJsonObject();
            near |= CityReply.metres(lat, lng, Double.parseDouble(CityReply.str(p, "earth_lat")),
                    Double.parseDouble(CityReply.str(p, "earth_lng"))) <= CityReply.num(CityReply.str(p, "range"), 0);
        }
        if (!near) {
            return reply("9004", "不在签到范围内");
        }
        JsonObject o = reply("9000", in ? "签到成功" : "签退成功");
        if (in) {
            JsonObject s = new JsonObject();
            s.add("card_activityid", a.get("card_activityid"));
            s.addProperty("sign_in", String.valueOf(now));
            signs(call.state, call.str("zyzid")).add(s);
            o.addProperty("sign_time", String.valueOf(now));
        } else {
            JsonObject s = openSign(call.state, call.str("zyzid"));
            double hours = Math.round((now - Long.parseLong(CityReply.str(s, "sign_in"))) / 360.0) / 10.0;
            s.addProperty("sign_out", String.valueOf(now));
            s.addProperty("hours", String.valueOf(hours));
            JsonObject v = volunteerById(call.state, call.str("zyzid"));
            double total = Double.parseDouble(CityReply.str(v, "hours_system").isEmpty() ? "0" : CityReply.str(v, "hours_system"));
            v.addProperty("hours_system", String.valueOf(Math.round((total + hours) * 10) / 10.0));
            o.addProperty("hours", String.valueOf(hours));
        }
        return o;
    }

    /** 1008 {type 1 out of range / 2 out of time, card_activityid, zyzid}: closes the open sign without hours. */
    static Object forceSignOut(Call call) {
        if (!"1".equals(call.str("type")) && !"2".equals(call.str("type"))) {
            return reply("9007", "签退类型有误");
        }
        JsonObject refused = check(call, true);
        if (refused != null) {
            return refused;
        }
        JsonObject s = openSign(call.state, call.str("zyzid"));
        s.addProperty("sign_out", String.valueOf(now()));
        s.addProperty("hours", "0");
        s.addProperty("forced", call.str("type"));
        return reply("9000", "已强制签退");
    }

    /** 1009 {page, pagesize, zyzid}: the volunteer's finished activities, newest first; totoalcount = rows. */
    static Object records(Call call) {
        if (volunteerById(call.state, call.str("zyzid")) == null) {
            return reply("9002", "志愿者不存在");
        }
        JsonArray done = new JsonArray();
        JsonArray signs = signs(call.state, call.str("zyzid"));
        for (int i = signs.size() - 1; i >= 0; i--) {
            JsonObject s = signs.get(i).getAsJsonObject();
            JsonObject a = activity(call.state, "card_activityid", CityReply.str(s, "card_activityid"));
            if (s.has("sign_out") && a != null) {
                JsonObject r = new JsonObject();
                r.add("card_activityid", s.get("card_activityid"));
                r.add("title", a.get("title"));
                r.add("hours", s.get("hours"));
                r.add("thumb", a.get("thumb"));
                r.add("start_time", s.get("sign_in"));
                r.add("finish_time", s.get("sign_out"));
                done.add(r);
            }
        }
        int page = CityReply.num(call.str("page"), 1);
        int size = CityReply.num(call.str("pagesize"), 10);
        JsonObject o = reply("9000", "成功");
        o.addProperty("totoalcount", String.valueOf(done.size()));
        o.add("help_url", section(call.state).get("helpUrl"));
        o.addProperty("page", String.valueOf(page));
        o.addProperty("pagesize", String.valueOf(size));
        o.add("data", CityReply.page(done, page, size));
        return o;
    }

    /** 1012 {mobile_unique, zyzid}: code "1" with the open sign, else "0". */
    static Object signState(Call call) {
        if (volunteerById(call.state, call.str("zyzid")) == null) {
            JsonObject o = reply("9002", "志愿者不存在");
            o.addProperty("code", "");
            return o;
        }
        JsonObject open = openSign(call.state, call.str("zyzid"));
        JsonObject o = reply("9000", open == null ? "无签到记录" : "已签到");
        o.addProperty("code", open == null ? "0" : "1");
        if (open != null) {
            JsonObject data = new JsonObject();
            data.add("card_activityid", open.get("card_activityid"));
            data.add("card_activityname", activity(call.state, "card_activityid", CityReply.str(open, "card_activityid")).get("title"));
            data.add("sign_time", open.get("sign_in"));
            o.add("data", data);
        }
        return o;
    }
}
