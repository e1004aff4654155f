/*
 * Holds the range calendar view and the callback that its Done click handler reads. The callback
 * receives both dates as text.
 */
package com.ixvefen.application.mpos.dialogs;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;

public class CalendarRangePickerDialog {
    DateRangeCalendarView calendarView;
    OnDateSelectedListener listener;


    public interface OnDateSelectedListener {
        void onDateRangeSelected(String startDate, String endDate);
    }

}
