// Stands in for QmjsServlet (campus fitness: sites, service times, registration), upper-case keys, code in FUNCODE.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * State: section "campusFitness": sites (with their weekday/weekend service times, start-end pairs)
 * and registrations by userId (the card's owner in "users").
 */
public final class QmjsServlet implements Routes.Family {

    @Override
    public void register(Routes routes) {
        routes.on("QmjsServlet", "*", QmjsServlet::answer);
    }

    static Object answer(Call call) {
        switch (call.str("FUNCODE")) {
            case "31":
                return sites(call);
            case "33":
                return serviceTimes(call);
            case "62":
                return info(call);
            default:
                return byCard(call);
        }
    }

    static JsonObject reply(Call call, String retCode, String retMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("FUNCODE", call.str("FUNCODE"));
        o.addProperty("RETURNSEQ", call.str("TRADENUM"));
        o.addProperty("RETCODE", retCode);
        o.addProperty("RETMSG", retMsg);
        return o;
    }

    /** 31: sites whose names or address hold KEYWORD, in DISTRICT when given; page PNUM of PSIZE; COUNT = all matches. */
    static Object sites(Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : call.state.map("campusFitness").getAsJsonArray("sites")) {
            JsonObject s = e.getAsJsonObject();
            String key = call.str("KEYWORD").trim();
            boolean named = CityReply.contains(s, "NAME", key) || CityReply.contains(s, "SNAME", key) || CityReply.contains(s, "ADDRESS", key);
            if (named && (call.str("DISTRICT").isEmpty() || call.str("DISTRICT").equals(CityReply.str(s, "PCODE")))) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"CODE", "NAME", "SCODE", "SNAME", "PCODE", "ADDRESS"}) {
                    item.add(k, s.get(k));
                }
                found.add(item);
            }
        }
        if (found.size() == 0) {
            return reply(call, "9002", "暂无校园健身场所");
        }
        JsonObject o = reply(call, "9000", "成功");
        o.addProperty("COUNT", String.valueOf(found.size()));
        o.add("DATA", CityReply.page(found, CityReply.num(call.str("PNUM"), 1), CityReply.num(call.str("PSIZE"), 10)));
        return o;
    }

    /** 33: the service times of site CSCODE for each day of this week (Monday to Sunday). */
    static Object serviceTimes(Call call) {
        JsonObject site = site(call.state, call.str("CSCODE"));
        if (site == null) {
            return reply(call, "9001", "场所不存在");
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        JsonArray data = new JsonArray();
        for (int i = 1; i <= 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            JsonObject d = new JsonObject();
            d.addProperty("OPDATE", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            d.addProperty("WEEK", String.valueOf(i));
            JsonArray times = site.getAsJsonArray(i > 5 ? "weekend" : "weekday");
            for (int t = 0; t + 1 < times.size(); t += 2) {
                d.add("SDATE" + (t / 2 + 1), times.get(t));
                d.add("EDATE" + (t / 2 + 1), times.get(t + 1));
            }
            data.add(d);
        }
        JsonObject o = reply(call, "9000", "成功");
        o.add("DATA", data);
        return o;
    }

    /** 62: the card owner's name, and the phone and address of the registration (else the user's mobile). */
    static Object info(Call call) {
        JsonObject user = CityReply.userByCard(call.state, call.str("FACENUMBER"));
        if (user == null) {
            return reply(call, "9001", "卡号不存在");
        }
        JsonObject reg = registrations(call.state).getAsJsonObject(CityReply.str(user, "userId"));
        JsonObject o = reply(call, "9000", "成功");
        o.addProperty("username", CityReply.str(user, "name"));
        o.addProperty("phone_", reg == null ? CityReply.str(user, "mobile") : CityReply.str(reg, "PHONE"));
        o.addProperty("adress_", reg == null ? "" : CityReply.str(reg, "ADDRESS"));
        return o;
    }

    /** 22 state, 21 cancel, 20 register: the registration of the card's owner. */
    static Object byCard(Call call) {
        JsonObject user = CityReply.userByCard(call.state, call.str("FACENUMBER"));
        String code = call.str("FUNCODE");
        if (!code.equals("20") && !code.equals("21") && !code.equals("22")) {
            return reply(call, "9999", "未知交易: " + code);
        }
        if (user == null) {
            return reply(call, "9001", "卡号不存在");
        }
        JsonObject regs = registrations(call.state);
        String userId = CityReply.str(user, "userId");
        JsonObject reg = regs.getAsJsonObject(userId);
        if (code.equals("20")) {
            JsonObject site = site(call.state, call.str("CSCODE"));
            if (reg != null) {
                return reply(call, "9004", "该卡已登记，请先取消原登记");
            }
            if (site == null || !call.str("XXCODE").equals(CityReply.str(site, "SCODE"))) {
                return reply(call, "9003", "所选学校或场所不存在");
            }
            if (call.str("NAME").isEmpty() || !call.str("PHONE").matches("1\\d{10}") || call.str("ADDRESS").isEmpty()) {
                return reply(call, "9005", "登记信息不完整");
            }
            reg = new JsonObject();
            reg.addProperty("SQCODE", "SQ" + call.str("FACENUMBER").substring(Math.max(0, call.str("FACENUMBER").length() - 4)) + (regs.size() + 1));
            reg.add("XXCODE", site.get("SCODE"));
            reg.add("CSCODE", site.get("CODE"));
            reg.addProperty("RSTATE", "0");
            reg.addProperty("ISCHECK", "0");
            for (String k : new String[]{"NAME", "PHONE", "ADDRESS"}) {
                reg.addProperty(k, call.str(k));
            }
            regs.add(userId, reg);
            return reply(call, "9000", "登记成功，请等待审核");
        }
        if (reg == null) {
            return reply(call, "9002", "该卡未登记");
        }
        if (code.equals("21")) {
            regs.remove(userId);
            return reply(call, "9000", "已取消登记");
        }
        JsonObject site = site(call.state, CityReply.str(reg, "CSCODE"));
        JsonObject o = reply(call, "9000", "成功");
        o.add("XXCODE", reg.get("XXCODE"));
        o.add("XXNAME", site.get("SNAME"));
        o.add("CSCODE", reg.get("CSCODE"));
        o.add("CSNAME", site.get("NAME"));
        for (String k : new String[]{"RSTATE", "ISCHECK", "SQCODE"}) {
            o.add(k, reg.get(k));
        }
        return o;
    }

    static JsonObject registrations(State state) {
        JsonObject cf = state.map("campusFitness");
        if (!cf.has("registrations")) {
            cf.add("registrations", new JsonObject());
        }
        return cf.getAsJsonObject("registrations");
    }

    static JsonObject site(State state, String code) {
        for (JsonElement e : state.map("campusFitness").getAsJsonArray("sites")) {
            if (code.equals(CityReply.str(e.getAsJsonObject(), "CODE"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
