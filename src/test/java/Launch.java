import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.HostConfig;

import backend.BackendServer;
import backend.HomeRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts the program as a phone does, the Application and then the launcher, opens each bottom
 * tab and saves the screen to target/screens/index-TAB.png. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        home(new HomeRoutes(server));
        RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        TabHost host = activity.findViewById(android.R.id.tabhost);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int tab = 0; tab < host.getTabWidget().getTabCount(); tab++) {
            host.setCurrentTab(tab);
            ShadowLooper.idleMainLooper();
            save(activity.getWindow().getDecorView(), new File(dir, "index-" + host.getCurrentTabTag() + ".png"));
        }
    }

    /** What the home tab's server holds: a grade's subjects, banners, offers and today's lesson. */
    static void home(HomeRoutes home) {
        home.addSubject(20, 5, 1, "推荐", "");
        home.addSubject(20, 5, 2, "数学", "https://h/m?x=1");
        home.addSubject(20, 5, 3, "英语", "https://h/e?x=1");
        home.addBanner(5, 11, "", "");
        home.addBanner(5, 12, "", "");
        home.recommend(5, "数学", "秋季班", "", "仅剩", 3);
        home.addCategory(1, 0, "全部");
        home.addCategory(1, 2, "数学");
        home.addSort(1, "综合");
        home.addSort(3, "价格");
        home.addLesson(new SimpleDateFormat("yyyyMMdd").format(new Date()), "函数的图像", 3, "19:00");
    }

    static void save(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
