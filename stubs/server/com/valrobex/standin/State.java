// Stands in for the servers' database: in memory, seeded from stubs/server/standin-data.json.
package com.valrobex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * One JSON object of named sections (lists and maps). Handlers run one at a time while holding this
 * object's lock; code outside a handler (a test) that reads or changes the state synchronizes on it.
 */
public final class State {
    /** -Dstandin.data, else ${basedir}/stubs/server/standin-data.json. */
    public static final String FILE = System.getProperty("standin.data",
            System.getProperty("basedir", ".") + "/stubs/server/standin-data.json");

    private JsonObject data;

    State() {
        reload();
    }

    /** Back to the data file's contents. */
    public synchronized void reload() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file " + FILE, e);
        }
    }

    /** A list section (made empty when the file has none). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A map section (made empty when the file has none). */
    public synchronized JsonObject map(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first item of a list section whose field has the value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (int i = 0; i < list(list).size(); i++) {
            JsonObject o = list(list).get(i).getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }
}
