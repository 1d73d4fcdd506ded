/*
 * Checks the two tab rows of the home page layout: the category radio group and the sort row. Both
 * views come from one inflated layout and are fed slices of one Gson-parsed subject index. Every
 * pick a listener reports is appended to the shared picks list, so the tests can assert what was
 * reported and in what order. Each row's look is read back as text, where "*" marks a selected tab
 * and "B" a fake-bold paint.
 */
package com.baidu.homework.activity.live.main.coursepage.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.google.gson.Gson;
import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTabsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** The home page's layout, where both views are inflated. */
    private final View page = LayoutInflater.from(activity).inflate(R.layout.live_home_page_fragment, null);
    private final List<String> picks = new ArrayList<>();

    /**
     * Three categories and three sort entries in lenient JSON, without quoted keys; the tests take
     * sublists of these rather than building their own data.
     */
    private final GoodsNaCourseSubjectIndexV4 tags = new Gson().fromJson("{cateTagList:[{title:'全部',tagId:0},{title:'数学',tagId:2},{title:'英语',tagId:3}],"
            + "sortTagList:[{sortName:'综合',sortType:1},{sortName:'最新',sortType:2},{sortName:'价格',sortType:3}]}", GoodsNaCourseSubjectIndexV4.class);

    /**
     * Writes each child as its text plus "*" if selected and "B" if fake-bold, then trims the
     * trailing space, so "全部*B 数学 英语" means the first tab is selected and bold. Every child is
     * cast to TextView, so the row must hold only text views.
     */
    private static String styles(LinearLayout tabs) {
        StringBuilder styles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            styles.append(tab.getText()).append(tab.isSelected() ? "*" : "").append(tab.getPaint().isFakeBoldText() ? "B " : " ");
        }
        return styles.toString().trim();
    }

    @Test
    public void categoryTabsShowAndReportThePick() {
        LiveCourseCategoryView categories = page.findViewById(R.id.live_home_category);
        // Both null and a one-entry list leave the row hidden; it becomes visible only with two or
        // more categories.
        categories.setCateTagListData(null);
        assertEquals(View.GONE, categories.getVisibility());
        categories.setCateTagListData(tags.cateTagList.subList(0, 1));
        assertEquals(View.GONE, categories.getVisibility());

        // The listener goes in before the data, so the pick made while loading is recorded too;
        // "2数学1" reads as tagId 2, name 数学, position 1.
        categories.setOnClickCategoryListener((tagId, name, position) -> picks.add(tagId + name + position));
        categories.setCateTagListData(tags.cateTagList);
        RadioGroup tabs = categories.findViewById(R.id.live_concern_radio_group);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals("全部*B 数学 英语", styles(tabs));
        ((RadioButton) tabs.getChildAt(1)).performClick();
        assertEquals("全部 数学*B 英语", styles(tabs));
        // "0全部0" is there although only the second tab was clicked, so loading the list reports
        // its first tab as a pick.
        assertEquals("[0全部0, 2数学1]", picks.toString());
        // new categories start from their first, whichever was picked before
        ((RadioButton) tabs.getChildAt(2)).performClick();
        categories.setCateTagListData(tags.cateTagList.subList(1, 2));
        assertEquals("数学*B", styles(tabs));
    }

    @Test
    public void sortTabsShowAndReportThePick() {
        LiveCourseSortView sorts = page.findViewById(R.id.live_home_sort);
        LinearLayout tabs = sorts.findViewById(R.id.live_main_sort_llyt);
        sorts.setSortTagList(tags.sortTagList);
        // Sort tabs start with the last entry selected and none bold, unlike the category row.
        assertEquals("综合 最新 价格*", styles(tabs));
        // Every sort tab gets weight 1, so the three share the row's width equally.
        assertEquals(1, ((LinearLayout.LayoutParams) tabs.getChildAt(0).getLayoutParams()).weight, 0);
        tabs.getChildAt(1).performClick();
        // With no listener set, a click leaves the selection where it was.
        assertEquals("综合 最新 价格*", styles(tabs));

        sorts.setOnClickSortListener((sortType, name, position) -> picks.add(sortType + name + position));
        tabs.getChildAt(1).performClick();
        assertEquals("综合 最新* 价格", styles(tabs));
        assertEquals("[2最新1]", picks.toString());
        // An empty list leaves the three existing tabs in place instead of clearing the row.
        sorts.setSortTagList(new ArrayList<>());
        assertEquals(3, tabs.getChildCount());
    }
}
