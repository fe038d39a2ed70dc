// Stands in for the bank-pay gateway of the pay SDK (pay.example .../sdkPay.do, pay-gateway.example .../pay.do): billing, answers unpaid.
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The SDK posts one form field "ciphertext": its parameters as a JSON object, Base64-encoded
 * (IdCardValidator2.encryptParams); the code is the txntype inside. State: section "payGateway" of
 * standin-data.json (merchants, banks, the city's cards, users, smsCode; orders are added by 1010).
 * Login, card lists and SMS steps answer from that data. No payment is ever completed here: every
 * payment answers "订单未支付" unless a test has called {@link #markPaid} for the order.
 */
public final class PayGateway implements Routes.Family {
    static final String[] SERVLETS = {"sdkPay.do", "pay.do"};
    static final String UNPAID = "3001";

    @Override
    public void register(Routes routes) {
        routes.ciphertext = PayGateway::open;
        for (String s : SERVLETS) {
            routes.on(s, "2009", Call::ok);
            routes.on(s, "2011", PayGateway::payType);
            routes.on(s, "1010", PayGateway::order);
            routes.on(s, "1002", PayGateway::login);
            routes.on(s, "1006", PayGateway::pay);
            routes.on(s, "2008", PayGateway::cardLookup);
            routes.on(s, "1004", PayGateway::bankSms);
            routes.on(s, "1005", PayGateway::bankPay);
            routes.on(s, "2001", PayGateway::sms);
            routes.on(s, "2003", PayGateway::check);
            routes.on(s, "1001", PayGateway::registerUser);
            routes.on(s, "1013", PayGateway::userInfo);
            routes.on(s, "2004", PayGateway::resetPassword);
            routes.on(s, "2005", PayGateway::banks);
            routes.on(s, "1099", PayGateway::cardCheck);
            routes.on(s, "1003", PayGateway::bindCard);
            routes.on(s, "2006", PayGateway::cardList);
        }
    }

    /** The inverse of the SDK's encryptParams: Base64 text of a JSON object. */
    static JsonObject open(String ciphertext) {
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(ciphertext), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** For tests: the order (merorderno) counts as paid from now on, so its payments answer "00" / status "01". */
    public static void markPaid(State state, String merorderno) {
        synchronized (state) {
            orderOf(state, merorderno).addProperty("paid", true);
        }
    }

    public static boolean isPaid(State state, String merorderno) {
        synchronized (state) {
            JsonElement o = gw(state).getAsJsonObject("orders").get(merorderno);
            return o != null && o.getAsJsonObject().get("paid").getAsBoolean();
        }
    }

    static JsonObject gw(State state) {
        JsonObject gw = state.map("payGateway");
        for (String list : new String[]{"banks", "cards", "users"}) {
            if (!gw.has(list)) {
                gw.add(list, new JsonArray());
            }
        }
        for (String map : new String[]{"merchants", "orders", "sms"}) {
            if (!gw.has(map)) {
                gw.add(map, new JsonObject());
            }
        }
        return gw;
    }

    static JsonObject orderOf(State state, String merorderno) {
        JsonObject orders = gw(state).getAsJsonObject("orders");
        if (!orders.has(merorderno)) {
            JsonObject o = new JsonObject();
            o.addProperty("paid", false);
            orders.add(merorderno, o);
        }
        return orders.getAsJsonObject(merorderno);
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (!value.isEmpty() && o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    static JsonObject merchant(Call call) {
        JsonObject merchants = gw(call.state).getAsJsonObject("merchants");
        JsonElement m = merchants.get(call.str("merchantid"));
        return (m != null ? m : merchants.get("*")).getAsJsonObject();
    }

    static JsonObject userByPsnid(Call call) {
        return find(gw(call.state).getAsJsonArray("users"), "psnid", call.str("psnid"));
    }

    /** A user by login name, mobile, ID number or the app's netId (a prepay order's user name). */
    static JsonObject userByName(State state, String name) {
        JsonArray users = gw(state).getAsJsonArray("users");
        for (String field : new String[]{"username", "loginname", "mobile", "idnumber", "netid"}) {
            JsonObject u = find(users, field, name);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** The code "sent" to a mobile: the data's smsCode, remembered per number. */
    static void sendSms(Call call, String mobile) {
        JsonObject gw = gw(call.state);
        gw.getAsJsonObject("sms").add(mobile, gw.get("smsCode"));
    }

    static boolean smsOk(Call call, String mobile, String code) {
        JsonElement sent = gw(call.state).getAsJsonObject("sms").get(mobile);
        return sent != null && !code.isEmpty() && sent.getAsString().equals(code);
    }

    static String token(Call call, String prefix) {
        return prefix + call.str("reqseq") + call.str("txntype");
    }

    /** 2011 {merchantid}: payway 0 (verified cards), 1, 2 (either) or 3 (not enabled). */
    static Object payType(Call call) {
        JsonObject o = call.ok();
        o.add("payway", merchant(call).get("payway"));
        return o;
    }

    /** 1010: remembers the order (amount in fen) as unpaid; answers merchantname. */
    static Object order(Call call) {
        if (call.str("merorderno").isEmpty() || !call.str("amount").matches("\\d+")) {
            return call.fail("1010", "订单信息有误");
        }
        JsonObject order = orderOf(call.state, call.str("merorderno"));
        for (String k : new String[]{"merchantid", "mertxtraceno", "amount", "orderdesc", "username", "txdate", "txtime"}) {
            order.addProperty(k, call.str(k));
        }
        JsonObject o = call.ok();
        o.add("merchantname", merchant(call).get("merchantname"));
        return o;
    }

    /** The payer's data and cards as the login and 2006 replies carry them. */
    static JsonObject withCards(Call call, JsonObject o, JsonObject user) {
        JsonArray bank = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("bankCards")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String k : new String[]{"cardno", "bankname", "bankid", "mobile", "bankno", "showbankid"}) {
                row.addProperty(k, str(c, k));
            }
            String no = str(c, "cardno");
            row.addProperty("cardnobot", no.substring(Math.max(0, no.length() - 4)));
            bank.add(row);
        }
        JsonArray smk = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("smkCards")) {
            JsonObject c = find(gw(call.state).getAsJsonArray("cards"), "cardno", e.getAsString());
            if (c != null) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"cardno", "cardname", "balance"}) {
                    row.addProperty(k, str(c, k));
                }
                smk.add(row);
            }
        }
        o.addProperty("totalAmount", str(user, "totalAmount"));
        o.add("BankCardList", bank);
        o.add("smkCardList", smk);
        return o;
    }

    /** 1002: logintype 02 logs the merchant's user in by username (enrolled on first use), 01 needs the login password. */
    static Object login(Call call) {
        JsonObject user = userByName(call.state, call.str("username"));
        if ("01".equals(call.str("logintype"))) {
            if (user == null || call.str("password").isEmpty() || !call.str("password").equals(str(user, "loginPwd"))) {
                return call.fail("3003", "用户名或密码错误");
            }
        } else if (user == null) {
            if (call.str("username").isEmpty()) {
                return call.fail("3002", "用户名不能为空");
            }
            user = newUser(call.state);
            user.addProperty("username", call.str("username"));
        }
        JsonObject o = call.ok();
        o.addProperty("psnid", str(user, "psnid"));
        o.addProperty("name", str(user, "name"));
        o.addProperty("mobile", str(user, "mobile"));
        o.addProperty("certificationFlag", str(user, "certificationFlag"));
        o.addProperty("idnumber", str(user, "idnumber"));
        return withCards(call, o, user);
    }

    static JsonObject newUser(State state) {
        JsonArray users = gw(state).getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("psnid", String.format("P%06d", users.size() + 1));
        user.addProperty("certificationFlag", "0");
        user.addProperty("totalAmount", "0.00");
        user.add("bankCards", new JsonArray());
        user.add("smkCards", new JsonArray());
        users.add(user);
        return user;
    }

    /** A payment's answer: unpaid, unless a test marked the order (by merorderno, else mertxtraceno) paid. */
    static Object payResult(Call call) {
        String merorderno = call.str("merorderno");
        for (Map.Entry<String, JsonElement> e : gw(call.state).getAsJsonObject("orders").entrySet()) {
            if (merorderno.isEmpty() && call.str("mertxtraceno").equals(str(e.getValue().getAsJsonObject(), "mertxtraceno"))) {
                merorderno = e.getKey();
            }
        }
        if (isPaid(call.state, merorderno)) {
            JsonObject o = call.ok();
            o.addProperty("status", "01");
            return o;
        }
        return call.fail(UNPAID, "订单未支付");
    }

    /**
     * 1006: verifyflag 1 starts the payment and answers which check follows (codeneedflag: a bank
     * card's own, "1" SMS code and password, "2" SMS code; other cards "3" password); 2 (code and
     * password), 3 (password) and 4 (code) submit it. A missing password (the keyboard's output
     * without a licence) is refused.
     */
    static Object pay(Call call) {
        JsonObject user = userByPsnid(call);
        if (user == null) {
            return call.fail("3002", "用户不存在");
        }
        String flag = call.str("verifyflag");
        if (("2".equals(flag) || "4".equals(flag)) && !smsOk(call, call.str("mobile"), call.str("verifycode"))) {
            return call.fail("3011", "验证码错误");
        }
        if ("2".equals(flag) || "3".equals(flag)) {
            if (call.str("password").isEmpty()) {
                return call.fail("3013", "支付密码不能为空");
            }
            if (!call.str("password").equals(str(user, "payPwd"))) {
                return call.fail("3019", "支付密码错误");
            }
        }
        if (!"1".equals(flag)) {
            return payResult(call);
        }
        JsonObject o = call.ok();
        if ("1".equals(call.str("paytype"))) {
            JsonObject card = find(user.getAsJsonArray("bankCards"), "cardno", call.str("cardnumber"));
            if (card == null) {
                return call.fail("3004", "银行卡未绑定");
            }
            sendSms(call, str(card, "mobile"));
            o.addProperty("codeneedflag", card.has("codeneedflag") ? str(card, "codeneedflag") : "2");
            o.addProperty("phonetoken", token(call, "PT"));
            o.addProperty("banktxtraceno", token(call, "BT"));
            o.addProperty("bankorderno", token(call, "BO"));
        } else {
            o.addProperty("codeneedflag", "3");
        }
        return o;
    }

    /** 2008 {bankcardno}: the bank by the card's first digits. */
    static Object cardLookup(Call call) {
        for (JsonElement e : gw(call.state).getAsJsonArray("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (call.str("bankcardno").startsWith(str(bank, "bin"))) {
                JsonObject o = call.ok();
                o.addProperty("bankcardtype", str(bank, "bankcardtype"));
                o.addProperty("cardbankname", str(bank, "bankname"));
                o.addProperty("bankid", str(bank, "bankid"));
                o.addProperty("bankno", str(bank, "bankno"));
                return o;
            }
        }
        return call.fail("3010", "暂不支持该银行卡");
    }

    /** 1004: sends the bank's SMS code to the card's reserved mobile. */
    static Object bankSms(Call call) {
        if (!call.str("mobile").matches("1\\d{10}")) {
            return call.fail("3012", "手机号有误");
        }
        sendSms(call, call.str("mobile"));
        JsonObject o = call.ok();
        o.addProperty("banktxtraceno", token(call, "BT"));
        o.addProperty("bankorderno", token(call, "BO"));
        o.addProperty("phonetoken", token(call, "PT"));
        o.addProperty("psntoken", token(call, "ST"));
        return o;
    }

    /** 1005: with the right code the card is bound to the payer; the payment itself answers unpaid. */
    static Object bankPay(Call call) {
        if (!smsOk(call, call.str("mobile"), call.str("verifycode"))) {
            return call.fail("3011", "验证码错误");
        }
        JsonObject user = userByPsnid(call);
        if (user != null && find(user.getAsJsonArray("bankCards"), "cardno", call.str("bankcardno")) == null) {
            JsonObject bank = null;
            for (JsonElement e : gw(call.state).getAsJsonArray("banks")) {
                if (call.str("bankcardno").startsWith(str(e.getAsJsonObject(), "bin"))) {
                    bank = e.getAsJsonObject();
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("cardno", call.str("bankcardno"));
            card.addProperty("bankname", bank == null ? "" : str(bank, "bankname"));
            card.addProperty("bankid", call.str("bankid"));
            card.addProperty("bankno", call.str("bankno"));
            card.addProperty("showbankid", bank == null ? "" : str(bank, "showbankid"));
            card.addProperty("mobile", call.str("mobile"));
            user.getAsJsonArray("bankCards").add(card);
        }
        return payResult(call);
    }

    /** 2001 {mobile, sendtype}: getpass takes a login name or ID number and answers the bound mobile. */
    static Object sms(Call call) {
        String mobile = call.str("mobile");
        if ("getpass".equals(call.str("sendtype"))) {
            JsonObject user = userByName(call.state, mobile);
            if (user == null) {
                return call.fail("3002", "用户不存在");
            }
            mobile = str(user, "mobile");
        }
        if (!mobile.matches("1\\d{10}")) {
            return call.fail("3012", "手机号有误");
        }
        sendSms(call, mobile);
        JsonObject o = call.ok();
        o.addProperty("mobile", mobile);
        return o;
    }

    /** 2003: flag 1 checks the SMS code and whether the mobile is registered, flag 2 the login name; result "1" = exists. */
    static Object check(Call call) {
        JsonObject user;
        if ("1".equals(call.str("flag"))) {
            if (!smsOk(call, call.str("mobile"), call.str("verifyCode"))) {
                return call.fail("3011", "验证码错误");
            }
            user = find(gw(call.state).getAsJsonArray("users"), "mobile", call.str("mobile"));
        } else {
            user = userByName(call.state, call.str("loginname"));
        }
        JsonObject o = call.ok();
        o.addProperty("result", user == null ? "0" : "1");
        o.addProperty("returnMsg", user == null ? "用户不存在" : "用户已存在");
        if (user != null) {
            o.addProperty("psnid", str(user, "psnid"));
        }
        return o;
    }

    /** 1001: registers the mobile (or gives a registered one its login name). */
    static Object registerUser(Call call) {
        if (!smsOk(call, call.str("mobile"), call.str("verifyCode"))) {
            return call.fail("3011", "验证码错误");
        }
        if (call.str("loginPwd").isEmpty()) {
            return call.fail("3013", "登录密码不能为空");
        }
        JsonObject user = find(gw(call.state).getAsJsonArray("users"), "mobile", call.str("mobile"));
        if (user == null) {
            user = newUser(call.state);
            user.addProperty("mobile", call.str("mobile"));
        }
        if (!call.str("loginName").isEmpty()) {
            user.addProperty("loginname", call.str("loginName"));
        }
        user.addProperty("loginPwd", call.str("loginPwd"));
        return call.ok();
    }

    /** 1013: the payer's name, ID number and pay password. */
    static Object userInfo(Call call) {
        JsonObject user = userByPsnid(call);
        if (user == null) {
            return call.fail("3002", "用户不存在");
        }
        if (call.str("payPwd").isEmpty()) {
            return call.fail("3013", "支付密码不能为空");
        }
        user.addProperty("name", call.str("psnName"));
        user.addProperty("idnumber", call.str("idNumber"));
        user.addProperty("payPwd", call.str("payPwd"));
        user.addProperty("certificationFlag", "1");
        return call.ok();
    }

    /** 2004: pwdtype 1 sets the pay password (the ID number must match), 2 the login password. */
    static Object resetPassword(Call call) {
        JsonObject user = userByPsnid(call);
        if (user == null) {
            return call.fail("3002", "用户不存在");
        }
        if (!smsOk(call, str(user, "mobile"), call.str("verifycode"))) {
            return call.fail("3011", "验证码错误");
        }
        boolean pay = "1".equals(call.str("pwdtype"));
        if (pay && !call.str("idnumber").equalsIgnoreCase(str(user, "idnumber"))) {
            return call.fail("3014", "身份证号与账户不符");
        }
        String pwd = call.str(pay ? "paypwd" : "loginpwd");
        if (pwd.isEmpty()) {
            return call.fail("3013", "密码不能为空");
        }
        user.addProperty(pay ? "payPwd" : "loginPwd", pwd);
        return call.ok();
    }

    /** 2005: the banks cards can be bound from. */
    static Object banks(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : gw(call.state).getAsJsonArray("banks")) {
            JsonObject bank = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("bankname", str(bank, "bankname"));
            row.addProperty("showbankid", str(bank, "showbankid"));
            row.addProperty("type", str(bank, "bankcardtype"));
            list.add(row);
        }
        JsonObject o = call.ok();
        o.add("bankList", list);
        return o;
    }

    /** 1099 {cardnumber, psnname, idnumber}: a city card of that holder; flag 1 SMS code, 2 card password, 3 none. */
    static Object cardCheck(Call call) {
        JsonObject card = find(gw(call.state).getAsJsonArray("cards"), "cardno", call.str("cardnumber"));
        if (card == null) {
            return call.fail("3020", "卡号不存在");
        }
        if (!str(card, "idnumber").equalsIgnoreCase(call.str("idnumber"))) {
            return call.fail("3021", "持卡人信息不符");
        }
        JsonObject o = call.ok();
        o.addProperty("cardtype", str(card, "cardname"));
        o.addProperty("flag", str(card, "flag"));
        o.addProperty("mobile", str(card, "mobile"));
        return o;
    }

    /**
     * 1003: binds a city card to the payer. verifyflag 1 checks the card password (cards of flag
     * 2) and asks for an SMS code while it is the initial one (codeneedflag 1); verifyflag 2 binds
     * with the code.
     */
    static Object bindCard(Call call) {
        JsonObject user = userByPsnid(call);
        JsonObject card = find(gw(call.state).getAsJsonArray("cards"), "cardno", call.str("cardnumber"));
        if (user == null || card == null) {
            return call.fail("3020", "卡号不存在");
        }
        JsonObject o = call.ok();
        o.addProperty("mobile", str(card, "mobile"));
        if ("1".equals(call.str("verifyflag"))) {
            if ("2".equals(str(card, "flag")) && (call.str("txnpwd").isEmpty() || !call.str("txnpwd").equals(str(card, "txnpwd")))) {
                return call.fail("3019", "卡片交易密码错误");
            }
            if ("1".equals(str(card, "initialPwd"))) {
                sendSms(call, str(card, "mobile"));
                o.addProperty("codeneedflag", "1");
                return o;
            }
        } else if (!smsOk(call, str(card, "mobile"), call.str("verifycode"))) {
            return call.fail("3011", "验证码错误");
        }
        JsonArray smk = user.getAsJsonArray("smkCards");
        if (!smk.contains(card.get("cardno"))) {
            smk.add(card.get("cardno"));
        }
        o.addProperty("codeneedflag", "0");
        return o;
    }

    /** 2006 {psnid}: the payer's balance and cards. */
    static Object cardList(Call call) {
        JsonObject user = userByPsnid(call);
        if (user == null) {
            return call.fail("3002", "用户不存在");
        }
        return withCards(call, call.ok(), user);
    }
}
