/*
 * Abstract base of pull-down menus. The constructor stores the menu's options, inflates the
 * subclass's layout into this view, finds menu_list and only then calls initView, so a subclass
 * sets up its list and adapter with these fields already in place. setItems refills the shared
 * items list and refreshes the adapter if there is one. Callbacks and grouping options are set
 * afterwards through setters and read by the subclass.
 */
package com.syronix.design.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.syronix.design.R;
import com.syronix.design.menu.model.MenuCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pull-down menus that open under an anchor view (parentView): it inflates
 * getLayoutId, whose list is menu_list, then lets the subclass build the list in initView.
 */
public abstract class MenuView extends LinearLayout {
    protected CustomRecyclerView menuList;
    protected View parentView;
    protected int itemLayoutId;
    protected boolean canCancel;
    protected String title;
    protected int spanSize;
    protected CommonAdapter adapter;
    /** The adapter is bound to this list object, so it is refilled in place. */
    protected List items = new ArrayList();
    /** A child titled spanTitle spans spanTitleSize columns of its group's grid. */
    protected String spanTitle;
    protected int spanTitleSize;
    /** A choice clears the other choices of its group. */
    protected boolean clearOthers;
    protected ItemCallback itemCallback;
    protected MenuCallback menuCallback;

    /**
     * Called with an item view, its data and its position; the subclass decides when to call it.
     */
    public interface ItemCallback {
        void onBindItem(View itemView, Object data, int position);
    }

    public MenuView(Context context, AttributeSet attrs, int itemLayoutId, boolean canCancel, String title, int spanSize, View parentView) {
        super(context, attrs);
        this.itemLayoutId = itemLayoutId;
        this.canCancel = canCancel;
        this.title = title;
        this.spanSize = spanSize;
        this.parentView = parentView;
        // getLayoutId and initView run inside this constructor, before a subclass's own field
        // initialisers, so they must rely only on the fields set above.
        inflate(context, getLayoutId(), this);
        // Null when the inflated layout has no menu_list.
        menuList = findViewById(R.id.menu_list);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void setItems(List items) {
        // A null list leaves the current items in place but still refreshes the adapter.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        // While adapter is null, the new items are only stored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setIMenuCallBack(MenuCallback callBack) {
        this.menuCallback = callBack;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setClearOthers(boolean clearOthers) {
        this.clearOthers = clearOthers;
    }

    public void setSpanTitle(String spanTitle, int spanTitleSize) {
        this.spanTitle = spanTitle;
        this.spanTitleSize = spanTitleSize;
    }
}
