/*
 * Sets CommonUtils' Regular typeface once, when the view is built, in both constructors.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Regular typeface everywhere except the layout editor preview, which keeps the default.
 */
public class TextViewRegular extends AppCompatTextView {
    public TextViewRegular(Context context) {
        // Passing null attributes sends this path through the same typeface code.
        this(context, null);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, CommonUtils.getTypeface is never called.
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.Regular));
    }
}
