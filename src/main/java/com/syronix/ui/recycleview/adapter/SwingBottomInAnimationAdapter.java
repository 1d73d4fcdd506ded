/*
 * Builds one animator that slides each item view up from the bottom edge of the RecyclerView to
 * its laid-out position, with a start that depends on where the view sits.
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
 * Slides the Views from screen bottom to original position.
 */
public class SwingBottomInAnimationAdapter extends AnimatorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected SwingBottomInAnimationAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        super(adapter, recyclerView);
    }

    @Override
    public Animator[] getAnimators(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26218, new Class[]{View.class}, Animator[].class);
        if (proxyResult.isSupported) {
            return (Animator[]) proxyResult.result;
        }

        // getDecoratedTop gives the view's top edge including any item decoration insets.
        float viewTop = mRecyclerView.getLayoutManager().getDecoratedTop(view);

        // Starting at height minus top puts the view's top on the list's bottom edge. With a
        // height of 1000 px and a top of 300, the view starts at translationY 700 and ends at 0,
        // so lower rows travel a shorter distance.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", mRecyclerView.getHeight() - viewTop, 0f)
        };
    }

}
