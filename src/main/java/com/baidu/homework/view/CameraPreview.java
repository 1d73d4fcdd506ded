/*
 * A SurfaceView that opens the camera through CameraSessionManager, shows its preview, and handles
 * tap and motion-driven focus, pinch zoom, horizontal swipes between mode types, low-light
 * detection from preview frames, and JPEG capture to photoPath. Control enters through
 * resumeCamera and pauseCamera and through the SurfaceHolder callbacks. openCamera posts
 * MSG_START_PREVIEW once a camera arrives, and startPreview runs only when surfaceReady is true, a
 * camera exists and previewStarted is false. Focus timeouts, error releases, low-light reports and
 * the end of a capture all pass through the one handler. takePicture shares focusState with tap
 * focus and with the CameraManager motion callbacks, and waits for a successful onAutoFocus when
 * the last focus is stale.
 */
package com.baidu.homework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.camera.CameraCallbacks;
import com.baidu.homework.camera.CameraManager;
import com.baidu.homework.camera.CameraParamUtils;
import com.baidu.homework.camera.OrientationSensor;
import com.baidu.homework.camera.session.CameraSessionManager;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.task.TaskExecutor;
import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.async.AsyncExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself as the autofocus, focus-move, preview-frame, surface and CameraManager
 * listener, so camera, surface and motion events all land in methods of this one object and share
 * its fields.
 */
