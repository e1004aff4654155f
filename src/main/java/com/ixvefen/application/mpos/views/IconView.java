/*
 * Text view using the Icons typeface from CommonUtils; in the layout editor preview, isInEditMode
 * skips loading it.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class IconView extends TextView{
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.Icons));
    }
}
