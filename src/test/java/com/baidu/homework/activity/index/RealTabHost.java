/*
 * Takes effect only where a test's Robolectric config names it as a shadow; the nested class does
 * the same for TabHost.TabSpec.
 */
package com.baidu.homework.activity.index;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never puts their indicators in the
 * TabWidget. These empty shadows take its place, so the framework's TabHost runs as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
