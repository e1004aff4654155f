package com.lanrinex.smoothdaterangepicker.date;

/**
 * What the month views ask of the range picker: which days are chosen and which can be chosen,
 * and what to do with a day tapped. Months are 0-based, as Calendar counts them.
 */
public interface SmoothDateRangePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    /** The chosen start or end day. */
    boolean isSelected(int year, int month, int day);

    /** A day between the chosen start and end. */
    boolean isHighlighted(int year, int month, int day);

    /** A day outside the years the picker offers. */
    boolean isOutOfRange(int year, int month, int day);

    int getMinYear();

    int getMaxYear();
}
