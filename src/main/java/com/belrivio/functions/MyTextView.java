/*
 * A text view that replaces its typeface with the lato font from the app's assets when constructed
 * with attributes, as layout inflation does, except in the layout editor preview.
 */
package com.belrivio.functions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        if(!this.isInEditMode())
        {
            Typeface customFont=Typeface.createFromAsset(this.getContext().getAssets(),"fonts/lato.ttf");
            setTypeface(customFont);
        }
    }
}
