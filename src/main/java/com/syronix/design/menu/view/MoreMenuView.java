/*
 * Builds a grouped multi-choice menu that fills the space below an anchor view. An outer vertical
 * list shows one titled section per top-level MenuItem, and each section lays out that item's
 * children as buttons in a grid. initView sizes the layer from where the anchor sits on screen,
 * wires the nested adapters and appends a footer holding an OK button. Clicking a child selects
 * it, first clearing its siblings when clearOthers is set, then redraws the outer list and reports
 * the parent id and child position to menuCallback. The OK button only forwards to the OkListener
 * given through setOkButtonCallBack.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.syronix.design.R;
import com.syronix.design.menu.model.MenuItem;
import com.syronix.design.menu.decoration.GridSpacingItemDecoration;

import java.util.List;

/**
 * 多选菜单
 */

public class MoreMenuView extends MenuView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Button okButton;
    private LinearLayout layerLayout;
    /**
     * Stays null until setOkButtonCallBack is called; while it is null, OK clicks are ignored.
     */
    private OkListener okListener;
    public interface OkListener {
        void onOkClick();
    }
    public void setOkButtonCallBack(OkListener okListener) {
        this.okListener = okListener;
    }

    public MoreMenuView(Context context, int itemLayoutId, boolean canCancel, String title, int spanSize, View parentView) {
        this(context, null, itemLayoutId, canCancel, title, spanSize, parentView);
    }

    public MoreMenuView(Context context, AttributeSet attrs, int itemLayoutId, boolean canCancel, String title, int spanSize, View parentView) {
        super(context, attrs, itemLayoutId, canCancel, title, spanSize, parentView);
    }

    /**
     * Does nothing until initView has created okButton. Text that PictureUrlUtils.isEmpty rejects
     * hides the button, and any other text becomes its label and shows it.
     */
    public void setOkBtn(String text) {
        // When PatchProxy reports the call as supported, the method returns at once and skips its
        // body; several methods in both files open with the same guard.
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 22165, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (okButton == null) {
            return;
        }
        if (PictureUrlUtils.isEmpty(text)) {
            okButton.setVisibility(GONE);
        } else {
            okButton.setText(text);
            okButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.uxc_more_menu_view;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // menuList, items, spanSize, parentView and the other unprefixed fields come from
        // MenuView; the outer list is vertical, with one row per top-level group.
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        layerLayout = findViewById(R.id.layer_layout);

        // The layer runs from the anchor's bottom edge to the bottom of the window content, or of
        // the screen when there is no content view. For example, content 1920 px high with the
        // anchor's top at 200 px and a height of 100 px gives 1620 px. The anchor must already be
        // laid out, or its position and height read as zero.
        View rootView = parentView.getRootView();
        View content = rootView.findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = layerLayout.getLayoutParams();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int screenHeight = DensityUtil.getScreenHeight();
        int height = content != null ? content.getHeight() : screenHeight;
        int layerHeight = layoutParams.height = height - location[1] - parentView.getHeight();
        layerLayout.setLayoutParams(layoutParams);

        View recyclerLayout = findViewById(R.id.recycler_layout);
        ViewGroup.LayoutParams recyclerLayoutLayoutParams = recyclerLayout.getLayoutParams();
        // Leaves 56 dp of the layer below the list, which is 168 px at density 3, so a 1620 px
        // layer gets a 1452 px list area.
        recyclerLayoutLayoutParams.height = layerHeight - DensityUtil.dp2px(56.0f);
        recyclerLayout.setLayoutParams(recyclerLayoutLayoutParams);

        int spacing = DensityUtil.dp2px(16.0f);
        // A single decoration instance with 16 dp spacing across spanSize columns is shared by
        // every section's grid.
        GridSpacingItemDecoration mGridSpacingItemDecoration = new GridSpacingItemDecoration(spanSize, spacing, false);

        adapter = new CommonAdapter(getContext(), R.layout.uxc_menu_more_list_item_view, items) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void convert(ViewHolder holder, Object data, int position) {
                if (PatchProxy.proxy(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 22170, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Rows whose data is null are left unbound.
                MenuItem item = (MenuItem) data;
                if (item == null) return;
                TextView textView = holder.getView(R.id.title_text);
                if (!PictureUrlUtils.isEmpty(item.getTitle())) {
                    textView.setText(item.getTitle());
                }

                CustomRecyclerView recyclerViewSubject = holder.getView(R.id.recycler_view_subject);
                // Captured so the span lookup and the click listeners below can reach the group
                // that owns the children.
                final MenuItem rootMenuItem = item;
                // A fresh GridLayoutManager is made on every bind, so the lookup set below always
                // wraps the manager's default lookup and never a wrapper left by an earlier bind.
                recyclerViewSubject.setLayoutManager(new GridLayoutManager(MoreMenuView.this.getContext(), spanSize));
                // Removing the shared decoration before adding it stops a recycled row from
                // collecting it twice when rebound.
                recyclerViewSubject.removeItemDecoration(mGridSpacingItemDecoration);
                recyclerViewSubject.addItemDecoration(mGridSpacingItemDecoration);

                RecyclerView.LayoutManager layoutManager = recyclerViewSubject.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    final GridLayoutManager.SpanSizeLookup oldSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public int getSpanSize(int position) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22171, new Class[]{Integer.TYPE}, Integer.TYPE);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                            List childList = rootMenuItem.getChildren();
                            if (null != childList) {
                                MenuItem item = (MenuItem) childList.get(position);
                                if (null != item && !PictureUrlUtils.isEmpty(item.getTitle()) && item.getTitle().equals(spanTitle)) {
                                    return spanTitleSize;
                                }
                            }

                            return oldSpanSizeLookup.getSpanSize(position);
                        }
                    });
                }

                // Each bind builds a new child adapter over this group's children, so it reads
                // their current selected flags.
                CommonAdapter childAdapter = new CommonAdapter(MoreMenuView.this.getContext(), R.layout.uxc_more_menu_list_item_view, item.getChildren()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void convert(ViewHolder holder, final Object data, final int childPosition) {
                        if (PatchProxy.proxy(new Object[]{holder, data, new Integer(childPosition)}, this, changeQuickRedirect, false, 22172, new Class[]{ViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        MenuItem item = (MenuItem) data;
                        final Button button = holder.getView(R.id.menu_button);
                        // The button's selected state mirrors the model; itemCallback then runs
                        // after that state is set and before the title is applied.
                        button.setSelected(item.isSelected());
                        if (null != itemCallback) {
                            itemCallback.onBindItem(holder.itemView, data, childPosition);
                        }

                        if (!PictureUrlUtils.isEmpty(item.getTitle())) {
                            button.setText(item.getTitle());
                        }
                        button.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22173, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                MenuItem child = (MenuItem) data;
                                // clearOthers only resets siblings in this group, so other
                                // sections keep their choices. A click never deselects, so tapping
                                // a chosen button leaves it chosen.
                                if (clearOthers) clearChildSelection(rootMenuItem);
                                if (child != null) {
                                    child.setSelected(true);
                                    // Notifying the outer adapter rebinds every section, and each
                                    // rebind creates a child adapter that shows the updated flags.
                                    adapter.notifyDataSetChanged();
                                }
                                // Reports the owning group's id together with the child's index
                                // inside that group, not a position in a flat list.
                                if (null != menuCallback)
                                    menuCallback.onItemClick(button, rootMenuItem.getId(), childPosition);
                            }
                        });
                    }
                };

                recyclerViewSubject.setAdapter(childAdapter);

            }
        };


        menuList.setAdapter(adapter);

        // okButton is assigned only here, which is why setOkBtn has no effect before initView. The
        // footer goes in after the adapter is set, so it follows all sections.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.uxc_more_menu_list_footer_view, null);
        okButton = footerView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);
        menuList.addFooterView(footerView);
    }

    /**
     * Sets every child of the given group to unselected and ignores a null group.
     */
    private void clearChildSelection(MenuItem parentItem) {
        if (PatchProxy.proxy(new Object[]{parentItem}, this, changeQuickRedirect, false, 22167, new Class[]{MenuItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (parentItem == null) return;

        for (MenuItem item : parentItem.getChildren()) {
            item.setSelected(false);
        }
    }

    /**
     * Returns null until initView has run.
     */
    public LinearLayout getLayerLayout() {
        return layerLayout;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22168, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the footer's ok_button is handled; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.ok_button) {
            if (okListener != null) {
                okListener.onOkClick();
            }
        }
    }

}
