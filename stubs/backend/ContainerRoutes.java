// Replacement for the lesson-room server, on the BackendServer: answers /live/room/enter
// (courseId, lessonId) from its own state, the rooms it was given with their switches, their
// long-connection config, a live lesson's kind and teacher, and their resource packages (the UI
// config among them), each package a file of the server. Replies are
// {"errNo":0,"errstr":"success","data":{...}}; a lesson it has no room for gets errNo 1.
// /live/room/aiinfo (courseId, lessonId) answers an AI lesson's room: its packages (the room's),
// its video's addresses by definition, its directory and the interactions placed in the video.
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
    private final Map<String, JsonObject> aiRooms = new ConcurrentHashMap<>();

    public ContainerRoutes(BackendServer server) {
        this.server = server;
        server.route("/live/room/enter", this::enter);
        server.route("/live/room/aiinfo", this::aiInfo);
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

    /**
     * The start's sample: the record lesson 12/345, its UI config, courseware (type 1) and game
     * program g1 (80); the AI lesson 12/346, its UI config, H5 package (85), video and directory.
     */
    public ContainerRoutes withSample() throws IOException {
        addRoom(12, 345, 1, true);
        addUiConfig(12, 345, "{\"layout\":1}");
        addPackage(12, 345, 1, "", "", zip("index.html", "<p>lecture</p>"));
        addPackage(12, 345, 80, "g1", "1", zip("main.js", "game()"));
        addRoom(12, 346, 1, false);
        addUiConfig(12, 346, "{\"layout\":1}");
        addPackage(12, 346, 85, "", "", zip("index.html", "<p>interaction</p>"));
        addVideo(12, 346, "standard", new byte[0], new byte[0]);
        addVideo(12, 346, "high", new byte[0]);
        addPart(12, 346, "Intro", 0, 0, true);
        addPart(12, 346, "Quiz", 65, 7, false);
        addPart(12, 346, "Recap", 120, 0, true);
        return this;
    }

    /**
     * Makes the room an AI lesson with its video in one more definition ("standard", "high",
     * "ultra"): the video's parts, each a file of the server.
     */
    public void addVideo(long courseId, long lessonId, String clarity, byte[]... parts) {
        rooms.get(courseId + "_" + lessonId).addProperty("isAi", 1);
        JsonObject ai = aiRooms.computeIfAbsent(courseId + "_" + lessonId, key -> new JsonObject());
        if (!ai.has("videoInfo")) {
            ai.add("videoInfo", new JsonObject());
            ai.getAsJsonObject("videoInfo").add("videoAddress", new JsonArray());
            ai.add("videoDirectory", new JsonArray());
            ai.add("interactList", new JsonArray());
        }
        JsonObject address = new JsonObject();
        address.addProperty("clarity", clarity);
        JsonArray urls = new JsonArray();
        for (int i = 0; i < parts.length; i++) {
            urls.add(server.putFile(courseId + "_" + lessonId + "_" + clarity + "_" + (i + 1) + ".mp4", parts[i]));
        }
        address.add("urls", urls);
        ai.getAsJsonObject("videoInfo").getAsJsonArray("videoAddress").add(address);
    }

    /**
     * A part of the AI lesson's video from its second startTime, in the directory: a key frame
     * (interactId 0) or an interaction, which is also placed in the video, locked until unlocked.
     */
    public void addPart(long courseId, long lessonId, String name, long startTime, long interactId, boolean unlocked) {
        JsonObject ai = aiRooms.get(courseId + "_" + lessonId);
        JsonObject item = new JsonObject();
        item.addProperty("anchorType", interactId == 0 ? 1 : 2);
        item.addProperty("isUnlock", unlocked ? 1 : 0);
        item.addProperty("name", name);
        item.addProperty("interactId", interactId);
        item.addProperty("startTime", startTime);
        ai.getAsJsonArray("videoDirectory").add(item);
        if (interactId != 0) {
            JsonObject interact = new JsonObject();
            interact.addProperty("time", startTime * 1000);
            interact.addProperty("interactId", interactId);
            interact.addProperty("name", name);
            interact.addProperty("isLock", unlocked ? 0 : 1);
            ai.getAsJsonArray("interactList").add(interact);
        }
    }

    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** The course_lesson key of the request. */
    private static String lesson(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query.get("courseId") + "_" + query.get("lessonId");
    }

    private void enter(HttpExchange exchange) throws IOException {
        reply(exchange, rooms.get(lesson(exchange)));
    }

    private void aiInfo(HttpExchange exchange) throws IOException {
        String key = lesson(exchange);
        JsonObject ai = aiRooms.get(key);
        if (ai != null) {
            JsonObject packages = new JsonObject();
            packages.add("softwarePackageList", rooms.get(key).getAsJsonObject("preload").getAsJsonArray("list").get(0).getAsJsonObject().get("sourceList"));
            ai.add("sourceList", packages);
        }
        reply(exchange, ai);
    }

    private static void reply(HttpExchange exchange, JsonObject room) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errNo", room == null ? 1 : 0);
        reply.addProperty("errstr", room == null ? "no such lesson" : "success");
        if (room != null) {
            reply.add("data", room);
        }
        BackendServer.reply(exchange, reply.toString());
    }
}
