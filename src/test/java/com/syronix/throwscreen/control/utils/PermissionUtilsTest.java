/*
 * Checks PermissionUtils against the app's permission services found through ServiceFactory,
 * recording which callback fires and in what order. With the services present, checks read the
 * granted permissions, a request opens PermissionActivity whose denied result reaches the
 * always-denied callback, and the settings page starts for a result. With both services registered
 * as null, checks grant nothing and requests answer nothing, while the settings callback still
 * runs.
 */
package com.syronix.throwscreen.control.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Both callbacks append here, so one list shows the order across request and settings calls.
     */
    private final List<String> results = new ArrayList<>();

    private final PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
        public void onPermissionSuccess() {
            results.add("granted");
        }

        public void onPermissionFail() {
            results.add("denied");
        }

        public void onHasAlwaysDeniedPermissionFail() {
            results.add("denied for good");
        }
    };

    private final PermissionUtils.PermissionSettingCallback settings = new PermissionUtils.PermissionSettingCallback() {
        public void onSuccess() {
            results.add("settings");
        }

        public void onFail() {
            results.add("no settings");
        }
    };

    @Test
    public void checksAndRequestsThroughTheAppsPermissionServices() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(PermissionUtils.hasCameraPermission(activity));
        assertFalse(PermissionUtils.hasRecordAudioPermission(activity));

        PermissionUtils.requestPhoneStatePermission(activity, callback);
        Intent asking = shadowOf(activity).getNextStartedActivity();
        // The request intent is replayed into a real PermissionActivity and answered as denied,
        // which reaches onHasAlwaysDeniedPermissionFail rather than onPermissionFail.
        Robolectric.buildActivity(PermissionActivity.class, asking).setup().get().onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionUtils.openSettingPage(activity, settings);

        assertEquals(Arrays.asList("denied for good", "settings"), results);
        // The settings page is started for a result with request code 11111.
        assertEquals(11111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutServicesNothingIsGrantedAndOnlyTheSettingsCallbackAnswers() {
        ServiceFactory.register(IPermissionCheckService.class, null);
        ServiceFactory.register(IPermissionApplyService.class, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(PermissionUtils.hasCameraPermission(activity));
        // With no apply service the request fires no callback at all, so only the settings
        // callback appears in the list.
        PermissionUtils.requestPhoneStatePermission(activity, callback);
        PermissionUtils.openSettingPage(activity, settings);

        assertEquals(Arrays.asList("settings"), results);
    }
}
