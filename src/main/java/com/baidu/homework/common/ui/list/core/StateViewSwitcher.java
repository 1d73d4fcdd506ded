/*
 * Keeps one view per ViewType in a map and shows one of them at a time inside a StateViewLayout.
 * Views are created lazily and added to the layout on first use by viewFor, which both showView
 * and setViewOnClickListener go through. The main view is the layout's first child, taken at
 * construction, and is hidden with INVISIBLE rather than GONE, so it keeps its place in the
 * layout.
 */
package com.baidu.homework.common.ui.list.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.ui.state.StateViewLayout;
import com.syronix.airclass.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one of a StateViewLayout's views: its main view, or a loading or error view in its place.
 * A type given no view gets a plain one: a spinner, or a message that retries on a tap.
 */
public class StateViewSwitcher {
    private final Activity activity;
    private final StateViewLayout layout;
    private final View.OnClickListener onClickListener;
    private final Map<ViewType, View> views = new EnumMap<>(ViewType.class);

    public enum ViewType {
        LOADING_VIEW, ERROR_VIEW, MAIN_VIEW
    }

    public StateViewSwitcher(Activity activity, StateViewLayout layout, View.OnClickListener onClickListener) {
        this.activity = activity;
        this.layout = layout;
        this.onClickListener = onClickListener;
        // The layout must already hold its main view as child 0, so build the layout before the
        // switcher.
        views.put(ViewType.MAIN_VIEW, layout.getChildAt(0));
    }

    public void setViewForType(ViewType type, View view) {
        // A null view is ignored, leaving the type's existing view or its default.
        if (view != null) {
            views.put(type, view);
        }
    }

    public void setViewOnClickListener(ViewType type, View.OnClickListener listener) {
        // Creates and attaches the default view first if the type has none yet.
        viewFor(type).setOnClickListener(listener);
    }

    public void showView(ViewType type) {
        // Called for its side effect, so the requested view exists and sits in the layout before
        // visibilities are set.
        viewFor(type);
        for (Map.Entry<ViewType, View> entry : views.entrySet()) {
            if (entry.getKey() == ViewType.MAIN_VIEW) {
                entry.getValue().setVisibility(type == ViewType.MAIN_VIEW ? View.VISIBLE : View.INVISIBLE);
            } else {
                // Every state view other than the one asked for becomes GONE.
                entry.getValue().setVisibility(entry.getKey() == type ? View.VISIBLE : View.GONE);
            }
        }
    }

    private View viewFor(ViewType type) {
        View view = views.get(type);
        if (view == null) {
            if (type == ViewType.LOADING_VIEW) {
                // Any other type without a view becomes the retry text, including MAIN_VIEW when
                // child 0 was null.
                view = new ProgressBar(activity);
            } else {
                TextView text = new TextView(activity);
                text.setText(R.string.hybrid_load_fail);
                text.setOnClickListener(onClickListener);
                view = text;
            }
            views.put(type, view);
        }
        // Views set with setViewForType but not yet in a parent are also added here, centred and
        // wrapped to their content.
        if (view.getParent() == null) {
            layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return view;
    }
}
