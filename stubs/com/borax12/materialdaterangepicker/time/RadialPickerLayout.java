// Stand-in for MaterialDateRangePicker (com.borax12.materialdaterangepicker, not served): the picker area of the
// time-range dialog, here a "from" and a "to" time picker.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * One layout here holds both times as two platform TimePickers, while the library's
 * RadialPickerLayout is a clock face for a single time.
 */
public class RadialPickerLayout extends LinearLayout {
    final TimePicker startPicker;
    final TimePicker endPicker;

    public RadialPickerLayout(Context context, int hour, int minute, int hourEnd, int minuteEnd, boolean is24Hour) {
        super(context);
        setOrientation(VERTICAL);
        startPicker = new TimePicker(context);
        endPicker = new TimePicker(context);
        startPicker.setIs24HourView(is24Hour);
        endPicker.setIs24HourView(is24Hour);
        startPicker.setHour(hour);
        startPicker.setMinute(minute);
        endPicker.setHour(hourEnd);
        endPicker.setMinute(minuteEnd);
        TextView from = new TextView(context);
        from.setText("From");
        TextView to = new TextView(context);
        to.setText("To");
        addView(from);
        addView(startPicker);
        addView(to);
        addView(endPicker);
    }
}
