// Stand-in for the company's web API (the server behind Constants.BASE_URL + "/api/TMSApp/...").
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Small in-memory replacement of the web API: a map from path to handler over a DataStore seeded
 * from seed.json. Each area of the API registers its paths in its own class (see AuthUserApi).
 */
public class ApiServer {

    /** Answers one request with the JSON object the app's bean parses. */
    public interface Handler {
        JsonObject handle(ApiRequest request);
    }

    private final HttpServer httpServer;
    private final DataStore store;
    private final Map<String, Handler> routes = new HashMap<>();

    private ApiServer(int port, DataStore store) throws IOException {
        this.store = store;
        AuthUserApi.register(this);
        RailApi.register(this);
        WaybillApi.register(this);
        TransportApi.register(this);
        PlanApi.register(this);
        DispatchApi.register(this);
        PartnerApi.register(this);
        CarApi.register(this);
        TransRelApi.register(this);
        AssignmentApi.register(this);
        PlanSettingApi.register(this);
        ShippingEditApi.register(this);
        TodayChartApi.register(this);
        SuggestionApi.register(this);
        MessageApi.register(this);
        StatisticApi.register(this);
        DispatchListApi.register(this);
        AccountApi.register(this);
        httpServer = HttpServer.create(new InetSocketAddress(port), 0);
        httpServer.createContext("/", this::serve);
    }

    /** Starts a server seeded from seed.json; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port, DataStore.fromSeed());
        server.httpServer.start();
        return server;
    }

    /** Adds a path, e.g. "/api/TMSApp/AuthUser/Login". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public DataStore getStore() {
        return store;
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            JsonObject file = store.find("files", "path", path);
            if (handler == null && file != null) {
                // an uploaded picture or a released app package, kept in "files" in base64
                send(exchange, 200, DataStore.text(file, "type"), Base64.getDecoder().decode(DataStore.text(file, "data")));
                return;
            }
            if (handler == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found");
                return;
            }
            JsonObject answer = handler.handle(new ApiRequest(exchange, store));
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Command line: the port as the only argument. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println("API stand-in listening on http://localhost:" + server.getPort());
    }
}
