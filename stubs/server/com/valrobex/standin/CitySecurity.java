// Stands in for CitySecurityServlet (social insurance): account binding, insured data, payments, rights, medical account, health-insurance sharing and transfers.
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Answers {response:{head:{rc ("0" ok), rm}, body:{responsedata}}}; the transfer history (2006, 2007) answers the
 * top-level {retCode "9000", retMsg, data}. Data: the "socialInsurance" section: accounts (by userId, with their
 * wcode), persons (whom a transfer may go to), smsCode (the code 2003 sends), sentCodes (recordno -> code sent).
 */
public final class CitySecurity implements Routes.Family {
    static final String SERVLET = "CitySecurityServlet";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "1001", CitySecurity::bind);
        routes.on(SERVLET, "1002", CitySecurity::insured);
        routes.on(SERVLET, "1003", CitySecurity::payments);
        routes.on(SERVLET, "1004", CitySecurity::rights);
        routes.on(SERVLET, "1005", CitySecurity::healthAccount);
        routes.on(SERVLET, "1006", CitySecurity::settlements);
        routes.on(SERVLET, "2001", CitySecurity::sharing);
        routes.on(SERVLET, "2002", CitySecurity::verifyPayee);
        routes.on(SERVLET, "2003", CitySecurity::sendCode);
        routes.on(SERVLET, "2004", CitySecurity::transfer);
        routes.on(SERVLET, "2005", CitySecurity::transferRecords);
        routes.on(SERVLET, "2006", CitySecurity::history);
        routes.on(SERVLET, "2007", CitySecurity::clearHistory);
    }

    /** 1001 {wcode (= userId), aac003, bae017, aac002}: basicform{wcode} of the user's social account when name and ID match. */
    static Object bind(Call call) {
        JsonObject account = find(call, "userId", call.str("wcode"));
        if (account == null || !str(account, "aac002").equals(call.str("aac002")) || !str(account, "aac003").equals(call.str("aac003"))) {
            return answer("1", "未查询到您的社保参保信息", null);
        }
        JsonObject basicform = new JsonObject();
        basicform.add("wcode", account.get("wcode"));
        JsonObject data = new JsonObject();
        data.add("basicform", basicform);
        return answer("0", "成功", data);
    }

    /** 1002 {wcode, aac002}: insureinfogrid{row[insured]}, baseinfoform. */
    static Object insured(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return unknown(call);
        }
        JsonObject data = new JsonObject();
        data.add("insureinfogrid", rows(account.getAsJsonArray("insured")));
        data.add("baseinfoform", account.get("baseinfoform").deepCopy());
        return answer("0", "成功", data);
    }

    /** 1003 {wcode, aac002, year, aae140, pagesize, pageindex}: feeinfogrid{row[payments of that type and year, oldest first]}. */
    static Object payments(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return unknown(call);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "aae140").equals(call.str("aae140")) && str(p, "aae003").startsWith(call.str("year"))) {
                rows.add(p);
            }
        }
        JsonObject data = new JsonObject();
        data.add("feeinfogrid", rows(page(rows, call.str("pageindex"), call.str("pagesize"))));
        return answer("0", "成功", data);
    }

    /** 1004 {wcode, aac002, year}: the year's rights forms; no responsedata for a year without them. */
    static Object rights(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return unknown(call);
        }
        JsonElement year = account.getAsJsonObject("rights").get(call.str("year"));
        return answer("0", "成功", year == null ? null : year.deepCopy());
    }

    /** 1005 {wcode, aac002, begin, end, ps, pi}: accountrows{row[the account as of the latest year not after end]}. */
    static Object healthAccount(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return unknown(call);
        }
        JsonObject latest = null;
        for (JsonElement e : account.getAsJsonArray("healthAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "aae001").compareTo(call.str("end")) <= 0 && (latest == null || str(a, "aae001").compareTo(str(latest, "aae001")) > 0)) {
                latest = a;
            }
        }
        JsonArray rows = new JsonArray();
        if (latest != null) {
            rows.add(latest);
        }
        JsonObject data = new JsonObject();
        data.add("accountrows", rows(rows));
        return answer("0", "成功", data);
    }

    /** 1006 {wcode, aac002, begin, end, ps, pi}: kc24rows{row[settlements dated (ake010) in begin..end]}. */
    static Object settlements(Call call) {
        JsonObject account = account(call);
        if (account == null) {
            return unknown(call);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("settlements")) {
            String year = str(e.getAsJsonObject(), "ake010").substring(0, 4);
            if (year.compareTo(call.str("begin")) >= 0 && year.compareTo(call.str("end")) <= 0) {
                rows.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("kc24rows", rows(page(rows, call.str("pi"), call.str("ps"))));
        return answer("0", "成功", data);
    }

    /** 2001 {wcode}: basicinfo{amount, recordno, siphone} of the user's sharing account. */
    static Object sharing(Call call) {
        JsonObject account = find(call, "wcode", call.str("wcode"));
        if (account == null) {
            return unknown(call);
        }
        if (!account.has("sharing")) {
            return answer("1", "您暂未开通医保共济", null);
        }
        JsonObject data = new JsonObject();
        data.add("basicinfo", account.get("sharing").deepCopy());
        return answer("0", "成功", data);
    }

    /** 2002 {recordno, xm, sfz}: basicinfo{cantrans "true"} when the payee is an insured person other than the account holder. */
    static Object verifyPayee(Call call) {
        JsonObject account = byRecord(call);
        if (account == null) {
            return answer("1", "共济记录不存在", null);
        }
        String refusal = payeeRefusal(call, account, call.str("xm"), call.str("sfz"));
        if (refusal != null) {
            return answer("1", refusal, null);
        }
        JsonObject basicinfo = new JsonObject();
        basicinfo.addProperty("cantrans", "true");
        JsonObject data = new JsonObject();
        data.add("basicinfo", basicinfo);
        return answer("0", "成功", data);
    }

    /** 2003 {wcode, recordno}: sends the SMS code to the account's reserved phone. */
    static Object sendCode(Call call) {
        JsonObject account = find(call, "wcode", call.str("wcode"));
        if (account == null || byRecord(call) != account) {
            return answer("1", "共济记录不存在", null);
        }
        // The stub sends no SMS: it stores the fixed "smsCode" from the state under this recordno,
        // and 2004 later compares its yzm against that stored value. A real verification service
        // would send a fresh code to the reserved phone.
        social(call).getAsJsonObject("sentCodes").add(call.str("recordno"), social(call).get("smsCode"));
        return answer("0", "验证码已发送", null);
    }

    /**
     * 2004 {wcode, recordno, userId, zrsfz, zrxm, relation, amount, yzm}: with the code 2003 sent, moves the amount
     * from the sharing account to the payee; writes a transfer record and the payee into the history.
     */
    static Object transfer(Call call) {
        JsonObject account = find(call, "wcode", call.str("wcode"));
        if (account == null || byRecord(call) != account) {
            return answer("1", "共济记录不存在", null);
        }
        JsonElement sent = social(call).getAsJsonObject("sentCodes").get(call.str("recordno"));
        if (sent == null) {
            return answer("1", "请先获取验证码", null);
        }
        if (!sent.getAsString().equals(call.str("yzm"))) {
            return answer("1", "验证码错误", null);
        }
        String refusal = payeeRefusal(call, account, call.str("zrxm"), call.str("zrsfz"));
        if (refusal != null) {
            return answer("1", refusal, null);
        }
        JsonObject sharing = account.getAsJsonObject("sharing");
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.str("amount"));
        } catch (NumberFormatException e) {
            return answer("1", "转移金额有误: " + call.str("amount"), null);
        }
        BigDecimal left = new BigDecimal(str(sharing, "amount")).subtract(amount);
        if (amount.signum() <= 0 || left.signum() < 0) {
            return answer("1", "转移金额超过可转移金额", null);
        }
        sharing.addProperty("amount", left.setScale(2, RoundingMode.HALF_UP).toPlainString());
        social(call).getAsJsonObject("sentCodes").remove(call.str("recordno"));
        JsonObject record = new JsonObject();
        record.addProperty("transdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("direction", "转出");
        record.addProperty("xm", call.str("zrxm"));
        record.addProperty("sfz", call.str("zrsfz"));
        record.addProperty("relation", call.str("relation"));
        record.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        account.getAsJsonArray("transfers").add(record);
        JsonArray history = account.getAsJsonArray("history");
        for (JsonElement e : history) {
            if (str(e.getAsJsonObject(), "name3").equals(call.str("zrsfz"))) {
                history.remove(e);
                break;
            }
        }
        JsonObject payee = new JsonObject();
        payee.addProperty("name1", call.str("zrxm"));
        payee.addProperty("name2", call.str("relation"));
        payee.addProperty("name3", call.str("zrsfz"));
        history.add(payee);
        return answer("0", "转移成功", null);
    }

    /** 2005 {wcode, fromdate, todate (yyyyMMdd), pi, ps}: info{total}, rows{row[the page of transfers in the range, newest first]}. */
    static Object transferRecords(Call call) {
        JsonObject account = find(call, "wcode", call.str("wcode"));
        if (account == null) {
            return unknown(call);
        }
        JsonArray inRange = new JsonArray();
        JsonArray transfers = account.getAsJsonArray("transfers");
        for (int i = transfers.size() - 1; i >= 0; i--) {
            String day = str(transfers.get(i).getAsJsonObject(), "transdate").substring(0, 10).replace("-", "");
            if (day.compareTo(call.str("fromdate")) >= 0 && day.compareTo(call.str("todate")) <= 0) {
                inRange.add(transfers.get(i));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", String.valueOf(inRange.size()));
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("rows", rows(page(inRange, call.str("pi"), call.str("ps"))));
        return answer("0", "成功", data);
    }

    /** 2006 {userId}: data[name1 name, name2 relation code, name3 ID] of the payees the user has transferred to. */
    static Object history(Call call) {
        JsonObject account = find(call, "userId", call.str("userId"));
        JsonObject o = call.ok();
        o.add("data", account == null ? new JsonArray() : account.get("history").deepCopy());
        return o;
    }

    /** 2007 {userId}: empties the user's payee history. */
    static Object clearHistory(Call call) {
        JsonObject account = find(call, "userId", call.str("userId"));
        if (account == null) {
            return call.fail("9001", "用户不存在: " + call.str("userId"));
        }
        account.add("history", new JsonArray());
        return call.ok();
    }

    private static JsonObject answer(String rc, String rm, JsonElement responsedata) {
        JsonObject head = new JsonObject();
        head.addProperty("rc", rc);
        head.addProperty("rm", rm);
        JsonObject body = new JsonObject();
        if (responsedata != null) {
            body.add("responsedata", responsedata);
        }
        JsonObject response = new JsonObject();
        response.add("head", head);
        response.add("body", body);
        JsonObject o = new JsonObject();
        o.add("response", response);
        return o;
    }

    private static JsonObject unknown(Call call) {
        return answer("1", "社保账户不存在或身份证号不符", null);
    }

    private static JsonObject social(Call call) {
        JsonObject s = call.state.map("socialInsurance");
        if (!s.has("sentCodes")) {
            s.add("sentCodes", new JsonObject());
        }
        return s;
    }

    private static JsonObject find(Call call, String field, String value) {
        for (JsonElement e : social(call).getAsJsonArray("accounts")) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account the request's wcode names, when its aac002 is the account's. */
    private static JsonObject account(Call call) {
        JsonObject account = find(call, "wcode", call.str("wcode"));
        return account != null && str(account, "aac002").equals(call.str("aac002")) ? account : null;
    }

    /** The account whose sharing record is the request's recordno. */
    private static JsonObject byRecord(Call call) {
        for (JsonElement e : social(call).getAsJsonArray("accounts")) {
            JsonElement sharing = e.getAsJsonObject().get("sharing");
            if (sharing != null && str(sharing.getAsJsonObject(), "recordno").equals(call.str("recordno"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why the payee can't receive a transfer from the account, or null. */
    private static String payeeRefusal(Call call, JsonObject account, String name, String idNo) {
        if (idNo.equalsIgnoreCase(str(account, "aac002"))) {
            return "不能向本人转移";
        }
        for (JsonElement e : social(call).getAsJsonArray("persons")) {
            if (str(e.getAsJsonObject(), "sfz").equalsIgnoreCase(idNo)) {
                return str(e.getAsJsonObject(), "xm").equals(name) ? null : "转入人姓名与身份证号不符";
            }
        }
        return "转入人未参加本市医保";
    }

    /** {row: items}. */
    private static JsonObject rows(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("row", items.deepCopy());
        return o;
    }

    /** One page (index from 1) of the items; a blank or bad size means all. */
    private static JsonArray page(JsonArray items, String index, String size) {
        int pi;
        int ps;
        try {
            pi = Integer.parseInt(index.trim());
            ps = Integer.parseInt(size.trim());
        } catch (NumberFormatException e) {
            return items;
        }
        return CityReply.page(items, pi, ps);
    }
}
