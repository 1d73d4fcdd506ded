/*
 * Shows either the base view's surface layout or a default picture in the same space. Adding a
 * surface switches to video, and removing it switches back. currentType and mSurfaceLayout come
 * from BaseVideoAvatarView, and isShowing reports the current type.
 */
package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.dradenor.lib_teaching_mvp_ui.R;

/**
 * The teacher's tile: the teacher's video, or the default picture until it plays.
 */
public class TeacherVideoAvatarView extends BaseVideoAvatarView {
    public enum TeacherType {
        DEFAULT_VIEW, VIDEO_VIEW
    }

    private ImageView defaultView;

    public TeacherVideoAvatarView(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        defaultView = new ImageView(mContext);
        defaultView.setImageResource(R.drawable.mix_other_default_icon);
        addView(defaultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the type is set here, without changeStatus, so the views keep the visibility they
        // were created with until the first surface change.
        currentType = TeacherType.DEFAULT_VIEW;
    }

    @Override
    public void addSurfaceView(SurfaceView surface) {
        super.addSurfaceView(surface);
        changeStatus(TeacherType.VIDEO_VIEW);
    }

    @Override
    public void removeSurfaceView() {
        super.removeSurfaceView();
        changeStatus(TeacherType.DEFAULT_VIEW);
    }

    @Override
    public boolean isShowing() {
        return currentType == TeacherType.VIDEO_VIEW;
    }

    /**
     * This keeps the two views exclusive: exactly one of the surface layout and the default image
     * is visible after each call.
     */
    public void changeStatus(TeacherType type) {
        currentType = type;
        mSurfaceLayout.setVisibility(type == TeacherType.VIDEO_VIEW ? View.VISIBLE : View.GONE);
        defaultView.setVisibility(type == TeacherType.VIDEO_VIEW ? View.GONE : View.VISIBLE);
    }
}
