/*
 * Supplies a pager with one MyCourseFragment per tab and titles taken from each tab's show name.
 * All fragments are built up front in the constructor and kept in a map keyed by position. getItem
 * and getFragment return the prebuilt fragment for a position, and peekFragment may return null
 * instead. removeFragments rebuilds the tags FragmentPagerAdapter gives attached fragments, finds
 * them in the FragmentManager and removes them in one immediate transaction. Each method other
 * than the constructor first lets PatchProxy answer; when its result reports isSupported, that
 * result is returned and the normal body is skipped.
 */
package com.syronix.yike.study.tab.view.course;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.yike.study.tab.list.MyCourseFragment;
import com.syronix.yike.study.tab.model.SySelectListItem;
import com.syronix.yike.study.tab.model.TabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class CoursePagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FragmentManager fragmentManager;
    private final List<TabInfo> tabs;
    /**
     * Keys run 0..n-1 and are filled only in the constructor, so the map holds as many entries as
     * tabs had at construction time.
     */
    private final TreeMap<Integer, MyCourseFragment> fragments;
    private final ArrayList<SySelectListItem> selectList;
    /**
     * Shared across the removal loop in removeFragments and reset to null once committed.
     */
    private FragmentTransaction currentTransaction;

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27912, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Delegates to getFragment, so a position with no prebuilt fragment throws rather than
        // getting a new fragment.
        return getFragment(position);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27906, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Count follows the live tabs list while the fragment map stays fixed from construction,
        // so getItem fails for any index the list did not have then.
        return this.tabs.size();
    }

    public MyCourseFragment getFragment(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27907, new Class[]{Integer.TYPE}, MyCourseFragment.class);
        if (result.isSupported) {
            return (MyCourseFragment) result.result;
        }
        MyCourseFragment myCourseFragment = this.fragments.get(Integer.valueOf(position));
        // Kotlin's non-null check throws NullPointerException when the map has no entry, e.g.
        // position 3 when only keys 0..2 were built.
        Intrinsics.checkNotNull((Object) myCourseFragment);
        return myCourseFragment;
    }

    public final MyCourseFragment peekFragment(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27908, new Class[]{Integer.TYPE}, MyCourseFragment.class);
        if (result.isSupported) {
            return (MyCourseFragment) result.result;
        }
        // Unlike getFragment, a missing position yields null, so callers can probe without an
        // exception.
        return this.fragments.get(Integer.valueOf(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 27909, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        return this.tabs.get(position).getShowName();
    }

    public CoursePagerAdapter(FragmentManager fragmentManager, List<TabInfo> typeList, ArrayList<SySelectListItem> selectList) {
        super(fragmentManager);
        // Each check throws with the given name if its argument is null.
        Intrinsics.checkNotNullParameter(fragmentManager, "mFragmentManager");
        Intrinsics.checkNotNullParameter(typeList, "mTypeList");
        Intrinsics.checkNotNullParameter(selectList, "mSySelectList");
        this.fragmentManager = fragmentManager;
        this.tabs = typeList;
        this.selectList = selectList;
        this.fragments = new TreeMap<>();
        int i = 0;
        // Each fragment receives its own TabInfo but the same selectList instance.
        for (Object obj : typeList) {
            int i2 = i + 1;
            // The index only goes negative after int overflow, which the Kotlin helper reports by
            // throwing.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            this.fragments.put(Integer.valueOf(i), MyCourseFragment.Companion.newInstance((TabInfo) obj, this.selectList));
            i = i2;
        }
    }

    /**
     * Removes every page fragment attached to container, whether or not the pager is still showing
     * it.
     */
    public final void removeFragments(ViewGroup container) {
        if (!PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 27910, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(container, "container");
            if (this.currentTransaction == null) {
                // Reuses an open transaction if one exists, otherwise starts one.
                this.currentTransaction = this.fragmentManager.beginTransaction();
            }
            int size = this.fragments.size();
            for (int i = 0; i < size; i++) {
                // FragmentPagerAdapter's default item id is the position itself, so the tag
                // matches the one the adapter used when adding page i.
                long itemId = getItemId(i);
                Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag(makeFragmentTag(container.getId(), itemId));
                // Pages the pager never attached have no tagged fragment and are skipped.
                if (findFragmentByTag != null) {
                    FragmentTransaction fragmentTransaction = this.currentTransaction;
                    if (fragmentTransaction != null) {
                        fragmentTransaction.remove(findFragmentByTag);
                    }
                }
            }
            FragmentTransaction fragmentTransaction2 = this.currentTransaction;
            if (fragmentTransaction2 != null) {
                // Runs synchronously so the fragments are gone when this method returns, and does
                // not throw if activity state is already saved.
                fragmentTransaction2.commitNowAllowingStateLoss();
                // A committed transaction cannot be reused
                this.currentTransaction = null;
            }
        }
    }

    // Same tag format FragmentPagerAdapter uses for the fragments it adds
    private final String makeFragmentTag(int viewId, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Long(id)}, this, changeQuickRedirect, false, 27911, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: viewId 100 and id 2 give "android:switcher:100:2".
        StringBuilder sb = new StringBuilder();
        sb.append("android:switcher:");
        sb.append(viewId);
        sb.append(":");
        sb.append(id);
        return sb.toString();
    }
}
