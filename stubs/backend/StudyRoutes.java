// Replacement for the study servers, on the BackendServer: answers the my-courses requests
// (/study/tabs, /study/courses, /study/monthtimetable) from its own state, the user's courses and
// their lessons, which tests add (withSample gives the start two). Replies are
// {"errNo":0,"errstr":"success","data":{...}}, as HotUpdateRoutes answers.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class StudyRoutes {
    public static class Lesson {
        public long lessonId;
        public long courseId;
        public String lessonName;
        /** Seconds since 1970. */
        public long startTime;
    }

    public static class Course {
        public long courseId;
        public long packageId;
        public int tabType;
        public String tabName;
        public String title;
        public String subTitle = "";
        public String subject = "";
        public List<Integer> labelTypes = new ArrayList<>();
        public List<String> teacherAvatars = new ArrayList<>();
        public final List<Lesson> lessons = new CopyOnWriteArrayList<>();

        public Course lesson(long lessonId, String name, long startTime) {
            Lesson lesson = new Lesson();
            lesson.lessonId = lessonId;
            lesson.courseId = courseId;
            lesson.lessonName = name;
            lesson.startTime = startTime;
            lessons.add(lesson);
            return this;
        }
    }

    private final List<Course> courses = new CopyOnWriteArrayList<>();
    /** The months whose timetable was asked for, in order. */
    public final List<String> monthsAsked = new CopyOnWriteArrayList<>();

    public StudyRoutes(BackendServer server) {
        server.route("/study/tabs", this::tabs);
        server.route("/study/courses", this::courses);
        server.route("/study/monthtimetable", this::monthTimeTable);
    }

    public Course addCourse(long courseId, int tabType, String tabName, String title) {
        Course course = new Course();
        course.courseId = courseId;
        course.tabType = tabType;
        course.tabName = tabName;
        course.title = title;
        courses.add(course);
        return course;
    }

    /** Two courses with lessons today and in the next days, for the start. */
    public StudyRoutes withSample() {
        long today = startOfDay(System.currentTimeMillis() / 1000);
        Course math = addCourse(1, 1, "直播课", "数学思维直播课");
        math.subTitle = "第3讲 图形的规律";
        math.subject = "数学";
        math.labelTypes.add(0);
        math.lesson(11, "第3讲 图形的规律", today + 19 * 3600).lesson(12, "第4讲 数的拆分", today + 86400 + 19 * 3600)
                .lesson(13, "第5讲 巧算", today + 3 * 86400 + 19 * 3600);
        Course write = addCourse(2, 2, "写字课", "硬笔书法写字课");
        write.subTitle = "第1讲 横与竖";
        write.subject = "语文";
        write.packageId = 5;
        write.lesson(21, "第1讲 横与竖", today + 86400 + 18 * 3600);
        return this;
    }

    private void tabs(HttpExchange exchange) throws IOException {
        Map<Integer, String> tabs = new LinkedHashMap<>();
        tabs.put(0, "全部");
        TreeSet<String> subjects = new TreeSet<>();
        for (Course course : courses) {
            tabs.putIfAbsent(course.tabType, course.tabName);
            subjects.add(course.subject);
        }
        JsonArray tabList = new JsonArray();
        for (Map.Entry<Integer, String> tab : tabs.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("tabType", tab.getKey());
            item.addProperty("showName", tab.getValue());
            tabList.add(item);
        }
        JsonArray selectList = new JsonArray();
        for (String subject : subjects) {
            JsonObject item = new JsonObject();
            item.addProperty("name", subject);
            selectList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("tabList", tabList);
        data.add("selectList", selectList);
        HotUpdateRoutes.answer(exchange, data);
    }

    private void courses(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int tabType = Integer.parseInt(query.getOrDefault("tabType", "0"));
        long courseId = Long.parseLong(query.getOrDefault("courseId", "0"));
        String date = query.getOrDefault("date", "");
        JsonArray cards = new JsonArray();
        TreeMap<Long, List<Lesson>> days = new TreeMap<>();
        for (Course course : courses) {
            if ((tabType != 0 && course.tabType != tabType) || (courseId != 0 && course.courseId != courseId)) {
                continue;
            }
            cards.add(card(course));
            for (Lesson lesson : course.lessons) {
                if (date.isEmpty() || date.equals(format("yyyy-MM-dd", lesson.startTime))) {
                    days.computeIfAbsent(startOfDay(lesson.startTime), d -> new ArrayList<>()).add(lesson);
                }
            }
        }
        Gson gson = new Gson();
        JsonArray dateLessonList = new JsonArray();
        for (Map.Entry<Long, List<Lesson>> day : days.entrySet()) {
            day.getValue().sort((a, b) -> Long.compare(a.startTime, b.startTime));
            JsonObject item = new JsonObject();
            item.addProperty("exactDate", day.getKey());
            item.add("syLessonList", gson.toJsonTree(day.getValue()));
            dateLessonList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("syclCourseList", cards);
        data.add("dateLessonList", dateLessonList);
        HotUpdateRoutes.answer(exchange, data);
    }

    private static JsonObject card(Course course) {
        JsonArray labels = new JsonArray();
        for (int type : course.labelTypes) {
            JsonObject label = new JsonObject();
            label.addProperty("type", type);
            label.addProperty("text", course.subject);
            labels.add(label);
        }
        JsonArray teachers = new JsonArray();
        for (String avatar : course.teacherAvatars) {
            JsonObject teacher = new JsonObject();
            teacher.addProperty("teacherAvatar", avatar);
            teachers.add(teacher);
        }
        JsonObject teacherInfo = new JsonObject();
        teacherInfo.add("syclMainTeacherList", teachers);
        JsonObject cardInfo = new JsonObject();
        cardInfo.addProperty("title", course.title);
        cardInfo.addProperty("subTitle", course.subTitle);
        cardInfo.add("syclLabelList", labels);
        cardInfo.add("syclTeacherInfo", teacherInfo);
        JsonObject item = new JsonObject();
        item.addProperty("courseId", course.courseId);
        item.addProperty("packageId", course.packageId);
        item.add("syclCardInfo", cardInfo);
        return item;
    }

    private void monthTimeTable(HttpExchange exchange) throws IOException {
        String month = query(exchange).getOrDefault("month", "");
        monthsAsked.add(month);
        TreeSet<String> dates = new TreeSet<>();
        for (Course course : courses) {
            for (Lesson lesson : course.lessons) {
                if (format("yyyy-MM", lesson.startTime).equals(month)) {
                    dates.add(format("yyyy-MM-dd", lesson.startTime));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("classDateList", new Gson().toJsonTree(dates));
        HotUpdateRoutes.answer(exchange, data);
    }

    private static long startOfDay(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(seconds * 1000);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
