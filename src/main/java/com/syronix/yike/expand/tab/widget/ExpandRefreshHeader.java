/*
 * Pull-to-refresh header for a SmartRefreshLayout container: it inflates a title text and a
 * progress icon, shows a text for each refresh state, and spins the icon while a refresh runs. The
 * layout drives it through callbacks. onInitialized hands over the RefreshKernel used to paint the
 * background. onStateChanged switches texts and starts or stops the spinner. onFinish shows a
 * success or failure text and returns a duration. The spinner animator is created lazily, shared
 * by updateSpinner and stopSpinner, and stopped again when the view leaves the window.
 */
package com.syronix.yike.expand.tab.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.syronix.airclass.expand.R;
import com.syronix.yike.expand.util.SpinAnimHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 刷新容器头
 */
public class ExpandRefreshHeader extends SimpleComponent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<Integer, View> viewMap = new LinkedHashMap();
    private final int headerHeight = 88;//头部的高度
    private ImageView progressView;
    private TextView titleView;
    /**
     * Null until the first refresh; created then and reused afterwards.
     */
    private ObjectAnimator spinAnimator;
    /**
     * Background colour requested from the kernel; kept so it can be applied when the kernel
     * arrives later.
     */
    private int primaryColor;
    private RefreshKernel refreshKernel;
    /**
     * Latest state passed to onStateChanged.
     */
    private RefreshState refreshState;
    private boolean isMoving;
    private String pullDownText = "下拉刷新";
    private String refreshingText = "正在刷新";
    private String releaseText = "释放刷新";
    private String finishText = "刷新完成";
    private String failedText = "刷新失败";
    /**
     * Returned from onFinish to the layout as the finish duration in milliseconds.
     */
    private int reboundDuration = 500;

    private final void initViews() {
        // If the patch proxy reports isSupported, the method body is skipped; every method below
        // starts with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26897, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Inflates the layout as children of this header; the returned view is the header itself,
        // so the lookups search its new children.
        View view = View.inflate(getContext(), R.layout.expand_pull_to_refresh_header, this);
        titleView = view.findViewById(R.id.tvHeaderRefresh);
        progressView = view.findViewById(R.id.ivProgress);
        // Translate makes the header move with the content as it is pulled, instead of staying
        // fixed behind it.
        mSpinnerStyle = SpinnerStyle.Translate;
    }

    private final void updateSpinner(boolean isRefreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26898, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (isRefreshing) {
            if (spinAnimator == null) {
                ImageView imageView = progressView;
                // Without the icon view there is nothing to animate, so the call does nothing.
                if (imageView == null) {
                    return;
                }
                spinAnimator = SpinAnimHelper.createAnimator$default(SpinAnimHelper.INSTANCE, (View) imageView, 0.0f, 0.0f, 6, null);
            }
            ObjectAnimator objectAnimator = spinAnimator;
            if (objectAnimator != null) {
                // Rewinds to the start so every refresh begins from the same angle, even if the
                // animator ran before.
                objectAnimator.setCurrentPlayTime(0L);
            }
            ObjectAnimator objectAnimator2 = spinAnimator;
            if (objectAnimator2 != null) {
                objectAnimator2.start();
            }
        } else {
            stopSpinner();
        }
    }

    private final void stopSpinner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ObjectAnimator objectAnimator = spinAnimator;
        // Setting play time 0 puts the icon back at its start value before cancel, so it does not
        // freeze mid-turn.
        if (objectAnimator != null) {
            objectAnimator.setCurrentPlayTime(0L);
        }
        ObjectAnimator objectAnimator2 = spinAnimator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
    }

    public final void setPrimaryColor(int primaryColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(primaryColor)}, this, changeQuickRedirect, false, 26900, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.primaryColor = primaryColor;
        // Before onInitialized the colour is only stored; onInitialized applies it, so callers may
        // set it early.
        if (refreshKernel == null) {
            return;
        }
        RefreshKernel kernel = refreshKernel;
        kernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        if (PatchProxy.proxy(new Object[]{kernel, new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 26902, new Class[]{RefreshKernel.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        refreshKernel = kernel;
        // Applies the colour stored by setPrimaryColor, or the default 0 if it was never set.
        kernel.requestDrawBackgroundFor(this, primaryColor);
    }

    private final void resetHeader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView textView = titleView;
        if (textView != null) {
            // Reads the pull text from the string resource, not from pullDownText, then stops the
            // spinner.
            textView.setText(getResources().getString(R.string.code_pull_refresh));
        }
        updateSpinner(false);
    }

    /**
     * Left empty: drag progress changes nothing in this header.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (PatchProxy.proxy(new Object[]{refreshLayout, oldState, newState}, this, changeQuickRedirect, false, 26904, new Class[]{RefreshLayout.class, RefreshState.class, RefreshState.class}, Void.TYPE).isSupported) {
            return;
        }

        // Calls the parent first, then records the state before updating the views.
        super.onStateChanged(refreshLayout, oldState, newState);
        refreshState = newState;
        switch (newState) {
            case None:
                // None is the idle state; the header goes back to its pull text with the spinner
                // stopped.
                resetHeader();
                break;
            case PullDownToRefresh:
                TextView textView = titleView;
                if (textView == null) {
                    break;
                } else {
                    textView.setText(pullDownText);
                    break;
                }
            case Refreshing:
                TextView textView2 = titleView;
                if (textView2 == null) {
                    break;
                } else {
                    textView2.setText(refreshingText);
                    break;
                }
            // The spinner starts on RefreshReleased rather than on Refreshing, which only changes
            // the text.
            case RefreshReleased:
                updateSpinner(true);
                TextView textView3 = titleView;
                if (textView3 == null) {
                    break;
                } else {
                    textView3.setText(refreshingText);
                    break;
                }
            case ReleaseToRefresh:
                TextView textView4 = titleView;
                if (textView4 == null) {
                    break;
                } else {
                    textView4.setText(releaseText);
                    break;
                }
            // Only the spinner stops here; the finish text is set by onFinish.
            case RefreshFinish:
                updateSpinner(false);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{refreshLayout, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26906, new Class[]{RefreshLayout.class, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        if (success) {
            TextView textView = titleView;
            if (textView != null) {
                textView.setText(finishText);
            }
        } else {
            TextView textView2 = titleView;
            if (textView2 != null) {
                textView2.setText(failedText);
            }
        }
        // Clears the flag that onStartAnimator sets, so each new gesture starts with isMoving false.
        if (isMoving) {
            isMoving = false;
        }
        // Same value for success and failure: 500 unless changed.
        return reboundDuration;
    }

    public ExpandRefreshHeader(Context context) {
        // Delegates with null attributes, so both constructors inflate through the same path.
        this(context, null);
    }

    public ExpandRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The views exist from construction on, so setters such as setContentColorGray work before
        // the header is attached.
        initViews();
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int lastState, int newState) {
        if (PatchProxy.proxy(new Object[]{refreshLayout, new Integer(lastState), new Integer(newState)}, this, changeQuickRedirect, false, 26905, new Class[]{RefreshLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        isMoving = true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancels the spinner so it does not keep animating a detached view.
        stopSpinner();
    }

    public final void setContentColorGray() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets the grey look: the background colour through setPrimaryColor, the title text colour
        // and the grey progress drawable; views that are still null are skipped.
        setPrimaryColor(ContextCompat.getColor(getContext(), R.color.code_expand_pad_bg));
        TextView textView = titleView;
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.code_color_pr_header_txt_pad));
        }
        ImageView imageView = progressView;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.code_ptr_progress_gray);
        }
    }
}
