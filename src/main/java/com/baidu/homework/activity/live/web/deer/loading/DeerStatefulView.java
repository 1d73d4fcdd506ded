/*
 * Switches between page states like its StateViewSwitcher base, but also toggles the wrapped
 * StateViewLayout. When the loading view is shown the layout is made non-interactive, and for any
 * other view it is made interactive again. This happens before the base class shows the view.
 */
package com.baidu.homework.activity.live.web.deer.loading;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.list.core.StateViewSwitcher;
import com.baidu.homework.common.ui.state.StateViewLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeerStatefulView extends StateViewSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StateViewLayout stateView;

    public DeerStatefulView(Activity activity, StateViewLayout stateView, View.OnClickListener onClickListener) {
        super(activity, stateView, onClickListener);
        this.stateView = stateView;
    }

    /**
     * Wraps a plain view in a new StateViewLayout, so the stateView kept here is the same layout
     * the base class receives.
     */
    public DeerStatefulView(Activity activity, View view, View.OnClickListener onClickListener) {
        this(activity, new StateViewLayout(activity, view), onClickListener);
    }

    @Override // com.baidu.homework.common.ui.list.core.StateViewSwitcher
    public void showView(StateViewSwitcher.ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 3328, new Class[]{StateViewSwitcher.ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewType == StateViewSwitcher.ViewType.LOADING_VIEW) {
            this.stateView.setInteractive(false);
            // Swallows clicks on the loading view.
            setViewOnClickListener(viewType, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                }
            });
        } else {
            this.stateView.setInteractive(true);
        }
        // The interactive flag and the loading click listener are set before the base switch, so
        // the new view appears with its own setting.
        super.showView(viewType);
    }
}
