/*
 * Builds a grade's home page from four server answers that arrive in any order: operating data
 * fills the banner, video info the recommended class, the subject index the category and sort
 * views, and the week's classes the calendar card. The calendar's presenter and this fragment
 * share one list, refilled in place when its answer comes. A failed request leaves its part as
 * laid out, and the banner is paused and resumed with the fragment.
 */
package com.baidu.homework.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.activity.live.main.banner.HomePageBannerView;
import com.baidu.homework.activity.live.main.banner.RecommendClassView;
import com.baidu.homework.activity.live.main.coursepage.view.LiveCourseCategoryView;
import com.baidu.homework.activity.live.main.coursepage.view.LiveCourseSortView;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.HomepageCalendarPresenter;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.HomepageCalendarView;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarUtils;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarView;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GoodsNaCourseSubjectIndexV4;
import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.common.net.model.v1.Stuinclassindex;
import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;
import com.baidu.homework.common.utils.TimeUtils;
import com.syronix.airclass.homepush.HomePagePushDialog;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The home tab's first page for a grade: the banners, the recommended class, the calendar card of
 * the week's lessons, and the course categories and sort orders, each fetched from the server.
 * On opening it may ask the user to turn on notifications.
 */
public class LiveHomePageFragment extends BaseFragment {
    private HomePageBannerView bannerView;
    /**
     * Handed to the presenter once; it is cleared and refilled, never replaced, so the presenter
     * keeps seeing the current week.
     */
    private final List<WeekCourseListItem> weekCourseList = new ArrayList<>();

    /**
     * The grade and subject go into the arguments under "gradeId" and "subjectId"; onCreateView
     * reads them back with requireArguments(), which throws for a fragment not made here.
     */
    public static LiveHomePageFragment newInstance(int gradeId, int subjectId) {
        Bundle args = new Bundle();
        args.putInt("gradeId", gradeId);
        args.putInt("subjectId", subjectId);
        LiveHomePageFragment fragment = new LiveHomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_home_page_fragment, container, false);
        int gradeId = requireArguments().getInt("gradeId");
        bannerView = root.findViewById(R.id.live_home_banner);
        bannerView.setParentFragment(this);
        final RecommendClassView recommendView = root.findViewById(R.id.live_home_recommend);
        recommendView.setOnRecommendViewClickListener(new RecommendClassView.OnRecommendViewClickListener() {
            @Override
            public void onCloseClick() {
                // Closing only hides the card for this view; nothing is stored, so it shows again
                // the next time the view is made.
                recommendView.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick() {
            }
        });
        final HomepageCalendarView calendarView = new HomepageCalendarView(inflater.getContext());
        final HomepageCalendarPresenter presenter = new HomepageCalendarPresenter(calendarView, weekCourseList);
        calendarView.setPresenter(presenter);
        ((ViewGroup) root.findViewById(R.id.live_home_page_content)).addView(calendarView, 2);
        final LiveCourseCategoryView categoryView = root.findViewById(R.id.live_home_category);
        final LiveCourseSortView sortView = root.findViewById(R.id.live_home_sort);

        NetRequest.send(getContext(), Indexoperatedata.Input.buildInput(gradeId), (Indexoperatedata data) -> {
            // A banner answer that comes after the fragment has left its activity is dropped.
            if (isAdded()) {
                bannerView.setBannerData(data.bannerList);
            }
        }, this::ignore);
        NetRequest.send(getContext(), GoodsVideoInfo.Input.buildInput(gradeId), (GoodsVideoInfo data) -> recommendView.setData(data), this::ignore);
        NetRequest.send(getContext(), GoodsNaCourseSubjectIndexV4.Input.buildInput(gradeId, requireArguments().getInt("subjectId")), (GoodsNaCourseSubjectIndexV4 data) -> {
            categoryView.setCateTagListData(data.cateTagList);
            sortView.setSortTagList(data.sortTagList);
        }, this::ignore);
        // Read once, so the query date, month header, marked day and shown date all agree even if
        // the answer comes after midnight.
        final Date today = new Date(TimeUtils.now());
        NetRequest.send(getContext(), Stuinclassindex.Input.buildInput(CalendarUtils.formatDate(today)), (Stuinclassindex data) -> {
            // Cleared first so a repeated answer doesn't add the week twice.
            weekCourseList.clear();
            weekCourseList.addAll(data.weekCourseList);
            calendarView.setCalendarviewBackground(data.theme);
            ((CalendarView) calendarView.findViewById(R.id.live_homepage_calendarview)).setDayCourseStatus(weekCourseList);
            calendarView.updateMonthHeader(today);
            calendarView.setPointTime(CalendarUtils.formatDate(today), CalendarUtils.formatDate(today));
            presenter.showDate(CalendarUtils.formatDate(today));
        }, this::ignore);

        HomePagePushDialog pushDialog = new HomePagePushDialog(requireActivity());
        // Checked every time the view is made; shouldShow() alone decides how often the dialog
        // appears.
        if (pushDialog.shouldShow()) {
            pushDialog.show(requireActivity());
        }
        return root;
    }

    /** A part the server doesn't answer stays as the layout has it. */
    private void ignore(NetError error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView is set in onCreateView, which runs before onResume.
        bannerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.pauseBanner();
    }
}
