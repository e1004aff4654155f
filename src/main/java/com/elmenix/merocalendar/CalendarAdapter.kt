package com.elmenix.merocalendar

/**
 * Adapter of DateGridView's day grid. It keeps the listener that a click on a day goes to; the grid
 * builds it lazily and uses nothing else of it yet.
 */
class CalendarAdapter(internal val dateClickListener: DateClickListener)
