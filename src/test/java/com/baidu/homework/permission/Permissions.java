/*
 * Helpers on Robolectric shadows that act as the user at runtime permission prompts and the
 * settings page. grant marks permissions as held by the application. asking finds and starts the
 * PermissionActivity the code under test launched, answer replies to that screen's request, and
 * backFromSettings returns from a settings screen. Started intents come from a queue, so each call
 * takes the next one, and calls must follow the order in which the app started screens.
 */
package com.baidu.homework.permission;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Plays the user at the system's permission questions and settings page.
 */
public final class Permissions {
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The screen that asks the system, which the app started last. */
    public static PermissionActivity asking() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No start at all, or a start of anything other than PermissionActivity, fails the test
        // and shows the intent.
        if (intent == null || !PermissionActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("nothing asks: " + intent);
        }
        // setup runs the activity through creation and resume, during which it makes the request
        // that answer reads back.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /** The user answers the question the app asked last. */
    public static void answer(boolean grant) {
        PermissionActivity asking = asking();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow before delivering the result means any permission check made from
        // the callback already sees the permission held.
        if (grant) {
            grant(request.requestedPermissions);
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user comes back from the settings page the app opened last. */
    public static void backFromSettings(Activity settingsOpener) {
        ShadowActivity.IntentForResult settings = shadowOf(settingsOpener).getNextStartedActivityForResult();
        // The settings screen is answered with RESULT_CANCELED and no data.
        shadowOf(settingsOpener).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    }
}
