/*
 * Base tile for video. The constructor stores the context and then calls initLayout, which
 * subclasses extend to add their views. addSurfaceView moves a surface into mSurfaceLayout and
 * attaches that layout, on first use, beneath the other children. removeSurfaceView and release
 * detach the current surface.
 */
package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.syronix.common.logger.ArcLogger;

/**
 * A tile that shows a person's video: the subclass lays it out (initLayout, called on creation)
 * and makes mSurfaceLayout, where the video surface goes, under everything else. micingStatus 1
 * means the person is on the mic (on stage).
 */
public class BaseVideoAvatarView extends BaseAvatarView {
    protected Context mContext;
    protected FrameLayout mSurfaceLayout;
    protected SurfaceView surfaceView;
    protected long uid;
    protected String streamId;
    protected UserStatusManager.UserItem userItem;
    protected Object currentType;
    protected int micingStatus;
    protected ArcLogger log = new ArcLogger("avatar", true);

    public BaseVideoAvatarView(Context context) {
        this(context, null);
    }

    public BaseVideoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before initLayout, since subclasses build their views from it.
        mContext = context;
        // initLayout runs inside the constructor, before a subclass's own field initializers, so
        // an override can't rely on those fields being set.
        initLayout();
    }

    public void initLayout() {
        mSurfaceLayout = new FrameLayout(mContext);
    }

    public String getStreamId() {
        return streamId;
    }

    public void setImageHeight(int imageHeight) {
    }

    public void setData(UserStatusManager.UserItem item) {
        userItem = item;
    }

    /** Whether the video shows. */
    public boolean isShowing() {
        // The base never reports showing; subclasses decide.
        return false;
    }

    public void setMicingStatus(int status) {
        micingStatus = status;
    }

    public boolean isStudentMicING() {
        return micingStatus == 1;
    }

    public void showTitle(UserStatusManager.UserItem model, String headerUrl) {
    }

    public void changeStatus(Object type) {
        currentType = type;
    }

    public void addSurfaceView(SurfaceView surface) {
        // The old surface goes first, so a tile holds at most one.
        removeSurfaceView();
        surfaceView = surface;
        // A view can't be added while it has a parent, so the surface is first taken from its old
        // container.
        if (surface.getParent() != null) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        mSurfaceLayout.addView(surface, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Attached once, at index 0, so the video draws beneath the tile's other views.
        if (mSurfaceLayout.getParent() == null) {
            addView(mSurfaceLayout, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeSurfaceView() {
        if (surfaceView != null) {
            removeChildView(surfaceView);
            surfaceView = null;
        }
    }

    public void removeChildView(View child) {
        // The parent may be a ViewParent that isn't a ViewGroup, or null; either way nothing is
        // removed.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    public void release() {
        // mSurfaceLayout stays attached; only the surface goes.
        removeSurfaceView();
    }
}
