/*
 * Exercises the home page push prompt. shouldShow decides from the system notification setting
 * plus a show count and last-shown time kept in the settings preferences. show records a new count
 * and time and opens a dialog. Each way out of the dialog is used in turn, and the finish calls it
 * makes are recorded in order.
 */
package com.syronix.airclass.homepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syronix.airclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePagePushDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences settings = activity.getSharedPreferences("settings", 0);
    private final List<String> finishes = new ArrayList<>();
    /**
     * Records each finish argument before delegating, so the order and kind of closes can be
     * checked.
     */
    private final HomePagePushDialog dialog = new HomePagePushDialog(activity) {
        @Override
        public void finish(boolean isNeedKillPid) {
            finishes.add("finish " + isNeedKillPid);
            super.finish(isNeedKillPid);
        }
    };

    /**
     * Writes the stored count and timestamp with commit, which is synchronous, so shouldShow reads
     * the new values at once.
     */
    private boolean due(int count, long last) {
        settings.edit().putInt("IndexPreference.KEY_PUSH_SHOW_NUM", count).putLong("IndexPreference.KEY_PUSH_SHOW_TIMESTAMP", last).commit();
        return dialog.shouldShow();
    }

    @Test
    public void asksWhileNotificationsAreOffAtMostOnceAMonth() {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertTrue(due(0, 0));
        // Three earlier showings block the prompt even though the last one was long ago, at epoch
        // zero.
        assertFalse(due(3, 0));
        assertFalse(due(1, System.currentTimeMillis()));
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // One earlier showing a year back is old enough to ask again, while one just now is too
        // recent.
        assertTrue(due(1, yearAgo.getTimeInMillis()));
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // With notifications on there is nothing to ask for, even with no earlier showings.
        assertFalse(due(0, 0));
    }

    @Test
    public void promptOpensTheAppsSettingsOrCloses() {
        due(1, 0);
        dialog.show(activity);
        // show raised the count from 1 to 2 and stamped the current time.
        assertEquals(2, settings.getInt("IndexPreference.KEY_PUSH_SHOW_NUM", 0));
        assertTrue(System.currentTimeMillis() - settings.getLong("IndexPreference.KEY_PUSH_SHOW_TIMESTAMP", 0) < 5000);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.home_page_open_push).performClick();
        Intent settingsPage = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.syronix.airclass", settingsPage.getAction() + " " + settingsPage.getData());
        assertFalse(shown.isShowing());

        dialog.show(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        dialog.show(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_image).performClick();
        dialog.show(activity);
        ShadowDialog.getLatestDialog().onBackPressed();
        // Lets the dismissal queued by the back press run before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The four entries come from open push, the two close icons and the back press, in that
        // order; only the back press passes false.
        assertEquals("[finish true, finish true, finish true, finish false]", finishes.toString());
    }
}
