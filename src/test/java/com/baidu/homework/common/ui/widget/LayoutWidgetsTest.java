/*
 * Measures, lays out and draws the custom layout widgets on a 1080x1920 screen and checks their
 * sizes, child positions and pixels. The helpers build children of a fixed size, measure with an
 * exact width, and lay a view out at its measured size. Drawing uses native graphics, so bitmap
 * pixels are real. Each test builds its widget, lays it out, and then asserts the numbers that the
 * widget's rules produce.
 */
package com.baidu.homework.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.syronix.airclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * An unbounded height, the way a scroll view or list measures content that may grow.
     */
    private static final int UNSPECIFIED = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    private static <T extends ViewGroup> T withChildren(T group, int count, int width, int height) {
        for (int i = 0; i < count; i++) {
            group.addView(new View(group.getContext()), new ViewGroup.LayoutParams(width, height));
        }
        return group;
    }

    private static void layout(View view, int width, int heightSpec) {
        view.measure(exactly(width), heightSpec);
        // Placing the view at its measured size positions its children, so their edges can be
        // checked.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** A scroll view around content of the given height (a scroll view measures it unbounded). */
    private static AutoHeightScrollView scrolling(android.content.Context context, int contentHeight) {
        AutoHeightScrollView scroll = new AutoHeightScrollView(context);
        View content = new View(context);
        // The minimum height makes the content ask for exactly this height.
        content.setMinimumHeight(contentHeight);
        scroll.addView(content);
        return scroll;
    }

    @Test
    public void scrollViewIsAtMostAThirdOfTheScreenInAnActivity() {
        AutoHeightScrollView tall = scrolling(activity, 2000);
        tall.measure(exactly(1080), UNSPECIFIED);
        // A third of the 1920 screen height is 640, so 2000 of content is capped there, while 100
        // of content keeps its own height.
        assertEquals(640, tall.getMeasuredHeight());
        AutoHeightScrollView small = scrolling(activity, 100);
        small.measure(exactly(1080), UNSPECIFIED);
        assertEquals(100, small.getMeasuredHeight());

        // outside an activity the parent's height stands
        AutoHeightScrollView plain = scrolling(RuntimeEnvironment.getApplication(), 2000);
        // An application context is not an activity, so no cap applies and the exact 500 is kept.
        plain.measure(exactly(1080), exactly(500));
        assertEquals(500, plain.getMeasuredHeight());
    }

    @Test
    public void autoLineLayoutWrapsRowsAndFoldsAfterTwo() {
        AutoLineLayout flow = withChildren(new AutoLineLayout(activity), 7, 100, 40);
        flow.setSpacing(10, 10);
        // In a width of 300 with spacing 10, child 0 sits at 10 and child 1 at 10 + 100 + 10 =
        // 120. The next child would end at 330, so it wraps to the next row, each row being 40 +
        // 10 = 50 lower. Seven children make four rows, and 3 × 50 + 40 = 190.
        layout(flow, 300, UNSPECIFIED);
        assertEquals(190, flow.getMeasuredHeight());
        assertEquals(10, flow.getChildAt(0).getLeft());
        assertEquals(120, flow.getChildAt(1).getLeft());
        assertEquals(10, flow.getChildAt(2).getLeft());
        assertEquals(50, flow.getChildAt(2).getTop());
        assertEquals(150, flow.getChildAt(6).getTop());
        // The layout logs the total height it computed, and the check matches that log message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("study mTotalHeight :190")));

        flow.setHide(true);
        layout(flow, 300, UNSPECIFIED);
        assertEquals(140, flow.getMeasuredHeight());
    }

    @Test
    public void autoLineLayoutIsAsTallAsTheTallestChildOfItsLastLine() {
        AutoLineLayout flow = new AutoLineLayout(activity);
        flow.addView(new View(activity), new ViewGroup.LayoutParams(100, 40));
        flow.addView(new View(activity), new ViewGroup.LayoutParams(100, 80));
        flow.setSpacing(10, 10);
        layout(flow, 300, UNSPECIFIED);
        // The row holds children of 40 and 80, and the row's height is that of its taller child.
        assertEquals(80, flow.getMeasuredHeight());

        withChildren(flow, 1, 100, 40);
        layout(flow, 300, UNSPECIFIED);
        // The third child wraps to a new row, and the layout ends at that child's bottom.
        assertEquals(flow.getChildAt(2).getBottom(), flow.getMeasuredHeight());
    }

    @Test
    public void fixGridLayoutPlacesCellsAndCountsEveryRow() {
        FixGridLayout grid = withChildren(new FixGridLayout(activity), 7, 50, 50);
        grid.setmCellWidth(90);
        grid.setmCellHeight(40);
        grid.setmChildMargin(0, 10, 10, 0);
        // The margins give a step of 90 + 10 = 100 across and 40 + 10 = 50 down, starting 10 from
        // the top, so three cells fit in a width of 300. Seven children fill three rows, 3 × 50 =
        // 150, and each child is measured to the cell width of 90, not its own 50.
        layout(grid, 300, UNSPECIFIED);
        assertEquals(150, grid.getMeasuredHeight());
        int[][] places = {{0, 10}, {100, 10}, {200, 10}, {0, 60}, {100, 60}, {200, 60}, {0, 110}};
        for (int i = 0; i < 7; i++) {
            assertEquals(places[i][0], grid.getChildAt(i).getLeft());
            assertEquals(places[i][1], grid.getChildAt(i).getTop());
            assertEquals(90, grid.getChildAt(i).getWidth());
        }

        withChildren(grid, 3, 50, 50);
        layout(grid, 300, UNSPECIFIED);
        // Ten children need four rows, 4 × 50 = 200, and child 9 starts the fourth row at 10 + 150
        // = 160.
        assertEquals(200, grid.getMeasuredHeight());
        assertEquals(160, grid.getChildAt(9).getTop());
    }

    @Test
    public void wrapContentGridViewIsAsTallAsItsRows() {
        WrapContentGridView grid = new WrapContentGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 10;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
                return cell;
            }
        });
        grid.measure(exactly(300), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        // Ten items in two columns make five rows of 100. The measured height of 500 goes past the
        // AT_MOST limit of 300.
        assertEquals(500, grid.getMeasuredHeight());
    }

    private Bitmap draw(View view, int width, int height) {
        activity.setContentView(view, new FrameLayout.LayoutParams(width, height));
        // Measuring and laying out at an exact size gives the view its final bounds before it is
        // drawn into the bitmap.
        layout(view, width, exactly(height));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A dashed line of width 4px and space 8px, with the attribute given. */
    private DashedLine dashed(int attribute, String value) {
        return new DashedLine(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.dashed_width, "4px")
                .addAttribute(R.attr.dashed_space, "8px").addAttribute(attribute, value).build());
    }

    @Test
    public void dashedLineDrawsDashesAlongTheTopOrLeftEdge() {
        Bitmap top = draw(dashed(R.attr.dashed_color, "#FF0000"), 200, 20);
        // dashes of "space" (8) with gaps of "width" (4)
        assertEquals(0xFFFF0000, top.getPixel(4, 2));
        // x=10 falls in the gap after the first dash, and y=15 is below the line, which runs only
        // along the top edge.
        assertEquals(0, top.getPixel(10, 2));
        assertEquals(0xFFFF0000, top.getPixel(16, 2));
        assertEquals(0, top.getPixel(4, 15));

        Bitmap left = draw(dashed(R.attr.dashed_vertical, "true"), 20, 200);
        // no colour given: opaque light grey
        assertEquals(0xFFD8D8D8, left.getPixel(2, 4));
        assertEquals(0, left.getPixel(2, 10));
        // Vertical dashes run along the left edge, so x=15 stays empty.
        assertEquals(0, left.getPixel(15, 4));
    }
}
