/*
 * Lays out a row of sort tabs, one TextView per SortTagListItem, each given an equal share of the
 * width, with one tab marked selected. setSortTagList copies a non-empty list into tagList and
 * rebuilds the row through populateTags, which calls createTabView for each item. The container
 * comes from onFinishInflate, so that must run first. A tab click passes its sortType, name and
 * index to the SortClickListener, then moves the selection to that tab through selectTab. Each
 * method first consults PatchProxy and returns early when the proxy reports the call as supported.
 */
package com.baidu.homework.activity.live.main.coursepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseSortView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int tabCount = 3;
    private SortClickListener clickListener;//筛选点击的监听
    //存放所有的课程筛选信息
    private List<GoodsNaCourseSubjectIndexV4.SortTagListItem> tagList = new ArrayList<>();
    private LayoutInflater inflater;
    private LinearLayout tabContainer;//标签容器

    public LiveCourseSortView(Context context) {
        this(context, null);
    }

    public LiveCourseSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept so createTabView can inflate one tab per item without fetching an inflater each
        // time.
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.live_main_sort_view, this, true);
    }

    public void setOnClickSortListener(SortClickListener clickSortListener) {
        clickListener = clickSortListener;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1829, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        tabContainer = (LinearLayout) findViewById(R.id.live_main_sort_llyt);
    }

    public void setSortTagList(List<GoodsNaCourseSubjectIndexV4.SortTagListItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1830, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list leaves the existing tabs and tagList untouched.
        if (!list.isEmpty()) {//非空时写入数据
            // Clearing before addAll makes tagList hold exactly the new items rather than the old
            // ones with the new appended.
            tagList.clear();
            tagList.addAll(list);
            populateTags();
        }
    }

    private void populateTags() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1831, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        tabContainer.removeAllViews();//移除所有的子tag防止多次添加
        LinearLayout.LayoutParams layoutParams;
        // Tabs are added in list order, so child index i matches list index i, which selectTab
        // relies on. With three tags, each tab gets a third of the row's width.
        for (int i = 0; i < tagList.size(); i++) {
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);//宽度为0，权重1
            layoutParams.weight = 1;
            tabContainer.addView(createTabView(i, tagList.get(i)), layoutParams);
        }
    }

    private View createTabView(int position, final GoodsNaCourseSubjectIndexV4.SortTagListItem tag) {//添加 筛选tag标签

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), tag}, this, changeQuickRedirect, false, 1832, new Class[]{Integer.TYPE, GoodsNaCourseSubjectIndexV4.SortTagListItem.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflated with no root, so the view starts without a parent and takes its layout params
        // from populateTags.
        TextView tabView = (TextView) inflater.inflate(R.layout.live_main_sort_tag_item_view, null);//添加子项布局
        tabView.setText(tag.sortName);  //设置名字
        // The list index is stored as the view's tag and read back on click to choose which child
        // to select.
        tabView.setTag(Integer.valueOf(position));
        // A sortType of 3 starts out selected; tabs with any other value start unselected until
        // clicked.
        if (tag.sortType == 3) {
            tabView.setSelected(true);
        }
        //已有父布局时先清空父布局
        ViewGroup parent = (ViewGroup) tabView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // Copied into a final local so the click listener captures this tab's value.
        final int sortType = tag.sortType;//排序的筛选标签
        tabView.setOnClickListener(new OnClickListener() {   //点击监听
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1835, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The selection moves only when a listener is set; without one, a click changes
                // nothing.
                if (clickListener != null) {//存在就回调点击事件
                    clickListener.onSortClick(sortType, tag.sortName, position);//返回筛选信息
                    // Runs after the callback, so the listener is invoked while the previous tab
                    // is still the selected one.
                    selectTab((Integer) tabView.getTag());      //选中的tag值发生改变
                }
            }
        });
        return tabView;
    }

    private void selectTab(int position) {//选中Tag发生改变
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1833, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Walks every child of the container and selects only the one at position; a position past
        // the last child leaves every tab unselected.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View v = tabContainer.getChildAt(i);
            if (i != position) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
        }
    }

    public interface SortClickListener {//接口回调

        /**
         * sortType and tagName come from the clicked SortTagListItem, and position is its index in
         * the list.
         */
        void onSortClick(int sortType, String tagName, int position);
    }

}
