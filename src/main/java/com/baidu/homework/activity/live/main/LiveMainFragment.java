/*
 * Builds the tab's layout in onCreateView, then fetches the grade catalogue through NetRequest.
 * The response flows into showGrade, which hands one grade to the pager adapter and binds the tab
 * strip to the pager. The adapter, pager, strip and switcher are shared fields set in
 * onCreateView, so onCreateView must run before either load method.
 */
package com.baidu.homework.activity.live.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.activity.live.main.index.LiveMainPagerAdapter;
import com.baidu.homework.activity.live.main.index.PagerSlidingTabStrip;
import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.ui.list.core.StateViewSwitcher;
import com.baidu.homework.common.utils.SettingsUtil;
import com.syronix.airclass.sale.R;

/**
 * The home tab: one page per subject of the user's grade (the first grade offered while none is
 * set), under a strip of the subjects' titles. Senior school is stage 30.
 */
public class LiveMainFragment extends Fragment {
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager pager;
    private LiveMainPagerAdapter adapter;
    private StateViewSwitcher switcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_main_fragment, container, false);
        tabStrip = root.findViewById(R.id.live_main_tab_strip);
        pager = root.findViewById(R.id.live_container_main_seviewpager);
        adapter = new LiveMainPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // The switcher must exist before loadGrades runs, because loadGrades and its error
        // callback both use it; a tap on the error view runs the request again.
        switcher = new StateViewSwitcher(getActivity(), root.findViewById(R.id.live_main_state), v -> loadGrades());
        loadGrades();
        return root;
    }

    /** A failed request shows an error in the pages' place, and a tap on it asks again. */
    private void loadGrades() {
        // Each attempt first switches back to the main view, so a retry that succeeds leaves the
        // error view hidden.
        switcher.showView(StateViewSwitcher.ViewType.MAIN_VIEW);
        NetRequest.send(getContext(), GoodsGetskucate.Input.buildInput(), (GoodsGetskucate data) -> showGrade(data),
                error -> switcher.showView(StateViewSwitcher.ViewType.ERROR_VIEW));
    }

    private void showGrade(GoodsGetskucate data) {
        // The response can arrive after the fragment has left its activity; in that case nothing
        // is changed.
        if (!isAdded()) {
            return;
        }
        // A stored 0 matches every grade, so the first grade of the first stage is taken. For
        // example, a catalogue holding grade 5 under stage 20 and grade 7 under stage 30 gives
        // grade 5 with a senior flag of false, while a stored 7 gives grade 7 with true.
        int gradeId = SettingsUtil.getInt(LivePreference.KEY_USER_GRADE_ID);
        for (GoodsGetskucate.CateList.XuebuListItem xuebu : data.cateList.xuebuList) {
            for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : xuebu.gradeList) {
                if (gradeId == 0 || grade.gradeId == gradeId) {
                    adapter.updateGrade(grade.gradeId, grade, false, xuebu.xuebuId == 30);
                    // The strip is bound only after updateGrade, so it builds its tabs from the
                    // filled adapter. If no grade matches, the strip is never bound.
                    tabStrip.setViewPager(pager);
                    return;
                }
            }
        }
    }
}
