// Stand-in for the company's web API: what one request of the app carries.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a request merged from its query string and its body (a form, or a JSON
 * object, whose members become parameters), the raw JSON body for handlers that take an array,
 * and the UserID/Token headers that name the session.
 */
public class ApiRequest {

    private final Map<String, String> params = new HashMap<>();
    private final String method;
    private final String host;
    private final String userId;
    private final String token;
    private final DataStore store;
    private JsonElement jsonBody;
    private final String contentType;
    private byte[] rawBody;

    ApiRequest(HttpExchange exchange, DataStore store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        host = exchange.getRequestHeaders().getFirst("Host");
        // TXHttpUtil names the user UserID; the xUtils callers send UID
        userId = exchange.getRequestHeaders().containsKey("UserID")
                ? exchange.getRequestHeaders().getFirst("UserID") : exchange.getRequestHeaders().getFirst("UID");
        token = exchange.getRequestHeaders().getFirst("Token");
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            rawBody = in.readAllBytes();
            body = new String(rawBody, StandardCharsets.UTF_8);
        }
        if (body.isBlank()) {
            return;
        }
        if (type != null && type.startsWith("application/json")) {
            jsonBody = JsonParser.parseString(body);
            if (jsonBody.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : jsonBody.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body);
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String method() {
        return method;
    }

    /** A parameter, or null when the app did not send it. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int absent) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? absent : Integer.parseInt(v);
    }

    /** The body when it was JSON (object or array), else null. */
    public JsonElement jsonBody() {
        return jsonBody;
    }

    /** The body as sent (e.g. a multipart upload), and its Content-Type. */
    public byte[] body() {
        return rawBody;
    }

    public String contentType() {
        return contentType;
    }

    /** "http://host:port" as the app addressed this server, for links given back to it. */
    public String baseUrl() {
        return "http://" + host;
    }

    public DataStore store() {
        return store;
    }

    /** The user whose UserID and Token headers match a login, else null (the session expired). */
    public JsonObject sessionUser() {
        if (userId == null || token == null || token.isEmpty()) {
            return null;
        }
        JsonObject user = store.find("users", "ID", userId);
        if (user == null || !user.has("Token") || !token.equals(user.get("Token").getAsString())) {
            return null;
        }
        return user;
    }
}
