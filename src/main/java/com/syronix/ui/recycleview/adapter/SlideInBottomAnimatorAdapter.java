/*
 * Builds one animator that slides each item view up into place along the Y axis, starting half the
 * RecyclerView's measured height below where it rests.
 */
package com.syronix.ui.recycleview.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Animates a View from below the container
 */
public class SlideInBottomAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected SlideInBottomAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    public Animator[] getAnimators(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26215, new Class[]{View.class}, Animator[].class);
        if (proxyResult.isSupported) {
            return (Animator[]) proxyResult.result;
        }
        // The right shift by 1 halves the measured height. With a height of 800 px, the view
        // starts at translationY 400 and ends at 0, its laid-out position.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY",
                        (float) (mRecyclerView.getMeasuredHeight() >> 1), 0f)
        };
    }

}
