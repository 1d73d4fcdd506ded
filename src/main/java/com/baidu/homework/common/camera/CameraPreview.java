/*
 * A SurfaceView that shows the live camera preview and takes photos with the
 * android.hardware.Camera API. On resume it asks CameraSessionManager for a camera, and once both
 * camera and surface are ready, startPreview applies parameters, orientation and a frame buffer,
 * starts the preview and creates a CameraManager whose motion callbacks (onMoving, onStill) drive
 * automatic centre focusing. Taps focus at a point, pinches zoom through ZoomGestureListener, and
 * horizontal swipes step modeType through modeTypes. One Handler runs follow-up work keyed by
 * message codes 0 to 7: picture saved, focus timeout, focus reset, low storage, helper start,
 * preview start, error and low light. takePicture focuses first when the last focus is stale, and
 * takePictureNow hands the JPEG to a background Task that writes photoPath and reports back
 * through that handler.
 */
package com.baidu.homework.common.camera;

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
import android.text.TextUtils;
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
import com.baidu.homework.common.photo.core.PhotoListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.task.TaskExecutor;
import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.utils.AppUtils;
import com.syronix.async.AsyncExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the auto-focus, focus-move and preview-frame callbacks, the surface lifecycle
 * callback and CameraManager's listener, so this one object receives every camera, surface and
 * motion event and keeps the shared state in the fields below.
 */
