/*
 * One callback for each chosen item, carrying enough to find that item in a menu of one or two
 * levels.
 */
package com.syronix.design.menu.model;

import android.view.View;

/**
 * Told of a menu choice: the view tapped, the id of its group (0 for a one-level menu) and its
 * position in the group.
 */
public interface MenuCallback {
    void onItemClick(View view, int groupId, int position);
}
