// Replacement for the server of the hybrid core plugin, on the BackendServer: answers the router's
// route table (/hybrid/router/table) from its own state, the routes it was given. Replies are
// {"errNo":0,"errstr":"success","data":{...}}.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginRoutes {
    private final Map<String, String> routes = new ConcurrentHashMap<>();

    public PluginRoutes(BackendServer server) {
        server.route("/hybrid/router/table", this::routeTable);
    }

    public void putRoute(String pageKey, String url) {
        routes.put(pageKey, url);
    }

    private void routeTable(HttpExchange exchange) throws IOException {
        JsonObject table = new JsonObject();
        routes.forEach(table::addProperty);
        JsonObject data = new JsonObject();
        data.add("routes", table);
        HotUpdateRoutes.answer(exchange, data);
    }
}
