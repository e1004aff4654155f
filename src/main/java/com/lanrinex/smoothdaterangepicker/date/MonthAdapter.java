package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Calendar;

/**
 * The months of the range picker, one list row each, from January of the controller's first year
 * to December of its last. A subclass makes the month views (createMonthView).
 */
public abstract class MonthAdapter extends BaseAdapter {

    protected final Context context;
    protected final SmoothDateRangePickerController controller;

    public MonthAdapter(Context context, SmoothDateRangePickerController controller) {
        this.context = context;
        this.controller = controller;
    }

    public abstract MonthView createMonthView(Context context);

    @Override
    public int getCount() {
        return (controller.getMaxYear() - controller.getMinYear() + 1) * 12;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The list row of the given month (0-based). */
    public int positionOf(int year, int month) {
        return (year - controller.getMinYear()) * 12 + month;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthView view = convertView instanceof MonthView ? (MonthView) convertView : createMonthView(context);
        int year = controller.getMinYear() + position / 12;
        int month = position % 12;
        int selected = -1;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days && selected < 0; day++) {
            if (controller.isSelected(year, month, day)) {
                selected = day;
            }
        }
        view.setMonthParams(year, month, selected);
        return view;
    }
}
