/*
 * Listens to the range calendar but ignores both callbacks, so picking dates does nothing until
 * Done reads the view directly.
 */
package com.ixvefen.application.mpos.dialogs;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;

import java.util.Calendar;

class CalendarRangePickerDialog$1 implements DateRangeCalendarView.CalendarListener {

    @Override
    public void onFirstDateSelected(Calendar startDate) {

    }

    @Override
    public void onDateRangeSelected(Calendar startDate, Calendar endDate) {

    }
}
