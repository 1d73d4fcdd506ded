/*
 * One cell of a calendar grid, a FrameLayout inflated with a day-number text, a course-status dot
 * and a selection background image. setTimeRange stores the cell's day and Date. setDay and
 * getDateKey read those stored values, so they depend on setTimeRange having run first. setTheme
 * records the text and dot colours and loads the selected background. setSelect switches between
 * the selected look and the normal look, and in the normal look the dot shows only if
 * setDayCourseStatus marked a course. Every method except getDate defers first to PatchProxy, as
 * in the utility class.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView dayText;
    private ImageView statusImage;
    private RecyclingImageView bgImage;
    /**
     * Zero until setTimeRange runs, so setDay before that shows 0.
     */
    private int dayOfMonth;
    private Date date;
    private int month;
    private View rootView;
    private Context context;
    /**
     * Kept so that setSelect(false) can restore the dot after the selected look hid it.
     */
    private boolean hasCourse;
    /**
     * Used by setSelect until setTheme replaces them; Color.parseColor reads them each time and
     * throws IllegalArgumentException on an unparseable string.
     */
    private String textColor = "#FFFFFF";
    private String selectedTextColor = "#4cc760";
    private String statusColor = "#FFFFFF";

    public DayView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // With attachToRoot true, inflate returns this view itself, so the lookups below
            // search the children just added.
            rootView = LayoutInflater.from(context).inflate(R.layout.live_calendar_dayview, this, true);
            dayText = rootView.findViewById(R.id.tv_calendar_day);
            statusImage = rootView.findViewById(R.id.img_calendar_coursestatus);
            bgImage = rootView.findViewById(R.id.recycle_img_calendar_day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2952, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        dayText.setText(text);
    }

    /**
     * True hides the dot and shows the background image with the selected text colour. False hides
     * the image, clears the text background and shows the dot from hasCourse. INVISIBLE, not GONE,
     * keeps the dot's space so the cells stay aligned.
     */
    public void setSelect(boolean isToday) {
        if (PatchProxy.proxy(new Object[]{isToday ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 2953, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isToday) {
            bgImage.setVisibility(View.VISIBLE);
            dayText.setTextColor(Color.parseColor(selectedTextColor));
            statusImage.setVisibility(View.GONE);
        } else {
            bgImage.setVisibility(View.GONE);
            dayText.setBackgroundColor(Color.TRANSPARENT);
            dayText.setTextColor(Color.parseColor(textColor));
            statusImage.setVisibility(hasCourse ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Each colour must be a string that Color.parseColor accepts, such as "#4cc760"; the new text
     * colours take effect only at the next setSelect call.
     */
    public void setTheme(final String textColor, final String selectedTextColor, String selectedBg, String bgStatus) {
        if (PatchProxy.proxy(new Object[]{textColor, selectedTextColor, selectedBg, bgStatus}, this, changeQuickRedirect, false, 2954, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.statusColor = bgStatus;
        // bind gets the selectedBg string and calendar_bg_selected twice; the callback ignores
        // both the success and the error outcome.
        bgImage.bind(selectedBg, R.drawable.calendar_bg_selected, R.drawable.calendar_bg_selected, null, new RecyclingImageView.BindCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Drawable drawable, RecyclingImageView imageView) {

            }

            @Override
            public void onError(RecyclingImageView imageView) {

            }
        });

        // A zero-width stroke leaves the fill alone to colour the dot.
        GradientDrawable drawable = createShapeDrawable(Color.parseColor(bgStatus), Color.parseColor(bgStatus), 0);
        statusImage.setBackground(drawable);
    }

    private GradientDrawable createShapeDrawable(int color, int strokeColor, int strokeWidth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color), new Integer(strokeColor), new Integer(strokeWidth)}, this, changeQuickRedirect, false, 2955, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        if (proxyResult.isSupported) {
            return (GradientDrawable) proxyResult.result;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        // Stroke width is in pixels; an OVAL stretches to fill the status image's bounds.
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * Shows the one-character label 今 in place of the number; a later setDay or setText overwrites
     * it.
     */
    public void setTodayText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dayText.setText("今");
    }

    /**
     * In-month cells always show the number and their enabled state is left unchanged.
     * Out-of-month cells show the number only when enable is true and take enable as their enabled
     * state. For example, dayOfMonth 30 with inMonth false and enable false shows empty text and
     * disables the cell.
     */
    public void setDay(boolean inMonth, boolean enable) {
        if (PatchProxy.proxy(new Object[]{inMonth ? (byte) 1 : (byte) 0, enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 2957, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (inMonth) {
            setText(String.valueOf(dayOfMonth));
        } else {
            String text = "";
            if (enable) text = "" + dayOfMonth;
            setEnabled(enable);
            setText(text);
        }
    }

    /**
     * Values are read once, and getTime returns a new Date, so later changes to range do not move
     * this cell.
     */
    public void setTimeRange(Calendar range) {
        if (PatchProxy.proxy(new Object[]{range}, this, changeQuickRedirect, false, 2958, new Class[]{Calendar.class}, Void.TYPE).isSupported) {
            return;
        }
        dayOfMonth = range.get(Calendar.DAY_OF_MONTH);
        month = range.get(Calendar.MONTH);
        date = range.getTime();
    }

    public String getDateKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2959, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        // Formats in the default time zone; date stays null until setTimeRange has run.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(date);
    }

    public Date getDate() {
        return date;
    }

    /**
     * The dot appears at once even while the cell has the selected look; a later setSelect(true)
     * hides it again.
     */
    public void setDayCourseStatus(boolean status) {
        if (PatchProxy.proxy(new Object[]{status ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        hasCourse = status;
        statusImage.setVisibility(hasCourse ? View.VISIBLE : View.INVISIBLE);
    }
}
