/*
 * Checks how AutoBreakLayout measures and places equal-size children in rows. The layout helper
 * builds the layout from an attribute set with 10px horizontal and 8px vertical spacing, adds the
 * children and runs measure then layout, which is the order the getters need. Each test then reads
 * measured sizes, child positions and item indexes.
 */
package com.syronix.airclass.live.common.widget.draglayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.syronix.airclass.lib_teaching_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoBreakLayoutTest {
    /**
     * Built once per test instance, so each test gets a fresh activity to use as the context for
     * its views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AutoBreakLayout layout() {
        // Three 100-px children in a 300-px limit: two fit on the first row and the third wraps.
        return layout(3, 100, 300);
    }

    private AutoBreakLayout layout(int count, int childWidth, int width) {
        AutoBreakLayout layout = new AutoBreakLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.autoBreakLayout_horizontal_space, "10px")
                .addAttribute(R.attr.autoBreakLayout_vertical_space, "8px").build());
        for (int i = 0; i < count; i++) {
            layout.addView(new View(activity), new ViewGroup.LayoutParams(childWidth, 40));
        }
        // AT_MOST lets the layout shrink below the given width, and UNSPECIFIED height lets it
        // grow to fit all rows.
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Layout must follow measure, since child left and top are only set here.
        layout.layout(0, 0, width, layout.getMeasuredHeight());
        return layout;
    }

    @Test
    public void wrapsChildrenIntoRows() {
        AutoBreakLayout layout = layout();
        // The first row is 100 + 10 + 100 = 210; adding the third child would need 210 + 10 + 100
        // = 320, over 300, so it wraps and the widest row gives the width.
        assertEquals(210, layout.getMeasuredWidth());
        // Two 40-px rows plus the 8-px vertical gap: 40 + 8 + 40 = 88.
        assertEquals(88, layout.getMeasuredHeight());
        int[][] at = {{0, 0}, {110, 0}, {0, 48}};
        for (int i = 0; i < 3; i++) {
            assertEquals(at[i][0], layout.getChildAt(i).getLeft());
            assertEquals(at[i][1], layout.getChildAt(i).getTop());
            // Item indexes follow the order the children were added.
            assertEquals(i, layout.getItems().get(i).index);
        }
    }

    @Test
    public void startsEachWrappedRowAtTheRowStart() {
        AutoBreakLayout layout = layout(4, 95, 200);
        // 95 + 10 + 95 = 200 fits the 200-px limit exactly, so the width is the full 200 and the
        // third child starts a new row at x = 0.
        assertEquals(200, layout.getMeasuredWidth());
        assertEquals(88, layout.getMeasuredHeight());
        int[][] at = {{0, 0}, {105, 0}, {0, 48}, {105, 48}};
        for (int i = 0; i < 4; i++) {
            assertEquals(at[i][0], layout.getChildAt(i).getLeft());
            assertEquals(at[i][1], layout.getChildAt(i).getTop());
        }
        // 100 + 10 + 100 = 210 exceeds 150, so each child gets its own row and the width is one
        // child, 100.
        assertEquals(100, layout(2, 100, 150).getMeasuredWidth());
    }

    @Test
    public void ignoresNoLinesAndRejectsRemovingAStranger() {
        AutoBreakLayout layout = layout();
        // Setting zero lines must not request a new layout pass.
        layout.setMaxLine(0);
        assertFalse(layout.isLayoutRequested());
        // Removing a view that was never added throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> layout.removeView(new View(activity)));
    }
}
