package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Semi-bold typeface everywhere except the layout editor preview, which keeps the default.
 */
public class TextViewSemiBold extends AppCompatTextView {
    public TextViewSemiBold(Context context) {
        this(context, null);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.SemiBold));
    }
}
