/*
 * Gives list items a left edge gap and a bottom gap, with extra space under the last row; the
 * first headerCount adapter positions get only the left gap. The constructor converts dp to
 * pixels, and getItemOffsets, called per child by RecyclerView, sets only left and bottom, leaving
 * top and right unset.
 */
package com.syronix.yike.expand.tab.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExSpaceItemDecorationM extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int edgeSpace;
    private final int itemSpace;
    private final int lastRowBottomSpace;
    private final int headerCount;
    private final int spanCount;

    public ExSpaceItemDecorationM(int edgeSpaceDp, int itemSpaceDp, int spanCount, int headerCount) {
        edgeSpace = DensityUtil.dp2px((float) edgeSpaceDp);
        itemSpace = DensityUtil.dp2px((float) itemSpaceDp);
        // The item gap is also the base for the last-row gap, e.g. 8 px gives 30 px after
        // truncation.
        lastRowBottomSpace = (int) (itemSpace * 3.8);
        this.spanCount = spanCount;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 26888, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);

        if (position < headerCount) {
            //头视图 只设置左边距
            outRect.left = edgeSpace;
        } else {
            //其它视图
            outRect.left = edgeSpace;
            // itemSpace serves here as the gap below each item, not between columns.
            outRect.bottom = itemSpace;

            int itemCount = state.getItemCount() - headerCount;
            position -= headerCount;
            // With headerCount 1, spanCount 2 and 5 adapter items, itemCount is 4 and the last row
            // index is 1, so adjusted positions 2 and 3 get the larger gap.
            if (position / spanCount == (itemCount - 1) / spanCount) {
                //最后一行padding
                outRect.bottom = lastRowBottomSpace;
            }
        }
    }
}
