/*
 * Edit text drawn in the Regular typeface from CommonUtils; in the layout editor preview,
 * isInEditMode skips loading it, so the default font stays.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixvefen.application.mpos.utils.CommonUtils;

public class EditTextRegular extends EditText {

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.Regular));
    }

    private void setMandatory(boolean isMandatory) {
    }
}
