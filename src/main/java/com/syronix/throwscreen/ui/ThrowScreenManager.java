/*
 * Builds the screen-casting UI inside a host container and tears it down again. The constructor
 * creates a ThrowScreenView, a ThrowScreenPresenter given that view, and a TestControlPanel, then
 * adds the view to the container. release detaches and empties the view, releases the presenter
 * and calls onDestroy on the ThrowScreenConfig singleton.
 */
package com.syronix.throwscreen.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.throwscreen.control.testpanel.TestControlPanel;
import com.syronix.throwscreen.manager.ThrowScreenConfig;

/**
 * 管理投屏View的生命周期
 */
public class ThrowScreenManager {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ThrowScreenView throwScreenView;
  private ThrowScreenPresenter presenter;

  private TestControlPanel throwController;

  public ThrowScreenManager(ViewGroup container, Activity activity) {
    throwScreenView = new ThrowScreenView(activity);
    presenter = new ThrowScreenPresenter(activity, throwScreenView);

    throwController = new TestControlPanel(activity);

    container.addView(throwScreenView);
  }

  public void release() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26134, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (throwScreenView != null) {
      if (throwScreenView.getParent() != null) {
        ((ViewGroup) throwScreenView.getParent()).removeView(throwScreenView);
      }
      throwScreenView.removeAllViews();
    }

    if (presenter != null) {
      presenter.release();
      // Nulling the presenter makes a second release skip presenter.release, while the view and
      // config steps run again.
      presenter = null;
    }

    ThrowScreenConfig.getInstance().onDestroy();
  }
}
