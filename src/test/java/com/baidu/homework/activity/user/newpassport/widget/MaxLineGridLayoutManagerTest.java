/*
 * Measures a RecyclerView laid out by MaxLineGridLayoutManager with fixed 100x50 items. It checks
 * that the height stops at the line cap while the width follows the width spec. It also checks
 * that setMaxLine raises the cap and that the constructor rejects a cap of 0.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxLineGridLayoutManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A grid of count items 100x50, measured with the given width. */
    private String measure(MaxLineGridLayoutManager layout, int count, int widthSpec) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(item) {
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
        list.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        return list.getMeasuredWidth() + "x" + list.getMeasuredHeight();
    }

    /**
     * 4 columns with 2 lines and 12 items make 3 rows, yet the grid measures 400 wide (4 × 100)
     * and 100 high (2 × 50). An EXACTLY 1080 width keeps 1080. With setMaxLine(3) the height is
     * 150. A cap of 0 throws with the message checked below.
     */
    @Test
    public void capsTheGridAtItsLines() {
        int atMost = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        assertEquals("400x100", measure(new MaxLineGridLayoutManager(activity, 4, 2), 12, atMost));
        assertEquals("1080x100", measure(new MaxLineGridLayoutManager(activity, 4, 2), 12, View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)));
        // all items fit: measured as any grid, one row here
        assertEquals("400x50", measure(new MaxLineGridLayoutManager(activity, 4, 2), 4, atMost));
        MaxLineGridLayoutManager three = new MaxLineGridLayoutManager(activity, 4, 2);
        three.setMaxLine(3);
        assertEquals("400x150", measure(three, 12, atMost));

        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> new MaxLineGridLayoutManager(activity, 4, 0));
        assertEquals("maxLine = 0 must > 1", error.getMessage());
    }
}
