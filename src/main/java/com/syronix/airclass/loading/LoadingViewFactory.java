/*
 * Builds the loading indicator view in one of two layouts, a rounded one or a top one, and has
 * Glide load the shared loading drawable into its image view. Both public methods go through
 * PatchProxy and then delegate to the same private inflater, passing a flag that picks the layout.
 */
package com.syronix.airclass.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework_livecommon.R;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LoadingViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance; the private constructor stops any other from being created.
     */
    public static final LoadingViewFactory INSTANCE = new LoadingViewFactory();

    private LoadingViewFactory() {
    }

    public final View createLoadingView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19750, new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflateLoadingView(context, false);
    }

    public final View createRoundLoadingView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19751, new Class[]{Context.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflateLoadingView(context, true);
    }

    private final View inflateLoadingView(Context context, boolean isRound) {
        Object[] objArr = new Object[]{context, new Byte(isRound ? (byte) 1 : (byte) 0)};
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 19752, new Class[]{Context.class, Boolean.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied, so the caller sets them when it adds the view.
        View view = LayoutInflater.from(context).inflate(isRound ? R.layout.deer_common_loading_r_20_bg : R.layout.deer_common_loading_top, null);
        ImageView loadingImage = (ImageView) view.findViewById(R.id.ivLoadingView);
        // Glide ties the request to the lifecycle of the context passed in.
        Glide.with(context).load(Integer.valueOf(R.drawable.deer_common_loading)).into(loadingImage);
        return view;
    }
}
