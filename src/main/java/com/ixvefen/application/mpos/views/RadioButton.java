package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Radio button in the app's semi-bold typeface, like views.CheckBox; the layout editor preview
 * keeps the default font.
 */
public class RadioButton extends AppCompatRadioButton {

    public RadioButton(Context context) {
        this(context, null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init(context);
    }

    public void init(Context context) {
        this.setTypeface(CommonUtils.getTypeface(context, CommonUtils.SemiBold));
    }
}
