/*
 * Hands dismiss requests to an optional callback instead of closing; the dialog closes directly
 * only without a callback or when skipCallback is set.
 */
package com.baidu.homework.livecommon.choose.core;

import android.app.Dialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 年级选择
 * 
 */
public class ChooseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

	private boolean    callbackPending;
	private boolean    skipCallback;
	private DismissCallback dismissCallback;

	@Override
	public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		// callbackPending is set before calling back and is never cleared here, so later dismiss
		// calls neither close the dialog nor call back again.
		if (dismissCallback == null || skipCallback) {
			super.dismiss();
		} else if (!callbackPending) {
			callbackPending = true;
			dismissCallback.onDismiss();
		}
	}

	protected ChooseDialog(Context context) {
		super(context);
	}

	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}

	public interface DismissCallback {
		public void onDismiss();
	}

}
