package com.elmenix.merocalendar.model;

import com.elmenix.merocalendar.calendarcore.miti.CalendarDate;

/** A day of the calendar grid, as the click and month-change listeners receive it. */
public class CalendarDay {

    public final CalendarDate date;

    public CalendarDay(CalendarDate date) {
        this.date = date;
    }
}
