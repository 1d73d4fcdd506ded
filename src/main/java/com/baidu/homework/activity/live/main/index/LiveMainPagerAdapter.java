/*
 * Supplies a ViewPager with one page per subject of the selected grade. updateGrade replaces the
 * subject list, drops every cached fragment, stores the grade settings and notifies the pager.
 * getCount, getPageTitle and getSubjectId then read that list by position. getItem builds a
 * fragment per position, or reuses the cached one. Because getItemPosition returns POSITION_NONE
 * and saveState returns null, a grade change rebuilds every page and no old fragment state carries
 * over. Each method first asks PatchProxy and returns its result when it reports the call as
 * supported.
 */
package com.baidu.homework.activity.live.main.index;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.utils.SettingsUtil;
import com.baidu.homework.homepage.LiveHomePageFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class LiveMainPagerAdapter extends FragmentStatePagerAdapter {

    private boolean showAllSubjects;
    private boolean isHighSchool;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ordered subjects of the current grade; list index equals pager position and tab index.
     */
    private List<GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem> subjectList = new ArrayList<GoodsGetskucate.CateList.XuebuListItem.GradeListItem.SubjectListItem>();
    /**
     * Fragments keyed by pager position; valid only for the grade set by the last updateGrade.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();
    private int gradeId;

    public LiveMainPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    public void updateGrade(int gradeId, GoodsGetskucate.CateList.XuebuListItem.GradeListItem item, boolean showAllSubjects, boolean isHighSchool) {
        if (PatchProxy.proxy(new Object[]{new Integer(gradeId), item, new Byte(showAllSubjects ? (byte)1 : (byte)0), new Byte(isHighSchool ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 2005, new Class[]{Integer.TYPE, GoodsGetskucate.CateList.XuebuListItem.GradeListItem.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null item leaves the list empty, so getCount returns 0 and the pager shows no pages.
        subjectList.clear();
        if (item != null) {
            subjectList.addAll(item.subjectList);
        }
        // Cleared before notifyDataSetChanged so that getItem builds fragments for the new grade
        // instead of returning the old grade's pages.
        fragmentCache.clear();
        this.gradeId = gradeId;
        this.showAllSubjects = showAllSubjects;
        this.isHighSchool = isHighSchool;
        notifyDataSetChanged();
    }

    public int getSubjectId(int position) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2006, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Positions at or past the end yield subject id 0 instead of throwing; negative positions
        // are not checked.
        if (position >= getCount()) {
            return 0;
        }
        return subjectList.get(position).subjectId;
    }

    public CharSequence getPageTitle(int position) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2007, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // No bounds check here, so an out-of-range position throws from the list.
        return subjectList.get(position).subjectName;
    }

    public int getCount() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2008, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return subjectList.size();
    }

    public Fragment getCachedFragment(int pos) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 2009, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Looks up by position key, which is null for a page that was never built.
        return fragmentCache.get(pos);
    }

    public Fragment getItem(int position) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2010, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        BaseFragment fragment;
        // A cache hit returns the same fragment instance for that position until the next
        // updateGrade.
        if (fragmentCache != null && fragmentCache.get(position) != null) {
            return fragmentCache.get(position);
        }
        int subjectId = subjectList.get(position).subjectId;
        // Only the first page can become a LiveHomePageFragment, and only when its subjectIndexUrl
        // is empty; every other page is a LiveCourseFragment.
        if (position == 0) {
            if(TextUtils.isEmpty(subjectList.get(position).subjectIndexUrl)){
                fragment =  LiveHomePageFragment.newInstance(gradeId, subjectId);
            } else {
                fragment = LiveCourseFragment.newInstance(gradeId, subjectList.get(position).subjectName, appendSystemParam(subjectList.get(position).subjectIndexUrl), subjectId, position, showAllSubjects, isHighSchool);;
            }
        } else {
            fragment = LiveCourseFragment.newInstance(gradeId, subjectList.get(position).subjectName, appendSystemParam(subjectList.get(position).subjectIndexUrl), subjectId, position, showAllSubjects, isHighSchool);
        }

        fragmentCache.put(position, fragment);

        return fragment;
    }

    private String appendSystemParam(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2011, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Always appends with "&", so the url is expected to already have a query string. Example:
        // "x?a=1" becomes "x?a=1&isFiveAndFour=1" when the stored educational system is
        // "54-edu-system", and "x?a=1&isFiveAndFour=0" otherwise.
        return  url + "&isFiveAndFour="  + (SettingsUtil.getString(LivePreference.KEY_USER_EDUCATIONAL_SYSTEM).equals("54-edu-system") ? 1 : 0);
    }

    /**
     * Returning null means no fragment state is saved, so restored pages start fresh.
     */
    public Parcelable saveState() {
        return null;
    }

    /**
     * Marks every page as changed, so notifyDataSetChanged destroys and recreates all pages, not
     * only the ones whose data moved.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
