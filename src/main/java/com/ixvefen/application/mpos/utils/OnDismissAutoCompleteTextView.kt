/*
 * An autocomplete text view that reports how its suggestion popup was dismissed: by an item click,
 * by the back key, or in any other way. It registers itself as the item-click listener and keeps
 * the caller's listener in consumerListener, so each click first sets the View tag to
 * BY_ITEM_CLICK and is then forwarded. onKeyPreIme sets BY_BACK_PRESSED when back is pressed while
 * the popup shows. Before each draw, it reads AutoCompleteTextView's private mPopup field by
 * reflection and installs a dismiss listener. That listener reads the tag, calls the matching
 * OnMenuDismissListener method and clears the tag.
 */
package com.ixvefen.application.mpos.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import com.ixvefen.application.mpos.error.ErrorHelper

class OnDismissAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DelayAutoCompleteTextView(context, attrs), AdapterView.OnItemClickListener {

    companion object {
        const val BY_ITEM_CLICK = "BY_ITEM_CLICK"
        const val BY_BACK_PRESSED = "BY_BACK_PRESSED"
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        tag = BY_ITEM_CLICK
        consumerListener?.onItemClick(parent, view, position, id)
    }

    var onMenuDismissListener: OnMenuDismissListener? = null

    /**
     * Interface to get results when the menu gets dismissed in different ways
     */
    interface OnMenuDismissListener {
        /**
         * Call when an item gets clicked
         */
        fun onItemClick()

        /**
         * Call when the user touches outside the menu and the menu gets dismissed
         */
        fun onTouchOutside()

        /**
         * Call when the user presses the back key and the menu gets dismissed
         */
        fun onBackPressed()
    }

    init {
        // This calls the superclass method directly, because the override below only stores the
        // listener and would never register this view.
        super.setOnItemClickListener(this)
    }

    private fun getPopup(): ListPopupWindow? {
        try {
            val mPopup = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
            mPopup.isAccessible = true
            return mPopup.get(this) as ListPopupWindow
        } catch (e: NoSuchFieldException) {
            ErrorHelper.LogD("Exception", e.message)
        } catch (e: IllegalAccessException) {
            ErrorHelper.LogD("Exception", e.message)
        }

        // Null is returned when the field cannot be found or read, and then no dismiss listener is
        // installed.
        return null
    }

    private fun setupDismissListener() {
        val popup = getPopup()
        popup?.apply {
            setOnDismissListener {
                if (tag == BY_ITEM_CLICK) {
                    onMenuDismissListener?.onItemClick()
                } else if (tag == BY_BACK_PRESSED) {
                    onMenuDismissListener?.onBackPressed()
                } else {
                    onMenuDismissListener?.onTouchOutside()
                }
                // Clearing the tag means the next dismissal is judged only by what happens before
                // it.
                tag = null
            }
        }
    }

    override fun onPreDraw(): Boolean {
        setupDismissListener()
        return super.onPreDraw()
    }

    private var consumerListener: AdapterView.OnItemClickListener? = null

    override fun setOnItemClickListener(l: AdapterView.OnItemClickListener?) {
        this.consumerListener = l
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
            tag = BY_BACK_PRESSED
        }
        return super.onKeyPreIme(keyCode, event)
    }

}
