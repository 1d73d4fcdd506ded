/*
 * A decorator adapter: view creation, binding, item count and view types all come from the wrapped
 * adapter, and this class adds an entry animation. Binding tracks the highest position animated so
 * far, and only a position beyond it plays the animators. So scrolling back up, or rebinding a
 * row, shows it without animation. Data observers are registered on both adapters, so the wrapped
 * adapter's change notices reach the RecyclerView.
 */
package com.syronix.ui.recycleview.adapter;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter: rows come from the wrapped adapter, and each row plays the animators
 * of getAnimators the first time it is shown, going down the list.
 */
public abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected RecyclerView.Adapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    /**
     * Every animator is given this duration, in milliseconds, in place of its own.
     */
    private int mDuration = 300;
    /**
     * Starts at -1, so position 0 animates on its first bind.
     */
    private int mLastPosition = -1;

    public AnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        mRecyclerView = recyclerView;
    }

    public abstract Animator[] getAnimators(View view);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        // Example: after rows 0 to 5 are bound, the mark is 5; rebinding row 3 skips the
        // animation, while binding row 6 plays it and moves the mark to 6. Data changes never
        // reset the mark.
        if (position > mLastPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(mDuration).start();
            }
            mLastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // The observer is also registered on the wrapped adapter, so its notify calls reach the
        // list directly.
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
