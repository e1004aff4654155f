package com.lanrinex.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A dialog to choose a date range for the reports on a scrolling calendar: the first day tapped
 * starts the range, a later day ends it (an earlier one starts it anew). OK hands the range to the
 * listener (months 0-based, as Calendar counts them); with only a start chosen, the range is that
 * one day.
 */
public class SmoothDateRangePickerFragment extends DialogFragment implements SmoothDateRangePickerController {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private OnDateRangeSetListener callback;
    /** Chosen days as yyyymmdd numbers (month 0-based), 0 while not chosen. */
    private int start;
    private int end;
    private DatePickerImpl picker;
    private TextView rangeView;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener callback) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates this fragment (for example on rotation) the caller's listener
        // is gone, so the dialog is closed instead of showing an OK that does nothing.
        if (callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        rangeView = new TextView(getActivity());
        rangeView.setPadding(32, 24, 32, 24);
        rangeView.setTextSize(16);
        content.addView(rangeView);
        picker = new DatePickerImpl(getActivity(), this);
        content.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Calendar today = Calendar.getInstance();
        picker.goTo(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        showRange();

        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback == null || start == 0) {
                        return;
                    }
                    int last = end != 0 ? end : start;
                    callback.onDateRangeSet(this, start / 10000, start / 100 % 100, start % 100,
                            last / 10000, last / 100 % 100, last % 100);
                })
                .create();
    }

    private static int dayNumber(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        int chosen = dayNumber(year, month, day);
        if (start == 0 || end != 0 || chosen < start) {
            start = chosen;
            end = 0;
        } else {
            end = chosen;
        }
        showRange();
        picker.onDateChanged();
    }

    private void showRange() {
        if (start == 0) {
            rangeView.setText("Choose the first day");
        } else if (end == 0) {
            rangeView.setText("From " + format(start) + ": choose the last day");
        } else {
            rangeView.setText("From " + format(start) + " to " + format(end));
        }
    }

    private static String format(int dayNumber) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(dayNumber / 10000, dayNumber / 100 % 100, dayNumber % 100);
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(cal.getTime());
    }

    @Override
    public boolean isSelected(int year, int month, int day) {
        int d = dayNumber(year, month, day);
        return d == start || d == end;
    }

    @Override
    public boolean isHighlighted(int year, int month, int day) {
        int d = dayNumber(year, month, day);
        return start != 0 && end != 0 && d >= start && d <= end;
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        return year < MIN_YEAR || year > MAX_YEAR;
    }

    @Override
    public int getMinYear() {
        return MIN_YEAR;
    }

    @Override
    public int getMaxYear() {
        return MAX_YEAR;
    }
}
