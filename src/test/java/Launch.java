/*
 * Runs the whole app under Robolectric with native graphics. It starts a local BackendServer and
 * registers the study, home, container and MVP routes with sample data. It then points the app's
 * host preference at that server, builds IndexActivity, visits every tab and two lesson rooms, and
 * draws each screen into a PNG file.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.main.index.HomeTabTest;
import com.baidu.homework.base.HostConfig;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.MvpMainActivity;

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

import backend.BackendServer;
import backend.ContainerRoutes;
import backend.MvpRoutes;
import backend.HomeRoutes;
import backend.StudyRoutes;

/**
 * Starts the program as a phone does, the Application and then the launcher, opens each bottom
 * tab and saves the screen to target/screens/index-TAB.png, then opens the sample lesson's room,
 * its MVP classroom (target/screens/room.png), and the sample AI lesson's room
 * (target/screens/ai-room.png). The app's
 * requests go to the backend replacement (stubs/backend),
 * started here with sample courses and the sample room. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        new StudyRoutes(server).withSample();
        HomeTabTest.fill(new HomeRoutes(server));
        new ContainerRoutes(server).withSample();
        new MvpRoutes(server).withSample();
        // commit, not apply, so the host is written before IndexActivity is built and sends its
        // first requests.
        RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each tab gets about a second: 20 rounds of a 50 ms sleep, so replies arriving off the
        // main thread have time to land, then the main looper runs whatever they posted.
        for (int tab = 0; tab < host.getTabWidget().getTabCount(); tab++) {
            host.setCurrentTab(tab);
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The file is named after the current tab's tag, e.g. index-study.png for a tab tagged
            // study.
            save(activity.getWindow().getDecorView(), new File(dir, "index-" + host.getCurrentTabTag() + ".png"));
        }
        save(room(activity, MvpMainActivity.class, MvpMainActivity.createIntent(activity, 12, 345)), new File(dir, "room.png"));
        save(room(activity, AbsLiveRoomActivity.class, AbsLiveRoomActivity.createIntent(activity, 12, 346)), new File(dir, "ai-room.png"));
        server.close();
    }

    /** Opens a lesson room from the launcher and lets it come in; its screen. */
    static View room(Activity from, Class<? extends Activity> type, Intent intent) throws InterruptedException {
        from.startActivity(intent);
        // Robolectric records a started activity instead of launching it, so the Intent the
        // launcher sent is taken from its shadow and built into a real activity through setup.
        Activity room = Robolectric.buildActivity(type, org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        // Rooms get about three seconds, 60 rounds of 50 ms, three times a tab's wait.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return room.getWindow().getDecorView();
    }

    static void save(View view, File file) throws IOException {
        // Draws at the view's laid-out size; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
