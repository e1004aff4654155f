/*
 * Text view in the app's bold typeface from CommonUtils; the one-argument constructor delegates
 * with null attributes.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class TextViewBold extends AppCompatTextView {
    public TextViewBold(Context context) {
        this(context, null);
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor preview keeps the default font.
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.Bold));
    }
}
