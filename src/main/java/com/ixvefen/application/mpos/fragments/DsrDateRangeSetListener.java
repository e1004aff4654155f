/*
 * Receives the picked date range and writes it to the dashboard's fromDate and toDate as
 * yyyy-MM-dd with no time. It then opens a range time picker, with the dashboard as listener,
 * preset from 00:00 to 23:59. The dashboard's onTimeSet appends the times and reloads the report.
 * This method must run before each onTimeSet, because onTimeSet appends to these strings rather
 * than replacing them.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.DialogInterface;

import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.util.Calendar;

class DsrDateRangeSetListener implements SmoothDateRangePickerFragment.OnDateRangeSetListener {
    DsrDashboardFragment dashboard;

    @Override
    public void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart,
                               int monthStart, int dayStart, int yearEnd,
                               int monthEnd, int dayEnd) {


        // The month is incremented by one, so 0 becomes 1, and each part goes through
        // CommonUtils.getMonthDate before the parts are joined with dashes.
        dashboard.fromDate = yearStart + "-" +CommonUtils.getMonthDate((monthStart + 1)+"")+ "-" +CommonUtils.getMonthDate(dayStart+"");
        dashboard.toDate = yearEnd + "-" +CommonUtils.getMonthDate((monthEnd + 1)+"")+ "-" +CommonUtils.getMonthDate(dayEnd+"");
        Calendar now = Calendar.getInstance();
        // The start and end presets are 0:00 and 23:59, so accepting the defaults covers each
        // picked day in full.
        TimePickerDialog tpd = TimePickerDialog.newInstance(dashboard, 0, 0, true, 23, 59);

        // Cancelling only logs; fromDate and toDate keep their date-only values and no reload
        // happens.
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ErrorHelper.LogD("TimePicker", "Dialog was cancelled");
            }
        });
        tpd.setAccentColor(dashboard.getActivity().getResources().getColor(R.color.colorPrimary));
        tpd.setThemeDark(false);
        tpd.show(dashboard.getActivity().getFragmentManager(), "Timepickerdialog");
    }
}
