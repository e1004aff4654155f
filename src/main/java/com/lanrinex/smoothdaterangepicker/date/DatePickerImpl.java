/*
 * Concrete date picker whose factory method supplies a MonthAdapterImpl built from the same
 * context and controller given to the base class.
 */
package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;

public class DatePickerImpl extends DatePickerBase {

    public DatePickerImpl(Context context, SmoothDateRangePickerController controller) {
        super(context, controller);
    }

    @Override
    public MonthAdapter createMonthAdapter(Context context, SmoothDateRangePickerController controller) {
        return new MonthAdapterImpl(context, controller);
    }

}
