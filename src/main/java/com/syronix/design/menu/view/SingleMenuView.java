/*
 * Shows a single-choice list inside a layer sized to fill the space below an anchor view. The
 * constructor stores the anchor and calls initView at once, so the anchor must be non-null and
 * should already be laid out. setItems copies items into the view's own list and refreshes it.
 * Tapping a row clears every selection, selects that row, redraws, and reports the row position to
 * the MenuCallback. A selected row shows a different text color and a selected icon.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.syronix.design.R;
import com.syronix.design.menu.model.MenuItem;
import com.syronix.design.menu.model.MenuCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选菜单布局
 */

public class SingleMenuView<T extends MenuItem> extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CustomRecyclerView menuList;

    private CommonAdapter adapter;

    private View anchorView;

    private LinearLayout layerLayout;

    private MenuCallback menuCallback;

    /**
     * The adapter is bound to this very list, so setItems refills it in place rather than
     * replacing it.
     */
    private List<T> list = new ArrayList<>();

    public SingleMenuView(Context context, View anchorView) {
        this(context, null, anchorView);
    }


    public SingleMenuView(Context context, AttributeSet attrs, View anchorView) {
        super(context, attrs);
        this.anchorView = anchorView;
        initView();
    }

    public void setIMenuCallBack(MenuCallback callBack) {
        this.menuCallback = callBack;
    }

    /**
     * A null argument keeps the current items but still refreshes. Because the items are copied,
     * later changes to the caller's list show only after setItems is called again.
     */
    public void setItems(List<T> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 22174, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if(items != null) {
            list.clear();
            for(T t : items) {
                list.add(t);
            }
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflate(getContext(), R.layout.uxc_single_menu_view, this);
        layerLayout = findViewById(R.id.layer_layout);

        // Same sizing as the multi-choice menu: window content height, or screen height when there
        // is no content view, minus the anchor's top and its height.
        View rootView = anchorView.getRootView();
        View content = rootView.findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = layerLayout.getLayoutParams();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int screenHeight = DensityUtil.getScreenHeight();
        int height = content != null ? content.getHeight() : screenHeight;
        layoutParams.height = height - location[1] - anchorView.getHeight();
        layerLayout.setLayoutParams(layoutParams);

        menuList = findViewById(R.id.menu_list);

        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row is bound from the shared list by position.
        adapter = new CommonAdapter(getContext(), R.layout.uxc_pull_down_single_menu_list_item_view, list) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void convert(ViewHolder holder, Object data, int position) {
                if (PatchProxy.proxy(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 22178, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Text color is c7_1 when the row is selected and c1_2 otherwise. A row whose
                // title is empty gets neither its text nor its color set here.
                MenuItem item = (MenuItem) data;
                if (!PictureUrlUtils.isEmpty(item.getTitle())) {
                    holder.setText(R.id.menu_text, item.getTitle());
                    if (item.isSelected()) {
                        holder.setTextColor(R.id.menu_text, SingleMenuView.this.getResources().getColor(R.color.c7_1));
                    } else {
                        holder.setTextColor(R.id.menu_text, SingleMenuView.this.getResources().getColor(R.color.c1_2));
                    }

                }

                ImageView image = holder.getView(R.id.menu_icon);
                // The icon's selected state follows the item whether or not it has a title.
                image.setSelected(item.isSelected());
            }
        };

        menuList.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position)}, this, changeQuickRedirect, false, 22179, new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing every row before selecting the tapped one leaves at most one row
                // selected.
                clearSelection();
                MenuItem item = list.get(position);
                if (item != null) {
                    item.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
                // The id argument is always 0 because this list has no parent group; position is
                // the index in list.
                if (null != menuCallback) menuCallback.onItemClick(view, 0, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    public LinearLayout getLayerLayout() {
        return layerLayout;
    }

    /**
     * Sets every item in the list to unselected; the instanceof test skips null entries.
     */
    private void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (list == null) return;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j) instanceof MenuItem) {
                list.get(j).setSelected(false);
            }
        }
    }
}
