/*
 * Builds and updates an inflated device picker for screen casting. setDevices copies the found
 * LelinkServiceInfo list, and refreshDeviceList rebuilds one row per device; each row has two
 * buttons, and only one is visible, depending on whether LelinkDeviceUtils reports that device as
 * current. A click on either button reaches onClick through the device stored in the button's tag,
 * and is passed to the DeviceSelectListener unless that device is already playing. The constructor
 * inflates the layout, so getView works at once, while release drops the root view and the
 * context.
 */
package com.syronix.throwscreen.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.throwscreen.R;
import com.syronix.throwscreen.control.utils.LelinkDeviceUtils;
import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.control.utils.ToastUtil2;
import com.syronix.throwscreen.ui.ThrowScreenView;
import com.syronix.throwscreen.ui.b.StatusType;

import java.util.ArrayList;
import java.util.List;

public class ThrowScreenSearchView implements View.OnClickListener {
    /**
     * Passed to PatchProxy.proxy at the top of every method except the constructor, getView and
     * setListener. When the returned result isSupported, the method returns early, with that
     * result if it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ViewGroup rootView;
    private LinearLayout deviceList;
    private LinearLayout progressBottom;
    private TextView titleView;
    /**
     * Null until the first setDevices call. It holds this view's own copy of the devices, so later
     * changes to the caller's list do not reach it.
     */
    private List<LelinkServiceInfo> devices;

    private DeviceSelectListener listener;

    /**
     * Reassigned to the buttons of each row as refreshDeviceList builds it, and again to the
     * clicked row in onClick.
     */
    private Button normalButton, connectedButton;
    private ThrowScreenView throwScreenView;

    public interface DeviceSelectListener {
        void onDeviceSelected(LelinkServiceInfo device);
    }

    public ThrowScreenSearchView(Context context, ThrowScreenView screenView) {
        this.context = context;
        this.throwScreenView = screenView;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent, so whichever container adds getView decides its layout
        // params. Every other method reads the fields found here, and the constructor runs this
        // first.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.throw_screen_search_layout, null);
        deviceList = rootView.findViewById(R.id.throw_screen_device_list);
        progressBottom = rootView.findViewById(R.id.throw_screen_progress_bot);
        titleView = rootView.findViewById(R.id.throw_screen_device_title);
    }

    public View getView() {
        return rootView;
    }

    public void clearDeviceList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerHolder.logger.log("ThrowScreenSearchView ", "cleanDeviceListUi ");
        if(devices  != null) {
            devices.clear();
        }
        if(deviceList != null) {
            deviceList.removeAllViews();
        }
    }

    public void refreshDeviceList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list returns before removeAllViews, so the rows already on screen stay.
        // clearDeviceList is the call that empties them.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        deviceList.removeAllViews();
        for (LelinkServiceInfo device : devices) {
            FrameLayout item = createDeviceItem(device);
            if (item != null) {
                normalButton = item.findViewById(R.id.throw_screen_device_list_item_bt);
                connectedButton = item.findViewById(R.id.throw_screen_device_list_item_bt2);
                deviceList.addView(item);
                // Only one of the two buttons is shown. The connected button is for the device
                // LelinkDeviceUtils reports as current. Every other device gets the normal button,
                // reset to dark text and unpressed.
                if (LelinkDeviceUtils.isCurrentDevice(device)) {
                    LoggerHolder.logger.log("ThrowScreenSearchView ", "isThrowScreen info[ " + device.getName() + " ]  updateConnectUi " );
                    connectedButton.setVisibility(View.VISIBLE);
                    normalButton.setVisibility(View.GONE);
                } else {
                    connectedButton.setVisibility(View.GONE);
                    normalButton.setVisibility(View.VISIBLE);
                    normalButton.setTextColor(0xff141414);
                    normalButton.setPressed(false);
                    LoggerHolder.logger.log("ThrowScreenSearchView ", "isThrowScreen info[ " + device.getName() + " ]  updateNormalUi "  );
                }
            }
        }
    }

    public void setDevices(List<LelinkServiceInfo> devices) {
        if (PatchProxy.proxy(new Object[]{devices}, this, changeQuickRedirect, false, 26191, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is ignored and keeps the previous devices. Otherwise the stored list is
        // refilled and the rows are rebuilt. An empty argument clears the stored list, but
        // refreshDeviceList then returns early, so the old rows stay visible.
        if (devices == null) {
            return;
        }
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        } else {
            this.devices.clear();
        }
        this.devices.addAll(devices);
        refreshDeviceList();
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    public void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The ThrowScreenView empty status is shown only when no devices are stored. The progress
        // area is hidden either way, and INVISIBLE, unlike GONE, keeps its space in the layout.
        if (devices == null || devices.isEmpty()) {
            throwScreenView.showStatus(StatusType.EMPTY);
        }
        progressBottom.setVisibility(View.INVISIBLE);
        titleView.setText("选择要投屏的设备");
    }

    public void showProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        progressBottom.setVisibility(View.VISIBLE);
        titleView.setText("选择要投屏的设备");
    }

    private FrameLayout createDeviceItem(LelinkServiceInfo device) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{device}, this, changeQuickRedirect, false, 26194, new Class[]{LelinkServiceInfo.class}, FrameLayout.class);
        if (proxyResult.isSupported) {
            return (FrameLayout) proxyResult.result;
        }
        if (device == null) {
            return null;
        }
        FrameLayout parent = new FrameLayout(context);
        // The item is inflated against rootView for its layout params but not attached to it. It
        // is then wrapped in a new FrameLayout, which is what this method returns.
        final FrameLayout item = (FrameLayout) LayoutInflater.from(deviceList.getContext()).inflate(R.layout.throw_screen_device_list_item, rootView, false);
        parent.addView(item);
        Button button = parent.findViewById(R.id.throw_screen_device_list_item_bt);
        Button button2 = parent.findViewById(R.id.throw_screen_device_list_item_bt2);
        // Both buttons carry the device as their tag and this object as click listener, so onClick
        // can recover the device from whichever button is visible. The + "" turns a null name into
        // the text null.
        button2.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setText(device.getName() + "");
        button.setTag(device);
        button.setOnClickListener(this);
        button2.setText(device.getName() + "");
        button2.setTag(device);
        button2.setOnClickListener(this);
        return parent;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        context = null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26196, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The device comes from the tag set in createDeviceItem. If LelinkDeviceUtils says it is
        // already playing, a toast is shown and the listener is not called.
        LelinkServiceInfo device = (LelinkServiceInfo) v.getTag();
        if (LelinkDeviceUtils.isPlayingOn(device)) {
            ToastUtil2.showToast(context, "正在投屏中", false);
            return;
        }
        // The cast requires the clicked button's direct parent to be a FrameLayout. The listener
        // is optional and is skipped when none is set.
        FrameLayout frameLayout = (FrameLayout) v.getParent();
        normalButton = (Button) v;
        connectedButton = frameLayout.findViewById(R.id.throw_screen_device_list_item_bt2);
        if (listener != null){
            listener.onDeviceSelected(device);
        }
    }
}
