/*
 * Lays out real RecyclerViews under Robolectric with each spacing decoration and checks the insets
 * that the layout manager records for chosen rows. list builds a list of 100×10 rows with one
 * decoration and lays it out. insets reads left, right and bottom back as one string, so a single
 * assertEquals checks all three values. Each test builds its own lists, so no state is shared
 * between them.
 */
package com.syronix.yike.expand.tab.view.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ItemDecorationsTest {
    /** A laid-out list of count 10px rows spaced by the decoration; offsets are read back per row. */
    private static RecyclerView list(int count, RecyclerView.ItemDecoration decoration) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 10));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        activity.setContentView(list);
        // Runs the pending main-looper work so the layout pass happens and rows are attached
        // before insets looks them up.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** left, right, bottom of the row at position. */
    private static String insets(RecyclerView list, int position) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // Only attached rows are found, so every position the tests ask for must have been laid
        // out on screen.
        View row = manager.findViewByPosition(position);
        return manager.getLeftDecorationWidth(row) + "/" + manager.getRightDecorationWidth(row) + "/" + manager.getBottomDecorationHeight(row);
    }

    @Test
    public void gridGivesEdgeAndInnerGapsAndALargerLastRowBottom() {
        RecyclerView grid = list(8, new ExSpaceItemDecoration(16, 10, 10, 3, 1));
        assertEquals("0/0/0", insets(grid, 0));
        // Positions 1 to 3 form one row of three: the outer sides get 16 and the 10px inner gap is
        // split 5/5, giving 16/5, 5/5 and 5/16.
        assertEquals("16/5/10", insets(grid, 1));
        assertEquals("5/5/10", insets(grid, 2));
        assertEquals("5/16/10", insets(grid, 3));
        // Position 7 starts a new row like position 1, and as the last item its bottom is 38, not
        // 10.
        assertEquals("16/5/38", insets(grid, 7));

        // With one column, both sides are outer edges, so each gets 16.
        RecyclerView column = list(3, new ExSpaceItemDecoration(16, 10, 10, 1, 0));
        assertEquals("16/16/10", insets(column, 0));
    }

    @Test
    public void listGivesHeadersTheEdgeOnlyAndItemsTheEdgeAndABottomGap() {
        RecyclerView list = list(7, new ExSpaceItemDecorationM(16, 10, 2, 2));
        assertEquals("16/0/0", insets(list, 0));
        assertEquals("16/0/0", insets(list, 1));
        // Positions 0 and 1 get only the left edge, and later items also get a bottom gap of 10.
        assertEquals("16/0/10", insets(list, 2));
        assertEquals("16/0/10", insets(list, 5));
        assertEquals("16/0/38", insets(list, 6));
    }

    @Test
    public void avatarsAfterTheFirstOverlapTheOneBefore() {
        UserItemDecoration decoration = new UserItemDecoration(8);
        RecyclerView list = list(3, decoration);
        assertEquals("0/0/0", insets(list, 0));
        // Each avatar after the first gets a left of -8, pulling it over the one before.
        assertEquals("-8/0/0", insets(list, 1));
        assertEquals("-8/0/0", insets(list, 2));
        View detached = new View(list.getContext());
        detached.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
        // The view was never added to the list, and the assertion checks that the preset left of 7
        // is left as it is.
        Rect rect = new Rect(7, 0, 0, 0);
        decoration.getItemOffsets(rect, detached, list, new RecyclerView.State());
        assertEquals(7, rect.left);
    }
}
