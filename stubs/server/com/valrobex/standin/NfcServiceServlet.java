// Stands in for the NFC top-up server (hznfc ServiceServlet, XML on <msgType>) and the supported-phone list (AppServlet3_4 6317).
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State: section "nfc" of standin-data.json: phones (6317 brands with their models), sims (a phone's
 * ICCID, its holder's userId, reopenFee in fen still owed after a close and reopen) and orders (top-up
 * orders bought for a card, by the phone's ICCID: OrderNo, cardAsn, OrderState 0 new / 1 loading /
 * 2 done, OrderMoney in fen, OrderType, MonthType, OrderTime). Messages: root xmlMobile, retCode 9000.
 */
public final class NfcServiceServlet implements Routes.Family {
    static final String SERVLET = "ServiceServlet";
    static final int ORDER_PAGE = 3;

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "S1500", NfcServiceServlet::serverTime);
        routes.on(SERVLET, "S2008", NfcServiceServlet::reopenFee);
        routes.on(SERVLET, "S2006", NfcServiceServlet::orders);
        routes.on(SERVLET, "S2007", NfcServiceServlet::order);
        routes.on(SERVLET, "S3001", NfcServiceServlet::loadApply);
        routes.on(SERVLET, "S3002", NfcServiceServlet::loadConfirm);
        routes.on(AppServlet.SERVLET, "6317", NfcServiceServlet::phones);
    }

    static JsonObject nfc(Call call) {
        return call.state.map("nfc");
    }

    /** The phone the request's ICCID names, or null. */
    static JsonObject sim(Call call) {
        for (JsonElement e : nfc(call).getAsJsonArray("sims")) {
            if (e.getAsJsonObject().get("ICCID").getAsString().equals(call.str("ICCID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The order the request names (orderNo or OrderNo) among this phone's orders, or null. */
    static JsonObject findOrder(Call call) {
        String no = call.str("orderNo").isEmpty() ? call.str("OrderNo") : call.str("orderNo");
        for (JsonElement e : nfc(call).getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("OrderNo").getAsString().equals(no) && o.get("ICCID").getAsString().equals(call.str("ICCID"))) {
                return o;
            }
        }
        return null;
    }

    /** An answer: msgType, retCode, retMsg, then the given name/value pairs (a value may be ready-made XML). */
    static String xml(Call call, String retCode, String retMsg, String... pairs) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlMobile>");
        sb.append(leaf("msgType", call.code)).append(leaf("retCode", retCode)).append(leaf("retMsg", retMsg));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            sb.append(pairs[i] == null ? pairs[i + 1] : leaf(pairs[i], pairs[i + 1]));
        }
        return sb.append("</xmlMobile>").toString();
    }

    static String leaf(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** S1500 {ICCID, tradeNum}: serverTime yyyyMMddHHmmss. */
    static Object serverTime(Call call) {
        if (call.str("ICCID").isEmpty()) {
            return xml(call, "9001", "未读取到手机SIM卡信息");
        }
        return xml(call, "9000", "成功", "serverTime", now(), "tradeNum", call.str("tradeNum"));
    }

    /** S2008 {ICCID}: 9000 when the phone owes no reopening fee; else the fee it still owes. */
    static Object reopenFee(Call call) {
        JsonObject sim = sim(call);
        if (sim == null) {
            return xml(call, "9001", "该手机未开通NFC充值业务");
        }
        int fee = sim.get("reopenFee").getAsInt();
        if (fee > 0) {
            return xml(call, "9003", String.format("销户后重新开户需缴纳费用%d.%02d元，请到服务网点办理", fee / 100, fee % 100));
        }
        return xml(call, "9000", "成功");
    }

    /** S2006 {ICCID, orderNo, SearchType}: OrderCount, then ORDER_PAGE orders after orderNo ("0": from the first). */
    static Object orders(Call call) {
        if (sim(call) == null) {
            return xml(call, "9001", "该手机未开通NFC充值业务");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : nfc(call).getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("ICCID").getAsString().equals(call.str("ICCID"))) {
                mine.add(e);
            }
        }
        int from = 0;
        if (!"0".equals(call.str("orderNo"))) {
            while (from < mine.size() && !mine.get(from).getAsJsonObject().get("OrderNo").getAsString().equals(call.str("orderNo"))) {
                from++;
            }
            if (from == mine.size()) {
                return xml(call, "9004", "订单不存在: " + call.str("orderNo"));
            }
            from++;
        }
        StringBuilder page = new StringBuilder();
        for (int i = from; i < mine.size() && i < from + ORDER_PAGE; i++) {
            JsonObject o = mine.get(i).getAsJsonObject();
            page.append("<Order>");
            for (String k : new String[]{"OrderNo", "cardAsn", "OrderState", "OrderMoney", "OrderType", "OrderTime"}) {
                page.append(leaf(k, o.get(k).getAsString()));
            }
            page.append("</Order>");
        }
        return xml(call, "9000", "成功", "OrderCount", String.valueOf(mine.size()), null, page.toString());
    }

    /** S2007 {ICCID, cardAsn, orderNo}: the order's time, card, types, money and state. */
    static Object order(Call call) {
        JsonObject o = findOrder(call);
        if (o == null) {
            return xml(call, "9004", "订单不存在: " + call.str("orderNo"));
        }
        return xml(call, "9000", "成功", "OrderNo", o.get("OrderNo").getAsString(), "OrderTime", o.get("OrderTime").getAsString(),
                "cardAsn", o.get("cardAsn").getAsString(), "OrderType", o.get("OrderType").getAsString(),
                "MonthType", o.get("MonthType").getAsString(), "OrderMoney", o.get("OrderMoney").getAsString(),
                "OrderState", o.get("OrderState").getAsString());
    }

    /**
     * S3001 {ICCID, cardAsn, OrderNo, cardFee, APDU, comMac, ...}: the load of an open order onto its
     * card: tradeTime and mac2 for the card (the order turns "1"); 9002 when it was loaded before but
     * not confirmed (the app then re-reads the card and confirms).
     */
    static Object loadApply(Call call) throws Exception {
        JsonObject o = findOrder(call);
        if (o == null) {
            return xml(call, "9004", "订单不存在: " + call.str("OrderNo"));
        }
        if (!o.get("cardAsn").getAsString().equals(call.str("cardAsn"))) {
            return xml(call, "9005", "该订单不是为此卡购买的");
        }
        if (!o.get("OrderMoney").getAsString().equals(call.str("cardFee"))) {
            return xml(call, "9006", "充值金额与订单不符");
        }
        switch (o.get("OrderState").getAsString()) {
            case "2":
                return xml(call, "9007", "订单已完成");
            case "1":
                return xml(call, "9002", "订单已写卡，待确认");
            default:
                String tradeTime = now();
                o.addProperty("OrderState", "1");
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] d = md5.digest((call.str("APDU") + call.str("comMac") + tradeTime).getBytes(StandardCharsets.UTF_8));
                String mac2 = String.format("%032X", new BigInteger(1, d)).substring(0, 8);
                return xml(call, "9000", "成功", "tradeTime", tradeTime, "mac2", mac2);
        }
    }

    /** S3002 {ICCID, cardAsn, OrderNo, cardFee, tac, balance}: confirms the load; the order is done. */
    static Object loadConfirm(Call call) {
        JsonObject o = findOrder(call);
        if (o == null) {
            return xml(call, "9004", "订单不存在: " + call.str("OrderNo"));
        }
        if ("0".equals(o.get("OrderState").getAsString())) {
            return xml(call, "9008", "订单尚未写卡");
        }
        o.addProperty("OrderState", "2");
        o.addProperty("tac", call.str("tac"));
        o.addProperty("balance", call.str("balance"));
        return xml(call, "9000", "成功");
    }

    /** 6317: the supported phones, brands with their models. */
    static Object phones(Call call) {
        return call.page(nfc(call).getAsJsonArray("phones"), 20);
    }
}
