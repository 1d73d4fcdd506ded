/*
 * Drives the photo-or-text answer card of a classroom interaction against a local backend,
 * checking what each answer path submits and logs. Each test shows the card in a bare activity,
 * clicks one of its buttons, and then feeds the card the result a real user would produce: a
 * camera activity result, or text typed into the popup keyboard. Submissions reach the backend
 * over the network, so assertions poll the routes' recorded answers while draining the main
 * looper. Log lines under the interaction event tag stand in for analytics events and are checked
 * in the order they were written.
 */
package com.dradenor.yike.mvp.commoninteract.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.homework.activity.OCRCameraActivity;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.MvpClassrooms;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarComponentService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.MvpRoutes;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoSubjectiveViewTest {
    private BackendServer server;
    private MvpRoutes routes;
    private LiveBaseActivity activity;
    private TakePhotoSubjectiveView card;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test keeps recorded answers from leaking between tests; tearDown
        // closes it.
        server = MvpClassrooms.server();
        routes = new MvpRoutes(server);
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        card = new TakePhotoSubjectiveView();
        // The first number given to show comes back as the interactId of every submitted answer,
        // "5" below.
        card.show(activity, root, 5, 9);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 500 rounds of 10 ms, roughly five seconds, idling the main looper each round so
     * callbacks posted there can run. It returns early once the answer count is reached, and
     * otherwise returns whatever arrived, so callers' get(0) fails plainly on a timeout.
     */
    private List<Map<String, String>> awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 500 && routes.getAnswers().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return routes.getAnswers();
    }

    private static List<String> events() {
        // Collects only the messages, in log order, so tests can index events as first, second and
        // so on.
        return ShadowLog.getLogsForTag("event_COMMON_INTERACT_ACTION").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void aPhotoAnswersTheCardWithItsPictureUrl() throws Exception {
        card.mRootInteractView.findViewById(R.id.take_photo_btn).performClick();
        // The photo button starts the landscape OCR camera for a result rather than a plain
        // activity.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.baidu.homework.activity.OCRCameraLandActivity", camera.getComponent().getClassName());
        assertTrue(events().get(0).contains("answer_type=2") && events().get(0).contains("action_type=1"));

        // A successful result with no intent must submit and log nothing: the answer awaited below
        // is the upload's, and event 1 is its event.
        card.onActivityResult(12122, Activity.RESULT_OK, null);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The photo's file URL goes in under the OCR activity's image-url extra, with the same
        // request code as the null case.
        card.onActivityResult(12122, Activity.RESULT_OK, new Intent().putExtra(OCRCameraActivity.RES_IMAGE_URL, Uri.fromFile(photo).toString()));
        Map<String, String> answer = awaitAnswers(1).get(0);
        assertEquals("5", answer.get("interactId"));
        JSONObject sent = new JSONArray(answer.get("answer")).getJSONObject(0);
        // The answer carries the URL the backend returned for the uploaded file, not the local
        // path, with pic set to 1 to mark a picture.
        assertEquals(server.baseUrl() + "/files/photo1", sent.getString("content"));
        assertEquals(1, sent.getInt("pic"));
        assertTrue(events().get(1).contains("action_type=0") && events().get(1).contains("/files/photo1"));
    }

    @Test
    public void aCancelledPhotoSubmitsNothing() throws Exception {
        card.mRootInteractView.findViewById(R.id.take_photo_btn).performClick();
        card.onActivityResult(12122, Activity.RESULT_CANCELED, new Intent());
        // Sleeping before idling gives any stray upload time to post back before the empty check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(routes.getAnswers().isEmpty());
    }

    @Test
    public void textAnswersTheCardThroughTheKeyboardWhichHidesTheControlBar() throws Exception {
        // The control bar is found through the component service manager, so the manager is
        // attached and a bar service is installed before the click.
        ComponentServiceManager.getInstance().attach(activity);
        View bar = new View(activity);
        new ControlBarComponentService(ComponentServiceManager.getInstance(), new BaseControlBar(bar, null, () -> { })).install();
        card.mRootInteractView.findViewById(R.id.text_input_btn).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout input = (LinearLayout) keyboard.getContentView();
        EditText text = (EditText) input.getChildAt(0);
        assertEquals("写下来告诉老师，不超过100字哦", text.getHint().toString());
        // Builds a 120-character string of x's; the field keeps only 100, so input is capped
        // rather than rejected.
        text.setText(new String(new char[120]).replace('\0', 'x'));
        assertEquals(100, text.getText().length());
        text.setText("x=2");
        // Child 1 of the popup's layout is the send button and child 0 the text field.
        input.getChildAt(1).performClick();
        JSONObject sent = new JSONArray(awaitAnswers(1).get(0).get("answer")).getJSONObject(0);
        assertEquals("x=2", sent.getString("content"));
        // Text answers go in the same JSON array shape as photos, but with pic 0.
        assertEquals(0, sent.getInt("pic"));
        // convertAnswer builds the same array directly and also adds a duration field.
        JSONObject converted = new JSONArray(card.convertAnswer("x=2")).getJSONObject(0);
        assertEquals("x=2", converted.getString("content"));
        assertTrue(converted.has("duration"));
    }
}
