/*
 * Reads one query parameter from a URL string. It returns the given default whenever the string,
 * its query part, or the parameter's value is empty or absent.
 */
package com.baidu.homework.activity.live.web.deer.url;

import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class UrlParamHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final UrlParamHelper instance = new UrlParamHelper();

    private UrlParamHelper() {
    }

    public final String getQueryParam(String inputUrl, String key, String defaultValue) {
        String value = "";
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputUrl, key, defaultValue}, this, changeQuickRedirect, false, 3329, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Intrinsics.checkNotNullParameter(inputUrl, "inputUrl");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        if (TextUtils.isEmpty(inputUrl)) {
            return defaultValue;
        }
        // A string with no query part takes the default here, before any parameter lookup.
        Uri uri = Uri.parse(inputUrl);
        if (TextUtils.isEmpty(uri.getEncodedQuery())) {
            return defaultValue;
        }
        try {
            // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs. That
            // case is caught, value stays empty, and the default is returned.
            String queryParameter = uri.getQueryParameter(key);
            if (queryParameter != null) {
                value = queryParameter;
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
        // An empty value such as "k=" also returns the default, so callers cannot tell an empty
        // parameter from a missing one.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
