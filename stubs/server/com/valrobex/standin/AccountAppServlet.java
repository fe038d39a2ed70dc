// Stands in for AppServlet3_4 (mobapp.citycard, mobapp.cardservice, app.example, ...): the account area's funCodes (login, register and reset, binding cards, online trades, passwords).
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.str;
import static com.valrobex.standin.PayGateway.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * State: "users" (login data, level, flags, the bound cards as 6205 lists them), the city's cards in
 * "cityCards" (the core area's, read here: holder, mobile, balance, state) and "moreCityCards" (cards
 * that list lacks, same fields), "cardPasswords" (cardno -> trade / service password), "onlineTrades"
 * (per card; txntime is daysAgo days before now plus time); written at run time: "smsCodes"
 * (mobile|type -> code, verified), "cardPwdOrders" (6415). Passwords are compared as the keyboard's
 * ciphertext; an absent one is refused. 6205 and the recharge codes are the core area's handlers,
 * 2026 (suggestions) the city area's.
 */
public final class AccountAppServlet implements Routes.Family {
    static final String SERVLET = "AppServlet3_4";
    static final int TRADE_PAGE = 10;
    private static final Random RANDOM = new Random();

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "62031", AccountAppServlet::login);
        routes.on(SERVLET, "6208", AccountAppServlet::isRegistered);
        routes.on(SERVLET, "2003", AccountAppServlet::sendCode);
        routes.on(SERVLET, "4009", AccountAppServlet::checkCode);
        routes.on(SERVLET, "62021", AccountAppServlet::register);
        routes.on(SERVLET, "6201", AccountAppServlet::loginPwd);
        routes.on(SERVLET, "6206", AccountAppServlet::trades);
        routes.on(SERVLET, "6204", AccountAppServlet::addCard);
        routes.on(SERVLET, "6207", AccountAppServlet::removeCard);
        routes.on(SERVLET, "2009", AccountAppServlet::cardBalance);
        routes.on(SERVLET, "6315", AccountAppServlet::setPayPwd);
        routes.on(SERVLET, "6311", AccountAppServlet::modifyPayPwd);
        routes.on(SERVLET, "6414", AccountAppServlet::cardPwd);
        routes.on(SERVLET, "6415", AccountAppServlet::cardPwdOrder);
    }

    static JsonObject user(Call call, String field, String value) {
        return find(call.state.list("users"), field, value);
    }

    static JsonObject card(Call call, String cardNo) {
        JsonObject card = find(call.state.list("cityCards"), "cardno", cardNo);
        return card != null ? card : find(call.state.list("moreCityCards"), "cardno", cardNo);
    }

    /** A card's passwords: tradePwd, servicePwd (none kept yet: empty). */
    static JsonObject passwords(Call call, String cardNo) {
        JsonObject all = call.state.map("cardPasswords");
        if (!all.has(cardNo)) {
            all.add(cardNo, new JsonObject());
        }
        return all.getAsJsonObject(cardNo);
    }

    /** 62031 {userName, password, userSystem}: pushId, name, idNo, smid, userLevel, userId. */
    static Object login(Call call) {
        if (call.str("password").isEmpty()) {
            return call.fail("9003", "请输入登录密码");
        }
        JsonObject user = user(call, "mobile", call.str("userName"));
        if (user == null || !call.str("password").equals(str(user, "password"))) {
            return call.fail("9004", "用户名或密码错误");
        }
        JsonObject o = call.ok();
        for (String k : new String[]{"pushId", "name", "idNo", "smid", "userLevel", "userId"}) {
            o.addProperty(k, str(user, k));
        }
        return o;
    }

    /** 6208 {mobile}: 9000 when the number is not registered yet. */
    static Object isRegistered(Call call) {
        if (!call.str("mobile").matches("1\\d{10}")) {
            return call.fail("9001", "手机号格式有误");
        }
        return user(call, "mobile", call.str("mobile")) == null ? call.ok() : call.fail("9201", "该手机号已注册，请直接登录");
    }

    /** 2003 {cardnumber, mobile, type 4 register / 5 reset / 7 reserved phone}: a new code for that number and type. */
    static Object sendCode(Call call) {
        String mobile = call.str("mobile");
        String type = call.str("type");
        if (!mobile.matches("1\\d{10}")) {
            return call.fail("9001", "手机号格式有误");
        }
        boolean known = user(call, "mobile", mobile) != null;
        if ("4".equals(type) && known) {
            return call.fail("9201", "该手机号已注册，请直接登录");
        }
        if ("5".equals(type) && !known) {
            return call.fail("9202", "该手机号尚未注册");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.addProperty("verified", false);
        call.state.map("smsCodes").add(mobile + "|" + type, sms);
        JsonObject o = call.ok();
        o.addProperty("retMsg", "验证码已发送");
        return o;
    }

    /** The code last sent to the number for the type, if it equals the given one. */
    static JsonObject sms(Call call, String mobile, String type, String code) {
        JsonElement sms = call.state.map("smsCodes").get(mobile + "|" + type);
        return sms != null && !code.isEmpty() && code.equals(str(sms.getAsJsonObject(), "code")) ? sms.getAsJsonObject() : null;
    }

    /** 4009 {cardnumber, mobile, pwd (the code), type}: checks the code and marks the number verified. */
    static Object checkCode(Call call) {
        if (!call.state.map("smsCodes").has(call.str("mobile") + "|" + call.str("type"))) {
            return call.fail("9005", "请先获取验证码");
        }
        JsonObject sms = sms(call, call.str("mobile"), call.str("type"), call.str("pwd"));
        if (sms == null) {
            return call.fail("9006", "验证码错误");
        }
        sms.addProperty("verified", true);
        return call.ok();
    }

    /** 62021 {userName, mobile, password, userSystem, channelId}: a level-1 user (userId = mobile); smid. */
    static Object register(Call call) {
        String mobile = call.str("mobile");
        JsonElement sms = call.state.map("smsCodes").get(mobile + "|4");
        if (sms == null || !sms.getAsJsonObject().get("verified").getAsBoolean()) {
            return call.fail("9007", "请先验证手机号");
        }
        if (call.str("password").isEmpty()) {
            return call.fail("9003", "请输入登录密码");
        }
        if (user(call, "mobile", mobile) != null) {
            return call.fail("9201", "该手机号已注册，请直接登录");
        }
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", call.str("password"));
        user.addProperty("userId", mobile);
        user.addProperty("name", "");
        user.addProperty("idNo", "");
        user.addProperty("smid", "SM" + mobile);
        user.addProperty("pushId", "");
        user.addProperty("userLevel", "1");
        user.addProperty("netId", "");
        user.add("cards", new JsonArray());
        call.state.list("users").add(user);
        call.state.map("smsCodes").remove(mobile + "|4");
        JsonObject o = call.ok();
        o.addProperty("retMsg", "注册成功");
        o.addProperty("smid", str(user, "smid"));
        return o;
    }

    /** 6201 {userId, passwordOld, passwordNew, yzm, action 01 change / 02 reset (userId = mobile, yzm = the type-5 code)}. */
    static Object loginPwd(Call call) {
        boolean reset = "02".equals(call.str("action"));
        JsonObject user = user(call, reset ? "mobile" : "userId", call.str("userId"));
        if (user == null) {
            return call.fail("9008", "用户不存在");
        }
        if (call.str("passwordNew").isEmpty() || !reset && call.str("passwordOld").isEmpty()) {
            return call.fail("9003", "请输入登录密码");
        }
        if (reset ? sms(call, str(user, "mobile"), "5", call.str("yzm")) == null : !call.str("passwordOld").equals(str(user, "password"))) {
            return call.fail("9009", reset ? "验证码错误" : "原密码错误");
        }
        user.addProperty("password", call.str("passwordNew"));
        return call.ok();
    }

    /** The user a request names by userId and smid (a stale smid is refused). */
    static JsonObject loggedIn(Call call) {
        JsonObject user = user(call, "userId", call.str("userId"));
        return user != null && str(user, "smid").equals(call.str("smid")) ? user : null;
    }

    /**
     * 6206 {cardno, userId, smid, queryType 1 all cards / 3 one card, netId, pageno, type 0 all / 1 a
     * week / 2 a month / 3 three months}: the online trades, newest first, TRADE_PAGE a page; the
     * balance of the card, or of the account (the core area's "accounts").
     */
    static Object trades(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return call.fail("9010", "登录信息已失效，请重新登录");
        }
        List<String> cardNos = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("cards")) {
            cardNos.add(str(e.getAsJsonObject(), "card_no"));
        }
        JsonElement account = call.state.map("accounts").get(str(user, "userId"));
        String balance = account == null ? "0" : str(account.getAsJsonObject(), "totalAmount");
        if ("3".equals(call.str("queryType"))) {
            if (!cardNos.contains(call.str("cardno"))) {
                return call.fail("9011", "未绑定该卡");
            }
            cardNos.clear();
            cardNos.add(call.str("cardno"));
            JsonObject card = card(call, call.str("cardno"));
            balance = card == null ? "" : str(card, "balance");
        }
        int days = new int[]{Integer.MAX_VALUE, 7, 30, 90}["0123".indexOf(call.str("type").isEmpty() ? "0" : call.str("type"))];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.state.list("onlineTrades")) {
            JsonObject t = e.getAsJsonObject();
            if (cardNos.contains(str(t, "cardNo")) && t.get("daysAgo").getAsInt() <= days) {
                rows.add(t);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject t) -> t.get("daysAgo").getAsInt())
                .thenComparing(t -> str(t, "time"), Comparator.reverseOrder()));
        JsonArray datas = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject row = new JsonObject();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -t.get("daysAgo").getAsInt());
            row.addProperty("txntime", new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + str(t, "time"));
            for (String k : new String[]{"mchntname", "txnamt", "txnname", "status"}) {
                row.addProperty(k, str(t, k));
            }
            datas.add(row);
        }
        JsonObject o = call.page(datas, TRADE_PAGE);
        o.addProperty("pagesize", String.valueOf(TRADE_PAGE));
        o.addProperty("balance", balance);
        return o;
    }

    /**
     * 6204 {userId, cardNo, idNo, nickname, type 0 real name / 1 add card, userSystem}: the card's
     * holder must be the named person; binds the card, makes the user level 2 at least: userLevel, idNo.
     */
    static Object addCard(Call call) {
        JsonObject user = user(call, "userId", call.str("userId"));
        if (user == null) {
            return call.fail("9008", "用户不存在");
        }
        JsonObject card = card(call, call.str("cardNo"));
        if (card == null) {
            return call.fail("9012", "卡号不存在，请核对后重新输入");
        }
        if (!str(card, "username").equals(call.str("nickname")) || !str(card, "idno").equalsIgnoreCase(call.str("idNo"))) {
            return call.fail("9013", "姓名或证件号码与卡信息不符");
        }
        if (!str(user, "idNo").isEmpty() && !str(user, "idNo").equalsIgnoreCase(call.str("idNo"))) {
            return call.fail("9014", "该账户已实名认证，证件号码不符");
        }
        JsonArray cards = user.getAsJsonArray("cards");
        if (find(cards, "card_no", str(card, "cardno")) != null) {
            return call.fail("9015", "该卡已添加");
        }
        JsonObject row = new JsonObject();
        row.addProperty("card_no", str(card, "cardno"));
        row.addProperty("card_name", "");
        row.addProperty("card_type", "7".equals(str(card, "cardkind")) ? "06" : "2".equals(str(card, "cardkind")) ? "03" : "02");
        row.addProperty("cardFlag", "0");
        row.addProperty("status", str(card, "cardStat"));
        cards.add(row);
        user.addProperty("name", str(card, "username"));
        user.addProperty("idNo", str(card, "idno"));
        user.addProperty("userLevel", String.valueOf(Math.max(2, Integer.parseInt(str(user, "userLevel")))));
        JsonObject o = call.ok();
        o.addProperty("userLevel", str(user, "userLevel"));
        o.addProperty("idNo", str(user, "idNo"));
        return o;
    }

    /** 6207 {userId, cardNo, cardType, cardFlag, netId, userSystem, status}: unbinds the card. */
    static Object removeCard(Call call) {
        JsonObject user = user(call, "userId", call.str("userId"));
        JsonObject row = user == null ? null : find(user.getAsJsonArray("cards"), "card_no", call.str("cardNo"));
        if (row == null) {
            return call.fail("9011", "未绑定该卡");
        }
        user.getAsJsonArray("cards").remove(row);
        return call.ok();
    }

    /** 2009 {cardnumber}: balance (fen), mobile. */
    static Object cardBalance(Call call) {
        JsonObject card = card(call, call.str("cardnumber"));
        if (card == null) {
            return call.fail("9012", "卡号不存在，请核对后重新输入");
        }
        JsonObject o = call.ok();
        o.addProperty("balance", str(card, "balance"));
        o.addProperty("mobile", str(card, "mobile"));
        return o;
    }

    /** 6315 {psnid (netId), pwd}: the first pay password. */
    static Object setPayPwd(Call call) {
        JsonObject user = user(call, "netId", call.str("psnid"));
        if (user == null) {
            return call.fail("9020", "未开通市民卡账户");
        }
        if (call.str("pwd").isEmpty()) {
            return call.fail("9022", "请输入支付密码");
        }
        user.addProperty("payPwd", call.str("pwd"));
        user.addProperty("pwdSet", "1");
        JsonObject o = call.ok();
        o.addProperty("retMsg", "支付密码设置成功");
        return o;
    }

    /** 6311 {psnId, pwdOld, pwdNew}. */
    static Object modifyPayPwd(Call call) {
        JsonObject user = user(call, "netId", call.str("psnId"));
        if (user == null) {
            return call.fail("9020", "未开通市民卡账户");
        }
        if (call.str("pwdOld").isEmpty() || call.str("pwdNew").isEmpty()) {
            return call.fail("9022", "请输入支付密码");
        }
        if (!call.str("pwdOld").equals(str(user, "payPwd"))) {
            return call.fail("9023", "原支付密码错误");
        }
        user.addProperty("payPwd", call.str("pwdNew"));
        JsonObject o = call.ok();
        o.addProperty("retMsg", "支付密码修改成功");
        return o;
    }

    /** 6414 {cardnumber, newpwd, oldpwd, type 2 trade / 1 service, idNo}: 9202 when the old one is wrong. */
    static Object cardPwd(Call call) {
        JsonObject card = card(call, call.str("cardnumber"));
        if (card == null || !str(card, "idno").equalsIgnoreCase(call.str("idNo"))) {
            return call.fail("9012", "卡号不存在，请核对后重新输入");
        }
        if (call.str("oldpwd").isEmpty() || call.str("newpwd").isEmpty()) {
            return call.fail("9024", "请输入卡密码");
        }
        JsonObject passwords = passwords(call, str(card, "cardno"));
        String field = "2".equals(call.str("type")) ? "tradePwd" : "servicePwd";
        if (!call.str("oldpwd").equals(str(passwords, field))) {
            return call.fail("9202", "原密码错误，请通过验证身份重置密码");
        }
        passwords.addProperty(field, call.str("newpwd"));
        JsonObject o = call.ok();
        o.addProperty("retMsg", "密码修改成功");
        return o;
    }

    /**
     * 6415 {cardnumber, custname, idcard}: the holder checked, a code sent to the card's mobile under
     * a new orderid (kept in "cardPwdOrders"): orderid, telphone, maxsendnum, sendnum.
     */
    static Object cardPwdOrder(Call call) {
        JsonObject card = card(call, call.str("cardnumber"));
        if (card == null) {
            return call.fail("9012", "卡号不存在，请核对后重新输入");
        }
        if (!str(card, "username").equals(call.str("custname")) || !str(card, "idno").equalsIgnoreCase(call.str("idcard"))) {
            return call.fail("9013", "姓名或证件号码与卡信息不符");
        }
        JsonObject orders = call.state.map("cardPwdOrders");
        int sent = 0;
        for (String id : orders.keySet()) {
            sent += str(orders.getAsJsonObject(id), "cardNo").equals(str(card, "cardno")) ? 1 : 0;
        }
        if (sent >= 5) {
            return call.fail("9025", "今日验证码发送次数已达上限");
        }
        JsonObject order = new JsonObject();
        order.addProperty("cardNo", str(card, "cardno"));
        order.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        String orderid = "PW" + str(card, "cardno") + (orders.size() + 1);
        orders.add(orderid, order);
        JsonObject o = call.ok();
        o.addProperty("orderid", orderid);
        o.addProperty("telphone", str(card, "mobile"));
        o.addProperty("maxsendnum", "5");
        o.addProperty("sendnum", String.valueOf(sent + 1));
        return o;
    }
}
