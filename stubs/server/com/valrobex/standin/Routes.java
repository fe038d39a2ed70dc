// Stands in for the servers' dispatch: servlet (last path segment) + request code -> handler, with the app's body formats.
package com.valrobex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handlers live in one file per servlet family: a class in this package implementing {@link Family}
 * is found at start and registers its handlers with {@link #on}. The code is the body's funCode /
 * FunCode / api_name / txntype / txnType, for XML the msgType element (else the first "S1234"-like
 * text), for the pay SDK the txntype inside its form field "ciphertext".
 */
public final class Routes {

    /** A servlet family: registers its handlers (and may seed what it needs into the state). */
    public interface Family {
        void register(Routes routes);
    }

    /** Answers one request: a JsonElement (JSON), a String (XML/text) or byte[] (PNG). */
    public interface Handler {
        Object answer(Call call) throws Exception;
    }

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final String code;

        Answer(int status, String type, byte[] body, String code) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.code = code;
        }
    }

    private static final String[] CODE_KEYS = {"funCode", "FunCode", "api_name", "txntype", "txnType"};
    private static final Pattern IMAGE = Pattern.compile(".*/img/([0-9A-Fa-f]{6})\\.png");

    public final State state;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Session keys the stand-in accepts for {"body": AES} requests; it hands none out itself (6325 is refused). */
    public final Set<String> sessionKeys = ConcurrentHashMap.newKeySet();
    /** Opens the pay SDK's "ciphertext" into its fields; the pay family sets its own. */
    public Function<String, JsonObject> ciphertext = Routes::openCiphertext;

    Routes(State state) {
        this.state = state;
        for (String name : familyClasses()) {
            try {
                Class<?> c = Class.forName(name, true, Routes.class.getClassLoader());
                if (Family.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((Family) c.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in family " + name, e);
            }
        }
    }

    /** Registers a handler; code "*" takes every code of the servlet that has no handler of its own. */
    public void on(String servlet, String code, Handler handler) {
        handlers.put(servlet + " " + code, handler);
    }

    Answer answer(String method, String host, String target, Map<String, String> headers, String body) {
        try {
            return route(method, host, target, headers, body);
        } catch (RuntimeException e) {
            // a body the stand-in cannot read (e.g. broken JSON)
            return new Answer(400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), "?");
        }
    }

    private Answer route(String method, String host, String target, Map<String, String> headers, String body) {
        String path = target.replaceAll("\\?.*", "");
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            return new Answer(200, "image/png", Images.png(Integer.parseInt(image.group(1), 16), 320, 160), "png");
        }
        String servlet = path.substring(path.lastIndexOf('/') + 1);
        JsonObject fields = form(query);
        String kind;
        String key = null;
        String text = body.trim();
        String code = null;
        if (text.startsWith("{")) {
            kind = "json";
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.size() == 1 && json.has("body") && json.get("body").isJsonPrimitive()) {
                for (String k : sessionKeys) {
                    try {
                        json = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, json.get("body").getAsString(), k)).getAsJsonObject();
                        key = k;
                        break;
                    } catch (Exception e) {
                        // not this key
                    }
                }
                if (key == null) {
                    return json(new Call(method, host, path, servlet, headers, body, fields, "", kind, state)
                            .fail("9210", "会话密钥无效，请重新获取"), "", null);
                }
            }
            json.entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
        } else if (text.startsWith("<")) {
            kind = "xml";
            Matcher m = Pattern.compile("<([\\w.-]+)>([^<]*)</\\1>").matcher(text);
            while (m.find()) {
                if (!fields.has(m.group(1))) {
                    fields.addProperty(m.group(1), m.group(2).trim());
                }
                if (code == null && m.group(2).trim().matches("S\\d{4}")) {
                    code = m.group(2).trim();
                }
            }
            for (String k : fields.keySet()) {
                if (k.equalsIgnoreCase("msgType")) {
                    code = fields.get(k).getAsString();
                }
            }
        } else {
            kind = "form";
            form(text).entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
            if (fields.has("ciphertext")) {
                kind = "ciphertext";
                ciphertext.apply(fields.get("ciphertext").getAsString()).entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
            }
        }
        for (String k : CODE_KEYS) {
            if (code == null && fields.has(k) && fields.get(k).isJsonPrimitive()) {
                code = fields.get(k).getAsString();
            }
        }
        if (code == null) {
            code = "";
        }

        Call call = new Call(method, host, path, servlet, headers, body, fields, code, kind, state);
        Handler handler = handlers.getOrDefault(servlet + " " + code, handlers.get(servlet + " *"));
        Object out;
        try {
            synchronized (state) {
                out = handler == null ? call.unknown() : handler.answer(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = call.fail("9999", "处理失败: " + e);
        }
        if (out instanceof byte[]) {
            return new Answer(200, "image/png", (byte[]) out, code);
        }
        if (out instanceof JsonElement) {
            return json((JsonElement) out, code, key);
        }
        String s = String.valueOf(out);
        return new Answer(200, s.startsWith("<") ? "application/xml; charset=utf-8" : "text/plain; charset=utf-8",
                s.getBytes(StandardCharsets.UTF_8), code);
    }

    /** JSON answer; to a request that came AES-wrapped it goes back as {retCode, retMsg, body: AES(json)}. */
    private static Answer json(JsonElement json, String code, String key) {
        String text = json.toString();
        if (key != null && json.isJsonObject()) {
            JsonObject wrapped = new JsonObject();
            JsonObject o = json.getAsJsonObject();
            wrapped.add("retCode", o.has("retCode") ? o.get("retCode") : o.get("RetCode"));
            wrapped.add("retMsg", o.has("retMsg") ? o.get("retMsg") : o.get("RetMsg"));
            try {
                wrapped.addProperty("body", aes(Cipher.ENCRYPT_MODE, text, key));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            text = wrapped.toString();
        }
        return new Answer(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), code);
    }

    /** The app's body cipher: AES/ECB/PKCS5Padding, key = sessionKey's UTF-8 bytes, Base64 text. */
    public static String aes(int mode, String text, String sessionKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(sessionKey.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** Form/query text "a=b&c=d&" as string fields. */
    static JsonObject form(String text) {
        JsonObject fields = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** Until the pay family sets its codec: the ciphertext read as JSON, Base64 of JSON, or a form. */
    private static JsonObject openCiphertext(String text) {
        for (String t : new String[]{text, decodeBase64(text)}) {
            if (t != null && t.trim().startsWith("{")) {
                return JsonParser.parseString(t).getAsJsonObject();
            }
        }
        return form(text);
    }

    private static String decodeBase64(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Top-level classes compiled into this package's folder (target/test-classes/com/valrobex/standin). */
    private static Set<String> familyClasses() {
        Set<String> names = new LinkedHashSet<>();
        String pkg = Routes.class.getPackage().getName();
        try {
            Enumeration<URL> dirs = Routes.class.getClassLoader().getResources(pkg.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                String[] files = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : null;
                for (String f : files == null ? new String[0] : files) {
                    if (f.endsWith(".class") && !f.contains("$")) {
                        names.add(pkg + "." + f.substring(0, f.length() - 6));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in families", e);
        }
        return names;
    }
}
