/*
 * Turns per-day timetable entries into the flat item list a calendar tab draws, and later splices
 * a newly loaded day's lessons into that list and into a pinned list. buildCalendar walks the
 * source days in order, stamps date labels, places the shared DATE_HEADER item where the page time
 * falls and picks the selection; refreshCalendar swaps the items at the matching date for the new
 * date items through replaceSubList. Both end with updateHeights, which recomputes offsets and
 * totalHeight from the current lessons. The static placeholder items are single shared instances
 * that these methods relabel and insert into lists.
 */
package com.syronix.yike.study.tab.calendar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.yike.study.tab.helper.LessonHeightHelper;
import com.syronix.yike.study.tab.model.LivingLessonInfo;
import com.syronix.yike.study.tab.model.TimeTableInfo;
import com.syronix.yike.study.tab.util.DateFormatter;
import com.syronix.yike.study.tab.util.TabLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public final class CalendarLessonBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion();
    /**
     * Placeholder items known only by item type; each is one static instance shared by every
     * builder, so text bound to DATE_HEADER by one call is what every list holding it shows.
     */
    private static final LivingLessonInfo DATE_HEADER = new LivingLessonInfo(2);
    private static final LivingLessonInfo EMPTY_ITEM = new LivingLessonInfo(101);
    private static final LivingLessonInfo ITEM_100 = new LivingLessonInfo(100);
    private static final LivingLessonInfo ITEM_3 = new LivingLessonInfo(3);
    private static final LivingLessonInfo ITEM_4 = new LivingLessonInfo(4);
    private static final LivingLessonInfo ITEM_102 = new LivingLessonInfo(102);
    private static final LivingLessonInfo ITEM_103 = new LivingLessonInfo(103);
    private int totalHeight;
    private ArrayList<LivingLessonInfo> lessons;
    /**
     * Set by updateSelection; refreshCalendar resets it to null when the list collapses to
     * EMPTY_ITEM.
     */
    private LivingLessonInfo selectedLesson;
    /**
     * A fresh list holding the date items given to updateSelection, or only DATE_HEADER when none
     * were given.
     */
    private ArrayList<LivingLessonInfo> dateLessons;
    private int maxCount;
    /**
     * Position in the pinned list where the new date items were spliced; -1 when no pinned item
     * shared the selected date.
     */
    private int selectedIndex;
    private ArrayList<LivingLessonInfo> pinnedList;

    public final int getTotalHeight() {
        return this.totalHeight;
    }

    public final ArrayList<LivingLessonInfo> getLessons() {
        return this.lessons;
    }

    public final LivingLessonInfo getSelectedLesson() {
        return this.selectedLesson;
    }

    public final ArrayList<LivingLessonInfo> getDateLessons() {
        return this.dateLessons;
    }

    public final ArrayList<LivingLessonInfo> getPinnedList() {
        return this.pinnedList;
    }

    /**
     * pageTime and each exactDate are seconds, multiplied by 1000 for Calendar. Returns this so
     * the getters can be chained; lessons is replaced on every call, while the selection is left
     * as it was when source is null or empty.
     */
    public final CalendarLessonBuilder buildCalendar(List<? extends TimeTableInfo.SyDateLessonListItem> source, List<LivingLessonInfo> dataList, long pageTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, dataList, new Long(pageTime)}, this, changeQuickRedirect, false, 27615, new Class[]{List.class, List.class, Long.TYPE}, CalendarLessonBuilder.class);
        if (proxy.isSupported) {
            return (CalendarLessonBuilder) proxy.result;
        }
        int day = DateFormatter.companion.getDay(pageTime);
        ArrayList<LivingLessonInfo> items = new ArrayList<>();
        LivingLessonInfo todayLesson = null;
        String todayText = DateFormatter.companion.formatDate(pageTime) + " 今天";
        // DATE_HEADER is relabeled for pageTime up front, whether or not it ends up in the list.
        bindLessonDate(DATE_HEADER, todayText, day, true);
        // set once today's position in the list has been reached
        boolean isToday = false;
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(pageTime * 1000);
        if (source != null) {
            for (TimeTableInfo.SyDateLessonListItem sourceItem : source) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(sourceItem.exactDate * 1000);
                // Today is matched by year, month and day of month.
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                boolean sameDay = day == dayOfMonth && calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH);
                if (sameDay) {
                    isToday = true;
                }
                // When no entry matched today, the first entry later than pageTime gets
                // DATE_HEADER placed before its lessons. Example: a page time on day 10 and
                // entries on days 8 and 12 give [day 8 lessons, DATE_HEADER, day 12 lessons].
                // Because sameDay sets isToday first, a today entry never gets the header as well.
                if (sourceItem.exactDate > pageTime && !isToday) {
                    items.add(DATE_HEADER);
                    isToday = true;
                }
                // An entry with a null lesson list adds no items but still counts for the today
                // check above.
                List<LivingLessonInfo> lessonList = sourceItem.syLessonList;
                if (lessonList != null) {
                    boolean nextHeader = false;
                    for (LivingLessonInfo lessonInfo : lessonList) {
                        // Only the first lesson of each day gets the visible date text, and for a
                        // today entry it also becomes todayLesson; later lessons get an empty
                        // string but the same day number and today flag.
                        if (!nextHeader) {
                            String dateText;
                            if (sameDay) {
                                dateText = DateFormatter.companion.formatDate(sourceItem.exactDate) + " 今天";
                                todayLesson = lessonInfo;
                            } else {
                                dateText = DateFormatter.companion.formatDate(sourceItem.exactDate) + " 周" + DateFormatter.companion.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK));
                            }
                            bindLessonDate(lessonInfo, dateText, dayOfMonth, sameDay);
                            nextHeader = true;
                        } else {
                            bindLessonDate(lessonInfo, "", dayOfMonth, sameDay);
                        }
                        items.add(lessonInfo);
                    }
                }
            }
        }
        // An empty or null source yields only EMPTY_ITEM. Otherwise, if every entry came before
        // pageTime, DATE_HEADER goes last, and the selection is today's first lesson, falling back
        // to DATE_HEADER.
        if (source == null || source.isEmpty()) {
            items.add(EMPTY_ITEM);
        } else {
            if (!isToday) {
                items.add(DATE_HEADER);
            }
            updateSelection(todayLesson == null ? DATE_HEADER : todayLesson, dataList);
        }
        this.lessons = items;
        updateHeights();
        return this;
    }

    /**
     * Walks lessons in order, adding each item's height from LessonHeightHelper; an item whose
     * hasDateText is true first receives the running total as its offset. Example: heights 40, 60,
     * 40 with date text on the first and third give offsets 0 and 100 and a total of 140.
     */
    private final void updateHeights() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList<LivingLessonInfo> arrayList = this.lessons;
        int height = 0;
        if (arrayList != null) {
            for (LivingLessonInfo data : arrayList) {
                if (data.hasDateText()) {
                    data.setHeightOffset(height);
                }
                height += LessonHeightHelper.companion.getInstance().getHeight(data);
            }
        }
        this.totalHeight = height;
    }

    /**
     * Stores the selected item and copies the given items into a new dateLessons list, so the
     * caller's list itself is not kept.
     */
    private final void updateSelection(LivingLessonInfo selected, List<LivingLessonInfo> dateItems) {
        if (PatchProxy.proxy(new Object[]{selected, dateItems}, this, changeQuickRedirect, false, 27617, new Class[]{LivingLessonInfo.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.selectedLesson = selected;
        this.dateLessons = new ArrayList<>();
        ArrayList<LivingLessonInfo> currentDateLessons = this.dateLessons;
        if (currentDateLessons != null) {
            if (dateItems == null || dateItems.isEmpty()) {
                ArrayList<LivingLessonInfo> fallback = new ArrayList<>();
                fallback.add(DATE_HEADER);
                dateItems = fallback;
            }
            currentDateLessons.addAll(dateItems);
        }
    }

    /**
     * The date is stored as the day number in string form; refreshCalendar finds positions by
     * comparing these strings with Objects.equals.
     */
    private final void bindLessonDate(LivingLessonInfo lessonInfo, String dateText, int date, boolean isToday) {
        if (PatchProxy.proxy(new Object[]{lessonInfo, dateText, new Integer(date), new Byte(isToday ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 27618, new Class[]{LivingLessonInfo.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lessonInfo.setDateText(dateText);
        lessonInfo.setDate(String.valueOf(date));
        lessonInfo.setToday(isToday);
    }

    /**
     * Splices the date items into lessons at the first item whose date string equals
     * nextSelectedItem's, replacing as many items as scrollLessons holds, then does a second
     * splice on pinnedLessons. Both lists are changed in place and then stored on this builder;
     * preTime plays the role pageTime has in buildCalendar.
     */
    public final CalendarLessonBuilder refreshCalendar(ArrayList<LivingLessonInfo> lessons, ArrayList<LivingLessonInfo> pinnedLessons, ArrayList<LivingLessonInfo> scrollLessons, LivingLessonInfo nextSelectedItem, ArrayList<LivingLessonInfo> nextDateLessons, long preTime, boolean isNext) {
        LivingLessonInfo firstDateLesson;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lessons, pinnedLessons, scrollLessons, nextSelectedItem, nextDateLessons, new Long(preTime), new Byte(isNext ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 27619, new Class[]{ArrayList.class, ArrayList.class, ArrayList.class, LivingLessonInfo.class, ArrayList.class, Long.TYPE, Boolean.TYPE}, CalendarLessonBuilder.class);
        if (proxy.isSupported) {
            return (CalendarLessonBuilder) proxy.result;
        }
        int day = DateFormatter.companion.getDay(preTime);
        // Every incoming date item gets the preTime day number before any matching; only the first
        // also gets the today text.
        if (nextDateLessons != null) {
            for (LivingLessonInfo dateLesson : nextDateLessons) {
                dateLesson.setDate(String.valueOf(day));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormatter.companion.formatDate(preTime)).append(" 今天");
        String todayText = sb.toString();
        if (nextDateLessons != null && !nextDateLessons.isEmpty()) {
            firstDateLesson = nextDateLessons.get(0);
        } else {
            firstDateLesson = null;
        }
        if (firstDateLesson != null) {
            bindLessonDate(firstDateLesson, todayText, day, true);
        }
        bindLessonDate(DATE_HEADER, todayText, day, true);
        int indexOf;
        // indexOf stays -1 when no item shares the selected date, which sends replaceSubList down
        // its fallback path; a null nextSelectedItem matches only items whose date is null.
        if (lessons != null) {
            indexOf = -1;
            for (int index = 0; index < lessons.size(); index++) {
                if (Objects.equals(nextSelectedItem != null ? nextSelectedItem.getDate() : null, lessons.get(index).getDate())) {
                    indexOf = index;
                    break;
                }
            }
        } else {
            indexOf = 0;
        }
        int size = scrollLessons != null ? scrollLessons.size() : 0;
        // When lessons is only EMPTY_ITEM and no date items arrived, the earlier selection and
        // dateLessons are kept.
        boolean onlyEmptyItem = lessons != null && lessons.size() == 1 && lessons.get(0).getItemType() == 101;
        if (!onlyEmptyItem || (nextDateLessons != null && nextDateLessons.size() > 0)) {
            updateSelection(firstDateLesson == null ? DATE_HEADER : firstDateLesson, nextDateLessons);
        }
        ArrayList<LivingLessonInfo> previousDateLessons = this.dateLessons;
        // Read after the optional updateSelection, so it counts the date items about to be spliced
        // in.
        int size2 = previousDateLessons != null ? previousDateLessons.size() : 0;
        replaceSubList(lessons, this.dateLessons, indexOf, size, true);
        // If the splice left a single type 2 item, the view collapses to EMPTY_ITEM: the selection
        // and date items are cleared, pinnedLessons becomes [EMPTY_ITEM], and selectedIndex and
        // maxCount keep their old values.
        if (lessons != null && lessons.size() == 1 && lessons.get(0).getItemType() == 2) {
            if (lessons != null) {
                lessons.clear();
            }
            if (lessons != null) {
                lessons.add(EMPTY_ITEM);
            }
            ArrayList<LivingLessonInfo> currentDateLessons = this.dateLessons;
            if (currentDateLessons != null) {
                currentDateLessons.clear();
            }
            this.selectedLesson = null;
            this.lessons = lessons;
            updateHeights();
            if (pinnedLessons != null) {
                pinnedLessons.clear();
            }
            if (pinnedLessons != null) {
                pinnedLessons.add(EMPTY_ITEM);
            }
            this.pinnedList = pinnedLessons;
            return this;
        }
        this.lessons = lessons;
        updateHeights();
        // only item types 1, 101 and 2 stay in the pinned list
        List<LivingLessonInfo> list = null;
        if (pinnedLessons != null) {
            List<LivingLessonInfo> removable = new ArrayList<>();
            for (LivingLessonInfo data : pinnedLessons) {
                if (data.getItemType() != 1 && data.getItemType() != 101 && data.getItemType() != 2) {
                    removable.add(data);
                }
            }
            list = removable;
        }
        if (list != null) {
            pinnedLessons.removeAll(new LinkedHashSet<>(list));
        }
        int indexOf2;
        if (pinnedLessons != null) {
            indexOf2 = -1;
            for (int index = 0; index < pinnedLessons.size(); index++) {
                if (Objects.equals(nextSelectedItem != null ? nextSelectedItem.getDate() : null, pinnedLessons.get(index).getDate())) {
                    indexOf2 = index;
                    break;
                }
            }
        } else {
            indexOf2 = 0;
        }
        List<LivingLessonInfo> list2 = this.dateLessons;
        int count;
        // Moving forward replaces as many pinned items as scrollLessons holds; otherwise at most
        // one item is removed and only the first date item is put at the top.
        if (isNext) {
            count = size;
        } else {
            count = (scrollLessons == null || scrollLessons.isEmpty()) ? 0 : 1;
        }
        replaceSubList(pinnedLessons, list2, indexOf2, count, isNext);
        this.pinnedList = pinnedLessons;
        this.selectedIndex = indexOf2;
        this.maxCount = Math.max(size, size2);
        return this;
    }

    /**
     * Removes count items from origin starting at index and puts replacement in their place. With
     * isNext the whole replacement goes in at index; without it only the first replacement item
     * goes to position 0. Example: [A, B, C, D] with index 1, count 2 and replacement [X, Y] gives
     * [A, X, Y, D] with isNext, and with count 1 and no isNext gives [X, A, C, D].
     */
    private final void replaceSubList(ArrayList<LivingLessonInfo> origin, List<LivingLessonInfo> replacement, int index, int count, boolean isNext) {
        if (PatchProxy.proxy(new Object[]{origin, replacement, new Integer(index), new Integer(count), new Byte(isNext ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 27621, new Class[]{ArrayList.class, List.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no matching index, origin is filled only when it is exactly one type 101 item and
        // replacement has items; that item is cleared first, and in every other case origin stays
        // unchanged.
        if (index == -1) {
            TabLogger.companion.getInstance().warn("CalendarHandler", "<<<<>>>>>> -1");
            boolean isEmpty = replacement == null || replacement.isEmpty();
            if (origin == null || origin.size() != 1 || origin.get(0).getItemType() != 101 || isEmpty) {
                return;
            }
            if (origin != null) {
                origin.clear();
            }
            if (isNext) {
                if (origin != null) {
                    origin.addAll(replacement);
                    return;
                }
                return;
            } else if (origin != null) {
                origin.add(0, replacement.get(0));
                return;
            } else {
                return;
            }
        } else {
            String tag = "CalendarHandler";
            TabLogger.companion.getInstance().debug(tag, "subList origin = " + (origin != null ? Integer.valueOf(origin.size()) : null) + ' ' + index + ' ' + count + ' ' + isNext);
            if (origin != null) {
                // endIndex is clamped to the list size, so a count running past the end removes
                // only up to the last item.
                int endIndex = Math.min(count + index, origin.size());
                List<LivingLessonInfo> subList = origin.subList(index, endIndex);
                // removeAll matches by equals across the whole list, so an item equal to one in
                // the range is dropped even outside it.
                origin.removeAll(new LinkedHashSet<>(subList));
                boolean isEmpty2 = replacement == null || replacement.isEmpty();
                if (isNext) {
                    if (!isEmpty2) {
                        origin.addAll(index, replacement);
                        return;
                    } else if (origin.isEmpty()) {
                        origin.add(EMPTY_ITEM);
                        return;
                    } else {
                        return;
                    }
                } else if (!isEmpty2) {
                    origin.add(0, replacement.get(0));
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Single instance, reached through the static companion field, whose getters hand out the
     * shared placeholder items; a change a caller makes to a returned item shows in every list and
     * builder using it.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final LivingLessonInfo getItem100() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27625, new Class[0], LivingLessonInfo.class);
            if (proxy.isSupported) {
                return (LivingLessonInfo) proxy.result;
            }
            return CalendarLessonBuilder.ITEM_100;
        }

        public final LivingLessonInfo getItem3() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27626, new Class[0], LivingLessonInfo.class);
            if (proxy.isSupported) {
                return (LivingLessonInfo) proxy.result;
            }
            return CalendarLessonBuilder.ITEM_3;
        }

        public final LivingLessonInfo getItem4() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27627, new Class[0], LivingLessonInfo.class);
            if (proxy.isSupported) {
                return (LivingLessonInfo) proxy.result;
            }
            return CalendarLessonBuilder.ITEM_4;
        }

        public final LivingLessonInfo getItem102() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27628, new Class[0], LivingLessonInfo.class);
            if (proxy.isSupported) {
                return (LivingLessonInfo) proxy.result;
            }
            return CalendarLessonBuilder.ITEM_102;
        }

        public final LivingLessonInfo getItem103() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27629, new Class[0], LivingLessonInfo.class);
            if (proxy.isSupported) {
                return (LivingLessonInfo) proxy.result;
            }
            return CalendarLessonBuilder.ITEM_103;
        }
    }
}
