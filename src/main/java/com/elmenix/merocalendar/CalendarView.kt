/*
 * A LinearLayout that keeps calendar year and month state and lazily builds a horizontal list
 * adapter and its layout manager.
 */
package com.elmenix.merocalendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    var originalCurrentYear = 0
    var originalCurrentMonth = 0
    var currentYear = 0
    var currentMonth = 0
    /**
     * Readable from outside but assignable only inside this class, and null until assigned.
     */
    var calendar: Calendar? = null
        private set
    internal lateinit var dateClickListener: DateClickListener

    /**
     * Built on first access from whatever listener is set then, so dateClickListener must be
     * assigned first or the lateinit read throws.
     */
    private val horizontalCalendarAdapter by lazy {
        HorizontalCalendarAdapter(dateClickListener)
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    companion object

}
