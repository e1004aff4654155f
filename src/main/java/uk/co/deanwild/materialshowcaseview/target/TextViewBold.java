package uk.co.deanwild.materialshowcaseview.target;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Basic TextView impl that ensures correct font is always used and other overrides as required
 */
public class TextViewBold extends TextView {

  public TextViewBold(Context context, AttributeSet attrs) {

    super(context, attrs);

    Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
    this.setTypeface(font);

    // Existing paint flags are kept and the new ones are ORed in, so flags already set by the
    // superclass constructor or attributes stay on.
    int currentFlags = this.getPaintFlags();

    this.setPaintFlags(currentFlags | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);
  }
}
