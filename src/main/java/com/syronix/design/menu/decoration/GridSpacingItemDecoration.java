/*
 * Computes each cell's offsets from its column and row so that every gap between two columns adds
 * up to spacing.
 */
package com.syronix.design.menu.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge, also along
 * its outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // the cell's column and row as its grid lays it out, so that a cell spanning several
        // columns counts as one
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int row = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup()
                .getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount);
        // With edges, each column's left and right shares add up to spacing: for spanCount 3 and
        // spacing 30, the columns get left 30, 20, 10 and right 10, 20, 30, so each inner gap is
        // 10 plus 20.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing, since every row's bottom already supplies the
            // gap below it.
            if (row == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the outer columns touch the border: for spanCount 3 and spacing 30,
            // left is 0, 10, 20 and right is 20, 10, 0, so each inner gap is still 30; only rows
            // after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (row > 0) {
                outRect.top = spacing;
            }
        }
    }
}
