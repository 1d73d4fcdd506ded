/*
 * Checks the multi-choice MoreMenuView and the SingleMenuView laid out under an anchor. At mdpi
 * density, one dp is one pixel. The constructor places the anchor at top 300 with a height of 100,
 * and open() adds a menu at top 400 and lays it out. The rows() and singleRows() helpers turn the
 * visible rows into strings, so one compare checks the text and the selection state.
 */
package com.syronix.design.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.syronix.design.R;
import com.syronix.design.menu.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2100dp-mdpi")
public class MenuViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout content = new FrameLayout(activity);
    /** The anchor the menus open under: top 300, 100 high. */
    private final View anchor = new View(activity);
    private final List<String> calls = new ArrayList<>();

    /**
     * The anchor spans the full 1080 width; idling runs layout so the content's height is known
     * before the tests read it.
     */
    public MenuViewsTest() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1080, 100);
        params.topMargin = 300;
        content.addView(anchor, params);
        activity.setContentView(content);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds the menu at full width with top margin 400, then idles so the RecyclerView creates its
     * rows.
     */
    private <T extends View> T open(T menu) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1080, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 400;
        content.addView(menu, params);
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private static MenuItem item(int id, String title, MenuItem... children) {
        // A leaf item gets null rather than an empty child list.
        return new MenuItem(id, title, children.length == 0 ? null : new ArrayList<>(Arrays.asList(children)));
    }

    /** The group rows of a multi-choice menu: title, then each child's text ("*" when selected). */
    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title_text);
            // Rows without a title view are skipped.
            if (title == null) {
                continue;
            }
            rows.append(title.getText()).append(':');
            RecyclerView grid = row.findViewById(R.id.recycler_view_subject);
            for (int j = 0; j < grid.getChildCount(); j++) {
                Button button = (Button) grid.getChildAt(j);
                rows.append(button.getText()).append(button.isSelected() ? "*" : "").append(' ');
            }
        }
        // trim drops the space left after the last button.
        return rows.toString().trim();
    }

    @Test
    public void multiChoiceMenuShowsGroupsUnderItsAnchorAndReportsChoices() {
        int contentHeight = activity.findViewById(android.R.id.content).getHeight();
        MoreMenuView menu = new MoreMenuView(activity, 0, true, "筛选", 3, anchor);
        // The layer fills the content below the anchor's bottom (300 + 100); with a content height
        // of 2000 it would be 1600.
        assertEquals(contentHeight - 300 - 100, menu.getLayerLayout().getLayoutParams().height);
        // The list area is the content height minus the 400 offset and 56 dp; at mdpi, a 2000 px
        // content gives 2000 - 400 - 56 = 1544.
        assertEquals(contentHeight - 400 - DensityUtil.dp2px(56), menu.findViewById(R.id.recycler_layout).getLayoutParams().height);

        menu.setSpanTitle("全部", 3);
        menu.setClearOthers(true);
        menu.setIMenuCallBack((view, groupId, position) -> calls.add(((Button) view).getText() + " " + groupId + " " + position));
        menu.setOkButtonCallBack(() -> calls.add("ok"));
        MenuItem all = item(10, "全部");
        all.setSelected(true);
        // Two groups: "学科" with "全部" preselected and "数学", and "年级" with two grades.
        menu.setItems(Arrays.asList(item(1, "学科", all, item(11, "数学")), item(2, "年级", item(20, "一年级"), item(21, "二年级"))));
        open(menu);
        RecyclerView list = menu.findViewById(R.id.menu_list);
        assertEquals("学科:全部* 数学 年级:一年级 二年级", rows(list));
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.recycler_view_subject);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        // With span count 3 and the span title set for 3 columns, the first item takes the whole
        // row and each later item takes one column.
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        // The second item starts a new row, 16 dp below the bottom of the first.
        assertEquals(DensityUtil.dp2px(16), grid.getChildAt(1).getTop() - grid.getChildAt(0).getBottom());

        // With clearOthers on, tapping "数学" deselects "全部" and reports the button text, group id 1
        // and position 1.
        grid.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("学科:全部 数学* 年级:一年级 二年级", rows(list));

        Button ok = menu.findViewById(R.id.ok_button);
        menu.setOkBtn("确定");
        // A non-empty text shows the OK button with that text; an empty text hides it with GONE.
        assertEquals("确定 " + View.VISIBLE, ok.getText() + " " + ok.getVisibility());
        ok.performClick();
        menu.setOkBtn("");
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals("[数学 1 1, ok]", calls.toString());
    }

    @Test
    public void singleChoiceMenuKeepsOneChoice() {
        int contentHeight = activity.findViewById(android.R.id.content).getHeight();
        SingleMenuView<MenuItem> menu = new SingleMenuView<>(activity, anchor);
        // The single menu's layer gets the same height below the anchor.
        assertEquals(contentHeight - 300 - 100, menu.getLayerLayout().getLayoutParams().height);
        menu.setIMenuCallBack((view, groupId, position) -> calls.add(groupId + " " + position));
        MenuItem b = item(2, "B");
        b.setSelected(true);
        menu.setItems(Arrays.asList(item(1, "A"), b, item(3, "C")));
        open(menu);
        RecyclerView list = menu.findViewById(R.id.menu_list);
        assertEquals("A- B* C-", singleRows(list));

        // Tapping the third row leaves only "C" selected and reports group 0, position 2.
        list.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("A- B- C*", singleRows(list));
        // no list given: the items stay
        menu.setItems(null);
        ShadowLooper.idleMainLooper();
        assertEquals("A- B- C*", singleRows(list));
        assertEquals("[0 2]", calls.toString());
    }

    /** Each row's text, then "*" for a selected row (its colour c7_1 and its icon selected), "-" for another (c1_2). */
    private String singleRows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.menu_text);
            boolean selected = list.getChildAt(i).findViewById(R.id.menu_icon).isSelected();
            int color = activity.getResources().getColor(selected ? R.color.c7_1 : R.color.c1_2);
            // A row's text colour must match its icon's selection state: c7_1 when selected, c1_2
            // otherwise.
            assertTrue(text.getCurrentTextColor() == color);
            rows.append(text.getText()).append(selected ? "* " : "- ");
        }
        return rows.toString().trim();
    }
}
