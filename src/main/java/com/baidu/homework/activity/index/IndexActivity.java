/*
 * Builds the bottom tabs. Each tag gets one LottieRelativeLayout indicator, bound to the fragment
 * class at the same index in tabFragments, and the tab host shows the fragments in index_content.
 * The icons are refreshed after setup and on every tab change, so only the current tab's icon is
 * marked selected.
 */
package com.baidu.homework.activity.index;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.live.main.LiveMainFragment;
import com.syronix.airclass.R;
import com.syronix.airclass.usercenter.UserCenterFlutterFragment;
import com.syronix.yike.study.tab.StudyTabFragment;

/**
 * The launcher: a bottom tab bar of three LottieRelativeLayout icons over one fragment per tab
 * (0 home, 1 my courses, 2 user centre).
 */
public class IndexActivity extends FragmentActivity {
    /**
     * A tag's index picks its fragment class and icon position, so these arrays must keep the same
     * length and order.
     */
    static final String[] TAB_TAGS = {"home", "study", "my"};
    private final Class<?>[] tabFragments = {LiveMainFragment.class, StudyTabFragment.class, UserCenterFlutterFragment.class};
    private final LottieRelativeLayout[] tabIcons = new LottieRelativeLayout[TAB_TAGS.length];
    private ModifiedFragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.index_content);
        for (int i = 0; i < TAB_TAGS.length; i++) {
            tabIcons[i] = new LottieRelativeLayout(this);
            tabIcons[i].setPosition(i, false);
            tabHost.addTabWithFragment(tabHost.newTabSpec(TAB_TAGS[i]).setIndicator(tabIcons[i]), tabFragments[i], null);
        }
        tabHost.setOnTabChangedListener(tag -> updateTabIcons());
        // The listener is set only after the tabs are added, so the starting state is applied by
        // hand here.
        updateTabIcons();
    }

    private void updateTabIcons() {
        for (int i = 0; i < tabIcons.length; i++) {
            tabIcons[i].updateTabState(i == tabHost.getCurrentTab(), i);
        }
    }
}
