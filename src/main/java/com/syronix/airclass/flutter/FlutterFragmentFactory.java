package com.syronix.airclass.flutter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.FlutterFragment;

/**
 * Makes the fragments that host Flutter pages: the "url" argument is the Flutter route to open.
 */
public final class FlutterFragmentFactory {
    /** The argument FlutterFragment reads its route from; its own name for it is protected. */
    private static final String ARG_INITIAL_ROUTE = "initial_route";

    public static Fragment createFragment(Activity activity, Class<? extends FlutterFragment> cls, Bundle args) {
        args.putString(ARG_INITIAL_ROUTE, args.getString("url"));
        return Fragment.instantiate(activity, cls.getName(), args);
    }
}
