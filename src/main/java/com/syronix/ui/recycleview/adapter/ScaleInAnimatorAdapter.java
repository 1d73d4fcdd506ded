/*
 * Supplies a pair of animators that scale each RecyclerView item view from startScale to its
 * normal size on both axes.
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
 * Scale to normal size from the start scale.
 */
public class ScaleInAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private float startScale;

    protected ScaleInAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    public Animator[] getAnimators(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26214, new Class[]{View.class}, Animator[].class);
        if (proxyResult.isSupported) {
            return (Animator[]) proxyResult.result;
        }
        // Both animators end at 1f. With startScale 0.5, a view starts at half its width and
        // height and ends at full size, and because scaleX and scaleY share one start value, the
        // aspect ratio holds throughout.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        };
    }

}
