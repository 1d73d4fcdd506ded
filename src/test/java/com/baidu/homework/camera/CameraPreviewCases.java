/*
 * Shared Robolectric cases for two camera preview views. A subclass builds the view and maps
 * resume, zoom, rotation and picture taking onto it, and these tests drive it through the shadow
 * camera and the main looper. The tests check the lines a Recorder appends to events. Before each
 * test, backCamera sets up the shadow camera's info, parameters and permission, and the view then
 * fills an activity. start() and focused() bring the preview to a running or a focused state, and
 * releaseCamera frees the shared session after every test. Background work is waited for by
 * polling events while idling the looper.
 */
package com.baidu.homework.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baidu.homework.camera.session.CameraSessionManager;
import com.baidu.homework.permission.Permissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What both camera previews do, on a portrait phone of 1080x2340 whose back camera (mounted at 90)
 * previews at most 1920x1080, auto-focuses, zooms [100,150,200,300] and has a torch.
 */
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = CapturingCamera.class)
public abstract class CameraPreviewCases {
    /**
     * Flattened key=value pairs in the form Camera.Parameters.unflatten reads. Tests build
     * variants with String.replace on exact substrings, so those substrings must stay as written.
     */
    protected static final String PARAMETERS = "preview-size-values=1920x1080,1280x720,640x480;preview-size=640x480;"
            + "picture-size-values=3840x2160,1920x1080,1600x1200;picture-size=1600x1200;preview-format=yuv420sp;"
            + "focus-mode-values=auto;focus-mode=auto;flash-mode-values=off,torch;flash-mode=off;zoom-supported=true;"
            + "max-zoom=3;zoom-ratios=100,150,200,300;zoom=0;max-num-focus-areas=1;max-num-metering-areas=1;jpeg-quality=100";
    /**
     * Synchronized because await polls this list while work such as saving a picture may add lines
     * from another thread.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<>());
    protected Activity activity;
    protected SurfaceView preview;

    /** Builds the preview with all its callbacks going to record. */
    protected abstract SurfaceView newPreview(Activity activity, Recorder record);

    protected abstract void resume();

    protected abstract Camera camera();

    protected abstract void zoom(int index);

    protected abstract void zoomBy(float factor);

    protected abstract void rotate(int degrees);

    protected abstract void takePicture(String path, boolean fixedRotation90);

