/*
 * Fills a course card from a course list item's card info: bindCardInfo sorts labels by type into
 * the inherited label list and flag setters and copies the title and subtitle, while
 * updateTeacherAvatar keeps the first main teacher's avatar. Both methods only add or overwrite,
 * nothing set earlier is cleared, and a null argument changes nothing.
 */
package com.syronix.yike.study.tab.calendar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.yike.study.tab.model.StudyCourseInfo;
import com.syronix.yike.study.tab.model.SyLabelListItem;
import com.syronix.yike.study.tab.model.SyTeacherListItem;

import java.util.List;

public final class CourseCardHolder extends CardBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty string and keeps its last value when later teacher data has no main
     * teacher.
     */
    private String teacherAvatar = "";

    public final String getTeacherAvatar2() {
        return this.teacherAvatar;
    }

    public final void updateTeacherAvatar(StudyCourseInfo.SyclCourseListItem.SyclCardInfo.SyclTeacherInfo syclTeacherInfo) {
        if (PatchProxy.proxy(new Object[]{syclTeacherInfo}, this, changeQuickRedirect, false, 27631, new Class[]{StudyCourseInfo.SyclCourseListItem.SyclCardInfo.SyclTeacherInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (syclTeacherInfo != null && syclTeacherInfo.syclMainTeacherList != null) {
            List<SyTeacherListItem> list = syclTeacherInfo.syclMainTeacherList;
            if (!list.isEmpty()) {
                this.teacherAvatar = syclTeacherInfo.syclMainTeacherList.get(0).getTeacherAvatar();
            }
        }
    }

    public final void bindCardInfo(StudyCourseInfo.SyclCourseListItem.SyclCardInfo syclCardInfo) {
        if (PatchProxy.proxy(new Object[]{syclCardInfo}, this, changeQuickRedirect, false, 27632, new Class[]{StudyCourseInfo.SyclCourseListItem.SyclCardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (syclCardInfo != null) {
            List<SyLabelListItem> list = syclCardInfo.syclLabelList;
            if (list != null && list.size() > 0) {
                for (SyLabelListItem syLabelListItem : list) {
                    if (syLabelListItem != null) {
                        // Types 0 and 1 are kept as labels, 2 and 3 only raise flags, and any
                        // other type is ignored; null entries are skipped.
                        if (syLabelListItem.getType() == 0 || syLabelListItem.getType() == 1) {
                            getLabels().add(syLabelListItem);
                        }
                        if (syLabelListItem.getType() == 2) {
                            setHasTypeTwoLabel(true);
                        } else if (syLabelListItem.getType() == 3) {
                            setHasTypeThreeLabel(true);
                        }
                    }
                }
            }
            // Title and subtitle are copied even when the label list is null or empty, and a null
            // title is passed on as is.
            String str = syclCardInfo.title;
            setTitle(str);
            String str2 = syclCardInfo.subTitle;
            setSubTitle(str2);
        }
    }
}
