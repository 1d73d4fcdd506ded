/*
 * loadTabs runs from onViewCreated and from onHiddenChanged. Each reply builds a new
 * CoursePagerAdapter from its tab and select lists and binds the strip to the pager again.
 */
package com.syronix.yike.study.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.net.NetRequest;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.tab.model.TabListInfo;
import com.syronix.yike.study.tab.view.course.CoursePagerAdapter;
import com.syronix.yike.study.tab.view.course.StuSlidingTabStrip;
import com.syronix.yike.study.tab.view.course.StudyViewPager;

/**
 * Tab 1 of the start, my courses: the study tabs the server gives, over one course page each.
 * The tabs are fetched again each time the tab is shown, and the old pages make way for the new.
 */
public class StudyTabFragment extends Fragment {
    private StuSlidingTabStrip tabStrip;
    private StudyViewPager viewPager;
    private CoursePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.study_fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabStrip = view.findViewById(R.id.study_tab_strip);
        viewPager = view.findViewById(R.id.study_view_pager);
        loadTabs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only showing the fragment reloads; onHiddenChanged comes with hide and show
        // transactions, not with the first display, which onViewCreated covers.
        if (!hidden) {
            loadTabs();
        }
    }

    private void loadTabs() {
        // A failed request changes nothing: the error callback is empty, so the old tabs stay.
        NetRequest.send(getContext(), TabListInfo.Input.buildInput(), (TabListInfo info) -> {
            // The reply can land after the view is gone, when the pager and strip belong to a dead
            // view.
            if (getView() == null) {
                return;
            }
            if (adapter != null) {
                // The pager lets go of the old adapter before that adapter's fragments are
                // removed.
                viewPager.setAdapter(null);
                adapter.removeFragments(viewPager);
            }
            adapter = new CoursePagerAdapter(getChildFragmentManager(), info.tabList, info.selectList);
            viewPager.setAdapter(adapter);
            // Bound only after the new adapter is in place on the pager.
            tabStrip.setViewPager(viewPager);
        }, error -> {
        });
    }
}
