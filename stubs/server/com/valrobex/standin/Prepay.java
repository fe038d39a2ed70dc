// Stands in for BdServlet (prepay-api.example/service, payapp.example/gateway, service.example/web_app): transit-card top-up 预缴.
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.now;
import static com.valrobex.standin.CityReply.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * State: section "prepay" of standin-data.json: merchantId, cards (by cardNo: chip, type, balance, upper
 * and lower top-up limits in cents, wallet/monthly flags, lost), orders (user, card,
 * type 1 wallet / 2-3 this month's ticket / 4-5 next month's, fee in cents, state 0 unpaid, 100 paid and
 * waiting to be written to the card, 111 written (is_board y) or failed (n), 410 refund asked) and
 * historyCards (the cards a user topped up; 1004 adds, 3006 deletes). An unpaid order counts as paid
 * once the pay gateway's order is paid (PayGateway.isPaid). Replies {FunCode, RetCode "9000", RetMsg,
 * Systime "yyyy-MM-dd HH:mm:ss", ...}.
 */
public final class Prepay implements Routes.Family {
    static final String SERVLET = "BdServlet";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "1007", Prepay::sysTime);
        routes.on(SERVLET, "1002", Prepay::cardState);
        routes.on(SERVLET, "1003", Prepay::ticketState);
        routes.on(SERVLET, "1004", Prepay::order);
        routes.on(SERVLET, "1005", Prepay::orders);
        routes.on(SERVLET, "1006", Prepay::refund);
        routes.on(SERVLET, "1008", Prepay::historyCards);
        routes.on(SERVLET, "1009", Prepay::payAgain);
        routes.on(SERVLET, "3006", Prepay::deleteCard);
    }

    /** 1007: the server's time, today, the month's last day and whether today is it. */
    static Object sysTime(Call c) {
        JsonObject o = ok(c);
        Calendar now = Calendar.getInstance();
        o.addProperty("Today", now("yyyy-MM-dd"));
        Calendar last = (Calendar) now.clone();
        last.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        o.addProperty("LastDayOfMonth", new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()));
        o.addProperty("isLastDay", last.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) ? "1" : "0");
        return o;
    }

    /**
     * 1002 {CardNo, UserNo}: the card's state; Response {CardNumber (chip), CardBalanceMoney, UnBoardMoney
     * (paid top-ups not yet on the card), TicketUpLimited, CardLimitMoney = what may still be topped up, ...}.
     */
    static Object cardState(Call c) {
        if (user(c, c.str("UserNo")) == null) {
            return fail(c, "1001", "用户未登录或不存在");
        }
        JsonObject card = card(c, "cardNo", c.str("CardNo"));
        if (card == null) {
            return fail(c, "2001", "卡号不存在，请核对后重新输入");
        }
        if ("1".equals(str(card, "lost"))) {
            return fail(c, "2002", "该卡已挂失，不能预缴");
        }
        JsonObject r = new JsonObject();
        r.addProperty("CardNumber", str(card, "chipNo"));
        r.addProperty("CardType", str(card, "cardType"));
        r.addProperty("CardNo", str(card, "cardNo"));
        r.addProperty("CardName", str(card, "cardName"));
        r.addProperty("CardBalanceMoney", str(card, "balance"));
        r.addProperty("UnBoardMoney", String.valueOf(unboard(c, card)));
        r.addProperty("TicketUpLimited", str(card, "upLimit"));
        r.addProperty("TicketLowLimited", str(card, "lowLimit"));
        r.addProperty("CardLimitMoney", String.valueOf(left(c, card)));
        r.addProperty("TicketAllowed", str(card, "walletAllowed"));
        r.addProperty("MonthAllow", str(card, "monthAllow"));
        JsonObject o = ok(c);
        o.add("Response", r);
        return o;
    }

    /** 1003 {CardNumber (chip), Mouth 1 this month / 2 next, Type}: 9000 when the card has no ticket for that month yet, 9100 when it has. */
    static Object ticketState(Call c) {
        JsonObject card = card(c, "chipNo", c.str("CardNumber"));
        if (card == null) {
            return fail(c, "2001", "卡片信息有误，请重新输入卡号");
        }
        if (!"1".equals(str(card, "monthAllow"))) {
            return fail(c, "2003", "该卡暂不支持月票预缴");
        }
        if (!c.str("Mouth").matches("[12]")) {
            return fail(c, "2004", "月份有误");
        }
        return hasTicket(c, card, month("2".equals(c.str("Mouth")) ? 1 : 0)) ? fail(c, "9100", "月票续充") : ok(c);
    }

    /** 1004 {UserId (mobile), CardNo, CardCode (chip), Money (cents), Type, CardType, SmId, UserName (netid)}: a new unpaid order, as the pay SDK takes it. */
    static Object order(Call c) {
        JsonObject user = user(c, c.str("UserId"));
        if (user == null) {
            return fail(c, "1001", "用户未登录或不存在");
        }
        JsonObject card = card(c, "cardNo", c.str("CardNo"));
        if (card == null || !str(card, "chipNo").equals(c.str("CardCode"))) {
            return fail(c, "2001", "卡片信息有误，请重新输入卡号");
        }
        String refused = refuseAmount(c, card, c.str("Type"), c.str("Money"));
        if (refused != null) {
            return fail(c, "2005", refused);
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("order_code", "YJ" + now("yyyyMMddHHmmss") + String.format("%03d", allOrders(c).size() + 1));
        order.addProperty("wallet_sn", "W" + now("yyyyMMddHHmmssSSS"));
        order.addProperty("pay_sn", "");
        order.addProperty("order_state", "0");
        order.addProperty("order_fee", c.str("Money"));
        order.addProperty("card_code", str(card, "chipNo"));
        order.addProperty("card_no", str(card, "cardNo"));
        order.addProperty("type", c.str("Type"));
        order.addProperty("time_start", now("yyyyMMddHHmmss"));
        order.addProperty("is_board", "");
        order.addProperty("order_desc", desc(c.str("Type")));
        prepay(c).getAsJsonArray("orders").add(order);
        rememberCard(c, user, card);
        return signed(c, order);
    }

    /** 1005 {UserId (mobile), CardNo ("" all), OrderState ("" all, 0 unpaid, 111 paid), PageIndex (from 0), PageSize}: newest first. */
    static Object orders(Call c) {
        JsonObject user = user(c, c.str("UserId"));
        if (user == null) {
            return fail(c, "1001", "用户未登录或不存在");
        }
        int page;
        int size;
        try {
            page = Integer.parseInt(c.str("PageIndex"));
            size = Integer.parseInt(c.str("PageSize"));
        } catch (NumberFormatException e) {
            return fail(c, "1005", "分页参数有误");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : allOrders(c)) {
            if (str(order, "userId").equals(str(user, "userId"))
                    && (c.str("CardNo").isEmpty() || c.str("CardNo").equals(str(order, "card_no")))
                    && (c.str("OrderState").isEmpty() || c.str("OrderState").equals(str(order, "order_state")))) {
                mine.add(order);
            }
        }
        if (mine.isEmpty()) {
            return fail(c, "0004", "暂无预缴记录");
        }
        mine.sort((a, b) -> str(b, "time_start").compareTo(str(a, "time_start")));
        JsonArray data = new JsonArray();
        for (int i = page * size; i >= 0 && i < mine.size() && i < (page + 1) * size; i++) {
            data.add(mine.get(i).deepCopy());
        }
        JsonObject o = ok(c);
        o.addProperty("merchant_Id", str(prepay(c), "merchantId"));
        o.add("data", data);
        return o;
    }

    /** 1006 {OrderCode, PayOrderNo (wallet_sn), UserId}: asks the refund of a paid top-up that failed to reach the card. */
    static Object refund(Call c) {
        JsonObject order = ownOrder(c);
        if (order == null || !str(order, "wallet_sn").equals(c.str("PayOrderNo"))) {
            return fail(c, "3001", "订单不存在");
        }
        if (!"111".equals(str(order, "order_state")) || !"n".equals(str(order, "is_board"))) {
            return fail(c, "3002", "该订单不能退款");
        }
        order.addProperty("order_state", "410");
        return ok(c);
    }

    /** 1008 {UserId}: the cards the user topped up; data [{name3: card no, name4: card type}]. */
    static Object historyCards(Call c) {
        JsonObject user = user(c, c.str("UserId"));
        if (user == null) {
            return fail(c, "1001", "用户未登录或不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : prepay(c).getAsJsonArray("historyCards")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "userId").equals(str(user, "userId")) && !"1".equals(str(h, "deleted"))) {
                data.add(h.deepCopy());
            }
        }
        JsonObject o = ok(c);
        o.add("data", data);
        return o;
    }

    /** 1009 {OrderCode, UserId, CardNo, Money, Type, SmId, UserName}: signs an unpaid order again for the pay SDK. */
    static Object payAgain(Call c) {
        JsonObject order = ownOrder(c);
        if (order == null || !str(order, "card_no").equals(c.str("CardNo")) || !str(order, "order_fee").equals(c.str("Money"))) {
            return fail(c, "3001", "订单不存在");
        }
        if (!"0".equals(str(order, "order_state"))) {
            return fail(c, "3003", "该订单已支付");
        }
        return signed(c, order);
    }

    /** 3006 {reqseq, psnId (netid), walletCardNo, chipNo, cardType, operateType "2" delete}: removes a card from the user's history; {res:{returnCode, returnMsg}}. */
    static Object deleteCard(Call c) {
        JsonObject res = new JsonObject();
        JsonObject user = null;
        for (JsonElement e : c.state.list("users")) {
            if (c.str("psnId").equals(str(e.getAsJsonObject(), "netId"))) {
                user = e.getAsJsonObject();
            }
        }
        JsonObject card = null;
        for (JsonElement e : prepay(c).getAsJsonArray("historyCards")) {
            JsonObject h = e.getAsJsonObject();
            if (user != null && str(h, "userId").equals(str(user, "userId")) && str(h, "name3").equals(c.str("walletCardNo"))) {
                card = h;
            }
        }
        if (!"2".equals(c.str("operateType")) || card == null) {
            res.addProperty("returnCode", "01");
            res.addProperty("returnMsg", card == null ? "未找到该卡" : "操作类型有误");
        } else {
            card.addProperty("deleted", "1");
            res.addProperty("returnCode", "00");
            res.addProperty("returnMsg", "删除成功");
        }
        JsonObject o = new JsonObject();
        o.add("res", res);
        return o;
    }

    // --- helpers ---

    /** Type 1 wallet: from the card's lower limit up to what it may still take; tickets: whole 5 yuan, a first ticket 50 yuan at least. */
    private static String refuseAmount(Call c, JsonObject card, String type, String money) {
        int cents;
        try {
            cents = Integer.parseInt(money);
        } catch (NumberFormatException e) {
            return "金额有误";
        }
        if ("1".equals(type)) {
            if (!"1".equals(str(card, "walletAllowed"))) {
                return "该卡暂不支持电子钱包预缴";
            }
            int left = left(c, card);
            if (cents < n(card, "lowLimit")) {
                return "预缴金额低于起充金额";
            }
            return cents > left ? "预缴金额超过可充额度" + left / 100 + "元" : null;
        }
        if (!type.matches("[2-5]") || !"1".equals(str(card, "monthAllow"))) {
            return "该卡暂不支持月票预缴";
        }
        boolean first = "2".equals(type) || "4".equals(type);
        if (cents % 500 != 0 || first && cents < 5000) {
            return first ? "首次预缴月票，金额须不少于50元且为5元的整数倍" : "月票预缴金额须为5元的整数倍";
        }
        return null;
    }

    /** Paid top-ups of the card not yet written to it (state 100). */
    private static int unboard(Call c, JsonObject card) {
        int sum = 0;
        for (JsonObject order : allOrders(c)) {
            if (str(order, "card_no").equals(str(card, "cardNo")) && "100".equals(str(order, "order_state"))) {
                sum += Integer.parseInt(str(order, "order_fee"));
            }
        }
        return sum;
    }

    /** What the card may still be topped up with: its upper limit less its balance and what waits to be written. */
    private static int left(Call c, JsonObject card) {
        return Math.max(0, n(card, "upLimit") - unboard(c, card) - n(card, "balance"));
    }

    /** The order's SDK fields: the pay SDK takes merorderno, amount in cents and the server's signature over them. */
    private static Object signed(Call c, JsonObject order) {
        JsonObject o = ok(c);
        String merchant = str(prepay(c), "merchantId");
        String trace = "T" + now("yyyyMMddHHmmssSSS");
        o.addProperty("Merorderno", str(order, "order_code"));
        o.addProperty("MerchantId", merchant);
        o.addProperty("Mertxtraceno", trace);
        o.addProperty("Amount", str(order, "order_fee"));
        o.addProperty("Txdate", now("yyyyMMdd"));
        o.addProperty("Txtime", now("HHmmss"));
        o.addProperty("Orderdesc", str(order, "order_desc"));
        o.addProperty("Mertxtypeid", "TX11");
        o.addProperty("Mersign", md5(merchant + str(order, "order_code") + trace + str(order, "order_fee")));
        o.addProperty("Username", c.str("UserName"));
        o.addProperty("Cardnumber", str(order, "card_no"));
        return o;
    }

    /** The user's order the request's OrderCode names (UserId may be the user id or the mobile). */
    private static JsonObject ownOrder(Call c) {
        JsonObject user = user(c, c.str("UserId"));
        for (JsonObject order : allOrders(c)) {
            if (user != null && str(order, "order_code").equals(c.str("OrderCode")) && str(order, "userId").equals(str(user, "userId"))) {
                return order;
            }
        }
        return null;
    }

    /** The orders, an unpaid one first moved on to 100 when the pay gateway has it paid. */
    private static List<JsonObject> allOrders(Call c) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : prepay(c).getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if ("0".equals(str(order, "order_state")) && PayGateway.isPaid(c.state, str(order, "order_code"))) {
                order.addProperty("order_state", "100");
            }
            all.add(order);
        }
        return all;
    }

    /** Has the card a ticket for month yyyyMM: a paid ticket order (2/3 for its own month, 4/5 for the next). */
    private static boolean hasTicket(Call c, JsonObject card, String month) {
        for (JsonObject order : allOrders(c)) {
            String type = str(order, "type");
            if (str(order, "card_no").equals(str(card, "cardNo")) && type.matches("[2-5]") && !"0".equals(str(order, "order_state"))) {
                Calendar t = Calendar.getInstance();
                try {
                    t.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(str(order, "time_start")));
                } catch (java.text.ParseException e) {
                    continue;
                }
                t.add(Calendar.MONTH, type.matches("[45]") ? 1 : 0);
                if (month.equals(new SimpleDateFormat("yyyyMM").format(t.getTime()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void rememberCard(Call c, JsonObject user, JsonObject card) {
        JsonArray history = prepay(c).getAsJsonArray("historyCards");
        for (JsonElement e : history) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "userId").equals(str(user, "userId")) && str(h, "name3").equals(str(card, "cardNo"))) {
                h.addProperty("deleted", "0");
                return;
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(history.size() + 1));
        h.addProperty("deleted", "0");
        h.addProperty("type", "prepay");
        h.addProperty("userId", str(user, "userId"));
        h.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        h.addProperty("name3", str(card, "cardNo"));
        h.addProperty("name4", str(card, "cardType"));
        history.add(h);
    }

    /** The user by mobile or user id (the app sends either as UserId / UserNo). */
    private static JsonObject user(Call c, String key) {
        for (JsonElement e : c.state.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!key.isEmpty() && (key.equals(str(u, "mobile")) || key.equals(str(u, "userId")))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject card(Call c, String field, String value) {
        for (JsonElement e : prepay(c).getAsJsonArray("cards")) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String desc(String type) {
        return "1".equals(type) ? "市民卡预缴-电子钱包" : "市民卡预缴-" + ("4".equals(type) || "5".equals(type) ? "下月" : "当月") + "月票";
    }

    private static String month(int ahead) {
        Calendar t = Calendar.getInstance();
        t.add(Calendar.MONTH, ahead);
        return new SimpleDateFormat("yyyyMM").format(t.getTime());
    }

    private static JsonObject prepay(Call c) {
        return c.state.map("prepay");
    }

    private static JsonObject ok(Call c) {
        JsonObject o = c.ok();
        o.addProperty("Systime", now("yyyy-MM-dd HH:mm:ss"));
        return o;
    }

    private static JsonObject fail(Call c, String code, String msg) {
        JsonObject o = c.fail(code, msg);
        o.addProperty("Systime", now("yyyy-MM-dd HH:mm:ss"));
        return o;
    }

    private static int n(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
