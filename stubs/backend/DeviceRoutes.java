// Replacement for the pay server, on the BackendServer: /pay/createpayorder (form fields skuId,
// count) creates an order only for a sku a test's own call has put on offer with stock left, and
// answers its payInfo PI-N; any other order is refused with errNo 30001 "sold out". No payment is
// made here. Replies are {"errNo":...,"errstr":...,"data":{...}}.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceRoutes {
    private final Map<Integer, Integer> stock = new HashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    public DeviceRoutes(BackendServer server) {
        server.route("/pay/createpayorder", this::createPayOrder);
    }

    /** For tests only: puts count items of the sku on offer. */
    public synchronized void offer(int skuId, int count) {
        stock.put(skuId, count);
    }

    private synchronized void createPayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int skuId = Integer.parseInt(form.getOrDefault("skuId", "-1"));
        int count = Integer.parseInt(form.getOrDefault("count", "1"));
        int left = stock.getOrDefault(skuId, 0);
        JsonObject reply = new JsonObject();
        if (count < 1 || left < count) {
            reply.addProperty("errNo", 30001);
            reply.addProperty("errstr", "sold out");
            reply.add("data", new JsonObject());
        } else {
            stock.put(skuId, left - count);
            JsonObject data = new JsonObject();
            data.addProperty("payInfo", "PI-" + orders.incrementAndGet());
            reply.addProperty("errNo", 0);
            reply.addProperty("errstr", "success");
            reply.add("data", data);
        }
        BackendServer.reply(exchange, reply.toString());
    }
}
