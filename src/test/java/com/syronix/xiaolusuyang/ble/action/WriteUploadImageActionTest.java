package com.syronix.xiaolusuyang.ble.action;

import static com.baidu.homework.action.Screens.result;
import static com.baidu.homework.action.Screens.tap;
import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.homework.activity.OCRCameraActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.livecommon.baseroom.LiveModulePort;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.permission.Permissions;
import com.syronix.common.datastorage.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WriteUploadImageActionTest {
    private static final String TASK = "{\"type\":1,\"characters\":\"天\",\"tId\":\"t1\"}";
    private RoomPage page;

    /** A web page in the live room of course 9, lesson 8. */
    public static class RoomPage extends LiveCacheHybridActivity implements LiveModulePort {
        @Override
        public PortData getPortData() {
            PortData data = new PortData();
            data.courseId = 9;
            data.lessonId = 8;
            return data;
        }
    }

    @Before
    public void setUp() {
        RoomData room = new RoomData();
        room.courseId = 9;
        room.lessonId = 8;
        room.liveRoomId = 77;
        RoomData.put(room);
        page = Robolectric.buildActivity(RoomPage.class,
                LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), "h://p")).setup().get();
    }

    private void assertOcrStarted() {
        ShadowActivity.IntentForResult ocr = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(12121, ocr.requestCode);
        assertEquals(OCRCameraActivity.class.getName(), ocr.intent.getComponent().getClassName());
        assertEquals("startOcr course 9 lesson 8 room 77 characters 天 task t1", ShadowLog.getLogsForTag("OcrUtils").get(0).msg);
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
            page.getWebView().loadUrl("h://q");
            assertEquals("{\"code\":-2,\"imgUrl\":\"\"}", reply(call(page, "uploadImageAutoMark", task)));
        }
        // a screen outside a live room takes no task
        Permissions.grant(Manifest.permission.CAMERA);
        LiveCacheHybridActivity plain = WebPages.open("h://p");
        assertEquals("h://p", call(plain, "uploadImageAutoMark", TASK));
        assertNull(shadowOf(plain).getNextStartedActivityForResult());
    }

    @Test
    public void withoutTheCameraAsksForItFirstAndAgainLater() {
        call(page, "uploadImageAutoMark", TASK);
        AlertDialog first = tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("请求开启相机权限", shadowOf(first).getTitle());
        assertEquals("", first.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(first).isCancelable());
        assertTrue(StorageUtil.getBoolean("PERMISSION_KEY"));
        assertEquals("{\"code\":-1,\"imgUrl\":\"\"}", reply(lastScript(page.getWebView())));

        call(page, "uploadImageAutoMark", TASK);
        assertEquals("你还未开启相机权限", shadowOf(tap(AlertDialog.BUTTON_POSITIVE)).getTitle());
        Permissions.answer(true);
        assertOcrStarted();

        // refused for good: the settings page opens
        shadowOf(page.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        call(page, "uploadImageAutoMark", TASK);
        tap(AlertDialog.BUTTON_POSITIVE);
        Permissions.answer(false);
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(11111, settings.requestCode);
    }

    @Test
    public void repliesTheUploadedImageOfItsOwnResultOnly() {
        Permissions.grant(Manifest.permission.CAMERA);
        call(page, "uploadImageAutoMark", TASK);
        result(page, 12121, Activity.RESULT_OK, new Intent().putExtra("RES_IMAGE_URL", "https://i/1.png"));
        assertEquals("{\"code\":0,\"imgUrl\":\"https:\\/\\/i\\/1.png\"}", reply(lastScript(page.getWebView())));

        page.getWebView().loadUrl("h://q");
        call(page, "uploadImageAutoMark", TASK);
        result(page, 999, Activity.RESULT_OK, null);
        assertEquals("h://q", lastScript(page.getWebView()));

        call(page, "uploadImageAutoMark", TASK);
        result(page, 12121, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":1,\"imgUrl\":\"\"}", reply(lastScript(page.getWebView())));
    }
}
