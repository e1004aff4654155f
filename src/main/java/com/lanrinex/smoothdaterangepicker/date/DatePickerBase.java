package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;
import android.widget.ListView;

/** The scrolling list of months of the range picker; a subclass chooses the adapter. */
public abstract class DatePickerBase extends ListView {

    private final MonthAdapter adapter;

    public DatePickerBase(Context context, SmoothDateRangePickerController controller) {
        super(context);
        adapter = createMonthAdapter(context, controller);
        setAdapter(adapter);
        setDivider(null);
    }

    public abstract MonthAdapter createMonthAdapter(Context context, SmoothDateRangePickerController controller);

    /** Scrolls to the given month (0-based). */
    public void goTo(int year, int month) {
        setSelection(adapter.positionOf(year, month));
    }

    /** Draws the months again after the choice changed. */
    public void onDateChanged() {
        adapter.notifyDataSetChanged();
    }
}
