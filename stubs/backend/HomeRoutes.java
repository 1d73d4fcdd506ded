// Replacement for the home page's sales and course servers, on the BackendServer: answers the
// catalogue of grades and subjects (/goods/na/getskucate), a grade's banners
// (/goods/na/indexoperatedata) and recommended class (/goods/na/videoinfo), a subject's course
// categories and sort orders (/goods/na/course/subjectindexv4) and the week of lessons around a
// day (/course/stuinclassindex), each computed from the request and its own state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class HomeRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    /** stage -> grade -> subjects */
    private final Map<Integer, Map<Integer, JsonArray>> catalogue = new TreeMap<>();
    private final Map<Integer, JsonArray> banners = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> recommended = new ConcurrentHashMap<>();
    private final Map<Integer, JsonArray> categories = new ConcurrentHashMap<>();
    private final JsonArray sorts = new JsonArray();
    private final Map<String, JsonArray> lessons = new ConcurrentHashMap<>();
    private volatile String themeUrl = "";

    public HomeRoutes(BackendServer server) {
        server.route("/goods/na/getskucate", exchange -> answer(exchange, catalogue()));
        server.route("/goods/na/indexoperatedata", exchange -> answer(exchange, list("bannerList", banners.get(intParam(exchange, "gradeId")))));
        server.route("/goods/na/videoinfo", exchange -> answer(exchange, recommended.getOrDefault(intParam(exchange, "gradeId"), new JsonObject())));
        server.route("/goods/na/course/subjectindexv4", exchange -> {
            JsonObject data = list("cateTagList", categories.get(intParam(exchange, "subjectId")));
            data.add("sortTagList", sorts);
            answer(exchange, data);
        });
        server.route("/course/stuinclassindex", exchange -> answer(exchange, week(query(exchange).get("date"))));
    }

    /** A subject of a grade; an empty index URL makes it the grade's home page. */
    public synchronized void addSubject(int xuebuId, int gradeId, int subjectId, String name, String indexUrl) {
        JsonObject subject = new JsonObject();
        subject.addProperty("subjectId", subjectId);
        subject.addProperty("subjectName", name);
        subject.addProperty("subjectIndexUrl", indexUrl);
        catalogue.computeIfAbsent(xuebuId, k -> new TreeMap<>()).computeIfAbsent(gradeId, k -> new JsonArray()).add(subject);
    }

    /** A banner of a grade: a video banner (skipType 4) when it has a video. */
    public void addBanner(int gradeId, int tagId, String image, String videoUrl) {
        JsonObject banner = new JsonObject();
        banner.addProperty("tagId", tagId);
        banner.addProperty("bannerImage", image);
        banner.addProperty("shortVideoUrl", videoUrl);
        banner.addProperty("skipType", videoUrl.isEmpty() ? 1 : 4);
        banners.computeIfAbsent(gradeId, k -> new JsonArray()).add(banner);
    }

    /** The class recommended to a grade, on sale for days more. */
    public void recommend(int gradeId, String subject, String skuName, String teacherAvatar, String preText, int days) {
        JsonObject strategy = new JsonObject();
        strategy.addProperty("preText", preText);
        strategy.addProperty("timeUnit", days);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("teacherAvatar", teacherAvatar);
        JsonObject sku = new JsonObject();
        sku.addProperty("subject", subject);
        sku.addProperty("skuName", skuName);
        sku.add("skuStrategyInfo", strategy);
        sku.add("teacherInfo", teacher);
        JsonObject info = new JsonObject();
        info.add("skuInfo", sku);
        recommended.put(gradeId, info);
    }

    public void addCategory(int subjectId, int tagId, String title) {
        JsonObject tag = new JsonObject();
        tag.addProperty("tagId", tagId);
        tag.addProperty("title", title);
        categories.computeIfAbsent(subjectId, k -> new JsonArray()).add(tag);
    }

    public synchronized void addSort(int sortType, String name) {
        JsonObject sort = new JsonObject();
        sort.addProperty("sortType", sortType);
        sort.addProperty("sortName", name);
        sorts.add(sort);
    }

    /** A lesson on a day (yyyyMMdd) of the given type (2 living, 3 not started, 1 finished...). */
    public void addLesson(String date, String lessonName, int lessonType, String onlineTime) {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("lessonName", lessonName);
        lesson.addProperty("lessonType", lessonType);
        lesson.addProperty("onlineTime", onlineTime);
        lessons.computeIfAbsent(date, k -> new JsonArray()).add(lesson);
    }

    public void setTheme(String url) {
        themeUrl = url;
    }

    private synchronized JsonObject catalogue() {
        JsonArray stages = new JsonArray();
        catalogue.forEach((xuebuId, grades) -> {
            JsonArray gradeList = new JsonArray();
            grades.forEach((gradeId, subjects) -> {
                JsonObject grade = new JsonObject();
                grade.addProperty("gradeId", gradeId);
                grade.add("subjectList", subjects);
                gradeList.add(grade);
            });
            JsonObject stage = new JsonObject();
            stage.addProperty("xuebuId", xuebuId);
            stage.add("gradeList", gradeList);
            stages.add(stage);
        });
        JsonObject data = new JsonObject();
        data.add("cateList", list("xuebuList", stages));
        return data;
    }

    /** Monday to Sunday of the week that holds date, each day with its lessons. */
    private JsonObject week(String date) {
        JsonArray days = new JsonArray();
        LocalDate day = LocalDate.parse(date, DAY).with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            JsonArray courses = lessons.getOrDefault(day.format(DAY), new JsonArray());
            JsonObject item = new JsonObject();
            item.addProperty("date", day.format(DAY));
            item.add("courseList", courses);
            item.addProperty("remindMsg", courses.size() == 0 ? "今天没有课，休息一下吧" : "");
            item.addProperty("recommendMsg", courses.size() + "节课");
            days.add(item);
        }
        JsonObject theme = new JsonObject();
        theme.addProperty("url", themeUrl);
        JsonObject data = list("weekCourseList", days);
        data.add("theme", theme);
        return data;
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add(name, items == null ? new JsonArray() : items);
        return data;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static int intParam(HttpExchange exchange, String name) throws IOException {
        return Integer.parseInt(query(exchange).getOrDefault(name, "0"));
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errNo", 0);
        reply.addProperty("errstr", "success");
        reply.add("data", data);
        BackendServer.reply(exchange, reply.toString());
    }
}
