/*
 * Exercises the uploadImageAutoMark page action inside a live room. setUp serves a record lesson
 * from a local backend with packages 1 and 81, opens the room and waits until its container layer
 * holds the web page. Each test then calls the action with a task JSON and checks one outcome: a
 * refusal for a task missing a field, the camera-permission dialogs and the settings fallback, the
 * OCR screen started for result, or the JSON reply that each activity result sends back to the
 * page. The server opened in setUp is closed in tearDown, so every test gets its own.
 */
package com.syronix.xiaolusuyang.ble.action;

import static com.baidu.homework.action.Screens.result;
import static com.baidu.homework.action.Screens.tap;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static com.dradenor.yike.mvp.MvpClassrooms.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.baidu.homework.activity.OCRCameraActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.Permissions;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.ContainerTests;
import com.syronix.airclass.R;
import com.syronix.common.datastorage.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import backend.ContainerRoutes;

@RunWith(RobolectricTestRunner.class)
public class WriteUploadImageActionTest {
    /**
     * Carries type, characters and tId; the refusal test removes each of the three in turn.
     */
    private static final String TASK = "{\"type\":1,\"characters\":\"天\",\"tId\":\"t1\"}";
    private BackendServer server;
    private AbsLiveRoomActivity room;
    private HybridWebView page;

    /** The page of the web container (package 81) in a record lesson's room, which hands it screens' results. */
    @Before
    public void setUp() throws Exception {
        Application app = ContainerTests.reset();
        server = ContainerTests.server(app);
        ContainerRoutes routes = new ContainerRoutes(server);
        routes.addRoom(COURSE, LESSON, 1, true);
        routes.addUiConfig(COURSE, LESSON, "{}");
        // Both package types get the same one-page zip; only the first child of the layer is used
        // afterwards.
        for (int type : new int[]{1, 81}) {
            routes.addPackage(COURSE, LESSON, type, "", "", ContainerTests.zip("index.html", "<p>"));
        }
        room = Robolectric.buildActivity(AbsLiveRoomActivity.class, AbsLiveRoomActivity.createIntent(app, COURSE, LESSON)).setup().get();
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);
        // The container adds its page after the activity is set up, so the wait is needed before
        // child 0 can be read.
        ContainerTests.await(() -> layer.getChildCount() > 0);
        page = (HybridWebView) layer.getChildAt(0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void assertOcrStarted() {
        // The OCR screen is started for result with 12121, the same request code that the reply
        // test later returns results under.
        ShadowActivity.IntentForResult ocr = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(12121, ocr.requestCode);
        assertEquals(OCRCameraActivity.class.getName(), ocr.intent.getComponent().getClassName());
        // The first OcrUtils log line carries the room's course, lesson and room ids together with
        // the task's characters and tId.
        assertEquals("startOcr course 12 lesson 345 room 12345 characters 天 task t1", ShadowLog.getLogsForTag("OcrUtils").get(0).msg);
    }

    @Test
    public void withTheCameraStartsTheRoomsOcrForTheTask() {
        Permissions.grant(Manifest.permission.CAMERA);
        call(page, "uploadImageAutoMark", TASK);
        assertOcrStarted();
    }

    @Test
    public void aTaskWithoutItsFieldsIsRefused() {
        for (String task : new String[]{"{\"characters\":\"天\",\"tId\":\"t1\"}", "{\"type\":1,\"tId\":\"t1\"}", "{\"type\":1,\"characters\":\"天\"}"}) {
            // Loads a marker URL before each call, so each refusal is checked on a page with no
            // earlier reply pending.
            page.loadUrl("h://q");
            // A task missing any one of type, characters or tId gets code -2 with an empty imgUrl.
            assertEquals("{\"code\":-2,\"imgUrl\":\"\"}", call(page, "uploadImageAutoMark", task));
        }
        // a screen outside a live room takes no task
        Permissions.grant(Manifest.permission.CAMERA);
        LiveCacheHybridActivity plain = WebPages.open("h://p");
        // Outside a live room the call returns the page's own URL, and no activity is started for
        // result.
        assertEquals("h://p", WebPages.call(plain, "uploadImageAutoMark", TASK));
        assertNull(shadowOf(plain).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheCameraAsksForItFirstAndAgainLater() {
        // Without the camera permission, the first call shows a non-cancelable dialog; tapping its
        // negative button stores PERMISSION_KEY as true and replies code -1.
        call(page, "uploadImageAutoMark", TASK);
        AlertDialog first = tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("请求开启相机权限", shadowOf(first).getTitle());
        assertEquals("", first.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(first).isCancelable());
        assertTrue(StorageUtil.getBoolean("PERMISSION_KEY"));
        assertEquals("{\"code\":-1,\"imgUrl\":\"\"}", reply(lastScript(page)));

        // With PERMISSION_KEY now true, a second call shows a different dialog; tapping positive
        // and granting the request starts OCR.
        call(page, "uploadImageAutoMark", TASK);
        assertEquals("你还未开启相机权限", shadowOf(tap(AlertDialog.BUTTON_POSITIVE)).getTitle());
        Permissions.answer(true);
        assertOcrStarted();

        // refused for good: the settings page opens
        shadowOf(room.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        call(page, "uploadImageAutoMark", TASK);
        tap(AlertDialog.BUTTON_POSITIVE);
        Permissions.answer(false);
        ShadowActivity.IntentForResult settings = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(11111, settings.requestCode);
    }

    @Test
    public void repliesTheUploadedImageOfItsOwnResultOnly() {
        Permissions.grant(Manifest.permission.CAMERA);
        call(page, "uploadImageAutoMark", TASK);
        // An OK result with RES_IMAGE_URL replies code 0 and that URL, with its slashes escaped as
        // \/ in the JSON.
        result(room, 12121, Activity.RESULT_OK, new Intent().putExtra("RES_IMAGE_URL", "https://i/1.png"));
        assertEquals("{\"code\":0,\"imgUrl\":\"https:\\/\\/i\\/1.png\"}", reply(lastScript(page)));

        page.loadUrl("h://q");
        call(page, "uploadImageAutoMark", TASK);
        // A result under another request code sends nothing: the last script is still the marker
        // URL.
        result(room, 999, Activity.RESULT_OK, null);
        assertEquals("h://q", lastScript(page));

        call(page, "uploadImageAutoMark", TASK);
        // A cancelled result replies code 1 with an empty imgUrl.
        result(room, 12121, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":1,\"imgUrl\":\"\"}", reply(lastScript(page)));
    }
}
