package com.dradenor.yike.mvp.container;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.container.base.ContainerLevel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lays the containers' views in the room's container layer, each by its level: a higher level
 * lies above a lower one.
 */
public class ContainerLayoutManager {
    private final ViewGroup root;
    private final Map<String, View> views = new LinkedHashMap<>();
    private final Map<String, ContainerLevel> levels = new LinkedHashMap<>();

    public ContainerLayoutManager(ViewGroup root) {
        this.root = root;
    }

    public void addContentView(View view, ContainerLevel level, String containerId, ViewGroup.LayoutParams params) {
        removeContentViewById(containerId);
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        views.put(containerId, view);
        levels.put(containerId, level);
        root.addView(view, indexFor(level), params != null ? params
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentLevelById(String containerId, ContainerLevel level) {
        View view = views.get(containerId);
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            root.removeView(view);
            levels.put(containerId, level);
            root.addView(view, indexFor(level), params);
        }
    }

    public void removeContentViewById(String containerId) {
        View view = views.remove(containerId);
        levels.remove(containerId);
        if (view != null) {
            root.removeView(view);
        }
    }

    /** Just above the last view of the same or a lower level. */
    private int indexFor(ContainerLevel level) {
        int index = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            ContainerLevel other = levelOf(root.getChildAt(i));
            if (other == null || level == null || other.ordinal() <= level.ordinal()) {
                index = i + 1;
            }
        }
        return index;
    }

    private ContainerLevel levelOf(View view) {
        for (Map.Entry<String, View> entry : views.entrySet()) {
            if (entry.getValue() == view) {
                return levels.get(entry.getKey());
            }
        }
        return null;
    }
}
