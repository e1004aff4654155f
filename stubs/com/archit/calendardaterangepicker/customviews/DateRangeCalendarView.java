// Stand-in for calendardaterangepicker (com.archit.calendardaterangepicker, not served): a month calendar on which
// the first tapped day starts a range and the second ends it (a day before the start begins a new range).
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * The day is picked on a platform CalendarView, whose listener fires only when the selected day
 * changes, so tapping the start day again ends no range.
 */
public class DateRangeCalendarView extends FrameLayout {
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener listener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CalendarView calendar = new CalendarView(context);
        calendar.setOnDateChangeListener((view, year, month, day) -> onDayTapped(year, month, day));
        addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void onDayTapped(int year, int month, int day) {
        Calendar tapped = Calendar.getInstance();
        tapped.clear();
        tapped.set(year, month, day);
        if (startDate == null || endDate != null || tapped.before(startDate)) {
            startDate = tapped;
            endDate = null;
            if (listener != null) listener.onFirstDateSelected(startDate);
        } else {
            endDate = tapped;
            if (listener != null) listener.onDateRangeSelected(startDate, endDate);
        }
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    /**
     * Only the two fields are cleared; the CalendarView keeps its selected day, whereas the
     * library's view also redraws its cells unselected.
     */
    public void resetAllSelectedViews() {
        startDate = null;
        endDate = null;
    }

    public interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }
}