public class CameraPreview extends SurfaceView implements Camera.AutoFocusCallback, Camera.AutoFocusMoveCallback, Camera.PreviewCallback, SurfaceHolder.Callback,
        CameraManager.CameraManagerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger LOG = Logger.getLogger("CameraPreview");
    private String tag = "CameraPreview";
    private SurfaceHolder surfaceHolder = null;
    /**
     * volatile makes a camera assigned in openCamera's result callback visible to reads on other
     * threads. releaseCamera sets it back to null, and null means this view holds no open camera.
     */
    volatile Camera camera = null;
    /**
     * Recreated on every successful startPreview and released in releaseCamera. MSG_CHECK_FOCUS
     * starts it, after which it reports device motion through onMoving, onStill and
     * onSensorChanged.
     */
    CameraManager cameraManager = null;
    private Context context = null;
    /**
     * Destination file for the JPEG bytes. When it is null, jpegCallback writes nothing and posts
     * no message.
     */
    String photoPath = null;
    /**
     * Guards startPreview against running twice on the same camera. restartPreview, pauseCamera
     * and surfaceDestroyed clear it so the next startPreview goes through.
     */
    private boolean previewStarted = false;
    CameraCallbacks.FocusCallback focusCallback = null;
    CameraCallbacks.PictureTakenCallback pictureTakenListener = null;
    CameraCallbacks.CameraStatusCallback statusCallback = null;
    CameraCallbacks.CameraSearchModeCallback searchModeCallback = null;
    CameraCallbacks.PhoneLevelCallback phoneLevelCallback = null;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Applied by configureParameters only when the camera lists flash modes. It becomes null when
     * the camera lists none, and pauseCamera resets it to off.
     */
    private String flashMode = android.hardware.Camera.Parameters.FLASH_MODE_OFF;
    /**
     * configureParameters switches this to continuous-picture when the camera supports it.
     * startPreview then uses the value to turn on continuous focus.
     */
    private String focusMode = android.hardware.Camera.Parameters.FOCUS_MODE_AUTO;
    OrientationSensor orientationSensor;
    /**
     * Taken from the session result and used for every CameraInfo lookup (facing and sensor
     * orientation) in the rotation and focus-matrix code.
     */
    int cameraId = 0;
    Camera.Size pictureSize = null;
    private final int STATE_IDLE = 0;
    private final int STATE_FOCUSING = 1;
    private final int STATE_FOCUSED = 2;
    private final int STATE_FAILED = 3;
    /**
     * Transitions: focusAt, onStill and takePicture move it to focusing. onAutoFocus sets focused
     * or failed. MSG_RESET_FOCUS returns failed to idle after one second. onMoving and
     * setZoomIndex force idle.
     */
    int focusState = STATE_IDLE;//0空闲,1聚焦中,2聚焦完毕,3聚焦失败
    private Point focusPoint = new Point(0, 0);//对焦的坐标
    /**
     * takePicture skips refocusing when the state is focused and this time is less than 2000 ms
     * old.
     */
    long lastFocusTime = 0;//上一次对焦成功的时间(毫秒)
    private final int COORDINATE_RANGE = 2000;
    private final long FOCUS_TIMEOUT_MS = 6000;//对焦超时(毫秒)
    /**
     * Counts consecutive failed autofocus results. A success or device movement resets it. When it
     * reaches maxFocusFails (3), onStill reports onFocusFailed and starts counting again.
     */
    private int focusFailCount = 0;
    private int maxFocusFails = 3;
    private boolean focusAreaSupported = false;//是否支持对焦区域
    private boolean autoFocusSupported = true;//是否支持自动对焦
    private boolean continuousFocus = false;//是否连续对焦
    boolean zoomSupported = false;//是否支持缩放
    private int modeType;
    /**
     * Ordered list of modes that horizontal swipes step through. getNextModeType returns 0 while
     * this is null.
     */
    private int[] modeTypes;
    /**
     * Index into zoomRatios, kept across camera reopen so that configureParameters can reapply it
     * to the new camera.
     */
    private int zoomIndex = 0;//当前缩放指数
    private int maxZoomIndex = 0;//最大缩放指数,来自相机的硬件支持
    /**
     * Zoom ratios in hundredths, as the camera parameters report them: 100 is 1x and 150 is 1.5x.
     */
    private List<Integer> zoomRatios = null;//缩放比例列表
    private boolean multiTouch = false;//是多指触控
    private final int MSG_STOP_PREVIEW = 0;
    private final int MSG_FOCUS_END = 1;
    private final int MSG_RESET_FOCUS = 2;
    private final int MSG_PICTURE_FAILED = 3;
    private final int MSG_CHECK_FOCUS = 4;
    private final int MSG_START_PREVIEW = 5;
    private final int MSG_ERROR = 6;
    private final int MSG_LIGHT_CHECK = 7;
    /**
     * Set by takePicture and cleared when a capture ends: by MSG_STOP_PREVIEW, MSG_PICTURE_FAILED,
     * a failed focus before capture, or an exception. While it is set, takePicture returns at once
     * and motion-driven focus is suppressed.
     */
    boolean takingPicture = false;
    /**
     * Marks that takePicture is waiting for a focus result, so that a successful onAutoFocus goes
     * on to capturePicture.
     */
    private boolean pendingCapture = false;//等待捕获
    /**
     * Degrees passed to setDisplayOrientation. getFocusMatrix also rotates by it, and landscape
     * captures use it to choose between 0 and 180.
     */
    private int displayOrientation = 0;
    /**
     * Filled in asynchronously by updatePictureRotation. Portrait captures use it unless
     * useFixedRotation asks for a fixed 90.
     */
    private int pictureRotation = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed. startPreview and MSG_START_PREVIEW do
     * nothing while it is false.
     */
    boolean surfaceReady = false;
    private boolean useFixedRotation;
    /**
     * Last low-light state reported, so onPreviewFrame calls the status callback only when the
     * state changes.
     */
    private boolean lowLight = false;
    /**
     * Chosen in configureParameters. The view's layout size, the preview buffer length and the
     * brightness sampling in onPreviewFrame all depend on it.
     */
    private Camera.Size previewSize;
    private String permissionUrl;
    /**
     * While true, resumeCamera does not reopen the camera. showPermissionDialog sets it and the
     * dialog's right button clears it.
     */
    private boolean permissionDenied;
    /**
     * The single callback buffer handed to the camera. onPreviewFrame must give it back after each
     * frame, or no further frames arrive.
     */
    byte[] previewBuffer;
    /**
     * Stays false for the first second after the preview starts, so early frames are skipped and
     * not measured for brightness.
     */
    boolean previewReady = false;

    /**
     * Where the current single-finger gesture went down; move and up events measure swipe distance
     * from here.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Set when a swipe moved far enough horizontally, so that lifting the finger does not also
     * trigger tap focus.
     */
    private boolean modeChanged;
    /**
     * Lets a single swipe gesture change the mode only once, however far it travels. ACTION_UP
     * clears it.
     */
    private boolean swipeInProgress;

    private DialogBuilder dialogFactory = new DialogBuilder();

    /**
     * modeChanged records whether the new mode differs from the current one before the field is
     * overwritten.
     */
    public void setModeType(int modeType) {
        this.modeChanged = modeType != this.modeType;
        this.modeType = modeType;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    /**
     * Smallest horizontal travel, in pixels, that counts as a swipe and not a tap.
     */
    private int touchSlop = 0;
    private boolean cameraRequested = false;

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * this view. Work posted from camera and background callbacks therefore runs on that thread.
     */
    Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 15440, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(message);
            switch (message.what) {
                // Posted after the JPEG file is written. It tells the listener the picture was
                // saved and stops the preview, so the image stays frozen until restartPreview. It
                // also clears takingPicture so that another capture can start.
                case MSG_STOP_PREVIEW:
                    if (camera != null) {
                        try {
                            if (pictureTakenListener != null) {
                                pictureTakenListener.onPictureSaved();
                            }
                            if (camera != null) {
                                camera.stopPreview();
                            }
                            takingPicture = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                // Autofocus timeout, posted FOCUS_TIMEOUT_MS (6 s) after a focus starts. If the
                // camera still has not answered, the focus is treated as a failure through
                // onAutoFocus(false).
                case MSG_FOCUS_END:
                    LOG.debug("focus end by hanlder");
                    if (focusState == STATE_FOCUSING && camera != null) {
                        onAutoFocus(false, camera);
                    }
                    return;
                case MSG_RESET_FOCUS:
                    // The state changes only if it is still failed, so a focus started during the
                    // one-second delay is not overwritten.
                    if (focusState == STATE_FAILED) {
                        focusState = STATE_IDLE;
                    }
                    return;
                // Posted when free storage is smaller than the JPEG. It ends the capture and tells
                // the listener that storage is insufficient.
                case MSG_PICTURE_FAILED:
                    takingPicture = false;
                    if (pictureTakenListener != null) {
                        pictureTakenListener.onStorageInsufficient();
                    }
                    return;
                // Sent one second after the preview starts. It starts CameraManager's motion
                // monitoring when canStart allows it.
                case MSG_CHECK_FOCUS:
                    if (CameraPreview.this.cameraManager != null && CameraPreview.this.cameraManager.canStart()) {
                        CameraPreview.this.cameraManager.start();
                    }
                    return;
                case MSG_START_PREVIEW:
                    // The preview starts only once the surface exists. Otherwise surfaceChanged
                    // starts it when the surface arrives.
                    if (surfaceReady) {
                        startPreview();
                        return;
                    }
                    return;
                case MSG_ERROR:
                    // Errors release the camera before reporting, so the status callback sees the
                    // view with no camera. message.obj carries the text built at the point of
                    // failure.
                    releaseCamera();
                    if (statusCallback != null) {
                        statusCallback.onError((String) message.obj);
                    }
                    return;
                case MSG_LIGHT_CHECK:
                    // Posted by onPreviewFrame when the frame brightness drops below the
                    // threshold.
                    if (statusCallback != null) {
                        statusCallback.onLowLight(true);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Registers this view as its own SurfaceHolder callback and keeps the screen on while the
     * surface is visible. The push-buffers surface type is a deprecated setting that newer
     * platform versions ignore.
     */
    public CameraPreview(Context context, OrientationSensor orientationSensor) {
        super(context);
        this.context = context;
        this.orientationSensor = orientationSensor;
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setKeepScreenOn(true);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    @Override
    public void onPreviewFrame(byte[] bArr, Camera camera) {
        if (PatchProxy.proxy(new Object[]{bArr, camera}, this, changeQuickRedirect, false, 15399, new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!previewReady) { // 预览就绪前的帧数据不做处理
            // With only one registered buffer, skipping addCallbackBuffer here would stop all
            // further frames.
            camera.addCallbackBuffer(previewBuffer);
            return;
        }
        if (bArr != null && previewSize != null) {
            // Samples about 100 evenly spaced bytes per row's worth of data across the first
            // width*height bytes, stepping width/100 bytes at a time. The value is treated as the
            // brightness of the frame.
            int size = previewSize.width * previewSize.height;
            float f = ((float) previewSize.width) / 100.0f;
            int min = Math.min(size, bArr.length);
            int i = 0;
            for (int i2 = 0; i2 < min; i2 = (int) (((float) i2) + f)) {
                i += bArr[i2] & 255;
            }
            // The sum divided by size and then multiplied by the step approximates the mean of the
            // samples. For example, at 1920x1080 with every sample at 100: step 19.2, sum
            // 10,800,000, which gives 10,800,000/2,073,600 = 5 in integer division, then 5*19.2 =
            // 96, not low.
            int i3 = ((int) (((float) (i / size)) * f));
            // Below 70 only the first transition posts MSG_LIGHT_CHECK (what 7 is), and only when
            // none is queued, so the low-light callback fires once per dark period.
            if (i3 < 70 && !lowLight) {
                lowLight = true;
                if (!handler.hasMessages(7)) {
                    handler.sendMessageDelayed(handler.obtainMessage(7), 0);
                }
            } else if (i3 >= 70 && lowLight) {
                lowLight = false;
                if (handler.hasMessages(7)) {
                    handler.removeMessages(7);
                }
                if (statusCallback != null) {
                    statusCallback.onLowLight(false);
                }
            }
            camera.addCallbackBuffer(previewBuffer);
        }
    }

    /**
     * Shows a non-cancelable dialog when the camera could not be opened. permissionDenied is set
     * first, so resumeCamera does not retry while the dialog is up.
     */
    public void showPermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15400, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Nothing happens for contexts that are not an Activity, and permissionDenied then stays
        // false.
        if (context instanceof Activity) {
            permissionDenied = true;
            final Activity activity = (Activity) context;
            final DialogBuilder dialog = dialogFactory.messageDialog(activity);
            dialog.title("温馨提示").message("获取相机权限失败，\r\n请前往系统设置允许示例应用使用相机").leftButton("取消").rightButton("去设置").cancelable(false).canceledOnTouchOutside(false);
            dialog.setListener(new DialogBuilder.ButtonClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnLeftButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15435, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The left button closes the whole activity.
                    activity.finish();
                }

                @Override
                public void OnRightButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15436, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The right button only clears the flag, so the next resumeCamera call tries
                    // to open the camera again.
                    permissionDenied = false;
                }
            });
            // Showing a dialog over a finishing activity is skipped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A BadTokenException means the activity's window is already gone; the dialog is
            // simply not shown.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ex) {
                //ignore
            }
        }
    }

    /**
     * Asks the session manager for a camera, and the result arrives in the callback below. The
     * context must be an Activity, because the cast and runOnUiThread both depend on it.
     */
    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CameraSessionManager.getInstance().openCamera((Activity) getContext(), new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 15438, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSessionResult((CameraSessionManager.CameraSessionResult) o);
            }

            public void onSessionResult(CameraSessionManager.CameraSessionResult cameraSessionResult) {
                if (PatchProxy.proxy(new Object[]{cameraSessionResult}, this, changeQuickRedirect, false, 15437, new Class[]{CameraSessionManager.CameraSessionResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Camera and id are stored before the error check, so a failed result still
                // overwrites the previous references.
                CameraPreview.this.camera = cameraSessionResult.camera;
                CameraPreview.this.cameraId = cameraSessionResult.cameraId;
                // A non-zero error code or a missing camera shows the permission dialog. The
                // dialog is shown on the UI thread because this callback may run elsewhere.
                if (cameraSessionResult.errorCode != 0 || cameraSessionResult.camera == null) {
                    ((Activity) CameraPreview.this.getContext()).runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15439, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            CameraPreview.this.showPermissionDialog();
                        }
                    });
                } else {
                    // On success the preview start goes through the handler, so startPreview runs
                    // on the handler's thread and only if the surface is ready by then.
                    CameraPreview.this.handler.sendEmptyMessage(MSG_START_PREVIEW);
                }
            }
        }, false);
        cameraRequested = true;
    }

    public void setFocusCallback(CameraCallbacks.FocusCallback focusCallback2) {
        focusCallback = focusCallback2;
    }

    public void setPictreTakenCallback(CameraCallbacks.PictureTakenCallback pictureTakenListener2) {
        pictureTakenListener = pictureTakenListener2;
    }

    public void setCameraStatusCallback(CameraCallbacks.CameraStatusCallback cameraStatusCallback) {
        statusCallback = cameraStatusCallback;
    }

    public void setCameraSearchModeCallback(CameraCallbacks.CameraSearchModeCallback cameraSearchModeCallback) {
        searchModeCallback = cameraSearchModeCallback;
    }

    public void setPhoneLevelCallback(CameraCallbacks.PhoneLevelCallback phoneLevelCallback2) {
        phoneLevelCallback = phoneLevelCallback2;
    }

    public void setPhotoPath(String str) {
        photoPath = str;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder2) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder2}, this, changeQuickRedirect, false, 15402, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        LOG.debug("surface on created");
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder2, int i, int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder2, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 15403, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Covers the order where the camera opened before the surface was ready. startPreview's
        // previewStarted guard ignores later size changes.
        if (camera != null && surfaceReady) {
            startPreview();
        }
    }

    /**
     * Clearing previewStarted lets startPreview run again on the same camera, for instance after
     * MSG_STOP_PREVIEW froze the image.
     */
    public void restartPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        previewStarted = false;
        startPreview();
    }

    /**
     * Full preview setup: attach the surface, replace the CameraManager, configure parameters and
     * orientation, start the preview, then arm motion monitoring, the frame buffer, the readiness
     * delay and an initial focus. Failures go to MSG_ERROR, which releases the camera.
     */
    void startPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when the preview already runs, the surface is gone or no camera is open.
        if (surfaceReady && camera != null && !previewStarted) {
            if (surfaceHolder != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // A RuntimeException at this point is reported as a permission problem, and
                    // the report is delayed one second. A later successful attempt can still
                    // cancel it through removeMessages.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_ERROR, "setPreviewDisplay, Permission Denied " + e.toString()), 1000);
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    handler.obtainMessage(MSG_ERROR, "setPreviewDisplay, " + e2.toString()).sendToTarget();
                    return;
                }
                // Drops error reports queued by earlier failed attempts, now that the display is
                // attached.
                handler.removeMessages(MSG_ERROR);
                if (cameraManager != null) {
                    // The previous manager is released before a new one replaces it, and any
                    // failure during that release is ignored so setup can continue.
                    try {
                        cameraManager.release();
                    } catch (Throwable th) {
                    }
                }
                this.cameraManager = new CameraManager(context, orientationSensor);
                cameraManager.setListener(this);
                // Pinch zoom only works after this point. Before a preview starts, scaleDetector
                // is null and onTouchEvent skips it.
                this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
                try {
                    configureParameters();
                } catch (RuntimeException e3) {
                    // A parameter failure is reported but setup continues. The error message later
                    // releases the camera anyway when the handler processes it.
                    handler.obtainMessage(MSG_ERROR, "setparameters").sendToTarget();
                }
                try {
                    setCameraOrientation();
                } catch (RuntimeException e4) {
                    e4.printStackTrace();
                    handler.obtainMessage(MSG_ERROR, "setCameraOritation").sendToTarget();
                    return;
                }
                try {
                    camera.startPreview();
                } catch (RuntimeException e5) {
                    handler.obtainMessage(MSG_ERROR, "startPreview, " + e5.toString()).sendToTarget();
                    e5.printStackTrace();
                    return;
                }
                if (handler != null) {
                    // Motion monitoring starts one second later, through MSG_CHECK_FOCUS.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_FOCUS, Boolean.valueOf(false)), 1000);
                }
                // In continuous-picture mode the driver focuses by itself. The move callback
                // tracks its progress, and any pending one-shot autofocus is cancelled.
                if (focusMode.equals(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    enableAutoFocusMoveCallback();
                    cancelAutoFocus();
                    continuousFocus = true;
                }
                // The SurfaceView draws nothing of its own; the camera fills the surface.
                setWillNotDraw(true);
                if (statusCallback != null) {
                    statusCallback.onPreviewStarted();
                }
                try {
                    if (camera != null) {
                        camera.setPreviewCallbackWithBuffer(this);
                        // Buffer length is width*height*bitsPerPixel/8 for the current preview
                        // format. For example, 1920x1080 at 12 bits per pixel needs 3,110,400
                        // bytes. Out-of-memory and runtime failures leave the preview running
                        // without frame analysis.
                        previewBuffer = new byte[((previewSize.width * previewSize.height) * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat())) / 8];
                        camera.addCallbackBuffer(previewBuffer);
                    }
                } catch (OutOfMemoryError e6) {
                    e6.printStackTrace();
                } catch (RuntimeException e7) {
                    e7.printStackTrace();
                }
                // previewReady becomes true one second later, so onPreviewFrame ignores frames
                // from the first second.
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        previewReady = true;
                    }
                }, 1000);
                // Without continuous focus, one autofocus at the view's centre runs right away.
                if (!continuousFocus) {
                    this.focusAt(getWidth() / 2, getHeight() / 2);
                }
                previewStarted = true;
                return;
            }
            // With a ready surface and a camera but no holder, the camera is released and an error
            // is reported.
            releaseCamera();
            handler.obtainMessage(MSG_ERROR, "noSurfaceHolder").sendToTarget();
        }
    }

    /**
     * Stops the preview and releases the camera and the CameraManager. Each of the two stages
     * catches its own exceptions, so a failure in the first stage does not skip the second.
     */
    public void releaseCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15406, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // When top-activity checking is on and another activity is on top, the release is skipped
        // and the camera stays with this view.
        if (AppUtils.isCheckTopActivity() && ActivityHolder.getTopActivity() != getContext()) {
            return;
        }
        LOG.debug("close camera!");
        // Pending error reports are dropped, so they do not release or report again after this
        // explicit release.
        this.handler.removeMessages(MSG_ERROR);
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                // When the session manager keeps the camera alive, the device stays open for
                // reuse, though this view still drops its reference.
                if (!CameraSessionManager.getInstance().isKeepAlive()) {
                    CameraSessionManager.getInstance().releaseCamera();
                }
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.cameraManager != null) {
                this.cameraManager.release();
                this.cameraManager = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void setCameraOrientation() {
        // Sets the display orientation. On tablets whose current orientation differs from the
        // target orientation, it changes nothing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15407, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!(DensityUtil.isPad(getContext()) && getResources().getConfiguration().orientation != CameraParamUtils.targetOrientation)) {
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            if (CameraParamUtils.isLandscape()) {
                // The defaults are 0 for landscape and 90 for portrait. Portrait also sets the
                // JPEG rotation to 90, though capturePicture overrides that rotation at capture
                // time.
                displayOrientation = 0;
                parameters.set("orientation", "landscape");
            } else {
                displayOrientation = 90;
                parameters.set("orientation", "portrait");
                parameters.setRotation(90);
            }
            int computeDisplayRotation = computeDisplayRotation();
            // The value computed from the sensor and the screen replaces the default unless the
            // computation failed and returned -1.
            if (computeDisplayRotation != -1) {
                displayOrientation = computeDisplayRotation;
            }
            this.camera.setDisplayOrientation(this.displayOrientation);
        }
    }

    private int computeDisplayRotation() {
        // Combines the camera's mounting angle with the screen rotation into the value
        // setDisplayOrientation expects. It returns -1 on any failure.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15408, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(this.cameraId, cameraInfo);
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int i = 0;
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Maps the display rotation constants 0, 1, 2 and 3 to 0, 90, 180 and 270 degrees.
            if (rotation != 0) {
                if (rotation != 1) {
                    if (rotation != 2) {
                        if (rotation == 3) {
                            i = 270;
                        }
                    } else {
                        i = 180;
                    }
                } else {
                    i = 90;
                }
            }
            // A facing value of 1 is the front camera, whose image is mirrored, so the angle is
            // negated. Examples: a back camera mounted at 90 on a screen at 0 gives (90-0+360)%360
            // = 90. A front camera at 270 on a screen at 90 gives (360-(360%360))%360 = 0.
            return cameraInfo.facing == 1 ? (360 - ((cameraInfo.orientation + i) % 360)) % 360 : ((cameraInfo.orientation - i) + 360) % 360;
        } catch (Throwable th) {
            th.printStackTrace();
            return -1;
        }
    }

    private void configureParameters() {
        // Reads the parameters once, changes them step by step and applies them in one
        // setParameters call at the end. It also records focus-area and zoom capability and
        // resizes this view to the preview's aspect ratio.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15409, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (camera == null) {
            return;
        }
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        focusAreaSupported = parameters.getMaxNumFocusAreas() > 0;
        parameters.setPictureFormat(ImageFormat.JPEG);
        zoomSupported = CameraParamUtils.isZoomSupported(parameters);
        maxZoomIndex = CameraParamUtils.getMaxZoom(parameters);
        zoomRatios = CameraParamUtils.getZoomRatios(parameters);

        // The preview size is matched to the screen resolution. When no size is found, the preview
        // size is left unset on the parameters.
        previewSize = CameraParamUtils.findBestPreviewSize(parameters, CameraParamUtils.getScreenResolution(getContext()));
        if (previewSize != null) {
            Log.i(tag, "previewSize width = " + previewSize.width + " height = " + previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The view is scaled to keep the preview's aspect ratio. Preview sizes are landscape, so
        // portrait compares against height/width. Example, portrait: screen 1080x2340 (0.4615) and
        // preview 1920x1080 (0.5625). Because 0.4615 < 0.5625, height = 2340 and width =
        // 2340/1920*1080 = 1316, which is wider than the screen.
        if (layoutParams != null) {
            int i = CameraParamUtils.screenSize.y;
            if (CameraParamUtils.isPortrait()) {
                if (((((float) CameraParamUtils.screenSize.x) * 1.0f) / ((float) i)) >= (((float) previewSize.height) * 1.0f) / ((float) previewSize.width)) {
                    layoutParams.width = CameraParamUtils.screenSize.x;
                    layoutParams.height = (int) ((((1.0f * ((float) layoutParams.width)) / ((float) previewSize.height)) * ((float) previewSize.width)));
                } else {
                    layoutParams.height = i;
                    layoutParams.width = (int) ((((1.0f * ((float) layoutParams.height)) / ((float) previewSize.width)) * ((float) previewSize.height)));
                }
            } else {
                if (((((float) CameraParamUtils.screenSize.x) * 1.0f) / ((float) i)) >= (((float) previewSize.width) * 1.0f) / ((float) previewSize.height)) {
                    layoutParams.width = CameraParamUtils.screenSize.x;
                    layoutParams.height = (int) ((((1.0f * ((float) layoutParams.width)) / ((float) previewSize.width)) * ((float) previewSize.height)));
                } else {
                    layoutParams.height = i;
                    layoutParams.width = (int) ((((1.0f * ((float) layoutParams.height)) / ((float) previewSize.height)) * ((float) previewSize.width)));
                }
                // Only the landscape branch caps the size to the screen, so in portrait the view
                // may extend past the screen edge.
                if (layoutParams.height > CameraParamUtils.screenSize.y) {
                    layoutParams.height = CameraParamUtils.screenSize.y;
                }
                if (layoutParams.width > CameraParamUtils.screenSize.x) {
                    layoutParams.width = CameraParamUtils.screenSize.x;
                }
            }
            LOG.debug("cameraPreview====>" + layoutParams.width + "/" + layoutParams.height);
            requestLayout();
        }
        // The picture size is chosen to fit the preview size. A rejected size is logged and
        // capture goes on with the camera's default.
        pictureSize = CameraParamUtils.findBestPictureSize(parameters, previewSize);
        if (pictureSize != null) {
            Log.i(tag, "pictureSize width = " + pictureSize.width + " height = " + pictureSize.height);
            try {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // JPEG quality is fixed at 70 on a 0–100 scale.
        parameters.setJpegQuality(70);
        if (parameters.getSupportedFlashModes() != null) {
            parameters.setFlashMode(flashMode);
        } else {
            // A null flashMode tells callers of getFlashMode that this camera has no flash
            // control.
            flashMode = null;
        }
        // Continuous-picture focus is preferred. Otherwise auto mode is requested, and focusMode
        // keeps its previous value.
        if (CameraParamUtils.isContinuousPictureSupported(parameters)) {
            applyFocusMode(parameters, android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            focusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else {
            applyFocusMode(parameters, android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // zoomIndex is cleared first so that setZoomIndex sees a difference and pushes the stored
        // zoom to the new camera. The zoom is then written into this parameters object as well, so
        // the final setParameters does not overwrite it with the older zoom.
        if (zoomSupported && zoomIndex != 0) {
            int i2 = zoomIndex;
            zoomIndex = 0;
            setZoomIndex(i2);
            parameters.setZoom(zoomIndex);
        }
        camera.setParameters(parameters);
    }

    /**
     * Requests a focus mode only if the camera lists it. Any mismatch afterwards marks autofocus
     * as unsupported, which turns off tap focus, motion focus and focus-before-capture.
     */
    private void applyFocusMode(android.hardware.Camera.Parameters parameters, String str) {
        if (PatchProxy.proxy(new Object[]{parameters, str}, this, changeQuickRedirect, false, 15410, new Class[]{android.hardware.Camera.Parameters.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (parameters != null) {
            if (!(parameters.getSupportedFocusModes() == null || !parameters.getSupportedFocusModes().contains(str))) {
                parameters.setFocusMode(str);
            }
            String focusMode2 = parameters.getFocusMode();
            // If the camera still reports a different mode, the request was not accepted, so the
            // device model and its supported modes are logged.
            if (focusMode2 != null && !focusMode2.equals(str)) {
                autoFocusSupported = false;
                String[] strArr = new String[4];
                strArr[0] = "info_model";
                strArr[1] = Build.MODEL;
                strArr[2] = "modes";
                strArr[3] = parameters.getSupportedFocusModes().toString();
                StatisticsLogger.log("CAMERA_NOT_SUPPORT_AUTO_FOCUS", strArr);
            }
        }
    }

    /**
     * Errors from cancelAutoFocus are swallowed, so callers can cancel without checking the camera
     * state.
     */
    private void cancelAutoFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15411, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            if (camera != null) {
                camera.cancelAutoFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this view for continuous-focus progress. A camera that rejects the callback only
     * prints the exception.
     */
    private void enableAutoFocusMoveCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15412, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            camera.setAutoFocusMoveCallback(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAutoFocusMoving(boolean z, Camera camera2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0), camera2}, this, changeQuickRedirect, false, 15413, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE).isSupported) {
            return;
        }
        if (z) {
            focusState = STATE_FOCUSING;
        } else {
            focusState = STATE_FOCUSED;
            lastFocusTime = System.currentTimeMillis();
        }
    }

    public String getFlashMode() {
        return flashMode;
    }

    public Camera.Size getPictureSize() {
        return pictureSize;
    }

    public boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    public boolean isFocusAreaSupported() {
        return focusAreaSupported;
    }

    /**
     * Turns a device orientation in degrees into the JPEG rotation for the current camera. The
     * result is computed on a background thread and stored on completion; -1 is ignored.
     */
    public void updatePictureRotation(final int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 15414, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (orientation != -1) {
            AsyncExecutor.execute(new AsyncExecutor.AsyncCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPostExecute(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15443, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    applyRotation((Integer) obj);
                }

                @Override
                public Object doInBackground() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15444, new Class[0], Object.class);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                    return computeRotation();
                }

                public Integer computeRotation() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15441, new Class[0], Integer.class);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    }
                    try {
                        int i = orientation;
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
                        // Rounds to the nearest multiple of 90, for example 130 → 175/90 = 1 → 90,
                        // and 350 → 395/90 = 4 → 360.
                        int i2 = (i + 45) / 90 * 90;
                        if (cameraInfo.facing == 1) {
                            // The front camera subtracts the device angle, for example sensor 270
                            // with 90 gives 180. The back camera adds it, for example sensor 90
                            // with 90 gives 180, and sensor 90 with 360 gives 90.
                            return Integer.valueOf((cameraInfo.orientation - i2 + 360) % 360);
                        }
                        if (cameraInfo.orientation == 0) {
                            // A back camera reporting a sensor orientation of 0 is treated as
                            // mounted at 90.
                            cameraInfo.orientation = 90;
                        }
                        return Integer.valueOf((cameraInfo.orientation + i2) % 360);
                    } catch (Exception e) {
                        StatisticsLogger.log("CAMERA_PREVIEW_NEW_ROTATION", new String[]{"param", e.getMessage()});
                        // 365 is out of range on purpose, so applyRotation, which accepts only
                        // values below 360, ignores a failed lookup.
                        return 365;
                    }
                }

                public void applyRotation(Integer num) {
                    if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 15442, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a valid rotation that differs from the stored one is written.
                    if (num.intValue() < 360 && num.intValue() != CameraPreview.this.pictureRotation) {
                        pictureRotation = num.intValue();
                    }
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder2) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder2}, this, changeQuickRedirect, false, 15416, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            surfaceReady = false;
            this.previewStarted = false;
            releaseCamera();
        } catch (Exception e) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 15417, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        try {
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(motionEvent);
            }
            // Once a second finger appears, the gesture is marked multi-touch, so the final lift
            // does not count as a tap.
            if (motionEvent.getPointerCount() != 1) {
                multiTouch = true;
                return true;
            } else if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                // A new gesture records its start point and clears the multi-touch and
                // mode-changed flags from the previous gesture.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                    multiTouch = false;
                    modeChanged = false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && modeTypes.length > 1) {
                    multiTouch = false;
                    int abs = (int) Math.abs(motionEvent.getY() - touchDownY);
                    int abs2 = (int) Math.abs(motionEvent.getX() - touchDownX);
                    // A swipe must be mostly horizontal and longer than touchSlop. A leftward move
                    // selects the next mode (+1) and a rightward move the previous one (-1).
                    if (abs < abs2 && abs2 > touchSlop) {
                        if (!swipeInProgress) {
                            int nextModeType = motionEvent.getX() - touchDownX < 0.0f ? getNextModeType(1) : getNextModeType(-1);
                            // Reaching either end of modeTypes returns the current mode, so
                            // swipeInProgress stays false and a later move in the same gesture may
                            // try again.
                            if (nextModeType != modeType) {
                                swipeInProgress = true;
                                modeType = nextModeType;
                            }
                        }
                        // Any qualifying horizontal move suppresses tap focus on lift, even when
                        // the mode did not change.
                        modeChanged = true;
                    }
                }
                return true;
            } else {
                swipeInProgress = false;
                if (multiTouch) {
                    return true;
                }
                // A clean single-finger tap focuses at the lift position.
                if (!modeChanged) {
                    focusAt((int) motionEvent.getX(), (int) motionEvent.getY());
                }
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(motionEvent);
    }

    private void focusAt(int i, int i2) {
        // Returns early with no camera or when autofocus is unsupported. focusPoint keeps the
        // point so callbacks can show where focus happened.
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 15418, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || camera == null || !autoFocusSupported) {
            return;
        }
        focusPoint.x = i;
        focusPoint.y = i2;
        LOG.debug("x: " + focusPoint.x + "  y:" + focusPoint.y);
        try {
            // Any running focus is cancelled before the areas change, then the focus and metering
            // areas are aimed at the touched point.
            cancelAutoFocus();
            setFocusAndMeteringAreas(i, i2);
            if (focusMode != android.hardware.Camera.Parameters.FOCUS_MODE_AUTO) {
                // A one-shot autoFocus needs auto mode, so continuous mode is left and its move
                // callback removed. onAutoFocus restores continuous mode afterwards if it was in
                // use.
                setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setAutoFocusMoveCallback(null);
            }
            focusState = STATE_FOCUSING;
            // A queued failed-to-idle reset is dropped, so it cannot interrupt this new focus.
            handler.removeMessages(MSG_RESET_FOCUS);
            LOG.debug("focus start");
            camera.autoFocus(this);
            // If no result arrives within 6 seconds, MSG_FOCUS_END ends the focus as failed.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_FOCUS_END, Boolean.valueOf(false)), FOCUS_TIMEOUT_MS);
            if (focusCallback != null) {
                // false marks a touch-started focus; onStill reports true for its motion-started
                // centre focus.
                focusCallback.onFocusStart(false, focusPoint.x, focusPoint.y);
            }
        } catch (Exception e) {
            LOG.error("exception: " + e.toString());
        }
    }

    /**
     * Steps from the current mode's position in modeTypes by the given amount and clamps to the
     * ends. Example: with {3,5,7}, current 5 and +1 gives 7, current 7 and +1 stays 7. A current
     * mode not found in the list starts from index 0.
     */
    private int getNextModeType(int i) {
        if (modeTypes == null) {
            return 0;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < modeTypes.length; i3++) {
            if (modeTypes[i3] == modeType) {
                i2 = i3 + i;
                break;
            }
        }
        if (modeTypes.length > 1) {
            if (i2 < 0) {
                i2 = 0;
            }
            if (i2 > modeTypes.length - 1) {
                i2 = modeTypes.length - 1;
            }
            return modeTypes[i2];
        }
        return modeType;
    }

    /**
     * Builds the transform from camera focus coordinates (-1000..1000 on both axes) to view
     * pixels. It mirrors for the front camera, rotates by displayOrientation, scales 2000 units to
     * the view size and moves the origin to the view's centre.
     */
    private Matrix getFocusMatrix() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15419, new Class[0], Matrix.class);
        if (proxy.isSupported) {
            return (Matrix) proxy.result;
        }
        Matrix matrix = new Matrix();
        boolean z = true;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(this.cameraId, cameraInfo);
        if (((cameraInfo.facing != 1) ? (char) 0 : (char) 1) == 0) {
            z = false;
        }
        matrix.setScale(z ? -1.0f : 1.0f, 1.0f);
        matrix.postRotate((float) displayOrientation);
        matrix.postScale(((float) getWidth()) / 2000.0f, ((float) getHeight()) / 2000.0f);
        matrix.postTranslate(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        return matrix;
    }

    /**
     * Maps a view point back to camera coordinates through the inverted focus matrix and builds a
     * 100-unit square around it. Example: a 1080x1920 view, back camera at 90°, touch (0,0) maps
     * to (-1000,1000), and the square is clamped to left -1000, right -900, top 900, bottom 1000.
     */
    private ArrayList<Camera.Area> buildFocusArea(float f, float f2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 15420, new Class[]{Float.TYPE, Float.TYPE}, ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }

        float[] fArr = {f, f2};
        Matrix focusMatrix = getFocusMatrix();
        Matrix matrix = new Matrix();
        focusMatrix.invert(matrix);
        matrix.mapPoints(fArr);
        float f3 = fArr[0];
        float f4 = fArr[1];
        Rect rect = new Rect();
        rect.left = ((int) f3) - 50;
        rect.right = ((int) f3) + 50;
        rect.top = ((int) f4) - 50;
        rect.bottom = ((int) f4) + 50;
        // Clamping slides the square inside ±1000 and keeps it 100 units wide, so an edge touch
        // still gives a valid area.
        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = rect.left + 100;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = rect.right - 100;
        }
        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = rect.top + 100;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = rect.bottom - 100;
        }
        ArrayList<Camera.Area> arrayList = new ArrayList<>();
        // A single area with weight 1000, the highest weight the camera API allows.
        arrayList.add(new Camera.Area(rect, 1000));
        return arrayList;
    }

    /**
     * Scales the current zoom ratio by the pinch factor and picks the nearest listed step in the
     * pinch direction. Example: ratios 100,110,120,130,140 at index 1 with factor 1.2 aims at
     * 1.32, and the upward scan stops at 140, index 4.
     */
    public void zoomBy(float f) {
        if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 15421, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (camera != null && zoomSupported) {
            float intValue = (((float) zoomRatios.get(zoomIndex).intValue()) / 100.0f) * f;
            int i = zoomIndex;
            // Targets at or below 1x snap to index 0, and targets at or above the largest ratio
            // snap to maxZoomIndex.
            if (intValue <= 1.0f) {
                i = 0;
            } else if (intValue >= ((float) zoomRatios.get(maxZoomIndex).intValue()) / 100.0f) {
                i = maxZoomIndex;
            } else if (f > 1.0f) {
                int i2 = zoomIndex;
                while (true) {
                    if (i2 >= zoomRatios.size()) {
                        break;
                    } else if ((((float) zoomRatios.get(i2).intValue()) / 100.0f) >= intValue) {
                        i = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
            } else {
                // When shrinking, the scan walks down from the current index to the first ratio
                // not above the target. If no ratio matches, the index stays where it was.
                int i3 = zoomIndex;
                while (true) {
                    if (i3 < 0) {
                        break;
                    } else if ((((float) zoomRatios.get(i3).intValue()) / 100.0f) <= intValue) {
                        i = i3;
                        break;
                    } else {
                        i3--;
                    }
                }
            }
            setZoomIndex(i);
        }
    }

    public void setZoomIndex(int i) {
        // Clamps to 0..maxZoomIndex and applies the zoom only when it changes and a camera is
        // open. After a zoom change the old focus no longer applies, so the areas reset and the
        // state returns to idle.
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15422, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (i < 0) {
            i = 0;
        }
        if (i > maxZoomIndex) {
            i = maxZoomIndex;
        }
        if (i != zoomIndex && camera != null) {
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                parameters.setZoom(i);
                try {
                    camera.setParameters(parameters);
                    // zoomIndex advances only when the camera accepts the parameters. A rejected
                    // zoom keeps the old index, but the focus reset below still runs.
                    zoomIndex = i;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                resetFocusAreas();
                if (focusCallback != null) {
                    focusCallback.onFocusReset();
                }
                focusState = STATE_IDLE;
            }
        }
    }

    /**
     * The focus area is set only when focus areas are supported, and the metering area only when
     * the camera allows metering areas. The second setParameters sends both, since they share one
     * parameters object.
     */
    private void setFocusAndMeteringAreas(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 15423, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (camera == null) {
            return;
        }
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        if (focusAreaSupported) {
            parameters.setFocusAreas(buildFocusArea((float) i, (float) i2));
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                LOG.error("set focus area fail: " + e.toString());
            }
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(buildFocusArea((float) i, (float) i2));
            try {
                camera.setParameters(parameters);
            } catch (Exception e2) {
                LOG.error("set metering area fail: " + e2.toString());
            }
        }
    }

    /**
     * Null areas hand area selection back to the camera. setParameters is called only if at least
     * one kind of area was cleared, and a failure there is only logged.
     */
    public void resetFocusAreas() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15424, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        android.hardware.Camera.Parameters parameters = camera.getParameters();
        boolean z = true;
        boolean z2 = false;
        if (Build.VERSION.SDK_INT >= 14 && parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
            z2 = true;
        }
        if (Build.VERSION.SDK_INT < 14 || parameters.getMaxNumMeteringAreas() <= 0) {
            z = z2;
        } else {
            parameters.setMeteringAreas(null);
        }
        if (z) {
            try {
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                LOG.error("set parameters failed: " + e.toString());
            }
        }
    }

    /**
     * Starts a capture. It captures at once when focus is fresh or continuous, otherwise it starts
     * an autofocus whose success in onAutoFocus triggers capturePicture. It is synchronized with
     * capturePicture, and its argument chooses a fixed 90° portrait rotation.
     */
    public synchronized void takePicture(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 15425, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.useFixedRotation = z;
        this.pendingCapture = true;
        try {
            // A capture already in progress wins. The new call only updates useFixedRotation and
            // pendingCapture, so the next successful focus still captures.
            if (this.takingPicture) {
                return;
            }
            this.takingPicture = true;
            if (autoFocusSupported) {
                // Continuous focus, or a success within the last 2000 ms, is trusted, so the
                // picture is taken without refocusing.
                if (continuousFocus || (focusState == 2 && System.currentTimeMillis() - lastFocusTime < 2000)) {
                    this.pendingCapture = false;
                    capturePicture();
                    return;
                } else if (this.focusState != 1) {
                    // A stale focus is redone in auto mode with the usual 6-second timeout
                    // (message 1 is MSG_FOCUS_END). If it fails, onAutoFocus aborts the capture
                    // and reports onFocusFailed.
                    cancelAutoFocus();
                    android.hardware.Camera.Parameters parameters = this.camera.getParameters();
                    applyFocusMode(parameters, android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
                    this.camera.setParameters(parameters);
                    this.focusState = STATE_FOCUSING;
                    this.camera.autoFocus(this);
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1, Boolean.valueOf(false)), FOCUS_TIMEOUT_MS);
                    return;
                } else {
                    return;
                }
            } else {
                capturePicture();
            }
        } catch (Exception e) {
            // Any failure in the focus path falls back to capturing without focus.
            this.takingPicture = false;
            LOG.debug("take picture fail: " + e.toString());
            capturePicture();
        }
    }

    /**
     * Sets the JPEG rotation, silences the shutter where the camera allows it, detaches the
     * preview-frame callbacks and triggers the capture with jpegCallback. The picture listener
     * must be set, because onTakingPicture is called unconditionally.
     */
    private synchronized void capturePicture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pictureTakenListener.onTakingPicture();
        try {
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            // Landscape captures use 0, or 180 when the display is upside down. Portrait captures
            // use 90 when a fixed rotation was requested, otherwise the latest value from
            // updatePictureRotation.
            if (CameraParamUtils.isLandscape()) {
                parameters.setRotation(displayOrientation != 180 ? 0 : 180);
            } else {
                parameters.setRotation(useFixedRotation ? 90 : pictureRotation);
            }
            camera.setParameters(parameters);
            // enableShutterSound exists from API 17. It is called only when CameraInfo says the
            // sound may be disabled.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(this.cameraId, cameraInfo);
                try {
                    if (cameraInfo.canDisableShutterSound) {
                        camera.enableShutterSound(false);
                    }
                } catch (NoSuchFieldError e) {
                    LOG.error("shut down sound fail: " + e.toString());
                }
            }
            // One specific device model gets its flash forced off before every capture.
            if ("SM-N9002".equals(Build.MODEL)) {
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
            }
            // All preview callbacks are removed, so onPreviewFrame stops measuring light during
            // and after the capture.
            camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewCallback(null);
            camera.setOneShotPreviewCallback(null);
            camera.takePicture(null, null, jpegCallback);
        } catch (Exception e2) {
            // A failed capture clears takingPicture so the user can try again, and the error is
            // sent to statistics.
            takingPicture = false;
            LOG.error("take picture fail: " + e2.toString());
            StatisticsLogger.log("CAMERA_TAKING_PICTURE_FAIL", new String[]{"err", e2.toString()});
        }
    }

    /**
     * Receives the JPEG and posts the outcome to the handler. Empty data reports an error, too
     * little free space reports storage failure, and otherwise a background task writes the file
     * and posts MSG_STOP_PREVIEW.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            if (PatchProxy.proxy(new Object[]{data, camera}, this, changeQuickRedirect, false, 15445, new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
                return;
            }
            if (data == null || data.length <= 0) {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, "data为null"));
            } else if (photoPath == null) {
                // ignore
            } else if (FileUtils.getAvailableSpace(Environment.getExternalStorageDirectory()) < ((long) data.length)) {
                handler.sendMessage(handler.obtainMessage(MSG_PICTURE_FAILED, false));
            } else {
                TaskExecutor.execute(new Task() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void work() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15446, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The write runs off the camera callback thread, and only its result
                        // returns to the handler.
                        if (FileUtils.writeFile(photoPath, data)) {
                            handler.sendMessage(handler.obtainMessage(MSG_STOP_PREVIEW, false));
                        } else {
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, "data为null"));
                        }
                    }
                });
            }
        }
    };

    /**
     * Reopens the camera unless the permission dialog has marked access as denied.
     */
    public void resumeCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LOG.debug("camera on resume");
        if (!permissionDenied) {
            openCamera();
        }
    }

    /**
     * Resets focus and flash, so the next camera starts with focus idle and flash off, and clears
     * previewStarted so the reopened camera can start a preview.
     */
    public void pauseCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15428, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LOG.debug("camera on pause");
        this.focusState = STATE_IDLE;
        this.flashMode = android.hardware.Camera.Parameters.FLASH_MODE_OFF;
        this.previewStarted = false;
        releaseCamera();
    }

    @Override
    public void onAutoFocus(boolean z, Camera camera2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0), camera2}, this, changeQuickRedirect, false, 15430, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.handler != null) {
            this.handler.removeMessages(1);
        }
        if (z) {
            this.focusState = 2;
            this.lastFocusTime = System.currentTimeMillis();
            // A capture waiting on this focus proceeds now. The fail streak resets because a focus
            // succeeded.
            if (this.takingPicture && this.pendingCapture) {
                capturePicture();
            }
            this.focusFailCount = 0;
        } else {
            // A capture waiting on a failed focus is abandoned and reported. The failed state
            // returns to idle after one second.
            if (this.takingPicture) {
                this.takingPicture = false;
                if (this.statusCallback != null) {
                    this.statusCallback.onFocusFailed();
                }
            }
            this.focusState = STATE_FAILED;
            this.focusFailCount++;
            if (this.handler != null) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(MSG_RESET_FOCUS, Boolean.valueOf(false)), 1000);
            }
        }
        // After a one-shot focus, continuous mode and its move callback are restored.
        if (continuousFocus) {
            setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            enableAutoFocusMoveCallback();
            cancelAutoFocus();
        }
        if (focusCallback != null) {
            this.focusCallback.onFocusEnd(this.focusPoint.x, this.focusPoint.y, z);
        }
    }

    /**
     * Applies one focus mode immediately. Failures are silently ignored.
     */
    private void setFocusMode(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 15431, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (camera != null) {
            try {
                android.hardware.Camera.Parameters parameters = camera.getParameters();
                applyFocusMode(parameters, str);
                camera.setParameters(parameters);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onMoving() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15432, new Class[0], Void.TYPE).isSupported && !takingPicture && !continuousFocus) {
            focusState = STATE_IDLE;
            focusFailCount = 0;
            try {
                cancelAutoFocus();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (focusCallback != null) {
                focusCallback.onFocusReset();
            }
        }
    }

    @Override
    public void onStill() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15433, new Class[0], Void.TYPE).isSupported || takingPicture || continuousFocus || !autoFocusSupported) {
            return;
        }
        // After maxFocusFails failed attempts in a row, the failure is reported once and the count
        // restarts.
        if (focusFailCount >= maxFocusFails) {
            if (statusCallback != null) {
                statusCallback.onFocusFailed();
            }
            focusFailCount = 0;
        }
        try {
            if (camera != null && focusState == STATE_IDLE) {
                LOG.debug("start focus");
                if (focusAreaSupported) {
                    // Any tap-chosen focus area is cleared first, so this centre focus uses the
                    // camera's default area.
                    resetFocusAreas();
                }
                focusState = STATE_FOCUSING;
                focusPoint.x = getWidth() / 2;
                focusPoint.y = getHeight() / 2;
                cancelAutoFocus();
                camera.autoFocus(this);
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_FOCUS_END, Boolean.valueOf(false)), FOCUS_TIMEOUT_MS);
                }
                if (focusCallback != null) {
                    focusCallback.onFocusStart(true, getWidth() / 2, getHeight() / 2);
                }
            }
        } catch (RuntimeException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(float f, float f2, float f3) {
        if (PatchProxy.proxy(new Object[]{new Float(f), new Float(f2), new Float(f3)}, this, changeQuickRedirect, false, 15434, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.phoneLevelCallback != null) {
            this.phoneLevelCallback.onLevelChanged(f, f2, f3);
        }
    }

    /**
     * Feeds each pinch step's scale factor to zoomBy while a camera with zoom support is open.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scaleGestureDetector}, this, changeQuickRedirect, false, 15447, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }

            if (camera != null && zoomSupported) {
                zoomBy(scaleGestureDetector.getScaleFactor());
            }
            // Returning true tells ScaleGestureDetector the step was consumed, so each factor is
            // relative to the previous step, not to the gesture start.
            return true;
        }
    }
}
