/*
 * Builder for a dialog that shows a hybrid web page. The setters only record options over the
 * constructor defaults, and build() does the work. It refuses while the activity is finishing or
 * while the shared manager reports a dialog as showing. Otherwise it creates the dialog, inflates
 * and sizes the web content once per builder, registers the dialog with the manager and shows it.
 * The close button and the manager read and clear the same manager state.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;
import com.syronix.export.WebViewHelper;
import com.syronix.util.UrlHelper;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;

public final class WebViewDialogBuilder {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Activity activity;
	private WebViewDialogManager manager;
	private int themeResId;
	private boolean cancelable;
	private boolean canceledOnTouchOutside;
	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnKeyListener keyListener;
	private String url;
	private String backgroundColor;
	/**
	 * A fraction of the screen width used for the web view's width.
	 */
	private double widthRatio;
	/**
	 * Divides the computed width to give the height; see the example in build.
	 */
	private double heightRatio;
	private int gravity;
	/**
	 * Inflated on the first build and reused by later builds from this same builder.
	 */
	private View contentView;

	public WebViewDialogBuilder(Activity activity, WebViewDialogManager manager, String str) {
		this.activity = activity;
		this.manager = manager;
		this.themeResId = R.style.TransparentDialogSplash;
		this.widthRatio = 0.8D;
		this.heightRatio = 0.35D;
		this.gravity = 17;
		this.url = str;
		cancelable = true;
		canceledOnTouchOutside = true;
		// Parsed with Color.parseColor in build, so it must be a colour string that method
		// accepts; any other string throws there.
		this.backgroundColor = "#00000000";
	}

	public final WebViewDialogBuilder setTheme(int i) {
		themeResId = i;
		return this;
	}

	public final WebViewDialogBuilder setCanceledOnTouchOutside(boolean z) {
		canceledOnTouchOutside = z;
		return this;
	}

	public final WebViewDialogBuilder setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onCancelListener}, this, changeQuickRedirect, false, 8888, new Class[]{DialogInterface.OnCancelListener.class}, WebViewDialogBuilder.class);
		if (proxyResult.isSupported) {
			return (WebViewDialogBuilder) proxyResult.result;
		}
		cancelListener = onCancelListener;
		return this;
	}

	public final WebViewDialogBuilder setSize(double widthRatio, double heightRatio) {
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		return this;
	}

	public final WebViewDialogBuilder setGravity(int i) {
		this.gravity = i;
		return this;
	}

	public final WebViewDialogBuilder setBackgroundColor(String str) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8890, new Class[]{String.class}, WebViewDialogBuilder.class);
		if (proxyResult.isSupported) {
			return (WebViewDialogBuilder) proxyResult.result;
		}
		this.backgroundColor = str;
		return this;
	}

	public final Dialog build() throws JSONException {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8891, new Class[0], Dialog.class);
		if (proxyResult.isSupported) {
			return (Dialog) proxyResult.result;
		}
		// Both guards return null instead of a dialog, so callers must check the result.
		if (activity.isFinishing()) {
			return null;
		}
		if (this.manager.isShowing()) {
			return null;
		}
		// A previous dialog no longer showing is let go without a payload, so its JS callback is
		// not called for it.
		WebViewDialogManager.dismiss$default(this.manager, null, 1, null);
		WebViewDialogManager webViewDialogManager = this.manager;
		WebViewDialog webViewDialog = new WebViewDialog(activity, this.themeResId);
		webViewDialog.setCancelable(cancelable);
		webViewDialog.setOnCancelListener(cancelListener);
		webViewDialog.setOnDismissListener(dismissListener);
		webViewDialog.setOnKeyListener(keyListener);
		webViewDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// The URL is loaded only here, on first inflation; a cached contentView is shown again
		// without reloading.
		if (this.contentView == null) {
			LayoutInflater from = LayoutInflater.from(webViewDialog.getContext());
			this.contentView = from.inflate(R.layout.webview_dialog_layout, null);
			View view = this.contentView;
			CacheHybridWebView cacheHybridWebView = (CacheHybridWebView) view.findViewById(R.id.contentWebView);
			cacheHybridWebView.setBackgroundColor(Color.parseColor(this.backgroundColor));
            WebView x5WebView = cacheHybridWebView.getX5WebView();
            IX5WebViewExtension x5WebViewExtension = x5WebView == null ? null : x5WebView.getX5WebViewExtension();
            if (x5WebViewExtension != null) {
				x5WebViewExtension.setHorizontalScrollBarEnabled(false);
			}
			android.webkit.WebView systemWebView = cacheHybridWebView.getSystemWebView();
			if (systemWebView != null) {
				systemWebView.setHorizontalScrollBarEnabled(false);
			}
			WebViewHelper.configureWebView((HybridWebView)cacheHybridWebView, 1);
			cacheHybridWebView.loadUrl(UrlHelper.process(url));
			// Example: a screen width of 1080 with widthRatio 0.8 gives a width of 864;
			// heightRatio 0.35 then gives 864 / 0.35 = 2468, which is capped to the screen height
			// if that is smaller.
			cacheHybridWebView.getLayoutParams().width = (int) (((double) DensityUtil.getScreenWidth()) * widthRatio);
			int height = (int) (((double) cacheHybridWebView.getLayoutParams().width) / heightRatio);
			cacheHybridWebView.getLayoutParams().height = height > DensityUtil.getScreenHeight() ? DensityUtil.getScreenHeight() : height;
			ImageView imageView = (ImageView) this.contentView.findViewById(R.id.close_dialog);
			// The close button is forced visible only when outside touches cannot close the
			// dialog; otherwise it keeps its visibility from the layout.
			if (!canceledOnTouchOutside) {
				imageView.setVisibility(View.VISIBLE);
			}
			imageView.setOnClickListener(v -> onCloseClick(WebViewDialogBuilder.this, v));
		}
		View view3 = this.contentView;
		// A view can have only one parent and setContentView would fail otherwise; this frees the
		// cached view from a dialog built earlier.
		if (view3.getParent() instanceof ViewGroup) {
			((ViewGroup) view3.getParent()).removeView(view3);
		}
		webViewDialog.setContentView(view3);
		Window window = webViewDialog.getWindow();
		if (window != null) {
			// A transparent window background leaves only the web content and its own background
			// colour visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(gravity);
		}
		// Marks the manager as showing before show(), so any build made in the meantime returns
		// null.
		webViewDialogManager.setDialog(webViewDialog);
		this.manager.getDialog().show();

		return this.manager.getDialog();
	}

	/**
	 * Dismisses without a payload, so the JS callback is not called; Dialog.dismiss does not fire
	 * the cancel listener either, so the close button sends no cancel result.
	 */
	private static final void onCloseClick(WebViewDialogBuilder this$0, View view) {
		if (PatchProxy.proxy(new Object[]{this$0, view}, null, changeQuickRedirect, true, 8892, new Class[]{WebViewDialogBuilder.class, View.class}, Void.TYPE).isSupported) {
			return;
		}
		WebViewDialogManager.dismiss$default(this$0.manager, null, 1, null);
	}
}
