package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.view.View;

class CalendarRangePickerDialog$2 implements View.OnClickListener {
    Dialog dialog;
    CalendarRangePickerDialog rangePickerDialog;

    @Override
    public void onClick(View v) {
        // The dates are passed as Date.toString() text. If getStartDate or getEndDate is null
        // when Done is tapped, the dialog stays open and nothing is passed.
        if (this.rangePickerDialog.calendarView.getStartDate() == null || this.rangePickerDialog.calendarView.getEndDate() == null) {
            return;
        }
        this.rangePickerDialog.listener.onDateRangeSelected(this.rangePickerDialog.calendarView.getStartDate().getTime().toString(), this.rangePickerDialog.calendarView.getEndDate().getTime().toString());
        this.dialog.dismiss();
    }
}
