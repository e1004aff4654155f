/*
 * Callback interface that hands a tapped calendar day, which may be null, back to the caller.
 */
package com.elmenix.merocalendar

import com.elmenix.merocalendar.model.CalendarDay

interface DateClickListener {
    fun onDateClick(datenp: CalendarDay?)
}
