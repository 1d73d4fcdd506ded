/*
 * A FrameLayout that inflates a month header, a CalendarView and a course card, then renders the
 * one course the presenter pushes into showCourse. Clicks on the today button go through onClick
 * to presenter.showDate, which calls back into showCourse. That method branches on lessonType to
 * draw the living, not-started, reopen, ended or finished state. selectedCourse and selectedDate
 * are shared state: they are written here and handed back to the presenter on every other click.
 * setPresenter must run before any click arrives, because onClick dereferences the presenter
 * without a check.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.image.loader.Transformation;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarUtils;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Stuinclassindex;
import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.TimeUtils;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.widget.TextViewWithFont;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomepageCalendarView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * lessonType codes matched in showCourse. LESSON_TYPE_FINISHED, like any unmatched value,
     * falls through to the final else branch, which shows playback and homework.
     */
    public static int LESSON_TYPE_LIVING = 2;
    public static int LESSON_TYPE_UNSTART = 3;
    public static int LESSON_TYPE_FINISHED = 1;
    public static int LESSON_TYPE_REOPEN = 5;
    public static int LESSON_TYPE_ENDED = 7;
    private Context context;
    private View rootView;
    private ViewGroup titleBar;
    private RecyclingImageView backgroundImage;
    private TextView monthText;
    private CalendarView calendarView;
    private ImageView todayButton;
    private TextView courseTitle;
    private ViewGroup courseLayout;
    private ViewGroup enableItem;
    private ViewGroup unableItem;
    private TextView noDataText;
    private TextView courseTypeText;
    private TextViewWithFont courseTitleText;
    private TextView courseStatusText;
    /**
     * Looked up with the same id as enableItem, so both fields hold the same view.
     */
    private ViewGroup enableItemAlias;
    private RecyclingImageView resubmitEntrance;
    /**
     * Set on every showCourse call and null on a day without a course. It is passed as-is to
     * presenter.onCourseAction.
     */
    private WeekCourseListItem.CourseListItem selectedCourse;
    /**
     * Created on the first showCourse call and reused afterwards. It is released before each new
     * course is drawn.
     */
    private ClockCountDownHelper countDownHelper;
    private final Transformation roundedCorners;
    private HomepageCalendarPresenter presenter;
    private int pointColor;
    /**
     * Defaults to the empty string rather than null and is forwarded unchanged to onResubmitClick.
     */
    private String from = "";
    private String selectedDate;
    /**
     * Captured once at construction in CalendarUtils.formatDate form. updateMonthHeader and
     * onClick compare against it as a string.
     */
    private String todayDate;

    /**
     * Inflating with this as the root attaches the layout's children directly to this FrameLayout.
     * Only the today and resubmit buttons get listeners here; the course-card buttons are wired
     * later in showCourse.
     */
    public HomepageCalendarView(Context context) {
        super(context);
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.live_homepage_calendar_layout, this);
        this.titleBar = (ViewGroup) this.rootView.findViewById(R.id.lay_calendar_titlebar);
        this.backgroundImage = (RecyclingImageView) this.rootView.findViewById(R.id.homepage_calendar_bg);
        this.monthText = (TextView) this.rootView.findViewById(R.id.tv_calendar_month);
        this.calendarView = (CalendarView) this.rootView.findViewById(R.id.live_homepage_calendarview);
        this.courseTitle = (TextView) this.rootView.findViewById(R.id.live_homepage_coursetitle);
        this.courseLayout = (ViewGroup) this.rootView.findViewById(R.id.live_calendar_courselay);
        this.enableItem = (ViewGroup) this.rootView.findViewById(R.id.live_calendar_course_item_enable);
        this.unableItem = (ViewGroup) this.rootView.findViewById(R.id.live_calendar_course_item_unable);
        this.noDataText = (TextView) this.rootView.findViewById(R.id.live_calendar_lesson_nodata);
        this.courseTypeText = (TextView) this.rootView.findViewById(R.id.live_calendar_coursetitle_type);
        this.courseTitleText = (TextViewWithFont) this.rootView.findViewById(R.id.live_calendar_coursetitle);
        this.courseStatusText = (TextView) this.rootView.findViewById(R.id.live_calendar_coursestatus_title);
        this.enableItemAlias = (ViewGroup) this.rootView.findViewById(R.id.live_calendar_course_item_enable);
        this.resubmitEntrance = (RecyclingImageView) this.rootView.findViewById(R.id.live_course_resubmit_entrance);
        this.roundedCorners = new Transformation.RoundedCorners(DensityUtil.dp2px(4.0f));
        this.todayButton = (ImageView) this.rootView.findViewById(R.id.img_scrollto_today);
        this.todayButton.setOnClickListener(this);
        this.resubmitEntrance.setOnClickListener(this);
        this.todayDate = CalendarUtils.formatDate(new Date(TimeUtils.now()));
        this.selectedDate = this.todayDate;
    }

    public void setCalendarviewBackground(Stuinclassindex.Theme bg) {
        // When the Robust hotfix library has a patch installed for this method, the proxy runs the
        // patch and the original body is skipped. Every method in this class starts with the same
        // guard.
        if (PatchProxy.proxy(new Object[]{bg}, this, changeQuickRedirect, false, 2904, new Class[]{Stuinclassindex.Theme.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bundled background drawable serves as both the loading placeholder and the error
        // fallback, and both callbacks do nothing. bg itself must be non-null because bg.url is
        // read.
        this.backgroundImage.bind(bg.url, R.drawable.live_homepage_calendar_bg, R.drawable.live_homepage_calendar_bg, null, new RecyclingImageView.BindCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Drawable drawable, RecyclingImageView view) {
            }

            @Override
            public void onError(RecyclingImageView view) {
            }
        });
    }

    public void updateMonthHeader(Date date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 2905, new Class[]{Date.class}, Void.TYPE).isSupported) {
            return;
        }
        // Two-digit month followed by the month character, e.g. a March date becomes "03月"; the
        // formatter uses the default locale.
        String monthText = new SimpleDateFormat("MM月").format(date);
        this.monthText.setText(monthText);
        // Matching dates by their formatted string means any time on today's date counts as today
        // and hides the button. Any other date shows the button and logs the impression on every
        // call.
        if (CalendarUtils.formatDate(date).equals(this.todayDate)) {
            this.todayButton.setVisibility(View.GONE);
            return;
        }
        this.todayButton.setVisibility(View.VISIBLE);
        StatisticsLogger.log("LIVE_INDEX_CALENDAR_TODAY_BUTTON_SHOWED", "");
    }

    public void setPointTime(String start, String end) {
        if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 2906, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // onClick passes today for both start and end, so only a single day gets marked.
        this.calendarView.setPointTimeColor(this.pointColor, start, end);
    }

    public void setPresenter(HomepageCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Three routes: the today button, the resubmit entrance, and every other view that registered
     * this listener in showCourse.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2909, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.img_scrollto_today) {
            // The order matters: the selection is moved to today before the header update, and
            // that update hides the button again because the dates now match. showDate then
            // redraws the card through showCourse.
            this.calendarView.scrollToDate(this.todayDate);
            this.selectedDate = this.todayDate;
            setPointTime(this.todayDate, this.todayDate);
            updateMonthHeader(CalendarUtils.parseDate(this.todayDate));
            this.presenter.showDate(this.todayDate);
            StatisticsLogger.log("LIVE_INDEX_CALENDAR_TODAY_BUTTON_CLICKED", "");
        } else if (v.getId() == R.id.live_course_resubmit_entrance) {
            this.presenter.onResubmitClick(this.from);
        } else {
            // Covers the playback, homework, room, practice and replay buttons. Their tags, set in
            // showCourse and setRoomButton, are a Boolean availability flag or an Integer lesson
            // type, and they reach the presenter together with the current course and date.
            this.presenter.onCourseAction(v.getId(), this.selectedCourse, v.getTag(), this.selectedDate);
        }
    }

    /**
     * Resets the shared animation and countdown, then draws either the course card or the empty
     * state. Each lessonType branch decides which status widgets end up visible.
     */
    public void showCourse(boolean hasCourse, String remindMsg, String recommendMsg, WeekCourseListItem.CourseListItem coursedata) {
        View timetext;
        if (PatchProxy.proxy(new Object[]{new Byte(hasCourse ? (byte) 1 : (byte) 0), remindMsg, recommendMsg, coursedata}, this, changeQuickRedirect, false, 2911, new Class[]{Boolean.TYPE, String.class, String.class, WeekCourseListItem.CourseListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before any branch runs, so a later click reports the course now shown, or null
        // for an empty day.
        this.selectedCourse = coursedata;
        ImageView lian = (ImageView) this.rootView.findViewById(R.id.live_ani);
        lian.setVisibility(View.VISIBLE);
        // Reloading the frame animation gives a fresh drawable. Only the living state starts it;
        // the other branches hide the view again.
        lian.setBackgroundResource(R.drawable.live_calendar_frame_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) lian.getBackground();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // The existing helper is released before any branch can attach a new adapter and start
        // counting for this course.
        if (this.countDownHelper == null) {
            this.countDownHelper = new ClockCountDownHelper();
        } else {
            this.countDownHelper.release();
        }
        // Both conditions are needed for the card. The presenter passes false with a null course
        // for an empty day, which leads to the reminder text in the else branch.
        if (hasCourse && coursedata != null) {
            this.enableItem.setVisibility(View.VISIBLE);
            this.unableItem.setVisibility(View.GONE);
            this.courseTitle.setText(recommendMsg);
            if (TextUtils.isEmpty(coursedata.tag)) {
                this.courseTypeText.setVisibility(View.GONE);
            } else {
                this.courseTypeText.setText(coursedata.tag);
                this.courseTypeText.setVisibility(View.VISIBLE);
            }
            this.courseTitleText.setText(coursedata.lessonName);
            this.courseTitleText.getPaint().setFakeBoldText(true);
            // The ended panel is hidden by default, and only the ENDED branch shows it again.
            this.rootView.findViewById(R.id.live_calendar_coursestatus_end).setVisibility(View.GONE);
            if (coursedata.lessonType == LESSON_TYPE_LIVING) {
                showLiveState(animationDrawable, coursedata);
            } else if (coursedata.lessonType == LESSON_TYPE_UNSTART) {
                this.rootView.findViewById(R.id.live_ani).setVisibility(View.GONE);
                this.courseStatusText.setVisibility(View.VISIBLE);
                this.courseStatusText.setEnabled(false);
                String courseStatus = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_unstart), coursedata.onlineTime);
                this.courseStatusText.setText(courseStatus);
                setRoomButton(false, true, LESSON_TYPE_UNSTART);
                StatisticsLogger.log("LIVE_INDEX_CALENDAR_BEFORE_BUTTON_SHOWED", "");
                startCountDown(animationDrawable, coursedata);
            } else if (coursedata.lessonType == LESSON_TYPE_REOPEN) {
                this.rootView.findViewById(R.id.live_ani).setVisibility(View.GONE);
                this.courseStatusText.setVisibility(View.VISIBLE);
                this.courseStatusText.setEnabled(false);
                String courseStatus2 = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_reopentime), coursedata.restartTime);
                this.courseStatusText.setText(courseStatus2);
                // Passing isReroom false makes setRoomButton hide the button, leaving only the
                // restart-time text.
                setRoomButton(false, false, LESSON_TYPE_REOPEN);
            } else if (coursedata.lessonType == LESSON_TYPE_ENDED) {
                this.rootView.findViewById(R.id.live_ani).setVisibility(View.GONE);
                this.courseStatusText.setVisibility(View.VISIBLE);
                this.courseStatusText.setEnabled(false);
                this.rootView.findViewById(R.id.live_calendar_coursestatus_unlive).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.live_calendar_coursestatus_end).setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the room button's space in the layout.
                this.rootView.findViewById(R.id.live_calendar_coursestatus_room).setVisibility(View.INVISIBLE);
                this.rootView.findViewById(R.id.live_ani).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setOnClickListener(this);
                // Only entries whose jumpKey is "practice" count. If several match, the last one's
                // text and enabled state win. The view tag is set only on an active entry;
                // xengJumpInfo must be non-null.
                for (WeekCourseListItem.CourseListItem.XengJumpInfoItem item : coursedata.xengJumpInfo) {
                    if ("practice".equals(item.jumpKey)) {
                        ((TextView) this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test)).setText(item.jumpText);
                        if (item.activeStatus == 1) {
                            this.rootView.setTag(coursedata);
                            this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setEnabled(true);
                            this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setOnClickListener(this);
                            this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg);
                        } else {
                            this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setEnabled(false);
                            this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg_enabled);
                        }
                    }
                }
                // Without a video, the replay button is tagged false, shown unselected, and
                // answers clicks with a toast instead of reaching the presenter.
                if (coursedata.hasVideo != 1) {
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_end_spoint).setTag(false);
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_end_spoint).setSelected(false);
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_end_spoint).setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg_enabled);
                    this.courseStatusText.setText("已结束");
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_end_spoint).setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2920, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil2.show((CharSequence) "回放未生成，稍后再试一下吧");
                        }
                    });
                } else if (coursedata.videoExpireFlag == 1 || coursedata.videoExpireTime < TimeUtils.now()) {
                    timetext = this.rootView.findViewById(R.id.live_calendar_coursestatus_end_spoint);
                    timetext.setTag(false);
                    timetext.setSelected(false);
                    timetext.setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg_enabled);
                    this.courseStatusText.setText("已过期");
                    timetext.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2919, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil2.show((CharSequence) "回放已过期，无法继续观看咯");
                        }
                    });
                } else {
                    // Only the playable case routes clicks on the replay button to onClick with
                    // tag true. It is also the only case that explicitly makes the practice button
                    // visible.
                    timetext = this.rootView.findViewById(R.id.live_calendar_coursestatus_end_spoint);
                    timetext.setTag(true);
                    timetext.setSelected(true);
                    timetext.setBackgroundResource(R.drawable.live_calendar_xcourse_homework_bg);
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_end_test).setVisibility(View.VISIBLE);
                    this.courseStatusText.setText("已结束");
                    timetext.setOnClickListener(this);
                }
            } else {
                // Any other lessonType lands here, including LESSON_TYPE_FINISHED. Playback is
                // shown only when hasVideo is 1, tagged true while not expired and false
                // otherwise; homework is shown unless newHomeworkStatus is 10.
                this.rootView.findViewById(R.id.live_ani).setVisibility(View.GONE);
                this.courseStatusText.setVisibility(View.VISIBLE);
                this.courseStatusText.setEnabled(false);
                String courseStatus3 = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_over), coursedata.onlineTime);
                this.courseStatusText.setText(courseStatus3);
                this.rootView.findViewById(R.id.live_calendar_coursestatus_room).setVisibility(View.INVISIBLE);
                this.rootView.findViewById(R.id.live_calendar_coursestatus_unlive).setVisibility(View.VISIBLE);
                if (coursedata.hasVideo == 1) {
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setVisibility(View.VISIBLE);
                    if (coursedata.videoExpireFlag == 1 || coursedata.videoExpireTime < TimeUtils.now()) {
                        this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setTag(false);
                        this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setSelected(false);
                    } else {
                        this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setTag(true);
                        this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setSelected(true);
                    }
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setOnClickListener(this);
                    StatisticsLogger.log("LIVE_INDEX_CALENDAR_VIDEO_BUTTON_SHOWED", "");
                } else {
                    this.rootView.findViewById(R.id.live_calendar_coursestatus_playback).setVisibility(View.GONE);
                }
                TextView homework = (TextView) this.rootView.findViewById(R.id.live_calendar_coursestatus_task);
                if (coursedata.newHomeworkStatus != 10) {
                    homework.setVisibility(View.VISIBLE);
                    homework.setOnClickListener(this);
                    homework.setText(coursedata.homeworkContent);
                    StatisticsLogger.log("LIVE_INDEX_CALENDAR_HOMEWORK_BUTTON_SHOWED", "");
                } else {
                    homework.setVisibility(View.GONE);
                }
            }
        } else {
            // Empty state: the card is swapped for the unavailable item showing remindMsg, and the
            // heading uses the chapter-title string instead of recommendMsg.
            this.enableItem.setVisibility(View.GONE);
            this.unableItem.setVisibility(View.VISIBLE);
            this.courseTitle.setText(getResources().getString(R.string.live_calendar_chapter_title));
            this.noDataText.setText(remindMsg);
        }
    }

    /**
     * green drives the selected state. isReroom picks the room label; when it is false, the reopen
     * label is set but the button is hidden. The Integer tag carries the lesson type through
     * onClick to the presenter.
     */
    private void setRoomButton(boolean green, boolean isReroom, int type) {
        if (PatchProxy.proxy(new Object[]{new Byte(green ? (byte) 1 : (byte) 0), new Byte(isReroom ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 2912, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.rootView.findViewById(R.id.live_calendar_coursestatus_unlive).setVisibility(View.GONE);
        TextView room = (TextView) this.rootView.findViewById(R.id.live_calendar_coursestatus_room);
        room.setVisibility(View.VISIBLE);
        room.setSelected(green);
        String name;
        if (isReroom) {
            name = getResources().getString(R.string.live_calendar_coursestatus_title_room);
        } else {
            name = getResources().getString(R.string.live_calendar_coursestatus_title_reopen);
            room.setVisibility(View.GONE);
        }
        room.setText(name);
        room.setTag(Integer.valueOf(type));
        room.setOnClickListener(this);
    }

    /**
     * Called for a LIVING course and from the countdown. The isRunning check means repeated calls
     * leave a running animation untouched.
     */
    public void showLiveState(AnimationDrawable animationDrawable, WeekCourseListItem.CourseListItem college) {
        if (PatchProxy.proxy(new Object[]{animationDrawable, college}, this, changeQuickRedirect, false, 2913, new Class[]{AnimationDrawable.class, WeekCourseListItem.CourseListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        this.rootView.findViewById(R.id.live_ani).setVisibility(View.VISIBLE);
        this.courseStatusText.setVisibility(View.VISIBLE);
        this.courseStatusText.setEnabled(true);
        String courseStatus = String.format(getResources().getString(R.string.live_calendar_coursestatus_item_living), college.onlineTime);
        this.courseStatusText.setText(courseStatus);
        setRoomButton(true, true, LESSON_TYPE_LIVING);
        StatisticsLogger.log("LIVE_INDEX_CALENDAR_CLASS_BUTTON_SHOWED", "");
    }

    public void startCountDown(final AnimationDrawable a, final WeekCourseListItem.CourseListItem b) {
        if (PatchProxy.proxy(new Object[]{a, b}, this, changeQuickRedirect, false, 2914, new Class[]{AnimationDrawable.class, WeekCourseListItem.CourseListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dividing TimeUtils.now() by 1000 puts it on the same scale as startTime. For example,
        // startTime 10000 with now 9000000 gives a gap of 1000.
        long timeGap = b.startTime - (TimeUtils.now() / 1000);
        // A start time that has already passed, or is exactly now, skips the countdown and shows
        // the living state immediately.
        if (timeGap <= 0) {
            showLiveState(a, b);
            return;
        }
        this.countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void countDownTime(long second, String text) {
                // Ticks whose second value is above 1800 are ignored. From 1800 down, each tick
                // calls showLiveState again, which only redraws the same living state.
                if (PatchProxy.proxy(new Object[]{new Long(second), text}, this, changeQuickRedirect, false, 2921, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported || second > 1800) {
                    return;
                }
                HomepageCalendarView.this.showLiveState(a, b);
            }
        });
        // The gap is multiplied by 1000 before being passed to start; in the example above, 1000
        // becomes 1000000.
        this.countDownHelper.start(1000 * timeGap);
    }
}
