// Stands in for SmartUnionServlet (labour union: membership, join/quit, areas and streets, work units, news), code in FunCode.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * State: section "laborUnion": members by userId {id, state "0" none / "1" reviewing / "2" member,
 * name, idCard, ...}, areas with their streets, work units (ghbm = the area or street code), news.
 */
public final class SmartUnionServlet implements Routes.Family {
    static final String SERVLET = "SmartUnionServlet";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "1001", SmartUnionServlet::membership);
        routes.on(SERVLET, "1002", SmartUnionServlet::join);
        routes.on(SERVLET, "1003", SmartUnionServlet::quit);
        routes.on(SERVLET, "1004", SmartUnionServlet::areas);
        routes.on(SERVLET, "1005", SmartUnionServlet::streets);
        routes.on(SERVLET, "1006", SmartUnionServlet::news);
        routes.on(SERVLET, "1007", SmartUnionServlet::units);
    }

    static JsonObject union(State state) {
        return state.map("laborUnion");
    }

    static JsonObject members(State state) {
        if (!union(state).has("members")) {
            union(state).add("members", new JsonObject());
        }
        return union(state).getAsJsonObject("members");
    }

    /** 1001 {mobile}: the user's membership: state, id, name, idCard, iconUrl ("0" and no id when never joined). */
    static Object membership(Call call) {
        JsonObject user = CityReply.user(call.state, "mobile", call.str("mobile"));
        if (user == null) {
            return CityReply.reply("9001", "用户不存在");
        }
        JsonObject m = members(call.state).getAsJsonObject(CityReply.str(user, "userId"));
        JsonObject o = CityReply.ok();
        o.addProperty("state", m == null ? "0" : CityReply.str(m, "state"));
        o.addProperty("id", m == null ? "" : CityReply.str(m, "id"));
        if (m != null) {
            for (String k : new String[]{"name", "idCard", "iconUrl"}) {
                o.add(k, m.get(k));
            }
        }
        return o;
    }

    /**
     * 1002 {name, sex, idCard, county, street, address, companyName, id, ghbm [, companyId, unionId, unionName]}:
     * a unit picked from the list (companyId of a known unit) joins at once (result "2"); a typed unit
     * waits for review (result "1"); a member or one under review gets result "0".
     */
    static Object join(Call call) {
        JsonObject user = CityReply.user(call.state, "idNo", call.str("idCard"));
        if (user == null || !CityReply.str(user, "name").equals(call.str("name"))) {
            return CityReply.reply("9001", "姓名与身份证号不符");
        }
        for (String k : new String[]{"sex", "county", "address", "companyName", "ghbm"}) {
            if (call.str(k).trim().isEmpty()) {
                return CityReply.reply("9002", "入会信息不完整: " + k);
            }
        }
        String userId = CityReply.str(user, "userId");
        JsonObject m = members(call.state).getAsJsonObject(userId);
        JsonObject o = CityReply.ok();
        if (m != null && !"0".equals(CityReply.str(m, "state"))) {
            o.addProperty("retMsg", "您已提交过入会申请");
            o.addProperty("result", "0");
            return o;
        }
        JsonObject unit = null;
        for (JsonElement e : union(call.state).getAsJsonArray("units")) {
            if (call.str("companyId").equals(CityReply.str(e.getAsJsonObject(), "companyId"))) {
                unit = e.getAsJsonObject();
            }
        }
        m = new JsonObject();
        m.addProperty("id", "LU" + userId);
        m.addProperty("state", unit == null ? "1" : "2");
        m.addProperty("iconUrl", "");
        for (String k : new String[]{"name", "idCard", "sex", "county", "street", "address", "companyName", "ghbm"}) {
            m.addProperty(k, call.str(k));
        }
        m.addProperty("unionName", unit == null ? "" : CityReply.str(unit, "unionName"));
        members(call.state).add(userId, m);
        o.addProperty("result", unit == null ? "1" : "2");
        return o;
    }

    /** 1003 {id}: a member leaves (result "1"); one whose application is still under review cannot (result "0"). */
    static Object quit(Call call) {
        for (java.util.Map.Entry<String, JsonElement> e : members(call.state).entrySet()) {
            JsonObject m = e.getValue().getAsJsonObject();
            if (!call.str("id").isEmpty() && call.str("id").equals(CityReply.str(m, "id"))) {
                JsonObject o = CityReply.ok();
                if ("2".equals(CityReply.str(m, "state"))) {
                    m.addProperty("state", "0");
                    o.addProperty("result", "1");
                } else {
                    o.addProperty("retMsg", "入会申请审核中，暂不能退会");
                    o.addProperty("result", "0");
                }
                return o;
            }
        }
        return CityReply.reply("9001", "会员记录不存在");
    }

    /** 1004: the areas {county, number, xzjd}. */
    static Object areas(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : union(call.state).getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("streets");
            list.add(a);
        }
        JsonObject o = CityReply.ok();
        o.add("dataList", list);
        return o;
    }

    /** 1005 {number}: the streets of that area. */
    static Object streets(Call call) {
        for (JsonElement e : union(call.state).getAsJsonArray("areas")) {
            if (call.str("number").equals(CityReply.str(e.getAsJsonObject(), "number"))) {
                JsonObject o = CityReply.ok();
                o.add("dataList", e.getAsJsonObject().get("streets").deepCopy());
                return o;
            }
        }
        return CityReply.reply("9001", "地区不存在");
    }

    /** 1006 {pageNo, pageSize}: a page of news and the base url their ids are appended to. */
    static Object news(Call call) {
        JsonObject o = CityReply.ok();
        o.add("baseUrl", union(call.state).get("baseUrl"));
        o.add("list", CityReply.page(union(call.state).getAsJsonArray("news"), CityReply.num(call.str("pageNo"), 1),
                CityReply.num(call.str("pageSize"), 20)));
        return o;
    }

    /** 1007 {ghbm, companyName}: the units under that area or street code whose names hold companyName. */
    static Object units(Call call) {
        String ghbm = call.str("ghbm");
        if (ghbm.isEmpty()) {
            return CityReply.reply("9001", "请选择所在地区");
        }
        // an area code ends in 0000 and takes its streets' units too
        String prefix = ghbm.endsWith("0000") ? ghbm.substring(0, ghbm.length() - 4) : ghbm;
        JsonArray list = new JsonArray();
        for (JsonElement e : union(call.state).getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            if (CityReply.str(u, "ghbm").startsWith(prefix) && CityReply.contains(u, "companyName", call.str("companyName").trim())) {
                JsonObject item = u.deepCopy();
                item.remove("ghbm");
                list.add(item);
            }
        }
        JsonObject o = CityReply.ok();
        o.add("dataList", list);
        return o;
    }
}
