package com.baidu.homework.action;

import static com.baidu.homework.action.Screens.result;
import static com.baidu.homework.action.Screens.tap;
import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.homework.activity.OCRCameraActivity;
import com.baidu.homework.activity.OCRCameraLandActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.Permissions;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActionsTest {
    private LiveCacheHybridActivity page;

    @Before
    public void setUp() {
        page = WebPages.open("h://p");
    }

    /**
     * Collects the messages logged under the nlog tag, which is where the statistics events show
     * up.
     */
    private static List<String> statistics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nlog")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Takes the next activity the page started for a result and fails unless it is the given
     * screen; the test answers it with the returned request code.
     */
    private ShadowActivity.IntentForResult started(Class<?> screen) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The settings page a permission screen opened for the app. */
    private static void assertSettingsOpened() {
        // Permissions.asking gives the permission screen currently shown, and the settings request
        // is looked for on it.
        PermissionActivity opener = Permissions.asking();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(opener).getNextStartedActivityForResult().intent.getAction());
    }

    private static String scanReply(TextIdentify.ScanInfo scan) throws Exception {
        // The reply expected for a scan: code 0, with the scan's Gson text nested as a string in
        // data.content rather than as an object.
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("content", new Gson().toJson(scan))).toString();
    }

    @Test
    public void ocrScanOpensTheCameraWithCameraPermissionAndRepliesItsScan() throws Exception {
        // Granting the camera up front skips the permission dialog, so the camera starts at once.
        Permissions.grant(Manifest.permission.CAMERA);
        call(page, "OCRScan", "{\"allowAutoCrop\":false}");
        ShadowActivity.IntentForResult camera = started(OCRCameraActivity.class);
        assertFalse(camera.intent.getBooleanExtra("allowAutoCrop", true));
        // Opening the camera logs exactly one statistics event.
        assertEquals(List.of("OPEN_BOOK_OCR_CAMERA VIEW "), statistics());
        TextIdentify.ScanInfo scan = new TextIdentify.ScanInfo();
        scan.path = "/p.jpg";
        // A request code one off from the camera's belongs to another screen, so the page gets no
        // reply and its last script is still its URL.
        result(page, camera.requestCode + 1, Activity.RESULT_OK, new Intent().putExtra(OCRCameraActivity.SCAN_DATA, scan));
        assertEquals("h://p", lastScript(page.getWebView()));

        call(page, "OCRScan", "{}");
        camera = started(OCRCameraActivity.class);
        // With no allowAutoCrop in the call, the camera gets true.
        assertEquals(true, camera.intent.getBooleanExtra("allowAutoCrop", false));
        // A cancelled scan answers nothing either.
        result(page, camera.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("h://p", lastScript(page.getWebView()));

        call(page, "OCRScan", "{}");
        camera = started(OCRCameraActivity.class);
        result(page, camera.requestCode, Activity.RESULT_OK, new Intent().putExtra(OCRCameraActivity.SCAN_DATA, scan));
        // Only an OK result with scan data replies, with the scan wrapped as scanReply builds it.
        assertEquals(scanReply(scan), reply(lastScript(page.getWebView())));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void ocrScanOnATabletOpensTheLandscapeCamera() {
        Permissions.grant(Manifest.permission.CAMERA);
        call(page, "OCRScan", "{}");
        started(OCRCameraLandActivity.class);
    }

    @Test
    public void ocrScanRefusedPointsToTheSettings() {
        // Without the camera granted, the permission screen asks; a refusal brings up the notice
        // dialog, whose positive button opens the app's settings.
        call(page, "OCRScan", "{}");
        Permissions.answer(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        assertEquals("相机权限未开启\r\n请去系统设置打开权限，再重启示例应用", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        tap(AlertDialog.BUTTON_POSITIVE);
        assertSettingsOpened();
    }

    @Test
    public void ocrReadResultRepliesTheLatestScanOnce() throws Exception {
        TextIdentify.ScanInfo scan = new TextIdentify.ScanInfo();
        scan.path = "/p.jpg";
        // The stored scan serves one OCRReadResult only: the second call replies with an empty
        // ScanInfo, while both calls log the statistics event.
        OCRReadResultAction.setScanInfo(scan);
        assertEquals(scanReply(scan), reply(call(page, "OCRReadResult", "{}")));
        assertEquals(scanReply(new TextIdentify.ScanInfo()), reply(call(page, "OCRReadResult", "{}")));
        assertEquals(List.of("READ_RESULT_BOOK_OCR_CAMERA VIEW ", "READ_RESULT_BOOK_OCR_CAMERA VIEW "), statistics());
    }

    @Test
    public void qrScanOpensTheScannerAndRepliesOnlyItsResults() {
        Permissions.grant(Manifest.permission.CAMERA);
        // Each row holds the result code, the res extra (null for none) and the expected reply. An
        // OK without res still answers success, just without content, and a cancel answers code
        // -999.
        String[][] results = {{"OK", "https://x", "{\"code\":0,\"data\":{\"content\":\"https:\\/\\/x\",\"msg\":\"success\"}}"},
                {"OK", null, "{\"code\":0,\"data\":{\"msg\":\"success\"}}"},
                {"CANCELED", null, "{\"code\":-999,\"data\":{\"msg\":\"取消扫码，返回了\"}}"}};
        for (String[] expected : results) {
            call(page, "QRCodeScan", "{\"sampleType\":\"qr\"}");
            ShadowActivity.IntentForResult scanner = started(CaptureActivity.class);
            // The scanner is started under 10199, and its result must come back under the same
            // code.
            assertEquals(10199, scanner.requestCode);
            assertFalse(scanner.intent.getBooleanExtra("IS_JUMP", true));
            // The call's sampleType reaches the scanner as its simpleType extra.
            assertEquals("qr", scanner.intent.getStringExtra("simpleType"));
            result(page, 10199, "OK".equals(expected[0]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    expected[1] == null ? null : new Intent().putExtra("res", expected[1]));
            assertEquals(expected[2], reply(lastScript(page.getWebView())));
        }
        // another screen's result is no scan, and the scan still gets its own after it
        page.getWebView().loadUrl("h://q");
        call(page, "QRCodeScan", "{\"sampleType\":\"qr\"}");
        // Request code 5 is not the scanner's, so the page keeps its new URL as its last script.
        result(page, 5, Activity.RESULT_CANCELED, null);
        assertEquals("h://q", lastScript(page.getWebView()));
        result(page, 10199, Activity.RESULT_OK, new Intent().putExtra("res", "https://y"));
        assertEquals("{\"code\":0,\"data\":{\"content\":\"https:\\/\\/y\",\"msg\":\"success\"}}", reply(lastScript(page.getWebView())));
    }

    @Test
    public void qrScanOnAScreenThatIsGoneDoesNothing() {
        // An activity that has already finished: the action must start nothing and leave the page
        // unanswered, even with a callback on the page's web view.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        gone.finish();
        new QRCodeScanAction().onAction(gone, new JSONObject(), new HybridWebView.JsCallback("cb", page.getWebView()));
        assertNull(shadowOf(gone).getNextStartedActivityForResult());
        assertEquals("h://p", lastScript(page.getWebView()));
    }

    @Test
    public void qrScanExplainsAndAsksForTheCamera() {
        // Without the camera granted, the call first shows a non-cancelable explaining dialog; its
        // negative button answers the page with 403.
        call(page, "QRCodeScan", "{}");
        AlertDialog explain = tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("提示", shadowOf(explain).getTitle());
        assertEquals(page.getString(com.baidu.homework.lib_book_bag.R.string.permission_camera), shadowOf(explain).getMessage());
        assertFalse(shadowOf(explain).isCancelable());
        assertEquals("{\"code\":403,\"data\":{\"msg\":\"授权提示弹窗用户取消授权\"}}", reply(lastScript(page.getWebView())));

        call(page, "QRCodeScan", "{}");
        // This time the positive button goes on to the permission screen, and granting there
        // starts the scanner.
        tap(AlertDialog.BUTTON_POSITIVE);
        Permissions.answer(true);
        started(CaptureActivity.class);

        // Denied from here on: each round passes the explaining dialog, refuses on the permission
        // screen, then taps one button of the notice dialog that follows.
        shadowOf(page.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            page.getWebView().loadUrl("h://q");
            call(page, "QRCodeScan", "{}");
            tap(AlertDialog.BUTTON_POSITIVE);
            Permissions.answer(false);
            assertEquals("温馨提示", shadowOf(tap(button)).getTitle());
            // 取消 answers the page; 去设置 only opens the settings
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE ? "{\"code\":403,\"data\":{\"msg\":\"授权提示弹窗用户取消去设置授权\"}}" : null,
                    reply(lastScript(page.getWebView())));
        }
        // The positive round opened the settings, and they are looked for on the permission
        // screen.
        assertSettingsOpened();
    }
}
