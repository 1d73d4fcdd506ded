/*
 * A frame overlay that shows a loading panel with a frame animation, an error panel whose taps are
 * forwarded as a retry, or nothing. Both constructors call initViews, which inflates the layout
 * and looks up the child views once; setType, setStatus and the tap handler all depend on those
 * references. setStatus hides both panels, shows the one for the new state, starts or stops the
 * animation, logs the change and finally notifies the status listener. setType with 1 swaps in a
 * second pair of images, and setBackGroundColor tints the root of the inflated layout.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.PlaybackLogger;

public class PlayerStatusLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout loadingView;
    private LinearLayout errorView;
    private View rootLoadingView;
    private ImageView loadingImage;
    private ImageView errorImage;
    private OnClickListener retryListener;
    private StatusListener statusListener;
    /**
     * Starts as STATUS_HIDE; setStatus overwrites it before touching any view.
     */
    private LayoutStatus status = LayoutStatus.STATUS_HIDE;
    /**
     * Set by setType; only the value 1 changes any drawable.
     */
    private int type;

    public void setBackGroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 17497, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = this.rootLoadingView;
        // Tinting is skipped when the lookup in initViews found no root view.
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * The three states setStatus handles; each one decides which panel, if any, is visible.
     */
    public enum LayoutStatus {
        STATUS_HIDE,
        STATUS_LOADING,
        STATUS_ERROR;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Called at the end of every setStatus, after the views have changed, with the state just
     * applied.
     */
    public interface StatusListener {
        void onStatusChanged(LayoutStatus status);
    }

    public PlayerStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public PlayerStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17498, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Inflating with this frame as the root attaches the layout's children directly to it, so
        // the findViewById calls that follow can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.live_playback_status_layout, this);
        loadingView = findViewById(R.id.ll_playback_loading_view);
        errorView = findViewById(R.id.ll_playback_error_view);
        rootLoadingView = findViewById(R.id.fl_root_loading_view);
        // The images are looked up inside their panels, so a panel missing from the layout makes
        // these lines throw a NullPointerException.
        loadingImage = loadingView.findViewById(R.id.iv_playback_loading_view);
        errorImage = errorView.findViewById(R.id.iv_playback_error_view);

        errorView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
            }
        });

        // A later setOnClickListener replaces the earlier one, so this handler runs on a tap of
        // the error panel and forwards the click to retryListener when one is set.
        errorView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17501, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17499, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.type = type;
        // Any value other than 1 is stored without touching the images, which keep the drawables
        // the layout gave them.
        if (type == 1) {
            loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_math_loading_imanim));
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_status_math_class_nonet));
        }
    }

    /**
     * Either argument may be null; setStatus and the error tap handler both check for null before
     * calling.
     */
    public void setListener(OnClickListener retryListener, StatusListener statusListener) {
        this.retryListener = retryListener;
        this.statusListener = statusListener;
    }

    public void setStatus(LayoutStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 17500, new Class[]{LayoutStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        this.status = status;
        // Looks up the same view held in loadingImage. The cast requires its drawable to be an
        // AnimationDrawable or null; any other drawable throws ClassCastException.
        ImageView imageView = findViewById(R.id.iv_playback_loading_view);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // Resets to a visible frame with both panels gone, so each case only has to show its own
        // panel; STATUS_HIDE then hides the whole frame.
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        switch (status) {
            case STATUS_HIDE:
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                setVisibility(GONE);
                PlaybackLogger.log(new String[]{"切换loading状态隐藏"});
                break;
            case STATUS_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                // The animation runs only while loading; the hide and error cases stop it.
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                PlaybackLogger.log(new String[]{"切换loading状态loading"});
                break;
            case STATUS_ERROR:
                errorView.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                PlaybackLogger.log(new String[]{"切换loading状态error"});
                break;
            default:
                break;
        }
        // Fires after the views change, even when the new status equals the previous one.
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }
}
