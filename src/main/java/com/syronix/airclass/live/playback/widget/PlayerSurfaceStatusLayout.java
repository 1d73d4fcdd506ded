/*
 * A frame overlay for the video surface that shows a loading panel, a no-network panel whose taps
 * go to a click listener, or neither. Both constructors call initViews, which inflates the layout
 * and finds the panels; setStatus, setType and the tap handler all use those references. setStatus
 * never hides the frame itself and runs no animation; it only toggles the two panels, records the
 * state for getStatus, logs the change and notifies the listener.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;
import com.syronix.airclass.live.playback.util.PlaybackLogger;

public class PlayerSurfaceStatusLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View loadingView;
    private View noNetView;
    private ImageView errorImage;
    private OnClickListener clickListener;
    private SurfaceStatusListener statusListener;
    /**
     * Starts as STATUS_HIDE and is what getStatus returns until setStatus changes it.
     */
    private SurfaceStatus status = SurfaceStatus.STATUS_HIDE;
    private int type;

    public enum SurfaceStatus {
        STATUS_HIDE,
        STATUS_LOADING,
        STATUS_NO_NET;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface SurfaceStatusListener {
        void onStatusChanged(SurfaceStatus status);
    }

    public PlayerSurfaceStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public PlayerSurfaceStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17504, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Inflating into this frame puts the panels directly under it, so the lookups below can
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.live_playback_surface_status_layout, this);
        loadingView = findViewById(R.id.ll_playback_loading_view);
        noNetView = findViewById(R.id.ll_playback_no_net_view);
        // The error image is found inside the no-network panel, so that panel must exist in the
        // layout or this line throws.
        errorImage = noNetView.findViewById(R.id.iv_playback_surface_error_view);

        noNetView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
            }
        });

        // Replaces the earlier empty listener, so taps on the no-network panel reach clickListener
        // whenever one is set.
        noNetView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17507, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17505, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.type = type;
        // Only 1 swaps the no-network image; any other value is just stored.
        if (type == 1) {
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.live_ui_status_math_class_nonet));
        }
    }

    public void setListener(OnClickListener clickListener, SurfaceStatusListener statusListener) {
        this.clickListener = clickListener;
        this.statusListener = statusListener;
    }

    public SurfaceStatus getStatus() {
        return status;
    }

    public void setStatus(SurfaceStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 17506, new Class[]{SurfaceStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        this.status = status;
        // Both panels are hidden first so that each case shows at most one; STATUS_HIDE leaves
        // both gone and does not change the frame's own visibility.
        noNetView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        switch (status) {
            case STATUS_HIDE:
                PlaybackLogger.log(new String[]{"切换loading状态隐藏"});
                break;
            case STATUS_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                PlaybackLogger.log(new String[]{"切换loading状态loading"});
                break;
            case STATUS_NO_NET:
                noNetView.setVisibility(View.VISIBLE);
                PlaybackLogger.log(new String[]{"切换loading状态无网"});
                break;
            default:
                break;
        }
        // Notifies after the panels change with the state just applied, repeats included.
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }
}
