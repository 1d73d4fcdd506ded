/*
 * Detects the soft keyboard by watching the visible window height of the activity content's first
 * child and reporting changes to a ResizeListener. assistActivity has to run after the content
 * view is in place. It registers a global layout listener whose first pass records the visible
 * height as the baseline. Each later pass compares the current height with the last one seen and
 * reports only when the two differ. removeGloableCallBack detaches that listener from
 * mChildOfContent. The activity is held through a weak reference, so this helper does not keep it
 * in memory.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class SoftHideKeyBoardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mChildOfContent;
    /**
     * The last height seen, used to suppress repeated reports of the same height.
     */
    private int usableHeightPrevious;
    /**
     * Once the activity has been collected, assistActivity returns without registering anything.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * The visible height at the first layout pass after registration; every reported difference is
     * measured from it. Registering while the keyboard is already open therefore makes the
     * baseline the shrunken height.
     */
    private int contentHeight;
    private boolean isfirst = true;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public SoftHideKeyBoardUtils(Activity activity, ResizeListener listener) {
        activityWeakReference = new WeakReference<Activity>(activity);
        this.listener = listener;
    }

    /**
     * Sets the view used for measuring and for removing the listener; assistActivity overwrites it
     * with the content's first child.
     */
    public void setChildOfContent(View content) {
        mChildOfContent = content;
    }

    /**
     * Must be non-null by the first height change, because possiblyResizeChildOfContent calls it
     * without a check.
     */
    public ResizeListener listener;

    public interface ResizeListener {
        /**
         * isShow is true while the keyboard takes height from the window. softHeight is the
         * baseline height minus the current visible height, and softInputHeight is the baseline.
         */
        void resize(boolean isShow, int softHeight, int softInputHeight);
    }

    /**
     * 注册软键盘动作监听器
     */
    public void assistActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activityWeakReference.get() == null) {
            return;
        }
        final Activity activity = activityWeakReference.get();
        // The content container's first child is the layout set through setContentView; the
        // listener is attached to that child's ViewTreeObserver.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null) {
            mChildOfContent = content.getChildAt(0);
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44551, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only the first pass sets the baseline and the previous height to the same value,
                // so that pass reports nothing.
                if (isfirst) {
                    contentHeight = computeUsableHeight();
                    usableHeightPrevious = contentHeight;
                    Rect rect = new Rect();
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    isfirst = false;
                }
                possiblyResizeChildOfContent(activity);
            }
        };
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 可见高度变化时通知监听器
     */
    private void possiblyResizeChildOfContent(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 44546, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        // Example: with a baseline of 1920, the keyboard opens and the visible height drops to
        // 1100, giving resize(true, 820, 1920). When it closes, the height returns to 1920, giving
        // resize(false, 0, 1920).
        if (usableHeightNow != usableHeightPrevious) {
            mChildOfContent.getRootView().getHeight();
            //比较Activity根布局与当前布局的大小
            int heightDifference = contentHeight - usableHeightNow;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                listener.resize(heightDifference > 0, heightDifference, contentHeight);
            } else {
                listener.resize(heightDifference > 0, heightDifference, contentHeight);
            }
            // Updated after notifying, so the same height is never reported twice in a row.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private boolean isTabletDevice(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 44547, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True for the large and xlarge size classes, found by masking the size bits of
        // screenLayout and comparing them as ordered values.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 计算视图可见高度
     */
    private int computeUsableHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44548, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Rect r = new Rect();
        // The window's visible display frame, which shrinks when the keyboard covers part of the
        // window; the height is bottom minus top.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    /**
     * 移除全局布局监听器
     */
    public void removeGloableCallBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44549, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mChildOfContent != null) {
            // removeOnGlobalLayoutListener exists from API 16 onward; older versions only offer
            // the deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
        }
    }
}
