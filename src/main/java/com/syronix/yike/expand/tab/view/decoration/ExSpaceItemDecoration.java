/*
 * Sets the gaps around each item of a grid-style RecyclerView whose first headerCount adapter
 * positions are headers. The constructor converts the dp values to pixels once. RecyclerView then
 * calls getItemOffsets for each child. Headers get no inset. Other items are placed by column:
 * outer columns get edgeSpace on their outer side, inner sides share itemSpace in halves, and each
 * row gets bottomSpace below it, which is enlarged for the final row.
 */
package com.syronix.yike.expand.tab.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int itemSpace;
    private final int edgeSpace;
    private final int bottomSpace;
    private final int lastRowBottomSpace;
    private final int spanCount;
    private final int headerCount;

    public ExSpaceItemDecoration(int edgeSpaceDp, int itemSpaceDp, int bottomSpaceDp, int spanCount, int headerCount) {
        itemSpace = DensityUtil.dp2px((float) itemSpaceDp);
        edgeSpace = DensityUtil.dp2px((float) edgeSpaceDp);
        bottomSpace = DensityUtil.dp2px((float) bottomSpaceDp);
        // Truncated to int, e.g. a bottomSpace of 10 px gives 38 px.
        lastRowBottomSpace = (int) (bottomSpace * 3.8);
        this.spanCount = spanCount;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 26887, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);

        // A view with no adapter position (-1) also lands here whenever headerCount is zero or
        // more.
        if (position < headerCount) {
            //头视图 无需设置padding
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        } else {
            //其它视图
            position -= headerCount;
            // Column index among the non-header items, e.g. with spanCount 3 the adjusted position
            // 4 is column 1, an inner column.
            int reminder = position % spanCount;
            if (reminder == 0) {
                outRect.left = edgeSpace;
                // A single column is the first and the last column at once.
                outRect.right = spanCount == 1 ? edgeSpace : itemSpace / 2;
                outRect.bottom = bottomSpace;
            } else if (reminder > 0 && reminder < spanCount - 1) {
                outRect.left = itemSpace / 2;
                outRect.right = itemSpace / 2;
                outRect.bottom = bottomSpace;
            }else if (reminder == spanCount - 1) {
                outRect.left = itemSpace / 2;
                outRect.right = edgeSpace;
                outRect.bottom = bottomSpace;
            }

            int itemCount = state.getItemCount() - headerCount;
            // Same-row test by integer division: with spanCount 3 and 7 items the last row index
            // is 6/3 = 2, so only position 6 gets lastRowBottomSpace; with 6 items it is positions
            // 3 to 5.
            if (position / spanCount == (itemCount - 1) / spanCount) {
                //最后一行padding
                outRect.bottom = lastRowBottomSpace;
            }
        }
    }
}
