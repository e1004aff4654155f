package com.elmenix.merocalendar.calendarcore.miti;

import java.util.Calendar;
import java.util.Locale;

/**
 * Plain year, month (1–12) and day triple. Fields are public and never range-checked.
 */
public class CalendarDate {
    public int year = 0;
    public int month = 0;
    public int day = 0;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CalendarDate(Calendar cal) {
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;   /* Calendar.MONTH is zero based.*/
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * clear() zeroes the time fields, so the result is local midnight and day differences come out
     * whole.
     */
    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day); /* Calendar.MONTH is zero based.*/
        return cal;
    }

    /**
     * Counts inclusively, so the same date gives 1.
     */
    public int getDaysTill(CalendarDate date) {
        long milliSecondsPerDay = 86400 * 1000;   // seconds*1000 mSec/sec
        // Rounding absorbs the partial day left by a daylight-saving or offset change.
        int offset = (int) Math.round((double) ((date.getCalendar()).getTimeInMillis() - (this.getCalendar()).getTimeInMillis()) / milliSecondsPerDay);
        offset = offset + 1;
        return offset;
    }

    @Override
    public CalendarDate clone() {
        return new CalendarDate(year, month, day);
    }

    @Override
    public String toString(){
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }
}
