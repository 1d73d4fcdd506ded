/*
 * Shows a popup asking the user to turn on notifications when they are off, at most once per
 * calendar month and three times in all. shouldShow reads a show count and a last-shown timestamp
 * from SettingsUtil, and show updates both before building the dialog. The open button sends the
 * user to the app's system settings page. The close buttons end the popup with finish(true), while
 * a cancel ends it with finish(false), and dismiss closes the dialog only for a true flag.
 */
package com.syronix.airclass.homepush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.homework.activity.index.IndexPreference;
import com.baidu.homework.common.utils.SettingsUtil;
import com.baidu.homework.common.utils.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.R;
import com.syronix.airclass.popup.base.BasePopup;
import com.syronix.airclass.popup.impl.NotificationUtil;

import java.util.Calendar;
import java.util.Date;

public class HomePagePushDialog extends BasePopup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog dialog;

    public HomePagePushDialog(Activity activity) {
        super(10007000, activity);
    }

    @Override
    public void show(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16095, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        int show_count = SettingsUtil.getInt(IndexPreference.KEY_PUSH_SHOW_NUM) + 1;
        SettingsUtil.putInt(IndexPreference.KEY_PUSH_SHOW_NUM, show_count);
        SettingsUtil.putLong(IndexPreference.KEY_PUSH_SHOW_TIMESTAMP, TimeUtils.now());
        this.dialog = new Dialog(context, R.style.TransparentDialog);
        View v = View.inflate(context, R.layout.push_home_page_dialog, null);
        v.findViewById(R.id.home_page_open_push).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16099, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Open this app's system settings page so the user can enable notifications
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(localIntent);
                HomePagePushDialog.this.finish(true);
            }
        });
        v.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16100, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both close views call finish only while the dialog is still showing, so a second
                // tap after it has closed does not call finish again.
                if (HomePagePushDialog.this.dialog != null && HomePagePushDialog.this.dialog.isShowing()) {
                    HomePagePushDialog.this.finish(true);
                }
            }
        });
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16101, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (HomePagePushDialog.this.dialog != null && HomePagePushDialog.this.dialog.isShowing()) {
                    HomePagePushDialog.this.finish(true);
                }
            }
        });
        // Back presses and outside touches cancel the dialog, which routes here and ends the popup
        // with finish(false) instead of the true the buttons use.
        this.dialog.setOnCancelListener(di -> onDialogCancel(di));
        this.dialog.setContentView(v);
        this.dialog.setCanceledOnTouchOutside(true);
        try {
            // Any Throwable from show, such as a window error when the activity is already
            // finishing, is dropped; the popup is then not visible, but the count has still gone
            // up.
            this.dialog.show();
        } catch (Throwable th) {
        }
    }

    private void onDialogCancel(DialogInterface dialog) {
        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 16098, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            finish(false);
        }
    }

    @Override
    public boolean shouldShow() {
        boolean show = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16096, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        int show_count = SettingsUtil.getInt(IndexPreference.KEY_PUSH_SHOW_NUM);
        long cur = TimeUtils.now();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(cur));
        // The month (0 to 11) is counted on from the year, so March of one year and March of the
        // next are different months.
        int cur_month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        long last_time = SettingsUtil.getLong(IndexPreference.KEY_PUSH_SHOW_TIMESTAMP);
        calendar.setTime(new Date(last_time));
        int last_month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        boolean isOpenPush = NotificationUtil.isEnabled(this.activity);
        // All three conditions must hold: fewer than three earlier shows, notifications off, and a
        // month different from the last show. With two shows so far, notifications off, the last
        // show in December and now January of the next year, the indices are year*12+11 and
        // (year+1)*12, one apart, so it shows. A further show in that same January is refused.
        if (show_count < 3 && !isOpenPush && last_month != cur_month) {
            show = true;
        }
        return show;
    }

    @Override
    public void dismiss(boolean isNeedKillPid) {
        // The dialog is closed only when one exists and the flag is true; a false flag leaves it
        // untouched, as for a cancel, where the platform has already closed the dialog.
        if (!PatchProxy.proxy(new Object[]{new Byte(isNeedKillPid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16097, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.dialog != null && isNeedKillPid) {
            this.dialog.dismiss();
        }
    }
}
