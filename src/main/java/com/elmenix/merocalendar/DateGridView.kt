/*
 * A LinearLayout holding a date click listener, a CalendarAdapter built lazily from it, and a
 * number formatter.
 */
package com.elmenix.merocalendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.text.DecimalFormat

class DateGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    internal lateinit var dateClickListener: DateClickListener
    /**
     * Pattern 00.00 pads to two integer digits and gives exactly two fraction digits, e.g. 5.5
     * formats as 05.50.
     */
    val decFormat: DecimalFormat = DecimalFormat("00.00")

    private val calAdapter : CalendarAdapter by lazy {
        CalendarAdapter(dateClickListener)
    }

}
