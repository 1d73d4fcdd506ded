/*
 * Keeps its page settings in the arguments bundle, so they survive the fragment being recreated.
 * onCreateView reads only url from them and loads it into a fresh LiveHomeErrorWebview each time
 * the view is built.
 */
package com.baidu.homework.activity.live.main.coursepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.common.ui.widget.LiveHomeErrorWebview;

/**
 * A subject's course page of the home tab: the page at its URL, in the home page's web view.
 */
public class LiveCourseFragment extends BaseFragment {
    public static LiveCourseFragment newInstance(int gradeId, String subjectName, String url, int subjectId, int position, boolean showAllSubjects, boolean isHighSchool) {
        Bundle args = new Bundle();
        args.putInt("gradeId", gradeId);
        args.putString("subjectName", subjectName);
        args.putString("url", url);
        args.putInt("subjectId", subjectId);
        args.putInt("position", position);
        args.putBoolean("showAllSubjects", showAllSubjects);
        args.putBoolean("isHighSchool", isHighSchool);
        LiveCourseFragment fragment = new LiveCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LiveHomeErrorWebview page = new LiveHomeErrorWebview(inflater.getContext());
        // requireArguments throws if the fragment was made without arguments, as newInstance
        // always sets them; a missing url key gives null.
        page.getWebView().loadUrl(requireArguments().getString("url"));
        return page;
    }
}
