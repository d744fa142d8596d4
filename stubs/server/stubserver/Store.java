/*
 * Part of the backend stand-in (see BackendServer): its data, in memory, seeded from stubs/server/seed*.json.
 * Each top-level array of a seed file is a table of JSON objects (the same table in several files is joined);
 * writes change the tables, so what one screen saves the next one reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {

    final JsonObject data;
    private final Random random = new Random();
    private int nextId = 90000;

    private Store(JsonObject data) {
        this.data = data;
    }

    /** Loads every seed*.json of the folder; the tables of several files are joined. */
    static Store load(File dir) throws Exception {
        JsonObject all = new JsonObject();
        File[] seeds = dir.listFiles((d, name) -> name.startsWith("seed") && name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    if (all.has(e.getKey()) && all.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                        all.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        all.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return new Store(all);
    }

    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows of a table whose field equals the value. */
    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject first(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    /** Four digits: the code fields of the log-in side (register, bind, reset) take at most four. */
    String smsCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** Copies the request's parameters (all but the app's common ones) into a row. */
    static void copyParams(Map<String, String> params, JsonObject row, String... skip) {
        outer:
        for (Map.Entry<String, String> e : params.entrySet()) {
            for (String s : skip) {
                if (s.equals(e.getKey())) {
                    continue outer;
                }
            }
            row.addProperty(e.getKey(), e.getValue());
        }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("code", "1");
        o.addProperty("msg", "操作成功");
        return o;
    }

    static JsonObject ok(String field, JsonElement value) {
        JsonObject o = ok();
        o.add(field, value);
        return o;
    }

    /** The error answer: success 0, the message in msg and error, as the app's screens read it. */
    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("code", "0");
        o.addProperty("msg", message);
        o.addProperty("error", message);
        return o;
    }

    /** The error answer with another success value that a caller checks (2, 3 ...); code stays "0". */
    static JsonObject fail(int success, String message) {
        JsonObject o = error(message);
        o.addProperty("success", success);
        return o;
    }
}
