// Stands in for SecondClassroom3_2 (second classroom: venues, opening the function, schools, attendance records), code in funCode.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * State: section "secondClassroom": venues, schools, students by ID number {clientName, schId,
 * stuClass, status "08" reviewing / "09" refused / "10" opened, message, records[{date, venue}]}.
 * 1002-1005 answer {errCode "00", errMsg, resData{result, message, ...}}.
 */
public final class SecondClassroomServlet implements Routes.Family {
    static final String SERVLET = "SecondClassroom3_2";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "1001", SecondClassroomServlet::venues);
        routes.on(SERVLET, "1002", SecondClassroomServlet::authenticate);
        routes.on(SERVLET, "1003", SecondClassroomServlet::schools);
        routes.on(SERVLET, "1004", SecondClassroomServlet::commit);
        routes.on(SERVLET, "1005", SecondClassroomServlet::records);
    }

    static JsonObject sc(State state) {
        return state.map("secondClassroom");
    }

    static JsonObject result(String result, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("result", result);
        res.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("errCode", "00");
        o.addProperty("errMsg", "成功");
        o.add("resData", res);
        return o;
    }

    static JsonObject student(State state, String certNo) {
        for (JsonElement e : sc(state).getAsJsonArray("students")) {
            if (certNo.equalsIgnoreCase(CityReply.str(e.getAsJsonObject(), "certNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject school(State state, String schId) {
        for (JsonElement e : sc(state).getAsJsonArray("schools")) {
            if (schId.equals(CityReply.str(e.getAsJsonObject(), "schId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1001 {name, pageNum, nums [, latitude, longitude]}: venues whose names hold name; nearest first, distance in metres, when located. */
    static Object venues(Call call) {
        double lat = CityReply.degrees(call.str("latitude"));
        double lng = CityReply.degrees(call.str("longitude"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : sc(call.state).getAsJsonArray("venues")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (CityReply.contains(v, "name", call.str("name").trim())) {
                if (located) {
                    v.addProperty("distance", String.valueOf(Math.round(CityReply.metres(lat, lng,
                            v.get("latitude").getAsDouble(), v.get("longitude").getAsDouble()))));
                }
                found.add(v);
            }
        }
        JsonArray all = CityReply.nearestFirst(found, located);
        int page = CityReply.num(call.str("pageNum"), 1);
        int size = CityReply.num(call.str("nums"), 10);
        JsonObject o = CityReply.ok();
        o.addProperty("pageNo", String.valueOf(page));
        o.addProperty("size", String.valueOf(size));
        o.addProperty("total", String.valueOf(all.size()));
        o.addProperty("first", String.valueOf((page - 1) * size));
        o.add("imgPrefix", sc(call.state).get("imgPrefix"));
        o.add("rows", CityReply.page(all, page, size));
        return o;
    }

    /**
     * 1002 {clientName, certNo, type}: type "2" (open) answers "00" with the registered school, if
     * any; type "1" (progress) answers the application's status and message.
     */
    static Object authenticate(Call call) {
        String certNo = call.str("certNo").trim();
        if (!certNo.matches("\\w{9}|\\w{15}|\\w{18}")) {
            return result("03", "证件号格式有误");
        }
        JsonObject s = student(call.state, certNo);
        if (s != null && !CityReply.str(s, "clientName").equals(call.str("clientName").trim())) {
            return result("02", "姓名与证件号不符");
        }
        String status = CityReply.str(s, "status");
        if ("1".equals(call.str("type"))) {
            return status.isEmpty() ? result("11", "未查询到开通申请") : result(status, CityReply.str(s, "message"));
        }
        if (status.equals("10") || status.equals("08")) {
            return result("01", status.equals("10") ? "该证件已开通第二课堂功能" : "开通申请正在审核中");
        }
        JsonObject o = result("00", "验证通过");
        JsonObject school = s == null ? null : school(call.state, CityReply.str(s, "schId"));
        o.getAsJsonObject("resData").addProperty("schId", school == null ? "" : CityReply.str(school, "schId"));
        o.getAsJsonObject("resData").addProperty("schName", school == null ? "" : CityReply.str(school, "schName"));
        return o;
    }

    /** 1003 {schName, pStart, pLimit}: a page of the schools whose names hold schName; totals = pages. */
    static Object schools(Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : sc(call.state).getAsJsonArray("schools")) {
            if (CityReply.contains(e.getAsJsonObject(), "schName", call.str("schName").trim())) {
                found.add(e);
            }
        }
        int size = CityReply.num(call.str("pLimit"), 20);
        JsonObject res = new JsonObject();
        res.add("data", CityReply.page(found, CityReply.num(call.str("pStart"), 1), size));
        res.addProperty("totals", String.valueOf(CityReply.pages(found.size(), size)));
        JsonObject o = result("00", "成功");
        o.add("resData", res);
        return o;
    }

    /** 1004 {clientName, certNo, schId, type, photo (Base64)}: files the application, which then waits for review ("08"). */
    static Object commit(Call call) {
        String certNo = call.str("certNo").trim();
        JsonObject s = student(call.state, certNo);
        if (s != null && !CityReply.str(s, "clientName").equals(call.str("clientName").trim())) {
            return result("02", "姓名与证件号不符");
        }
        if (s != null && (CityReply.str(s, "status").equals("10") || CityReply.str(s, "status").equals("08"))) {
            return result("01", "已提交过开通申请，请勿重复提交");
        }
        if (school(call.state, call.str("schId")) == null) {
            return result("04", "学校不存在");
        }
        try {
            if (Base64.getMimeDecoder().decode(call.str("photo")).length == 0) {
                return result("05", "请上传学籍证明");
            }
        } catch (IllegalArgumentException e) {
            return result("05", "学籍证明图片无效");
        }
        if (s == null) {
            s = new JsonObject();
            s.addProperty("certNo", certNo);
            s.addProperty("stuClass", "");
            s.add("records", new JsonArray());
            sc(call.state).getAsJsonArray("students").add(s);
        }
        s.addProperty("clientName", call.str("clientName").trim());
        s.addProperty("schId", call.str("schId"));
        s.addProperty("type", call.str("type"));
        s.addProperty("status", "08");
        s.addProperty("message", "开通申请正在审核中，请耐心等待");
        return result("00", "提交成功");
    }

    /** 1005 {iden}: the attendance records of an opened ID ("00"), else "54" (not opened). */
    static Object records(Call call) {
        JsonObject s = student(call.state, call.str("iden").trim());
        if (s == null || !"10".equals(CityReply.str(s, "status"))) {
            return result("54", "该证件未开通第二课堂功能");
        }
        JsonObject o = result("00", "查询成功");
        JsonObject res = o.getAsJsonObject("resData");
        res.add("stuName", s.get("clientName"));
        res.add("stuClass", s.get("stuClass"));
        res.addProperty("totals", String.valueOf(s.getAsJsonArray("records").size()));
        JsonArray data = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("records")) {
            // the app reads each record from its map's text: date first, venue last
            JsonObject r = new JsonObject();
            r.add("date", e.getAsJsonObject().get("date"));
            r.add("venue", e.getAsJsonObject().get("venue"));
            data.add(r);
        }
        res.add("data", data);
        return o;
    }
}
