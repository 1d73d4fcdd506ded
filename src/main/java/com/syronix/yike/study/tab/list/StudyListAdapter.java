/*
 * setRows replaces all rows with the lessons followed by the cards. The view type is the layout
 * id, which onCreateViewHolder inflates directly, and onBindViewHolder fills the lesson or card
 * layout by the row's class. The routes flag chosen at construction decides whether taps open
 * anything, and route builds the URI each tap hands to the router.
 */
package com.syronix.yike.study.tab.list;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.router.ServiceFactory;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.senior.ICourseHomeService;
import com.syronix.airclass.services.in.senior.ICourseWriteService;
import com.syronix.yike.study.tab.calendar.CourseCardHolder;
import com.syronix.yike.study.tab.model.LivingLessonInfo;
import com.syronix.yike.study.tab.model.StudyCourseInfo;
import com.syronix.yike.study.tab.model.SyLabelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the study screens: lessons (the first of a day with its date) and course cards. With
 * routes, a tap opens the row's course through the service router: a writing course (one with a
 * package) its writing home, any other its course home.
 */
public class StudyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Object> rows = new ArrayList<>();
    private final boolean routes;

    public StudyListAdapter(boolean routes) {
        this.routes = routes;
    }

    public void setRows(List<?> lessons, List<?> cards) {
        rows.clear();
        // Lessons always come before cards, so a lesson's index here is its index in the caller's
        // lesson list.
        rows.addAll(lessons);
        rows.addAll(cards);
        notifyDataSetChanged();
    }

    public int indexOf(Object row) {
        // Matches with equals and returns -1 when the row is absent.
        return rows.indexOf(row);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a LivingLessonInfo is taken as a card and cast to one when bound.
        return rows.get(position) instanceof LivingLessonInfo ? R.layout.study_item_lesson : R.layout.study_item_course_card;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object row = rows.get(position);
        if (row instanceof LivingLessonInfo) {
            final LivingLessonInfo lesson = (LivingLessonInfo) row;
            TextView date = view.findViewById(R.id.study_lesson_date);
            date.setText(lesson.getDateText());
            date.setVisibility(lesson.hasDateText() ? View.VISIBLE : View.GONE);
            // isToday selects the date view, which gives today's date its own look.
            date.setSelected(lesson.isToday());
            ((TextView) view.findViewById(R.id.study_lesson_name)).setText(lesson.getItemType() == 1 ? lesson.lessonName : "暂无课程");
            // Type 1 rows are real lessons; any other type shows the no-lesson text and gets no
            // tap. The listener is set to null in those cases because holders are recycled and
            // would otherwise keep an earlier row's listener.
            view.setOnClickListener(!routes || lesson.getItemType() != 1 ? null : v -> ServiceFactory.getService(ICourseHomeService.class)
                    .invokeService((Activity) v.getContext(), route("coursehome", lesson.courseId, lesson.lessonId, 0)));
            return;
        }
        final StudyCourseInfo.SyclCourseListItem item = (StudyCourseInfo.SyclCourseListItem) row;
        // A new holder on every bind, used only to get the title, subtitle, labels and avatar from
        // the card info.
        CourseCardHolder card = new CourseCardHolder();
        card.bindCardInfo(item.syclCardInfo);
        // updateTeacherAvatar is skipped when the card has no info.
        if (item.syclCardInfo != null) {
            card.updateTeacherAvatar(item.syclCardInfo.syclTeacherInfo);
        }
        StringBuilder labels = new StringBuilder();
        for (SyLabelListItem label : card.getLabels()) {
            // Labels are joined by single spaces: "A" and "B" give "A B".
            labels.append(labels.length() == 0 ? "" : " ").append(label.text);
        }
        ((TextView) view.findViewById(R.id.study_card_title)).setText(card.getTitle());
        ((TextView) view.findViewById(R.id.study_card_sub_title)).setText(card.getSubTitle());
        ((TextView) view.findViewById(R.id.study_card_labels)).setText(labels);
        ((RecyclingImageView) view.findViewById(R.id.study_card_avatar)).bind(card.getTeacherAvatar2(),
                R.drawable.common_image_list_placeholder_loading, R.drawable.common_image_list_placeholder_loading);
        // Null when routes is off, which clears any listener left on a recycled holder.
        view.setOnClickListener(!routes ? null : v -> {
            Activity activity = (Activity) v.getContext();
            // A positive packageId marks a writing course; zero or less goes to the course home.
            if (item.packageId > 0) {
                ServiceFactory.getService(ICourseWriteService.class).invokeService(activity, route("coursewrite", item.courseId, 0, item.packageId));
            } else {
                ServiceFactory.getService(ICourseHomeService.class).invokeService(activity, route("coursehome", item.courseId, 0, 0));
            }
        });
    }

    static Uri route(String page, long courseId, long lessonId, long packageId) {
        // For page coursehome, course 7 and zeros this yields
        // ...coursehome?courseId=7&lesson_id=0&packageId=0&from=study_tab; the numbers are written
        // in decimal.
        return Uri.parse("app://study/" + page + "?courseId=" + courseId + "&lesson_id=" + lessonId + "&packageId=" + packageId + "&from=study_tab");
    }
}
