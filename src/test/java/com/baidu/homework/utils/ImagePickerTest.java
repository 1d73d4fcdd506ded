/*
 * Robolectric tests for ImagePicker.pickImage, which opens an image picker under a request code
 * and reports whether one was started. The tests make intents resolvable by registering resolve
 * info, set the external-storage state and permission answers, then read back the started intent.
 * ACTION_PICK on shared images is used when something handles it. Otherwise ACTION_GET_CONTENT is
 * used, gated on storage permission. The result is false when there is no picker or no storage.
 */
package com.baidu.homework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.homework.permission.Permissions;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.ServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage starts mounted; one test removes it to see the refusal.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Registering resolve info for an intent makes the package manager report a handler for it.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "gallery";
        info.activityInfo.name = "Gallery";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private ShadowActivity.IntentForResult picker() {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The request code passed to pickImage must reach startActivityForResult unchanged.
        assertEquals(7, picker.requestCode);
        return picker;
    }

    @Test
    public void picksSharedImagesWhenAPickerIsThere() {
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        resolvable(pick);
        assertTrue(new ImagePicker().pickImage(activity, 7));
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(picker().intent.filterEquals(pick));
    }

    @Test
    public void elseGetsContentOnceStorageIsGranted() {
        resolvable(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        Permissions.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(new ImagePicker().pickImage(activity, 7));
        Intent content = picker().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage denied, pickImage still returns true while the permission prompt is
        // pending; denying there shows the retry toast.
        assertTrue(new ImagePicker().pickImage(activity, 7));
        Permissions.answer(false);
        assertEquals("请开启SD卡读写权限后重试！", ShadowToast.getTextOfLatestToast());

        // nobody to ask for storage: nothing opens, and the caller is told so
        ServiceFactory.register(IPermissionApplyService.class, null);
        assertFalse(new ImagePicker().pickImage(activity, 7));
    }

    @Test
    public void refusesWithoutAPickerOrWithoutStorage() {
        // Nothing is resolvable, so there is no picker and the result is false.
        assertFalse(new ImagePicker().pickImage(activity, 7));
        resolvable(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        // A handler exists but storage is removed, so it still refuses and starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(new ImagePicker().pickImage(activity, 7));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
