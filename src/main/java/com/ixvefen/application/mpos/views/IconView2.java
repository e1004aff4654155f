/*
 * Text view using the Icons2 typeface from CommonUtils; in the layout editor preview, isInEditMode
 * skips loading it.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class IconView2 extends TextView{
    public IconView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.Icons2));
    }
}
