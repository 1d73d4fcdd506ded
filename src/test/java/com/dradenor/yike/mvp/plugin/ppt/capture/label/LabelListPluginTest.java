/*
 * Checks the playback marks popup against a local backend. setUp starts a BackendServer through
 * MvpClassrooms, and tests install sign data for lesson 345 through MvpRoutes. The LabelListPlugin
 * under test writes the seek second from its callback into seek. Each test opens the popup, polls
 * the main looper with await until the list or the error layout settles, then finds views inside
 * the latest PopupWindow. The server is closed after every test. A last test drives
 * SoftHideKeyBoardUtils with a fake visible frame to check its keyboard reports.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.MvpClassrooms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.MvpRoutes;

@RunWith(RobolectricTestRunner.class)
public class LabelListPluginTest {
    /**
     * Two of the student's own marks: a at second 10 and b at second 20. They are written without
     * brackets so they can be spliced into a signlist array.
     */
    private static final String MINE = "{\"signtime\":10,\"title\":\"a\",\"pictures\":{\"pid\":\"x\"}},{\"signtime\":20,\"title\":\"b\",\"pictures\":{\"pid\":\"y\"}}";
    private BackendServer server;
    private MvpRoutes routes;
    private Activity activity;
    private FrameLayout parent;
    private LabelListPlugin plugin;
    /**
     * A one-element array so the lambda can write into it. The value -1 means no seek has
     * happened.
     */
    private final int[] seek = {-1};

    @Before
    public void setUp() throws Exception {
        server = MvpClassrooms.server();
        routes = new MvpRoutes(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        parent = new FrameLayout(activity);
        root.addView(parent);
        activity.setContentView(root);
        // 345 is the same key the tests pass to routes.setSigns, so the plugin's request reaches
        // that data.
        plugin = new LabelListPlugin(activity, 345, 12, "pb");
        plugin.setCallback(second -> seek[0] = second);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper on each
     * pass so replies from network threads get posted. A final idle runs whether the condition
     * held or the loop timed out. A timeout does not fail by itself; the assertion that follows
     * does.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always the most recently shown popup, so after the plugin is reopened this returns the new
     * one.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View find(int id) {
        return popup().getContentView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) find(R.id.lv_sign_list_view);
    }

    @Test
    public void theTeachersMarksListAndATapSeeksThere() throws Exception {
        routes.setSigns(345, "{\"teacherList\":[{\"text\":\"Key point\",\"time\":65,\"bgImageUrl\":\"p1\"}],\"signlist\":null}");
        plugin.showSignList(parent);
        assertTrue(popup().isShowing());
        // The popup width is fixed at 212 dp, converted to pixels by DensityUtil.
        assertEquals(DensityUtil.dp2px(212f), popup().getWidth());
        await(() -> list().getChildCount() == 1);
        View row = list().getChildAt(0);
        assertEquals("Key point", ((TextView) row.findViewById(R.id.tv_playback_sign_content)).getText().toString());
        // Teacher marks never offer a delete button.
        assertEquals(View.GONE, row.findViewById(R.id.iv_playback_sign_delete).getVisibility());
        // Tapping the right side seeks to the mark's 65 s, logs the jump from -1 to 65 with the
        // mark-click source, and dismisses the popup.
        row.findViewById(R.id.tv_playback_sign_right).performClick();
        assertEquals(65, seek[0]);
        assertEquals("[hall] from=-1, to=65, source=标记点击", ShadowLog.getLogsForTag("event_PROGRESS_TRACK").get(0).msg);
        assertFalse(popup().isShowing());

        // the server sent no list of the student's own: the mine tab is empty
        plugin.showSignList(parent);
        await(() -> list().getChildCount() == 1);
        // Clicking the title switches to the student's own tab.
        find(R.id.tv_sign_list_title).performClick();
        assertEquals(View.VISIBLE, find(R.id.ll_sign_list_my_empty_layout).getVisibility());
    }

    @Test
    public void aFailedLoadOffersRetryAndOfflineTapsDoNothing() throws Exception {
        plugin.showSignList(parent);
        // No signs were installed, so the load fails and the error layout appears.
        await(() -> find(R.id.ll_sign_list_error_layout).getVisibility() == View.VISIBLE);
        routes.setSigns(345, "{\"teacherList\":[{\"text\":\"Key point\",\"time\":65,\"bgImageUrl\":\"p1\"}]}");
        find(R.id.tv_sign_list_retry).performClick();
        // Retry shows the loading layout at once, before any reply arrives.
        assertEquals(View.VISIBLE, find(R.id.pb_sign_list_loading_layout).getVisibility());
        await(() -> list().getChildCount() == 1);
        // While offline, tapping a mark does not call the seek callback, so seek stays at -1.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list().getChildAt(0).findViewById(R.id.tv_playback_sign_right).performClick();
        assertEquals(-1, seek[0]);

        // This parent is never added to the window. Showing the popup on it still leaves the
        // plugin reporting that it is shown.
        FrameLayout orphan = new FrameLayout(activity);
        LabelListPlugin other = new LabelListPlugin(activity, 345, 12, "pb");
        other.showSignList(orphan);
        assertTrue(other.getShowStatus());
    }

    @Test
    public void deletingAMarkRemovesItsOwnRow() throws Exception {
        routes.setSigns(345, "{\"teacherList\":[],\"signlist\":[" + MINE + "]}");
        plugin.showSignList(parent);
        await(() -> popup().isShowing());
        find(R.id.tv_sign_list_title).performClick();
        await(() -> list().getChildCount() == 2);
        // Delete buttons appear only once the adapter is put into delete mode and the list is laid
        // out again.
        SignListAdapter adapter = (SignListAdapter) list().getAdapter();
        adapter.setShowDelete(true);
        shadowOf(Looper.getMainLooper()).idle();
        list().getChildAt(0).findViewById(R.id.iv_playback_sign_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要删除选中的标记吗？", shadowOf(dialog).getTitle().toString());
        assertEquals("删除", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Lessonvideosign.SignlistItem marked = new Lessonvideosign.SignlistItem();
        marked.title = "new";
        marked.pictures = new Lessonvideosign.SignlistItem.Pictures();
        // shown stands for the list after a new mark arrived at its front. It reuses the adapter's
        // own item objects, and the clicked row a is now at index 1. The delete must therefore
        // remove a itself, not whatever sits at the clicked position.
        List<Lessonvideosign.SignlistItem> shown = new ArrayList<>(Arrays.asList(marked, itemAt(adapter, 0), itemAt(adapter, 1)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs looper tasks one at a time, only until the dialog closes. The delete request is
        // then on its way, but its reply has not been handled before setData swaps the list.
        while (dialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // a new mark comes in at the top while the delete is on its way
        adapter.setData(shown);
        // Waiting for shown itself to shrink from 3 to 2 means the adapter removes the item from
        // the very list it was given.
        await(() -> shown.size() == 2);
        assertEquals("new", shown.get(0).title);
        assertEquals("b", shown.get(1).title);
    }

    /**
     * Reads the adapter's private mList by reflection; the cast to a list of items is unchecked.
     */
    private static Lessonvideosign.SignlistItem itemAt(SignListAdapter adapter, int position) throws Exception {
        java.lang.reflect.Field list = SignListAdapter.class.getDeclaredField("mList");
        list.setAccessible(true);
        return ((List<Lessonvideosign.SignlistItem>) list.get(adapter)).get(position);
    }

    @Test
    public void theKeyboardReportsItsHeightAndItsClosing() {
        // Bottom of the fake visible frame. 1000 means no keyboard; 600 means the keyboard covers
        // 400 px.
        int[] frame = {1000};
        View content = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 500, frame[0]);
            }
        };
        activity.setContentView(content, new FrameLayout.LayoutParams(500, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> reports = new ArrayList<>();
        new SoftHideKeyBoardUtils(activity, (isShow, softHeight, softInputHeight) -> reports.add(isShow + " " + softHeight + " " + softInputHeight))
                .assistActivity();
        // The first layout at full height gives the baseline and reports nothing. The drop to 600
        // reports shown with height 400 against 1000, and the return to 1000 reports hidden with
        // 0.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        frame[0] = 600;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        frame[0] = 1000;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList("true 400 1000", "false 0 1000"), reports);
    }
}
