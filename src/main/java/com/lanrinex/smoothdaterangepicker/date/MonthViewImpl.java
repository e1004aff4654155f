/*
 * Draws one day cell of a month grid: a circle behind the selected day, then the day number with a
 * weight and colour chosen by range, selection, today and highlight.
 */
package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MonthViewImpl extends MonthView {

    public MonthViewImpl(Context context, AttributeSet attr, SmoothDateRangePickerController controller) {
        super(context, attr, controller);
    }

    @Override
    public void drawMonthDay(Canvas canvas, int year, int month, int day,
                                int x, int y, int startX, int stopX, int startY, int stopY) {

        if (selectedDay == day) {
            // The circle centre sits a third of a row above the text baseline y; a rowHeight of 60
            // lifts it 20 pixels.
            int yOffset = y - (rowHeight / 3);
            canvas.drawCircle(x, yOffset, circleRadius, circlePaint);
        }

        // If we have to draw in bold
        if (isHighlighted(year, month, day))
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        else
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // Range is checked first, so an out-of-range selected day keeps its bold weight but takes
        // outOfRangeColor.
        if (isOutOfRange(year, month, day)) {
            paint.setColor(outOfRangeColor);
        } else if (selectedDay == day) {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setColor(selectedDayColor);
        } else if (hasToday && todayDay == day) {
            paint.setColor(todayColor);
        } else {
            paint.setColor(isHighlighted(year, month, day) ? highlightedColor : normalColor);
        }

        canvas.drawText(String.format("%d", day), x, y, paint);
    }

}
