/*
 * An AppCompatEditText that moves the caret back to the end of the text whenever a plain caret
 * lands elsewhere, while range selections stay as the user made them.
 */
package com.selneno.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextAlwaysLast extends AppCompatEditText {

    public EditTextAlwaysLast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Keep the cursor at the end of the text
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
        // super receives the original selStart and selEnd, not the moved position.
        super.onSelectionChanged(selStart, selEnd);
    }

}
