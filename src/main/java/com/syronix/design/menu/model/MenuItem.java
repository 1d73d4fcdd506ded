/*
 * A node of the menu tree: a fixed id, title and child list, with the selection flag as its only
 * mutable state.
 */
package com.syronix.design.menu.model;

import java.util.List;

/**
 * One choice of a pull-down menu, or a group of choices (its children).
 */
public class MenuItem {
    private final int id;
    private final String title;
    /**
     * Stored as given, and the getter returns the same list, so a change made through it changes
     * this item.
     */
    private final List<MenuItem> children;
    private boolean selected;

    public MenuItem(int id, String title, List<MenuItem> children) {
        this.id = id;
        this.title = title;
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