    /** The phone's back camera, which the app may use. */
    public static void backCamera() {
        // A static that persists across tests, so it is set again before every test.
        CameraParamUtils.targetOrientation = Configuration.ORIENTATION_PORTRAIT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        info.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, info);
        // Writes the parameters into camera 0 of the shadow, which the preview reads once it opens
        // that camera.
        parameters(PARAMETERS);
        Permissions.grant(Manifest.permission.CAMERA);
    }

    @Before
    public void setUpCamera() {
        backCamera();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        preview = newPreview(activity, new Recorder());
        FrameLayout parent = new FrameLayout(activity);
        // The view starts at the full screen; the preview then replaces its layout params with its
        // own size.
        parent.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(parent);
        // Runs whatever the activity and the view posted while being attached.
        idle();
    }

    @After
    public void releaseCamera() {
        CameraSessionManager.getInstance().releaseCamera();
    }

    protected static void parameters(String flattened) {
        // Opens camera 0 only to reach its parameters; unflatten overwrites the keys it is given
        // and leaves other keys as they were.
        Camera.open(0).getParameters().unflatten(flattened);
    }

    protected static void idle() {
        // Runs every task already due on the main looper without advancing its clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera opens and the surface comes: the preview starts. */
    protected void start() {
        resume();
        ((SurfaceHolder.Callback) preview).surfaceCreated(preview.getHolder());
        idle();
    }

    /** Started, with its first focus done. */
    protected Camera focused() {
        start();
        // Completes the first auto focus with success, and then clears events so that each test
        // sees only its own lines.
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        events.clear();
        return camera();
    }

    protected void await(String event) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 s. Each round idles the looper so that anything
        // background work posted to the main thread can run.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private int count(String event) {
        return Collections.frequency(events, event);
    }

    @Test
    public void opensTheCameraAndCoversTheScreenAtThePreviewsShape() {
        start();
        Camera.Parameters parameters = camera().getParameters();
        // The parameters offer quality 100, so 70 is the preview's own choice.
        assertEquals(70, parameters.getJpegQuality());
        assertEquals(1920, parameters.getPreviewSize().width);
        assertEquals(1080, parameters.getPreviewSize().height);
        assertEquals(3840, parameters.getPictureSize().width);
        // A 1920x1080 preview turned upright is 1080 wide and 1920 tall. Covering a height of 2340
        // needs a width of 2340 × 1080 / 1920 = 1316.25, which gives 1316, wider than the 1080
        // screen.
        assertEquals(1316, preview.getLayoutParams().width);
        assertEquals(2340, preview.getLayoutParams().height);
        assertTrue(events.contains("previewStarted"));
        assertTrue(shadowOf(camera()).isPreviewing());
        // Matches the back camera's 90° mount on a portrait screen.
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());
    }

    @Test
    public void withoutAPictureSizeOfThePreviewsShapeThePreviewStillRuns() {
        // Leaves only a 4:3 picture size, so no picture size has the 16:9 shape of the 1920x1080
        // preview.
        parameters(PARAMETERS.replace("3840x2160,1920x1080,1600x1200", "1600x1200"));
        start();
        assertTrue(events.contains("previewStarted"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        assertEquals(1920, camera().getParameters().getPreviewSize().width);
    }

    @Test
    public void writesThePictureToTheFileAndStopsThePreview() throws Exception {
        Camera camera = focused();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        takePicture(null, false);
        assertEquals(List.of("taking"), events);
        // without a path the picture is dropped
        CapturingCamera.jpeg.onPictureTaken(jpeg, camera);
        idle();
        assertEquals(List.of("taking"), events);

        takePicture(photo.getPath(), false);
        File external = Environment.getExternalStorageDirectory();
        // With the external storage directory gone, the shot is reported as storageFull and
        // nothing is written.
        assertTrue(external.delete());
        CapturingCamera.jpeg.onPictureTaken(jpeg, camera);
        idle();
        assertEquals(List.of("taking", "storageFull"), events);
        assertTrue(external.mkdirs());
        // once space is freed, the next shot is taken
        takePicture(photo.getPath(), false);
        // A shot that ended in storageFull does not block the next takePicture.
        assertEquals(List.of("taking", "storageFull", "taking"), events);

        CapturingCamera.jpeg.onPictureTaken(jpeg, camera);
        // Saving finishes off the main thread, so the test waits for saved instead of one idle.
        await("saved");
        assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
        assertFalse(shadowOf(camera).isPreviewing());

        // An empty byte array counts as missing data. The preview reports an error and the shared
        // session releases the camera, so camera() then returns null.
        CapturingCamera.jpeg.onPictureTaken(new byte[0], camera);
        idle();
        assertEquals("error(data为null)", events.get(events.size() - 1));
        assertTrue(CameraSessionManager.getInstance().isReleased());
        assertNull(camera());
    }

    @Test
    public void focusesWhereTheViewIsTappedAndReportsTheOutcome() {
        Camera camera = focused();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // the view lies 60, 100 from the screen's corner
            MotionEvent event = MotionEvent.obtain(now, now, action, 260, 400, 0);
            event.offsetLocation(-60, -100);
            preview.dispatchTouchEvent(event);
        }
        // false marks a focus the user asked for by tapping, not an automatic one.
        assertEquals(List.of("focusStart(false,200,300)"), events);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals("focusEnd(200,300,true)", events.get(1));

        // a focus that never answers fails after 6 s
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 300, 0));
        // Advancing the looper clock by 6 s lets the delayed timeout run even though the camera
        // never answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("focusEnd(200,300,false)", events.get(events.size() - 1));
    }

    @Test
    public void whenStillFocusesAndReportsThreeFailuresOnce() {
        Camera camera = focused();
        // The view also takes motion events, here moving and then still, which start automatic
        // focuses.
        CameraManager.CameraManagerListener motion = (CameraManager.CameraManagerListener) preview;
        motion.onMoving();
        // Each round goes still, fails the focus, and waits 1 s so that the next still can start
        // another focus.
        for (int i = 0; i < 3; i++) {
            motion.onStill();
            shadowOf(camera).invokeAutoFocusCallback(false, camera);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(0, count("focusFailed"));
        motion.onStill();
        motion.onStill();
        // After three failed rounds nothing is reported yet. The next two stills together add one
        // focusFailed, and the total of focusStart(true lines reaches four.
        assertEquals(1, count("focusFailed"));
        assertEquals(4, events.stream().filter(e -> e.startsWith("focusStart(true")).count());
    }

    @Test
    public void zoomsToAnIndexOrByAPinch() {
        Camera camera = focused();
        // Indexes refer to zoom-ratios 100,150,200,300. From index 1 (ratio 150), a factor of 1.2
        // asks for 180 and ends at index 2 (ratio 200). Index 9 is held to max-zoom 3, and index
        // -1 is held to 0.
        zoom(1);
        assertEquals(1, camera.getParameters().getZoom());
        zoomBy(1.2f);
        assertEquals(2, camera.getParameters().getZoom());
        zoom(9);
        assertEquals(3, camera.getParameters().getZoom());
        zoom(-1);
        assertEquals(0, camera.getParameters().getZoom());
        // Each of the four zoom calls resets focus once.
        assertEquals(4, count("focusReset"));
    }

    @Test
    public void reportsLowLightFromThePreviewFramesOncePerChange() {
        // A 100x10 preview has a luminance plane of 100 × 10 = 1000 bytes, the size of the frames
        // fed below.
        parameters(PARAMETERS.replace("1920x1080,1280x720,640x480", "100x10"));
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        byte[] dark = new byte[1000];
        byte[] light = new byte[1000];
        java.util.Arrays.fill(dark, (byte) 32);
        java.util.Arrays.fill(light, (byte) 128);
        Camera.PreviewCallback frames = (Camera.PreviewCallback) preview;
        frames.onPreviewFrame(dark, camera());
        idle();
        frames.onPreviewFrame(dark, camera());
        idle();
        frames.onPreviewFrame(light, camera());
        // Two dark frames in a row report low light only once, and the light frame then reports
        // its end.
        assertEquals(1, count("lowLight(true)"));
        assertEquals("lowLight(false)", events.get(events.size() - 1));
    }

    @Test
    public void rotatesThePictureAsTheDeviceIsHeld() throws Exception {
        Camera camera = focused();
        // The loop sleeps for about 400 ms while idling, so the rotation has time to take effect
        // before the shot.
        rotate(100);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            idle();
        }
        String path = new File(activity.getCacheDir(), "r.jpg").getPath();
        takePicture(path, false);
        // 100° is taken as 90°, and the back camera's 90° mount plus 90 gives 180. The
        // fixed-rotation shot below always asks for 90.
        assertEquals(180, shadowOf(camera.getParameters()).getRotation());
        CapturingCamera.jpeg.onPictureTaken(new byte[]{1}, camera);
        await("saved");
        takePicture(path, true);
        assertEquals(90, shadowOf(camera.getParameters()).getRotation());
    }

    @Test
    public void handsOnThePhonesLevel() {
        ((CameraManager.CameraManagerListener) preview).onSensorChanged(1, 2, 3);
        assertEquals(List.of("level(1.0,2.0,3.0)"), events);
    }

    @Test
    public void explainsACameraThatWontOpen() {
        // With the camera permission denied, resume shows the explanatory dialog instead of
        // opening the camera.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        resume();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("获取相机权限失败，\r\n请前往系统设置允许"));
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("去设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        // while the dialog is up, a resume opens nothing
        Permissions.grant(Manifest.permission.CAMERA);
        resume();
        assertNull(camera());

        // The positive button dismisses the dialog, after which a resume with the permission
        // granted opens the camera.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        resume();
        assertNotNull(camera());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Releasing the camera and denying the permission again brings the dialog back, and its
        // negative button finishes the activity.
        releaseCamera();
        resume();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Writes each callback of the preview as a line of events. */
    protected class Recorder implements CameraCallbacks.FocusCallback, CameraCallbacks.PictureTakenCallback,
            CameraCallbacks.CameraStatusCallback, CameraCallbacks.PhoneLevelCallback {
        /**
         * The tests compare these lines as exact strings, for example focusStart(false,200,300)
         * for a tap at 200,300.
         */
        @Override
        public void onFocusStart(boolean auto, int x, int y) {
            events.add("focusStart(" + auto + "," + x + "," + y + ")");
        }

        @Override
        public void onFocusEnd(int x, int y, boolean success) {
            events.add("focusEnd(" + x + "," + y + "," + success + ")");
        }

        @Override
        public void onFocusReset() {
            events.add("focusReset");
        }

        @Override
        public void onTakingPicture() {
            events.add("taking");
        }

        @Override
        public void onPictureSaved() {
            events.add("saved");
        }

        @Override
        public void onStorageInsufficient() {
            events.add("storageFull");
        }

        @Override
        public void onPreviewStarted() {
            events.add("previewStarted");
        }

        @Override
        public void onError(String message) {
            events.add("error(" + message + ")");
        }

        @Override
        public void onLowLight(boolean lowLight) {
            events.add("lowLight(" + lowLight + ")");
        }

        @Override
        public void onFocusFailed() {
            events.add("focusFailed");
        }

        @Override
        public void onLevelChanged(float x, float y, float z) {
            events.add("level(" + x + "," + y + "," + z + ")");
        }
    }
}
