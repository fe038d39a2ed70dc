// Stands in for AppServlet3_4 (mobapp.citycard, app-server, mobapp.cityservice, ...): the start path's and the core screens' funCodes.
package com.valrobex.standin;

import static com.valrobex.standin.CityReply.metres;
import static com.valrobex.standin.CityReply.num;
import static com.valrobex.standin.CityReply.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public final class AppServlet implements Routes.Family {
    static final String SERVLET = "AppServlet3_4";
    static final int PAGE = 5;

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "6318", AppServlet::startPage);
        routes.on(SERVLET, "6225", AppServlet::versionCheck);
        routes.on(SERVLET, "6226", AppServlet::banners);
        routes.on(SERVLET, "2027", AppServlet::news);
        routes.on(SERVLET, "2029", AppServlet::offers);
        // personal centre and the level-3 upgrade
        routes.on(SERVLET, "6205", AppServlet::userInfo);
        routes.on(SERVLET, "6326", AppServlet::userLevel);
        routes.on(SERVLET, "6323", AppServlet::netId);
        routes.on(SERVLET, "6313", AppServlet::mainAccount);
        routes.on(SERVLET, "6212", AppServlet::upgrade);
        // cards: state, trades, recharge
        routes.on(SERVLET, "4006", AppServlet::cardInfo);
        routes.on(SERVLET, "2021", AppServlet::cardTrades);
        routes.on(SERVLET, "2017", call -> scratchCard(call, false));
        routes.on(SERVLET, "2016", call -> scratchCard(call, true));
        routes.on(SERVLET, "6327", AppServlet::rechargeOrder);
        // service and business sites
        routes.on(SERVLET, "2118", AppServlet::serviceSites);
        routes.on(SERVLET, "2122", AppServlet::businessSites);
        routes.on(SERVLET, "2023", AppServlet::businessSites);
        routes.on(SERVLET, "2020", call -> kinds(call, "siteKinds"));
        routes.on(SERVLET, "2024", call -> kinds(call, "businessTypes"));
        routes.on(SERVLET, "4012", AppServlet::siteServices);
    }

    /** 6318 start page: datas[title, imageUrl, pic_url]. */
    static Object startPage(Call call) {
        JsonObject o = call.ok();
        o.add("datas", call.state.list("startPage").deepCopy());
        return o;
    }

    /** 6225 {appname, apptype, version}: the current version of that app type; versionflag "1" when the caller is below minVersion. */
    static Object versionCheck(Call call) {
        JsonElement row = call.state.map("appVersions").get(call.str("apptype"));
        if (row == null) {
            return call.fail("9002", "未知应用类型: " + call.str("apptype"));
        }
        JsonObject v = row.getAsJsonObject();
        JsonObject o = call.ok();
        for (String k : new String[]{"version", "updatecontent", "suggesturl", "downloadUrl", "upgradeforce"}) {
            o.add(k, v.get(k));
        }
        o.addProperty("versionflag", older(call.str("version"), v.get("minVersion").getAsString()) ? "1" : "0");
        return o;
    }

    /** 6226 banners: ids and urls as CSV (same order), datas[share data of each banner]. */
    static Object banners(Call call) {
        JsonArray banners = call.state.list("banners");
        StringBuilder ids = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            ids.append(ids.length() > 0 ? "," : "").append(b.get("id").getAsString());
            urls.append(urls.length() > 0 ? "," : "").append(b.get("imageUrl").getAsString());
        }
        JsonObject o = call.ok();
        o.addProperty("ids", ids.toString());
        o.addProperty("urls", urls.toString());
        o.add("datas", banners.deepCopy());
        return o;
    }

    /** 2027 {pageno}: news not deleted, PAGE a page: pageno, totalpage, datas[id, title, content, imgurl, subhead, ...]. */
    static Object news(Call call) {
        return call.page(live(call.state.list("news")), PAGE);
    }

    /** 2029 {pageno}: offers not deleted, paged like 2027; onSaleUrl goes out Base64-encoded, as the app decodes it. */
    static Object offers(Call call) {
        JsonArray offers = live(call.state.list("offers"));
        for (JsonElement e : offers) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.has("onSaleUrl")) {
                offer.addProperty("onSaleUrl", Base64.getEncoder().encodeToString(
                        offer.get("onSaleUrl").getAsString().getBytes(StandardCharsets.UTF_8)));
            }
        }
        return call.page(offers, PAGE);
    }

    /** Copies of the items whose "deleted" is not "1". */
    static JsonArray live(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (!"1".equals(e.getAsJsonObject().has("deleted") ? e.getAsJsonObject().get("deleted").getAsString() : "0")) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** Dotted versions compared number by number: is a below b? */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- users

    static JsonObject user(Call call) {
        return call.state.find("users", "userId", call.str("userId"));
    }

    /** 6205 {userSystem, userId, smid}: flags, the account balance (fen), the bound cards and their count. */
    static Object userInfo(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return call.fail("9002", "用户不存在");
        }
        JsonObject o = call.ok();
        for (String k : new String[]{"pwdSet", "netUserForSfzCheck", "certificationFlag"}) {
            o.addProperty(k, str(user, k));
        }
        JsonArray cards = user.has("cards") ? user.getAsJsonArray("cards") : new JsonArray();
        o.addProperty("num", String.valueOf(cards.size()));
        JsonElement account = call.state.map("accounts").get(str(user, "userId"));
        o.addProperty("totalAmount", account == null ? "0" : str(account.getAsJsonObject(), "totalAmount"));
        o.add("cards", cards.deepCopy());
        return o;
    }

    /** 6326 {userId}: userLevel, name, idNo. */
    static Object userLevel(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return call.fail("9002", "用户不存在");
        }
        JsonObject o = call.ok();
        o.addProperty("userLevel", str(user, "userLevel"));
        o.addProperty("name", str(user, "name"));
        o.addProperty("idNo", str(user, "idNo"));
        return o;
    }

    /** 6323 {userId, idNo, name}: the user's netId; above level 1 the name and ID number must be the user's. */
    static Object netId(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return call.fail("9002", "用户不存在");
        }
        boolean named = !call.str("idNo").isEmpty() || !call.str("name").isEmpty();
        if (named && !(call.str("idNo").equalsIgnoreCase(str(user, "idNo")) && call.str("name").equals(str(user, "name")))) {
            return call.fail("9004", "身份信息与账户不符");
        }
        if (str(user, "netId").isEmpty()) {
            return call.fail("9005", "该用户尚未开通账户");
        }
        JsonObject o = call.ok();
        o.addProperty("netId", str(user, "netId"));
        return o;
    }

    /** 6313 {idCard}: 9000 when a user with this ID number has a main account ("2"), else 9206. */
    static Object mainAccount(Call call) {
        if (call.str("idCard").isEmpty()) {
            return call.fail("9001", "身份证号不能为空");
        }
        for (JsonElement e : call.state.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (call.str("idCard").equalsIgnoreCase(str(u, "idNo")) && "2".equals(str(u, "netUserForSfzCheck"))) {
                return call.ok();
            }
        }
        return call.fail("9206", "该用户没有主账户");
    }

    /**
     * 6212 {psnid, name, idCard, cardNo, cardType, txnPwd, type, mobile, userId, verifyCode}: the
     * user's own usable card plus its trade password (or an SMS code) makes the user level 3 with a
     * main account; psnId = the user's netId. The password comes from the secure keyboard, whose
     * cipher the stand-in cannot open: it checks that one was sent.
     */
    static Object upgrade(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return call.fail("9002", "用户不存在");
        }
        JsonObject card = AccountAppServlet.card(call, call.str("cardNo"));
        if (card == null || !str(card, "idno").equalsIgnoreCase(str(user, "idNo"))) {
            return call.fail("9003", "卡号与身份信息不符");
        }
        if (!"0".equals(str(card, "cardStat"))) {
            return call.fail("9007", "卡状态异常");
        }
        if (call.str("txnPwd").isEmpty() && call.str("verifyCode").isEmpty()) {
            return call.fail("9101", "交易密码不能为空");
        }
        user.addProperty("userLevel", "3");
        user.addProperty("netUserForSfzCheck", "2");
        JsonObject o = call.ok();
        o.addProperty("psnId", str(user, "netId"));
        return o;
    }

    // ---------------------------------------------------------------- cards

    /** 4006 {cardnumber}: state ("0" = normal), type, kind, holder and reserved mobile. */
    static Object cardInfo(Call call) {
        JsonObject card = AccountAppServlet.card(call, call.str("cardnumber"));
        if (card == null) {
            return call.fail("9003", "卡号不存在");
        }
        JsonObject o = call.ok();
        for (String k : new String[]{"cardStat", "cardType", "cardkind", "mobile", "username", "idno", "idtype"}) {
            o.addProperty(k, str(card, k));
        }
        return o;
    }

    /**
     * 2021 {cardnumber, qrypwd, pageno, type}: the card's balance (fen) and its trades, newest first,
     * of the last 7 (type 1), 30 (2) or 90 (3) days or all (0), 10 a page. The service password comes
     * from the secure keyboard; the stand-in cannot open its cipher and checks that one was sent.
     */
    static Object cardTrades(Call call) {
        JsonObject card = AccountAppServlet.card(call, call.str("cardnumber"));
        if (card == null) {
            return call.fail("9003", "卡号不存在");
        }
        if (call.str("qrypwd").isEmpty()) {
            return call.fail("9101", "服务密码不能为空");
        }
        int days;
        switch (call.str("type")) {
            case "0": days = Integer.MAX_VALUE; break;
            case "1": days = 7; break;
            case "2": days = 30; break;
            case "3": days = 90; break;
            default: return call.fail("9001", "查询类型有误: " + call.str("type"));
        }
        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement e : card.getAsJsonArray("trades")) {
            if (e.getAsJsonObject().get("daysAgo").getAsInt() < days) {
                trades.add(e.getAsJsonObject());
            }
        }
        trades.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
        JsonArray rows = new JsonArray();
        for (JsonObject t : trades) {
            JsonObject row = new JsonObject();
            long when = System.currentTimeMillis() - t.get("daysAgo").getAsLong() * 86_400_000L;
            row.addProperty("tradedatetime", new SimpleDateFormat("yyyyMMdd").format(new Date(when)) + str(t, "time"));
            for (String k : new String[]{"merchantname", "tradename", "amount", "status"}) {
                row.addProperty(k, str(t, k));
            }
            rows.add(row);
        }
        JsonObject o = call.page(rows, 10);
        o.addProperty("balance", str(card, "balance"));
        o.addProperty("pagesize", "10");
        return o;
    }

    /**
     * 2017 / 2016 {cardno, ggcardno, ggcardpwd}: checks the card to be charged and the recharge card;
     * 2017 answers the amount (yuan) and the holder, 2016 also uses the recharge card up and adds its
     * amount to the card's balance. The password comes from the secure keyboard: only its presence is
     * checked.
     */
    static Object scratchCard(Call call, boolean recharge) {
        JsonObject card = AccountAppServlet.card(call, call.str("cardno"));
        if (card == null) {
            return call.fail("9003", "卡号不存在");
        }
        if (!"0".equals(str(card, "cardStat"))) {
            return call.fail("9007", "卡状态异常，不能充值");
        }
        JsonObject scratch = call.str("ggcardno").isEmpty() ? null : call.state.find("rechargeCards", "ggcardno", call.str("ggcardno"));
        if (scratch == null) {
            return call.fail("9008", "充值卡号有误");
        }
        if ("1".equals(str(scratch, "used"))) {
            return call.fail("9009", "该充值卡已使用");
        }
        if (call.str("ggcardpwd").isEmpty()) {
            return call.fail("9101", "充值卡密码不能为空");
        }
        long fen = Long.parseLong(str(scratch, "amount"));
        if (recharge) {
            scratch.addProperty("used", "1");
            card.addProperty("balance", String.valueOf(Long.parseLong(str(card, "balance")) + fen));
            JsonObject trade = new JsonObject();
            trade.addProperty("daysAgo", 0);
            trade.addProperty("time", new SimpleDateFormat("HHmmss").format(new Date()));
            trade.addProperty("merchantname", "充值卡充值");
            trade.addProperty("tradename", "充值");
            trade.addProperty("amount", String.valueOf(fen));
            trade.addProperty("status", "成功");
            card.getAsJsonArray("trades").add(trade);
            return call.ok();
        }
        JsonObject o = call.ok();
        o.addProperty("txnamt", String.format("%d.%02d", fen / 100, fen % 100));
        o.addProperty("customername", str(card, "username"));
        o.addProperty("cardno", str(card, "cardno"));
        return o;
    }

    /**
     * 6327 {amount, mertxtypeid, orderdesc, cardnumber, netId}: a recharge order (amount "x.yy", 1 to
     * 5000 yuan) for a usable card or, cardnumber "", the user's account, kept in "rechargeOrders";
     * the pay SDK takes it on (payer = the user's ID number).
     */
    static Object rechargeOrder(Call call) throws Exception {
        JsonObject user = call.str("netId").isEmpty() ? null : call.state.find("users", "netId", call.str("netId"));
        if (user == null) {
            return call.fail("9002", "账户不存在");
        }
        JsonObject card = AccountAppServlet.card(call, call.str("cardnumber"));
        if (!call.str("cardnumber").isEmpty() && (card == null || !"0".equals(str(card, "cardStat")))) {
            return call.fail("9007", "卡号不存在或状态异常");
        }
        String amount = call.str("amount");
        if (!amount.matches("\\d+\\.\\d{2}") || Double.parseDouble(amount) < 1 || Double.parseDouble(amount) > 5000) {
            return call.fail("9010", "充值金额有误");
        }
        JsonObject orders = call.state.map("rechargeOrders");
        Date now = new Date();
        String seq = String.format("%04d", orders.getAsJsonArray("orders").size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("username", str(user, "idNo"));
        order.addProperty("mertxtraceno", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + seq);
        order.addProperty("merorderno", call.str("mertxtypeid") + new SimpleDateFormat("yyyyMMdd").format(now) + seq);
        order.addProperty("merchantid", str(orders, "merchantid"));
        order.addProperty("amount", amount);
        order.addProperty("txdate", new SimpleDateFormat("yyyyMMdd").format(now));
        order.addProperty("txtime", new SimpleDateFormat("HHmmss").format(now));
        order.addProperty("orderdesc", call.str("orderdesc"));
        order.addProperty("mertxtypeid", call.str("mertxtypeid"));
        order.addProperty("cardnumber", call.str("cardnumber"));
        StringBuilder sign = new StringBuilder();
        for (String k : new String[]{"merchantid", "merorderno", "mertxtraceno", "amount", "cardnumber"}) {
            sign.append(str(order, k)).append('|');
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sign.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        order.addProperty("mersign", hex.toString());
        orders.getAsJsonArray("orders").add(order);
        JsonObject o = call.ok();
        o.add("order", order.deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- sites

    /** The kind/type {id, name} of a list section, by id. */
    static JsonObject kind(Call call, String list, String id) {
        JsonObject k = call.state.find(list, "id", id);
        return k == null ? new JsonObject() : k.deepCopy();
    }

    /**
     * Sites of a section that pass the request's keyword (name or address), radius (area of 100 m or
     * more, needs a location) and the given test; each gets its distance in metres ("--" without a
     * location) and its kind object under typeKey; nearest first.
     */
    static JsonArray sites(Call call, String section, String typeKey, String kinds, java.util.function.Predicate<JsonObject> test) {
        boolean located = call.str("latitude").matches("-?[\\d.]+") && call.str("longitude").matches("-?[\\d.]+");
        String area = call.str("area");
        double radius = area.matches("\\d+") && Integer.parseInt(area) >= 100 ? Integer.parseInt(area) : -1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.state.list(section)) {
            JsonObject site = e.getAsJsonObject().deepCopy();
            if (!(str(site, "name") + str(site, "address")).contains(call.str("keyword").trim()) || !test.test(site)) {
                continue;
            }
            double d = located ? metres(Double.parseDouble(call.str("latitude")), Double.parseDouble(call.str("longitude")),
                    Double.parseDouble(str(site, "latitude")), Double.parseDouble(str(site, "longitude"))) : -1;
            if (radius > 0 && (d < 0 || d > radius)) {
                continue;
            }
            site.addProperty("distance", d < 0 ? "--" : String.valueOf(Math.round(d)));
            site.add(typeKey, kind(call, kinds, str(site, typeKey)));
            found.add(site);
        }
        found.sort((a, b) -> Double.compare(dist(a), dist(b)));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    private static double dist(JsonObject site) {
        String d = str(site, "distance");
        return "--".equals(d) ? Double.MAX_VALUE : Double.parseDouble(d);
    }

    /**
     * 2118 SitesRequest: service sites, PAGE a page; servertype = kind id, suitable = services (CSV)
     * a site must all offer, area = district number (0 = others) or a radius in metres.
     */
    static Object serviceSites(Call call) {
        String area = call.str("area");
        boolean district = area.matches("\\d+") && Integer.parseInt(area) < 100;
        List<String> wanted = call.str("suitable").isEmpty() ? new ArrayList<>() : Arrays.asList(call.str("suitable").split(","));
        return call.page(sites(call, "serviceSites", "type", "siteKinds", site ->
                (call.str("servertype").isEmpty() || call.str("servertype").equals(str(site, "type")))
                        && (!district || area.equals(str(site, "area")))
                        && Arrays.asList(str(site, "suitable").split(",")).containsAll(wanted)), PAGE);
    }

    /** 2122 / 2023 SitesRequest: the business sites listed under that code; shoptype = type id, area = radius. */
    static Object businessSites(Call call) {
        return call.page(sites(call, "businessSites", "shopType", "businessTypes", site ->
                site.getAsJsonArray("codes").contains(new com.google.gson.JsonPrimitive(call.code))
                        && (call.str("shoptype").isEmpty() || call.str("shoptype").equals(str(site, "shopType")))), PAGE);
    }

    /** 2020 / 2024: the site kinds / business types, datas[id, name]. */
    static Object kinds(Call call, String list) {
        JsonObject o = call.ok();
        o.add("datas", call.state.list(list).deepCopy());
        return o;
    }

    /** 4012: the services a site may offer, as CSV in retMsg. */
    static Object siteServices(Call call) {
        JsonObject o = call.ok();
        o.addProperty("retMsg", String.join(",", new Gson().fromJson(call.state.list("siteServices"), String[].class)));
        return o;
    }
}
