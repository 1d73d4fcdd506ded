/*
 * Shows short toasts from any thread and, on API 25, shields the toast window from failures when
 * it is added. showToast either logs the text (isTest) or posts a runnable to the main looper. The
 * runnable cancels the previous toast, stores a new one in the shared static currentToast and
 * passes it to showWithPatchedContext. That method swaps the toast view's context for a
 * ToastContextWrapper, whose window service is a ToastWindowManager that forwards calls to the
 * real WindowManager. Each method first asks PatchProxy whether a patch takes the call and returns
 * early when the result isSupported.
 */
package com.syronix.throwscreen.control.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public final class ToastUtil2 {

  /**
   * The last toast created by the posted runnable; cancel acts on it and showWithPatchedContext
   * shows it, so it must be assigned before that call.
   */
  private static Toast currentToast;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Bound to the main looper so that toast creation and display run on the UI thread, whatever
   * thread calls showToast.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void show(final Context context, final CharSequence sequence) {
    if (PatchProxy.proxy(new Object[]{context, sequence}, null, changeQuickRedirect, true, 26029, new Class[]{Context.class, CharSequence.class}, Void.TYPE).isSupported) {
      return;
    }
    // Passes isTest as true, so this path only writes the text to the debug log and no toast
    // appears.
    showToast(context, sequence, true);
  }

  public static void showToast(final Context context, final CharSequence sequence, boolean isTest) {
    // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the patch argument array.
    if (PatchProxy.proxy(new Object[]{context, sequence, new Byte(isTest ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 26030, new Class[]{Context.class, CharSequence.class, Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (isTest) {
      LoggerHolder.logger.debug("ToastUtil", sequence + "");
    } else {
      mainHandler.post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26034, new Class[0], Void.TYPE).isSupported) {
            return;
          }
          // Cancelling first keeps at most one toast from this class on screen, because the next
          // line overwrites the only reference to the old toast.
          ToastUtil2.cancel();
          ToastUtil2.currentToast = Toast.makeText(context, sequence, Toast.LENGTH_SHORT);
          ToastUtil2.showWithPatchedContext(context);
        }
      });
    }
  }

  public static void cancel() {
    if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26031, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (currentToast != null) {
      currentToast.cancel();
    }
  }


  private static void showWithPatchedContext(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26032, new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }
    // Only API 25 gets the context swap; on every other level the toast is shown unchanged.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
      try {
        // Reflection on View's private mContext field; if this fails, the exception is logged and
        // the toast is still shown with its original context.
        Field mViewField = View.class.getDeclaredField("mContext");
        mViewField.setAccessible(true);
        mViewField.set(currentToast.getView(), new ToastContextWrapper(context));
      } catch (Exception e) {
        LoggerHolder.logger.error("ToastUtil", e);
      }
    }
    currentToast.show();
  }


  /**
   * Context put into the toast view so that window lookups made through the view's context reach
   * ToastWindowManager.
   */
  public static final class ToastContextWrapper extends ContextWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    ToastContextWrapper(Context context) {
      super(context);
    }

    @Override
    public Context getApplicationContext() {
      // Returns the wrapper rather than the real application context, so code that first resolves
      // the application context and then asks for the window service still reaches
      // getSystemService below.
      return this;
    }

    @Override
    public Object getSystemService(String name) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 26035, new Class[]{String.class}, Object.class);
      if (result.isSupported) {
        return result.result;
      }
      // Each WINDOW_SERVICE lookup builds a new ToastWindowManager around the base context's
      // manager; other service names go to the normal lookup.
      return Context.WINDOW_SERVICE.equals(name)
          ? new ToastWindowManager((WindowManager) getBaseContext().getSystemService(name))
          : super.getSystemService(name);
    }

    /**
     * Wraps the window manager of the base context and forwards every call to it; addView is the
     * one call whose behaviour differs.
     */
    public static final class ToastWindowManager implements WindowManager {
      public static ChangeQuickRedirect changeQuickRedirect;

      private final WindowManager delegate;

      private ToastWindowManager(WindowManager delegate) {
        this.delegate = delegate;
      }

      public Display getDefaultDisplay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26036, new Class[0], Display.class);
        if (result.isSupported) {
          return (Display) result.result;
        }
        return delegate.getDefaultDisplay();
      }

      public void removeViewImmediate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26037, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        delegate.removeViewImmediate(view);
      }

      public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.proxy(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, 26038, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
          return;
        }
        // failures while adding the toast window are logged and ignored
        try {
          delegate.addView(view, layoutParams);
        } catch (Exception e) {
          LoggerHolder.logger.error("ToastUtil", e);
        }
      }

      public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.proxy(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, 26039, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
          return;
        }
        delegate.updateViewLayout(view, layoutParams);
      }

      /**
       * These two forwards skip the PatchProxy check that the other methods make.
       */
      public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        delegate.requestAppKeyboardShortcuts(receiver, deviceId);
      }

      public Region getCurrentImeTouchRegion() {
        return delegate.getCurrentImeTouchRegion();
      }

      public void removeView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26040, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        delegate.removeView(view);
      }
    }
  }
}
