/*
 * Pulls every item after the first leftwards by a fixed amount, so the items draw closer together
 * or overlap. The dp offset is converted to pixels once in the constructor and applied in
 * getItemOffsets.
 */
package com.syronix.yike.expand.tab.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int leftOffset;

    public UserItemDecoration(int leftOffsetDp) {
        leftOffset = DensityUtil.dp2px((float) leftOffsetDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 26889, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);

        // -1 means the view has no adapter position, e.g. while it is being removed, so no offset
        // is set.
        if (position == -1) {
            return;
        }

        if (position != 0) {
            // A negative inset moves the item left by leftOffset pixels; position 0 keeps its
            // normal place.
            outRect.left = -leftOffset;
        }
    }
}
