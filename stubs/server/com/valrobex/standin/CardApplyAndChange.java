// Stands in for CardApplyAndChangeServlet (mobapp.card-service.example/web_app, portal.example/web_service, ...): social-security card application 申领 and replacement 补换.
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;

/**
 * State: section "claims" of standin-data.json: pullDowns (1003), reminders (1007), banks, areas and
 * sites (1005), persons by certNo (their card, if any: cardType, cardStatus, bank; a pending change
 * record, cardchange, that 2001 hands back), applications (1002 and 2002 add to them, 1006 reads the
 * latest) and photos (1004 adds, 1002/2002 check names).
 * Replies are {errCode, errMsg, resDate, resSeq, systemTime, resData}; errCode "00" with resData.result
 * "00" is success, another result carries the reason in resData.message.
 */
public final class CardApplyAndChange implements Routes.Family {
    static final String SERVLET = "CardApplyAndChangeServlet";
    /** Status of an application still being handled; 1006 shows its message, 1001/2001 refuse a second one. */
    static final String OPEN = "41";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "1003", c -> answer(c, "00", "成功", data(claims(c).getAsJsonArray("pullDowns"))));
        routes.on(SERVLET, "1007", c -> answer(c, "00", "成功", data(claims(c).getAsJsonArray("reminders"))));
        routes.on(SERVLET, "1001", CardApplyAndChange::checkApply);
        routes.on(SERVLET, "1004", CardApplyAndChange::upload);
        routes.on(SERVLET, "1005", CardApplyAndChange::banksAreasSites);
        routes.on(SERVLET, "1002", CardApplyAndChange::apply);
        routes.on(SERVLET, "1006", CardApplyAndChange::query);
        routes.on(SERVLET, "2001", CardApplyAndChange::checkReplace);
        routes.on(SERVLET, "2002", CardApplyAndChange::replace);
        routes.on(SERVLET, "*", c -> answer(c, "99", "未知交易: " + c.code, null));
    }

    /** 1001 {clientName, certNo, cardType}: may this person apply for this card type; resData {result, message, hasPhoto, resideType, cardapply}. */
    static Object checkApply(Call c) {
        JsonObject person = person(c);
        String refused = refusePerson(c, person);
        if (refused == null) {
            String type = c.str("cardType");
            int age = age(c.str("certNo"));
            if (!type.matches("[123]")) {
                refused = "请选择申领类型";
            } else if (!type.equals(type(age))) {
                refused = "申领类型与年龄不符：" + age + "周岁应申领" + typeName(c, type(age));
            } else if (person.has("card")) {
                refused = "您已持有社保卡，如需更换请办理补换卡";
            } else if (openApplication(c) != null) {
                refused = "您已有申领正在办理，请勿重复申请";
            }
        }
        if (refused != null) {
            return answer(c, "00", "成功", result("01", refused));
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("uSERNAME", c.str("clientName"));
        apply.addProperty("iDCARD", c.str("certNo"));
        apply.addProperty("aPPLYCARDTYPE", c.str("cardType"));
        apply.addProperty("sEX", sex(c.str("certNo")));
        apply.addProperty("rESIDENCETYPE", person.get("resideType").getAsString());
        JsonObject o = result("00", "校验通过");
        o.addProperty("hasPhoto", person.get("hasPhoto").getAsString());
        o.addProperty("resideType", person.get("resideType").getAsString());
        o.add("cardapply", apply);
        return answer(c, "00", "成功", o);
    }

    /** 1004 {photo (Base64 JPEG), type "1" apply / "2" replace}: keeps the photo, resData {result, message, photoName}. */
    static Object upload(Call c) {
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(c.str("photo"));
        } catch (IllegalArgumentException e) {
            jpeg = new byte[0];
        }
        if (jpeg.length == 0) {
            return answer(c, "00", "成功", result("01", "请选择照片"));
        }
        if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            return answer(c, "00", "成功", result("01", "照片须为JPEG格式"));
        }
        JsonArray photos = list(c, "photos");
        String name = ("2".equals(c.str("type")) ? "R" : "A") + now("yyyyMMddHHmmss") + String.format("%03d", photos.size() + 1) + ".jpg";
        JsonObject photo = new JsonObject();
        photo.addProperty("photoName", name);
        photo.addProperty("type", c.str("type"));
        photo.addProperty("size", jpeg.length);
        photos.add(photo);
        JsonObject o = result("00", "上传成功");
        o.addProperty("photoName", name);
        return answer(c, "00", "成功", o);
    }

    /**
     * 1005 queryType 1 {clientName, certNo, sourceType, scene}: the co-operating banks ("无" first when
     * scene "01" allows none); 2 {bankCode}: the areas with a site of that bank (any bank when blank);
     * 3 {bankCode, areaCode}: the sites of the area. resData {data:[{code, name}]}.
     */
    static Object banksAreasSites(Call c) {
        JsonArray out = new JsonArray();
        String bank = c.str("bankCode");
        switch (c.str("queryType")) {
            case "1": {
                String refused = refusePerson(c, person(c));
                if (refused != null) {
                    return answer(c, "01", refused, null);
                }
                if ("01".equals(c.str("scene"))) {
                    out.add(codeName("", "无"));
                }
                for (JsonElement b : claims(c).getAsJsonArray("banks")) {
                    out.add(b.deepCopy());
                }
                break;
            }
            case "2":
                if (!bank.isEmpty() && !known(claims(c).getAsJsonArray("banks"), bank)) {
                    return answer(c, "01", "未知银行: " + bank, null);
                }
                for (JsonElement a : claims(c).getAsJsonArray("areas")) {
                    String area = a.getAsJsonObject().get("code").getAsString();
                    if (!sites(c, bank, area).isEmpty()) {
                        out.add(a.deepCopy());
                    }
                }
                break;
            case "3":
                if (!known(claims(c).getAsJsonArray("areas"), c.str("areaCode"))) {
                    return answer(c, "01", "未知区域: " + c.str("areaCode"), null);
                }
                out = sites(c, bank, c.str("areaCode"));
                break;
            default:
                return answer(c, "01", "查询类型有误: " + c.str("queryType"), null);
        }
        return answer(c, "00", "成功", data(out));
    }

    /** 1002 {cardType 1 child / 2 student / 3 adult, ...}: files the application; resData {result, message, data:[{code: id, name: time}]}. */
    static Object apply(Call c) {
        JsonObject person = person(c);
        String refused = refusePerson(c, person);
        String type = c.str("cardType");
        if (refused == null) {
            if (!type.equals(type(age(c.str("certNo"))))) {
                refused = "申领类型与年龄不符";
            } else if (person.has("card")) {
                refused = "您已持有社保卡，如需更换请办理补换卡";
            } else if (openApplication(c) != null) {
                refused = "您已有申领正在办理，请勿重复申请";
            } else {
                refused = missing(c, "sex", "residenceType", "residenceAddre", "address", "tellPhone", "medicalInsuranceCode",
                        "areaCode", "cardPlaceCode", "certificateType", "idcardphoto1");
            }
        }
        if (refused == null && "1".equals(type)) {
            refused = missing(c, "parentName", "parentCartType", "parentCardId");
        }
        if (refused == null && !c.str("school").isEmpty()) {
            refused = missing(c, "schoolRollProof");
        }
        if (refused == null && "3".equals(type) && !c.str("bankCode").isEmpty()) {
            refused = missing(c, "occupationCode", "certificatestarttime", "certificateendtime");
            String start = c.str("certificatestarttime");
            String end = c.str("certificateendtime");
            // a bank card needs the ID's validity: begun by today, ending later (9999-12-31 for 长期)
            if (refused == null && (!start.matches("\\d{4}-\\d\\d-\\d\\d") || start.compareTo(now("yyyy-MM-dd")) > 0
                    || !end.matches("\\d{4}-\\d\\d-\\d\\d") || end.compareTo(start) <= 0)) {
                refused = "证件有效期有误";
            }
        }
        if (refused == null) {
            refused = refusePlace(c);
        }
        if (refused == null) {
            refused = refusePhotos(c, !"1".equals(type) && !"0".equals(person.get("hasPhoto").getAsString()));
        }
        if (refused != null) {
            return answer(c, "00", "成功", result("01", refused));
        }
        return file(c, "apply", "申领已受理，正在审核，制卡完成后将短信通知您");
    }

    /** 1006 {clientName, certNo}: the latest application of the person; result is its status (41 open, 44/45 ready, 47/50 refused). */
    static Object query(Call c) {
        JsonObject latest = null;
        for (JsonElement e : list(c, "applications")) {
            if (c.str("certNo").equalsIgnoreCase(e.getAsJsonObject().get("certNo").getAsString())) {
                latest = e.getAsJsonObject();
            }
        }
        if (latest == null) {
            return answer(c, "00", "成功", result("40", "未查询到您的申领或补换记录"));
        }
        if (!c.str("clientName").equals(latest.get("clientName").getAsString())) {
            return answer(c, "00", "成功", result("43", "姓名与身份证号码不一致"));
        }
        return answer(c, "00", "成功", result(latest.get("status").getAsString(), latest.get("message").getAsString()));
    }

    /**
     * 2001 {clientName, certNo, changeType}: may this card be replaced this way. errCode 31 no card, 33
     * name mismatch, 34 a replacement is open, 35 change type not for this card; else resData {result,
     * cardType, needUploadPhoto, cardStatus, hasBank, bankName, bankCode, cardchange}.
     */
    static Object checkReplace(Call c) {
        JsonObject person = person(c);
        if (person == null || !person.has("card")) {
            return answer(c, "31", "未查询到您的社保卡", null);
        }
        if (!c.str("clientName").equals(person.get("name").getAsString())) {
            return answer(c, "33", "姓名与身份证号码不一致，请核对后重新输入", null);
        }
        if (openApplication(c) != null) {
            return answer(c, "34", "您有一笔补换申请正在办理，请勿重复申请", null);
        }
        JsonObject card = person.getAsJsonObject("card");
        String cardType = card.get("cardType").getAsString();
        String allowed = allowedFrom(c.str("changeType"));
        if (allowed == null || !allowed.contains(cardType)) {
            return answer(c, "35", "您的" + typeName(c, cardType) + "不能办理" + changeName(c, c.str("changeType")), null);
        }
        JsonObject o = result("00", "校验通过");
        o.addProperty("cardType", cardType);
        o.addProperty("needUploadPhoto", card.get("needUploadPhoto").getAsString());
        o.addProperty("cardStatus", card.get("cardStatus").getAsString());
        boolean bank = card.has("bankCode");
        o.addProperty("hasBank", bank ? "1" : "0");
        if (bank) {
            o.addProperty("bankCode", card.get("bankCode").getAsString());
            o.addProperty("bankName", bankName(c, card.get("bankCode").getAsString()));
        }
        if (person.has("cardchange")) {
            o.add("cardchange", person.get("cardchange"));
        }
        return answer(c, "00", "成功", o);
    }

    /** 2002 {changeType, cardType, clientName, certNo, ..., getCardWay 1 site / 2 mail}: files the replacement like 1002. */
    static Object replace(Call c) {
        JsonObject person = person(c);
        String refused = refusePerson(c, person);
        if (refused == null && !person.has("card")) {
            refused = "未查询到您的社保卡";
        }
        if (refused == null) {
            String allowed = allowedFrom(c.str("changeType"));
            if (allowed == null || !allowed.contains(person.getAsJsonObject("card").get("cardType").getAsString())) {
                refused = "当前卡不能办理" + changeName(c, c.str("changeType"));
            } else if (openApplication(c) != null) {
                refused = "您有一笔补换申请正在办理，请勿重复申请";
            } else {
                refused = missing(c, "sex", "residenceType", "residenceAddre", "certificateType", "idcardphoto1", "reportLossCard", "getCardWay");
            }
        }
        if (refused == null && !c.str("school").isEmpty()) {
            refused = missing(c, "schoolRollProof");
        }
        if (refused == null) {
            if ("2".equals(c.str("getCardWay"))) {
                refused = missing(c, "receivePersonName", "receivePersonMobile", "receiveAddRess");
            } else {
                refused = refusePlace(c);
            }
        }
        if (refused == null) {
            refused = refusePhotos(c, false);
        }
        if (refused != null) {
            return answer(c, "00", "成功", result("01", refused));
        }
        return file(c, "replace", "补换申请已受理，正在审核，制卡完成后将短信通知您");
    }

    // --- helpers ---

    /** Adds an open application of the request's person; the reply's data[0] is {code: its id, name: its time}. */
    private static Object file(Call c, String kind, String message) {
        JsonArray applications = list(c, "applications");
        JsonObject a = new JsonObject();
        String time = now("yyyy-MM-dd HH:mm:ss");
        a.addProperty("id", "SQ" + now("yyyyMMdd") + String.format("%04d", applications.size() + 1));
        a.addProperty("kind", kind);
        a.addProperty("certNo", c.str("certNo"));
        a.addProperty("clientName", c.str("clientName"));
        a.addProperty("status", OPEN);
        a.addProperty("message", message);
        a.addProperty("time", time);
        a.add("request", c.fields.deepCopy());
        applications.add(a);
        JsonArray data = new JsonArray();
        data.add(codeName(a.get("id").getAsString(), time));
        JsonObject o = result("00", message);
        o.add("data", data);
        return answer(c, "00", "成功", o);
    }

    /** The person the request's certNo names, or null. */
    private static JsonObject person(Call c) {
        for (JsonElement e : claims(c).getAsJsonArray("persons")) {
            if (c.str("certNo").equalsIgnoreCase(e.getAsJsonObject().get("certNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String refusePerson(Call c, JsonObject person) {
        if (person == null) {
            return "未查询到您的参保登记信息，请到社保经办机构办理登记";
        }
        if (!c.str("clientName").equals(person.get("name").getAsString())) {
            return "姓名与身份证号码不一致，请核对后重新输入";
        }
        return null;
    }

    /** The person's application (of the request's kind: 1002 apply, 2002 replace) still being handled. */
    private static JsonObject openApplication(Call c) {
        String kind = c.code.startsWith("1") ? "apply" : "replace";
        for (JsonElement e : list(c, "applications")) {
            JsonObject a = e.getAsJsonObject();
            if (c.str("certNo").equalsIgnoreCase(a.get("certNo").getAsString()) && kind.equals(a.get("kind").getAsString())
                    && OPEN.equals(a.get("status").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** The pick-up site must be one of the area's sites (bankCode, when sent, must be the site's bank). */
    private static String refusePlace(Call c) {
        for (JsonElement e : sites(c, c.str("bankCode"), c.str("areaCode"))) {
            if (c.str("cardPlaceCode").equals(e.getAsJsonObject().get("code").getAsString())) {
                return null;
            }
        }
        return "领卡网点有误，请重新选择";
    }

    /**
     * The personal photo (when needed), the certificate photo(s) (two for the ID card "01") and any
     * school-roll proof sent must name uploaded photos.
     */
    private static String refusePhotos(Call c, boolean needPersonal) {
        for (String f : new String[]{"photoName", "idcardphoto1", "idcardphoto2", "schoolRollProof"}) {
            boolean needed = "idcardphoto1".equals(f) || "idcardphoto2".equals(f) && "01".equals(c.str("certificateType"))
                    || "photoName".equals(f) && needPersonal;
            if (!needed && c.str(f).isEmpty()) {
                continue;
            }
            boolean uploaded = false;
            for (JsonElement p : list(c, "photos")) {
                uploaded |= c.str(f).equals(p.getAsJsonObject().get("photoName").getAsString());
            }
            if (!uploaded) {
                return "照片未上传或已失效，请重新上传";
            }
        }
        return null;
    }

    /** The first of the fields that is blank, as a refusal; null when all are filled. */
    private static String missing(Call c, String... fields) {
        for (String f : fields) {
            if (c.str(f).trim().isEmpty() || "null".equals(c.str(f))) {
                return "申请信息不完整: " + f;
            }
        }
        return null;
    }

    /** The card types a change type starts from: 02 any, 04 child to student, 08 student to adult, 10 child or student to a first adult card. */
    private static String allowedFrom(String changeType) {
        switch (changeType) {
            case "02":
                return "123";
            case "04":
                return "1";
            case "08":
                return "2";
            case "10":
                return "12";
            default:
                return null;
        }
    }

    private static JsonArray sites(Call c, String bank, String area) {
        JsonArray out = new JsonArray();
        for (JsonElement e : claims(c).getAsJsonArray("sites")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("area").getAsString().equals(area) && (bank.isEmpty() || s.get("bank").getAsString().equals(bank))) {
                out.add(codeName(s.get("code").getAsString(), s.get("name").getAsString()));
            }
        }
        return out;
    }

    private static String bankName(Call c, String code) {
        for (JsonElement e : claims(c).getAsJsonArray("banks")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static boolean known(JsonArray codeNames, String code) {
        for (JsonElement e : codeNames) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Card type by age: under 6 child "1", under 18 student "2", else adult "3". */
    private static String type(int age) {
        return age < 6 ? "1" : age < 18 ? "2" : "3";
    }

    private static String typeName(Call c, String type) {
        return childName(c, "001", type);
    }

    private static String changeName(Call c, String changeType) {
        return childName(c, "002", changeType);
    }

    private static String childName(Call c, String list, String code) {
        for (JsonElement e : claims(c).getAsJsonArray("pullDowns")) {
            if (list.equals(e.getAsJsonObject().get("code").getAsString())) {
                for (JsonElement child : e.getAsJsonObject().getAsJsonArray("childData")) {
                    if (code.equals(child.getAsJsonObject().get("childCode").getAsString())) {
                        return child.getAsJsonObject().get("childName").getAsString();
                    }
                }
            }
        }
        return code;
    }

    /** Age in whole years from an 18-digit ID number's birth date. */
    private static int age(String certNo) {
        try {
            LocalDate birth = LocalDate.of(Integer.parseInt(certNo.substring(6, 10)), Integer.parseInt(certNo.substring(10, 12)),
                    Integer.parseInt(certNo.substring(12, 14)));
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "1" male (odd 17th digit), "2" female. */
    private static String sex(String certNo) {
        return certNo.length() == 18 && (certNo.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    private static JsonObject claims(Call c) {
        return c.state.map("claims");
    }

    private static JsonArray list(Call c, String name) {
        JsonObject claims = claims(c);
        if (!claims.has(name)) {
            claims.add(name, new JsonArray());
        }
        return claims.getAsJsonArray(name);
    }

    private static JsonObject result(String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject data(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("data", items.deepCopy());
        return o;
    }

    private static JsonObject codeName(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        return o;
    }

    /** The servlet's reply; resDate is the 14-digit stamp the app keeps as its one-day cache mark. */
    private static JsonObject answer(Call c, String errCode, String errMsg, JsonObject resData) {
        JsonObject o = new JsonObject();
        o.addProperty("funCode", c.code);
        o.addProperty("errCode", errCode);
        o.addProperty("errMsg", errMsg);
        o.addProperty("resDate", now("yyyyMMddHHmmss"));
        o.addProperty("resSeq", now("yyyyMMddHHmmssSSS"));
        o.addProperty("systemTime", now("yyyyMMddHHmmss"));
        if (resData != null) {
            o.add("resData", resData);
        }
        return o;
    }
}
