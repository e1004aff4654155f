package com.lanrinex.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A dialog to choose a date range for the reports: a start date and an end date. OK hands both to
 * the listener (months 0-based, as Calendar counts them); an end before the start is taken as the
 * range the other way round.
 */
public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener callback;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener callback) {
        SmoothDateRangePickerFragment fragment = new SmoothDateRangePickerFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker start = addPicker(content, "From");
        final DatePicker end = addPicker(content, "To");
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(content);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback == null) {
                        return;
                    }
                    DatePicker first = start;
                    DatePicker last = end;
                    if (dayNumber(end) < dayNumber(start)) {
                        first = end;
                        last = start;
                    }
                    callback.onDateRangeSet(this, first.getYear(), first.getMonth(), first.getDayOfMonth(),
                            last.getYear(), last.getMonth(), last.getDayOfMonth());
                })
                .create();
    }

    private DatePicker addPicker(LinearLayout content, String label) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        title.setPadding(32, 24, 32, 0);
        content.addView(title);
        DatePicker picker = new DatePicker(getActivity());
        Calendar today = Calendar.getInstance();
        picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), null);
        content.addView(picker);
        return picker;
    }

    private static int dayNumber(DatePicker picker) {
        return picker.getYear() * 10000 + picker.getMonth() * 100 + picker.getDayOfMonth();
    }
}
