package com.syronix.throwscreen.control.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;
import com.yanzhenjie.permission.Action;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    @Before
    public void noServices() {
        ServiceFactory.register(IPermissionCheckService.class, null);
        ServiceFactory.register(IPermissionApplyService.class, null);
    }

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

    // CAST-19
    @Test
    public void checksAndRequestsThroughThePermissionServices() {
        ServiceFactory.register(IPermissionCheckService.class, new IPermissionCheckService() {
            public boolean hasPermissions(String... permissions) {
                return Arrays.asList(permissions).equals(Arrays.asList("android.permission.CAMERA"));
            }

            public boolean hasAlwaysDeniedPermission(String... permissions) {
                return true;
            }
        });
        ServiceFactory.register(IPermissionApplyService.class, new IPermissionApplyService() {
            public void checkPermission(Action granted, Action denied, String... permissions) {
                denied.onAction(Arrays.asList(permissions));
            }

            public void startSystemSettingPageForResult(Activity activity, int requestCode) {
                activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS), requestCode);
            }
        });

        assertTrue(PermissionUtils.hasCameraPermission(activity));
        assertFalse(PermissionUtils.hasRecordAudioPermission(activity));
        PermissionUtils.requestPhoneStatePermission(activity, callback);
        PermissionUtils.openSettingPage(activity, settings);

        assertEquals(Arrays.asList("denied for good", "settings"), results);
        assertEquals(11111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutServicesNothingIsGrantedAndOnlyTheSettingsCallbackAnswers() {
        assertFalse(PermissionUtils.hasCameraPermission(activity));
        assertFalse(PermissionUtils.hasPhoneStatePermission(activity));
        PermissionUtils.requestPhoneStatePermission(activity, callback);
        PermissionUtils.openSettingPage(activity, settings);

        assertEquals(Arrays.asList("settings"), results);
    }
}
