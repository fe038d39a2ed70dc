// Stands in for PurseServlet (mobapp.wallet): the e-purse query 6003, capitalised keys in and out.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class PurseServlet implements Routes.Family {

    @Override
    public void register(Routes routes) {
        routes.on("PurseServlet", "6003", PurseServlet::purse);
    }

    /**
     * 6003 {FunCode, ReqSeq, CardNumber, Currpage, PageSize, CardType, UserNo, smid}: for a logged-in
     * user (smid), the card's purse balance (fen), its last trade time and one page of its trades,
     * newest first (NUM, TRADETIME, TRADETYPE 1 spend / 2 top-up, MONEY in fen, ROWNUM_).
     */
    static Object purse(Call call) {
        if (call.str("smid").isEmpty() || call.state.find("users", "smid", call.str("smid")) == null) {
            return call.fail("9011", "请先登录");
        }
        JsonObject card = AccountAppServlet.card(call, call.str("CardNumber"));
        if (card == null || !card.has("purse")) {
            return call.fail("9003", "卡号不存在或未开通电子钱包");
        }
        int page;
        int size;
        try {
            page = Integer.parseInt(call.str("Currpage"));
            size = Integer.parseInt(call.str("PageSize"));
        } catch (NumberFormatException e) {
            return call.fail("9001", "页码有误");
        }
        if (page < 1 || size < 1) {
            return call.fail("9001", "页码有误");
        }
        JsonArray trades = card.getAsJsonArray("purseTrades");
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < trades.size() && i < page * size; i++) {
            JsonObject row = trades.get(trades.size() - 1 - i).getAsJsonObject().deepCopy();
            row.addProperty("ROWNUM_", String.valueOf(i + 1));
            rows.add(row);
        }
        JsonObject o = call.ok();
        o.addProperty("ReturnSeq", call.str("ReqSeq"));
        o.addProperty("CardMoney", CityReply.str(card, "purse"));
        JsonElement last = trades.size() == 0 ? null : trades.get(trades.size() - 1).getAsJsonObject().get("TRADETIME");
        o.addProperty("LastTradeTime", last == null ? "" : last.getAsString());
        o.add("Trades", rows);
        return o;
    }
}
