// Replacement for the config and hot-update servers, on the BackendServer: answers the remote
// config request (/tethysui/config/get, form field "key") and /tethysui/switch/hotupdate from
// its own state, a value per config key and the patch it was given to serve (as a file of the
// server). Replies are {"errNo":0,"errstr":"success","data":{...}}.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HotUpdateRoutes {
    private final BackendServer server;
    private final Map<String, String> config = new ConcurrentHashMap<>();
    /** Null: no patch, match 0. Empty: the patch was withdrawn, match 1 with no url. */
    private volatile JsonObject updateInfo;
    private volatile boolean down;

    public HotUpdateRoutes(BackendServer server) {
        this.server = server;
        server.route("/tethysui/config/get", this::config);
        server.route("/tethysui/switch/hotupdate", this::hotUpdate);
    }

    public void putConfig(String key, String val) {
        config.put(key, val);
    }

    /** Serves the patch under the name patch-SIGN.jar. */
    public void servePatch(String sign, byte[] jar) {
        JsonObject info = new JsonObject();
        info.addProperty("url", server.putFile("patch-" + sign + ".jar", jar));
        info.addProperty("sign", sign);
        updateInfo = info;
    }

    public void withdrawPatch() {
        JsonObject info = new JsonObject();
        info.addProperty("url", "");
        info.addProperty("sign", "");
        updateInfo = info;
    }

    /** While down, the hot-update check answers HTTP 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    private void config(HttpExchange exchange) throws IOException {
        String key = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("key=")) {
                key = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("val", config.get(key));
        answer(exchange, data);
    }

    private void hotUpdate(HttpExchange exchange) throws IOException {
        if (down) {
            BackendServer.reply(exchange, 503, new byte[0]);
            return;
        }
        JsonObject data = new JsonObject();
        JsonObject info = updateInfo;
        data.addProperty("match", info == null ? 0 : 1);
        if (info != null) {
            data.add("updateInfo", info);
        }
        answer(exchange, data);
    }

    static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errNo", 0);
        reply.addProperty("errstr", "success");
        reply.add("data", data);
        BackendServer.reply(exchange, reply.toString());
    }
}
