// Stands in for a server's view of one request: its servlet, code and fields, and the app's answer shapes.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class Call {
    public final String method;
    public final String host;
    public final String path;
    /** Last path segment, e.g. "AppServlet3_4". */
    public final String servlet;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    /** The body as sent (still wrapped when it came AES-wrapped). */
    public final String body;
    /** Query parameters, then the JSON body (decrypted), the form fields (ciphertext opened) or the XML leaf texts. */
    public final JsonObject fields;
    /** funCode / FunCode / api_name / txntype / XML message; "" when none. */
    public final String code;
    /** "json", "xml", "form" or "ciphertext". */
    public final String kind;
    public final State state;

    Call(String method, String host, String path, String servlet, Map<String, String> headers, String body,
         JsonObject fields, String code, String kind, State state) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.servlet = servlet;
        this.headers = headers;
        this.body = body;
        this.fields = fields;
        this.code = code;
        this.kind = kind;
        this.state = state;
    }

    /** A field as text; "" when absent or null. */
    public String str(String name) {
        JsonElement e = fields.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Success in the app's shape: {funCode, retCode "9000", retMsg, systemTime} (FunCode/RetCode/RetMsg if asked that way). */
    public JsonObject ok() {
        return shape("9000", "成功");
    }

    /** Failure in the shape the request's family reads (retCode not "9000"). */
    public JsonObject fail(String retCode, String retMsg) {
        return shape(retCode, retMsg);
    }

    /** What an unknown servlet/code gets. */
    Object unknown() {
        String what = servlet + (code.isEmpty() ? "" : " " + code);
        if ("xml".equals(kind)) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlMobile><retCode>9999</retCode><retMsg>未知交易: "
                    + what + "</retMsg></xmlMobile>";
        }
        return fail("9999", "未知交易: " + what);
    }

    private JsonObject shape(String retCode, String retMsg) {
        JsonObject o = new JsonObject();
        if ("ciphertext".equals(kind)) {
            o.addProperty("txntype", code);
            o.addProperty("returnCode", "9000".equals(retCode) ? "00" : retCode);
            o.addProperty("returnMsg", retMsg);
        } else if (fields.has("FunCode")) {
            o.addProperty("FunCode", code);
            o.addProperty("RetCode", retCode);
            o.addProperty("RetMsg", retMsg);
        } else {
            o.addProperty(fields.has("api_name") ? "api_name" : "funCode", code);
            o.addProperty("retCode", retCode);
            o.addProperty("retMsg", retMsg);
            o.addProperty("systemTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        }
        return o;
    }

    /**
     * ok() with one page of items: pageno (from the request's "pageno", default 1), totalpage, datas
     * (copies); a pageno that is no number gets a failure.
     */
    public JsonObject page(JsonArray items, int size) {
        int pageno;
        try {
            pageno = str("pageno").isEmpty() ? 1 : Integer.parseInt(str("pageno").trim());
        } catch (NumberFormatException e) {
            return fail("9001", "页码有误: " + str("pageno"));
        }
        JsonObject o = ok();
        o.addProperty("pageno", String.valueOf(pageno));
        o.addProperty("totalpage", String.valueOf(CityReply.pages(items.size(), size)));
        o.add("datas", CityReply.page(items, pageno, size));
        return o;
    }
}
