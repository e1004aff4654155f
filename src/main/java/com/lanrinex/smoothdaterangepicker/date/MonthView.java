package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * One month of the range picker: the month's name over a grid of its days, a week to a row
 * starting on Sunday. A subclass draws each day (drawMonthDay); a tap on a day goes to the
 * controller.
 */
public abstract class MonthView extends View {

    protected static final int COLUMNS = 7;
    private static final int MAX_ROWS = 6;

    protected final SmoothDateRangePickerController controller;

    /** Paint of the day numbers. */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Paint of the circle behind a chosen day. */
    protected final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int rowHeight;
    protected int circleRadius;
    private final int headerHeight;

    protected int normalColor = Color.BLACK;
    protected int todayColor = Color.rgb(0x00, 0x96, 0x88);
    protected int selectedDayColor = Color.WHITE;
    protected int highlightedColor = Color.rgb(0x00, 0x96, 0x88);
    protected int outOfRangeColor = Color.LTGRAY;

    protected int year;
    protected int month;
    /** The day of this month drawn as chosen, or -1. */
    protected int selectedDay = -1;
    protected boolean hasToday;
    protected int todayDay = -1;
    private int numDays;
    private int firstColumn;

    public MonthView(Context context, AttributeSet attr, SmoothDateRangePickerController controller) {
        super(context, attr);
        this.controller = controller;
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (40 * density);
        circleRadius = (int) (16 * density);
        headerHeight = (int) (40 * density);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setTextSize(16 * density);
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setFakeBoldText(true);
        circlePaint.setColor(highlightedColor);
    }

    /** Shows the given month (0-based), with the day of it drawn as chosen, or -1 for none. */
    public void setMonthParams(int year, int month, int selectedDay) {
        this.year = year;
        this.month = month;
        this.selectedDay = selectedDay;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstColumn = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        Calendar today = Calendar.getInstance();
        hasToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        todayDay = hasToday ? today.get(Calendar.DAY_OF_MONTH) : -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerHeight + rowHeight * MAX_ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String title = new DateFormatSymbols().getMonths()[month] + " " + year;
        canvas.drawText(title, getWidth() / 2f, headerHeight * 0.7f, headerPaint);
        int cellWidth = getWidth() / COLUMNS;
        for (int day = 1; day <= numDays; day++) {
            int cell = firstColumn + day - 1;
            int startX = (cell % COLUMNS) * cellWidth;
            int startY = headerHeight + (cell / COLUMNS) * rowHeight;
            int x = startX + cellWidth / 2;
            // the text baseline sits a little below the middle of the row
            int y = startY + rowHeight / 2 + (int) (paint.getTextSize() / 3);
            drawMonthDay(canvas, year, month, day, x, y, startX, startX + cellWidth, startY, startY + rowHeight);
        }
    }

    /** Draws one day: x and y are the centre of its cell and the text baseline. */
    public abstract void drawMonthDay(Canvas canvas, int year, int month, int day,
                                      int x, int y, int startX, int stopX, int startY, int stopY);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0 && !isOutOfRange(year, month, day)) {
                controller.onDayOfMonthSelected(year, month, day);
            }
        }
        return true;
    }

    private int dayAt(float x, float y) {
        if (y < headerHeight || getWidth() == 0) {
            return -1;
        }
        int column = (int) (x * COLUMNS / getWidth());
        int row = (int) ((y - headerHeight) / rowHeight);
        int day = row * COLUMNS + column - firstColumn + 1;
        return day >= 1 && day <= numDays ? day : -1;
    }

    protected boolean isHighlighted(int year, int month, int day) {
        return controller.isHighlighted(year, month, day);
    }

    protected boolean isOutOfRange(int year, int month, int day) {
        return controller.isOutOfRange(year, month, day);
    }
}
