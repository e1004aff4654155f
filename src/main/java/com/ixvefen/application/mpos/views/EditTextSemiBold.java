/*
 * Edit text drawn in the SemiBold typeface from CommonUtils; in the layout editor preview,
 * isInEditMode skips loading it.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class EditTextSemiBold extends EditText{
    public EditTextSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.SemiBold));
    }
}
