/*
 * Shows a horizontally scrolling row of category tags, inflated from a layout resource, and
 * reports the tag a user checks to a registered CategoryClickListener. onFinishInflate must run
 * before setCateTagListData, because the scroll view it looks up is what receives the adapter.
 * setCateTagListData wraps the given list in an anonymous adapter. That adapter reads titles by
 * position and, on check, passes the item's tagId, title and position to the listener. Each method
 * first calls PatchProxy and skips its own body when the proxy reports the call as supported.
 */
package com.baidu.homework.activity.live.main.coursepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.baidu.homework.common.ui.widget.LiveHorizontalScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.List;

public class LiveCourseCategoryView extends RelativeLayout {
    /**
     * Static field passed to every PatchProxy call in this class, along with the method's
     * arguments and signature.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /* 进行的点击监听 */
    private CategoryClickListener categoryListener;
    /* 滚轮 */
    private LiveHorizontalScrollView mScrollView;
    /* 数据适配器 */
    private LiveHorizontalScrollView.ScrollItemAdapter mAdapter;

    public LiveCourseCategoryView(Context context) {
        this(context, null);
    }

    public LiveCourseCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching the inflated layout to this view (attachToRoot true) lets onFinishInflate find
        // its children with findViewById.
        LayoutInflater.from(context).inflate(R.layout.live_course_category_view, this, true);
    }

    public void setOnClickCategoryListener(CategoryClickListener clickSortListener) {
        categoryListener = clickSortListener;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1824, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Cached for setCateTagListData, which calls setAdapter on it; calling that method before
        // inflation finishes would find this field null.
        mScrollView = (LiveHorizontalScrollView) findViewById(R.id.concern_horizontal_scroll);
    }

    /**
     * 显示数据
     */
    public void setCateTagListData(final List<GoodsNaCourseSubjectIndexV4.CateTagListItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 1825, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The row is hidden when there are fewer than two tags: null, empty or one item gives
        // GONE, while two or more give VISIBLE.
        setVisibility(items == null || items.size() <= 1 ? GONE : VISIBLE);
        // A single item is hidden but still gets an adapter built below; only a null or empty list
        // stops here, leaving any earlier adapter in place.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The adapter reads the final items reference directly, so getCount and getTitle always
        // reflect that same list object.
        mAdapter = new LiveHorizontalScrollView.ScrollItemAdapter() {
            @Override
            public int getCount() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1826, new Class[0], Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
                return items.size();
            }

            @Override
            public String getTitle(int position) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1827, new Class[]{Integer.TYPE}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return items.get(position).title;
            }

            @Override
            public void onItemChecked(CompoundButton v, boolean isChecked, int position) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(isChecked ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 1828, new Class[]{CompoundButton.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener fires only on a check, not an uncheck, and only when position is
                // inside the list and a listener has been set.
                if (isChecked && position < items.size() && LiveCourseCategoryView.this.categoryListener != null) {//处理点击事件
                    LiveCourseCategoryView.this.categoryListener.onCategoryClick(items.get(position).tagId, items.get(position).title, position);
                }
                // Styling runs for both check and uncheck, so an unchecked item is returned to its
                // normal colour and weight.
                v.setSelected(isChecked);  //改变选中的字体颜色
                v.getPaint().setFakeBoldText(isChecked);  //改变字体的加粗的效果
            }

            @Override
            public int getCheckedPosition() {
                // Always reports the first tag as the checked one, whatever the list holds.
                return 0;
            }
        };
        // Each call replaces the adapter with one built on the newly given list.
        mScrollView.setAdapter(mAdapter);
    }
    /**
     * 监听类(Listener)
     */
    public interface CategoryClickListener {

        /**
         * tagId and tabName come from the checked list item, and position is that item's index in
         * the list.
         */
        void onCategoryClick(int tagId, String tabName, int position);
    }

}
