package com.elmenix.merocalendar

/**
 * Adapter of CalendarView's horizontal strip of days. It keeps the listener that a click on a day
 * goes to; the view builds it lazily and uses nothing else of it yet.
 */
class HorizontalCalendarAdapter(internal val dateClickListener: DateClickListener)
