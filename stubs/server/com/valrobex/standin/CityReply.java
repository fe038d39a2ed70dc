// Helpers the city-service stand-ins share (no servlet family): answer shapes, paging, distances, the shared users.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class CityReply {

    private CityReply() {
    }

    /** {retCode, retMsg} as these servlets answer, whatever key carried the request's code. */
    static JsonObject reply(String retCode, String retMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("retMsg", retMsg);
        return o;
    }

    static JsonObject ok() {
        return reply("9000", "成功");
    }

    /** Copies of the items of one page (pages from 1). */
    static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < items.size() && i < page * size; i++) {
            out.add(items.get(i).deepCopy());
        }
        return out;
    }

    /** The items as a list, sorted by their "distance" (whole metres) when sort is set. */
    static JsonArray nearestFirst(List<JsonObject> items, boolean sort) {
        if (sort) {
            items.sort(Comparator.comparingLong(o -> Long.parseLong(str(o, "distance"))));
        }
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    static int pages(int count, int size) {
        return size <= 0 ? 0 : (count + size - 1) / size;
    }

    /** A whole number from request text; the default when blank or no number. */
    static int num(String text, int dflt) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Degrees from request text; NaN when blank or no number. */
    static double degrees(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user of the "users" section with this field value (mobile, idNo, userId), or null. */
    static JsonObject user(State state, String field, String value) {
        return value.isEmpty() ? null : state.find("users", field, value);
    }

    /** The user one of whose citizen cards has this number, or null. */
    static JsonObject userByCard(State state, String cardNo) {
        for (JsonElement e : state.list("users")) {
            JsonObject u = e.getAsJsonObject();
            for (JsonElement c : u.has("cards") ? u.getAsJsonArray("cards") : new JsonArray()) {
                if (cardNo.equals(str(c.getAsJsonObject(), "card_no"))) {
                    return u;
                }
            }
        }
        return null;
    }

    static boolean contains(JsonObject o, String key, String part) {
        return str(o, key).contains(part);
    }
}
