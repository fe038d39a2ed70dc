// Stands in for ZHYLServlet and MedicalServlet (smart health): medical login, hospitals, departments, doctors, schedules, booking, records, reports.
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.num;
import static com.valrobex.standin.CityReply.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.TreeSet;

/**
 * Requests are {api_name, params:{...}, session_id[, id_card_no, real_name]}; answers {retCode "9000", retMsg,
 * return_params:{ret_code, ret_info, ...}} ("9101": the medical session is unknown, the app logs in again). Data: the
 * "medical" section (hospitals, faculties, doctors, schedules, records, reports, sessions). A request that carries a
 * session_id must name a live session; booking, records and reports need one.
 */
public final class Medical implements Routes.Family {
    static final String ZHYL = "ZHYLServlet";
    static final String MEDICAL = "MedicalServlet";
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] RECORD_KEYS = {"id", "dept_name", "doctor_name", "clinic_date", "clinic_time", "time_desc",
            "appt_flag", "reservation_status", "is_able_cancel", "hospital_name", "hospital_id", "no_pass_word", "clinic_no",
            "is_comment", "score", "content"};

    @Override
    public void register(Routes routes) {
        routes.on(ZHYL, "api.hzsmk.login.zhyl", Medical::login);
        routes.on(ZHYL, "api.hzpt.hospital.list", Medical::hospitals);
        routes.on(ZHYL, "api.hzpt.hospital.detail.by.ids", Medical::hospitalDetails);
        routes.on(ZHYL, "api.appointment.date.list", Medical::dates);
        routes.on(ZHYL, "api.appointment.dept.list", Medical::depts);
        routes.on(ZHYL, "api.appointment.doctor.list", Medical::appointmentDoctors);
        routes.on(ZHYL, "api.appointment.department.schedule.new", Medical::schedules);
        routes.on(ZHYL, "api.appointment.doctor.schedule.new", Medical::schedules);
        routes.on(ZHYL, "api.appointment.new", Medical::book);
        routes.on(ZHYL, "api.record.list", Medical::records);
        routes.on(ZHYL, "api.record.details", Medical::recordDetails);
        routes.on(ZHYL, "api.record.cancel", Medical::cancel);
        routes.on(ZHYL, "api.examine.list", call -> reports(call, "examine"));
        routes.on(ZHYL, "api.inspection.search", call -> reports(call, "inspection"));
        routes.on(ZHYL, "api.examine.detail", Medical::reportDetail);
        routes.on(ZHYL, "api.doctor.detail", Medical::doctorDetail);
        routes.on(MEDICAL, "api.hospital.faculty.list", Medical::faculties);
        routes.on(MEDICAL, "api.doctor.list.name", Medical::doctorsByName);
        routes.on(MEDICAL, "api.doctor.list.faculty.common", Medical::doctorsOfFaculty);
    }

    /** api.hzsmk.login.zhyl {id_card_no, real_name, phone, open_id, source}: a new session for that person; session_id at the top level. */
    static Object login(Call call) {
        JsonObject p = params(call);
        JsonObject user = call.state.find("users", "idNo", str(p, "id_card_no"));
        if (user == null || !user.get("name").getAsString().equals(str(p, "real_name"))) {
            return call.fail("9102", "身份信息有误，无法登录智慧医疗");
        }
        JsonObject sessions = sessions(call);
        String id = "ZHYL" + (sessions.size() + 1001);
        sessions.addProperty(id, user.get("userId").getAsString());
        JsonObject o = call.ok();
        o.addProperty("session_id", id);
        return o;
    }

    /** api.hzpt.hospital.list {keywords}: arr[hospital_id, hospital_name] of the hospitals whose name holds the keywords. */
    static Object hospitals(Call call) {
        if (call.fields.has("session_id") && user(call) == null) {
            return expired(call);
        }
        JsonArray arr = new JsonArray();
        for (JsonElement e : medical(call).getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("name").getAsString().contains(str(params(call), "keywords"))) {
                JsonObject item = new JsonObject();
                item.addProperty("hospital_id", h.get("id").getAsString());
                item.add("hospital_name", h.get("name"));
                arr.add(item);
            }
        }
        JsonObject r = new JsonObject();
        r.add("arr", arr);
        return ok(call, r);
    }

    /** api.hzpt.hospital.detail.by.ids {id, hospital_ids[{id}]}: hospital[profile of each]. */
    static Object hospitalDetails(Call call) {
        JsonArray out = new JsonArray();
        JsonElement ids = params(call).get("hospital_ids");
        for (JsonElement e : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            JsonObject h = hospital(call, str(e.getAsJsonObject(), "id"));
            if (h == null) {
                return call.fail("9002", "医院不存在: " + str(e.getAsJsonObject(), "id"));
            }
            out.add(h.deepCopy());
        }
        if (out.size() == 0) {
            return call.fail("9002", "请指定医院");
        }
        JsonObject r = new JsonObject();
        r.add("hospital", out);
        return ok(call, r);
    }

    /** api.appointment.date.list {hospital_id}: list[clinic_date, week], the dates with open slots. */
    static Object dates(Call call) {
        JsonObject p = params(call);
        if (user(call) == null) {
            return expired(call);
        }
        if (hospital(call, str(p, "hospital_id")) == null) {
            return call.fail("9002", "医院不存在: " + str(p, "hospital_id"));
        }
        TreeSet<String> dates = new TreeSet<>();
        for (JsonObject s : open(call, str(p, "hospital_id"))) {
            dates.add(s.get("clinic_date").getAsString());
        }
        JsonArray list = new JsonArray();
        for (String d : dates) {
            JsonObject item = new JsonObject();
            item.addProperty("clinic_date", d);
            item.addProperty("week", WEEK[LocalDate.parse(d).getDayOfWeek().getValue() - 1]);
            list.add(item);
        }
        return ok(call, list(list));
    }

    /** api.appointment.dept.list {clinic_date, clinic_typ ("1" general, "4" expert), hospital_id}: list[dept_code, dept_name] with open slots. */
    static Object depts(Call call) {
        JsonObject p = params(call);
        if (user(call) == null) {
            return expired(call);
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : faculties(call, str(p, "hospital_id"))) {
            for (JsonObject s : open(call, str(p, "hospital_id"))) {
                if (s.get("dept_code").equals(f.get("dept_code")) && str(s, "clinic_type").equals(str(p, "clinic_typ"))
                        && str(s, "clinic_date").equals(str(p, "clinic_date"))) {
                    JsonObject item = new JsonObject();
                    item.add("dept_code", f.get("dept_code"));
                    item.add("dept_name", f.get("name"));
                    list.add(item);
                    break;
                }
            }
        }
        return ok(call, list(list));
    }

    /** api.appointment.doctor.list {dept_code, dept_name, hospital_id}: list[doctor_code, doctor_name, doctor_position] with open expert slots. */
    static Object appointmentDoctors(Call call) {
        JsonObject p = params(call);
        if (user(call) == null) {
            return expired(call);
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : doctors(call, faculty(call, str(p, "hospital_id"), str(p, "dept_code")))) {
            for (JsonObject s : open(call, str(p, "hospital_id"))) {
                if ("4".equals(str(s, "clinic_type")) && s.get("doctor_code").equals(d.get("doctor_code"))) {
                    JsonObject item = new JsonObject();
                    item.add("doctor_code", d.get("doctor_code"));
                    item.add("doctor_name", d.get("name"));
                    item.add("doctor_position", d.get("position"));
                    list.add(item);
                    break;
                }
            }
        }
        return ok(call, list(list));
    }

    /**
     * api.appointment.department.schedule.new {dept_code, dept_name, hospital_id}: the department's open general slots;
     * api.appointment.doctor.schedule.new (+ doctor_code): the doctor's open expert slots. schedule_count, schedule_status, list.
     */
    static Object schedules(Call call) {
        JsonObject p = params(call);
        if (user(call) == null) {
            return expired(call);
        }
        boolean expert = call.code.contains("doctor");
        JsonObject dept = faculty(call, str(p, "hospital_id"), str(p, "dept_code"));
        JsonArray list = new JsonArray();
        for (JsonObject s : open(call, str(p, "hospital_id"))) {
            if (dept != null && s.get("dept_code").equals(dept.get("dept_code")) && str(s, "clinic_type").equals(expert ? "4" : "1")
                    && (!expert || str(s, "doctor_code").equals(str(p, "doctor_code")))) {
                JsonObject item = s.deepCopy();
                item.remove("hospital_id");
                item.remove("booked");
                item.add("dept_name", dept.get("name"));
                list.add(item);
            }
        }
        JsonObject r = list(list);
        r.addProperty("schedule_count", String.valueOf(list.size()));
        r.addProperty("schedule_status", list.size() > 0 ? "1" : "0");
        return ok(call, r);
    }

    /** api.appointment.new {clinic_no, card_id, hospital_id, clinic_bc, clinic_time}: books the open slot; a new record with its pick-up password. */
    static Object book(Call call) {
        JsonObject p = params(call);
        JsonObject user = user(call);
        if (user == null) {
            return expired(call);
        }
        JsonObject slot = null;
        for (JsonObject s : open(call, str(p, "hospital_id"))) {
            if (str(s, "no").equals(str(p, "clinic_no")) && str(s, "clinic_bc").equals(str(p, "clinic_bc"))
                    && str(s, "clinic_time").equals(str(p, "clinic_time"))) {
                slot = s;
            }
        }
        if (slot == null) {
            return call.fail("9003", "该号源已被预约或不存在");
        }
        JsonArray records = medical(call).getAsJsonArray("records");
        JsonObject dept = faculty(call, str(slot, "hospital_id"), str(slot, "dept_code"));
        JsonObject doctor = null;
        for (JsonObject d : doctors(call, dept)) {
            if (d.get("doctor_code").equals(slot.get("doctor_code"))) {
                doctor = d;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", "R" + (1001 + records.size()));
        record.add("userId", user.get("userId"));
        record.add("hospital_id", slot.get("hospital_id"));
        record.add("hospital_name", hospital(call, str(slot, "hospital_id")).get("name"));
        record.add("dept_name", dept.get("name"));
        record.addProperty("doctor_name", doctor == null ? "普通" : doctor.get("name").getAsString());
        record.add("clinic_date", slot.get("clinic_date"));
        record.add("clinic_time", slot.get("clinic_time"));
        record.addProperty("time_desc", "1".equals(str(slot, "clinic_bc")) ? "上午" : "下午");
        record.add("clinic_no", slot.get("no"));
        record.addProperty("no_pass_word", String.format("%06d", Math.floorMod((record.get("id").getAsString()
                + slot.get("schedule_id").getAsString()).hashCode(), 1000000)));
        record.addProperty("appt_flag", "已预约");
        record.addProperty("reservation_status", "1");
        record.addProperty("is_able_cancel", "1");
        record.addProperty("is_comment", "0");
        record.add("schedule_id", slot.get("schedule_id"));
        records.add(record);
        slot.addProperty("booked", record.get("id").getAsString());
        JsonObject r = new JsonObject();
        for (String k : new String[]{"clinic_no", "no_pass_word", "clinic_time", "dept_name", "doctor_name"}) {
            r.add(k, record.get(k));
        }
        return ok(call, r);
    }

    /** api.record.list {temp, page_no, page_size}: the user's booking records, newest first (page_no "" = all). */
    static Object records(Call call) {
        JsonObject p = params(call);
        JsonObject user = user(call);
        if (user == null) {
            return expired(call);
        }
        JsonArray mine = new JsonArray();
        JsonArray records = medical(call).getAsJsonArray("records");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getAsJsonObject().get("userId").equals(user.get("userId"))) {
                mine.add(recordView(records.get(i).getAsJsonObject(), user));
            }
        }
        int size = num(str(p, "page_size"), mine.size());
        int page = num(str(p, "page_no"), 1);
        JsonObject r = list(CityReply.page(mine, page, size));
        r.addProperty("total_count", String.valueOf(mine.size()));
        r.addProperty("page_count", String.valueOf(CityReply.pages(mine.size(), size)));
        return ok(call, r);
    }

    /** api.record.details {id}: id, record_details, comment of one of the user's records. */
    static Object recordDetails(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return expired(call);
        }
        JsonObject record = record(call, user);
        if (record == null) {
            return call.fail("9004", "预约记录不存在");
        }
        JsonObject r = new JsonObject();
        r.add("id", record.get("id"));
        r.add("record_details", recordView(record, user));
        if (record.has("score")) {
            JsonObject comment = new JsonObject();
            comment.add("score", record.get("score"));
            comment.add("content", record.get("content"));
            r.add("comment", comment);
        }
        return ok(call, r);
    }

    /** api.record.cancel {id}: a booked record becomes 已取消 and its slot opens again; any other gets ret_code "1". */
    static Object cancel(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return expired(call);
        }
        JsonObject record = record(call, user);
        if (record == null) {
            return call.fail("9004", "预约记录不存在");
        }
        JsonObject r = new JsonObject();
        if (!"已预约".equals(str(record, "appt_flag"))) {
            r.addProperty("ret_code", "1");
            r.addProperty("ret_info", "该预约" + str(record, "appt_flag") + "，不能取消");
            return ok(call, r);
        }
        record.addProperty("appt_flag", "已取消");
        record.addProperty("reservation_status", "3");
        record.addProperty("is_able_cancel", "0");
        for (JsonElement e : medical(call).getAsJsonArray("schedules")) {
            if (str(e.getAsJsonObject(), "booked").equals(str(record, "id"))) {
                e.getAsJsonObject().remove("booked");
            }
        }
        JsonObject o = ok(call, r);
        o.addProperty("retMsg", "预约已取消");
        return o;
    }

    /** api.examine.list / api.inspection.search {clinic_no, hospital_id, begin_date, end_date}: the user's reports of that visit. */
    static Object reports(Call call, String kind) {
        JsonObject p = params(call);
        JsonObject user = user(call);
        if (user == null) {
            return expired(call);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : medical(call).getAsJsonArray("reports")) {
            JsonObject report = e.getAsJsonObject();
            if (report.get("userId").equals(user.get("userId")) && kind.equals(str(report, "kind"))
                    && str(report, "hospital_id").equals(str(p, "hospital_id")) && str(report, "clinic_no").equals(str(p, "clinic_no"))) {
                JsonObject item = report.deepCopy();
                for (String k : new String[]{"userId", "kind", "clinic_no", "items"}) {
                    item.remove(k);
                }
                list.add(item);
            }
        }
        return ok(call, list(list));
    }

    /** api.examine.detail {name, examinet_id, hospital_id}: examinet_report{result_number, result_detail[items]}. */
    static Object reportDetail(Call call) {
        JsonObject p = params(call);
        JsonObject user = user(call);
        if (user == null) {
            return expired(call);
        }
        for (JsonElement e : medical(call).getAsJsonArray("reports")) {
            JsonObject report = e.getAsJsonObject();
            if (report.get("userId").equals(user.get("userId")) && str(report, "examinet_id").equals(str(p, "examinet_id"))
                    && str(report, "hospital_id").equals(str(p, "hospital_id")) && report.has("items")) {
                JsonObject items = new JsonObject();
                items.addProperty("result_number", String.valueOf(report.getAsJsonArray("items").size()));
                items.add("result_detail", report.get("items").deepCopy());
                JsonObject r = new JsonObject();
                r.add("examinet_report", items);
                return ok(call, r);
            }
        }
        return call.fail("9005", "报告不存在: " + str(p, "examinet_id"));
    }

    /** api.doctor.detail {id}: doctor{...}. */
    static Object doctorDetail(Call call) {
        for (JsonElement e : medical(call).getAsJsonArray("doctors")) {
            if (str(e.getAsJsonObject(), "id").equals(str(params(call), "id"))) {
                JsonObject doctor = e.getAsJsonObject().deepCopy();
                doctor.remove("faculty_id");
                doctor.remove("doctor_code");
                JsonObject r = new JsonObject();
                r.add("doctor", doctor);
                return ok(call, r);
            }
        }
        return call.fail("9006", "医生不存在: " + str(params(call), "id"));
    }

    /** api.hospital.faculty.list {page_no, page_size, hospital_id}: list[id, name], total_count, page_coun. */
    static Object faculties(Call call) {
        String hospitalId = str(params(call), "hospital_id");
        if (hospital(call, hospitalId) == null) {
            return call.fail("9002", "医院不存在: " + hospitalId);
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : faculties(call, hospitalId)) {
            JsonObject item = new JsonObject();
            item.add("id", f.get("id"));
            item.add("name", f.get("name"));
            list.add(item);
        }
        JsonObject r = list(list);
        r.addProperty("total_count", String.valueOf(list.size()));
        r.addProperty("page_coun", "1");
        return ok(call, r);
    }

    /** api.doctor.list.faculty.common {page_no, page_size, faculty_id}: the department's doctors (no list when none). */
    static Object doctorsOfFaculty(Call call) {
        JsonObject faculty = null;
        for (JsonElement e : medical(call).getAsJsonArray("faculties")) {
            if (str(e.getAsJsonObject(), "id").equals(str(params(call), "faculty_id"))) {
                faculty = e.getAsJsonObject();
            }
        }
        if (faculty == null) {
            return call.fail("9007", "科室不存在: " + str(params(call), "faculty_id"));
        }
        JsonObject r = doctorList(doctors(call, faculty), "");
        r.addProperty("page_coun", "1");
        return ok(call, r);
    }

    /** api.doctor.list.name {page_no, page_size, hospital_id (number), keyword}: the hospital's doctors whose name holds the keyword. */
    static Object doctorsByName(Call call) {
        JsonObject p = params(call);
        JsonArray doctors = new JsonArray();
        for (JsonObject f : faculties(call, str(p, "hospital_id"))) {
            doctors(call, f).forEach(doctors::add);
        }
        JsonObject r = doctorList(doctors, str(p, "keyword"));
        r.addProperty("page_count", "1");
        return ok(call, r);
    }

    /** total_count and list[id, name, photo, position, especial_skill] of the doctors whose name holds the keyword; list left out when none. */
    private static JsonObject doctorList(Iterable<? extends JsonElement> doctors, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : doctors) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("name").getAsString().contains(keyword)) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "name", "photo", "position", "especial_skill"}) {
                    item.add(k, d.get(k));
                }
                list.add(item);
            }
        }
        JsonObject r = new JsonObject();
        if (list.size() > 0) {
            r.add("list", list);
        }
        r.addProperty("total_count", String.valueOf(list.size()));
        return r;
    }

    private static JsonObject medical(Call call) {
        return call.state.map("medical");
    }

    private static JsonObject sessions(Call call) {
        if (!medical(call).has("sessions")) {
            medical(call).add("sessions", new JsonObject());
        }
        return medical(call).getAsJsonObject("sessions");
    }

    /** The user of the request's session_id, or null. */
    private static JsonObject user(Call call) {
        JsonElement userId = sessions(call).get(call.str("session_id"));
        return userId == null ? null : call.state.find("users", "userId", userId.getAsString());
    }

    private static JsonObject expired(Call call) {
        return call.fail("9101", "智慧医疗登录已失效，请重新登录");
    }

    /** The request's params object (the app sends it nested). */
    private static JsonObject params(Call call) {
        JsonElement p = call.fields.get("params");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject ok(Call call, JsonObject returnParams) {
        JsonObject o = call.ok();
        if (!returnParams.has("ret_code")) {
            returnParams.addProperty("ret_code", "0");
            returnParams.addProperty("ret_info", "成功");
        }
        o.add("return_params", returnParams);
        return o;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    private static JsonObject hospital(Call call, String id) {
        for (JsonElement e : medical(call).getAsJsonArray("hospitals")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Iterable<JsonObject> faculties(Call call, String hospitalId) {
        return select(medical(call).getAsJsonArray("faculties"), "hospital_id", hospitalId);
    }

    private static JsonObject faculty(Call call, String hospitalId, String deptCode) {
        for (JsonObject f : faculties(call, hospitalId)) {
            if (str(f, "dept_code").equals(deptCode)) {
                return f;
            }
        }
        return null;
    }

    private static Iterable<JsonObject> doctors(Call call, JsonObject faculty) {
        return select(medical(call).getAsJsonArray("doctors"), "faculty_id", faculty == null ? null : str(faculty, "id"));
    }

    /** The hospital's slots nobody has booked. */
    private static Iterable<JsonObject> open(Call call, String hospitalId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject s : select(medical(call).getAsJsonArray("schedules"), "hospital_id", hospitalId)) {
            if (!s.has("booked")) {
                out.add(s);
            }
        }
        return out;
    }

    private static java.util.List<JsonObject> select(JsonArray items, String field, String value) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : items) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The user's record the params' id names, or null. */
    private static JsonObject record(Call call, JsonObject user) {
        for (JsonElement e : medical(call).getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "id").equals(str(params(call), "id")) && r.get("userId").equals(user.get("userId"))) {
                return r;
            }
        }
        return null;
    }

    /** A record as the app reads it: the record's keys and the patient's name, phone and ID. */
    private static JsonObject recordView(JsonObject record, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : RECORD_KEYS) {
            if (record.has(k)) {
                o.add(k, record.get(k));
            }
        }
        o.add("name", user.get("name"));
        o.add("phone", user.get("mobile"));
        o.add("id_card", user.get("idNo"));
        return o;
    }
}
