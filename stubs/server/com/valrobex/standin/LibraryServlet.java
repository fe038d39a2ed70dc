// Stands in for the library servlet "Library" (6116 branches, 6101 book search, 6102 book detail) and interlib's cover lookup (metares).
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * State: section "library": sites (area = district number, "0" for the counties; category = kind),
 * books with their copies (libid = the library's number), covers by bare ISBN and the one library
 * code (coverGlc) the cover service knows.
 */
public final class LibraryServlet implements Routes.Family {
    static final String SERVLET = "Library";

    @Override
    public void register(Routes routes) {
        routes.on(SERVLET, "6116", LibraryServlet::sites);
        routes.on(SERVLET, "6101", LibraryServlet::search);
        routes.on(SERVLET, "6102", LibraryServlet::detail);
        routes.on("metares", "*", LibraryServlet::covers);
    }

    static JsonObject library(State state) {
        return state.map("library");
    }

    /**
     * 6116 {category, area, keyword, page, pageSize, longitude, latitude}: area is a distance in metres
     * (500 and up, needs a location), a district number, or "" for all; distance in metres, "--"
     * without a location, nearest first then.
     */
    static Object sites(Call call) {
        double lat = CityReply.degrees(call.str("latitude"));
        double lng = CityReply.degrees(call.str("longitude"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        int area = CityReply.num(call.str("area"), -1);
        if (area >= 100 && !located) {
            return CityReply.reply("9001", "定位失败，无法查询附近图书馆");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : library(call.state).getAsJsonArray("sites")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            double d = located ? CityReply.metres(lat, lng, Double.parseDouble(CityReply.str(s, "latitude")),
                    Double.parseDouble(CityReply.str(s, "longitude"))) : -1;
            boolean inArea = area < 0 || (area >= 100 ? d <= area : String.valueOf(area).equals(CityReply.str(s, "area")));
            boolean kind = call.str("category").isEmpty() || call.str("category").equals(CityReply.str(s, "category"));
            boolean named = CityReply.contains(s, "name", call.str("keyword").trim()) || CityReply.contains(s, "address", call.str("keyword").trim());
            if (inArea && kind && named) {
                s.addProperty("distance", located ? String.valueOf(Math.round(d)) : "--");
                s.addProperty("deleted", "0");
                found.add(s);
            }
        }
        JsonArray all = CityReply.nearestFirst(found, located);
        int size = CityReply.num(call.str("pageSize"), 20);
        JsonObject o = CityReply.ok();
        o.addProperty("totalpage", String.valueOf(CityReply.pages(all.size(), size)));
        o.add("List", CityReply.page(all, CityReply.num(call.str("page"), 1), size));
        return o;
    }

    /** 6101 {category 1 title / 2 author / 3 publisher, content, library, pageSize, toPage}: a page of the matching books. */
    static Object search(Call call) {
        String field = call.str("category").equals("1") ? "title" : call.str("category").equals("2") ? "author"
                : call.str("category").equals("3") ? "publisher" : null;
        if (field == null || call.str("content").trim().isEmpty()) {
            return CityReply.reply("9001", "检索条件有误");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : library(call.state).getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (CityReply.contains(b, field, call.str("content").trim())) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"bookrecno", "title", "author", "pubDate", "isbn"}) {
                    item.add(k, b.get(k));
                }
                found.add(item);
            }
        }
        int size = CityReply.num(call.str("pageSize"), 20);
        int page = CityReply.num(call.str("toPage"), 1);
        JsonObject o = CityReply.ok();
        o.addProperty("curPage", String.valueOf(page));
        o.addProperty("pageSize", String.valueOf(size));
        o.addProperty("allPage", String.valueOf(CityReply.pages(found.size(), size)));
        o.addProperty("recordNum", String.valueOf(found.size()));
        o.add("datas", CityReply.page(found, page, size));
        return o;
    }

    /** 6102 {bookrecno, library}: the book and its copies (only those of that library when one is named). */
    static Object detail(Call call) {
        for (JsonElement e : library(call.state).getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (call.str("bookrecno").equals(CityReply.str(b, "bookrecno"))) {
                JsonObject book = b.deepCopy();
                book.remove("copies");
                book.addProperty("url", "");
                JsonArray copies = new JsonArray();
                for (JsonElement c : b.getAsJsonArray("copies")) {
                    if (call.str("library").isEmpty() || call.str("library").equals(CityReply.str(c.getAsJsonObject(), "libid"))) {
                        JsonObject copy = c.getAsJsonObject().deepCopy();
                        copy.remove("libid");
                        copies.add(copy);
                    }
                }
                book.add("barcodeList", copies);
                JsonObject o = CityReply.ok();
                o.add("book", book);
                return o;
            }
        }
        return CityReply.reply("9001", "书目不存在");
    }

    /** interlib metares {glc, cmdACT=getImages, isbns=a,b,...}: JSONP ({"result":[{coverlink, isbn}]}) for the ISBNs with a cover. */
    static Object covers(Call call) {
        if (!"getImages".equals(call.str("cmdACT")) || !library(call.state).get("coverGlc").getAsString().equals(call.str("glc"))) {
            return "({\"error\":\"invalid glc or cmdACT\"})";
        }
        JsonObject known = library(call.state).getAsJsonObject("covers");
        JsonArray result = new JsonArray();
        for (String isbn : call.str("isbns").split(",")) {
            if (known.has(isbn)) {
                JsonObject c = new JsonObject();
                c.add("coverlink", known.get(isbn));
                c.addProperty("isbn", isbn);
                result.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return "(" + o + ")";
    }
}