public class CameraPreview extends SurfaceView implements android.hardware.Camera.AutoFocusCallback, android.hardware.Camera.AutoFocusMoveCallback, Camera.PreviewCallback, android.view.SurfaceHolder.Callback, CameraManager.CameraManagerListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   private static Logger logger = Logger.getLogger("CameraPreview");
   private Camera.Size previewSize;
   /**
    * The single frame buffer sized in startPreview; each onPreviewFrame call hands it back with
    * addCallbackBuffer so the camera has somewhere to put the next frame.
    */
   byte[] previewBuffer;
   private int modeType;
   /**
    * Ordered selectable modes that horizontal swipes step through via nextModeType; a swipe does
    * nothing when there is one mode or none.
    */
   private int[] modeTypes;
   /**
    * Set when a gesture has had more than one pointer (a pinch), so that gesture's ACTION_UP does
    * not trigger a tap focus.
    */
   private boolean multiTouch;
   private float touchDownX;
   private float touchDownY;
   /**
    * True when a swipe, or setModeType with a new value, changed the mode; ACTION_UP then skips
    * tap focus, and each ACTION_DOWN clears it.
    */
   private boolean modeChanged;
   /**
    * Latched after one mode switch within a gesture so a long swipe moves at most one step;
    * cleared on ACTION_UP.
    */
   private boolean modeSwitching;
   /**
    * Minimum horizontal travel in pixels, taken from ViewConfiguration, before a move counts as a
    * swipe.
    */
   private int touchSlop;
   /**
    * Applied by setCameraParameters and toggled between off and torch; set to null when the camera
    * reports no flash modes, and reset to off on pause.
    */
   private String flashMode;


   private SurfaceHolder surfaceHolder;


   /**
    * Volatile because it is written in the session-manager callback and read from the handler,
    * focus callbacks, touch handling and closeCamera.
    */
   volatile Camera camera;

   /**
    * Motion tracker recreated on every preview start and released in closeCamera; handler message
    * 4 starts it one second after the preview begins.
    */
   CameraManager cameraHelper;

   private Context context;

   private ScaleGestureDetector scaleDetector;

   /**
    * Destination file for JPEG bytes; jpegCallback writes nothing while it is null.
    */
   String photoPath;


   /**
    * Id stored from the session result and used for every Camera.getCameraInfo lookup of facing
    * and sensor orientation.
    */
   int cameraId;
   Camera.Size pictureSize;
   /**
    * Switched to continuous-picture by setCameraParameters when the device supports it, which
    * makes startPreview enable continuous focus.
    */
   private String focusMode;

   /**
    * Values stored in focusState: 0 idle, 1 focusing, 2 focused, 3 failed. The handler cases
    * compare against the same literal numbers.
    */
   private final int focusStateIdle;
   private final int focusStateFocusing;
   private final int focusStateFocused;
   private final int focusStateFailed;
   /**
    * Moves idle to focusing when autoFocus starts, then to focused or failed in onAutoFocus;
    * handler message 2 and onMoving return it to idle.
    */
   int focusState;
   private Point focusPoint;
   /**
    * Time of the last successful focus; takePicture reuses a focus younger than 2000 ms instead of
    * refocusing.
    */
   long lastFocusTime;
   /**
    * 2000 ms and 6000 ms; the working paths use the same values as literals, 2000L in takePicture
    * and 6000L as the focus-timeout delay.
    */
   private final int focusValidDuration;
   private final long focusTimeout;
   /**
    * onStill reports onFocusFailed once focusFailCount reaches this value of 3, then starts
    * counting from zero again.
    */
   private int maxFocusFailures;
   private int focusFailCount;
   /**
    * True when the driver accepts at least one focus area; gates setFocusAreas in
    * setFocusAndMeteringAreas and the area reset in onStill.
    */
   private boolean focusAreaSupported;
   /**
    * Starts true and only applyFocusMode clears it; nothing sets it back, so afterwards focusAt
    * and onStill never focus and takePicture shoots at once.
    */
   private boolean autoFocusSupported;
   /**
    * Set in startPreview for continuous-picture mode; it stops motion-driven focusing and lets
    * takePicture shoot without a fresh focus.
    */
   private boolean continuousFocus;

   boolean zoomSupported;
   /**
    * Current index into zoomRatios; it survives a reopen and setCameraParameters reapplies it to
    * the new camera.
    */
   private int zoomIndex;
   private int maxZoomIndex;
   /**
    * Zoom ratios in hundredths (100 means 1.0x), read by zoomBy to turn a pinch scale into the
    * nearest index.
    */
   private List<Integer> zoomRatios;

   /**
    * Message codes for handler, matching its switch cases: 0 picture saved, 1 focus timeout, 2
    * reset failed focus, 3 low storage, 4 start helper, 5 start preview, 6 error, 7 low light.
    */
   private final int msgStopPreview;
   private final int msgFocusEnd;
   private final int msgResetFocus;
   private final int msgPictureError;
   private final int msgHelperCheck;
   private final int msgStartPreview;
   private final int msgError;
   private final int msgLowLight;
   /**
    * Blocks overlapping captures; set in takePicture and cleared after the file is saved, on focus
    * failure, on low storage and on capture exceptions.
    */
   boolean takingPicture;
   /**
    * Marks a capture waiting for focus; onAutoFocus takes the picture only when this and
    * takingPicture are both set.
    */
   private boolean pictureRequested;
   /**
    * Degrees passed to Camera.setDisplayOrientation; getFocusMatrix also rotates tap coordinates
    * by it.
    */
   private int displayOrientation;
   /**
    * JPEG rotation derived from the device orientation in the background by updateRotation;
    * takePictureNow uses it in portrait unless forceRotation90 is set.
    */
   private int pictureRotation;
   private boolean forceRotation90;

   /**
    * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview and handler message 5 do
    * nothing without it.
    */
   boolean surfaceReady;
   /**
    * Last low-light verdict from onPreviewFrame, kept so callbacks fire only when the verdict
    * changes.
    */
   private boolean lowLight;
   /**
    * Turned on one second after the preview starts; until then frames are only recycled, not
    * measured.
    */
   boolean previewCallbackEnabled;

   CameraCallbacks.FocusCallback focusCallback;
   CameraCallbacks.PictureTakenCallback pictureCallback;
   CameraCallbacks.CameraStatusCallback statusCallback;
   CameraCallbacks.CameraSearchModeCallback searchModeCallback;
   CameraCallbacks.PhoneLevelCallback phoneLevelCallback;

   /**
    * Created with no Looper argument, so it runs on the thread that constructs the view and all
    * follow-up work below runs there.
    */
   Handler handler;
   private Camera.PictureCallback jpegCallback;
   private DialogBuilder dialogFactory;
   private boolean cameraRequested;
   /**
    * While the permission dialog is open, onCameraResume and reopenCamera do not request the
    * camera again; the dialog's right button clears it.
    */
   private boolean permissionDialogShowing;
   private String permissionUrl;

   PhotoListener photoListener;

   /**
    * Sets field defaults and builds the handler and JPEG callback before registering the surface
    * callback, so both exist by the time surface events arrive.
    */
   public CameraPreview(Context context, PhotoListener photoListener) {
      super(context);
      this.surfaceHolder = null;
      this.camera = null;
      this.cameraHelper = null;
      this.context = null;
      this.photoPath = null;
      this.flashMode = "off";
      this.focusMode = "auto";
      this.cameraId = 0;
      this.pictureSize = null;
      this.focusStateIdle = 0;
      this.focusStateFocusing = 1;
      this.focusStateFocused = 2;
      this.focusStateFailed = 3;
      this.focusState = this.focusStateIdle;
      this.focusPoint = new Point(0, 0);
      this.lastFocusTime = 0L;
      this.focusValidDuration = 2000;
      this.focusTimeout = 6000L;
      this.focusFailCount = 0;
      this.maxFocusFailures = 3;
      this.focusAreaSupported = false;
      this.autoFocusSupported = true;
      this.continuousFocus = false;
      this.zoomSupported = false;
      this.zoomIndex = 0;
      this.maxZoomIndex = 0;
      this.zoomRatios = null;
      this.multiTouch = false;
      this.msgStopPreview = 0;
      this.msgFocusEnd = 1;
      this.msgResetFocus = 2;
      this.msgPictureError = 3;
      this.msgHelperCheck = 4;
      this.msgStartPreview = 5;
      this.msgError = 6;
      this.msgLowLight = 7;
      this.takingPicture = false;
      this.pictureRequested = false;
      this.displayOrientation = 0;
      this.pictureRotation = 0;
      this.surfaceReady = false;
      this.lowLight = false;
      this.previewCallbackEnabled = false;
      this.dialogFactory = new DialogBuilder();
      this.touchSlop = 0;
      this.cameraRequested = false;
      this.handler = new Handler() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void handleMessage(Message message) {
            if(PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 5280, new Class[]{Message.class}, Void.TYPE).isSupported) {
               return;
            }

            super.handleMessage(message);
            switch(message.what) {
            default:
               break;
            case 0:
               // picture saved: stop the preview
               try {
                  // The callback hears about the save before stopPreview runs, and takingPicture
                  // is cleared only while a camera still exists.
                  if(CameraPreview.this.camera != null) {
                     if(CameraPreview.this.pictureCallback != null) {
                        CameraPreview.this.pictureCallback.onPictureSaved();
                     }

                     if(CameraPreview.this.camera != null) {
                        CameraPreview.this.camera.stopPreview();
                     }

                     CameraPreview.this.takingPicture = false;
                  }
               } catch (Exception exception) {
                  exception.printStackTrace();
               }
               break;

            case 1:
               // auto focus did not report back in time
               CameraPreview.logger.debug("focus end by hanlder");
               // Acts only while still focusing: a real onAutoFocus removes message 1, so this
               // synthesizes a failed result and cancels any capture that was waiting.
               if(CameraPreview.this.focusState == 1 && CameraPreview.this.camera != null) {
                  CameraPreview preview = CameraPreview.this;
                  preview.onAutoFocus(false, preview.camera);
               }
               break;

            case 2:
               // Returns a failed focus to idle one second after the failure, which lets onStill
               // start a new focus round.
               if(CameraPreview.this.focusState == 3) {
                  CameraPreview.this.focusState = 0;
               }
               break;

            case 3:
               // Posted by jpegCallback when free external storage is smaller than the JPEG data.
               if(CameraPreview.this.pictureCallback != null) {
                  CameraPreview.this.pictureCallback.onStorageInsufficient();
               }
               break;

            case 4:
               // Posted one second after the preview starts; the helper starts only if canStart
               // allows it.
               if(CameraPreview.this.cameraHelper != null && CameraPreview.this.cameraHelper.canStart()) {
                  CameraPreview.this.cameraHelper.start();
               }
               break;

            case 5:
               // Posted by the camera-open callback; if the surface is not ready yet,
               // surfaceChanged starts the preview later instead.
               if(CameraPreview.this.surfaceReady) {
                  CameraPreview.this.startPreview();
               }
               break;

            case 6:
               // Every error closes the camera first, then reports the text the sender put in obj.
               CameraPreview.this.closeCamera();
               if(CameraPreview.this.statusCallback != null) {
                  CameraPreview.this.statusCallback.onError((String)message.obj);
               }
               break;

            case 7:
               // Only the entry into low light goes through this message; the exit is reported
               // directly from onPreviewFrame.
               if(CameraPreview.this.statusCallback != null) {
                  CameraPreview.this.statusCallback.onLowLight(true);
               }
               break;
            }

         }
      };
      // Receives the JPEG from takePictureNow's camera.takePicture call and decides between
      // saving, low storage and error.
      this.jpegCallback = new Camera.PictureCallback() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void onPictureTaken(final byte[] data, Camera camera) {
            if (PatchProxy.proxy(new Object[]{data, camera}, this, changeQuickRedirect, false, 5285, new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
               return;
            } else if (data != null && data.length > 0) {
               if (CameraPreview.this.photoPath != null) {
                  // not enough free storage for the picture
                  if (FileUtils.getAvailableSpace(Environment.getExternalStorageDirectory()) < data.length) {
                     CameraPreview.this.takingPicture = false;
                     // takingPicture is cleared before message 3 so the user can try another
                     // capture.
                     CameraPreview.this.handler.sendMessage(CameraPreview.this.handler.obtainMessage(3, Boolean.valueOf(false)));
                     return;
                  }

                  // The file write runs through TaskExecutor rather than in the camera callback;
                  // the outcome returns through handler as message 0 on success or error 6 on
                  // failure.
                  TaskExecutor.execute(new Task() {
                     public static ChangeQuickRedirect changeQuickRedirect;

                     @Override
                     public void work() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE).isSupported) {
                           return;
                        }
                        if(FileUtils.writeFile(CameraPreview.this.photoPath, data)) {
                           CameraPreview.this.handler.sendMessage(CameraPreview.this.handler.obtainMessage(0, Boolean.valueOf(false)));
                        } else {
                           CameraPreview.this.handler.sendMessage(CameraPreview.this.handler.obtainMessage(6, "data为null"));
                           StatisticsLogger.log("LIVE_PHOTO_FILE_SAVE_FAIL");
                        }

                     }
                  });
               }

            } else {
               StatisticsLogger.log("LIVE_CAMERA_TAKE_DATA_NULL");
               CameraPreview.this.handler.sendMessage(CameraPreview.this.handler.obtainMessage(6, "data为null"));
            }
         }
      };
      this.context = context;
      this.photoListener = photoListener;
      // Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed, which drive
      // surfaceReady and the start and stop of the preview.
      this.surfaceHolder = this.getHolder();
      this.surfaceHolder.addCallback(this);
      this.surfaceHolder.setKeepScreenOn(true);
      // 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
      this.surfaceHolder.setType(3);
      this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
   }

   /**
    * Records whether the mode actually changed; a true modeChanged suppresses tap focus on the
    * next ACTION_UP unless an ACTION_DOWN clears it first.
    */
   public void setModeType(int modeType) {
      if (modeType != this.modeType) {
         modeChanged = true;
      } else {
         modeChanged = false;
      }
      this.modeType = modeType;
   }

   public void setPermissionUrl(String permissionUrl) {
      this.permissionUrl = permissionUrl;
   }

   @Override
   public void onPreviewFrame(byte[] data, Camera camera) {
      if(PatchProxy.proxy(new Object[]{data, camera}, this, changeQuickRedirect, false, 5239, new Class[]{byte[].class, Camera.class}, Void.TYPE).isSupported) {
         return;
      }
      if(!this.previewCallbackEnabled) {
         camera.addCallbackBuffer(this.previewBuffer);
      } else {
         if(data != null && this.previewSize != null) {
            // sample the luminance plane to estimate the scene brightness
            int pixelCount = this.previewSize.width * this.previewSize.height;
            float step = (float)this.previewSize.width / 100.0F;
            int limit = Math.min(pixelCount, data.length);
            int sum = 0;

            for(int index = 0; index < limit; index = (int)((float)index + step)) {
               sum += data[index] & 255;
            }

            int brightness = (int)((float)(sum / pixelCount) * step);
            // Only transitions are reported against the threshold of 70: entering low light posts
            // message 7 unless one is pending, and leaving it removes a pending 7 and calls
            // onLowLight(false).
            if(brightness < 70 && !this.lowLight) {
               this.lowLight = true;
               if(!this.handler.hasMessages(7)) {
                  Handler handler = this.handler;
                  handler.sendMessageDelayed(handler.obtainMessage(7), 0L);
               }
            } else if(brightness >= 70 && this.lowLight) {
               this.lowLight = false;
               if(this.handler.hasMessages(7)) {
                  this.handler.removeMessages(7);
               }

               if(this.statusCallback != null) {
                  this.statusCallback.onLowLight(false);
               }
            }

            // The buffer must be returned each frame, or the buffered preview callback receives no
            // more frames.
            camera.addCallbackBuffer(this.previewBuffer);
            return;
         }
      }
   }

   /**
    * Shows only when the context is an Activity. The flag is set first, so resume logic will not
    * reopen the camera behind the dialog; a BadTokenException from a window that has gone away
    * ends the call quietly.
    */
   public void showPermissionDialog() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5240, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      if(this.context instanceof Activity) {
         this.permissionDialogShowing = true;
         final Activity activity = (Activity)this.context;
         DialogBuilder dialog = this.dialogFactory.messageDialog(activity);
         dialog.title("温馨提示").message("获取相机权限失败，\r\n请前往系统设置允许学习宝使用相机").leftButton("取消").rightButton("去设置").cancelable(false).canceledOnTouchOutside(false);
         dialog.setListener(new DialogBuilder.ButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
               if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5275, new Class[0], Void.TYPE).isSupported) {
                  return;
               }

               // Cancelling leaves the camera screen by finishing the hosting activity.
               activity.finish();
            }

            @Override
            public void OnRightButtonClick() {
               if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5276, new Class[0], Void.TYPE).isSupported) {
                  return;
               }
               // The right button only clears the flag, so the next onCameraResume requests the
               // camera again.
               CameraPreview.this.permissionDialogShowing = false;
            }
         });
         if(activity != null && !activity.isFinishing()) {
            try {
               dialog.show();
            } catch (WindowManager.BadTokenException e) {
               return;
            }
         }
      }

   }

   /**
    * Opens the camera through CameraSessionManager; the result arrives in handleResult, which
    * stores it and either posts message 5 or shows the permission dialog on the UI thread.
    */
   private void requestCamera() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5241, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      CameraSessionManager.getInstance().openCamera((Activity)this.getContext(), new ResultCallback() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void callback(Object result) {
            if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5278, new Class[]{Object.class}, Void.TYPE).isSupported) {
               return;
            }
            handleResult((CameraSessionManager.CameraSessionResult)result);
         }

         public void handleResult(CameraSessionManager.CameraSessionResult result) {
            if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5277, new Class[]{CameraSessionManager.CameraSessionResult.class}, Void.TYPE).isSupported) {
               return;
            }
            // camera and cameraId are stored even when errorCode is non-zero.
            CameraPreview.this.camera = result.camera;
            CameraPreview.this.cameraId = result.cameraId;
            if(result.errorCode == 0 && result.camera != null) {
               // Preview start goes through handler, whose case 5 also checks surfaceReady.
               CameraPreview.this.handler.sendEmptyMessage(5);
            } else {
               ((Activity)CameraPreview.this.getContext()).runOnUiThread(new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void run() {
                     if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5279, new Class[0], Void.TYPE).isSupported) {
                        return;
                     }
                     CameraPreview.this.showPermissionDialog();
                  }
               });
            }

         }
      }, false);
      this.cameraRequested = true;
   }

   public void setFocusCallback(CameraCallbacks.FocusCallback focusCallback) {
      this.focusCallback = focusCallback;
   }

   public void setPictreTakenCallback(CameraCallbacks.PictureTakenCallback pictureCallback) {
      this.pictureCallback = pictureCallback;
   }

   public void setCameraStatusCallback(CameraCallbacks.CameraStatusCallback statusCallback) {
      this.statusCallback = statusCallback;
   }

   public void setCameraSearchModeCallback(CameraCallbacks.CameraSearchModeCallback searchModeCallback) {
      this.searchModeCallback = searchModeCallback;
   }

   public void setPhoneLevelCallback(CameraCallbacks.PhoneLevelCallback phoneLevelCallback) {
      this.phoneLevelCallback = phoneLevelCallback;
   }

   public void setPhotoPath(String photoPath) {
      this.photoPath = photoPath;
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5242, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
         return;
      }
      logger.debug("surface on created");
      this.surfaceReady = true;
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      if (PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5243, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      // previewStarted inside startPreview keeps repeated surfaceChanged calls from setting up the
      // preview twice.
      if (this.camera != null && this.surfaceReady) {
         this.startPreview();
      }
   }

   public void restartPreview() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5244, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      // Clearing previewStarted lets startPreview run its whole setup again on the same camera.
      this.previewStarted = false;
      this.startPreview();
   }

   /**
    * Runs only with surfaceReady, a camera and previewStarted false. Steps go in order: preview
    * display, motion helper, parameters, orientation, camera start, then focus mode, frame buffer
    * and brightness sampling.
    */
   void startPreview() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5245, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      if (this.surfaceReady && this.camera != null && !this.previewStarted) {
         if (this.surfaceHolder != null) {
            try {
               this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (RuntimeException e) {
               e.printStackTrace();
               // A RuntimeException is reported after 1000 ms, so a retry that succeeds within
               // that second can remove the pending message; an IOException is reported at once.
               Message message = this.handler.obtainMessage(6, "setPreviewDisplay, Permission Denied " + e.toString());
               this.handler.sendMessageDelayed(message, 1000L);
               return;
            } catch (IOException e) {
               e.printStackTrace();
               this.handler.obtainMessage(6, "setPreviewDisplay, " + e.toString()).sendToTarget();
               return;
            }

            // Drops a delayed error left by an earlier failed attempt so it cannot close the
            // camera that is now working.
            this.handler.removeMessages(6);
            // The old helper is released before a new one is made, so only the newest
            // CameraManager is kept; release failures are ignored.
            if (this.cameraHelper != null) {
               try {
                  this.cameraHelper.release();
               } catch (Throwable e) {
                  ;
               }
            }

            this.cameraHelper = new CameraManager(this.context, new OrientationSensor(this.context));
            this.cameraHelper.setListener(this);
            this.scaleDetector = new ScaleGestureDetector(this.context, new CameraPreview.ZoomGestureListener());

            try {
               // A parameter failure posts error 6 but setup continues; the camera is still closed
               // when that message runs later on the handler.
               this.setCameraParameters();
            } catch (RuntimeException e) {
               this.handler.obtainMessage(6, "setparameters").sendToTarget();
            }

            try {
               // An orientation failure reports an error and stops setup here, leaving
               // previewStarted false.
               this.configureOrientation();
            } catch (RuntimeException e) {
               e.printStackTrace();
               this.handler.obtainMessage(6, "setCameraOritation").sendToTarget();
               return;
            }

            try {
               this.camera.startPreview();
            } catch (RuntimeException e) {
               this.handler.obtainMessage(6, "startPreview, " + e.toString()).sendToTarget();
               e.printStackTrace();
               return;
            }

            if (this.handler != null) {
               Handler handler = this.handler;
               handler.sendMessageDelayed(handler.obtainMessage(4, Boolean.valueOf(false)), 1000L);
            }

            // In continuous-picture mode the move callback tracks focus state, and cancelFocus
            // drops any earlier autoFocus so continuous focusing resumes.
            if (this.focusMode.equals("continuous-picture")) {
               this.enableFocusMoveCallback();
               this.cancelFocus();
               this.continuousFocus = true;
            }

            // The view draws nothing itself; the camera renders into the surface.
            this.setWillNotDraw(true);
            if (this.statusCallback != null) {
               this.statusCallback.onPreviewStarted();
            }

            try {
               if (this.camera != null) {
                  this.camera.setPreviewCallbackWithBuffer(this);
                  // Buffer size is width*height*bitsPerPixel/8; for 1920x1080 and a 12-bit format
                  // that is 1920*1080*12/8 = 3110400 bytes.
                  this.previewBuffer = new byte[this.previewSize.width * this.previewSize.height * ImageFormat.getBitsPerPixel(this.camera.getParameters().getPreviewFormat()) / 8];
                  this.camera.addCallbackBuffer(this.previewBuffer);
               }
            } catch (OutOfMemoryError | RuntimeException e) {
               e.printStackTrace();
            }

            // start brightness sampling once the preview has settled
            this.postDelayed(new Runnable() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void run() {
                  CameraPreview.this.previewCallbackEnabled = true;
               }
            }, 1000L);
            // Without continuous focus, an initial focus is aimed at the centre of the view.
            if (!this.continuousFocus) {
               this.focusAt(this.getWidth() / 2, this.getHeight() / 2);
            }

            // Set last, so any early return above leaves it false and a later surfaceChanged or
            // message 5 can retry the setup.
            this.previewStarted = true;
         } else {
            // Without a holder the camera is closed and noSurfaceHolder is reported as an error.
            this.closeCamera();
            this.handler.obtainMessage(6, "noSurfaceHolder").sendToTarget();
         }
      }
   }

   public void closeCamera() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5246, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      boolean skip;
      // While the app follows its screens and another activity is on top, closing is skipped and the
      // camera is left as it is.
      if (!AppUtils.isCheckTopActivity() || ActivityHolder.getTopActivity() == this.getContext()) {
         skip = false;
      } else {
         skip = true;
      }

      if (!skip) {
         logger.debug("close camera!");
         // Pending error messages are dropped because the camera they refer to is going away.
         this.handler.removeMessages(6);

         try {
            if (this.camera != null) {
               // The frame callback is removed before stopPreview so no more onPreviewFrame calls
               // reach a closing camera.
               this.camera.setPreviewCallback(null);
               this.camera.stopPreview();
               // Release goes through CameraSessionManager, only if it has not been released already.
               // camera is cleared only when nothing above it threw.
               if (!CameraSessionManager.getInstance().isReleased()) {
                  CameraSessionManager.getInstance().releaseCamera();
               }

               this.camera = null;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The helper is released in its own try so a failure here and a failure in the camera
         // release do not block each other.
         try {
            if (this.cameraHelper != null) {
               this.cameraHelper.release();
               this.cameraHelper = null;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Makes startPreview run once until restartPreview, reopenCamera, onCameraPause or
    * surfaceDestroyed clears it.
    */
   private boolean previewStarted = false;

   public int getDisplayOrientation() {
      return this.displayOrientation;
   }

   private void configureOrientation() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      // On tablets, the orientation is configured only when the current configuration matches
      // CameraParamUtils.targetOrientation.
      if (DensityUtil.isPad(getContext())) {
         int orientation = this.getResources().getConfiguration().orientation;
         if (orientation != CameraParamUtils.targetOrientation) {
            return;
         }
      }

      Camera.Parameters parameters = this.camera.getParameters();
      // Landscape uses display orientation 0; portrait uses 90 and also sets JPEG rotation 90.
      // computeRotation then replaces the display value unless it returned -1.
      if (CameraParamUtils.isLandscape()) {
         this.displayOrientation = 0;
         parameters.set("orientation", "landscape");
      } else {
         this.displayOrientation = 90;
         parameters.set("orientation", "portrait");
         parameters.setRotation(90);
      }

      int rotation = this.computeRotation();
      if (rotation != -1) {
         this.displayOrientation = rotation;
      }

      this.camera.setDisplayOrientation(this.displayOrientation);
   }

   /**
    * Derives the preview display rotation from the screen's current rotation and the sensor's
    * mounting angle; returns -1 if the camera-info or window lookups throw.
    */
   private int computeRotation() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5248, new Class[0], Integer.TYPE);
      if (result.isSupported) {
         return (Integer)result.result;
      } else {
         int degrees = 0;

         int angle;
         try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            WindowManager windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Display rotation codes 1, 2 and 3 become 90, 180 and 270 degrees; 0 keeps 0.
            switch(rotation) {
            case 1:
               degrees = 90;
               break;
            case 2:
               degrees = 180;
               break;
            case 3:
               degrees = 270;
            }

            // front cameras are mirrored
            if (info.facing == 1) {
               // Front cameras: sensor 270 with display 0 gives (360 - 270) % 360 = 90. Back
               // cameras: sensor 90 with display 90 gives (90 - 90 + 360) % 360 = 0.
               angle = (360 - (degrees + info.orientation) % 360) % 360;
            } else {
               angle = (info.orientation - degrees + 360) % 360;
            }
            return angle;
         } catch (Throwable e) {
            e.printStackTrace();
            angle = -1;
         }
         return angle;
      }
   }

   /**
    * Reads the driver's capabilities into fields, resizes the view to the preview aspect ratio and
    * writes every setting back with one setParameters call at the end.
    */
   private void setCameraParameters() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      if (this.camera == null) {
         return;
      }


      Camera.Parameters parameters = this.camera.getParameters();
      this.focusAreaSupported = parameters.getMaxNumFocusAreas() > 0;
      parameters.setPictureFormat(ImageFormat.JPEG);
      this.zoomSupported = CameraParamUtils.isZoomSupported(parameters);
      this.maxZoomIndex = CameraParamUtils.getMaxZoom(parameters);
      this.zoomRatios = CameraParamUtils.getZoomRatios(parameters);
      // Picks a preview size for the screen resolution as CameraParamUtils decides; the layout
      // code below and onPreviewFrame read previewSize.
      previewSize = CameraParamUtils.findBestPreviewSize(parameters, CameraParamUtils.getScreenResolution(getContext()));
      if(previewSize != null) {
         parameters.setPreviewSize(previewSize.width, previewSize.height);
      }

      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      if(layoutParams != null) {
         // fit the view to the preview aspect ratio
         int screenHeight = CameraParamUtils.screenSize.y;
         // Compares width/height of the screen with height/width of the landscape preview. With a
         // 1080x2340 screen and a 1920x1080 preview, 0.4615 < 0.5625, so height stays 2340 and
         // width becomes 2340 / 1920 * 1080 = 1316.
         if(CameraParamUtils.screenSize.x * 1.0F / screenHeight >= previewSize.height * 1.0F / previewSize.width) {
            layoutParams.width = CameraParamUtils.screenSize.x;
            layoutParams.height = (int) ((float) CameraParamUtils.screenSize.x * 1.0F / previewSize.height * previewSize.width);
         } else {
            layoutParams.height = screenHeight;
            layoutParams.width = (int) ((float) layoutParams.height * 1.0F / previewSize.width * previewSize.height);
         }
         logger.debug("cameraPreview====>" + layoutParams.width + "/" + layoutParams.height);
         this.requestLayout();
      }

      // The picture size is chosen relative to the preview size; an unsupported size is logged and
      // skipped.
      pictureSize = CameraParamUtils.findBestPictureSize(parameters, previewSize);
      if (pictureSize != null) {
         try {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // JPEG quality 70 out of 100.
      parameters.setJpegQuality(70);
      // Applies the stored flash mode only when the camera lists flash modes; otherwise flashMode
      // becomes null.
      if(parameters.getSupportedFlashModes() != null) {
         parameters.setFlashMode(this.flashMode);
      } else {
         this.flashMode = null;
      }

      // Prefers continuous-picture; without it, auto is requested, and applyFocusMode clears
      // autoFocusSupported if even that is refused.
      if(CameraParamUtils.isContinuousPictureSupported(parameters)) {
         this.applyFocusMode(parameters, "continuous-picture");
         this.focusMode = "continuous-picture";
      } else {
         this.applyFocusMode(parameters, "auto");
      }

      // restore the previous zoom level
      if(this.zoomSupported && this.zoomIndex != 0) {
         int zoom = this.zoomIndex;
         this.zoomIndex = 0;
         this.setZoom(zoom);
         parameters.setZoom(this.zoomIndex);
      }

      this.camera.setParameters(parameters);
   }

   /**
    * Sets mode only if the driver lists it, then reads the mode back; if it differs, for example
    * on a camera listing only fixed when auto is asked for, autoFocusSupported becomes false and
    * the event is logged.
    */
   private void applyFocusMode(Camera.Parameters parameters, String mode) {
      if (PatchProxy.proxy(new Object[]{parameters, mode}, this, changeQuickRedirect, false, 5250, new Class[]{Camera.Parameters.class, String.class}, Void.TYPE).isSupported) {
         return;
      }
      if (parameters != null) {
         if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(mode)) {
            parameters.setFocusMode(mode);
         }

         String currentMode = parameters.getFocusMode();
         if (currentMode != null && !currentMode.equals(mode)) {
            this.autoFocusSupported = false;
            StatisticsLogger.log("CAMERA_NOT_SUPPORT_AUTO_FOCUS", new String[]{"info_model", Build.MODEL, "modes", parameters.getSupportedFocusModes().toString()});
         }
      }
   }

   /**
    * Exceptions from cancelAutoFocus are printed and swallowed so callers can always use it before
    * starting a new focus.
    */
   private void cancelFocus() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5251, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      try {
         if (this.camera != null) {
            this.camera.cancelAutoFocus();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Called for continuous-picture mode so onAutoFocusMoving keeps focusState current while the
    * driver focuses on its own.
    */
   private void enableFocusMoveCallback() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5252, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      try {
         this.camera.setAutoFocusMoveCallback(this);
      } catch (RuntimeException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onAutoFocusMoving(boolean moving, Camera camera) {
      if (PatchProxy.proxy(new Object[]{new Byte((byte)(moving ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5253, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE).isSupported) {
         return;
      }
      if (moving) {
         this.focusState = this.focusStateFocusing;
      } else {
         this.focusState = this.focusStateFocused;
         this.lastFocusTime = System.currentTimeMillis();
      }
   }



   public String getFlashMode() {
      return this.flashMode;
   }

   public Camera.Size getPreviewSize() {
      return this.previewSize;
   }

   public boolean isAutoFocusSupported() {
      return this.autoFocusSupported;
   }

   public boolean isFocusAreaSupported() {
      return this.focusAreaSupported;
   }

   /**
    * Turns a device orientation in degrees into a JPEG rotation on a background thread and stores
    * it in onPostExecute; -1 is skipped.
    */
   public void updateRotation(final int orientation) {
      if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 5254, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      if (orientation != -1) {
         AsyncExecutor.execute(new AsyncExecutor.AsyncCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Integer calculateRotation() {
               PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5281, new Class[0], Integer.class);
               if(result.isSupported) {
                  return (Integer)result.result;
               } else {
                  int rotation;
                  try {
                     rotation = orientation;
                     Camera.CameraInfo info = new Camera.CameraInfo();
                     Camera.getCameraInfo(CameraPreview.this.cameraId, info);
                     // round the device orientation to the nearest quarter turn
                     int rounded = ((rotation + 45) / 90 * 90);
                     // Example: orientation 100 rounds to (145 / 90) * 90 = 90; a back sensor at
                     // 90 gives (90 + 90) % 360 = 180, and a front sensor at 270 gives (270 - 90 +
                     // 360) % 360 = 180.
                     if(info.facing == 1) {
                        rotation = (info.orientation - rounded + 360) % 360;
                     } else {
                        // A back sensor reporting 0 is treated as 90 before the device angle is
                        // added.
                        if(info.orientation == 0) {
                           info.orientation = 90;
                        }

                        rotation = (info.orientation + rounded) % 360;
                     }
                  } catch (Exception e) {
                     StatisticsLogger.log("CAMERA_PREVIEW_NEW_ROTATION", new String[]{"param", e.getMessage()});
                     // 365 lies outside 0 to 359, so applyRotation ignores it and keeps the
                     // previous rotation.
                     rotation = 365;
                  }

                  return Integer.valueOf(rotation);
               }
            }

            public void applyRotation(Integer rotation) {
               if (PatchProxy.proxy(new Object[]{rotation}, this, changeQuickRedirect, false, 5282, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                  return;
               }

               // Only values below 360 that differ from the current one replace pictureRotation.
               if(rotation.intValue() < 360 && rotation.intValue() != CameraPreview.this.pictureRotation) {
                  CameraPreview.this.pictureRotation = rotation.intValue();
               }

            }

            @Override
            public void onPostExecute(Object result) {
               if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5283, new Class[]{Object.class}, Void.TYPE).isSupported) {
                  return;
               }
               applyRotation((Integer) result);
            }

            @Override
            public Object doInBackground() {
               PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Object.class);
               if (result.isSupported) {
                  return result.result;
               }
               return calculateRotation();
            }
         });
      }
   }

   /**
    * Switches between off and torch and keeps flashMode only after setParameters succeeds;
    * exceptions leave the previous mode.
    */
   public void toggleFlash() {
      String mode;
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5255, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      try {
         if(this.camera != null) {
            if(TextUtils.equals(this.flashMode, Camera.Parameters.FLASH_MODE_OFF)) {
               mode = Camera.Parameters.FLASH_MODE_TORCH;
            } else {
               mode = Camera.Parameters.FLASH_MODE_OFF;
            }

            Camera.Parameters parameters;
            (parameters = this.camera.getParameters()).setFlashMode(mode);
            this.camera.setParameters(parameters);
            this.flashMode = mode;
            if(TextUtils.equals(mode, Camera.Parameters.FLASH_MODE_TORCH)) {
               // Clearing lowLight lets the next dark frame report low light again.
               this.lowLight = false;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5256, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
         return;
      }
      try {
         this.surfaceReady = false;
         this.previewStarted = false;
         this.closeCamera();
      } catch (Exception e) {
         ((Activity)this.getContext()).finish();
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5257, new Class[]{MotionEvent.class}, Boolean.TYPE);
      if (result.isSupported) {
         return (Boolean)result.result;
      } else {
         try {
            if (this.scaleDetector != null) {
               this.scaleDetector.onTouchEvent(event);
            }

            // Any extra pointer marks the gesture as a pinch and consumes the event.
            if (event.getPointerCount() != 1) {
               this.multiTouch = true;
               return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
               this.modeSwitching = false;
               if (this.multiTouch) {
                  return true;
               }

               // a tap without a swipe focuses at the touched point
               if (!this.modeChanged) {
                  this.focusAt((int)event.getX(), (int)event.getY());
               }
            } else {
               int distanceX;
               int distanceY;
               // ACTION_DOWN records the start point and clears the pinch and mode-change flags
               // for the new gesture.
               if (event.getAction() == MotionEvent.ACTION_DOWN) {
                  this.touchDownX = event.getX();
                  this.touchDownY = event.getY();
                  this.multiTouch = false;
                  this.modeChanged = false;
               }

               if (event.getAction() == MotionEvent.ACTION_MOVE) {
                  // a horizontal swipe switches to the neighbouring mode
                  swipe: {
                     // With one mode or none there is nothing to swipe to.
                     if (this.modeTypes.length <= 1) {
                        return true;
                     }

                     this.multiTouch = false;
                     int newModeType = this.modeType;
                     distanceY = (int)Math.abs(event.getY() - this.touchDownY);
                     distanceX = (int)Math.abs(event.getX() - this.touchDownX);
                     // The move counts as a swipe only when it is more horizontal than vertical
                     // and longer than touchSlop.
                     if (distanceY >= distanceX) {
                        break swipe;
                     }

                     if (distanceX <= this.touchSlop) {
                        break swipe;
                     }

                     if (!this.modeSwitching) {
                        int nextMode;
                        // Moving left (negative dx) selects the next mode, moving right the
                        // previous one.
                        if (event.getX() - this.touchDownX < 0.0F) {
                           nextMode = this.nextModeType(1);
                        } else {
                           nextMode = this.nextModeType(-1);
                        }

                        if (nextMode != this.modeType) {
                           this.modeSwitching = true;
                           newModeType = nextMode;
                        }
                     }

                     // Even without a switch, a qualifying swipe marks modeChanged so the lift
                     // does not focus.
                     this.modeChanged = true;
                     this.modeType = newModeType;
                  }
               }

               return true;
            }
         } catch (Exception e) {
            ;
         }

         return super.onTouchEvent(event);
      }
   }

   /**
    * Focuses on a tapped point. It cancels any running focus, sets focus and metering areas,
    * switches to auto mode without the move callback, starts autoFocus and arms a 6000 ms timeout
    * as message 1.
    */
   private void focusAt(int x, int y) {
      if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 5258, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      if (this.camera != null && this.autoFocusSupported) {
         this.focusPoint.x = x;
         this.focusPoint.y = y;
         logger.debug("x: " + this.focusPoint.x + "  y:" + this.focusPoint.y);

         try {
            this.cancelFocus();
            this.setFocusAndMeteringAreas(x, y);
            if (this.focusMode != "auto") {
               this.setFocusModeQuietly("auto");
               this.camera.setAutoFocusMoveCallback(null);
            }

            this.focusState = this.focusStateFocusing;
            // A pending reset from an earlier failure is dropped so it cannot move the new
            // focusing state to idle.
            this.handler.removeMessages(2);
            logger.debug("focus start");
            this.camera.autoFocus(this);
            Handler handler = this.handler;
            handler.sendMessageDelayed(handler.obtainMessage(1, Boolean.valueOf(false)), 6000L);
            if (this.focusCallback != null) {
               this.focusCallback.onFocusStart(false, this.focusPoint.x, this.focusPoint.y);
            }
         } catch (Exception e) {
            logger.error("exception: " + e.toString());
         }
      }
   }

   /**
    * Finds modeType's position in modeTypes and moves by step, clamped to the array ends. With {3,
    * 5, 7}, mode 7 and step 1, index 3 clamps to 2 and 7 is returned unchanged; a mode not in the
    * list yields index 0.
    */
   private int nextModeType(int step) {
      if(this.modeTypes == null) {
         return 0;
      } else {
         int index = 0;

         for(int i = 0; i < this.modeTypes.length; ++i) {
            if(this.modeTypes[i] == this.modeType) {
               index = i + step;
               break;
            }
         }
         return this.modeTypes.length > 1?this.modeTypes[index < 0?0:(index > this.modeTypes.length - 1?this.modeTypes.length - 1:index)]:this.modeType;
      }
   }

   /**
    * Builds the mapping from driver focus coordinates (-1000..1000) to view pixels: mirror for
    * front cameras, rotate by displayOrientation, scale by size/2000, then move the origin to the
    * view centre.
    */
   private Matrix getFocusMatrix() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5259, new Class[0], Matrix.class);
      if (result.isSupported) {
         return (Matrix)result.result;
      } else {
         // maps camera driver coordinates (-1000..1000) to view coordinates
         Matrix matrix = new Matrix();
         Camera.CameraInfo info = new Camera.CameraInfo();
         Camera.getCameraInfo(this.cameraId, info);
         boolean mirror;
         if (info.facing == 1) {
            mirror = true;
         } else {
            mirror = false;
         }

         float scaleX = 1.0F;
         if (mirror) {
            scaleX = -1.0F;
         }

         matrix.setScale(scaleX, 1.0F);
         matrix.postRotate((float)this.displayOrientation);
         // With orientation 0, a back camera and a 1080x1920 view, driver (-1000, -1000) maps to
         // (0, 0) and (1000, 1000) to (1080, 1920).
         matrix.postScale((float)this.getWidth() / 2000.0F, (float)this.getHeight() / 2000.0F);
         matrix.postTranslate((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F);
         return matrix;
      }
   }

   /**
    * Maps a view point back into driver coordinates with the inverse matrix and builds a single
    * area of weight 1000 around it.
    */
   private ArrayList<Camera.Area> calculateFocusArea(float x, float y) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5260, new Class[]{Float.TYPE, Float.TYPE}, ArrayList.class);
      if (result.isSupported) {
         return (ArrayList)result.result;
      } else {
         float[] points = new float[]{x, y};
         Matrix matrix = this.getFocusMatrix();
         Matrix inverse = new Matrix();
         matrix.invert(inverse);
         inverse.mapPoints(points);
         x = points[0];
         y = points[1];
         // a 100x100 area kept inside the driver's -1000..1000 range
         Rect rect = new Rect();
         rect.left = (int)x - 50;
         rect.right = (int)x + 50;
         rect.top = (int)y - 50;
         rect.bottom = (int)y + 50;
         // A rectangle crossing the range is shifted, not shrunk: a centre at x = 980 first gives
         // right 1030, which becomes right 1000 and left 900.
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

         ArrayList<Camera.Area> areas = new ArrayList<>();
         areas.add(new Camera.Area(rect, 1000));
         return areas;
      }
   }

   /**
    * Turns a pinch factor into a target ratio and the nearest supported zoom index. Example:
    * ratios 100, 120, 150, 200 at index 1 with factor 1.3 give 1.56, and the upward search stops
    * at 2.0, index 3.
    */
   public void zoomBy(float factor) {
      if (PatchProxy.proxy(new Object[]{new Float(factor)}, this, changeQuickRedirect, false, 5261, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      if (this.camera != null && this.zoomSupported) {
         float scale = (float)this.zoomRatios.get(this.zoomIndex).intValue() / 100.0F * factor;
         int current = this.zoomIndex;
         int target = 0;
         // pick the closest zoom step for the requested ratio
         found: {
            if (scale <= 1.0F) {
               // Ratios at or below 1.0 go to index 0, and ratios at or above the maximum go to
               // maxZoomIndex.
               target = 0;
            } else if (scale >= (float)this.zoomRatios.get(this.maxZoomIndex).intValue() / 100.0F) {
               target = this.maxZoomIndex;
            } else if (factor <= 1.0F) {
               // Shrinking searches down for the first ratio not above the target; from 2.0 with
               // factor 0.9 the target 1.8 lands on 1.5.
               for(target = this.zoomIndex; target >= 0; --target) {
                  if ((float)this.zoomRatios.get(target).intValue() / 100.0F <= scale) {
                     break found;
                  }
               }

               target = current;
            } else {
               for(target = this.zoomIndex; target < this.zoomRatios.size(); ++target) {
                  if ((float)this.zoomRatios.get(target).intValue() / 100.0F >= scale) {
                     break found;
                  }
               }

               target = current;
            }
         }

         this.setZoom(target);
      }
   }

   /**
    * Clamps index to 0..maxZoomIndex. zoomIndex changes only if setParameters succeeds, but focus
    * areas, the focus callback and focusState are reset either way because the framing changed.
    */
   public void setZoom(int index) {
      if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 5262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      int zoom = index;
      if (zoom < 0) {
         zoom = 0;
      }

      if (zoom > this.maxZoomIndex) {
         zoom = this.maxZoomIndex;
      }

      if (zoom != this.zoomIndex) {
         if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            if (parameters.isZoomSupported()) {
               parameters.setZoom(zoom);

               try {
                  this.camera.setParameters(parameters);
                  this.zoomIndex = zoom;
               } catch (RuntimeException e) {
                  e.printStackTrace();
               }

               this.resetFocusAreas();
               if (this.focusCallback != null) {
                  this.focusCallback.onFocusReset();
               }

               this.focusState = this.focusStateIdle;
            }
         }

      }
   }

   /**
    * Applies the same area as focus area (when supported) and metering area (when the driver
    * allows any); the second setParameters reuses the object, so it also carries the focus areas.
    */
   private void setFocusAndMeteringAreas(int x, int y) {
      if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 5263, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      if (this.camera != null) {
         Camera.Parameters parameters = this.camera.getParameters();
         if (this.focusAreaSupported) {
            parameters.setFocusAreas(this.calculateFocusArea((float)x, (float)y));

            try {
               this.camera.setParameters(parameters);
            } catch (Exception e) {
               logger.error("set focus area fail: " + e.toString());
            }
         }

         if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(this.calculateFocusArea((float)x, (float)y));

            try {
               this.camera.setParameters(parameters);
            } catch (Exception e) {
               logger.error("set metering area fail: " + e.toString());
            }
         }

      }
   }

   /**
    * Null areas hand focus and metering area choice back to the driver; setParameters runs only if
    * something was cleared.
    */
   public void resetFocusAreas() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5264, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      Camera.Parameters parameters = this.camera.getParameters();
      boolean changed;
      if (Build.VERSION.SDK_INT >= 14 && parameters.getMaxNumFocusAreas() > 0) {
         parameters.setFocusAreas(null);
         changed = true;
      } else {
         changed = false;
      }

      if (Build.VERSION.SDK_INT >= 14 && parameters.getMaxNumMeteringAreas() > 0) {
         parameters.setMeteringAreas(null);
         changed = true;
      }

      if (changed) {
         try {
            this.camera.setParameters(parameters);
         } catch (Exception e) {
            logger.error("set parameters failed: " + e.toString());
         }
      }
   }

   /**
    * Synchronized entry for a capture. It returns at once while a capture is in progress, shoots
    * immediately when focus cannot be used or is fresh (focused less than 2000 ms ago, or
    * continuous), and otherwise starts an auto focus whose success triggers the shot in
    * onAutoFocus.
    */
   public synchronized void takePicture(boolean forceRotation90) {
      if (PatchProxy.proxy(new Object[]{new Byte((byte)(forceRotation90 ? 1 : 0))}, this, changeQuickRedirect, false, 5265, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      this.forceRotation90 = forceRotation90;
      this.pictureRequested = true;

      try {
         if (this.takingPicture) {
            return;
         }

         this.takingPicture = true;
         if (!this.autoFocusSupported) {
            this.takePictureNow();
         } else if (!this.continuousFocus && (this.focusState != this.focusStateFocused || System.currentTimeMillis() - this.lastFocusTime >= 2000L)) {
            // refocus first; the picture is taken once focus succeeds
            if (this.focusState == this.focusStateFocusing) {
               // A focus already running will finish in onAutoFocus, which takes the picture
               // because pictureRequested is set.
               return;
            }

            this.cancelFocus();
            Camera.Parameters parameters = this.camera.getParameters();
            this.applyFocusMode(parameters, "auto");
            this.camera.setParameters(parameters);
            this.focusState = this.focusStateFocusing;
            this.camera.autoFocus(this);
            Handler handler = this.handler;
            // If the driver never answers, message 1 fakes a failed focus after 6000 ms, which
            // clears takingPicture.
            handler.sendMessageDelayed(handler.obtainMessage(1, Boolean.valueOf(false)), 6000L);
         } else {
            // The flag is cleared so a later onAutoFocus does not take a second picture.
            this.pictureRequested = false;
            this.takePictureNow();
         }
      } catch (Exception e) {
         this.takingPicture = false;
         logger.debug("take picture fail: " + e.toString());
         this.takePictureNow();
      }
   }

   /**
    * Sets JPEG rotation, silences the shutter where the camera allows it, removes preview
    * callbacks and calls takePicture with jpegCallback. Landscape uses 180 only when
    * displayOrientation is 180, else 0; portrait uses 90 when forced, else pictureRotation.
    */
   private synchronized void takePictureNow() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5266, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      this.pictureCallback.onTakingPicture();

      try {
         Camera.Parameters parameters = this.camera.getParameters();
         int orientation = this.displayOrientation;
         int rotation = 0;
         if (CameraParamUtils.isLandscape()) {
            if (orientation == 180) {
               rotation = 180;
            }

            parameters.setRotation(rotation);
         } else {
            if (this.forceRotation90) {
               rotation = 90;
            } else {
               rotation = this.pictureRotation;
            }
            parameters.setRotation(rotation);
         }

         this.camera.setParameters(parameters);
         if (Build.VERSION.SDK_INT >= 17) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);

            try {
               if (info.canDisableShutterSound) {
                  this.camera.enableShutterSound(false);
               }
            } catch (NoSuchFieldError e) {
               logger.error("shut down sound fail: " + e.toString());
            }
         }

         // On one device model the flash is forced off before the shot.
         if ("SM-N9002".equals(Build.MODEL)) {
            parameters.setFlashMode("off");
            this.camera.setParameters(parameters);
         }

         // All preview callbacks are removed so onPreviewFrame stops running during the capture.
         this.camera.setPreviewCallbackWithBuffer(null);
         this.camera.setPreviewCallback(null);
         this.camera.setOneShotPreviewCallback(null);
         this.camera.takePicture(null, null, this.jpegCallback);
      } catch (Exception e) {
         // A failed capture clears takingPicture and logs the error so the user can try again.
         this.takingPicture = false;
         logger.error("take picture fail: " + e.toString());
         StatisticsLogger.log("CAMERA_TAKING_PICTURE_FAIL", new String[]{"err", e.toString()});
      }
   }

   /**
    * Skipped while the permission dialog is up; otherwise asks the session manager for the camera,
    * and the preview starts from message 5 or surfaceChanged.
    */
   public void onCameraResume() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5267, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      logger.debug("camera on resume");
      if(this.permissionDialogShowing) {
         return;
      }
      this.requestCamera();
   }

   /**
    * Resets focus state, sets flash back to off for the next setCameraParameters, and lets
    * startPreview run again after the camera is closed.
    */
   public void onCameraPause() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5268, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      logger.debug("camera on pause");
      this.focusState = this.focusStateIdle;
      this.flashMode = "off";
      this.previewStarted = false;
      this.closeCamera();
   }

   /**
    * Closes first, then requests a new camera unless the permission dialog is showing.
    */
   public void reopenCamera() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      this.previewStarted = false;
      this.closeCamera();
      if(this.permissionDialogShowing) {
         return;
      }
      this.requestCamera();
   }

   @Override
   public void onAutoFocus(boolean success, Camera camera) {
      if (PatchProxy.proxy(new Object[]{new Byte((byte)(success ? 1 : 0)), camera}, this, changeQuickRedirect, false, 5270, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE).isSupported) {
         return;
      }
      if (this.handler != null) {
         this.handler.removeMessages(1);
      }

      if (success) {
         this.focusState = this.focusStateFocused;
         this.lastFocusTime = System.currentTimeMillis();
         if (this.takingPicture && this.pictureRequested) {
            this.takePictureNow();
         }

         this.focusFailCount = 0;
      } else {
         if (this.takingPicture) {
            this.takingPicture = false;
            if (this.statusCallback != null) {
               this.statusCallback.onFocusFailed();
            }
         }

         this.focusState = this.focusStateFailed;
         ++this.focusFailCount;
         if (this.handler != null) {
            Handler handler = this.handler;
            handler.sendMessageDelayed(handler.obtainMessage(2, Boolean.valueOf(false)), 1000L);
         }
      }

      // After a one-off autoFocus in continuous mode, continuous-picture and the move callback are
      // restored and cancelFocus lets the driver resume focusing itself.
      if (this.continuousFocus) {
         this.setFocusModeQuietly("continuous-picture");
         this.enableFocusMoveCallback();
         this.cancelFocus();
      }

      if (this.focusCallback != null) {
         this.focusCallback.onFocusEnd(this.focusPoint.x, this.focusPoint.y, success);
      }
   }

   /**
    * Applies a focus mode and ignores every failure, for use in the middle of focus handling.
    */
   private void setFocusModeQuietly(String mode) {
      if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 5271, new Class[]{String.class}, Void.TYPE).isSupported) {
         return;
      }
      if (this.camera != null) {
         try {
            Camera.Parameters parameters = this.camera.getParameters();
            this.applyFocusMode(parameters, mode);
            this.camera.setParameters(parameters);
         } catch (Exception e) {
            ;
         }
      }
   }

   @Override
   public void onMoving() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      if (!this.takingPicture && !this.continuousFocus) {
         this.focusState = this.focusStateIdle;
         this.focusFailCount = 0;

         try {
            this.cancelFocus();
         } catch (RuntimeException e) {
            e.printStackTrace();
         }

         if (this.focusCallback != null) {
            this.focusCallback.onFocusReset();
         }
      }
   }

   @Override
   public void onStill() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5273, new Class[0], Void.TYPE).isSupported) {
         return;
      }
      if (!this.takingPicture && !this.continuousFocus && this.autoFocusSupported) {
         if (this.focusFailCount >= this.maxFocusFailures) {
            if (this.statusCallback != null) {
               this.statusCallback.onFocusFailed();
            }
            this.focusFailCount = 0;
         }

         try {
            if (this.camera != null && this.focusState == this.focusStateIdle) {
               logger.debug("start focus");
               if (this.focusAreaSupported) {
                  this.resetFocusAreas();
               }

               this.focusState = this.focusStateFocusing;
               this.focusPoint.x = this.getWidth() / 2;
               this.focusPoint.y = this.getHeight() / 2;
               this.cancelFocus();
               this.camera.autoFocus(this);
               if (this.handler != null) {
                  Handler handler = this.handler;
                  handler.sendMessageDelayed(handler.obtainMessage(1, Boolean.valueOf(false)), 6000L);
               }

               if (this.focusCallback != null) {
                  this.focusCallback.onFocusStart(true, this.getWidth() / 2, this.getHeight() / 2);
               }
            }
         } catch (RuntimeException e) {
            ;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public void onSensorChanged(float x, float y, float z) {
      if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(z)}, this, changeQuickRedirect, false, 5274, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
         return;
      }
      if (this.phoneLevelCallback != null) {
         this.phoneLevelCallback.onLevelChanged(x, y, z);
      }
   }

   /**
    * Converts pinch gestures into zoomBy calls while the camera supports zoom.
    */
   public class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
      public static ChangeQuickRedirect changeQuickRedirect;

      ZoomGestureListener() {
      }

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{detector}, this, changeQuickRedirect, false, 5287, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE);
         if (result.isSupported) {
            return (Boolean)result.result;
         } else {
            if (CameraPreview.this.camera != null && CameraPreview.this.zoomSupported) {
               CameraPreview.this.zoomBy(detector.getScaleFactor());
            }

            // Returning true marks each event handled, so the detector measures the next scale
            // factor from the current span and zoomBy compounds it on the current ratio.
            return true;
         }
      }
   }
}
