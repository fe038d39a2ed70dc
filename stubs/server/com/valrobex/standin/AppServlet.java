// Stands in for AppServlet3_4 (mobapp.citycard, app-server, mobapp.cityservice, ...): the start path's funCodes.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
