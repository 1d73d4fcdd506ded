// Replacement for the lesson-room server, on the BackendServer: answers /live/room/enter
// (courseId, lessonId) from its own state, the rooms it was given with their switches, their
// long-connection config, a live lesson's kind and teacher, and their resource packages (the UI
// config among them), each package a file of the server. Replies are
// {"errNo":0,"errstr":"success","data":{...}}; a lesson it has no room for gets errNo 1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContainerRoutes {
    private final BackendServer server;
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();

    public ContainerRoutes(BackendServer server) {
        this.server = server;
        server.route("/live/room/enter", this::enter);
    }

    public void addRoom(long courseId, long lessonId, int roomType, boolean mix, String... switches) {
        JsonObject room = new JsonObject();
        room.addProperty("courseId", courseId);
        room.addProperty("lessonId", lessonId);
        room.addProperty("roomType", roomType);
        room.addProperty("liveRoomId", courseId * 1000 + lessonId);
        room.addProperty("isMix", mix ? 1 : 0);
        room.addProperty("lcsConfig", "{\"roomId\":" + room.get("liveRoomId") + "}");
        JsonArray names = new JsonArray();
        for (String name : switches) {
            names.add(name);
        }
        room.add("switches", names);
        JsonObject file = new JsonObject();
        file.addProperty("fileId", courseId + "_" + lessonId);
        file.add("sourceList", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(file);
        JsonObject preload = new JsonObject();
        preload.add("list", list);
        room.add("preload", preload);
        rooms.put(courseId + "_" + lessonId, room);
    }

    /** A package of the lesson's room: a game program package when it has a cocosId. */
    public void addPackage(long courseId, long lessonId, int sourceType, String cocosId, String version, byte[] data) {
        JsonObject file = rooms.get(courseId + "_" + lessonId).getAsJsonObject("preload").getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("sourceType", sourceType);
        item.addProperty("url", server.putFile(courseId + "_" + lessonId + "_" + sourceType, data));
        item.addProperty("cocosId", cocosId);
        item.addProperty("version", version);
        file.getAsJsonArray("sourceList").add(item);
        JsonObject preload = rooms.get(courseId + "_" + lessonId).getAsJsonObject("preload");
        long size = preload.has("serverTotalResourceSize") ? preload.get("serverTotalResourceSize").getAsLong() : 0;
        preload.addProperty("serverTotalResourceSize", size + data.length);
    }

    /** Makes the room a live lesson of that kind (LIVE_LESSON, MATH_LIVE) with its teacher. */
    public void setLive(long courseId, long lessonId, String contentType, long teacherUid, String teacherAvatar) {
        JsonObject room = rooms.get(courseId + "_" + lessonId);
        room.addProperty("contentType", contentType);
        room.addProperty("teacherUid", teacherUid);
        room.addProperty("teacherAvatar", teacherAvatar);
    }

    /** The lesson's UI config file (package type 2, unpacked into the lesson's folder). */
    public void addUiConfig(long courseId, long lessonId, String json) throws IOException {
        addPackage(courseId, lessonId, 2, "", "", zip("uiconfig.json", json));
    }

    /** The start's sample: the record lesson 12/345, its UI config, courseware (type 1) and game program g1 (80). */
    public ContainerRoutes withSample() throws IOException {
        addRoom(12, 345, 1, true);
        addUiConfig(12, 345, "{\"layout\":1}");
        addPackage(12, 345, 1, "", "", zip("index.html", "<p>lecture</p>"));
        addPackage(12, 345, 80, "g1", "1", zip("main.js", "game()"));
        return this;
    }

    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private void enter(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject room = rooms.get(query.get("courseId") + "_" + query.get("lessonId"));
        JsonObject reply = new JsonObject();
        reply.addProperty("errNo", room == null ? 1 : 0);
        reply.addProperty("errstr", room == null ? "no such lesson" : "success");
        if (room != null) {
            reply.add("data", room);
        }
        BackendServer.reply(exchange, reply.toString());
    }
}
