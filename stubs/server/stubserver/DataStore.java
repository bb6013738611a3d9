// Stand-in for the company's web API: its database, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named collections of JSON records (users, corps, cars, plans, ...), loaded from seed.json and
 * changed by the handlers. Records use the field names of the app's beans.
 */
public class DataStore {

    private final Map<String, JsonArray> collections = new LinkedHashMap<>();

    public DataStore(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            collections.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** Loads the class path resource /stubserver/seed.json. */
    public static DataStore fromSeed() throws IOException {
        try (InputStream in = DataStore.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IOException("/stubserver/seed.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new DataStore(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** The live collection (created empty when the seed has none). */
    public synchronized JsonArray list(String name) {
        return collections.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The records of a collection that match, in order. */
    public synchronized List<JsonObject> select(String name, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (match.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first record whose field, read as text, equals value; else null. */
    public synchronized JsonObject find(String name, String field, String value) {
        List<JsonObject> found = select(name, o -> value != null && value.equals(text(o, field)));
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void add(String name, JsonObject record) {
        list(name).add(record);
    }

    public synchronized boolean remove(String name, JsonObject record) {
        return list(name).remove(record);
    }

    /** One more than the largest numeric value of field in the collection. */
    public synchronized int nextId(String name, String field) {
        int max = 0;
        for (JsonElement e : list(name)) {
            String v = text(e.getAsJsonObject(), field);
            if (v != null && !v.isEmpty()) {
                max = Math.max(max, Integer.parseInt(v));
            }
        }
        return max + 1;
    }

    /** A field as text, or null when absent or not a plain value. */
    public static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || !v.isJsonPrimitive() ? null : v.getAsString();
    }
}
