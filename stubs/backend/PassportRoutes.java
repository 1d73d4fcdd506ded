// Replacement for the passport (sign-in) server, which can't be had here, on the BackendServer. It
// answers for the accounts and SMS codes it is given on this machine: whether a phone has a
// password account (/passport/phone/status), sending a phone its code (/passport/sms/token),
// setting a password with that code (/passport/password/set), a login with phone and password
// (/passport/session/login, a new session each time) and the user of a session
// (/session/user/info). Passwords are kept as the app sends them. A refusal is a non-zero errNo
// with its words.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PassportRoutes {
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Long> uids = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> codesSent = new ConcurrentHashMap<>();
    private volatile boolean userInfoDown;

    public PassportRoutes(BackendServer server) {
        server.route("/passport/phone/status", exchange -> {
            Map<String, String> form = form(exchange);
            JsonObject data = new JsonObject();
            data.addProperty("loginType", passwords.containsKey(form.get("phone")) ? 2 : 1);
            answer(exchange, 0, "success", data);
        });
        server.route("/passport/sms/token", exchange -> {
            String phone = form(exchange).get("phone");
            if (!codes.containsKey(phone)) {
                answer(exchange, 3001, "验证码发送失败", null);
                return;
            }
            codesSent.merge(phone, 1, Integer::sum);
            answer(exchange, 0, "success", new JsonObject());
        });
        server.route("/passport/password/set", exchange -> {
            Map<String, String> form = form(exchange);
            String phone = form.get("phone");
            if (!passwords.containsKey(phone)) {
                answer(exchange, 3002, "手机号未注册", null);
            } else if (!form.get("code").equals(codes.get(phone))) {
                answer(exchange, 3003, "验证码错误", null);
            } else {
                passwords.put(phone, form.get("password"));
                answer(exchange, 0, "success", new JsonObject());
            }
        });
        server.route("/passport/session/login", exchange -> {
            Map<String, String> form = form(exchange);
            String phone = form.get("phone");
            if (phone == null || !form.get("password").equals(passwords.get(phone))) {
                answer(exchange, 3004, "手机号或密码错误", null);
                return;
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, phone);
            JsonObject data = new JsonObject();
            data.addProperty("result", session);
            answer(exchange, 0, "success", data);
        });
        server.route("/session/user/info", exchange -> {
            if (userInfoDown) {
                BackendServer.reply(exchange, 503, new byte[0]);
                return;
            }
            String phone = sessions.get(query(exchange).getOrDefault("session", ""));
            if (phone == null) {
                answer(exchange, 3005, "请先登录", null);
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", uids.get(phone));
            data.addProperty("vip", false);
            answer(exchange, 0, "success", data);
        });
    }

    /** An account: its phone, its password as the app sends it, its user id. */
    public void addAccount(String phone, String password, long uid) {
        passwords.put(phone, password);
        uids.put(phone, uid);
    }

    /** The code that an SMS to phone carries. */
    public void giveCode(String phone, String code) {
        codes.put(phone, code);
    }

    public int codesSent(String phone) {
        return codesSent.getOrDefault(phone, 0);
    }

    /** While down, the user-info request answers HTTP 503. */
    public void setUserInfoDown(boolean down) {
        userInfoDown = down;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return decode(query == null ? "" : query);
    }

    private static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int errNo, String errstr, JsonObject data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errNo", errNo);
        reply.addProperty("errstr", errstr);
        reply.add("data", data == null ? new JsonObject() : data);
        BackendServer.reply(exchange, reply.toString());
    }
}
