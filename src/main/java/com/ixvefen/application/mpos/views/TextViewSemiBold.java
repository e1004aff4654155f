/*
 * Text view in the app's semi-bold typeface that can mark its label as required with a trailing
 * red asterisk, and take that mark off again.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class TextViewSemiBold extends AppCompatTextView {
    public TextViewSemiBold(Context context) {
        this(context, null);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.SemiBold));
    }

    /** A form label for a required field ends in a red "*"; setting it off shows the plain label again. */
    public void setMandatory(boolean isMandatory) {
        String label = getText().toString();
        // Any earlier " *" is stripped first, so repeated calls never stack asterisks: "Name *"
        // becomes "Name" before it is marked again.
        if (label.endsWith(" *"))
            label = label.substring(0, label.length() - 2);
        if (!isMandatory) {
            setText(label);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(label).append(" *");
        // Only the last character, the asterisk, is coloured: for "Name *" (length 6) the span
        // covers index 5 to 6.
        text.setSpan(new ForegroundColorSpan(Color.RED), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
