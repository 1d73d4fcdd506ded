/*
 * Wraps whatever adapter the caller sets inside one ConcatAdapter, with the caller's adapter first
 * and every footer after it, so the RecyclerView always holds the concatenation. Each footer is
 * its own one-item adapter that shows the given view.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows footer views after the rows of its adapter.
 */
public class CustomRecyclerView extends RecyclerView {
    /**
     * The adapter the RecyclerView actually holds, so getAdapter() returns this rather than the
     * caller's adapter.
     */
    private final ConcatAdapter rowsAndFooters = new ConcatAdapter();
    private Adapter rows;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old row adapter is removed first, so replacing it leaves the footers in place and at
        // the end.
        if (rows != null) {
            rowsAndFooters.removeAdapter(rows);
        }
        rows = adapter;
        if (adapter != null) {
            // Index 0 keeps the rows ahead of any footers added earlier.
            rowsAndFooters.addAdapter(0, adapter);
        }
        super.setAdapter(rowsAndFooters);
    }

    public void addFooterView(final View footer) {
        // Appended at the end, so footers show in the order they were added.
        rowsAndFooters.addAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(footer) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // Attaches the concatenation even if setAdapter was never called, so footers can show with
        // no rows.
        if (getAdapter() == null) {
            super.setAdapter(rowsAndFooters);
        }
    }
}
