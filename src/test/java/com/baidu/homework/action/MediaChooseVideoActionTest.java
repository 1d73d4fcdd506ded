/*
 * Checks the page's media_chooseVideo action. With both storage permissions granted, it opens the
 * video album under request code 111, keeps the call's maxDuration and uniqueId, and answers with
 * the picked video's path and whole seconds. Without them it asks, and on a refusal shows a toast
 * and replies with an error. Once the user has refused for good, it sends them to the app's
 * settings and checks again on their return.
 */
package com.baidu.homework.action;

import static com.baidu.homework.action.Screens.result;
import static com.baidu.homework.action.Screens.tap;
import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.permission.Permissions;
import com.baidu.homework.widget.DialogHelper;
import com.syronix.common.datastorage.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaChooseVideoActionTest {
    /**
     * 60 seconds is the longest video the page accepts; v1 is the uniqueId the action keeps.
     */
    private static final String CHOOSE = "{\"maxDuration\":60,\"extra\":{\"uniqueId\":\"v1\"}}";
    /**
     * Both storage permissions are granted or denied together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LiveCacheHybridActivity page;

    @Before
    public void setUp() {
        page = WebPages.open("h://p");
    }

    /**
     * The album is a pick of external videos, started for a result under code 111.
     */
    private void assertAlbumOpened() {
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(111, album.requestCode);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
    }

    @Test
    public void withStorageOpensTheAlbumAndAnswersThePickedVideo() {
        Permissions.grant(STORAGE);
        call(page, "media_chooseVideo", CHOOSE);
        assertAlbumOpened();
        assertEquals(60, MediaChooseVideoAction.Companion.getMaxDuration());
        assertEquals("v1", MediaChooseVideoAction.Companion.getUniqueId());

        Uri video = Uri.parse("content://media/external/video/media/7");
        // The shadow retriever reports 30500 ms for this video, which the answer cuts down to 30
        // whole seconds.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(page, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "30500");
        result(page, 111, Activity.RESULT_OK, new Intent().setData(video));
        String picked = "{\"path\":\"content:\\/\\/media\\/external\\/video\\/media\\/7\",\"duration\":30}";
        assertEquals("{\"errNo\":0,\"errStr\":\"\",\"data\":" + picked + "}", reply(lastScript(page.getWebView())));
        // The picked video's JSON is also stored, under the key v10.
        assertEquals(picked, StorageUtil.get("v10"));

        // a video longer than the page allows is refused
        call(page, "media_chooseVideo", CHOOSE);
        // 61000 ms is 61 seconds, one more than maxDuration 60, so the answer is an error naming
        // the limit.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(page, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        result(page, 111, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals("{\"errNo\":-1,\"errStr\":\"视频不能超过60秒\"}", reply(lastScript(page.getWebView())));
    }

    @Test
    public void askedForStorageTheUserGrantsOrRefuses() {
        call(page, "media_chooseVideo", CHOOSE);
        // Storage not granted: the call goes through the permission screen, and granting there
        // opens the album.
        Permissions.answer(true);
        assertAlbumOpened();

        page = WebPages.open("h://p");
        shadowOf(page.getApplication()).denyPermissions(STORAGE);
        call(page, "media_chooseVideo", CHOOSE);
        // Refusing gives both a toast and an error reply to the page.
        Permissions.answer(false);
        assertEquals("上传失败，未获得存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"errNo\":-1,\"errStr\":\"未获得存储权限\"}", reply(lastScript(page.getWebView())));
    }

    @Test
    public void leavingTheAlbumOnlyCountsTheCancel() {
        Permissions.grant(STORAGE);
        String before = call(page, "media_chooseVideo", CHOOSE);
        result(page, 111, Activity.RESULT_CANCELED, null);
        // Cancelling the album sends nothing to the page, whose last script stays as it was right
        // after the call; only the nlog cancel event is logged.
        assertEquals(before, lastScript(page.getWebView()));
        assertEquals("CHOOSE_VIDEO_CANCEL VIEW state,1", ShadowLog.getLogsForTag("nlog").get(0).msg);
    }

    @Test
    public void afterARefusalForGoodSendsTheUserToSettingsAndRechecksOnReturn() {
        // The stored denied flag marks a refusal for good, so the call shows a non-cancelable
        // dialog leading to the settings instead of the permission screen.
        String denied = DialogHelper.getStorageDeniedKey();
        for (boolean granted : new boolean[]{false, true}) {
            StorageUtil.setBoolean(denied, true);
            call(page, "media_chooseVideo", CHOOSE);
            assertFalse(shadowOf(tap(AlertDialog.BUTTON_POSITIVE)).isCancelable());
            ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(11111, settings.requestCode);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            if (granted) {
                Permissions.grant(STORAGE);
            }
            // Coming back from the settings under code 11111 rechecks the permission: if granted,
            // the denied flag is cleared; if still refused, it stays set.
            shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertEquals(!granted, StorageUtil.getBoolean(denied));
        }
        // Neither return from the settings opens the album.
        assertTrue(shadowOf(page).getNextStartedActivityForResult() == null);
    }
}
