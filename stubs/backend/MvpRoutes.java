// Replacement for the MVP classroom's server, on the BackendServer: /mvp/room/info (courseId,
// lessonId) answers the classroom a test set up; /mvp/interact/submit keeps each answer it is sent
// and answers it taken; /mvp/sign/list answers a lesson's teacher marks and the student's own,
// /mvp/sign/delete removes the student's mark at a second; /mvp/photo/upload keeps a photo
// (base64 form field image) as a file of the server and answers its pid. Replies are
// {"errNo":...,"errstr":...,"data":{...}}; a lesson it knows nothing of gets errNo 1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MvpRoutes {
    private final BackendServer server;
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> signs = new ConcurrentHashMap<>();
    private final List<Map<String, String>> answers = new ArrayList<>();
    private int photos;

    public MvpRoutes(BackendServer server) {
        this.server = server;
        server.route("/mvp/room/info", exchange -> reply(exchange, rooms.get(key(form(exchange), "courseId"))));
        server.route("/mvp/interact/submit", this::submit);
        server.route("/mvp/sign/list", exchange -> reply(exchange, signs.get(form(exchange).get("lessonId"))));
        server.route("/mvp/sign/delete", this::deleteSign);
        server.route("/mvp/photo/upload", this::upload);
    }

    /** The sample lesson's classroom (course 12, lesson 345), for the start: a teacher and two students. */
    public MvpRoutes withSample() {
        setRoom(12, 345, "{\"liveStatus\":1,\"teacher\":{\"streamId\":\"t1\"},"
                + "\"own\":{\"uid\":7,\"streamId\":\"s7\",\"nickName\":\"Me\"},"
                + "\"others\":[{\"uid\":8,\"streamId\":\"sA\",\"nickName\":\"Tom\",\"onlineStatus\":1,\"score\":12},"
                + "{\"uid\":9,\"streamId\":\"sB\",\"nickName\":\"Amy\",\"onlineStatus\":1,\"isVip\":1,\"score\":120}]}");
        return this;
    }

    /** For tests: the classroom of the lesson, as MvpRoomInfo's JSON. */
    public void setRoom(long courseId, long lessonId, String roomJson) {
        rooms.put(courseId + "_" + lessonId, JsonParser.parseString(roomJson).getAsJsonObject());
    }

    /** For tests: the lesson's marks, as Lessonvideosign's JSON. */
    public void setSigns(long lessonId, String signsJson) {
        signs.put(String.valueOf(lessonId), JsonParser.parseString(signsJson).getAsJsonObject());
    }

    /** The answers sent so far, each its form fields. */
    public synchronized List<Map<String, String>> getAnswers() {
        return new ArrayList<>(answers);
    }

    private static String key(Map<String, String> form, String course) {
        return form.get(course) + "_" + form.get("lessonId");
    }

    private synchronized void submit(HttpExchange exchange) throws IOException {
        answers.add(form(exchange));
        JsonObject data = new JsonObject();
        data.addProperty("isRight", -1);
        data.addProperty("score", 0);
        reply(exchange, data);
    }

    private synchronized void deleteSign(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject lesson = signs.get(form.get("lessonId"));
        JsonArray mine = lesson == null ? null : lesson.getAsJsonArray("signlist");
        boolean removed = false;
        for (int i = 0; mine != null && i < mine.size(); i++) {
            if (mine.get(i).getAsJsonObject().get("signtime").getAsString().equals(form.get("signtime"))) {
                mine.remove(i);
                removed = true;
                break;
            }
        }
        reply(exchange, removed ? new JsonObject() : null);
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        String pid = "photo" + (++photos);
        server.putFile(pid, Base64.getDecoder().decode(form(exchange).getOrDefault("image", "")));
        JsonObject data = new JsonObject();
        data.addProperty("pid", pid);
        reply(exchange, data);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errNo", data == null ? 1 : 0);
        reply.addProperty("errstr", data == null ? "not found" : "success");
        reply.add("data", data == null ? new JsonObject() : data);
        BackendServer.reply(exchange, reply.toString());
    }
}
