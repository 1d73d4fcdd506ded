/*
 * A FrameLayout that inflates the casting layout and places a device search list and a status
 * panel in one container, showing one of them at a time. Back, refresh and device picks leave
 * through UICallback; refresh and device picks first require a connected Wi-Fi network and
 * otherwise show the NO_WIFI status. The public update methods switch between the list, made
 * visible by showSearchView, and a StatusType panel shown by showStatus, which hides the list.
 * Each method returns early when PatchProxy reports that a patch took the call.
 */
package com.syronix.throwscreen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.homework.common.utils.NetworkUtils;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.throwscreen.R;
import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.b.StatusViewManager;
import com.syronix.throwscreen.ui.search.ThrowScreenSearchView;

import java.util.List;

public class ThrowScreenView extends FrameLayout {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ImageButton backButton;
  private ImageButton refreshButton;
  private FrameLayout deviceContainer;

  private ThrowScreenSearchView searchView;
  private StatusViewManager statusView;

  /**
   * Null until setUICallback is called; every listener checks it, so events before then are
   * dropped, although the NO_WIFI status is still shown.
   */
  private UICallback callback;

  public interface UICallback {
    void onBack();

    void onRefresh();

    void onDeviceSelected(LelinkServiceInfo device);
  }

  public ThrowScreenView(Context context) {
    this(context, null);
  }

  public ThrowScreenView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThrowScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation must come before initViews, whose findViewById calls search the inflated layout,
    // and initViews must come before bindListeners, which uses searchView and the buttons.
    LayoutInflater.from(getContext()).inflate(R.layout.throw_screen_layout, this);
    initViews();
    bindListeners();
  }

  private void initViews() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26151, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    backButton = findViewById(R.id.throw_screen_back_btn);
    refreshButton = findViewById(R.id.throw_screen_refresh_bt);
    deviceContainer = findViewById(R.id.throw_screen_device_root);

    // The status manager and the search list both get deviceContainer; showSearchView and
    // showStatus switch between them.
    statusView = new StatusViewManager(getContext(), deviceContainer);
    searchView = new ThrowScreenSearchView(getContext(), this);
    deviceContainer.addView(searchView.getView());
  }

  private void bindListeners() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26152, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    searchView.setListener(new ThrowScreenSearchView.DeviceSelectListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onDeviceSelected(LelinkServiceInfo serviceInfo) {
        if (PatchProxy.proxy(new Object[]{serviceInfo}, this, changeQuickRedirect, false, 26164, new Class[]{LelinkServiceInfo.class}, Void.TYPE).isSupported) {
          return;
        }
        // A device pick is forwarded only when a network is connected and that network is Wi-Fi;
        // otherwise the list is replaced by the NO_WIFI status.
        if (NetworkUtils.isNetworkConnected() && NetworkUtils.isWifiConnected()) {
          if (callback != null)
            callback.onDeviceSelected(serviceInfo);
        } else {
          showStatus(StatusType.NO_WIFI);
        }
      }
    });

    backButton.setOnClickListener(new OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26165, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        if (callback != null)
          callback.onBack();
      }
    });
    refreshButton.setOnClickListener(new OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26166, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        if (NetworkUtils.isNetworkConnected() && NetworkUtils.isWifiConnected()) {
          if (callback != null) {
            callback.onRefresh();
          }
        } else {
          showStatus(StatusType.NO_WIFI);
        }
      }
    });
  }

  public void setUICallback(UICallback callback) {
    this.callback = callback;
  }

  private void showSearchView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26153, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    LoggerHolder.logger.debug("ThrowScreenView ", "showSearchView");
    View view = searchView.getView();
    // Both this method and showStatus do nothing when the search view has no view, leaving the
    // status panel as it was.
    if (view == null) {
      return;
    }
    view.setVisibility(VISIBLE);
    statusView.hideStatus();
  }

  public void showStatus(StatusType type) {
    if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 26154, new Class[]{StatusType.class}, Void.TYPE).isSupported) {
      return;
    }
    LoggerHolder.logger.debug("ThrowScreenView ", "showStatusView type[ " + type + " ] ");
    View view = searchView.getView();
    if (view == null) {
      return;
    }
    // GONE rather than INVISIBLE, so the list takes no space while the status panel is shown.
    view.setVisibility(GONE);
    statusView.showStatus(type);
  }

  public void onDevicesFound(List<LelinkServiceInfo> infos) {
    if (PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 26155, new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }
    // A null or empty list is ignored here and the current display stays; only updateBrowseUI maps
    // an empty list to the EMPTY status.
    if (infos != null && !infos.isEmpty()) {
      updateBrowseUI(infos);
      // With two devices found, the list is filled and made visible, showEmptyState is called, and
      // showSearching then shows the list again and refreshes it.
      onSearchComplete();
      showSearching();
    }
  }

  public void updateBrowseUI(List<LelinkServiceInfo> infoList) {
    if (PatchProxy.proxy(new Object[]{infoList}, this, changeQuickRedirect, false, 26156, new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }
    LoggerHolder.logger.debug("ThrowScreenView ", "updateBrowseUI infoList [ " + infoList + " ] ");
    // Null or empty switches to the EMPTY status and clears the old entries, so stale devices are
    // not shown when the list comes back.
    if (infoList == null || infoList.isEmpty()) {
      showStatus(StatusType.EMPTY);
      searchView.clearDeviceList();
    } else {
      showSearchView();
      searchView.setDevices(infoList);
    }
  }

  public void showSearching() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26157, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    showSearchView();
    searchView.refreshDeviceList();
  }

  public void onSearchComplete() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26158, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    LoggerHolder.logger.debug("ThrowScreenView ", "searchComplete");
    searchView.showEmptyState();
  }

  public void onSearchStateChanged(boolean isSearching) {
    if (PatchProxy.proxy(new Object[]{new Byte(isSearching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26159, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    // Starting a search clears the old devices; when searching stops the current entries stay, and
    // progress is shown in both cases.
    if (isSearching) {
      searchView.clearDeviceList();
    }
    showSearchView();
    searchView.showProgress();
  }

  public void showThrowFailed() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26160, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    showStatus(StatusType.THROW_SCREEN_FAIL);
  }

  public void showDisconnected() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26161, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    showStatus(StatusType.DISCONNECT);
  }

  public void showThrowing() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26162, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    showStatus(StatusType.THROWing);
  }

  public void release() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26163, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Detaches from the parent first, then releases both helpers and nulls them, so a second
    // release skips them.
    ViewParent parent = getParent();
    if (parent != null) {
      ((ViewGroup) parent).removeView(this);
    }
    if (searchView != null) {
      searchView.release();
      searchView = null;
    }
    if (statusView != null) {
      statusView.release();
      statusView = null;
    }
  }

}
