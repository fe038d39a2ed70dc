// Stands in for card report loss (AppServlet3_4 2006, 2012) and opening wallet loss (BdServlet FunCode 1010).
package com.valrobex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State: section "lossCards" of standin-data.json, the city's cards {cardNo, cardAsn, userId, idNo, mobile,
 * qrypwd (the service password as the app's keyboard sends it), status "0" normal / "1" reported
 * lost, walletLoss (wallet-loss opening: "" not opened, "1" pre-registered online, "2" card
 * inserted, "3" not allowed), openDate}.
 */
public final class CardLossServlet implements Routes.Family {

    @Override
    public void register(Routes routes) {
        routes.on(AppServlet.SERVLET, "2006", CardLossServlet::cardsById);
        routes.on(AppServlet.SERVLET, "2012", CardLossServlet::reportLoss);
        routes.on("BdServlet", "1010", CardLossServlet::openWalletLoss);
    }

    /** 2006 {idtype 0 ID card / 1 mobile, idcard}: carnumber, the holder's cards not yet reported lost, "a,b". */
    static Object cardsById(Call call) {
        String field = "0".equals(call.str("idtype")) ? "idNo" : "1".equals(call.str("idtype")) ? "mobile" : null;
        if (field == null || call.str("idcard").isEmpty()) {
            return call.fail("9001", "证件类型或证件号码有误");
        }
        StringBuilder cards = new StringBuilder();
        for (JsonElement e : call.state.list("lossCards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get(field).getAsString().equalsIgnoreCase(call.str("idcard")) && "0".equals(c.get("status").getAsString())) {
                cards.append(cards.length() > 0 ? "," : "").append(c.get("cardNo").getAsString());
            }
        }
        JsonObject o = call.ok();
        o.addProperty("carnumber", cards.toString());
        return o;
    }

    /** 2012 {cardnumber, qrypwd}: reports the card lost when the service password matches. */
    static Object reportLoss(Call call) {
        JsonObject c = call.state.find("lossCards", "cardNo", call.str("cardnumber"));
        if (c == null) {
            return call.fail("9002", "卡号不存在");
        }
        if (call.str("qrypwd").isEmpty()) {
            return call.fail("9003", "请输入服务密码");
        }
        if (!c.get("qrypwd").getAsString().equals(call.str("qrypwd"))) {
            return call.fail("9004", "服务密码错误");
        }
        if ("1".equals(c.get("status").getAsString())) {
            return call.fail("9005", "该卡已挂失");
        }
        c.addProperty("status", "1");
        return call.ok();
    }

    /**
     * BdServlet 1010 {FunCode, cardNo}: opens wallet loss for the card (pre-registered online) unless
     * it is open already or not allowed; {systime, retCode, retMsg, response{cardNo, cardAsn, state, openDate}}.
     */
    static Object openWalletLoss(Call call) {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("systime", now);
        JsonObject c = call.state.find("lossCards", "cardNo", call.str("cardNo"));
        if (c == null) {
            o.addProperty("retCode", "9002");
            o.addProperty("retMsg", "市民卡号不存在，请核对后重新输入");
            return o;
        }
        if (c.get("walletLoss").getAsString().isEmpty()) {
            c.addProperty("walletLoss", "1");
            c.addProperty("openDate", now.substring(0, 8));
        }
        JsonObject r = new JsonObject();
        r.addProperty("cardNo", c.get("cardNo").getAsString());
        r.addProperty("cardAsn", c.get("cardAsn").getAsString());
        r.addProperty("state", c.get("walletLoss").getAsString());
        r.addProperty("openDate", c.get("openDate").getAsString());
        o.addProperty("retCode", "9000");
        o.addProperty("retMsg", "成功");
        o.add("response", r);
        return o;
    }
}
