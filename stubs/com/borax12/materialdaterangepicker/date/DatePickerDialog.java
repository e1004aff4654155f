// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker, not served): a dialog for a date range,
// with a "from" and a "to" date picker; OK reports both dates (months 0-based) to the OnDateSetListener. With auto
// highlight on, moving the start past the end moves the end along.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private int[] start;
    private int[] end;
    private boolean autoHighlight;
    private boolean themeDark;
    private Integer accentColor;
    private DatePicker startPicker;
    private DatePicker endPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        return newInstance(listener, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.start = new int[]{year, monthOfYear, dayOfMonth};
        dialog.end = new int[]{yearEnd, monthOfYearEnd, dayOfMonthEnd};
        return dialog;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    /**
     * Only the OK and Cancel button text takes this colour; the library's picker also uses it for
     * its header and selected days.
     */
    public void setAccentColor(int color) {
        this.accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Nothing is written in onSaveInstanceState, so a recreated fragment has start null and
        // both pickers open on today, where the library restores the dates it was given.
        if (start == null) {
            Calendar now = Calendar.getInstance();
            start = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)};
            end = start.clone();
        }
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        startPicker = new DatePicker(getActivity());
        endPicker = new DatePicker(getActivity());
        endPicker.init(end[0], end[1], end[2], null);
        // Picking a start after the shown end moves the end picker to the same day, but only with
        // auto highlight on. An end set before the start is never corrected, so OK can report a
        // reversed range.
        startPicker.init(start[0], start[1], start[2], (view, y, m, d) -> {
            if (autoHighlight && compare(y, m, d, endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth()) > 0) {
                endPicker.updateDate(y, m, d);
            }
        });
        TextView from = new TextView(getActivity());
        from.setText("From");
        TextView to = new TextView(getActivity());
        to.setText("To");
        column.addView(from);
        column.addView(startPicker);
        column.addView(to);
        column.addView(endPicker);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(column);
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onDateSet(this, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                                endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (accentColor != null) {
            dialog.setOnShowListener(d -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            });
        }
        return dialog;
    }

    private static int compare(int y1, int m1, int d1, int y2, int m2, int d2) {
        return Integer.compare(y1 * 10000 + m1 * 100 + d1, y2 * 10000 + m2 * 100 + d2);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }
}
