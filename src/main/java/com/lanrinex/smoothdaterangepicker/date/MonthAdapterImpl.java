/*
 * Concrete month adapter whose factory creates each month view as a MonthViewImpl, passing no
 * attribute set and the adapter's controller.
 */
package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;

public class MonthAdapterImpl extends MonthAdapter {

    public MonthAdapterImpl(Context context, SmoothDateRangePickerController controller) {
        super(context, controller);
    }

    @Override
    public MonthView createMonthView(Context context) {
        return new MonthViewImpl(context, null, controller);
    }

}
