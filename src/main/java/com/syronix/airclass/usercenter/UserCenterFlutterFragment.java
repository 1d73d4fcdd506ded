package com.syronix.airclass.usercenter;

import io.flutter.embedding.android.FlutterFragment;

/**
 * The user centre, a Flutter page.
 */
public class UserCenterFlutterFragment extends FlutterFragment {
}
