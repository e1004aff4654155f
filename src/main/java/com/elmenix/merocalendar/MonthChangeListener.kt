package com.elmenix.merocalendar

import com.elmenix.merocalendar.model.CalendarDay

/**
 * Listener notified when the displayed month changes.
 */
interface MonthChangeListener {
    /**
     * Either bound may be null; implementations must handle that.
     */
    fun onMonthChange(minCalendarDay: CalendarDay?, maxCalendarDay: CalendarDay?, month: Int, year: Int)
}
