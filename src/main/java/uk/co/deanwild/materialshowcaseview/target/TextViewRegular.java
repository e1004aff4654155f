/*
 * Draws text in the default normal typeface with anti-aliasing, and widens its letter spacing when
 * setSpacing is called. setSpacing stores the value and then calls applySpans, which rewrites the
 * current text as a spannable. The rewrite happens only once, because spansApplied stays true
 * afterwards, so text should be set before the first setSpacing call.
 */
package uk.co.deanwild.materialshowcaseview.target;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvefen.application.mpos.views.LetterSpacingSpan;

public class TextViewRegular extends TextView {

  private float spacing = 0f;
  /**
   * Set after the first rewrite so that spacing is never inserted twice into text that is already
   * spaced.
   */
  private boolean spansApplied = false;
  /**
   * Chooses the spacing method in applySpans, with 0 as the default.
   */
  private int kerningMode = 0;

  public TextViewRegular(Context context, AttributeSet attrs) {

    super(context, attrs);

    Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
    this.setTypeface(font);

    int currentFlags = this.getPaintFlags();

    this.setPaintFlags(currentFlags | Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);
  }

  public float getSpacing() {
    return this.spacing;
  }

  public float getKerningMode() {
    return this.kerningMode;
  }

  public void setSpacing(float spacing) {
    this.spacing = spacing;
    applySpans();
  }

  /**
   * Applies letter spacing once: mode 0 inserts scaled non-breaking spaces between
   * characters, mode 1 wraps each character in a letter spacing span.
   */
  private void applySpans() {
    if (this.getText() != null && !this.spansApplied) {
      switch (kerningMode) {
        case 0:

          StringBuilder spaced = new StringBuilder();
          for (int i = 0; i < getText().length(); i++) {
            spaced.append(getText().charAt(i));

            if (i + 1 < getText().length()) {
              spaced.append('\u00A0');
            }
          }

          SpannableString ss = new SpannableString(spaced.toString());

          if (spaced.toString().length() > 1) {
            // The inserted spaces sit at odd indices (1 and 3 in the example), and each is scaled
            // horizontally by (spacing + 1) / 10, so a spacing of 4 gives half width.
            for (int i = 1; i < spaced.toString().length(); i += 2) {
              ss.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }

          super.setText(ss, BufferType.SPANNABLE);
          spansApplied = true;
          break;
        case 1:

          StringBuilder text = new StringBuilder();
          text.append(getText());
          SpannableString s = new SpannableString(text.toString());

          // Text of one character is left without spans.
          if (text.toString().length() > 1) {
            for (int i = 0; i < text.toString().length(); i++) {

              LetterSpacingSpan letterSpacingSpan = new LetterSpacingSpan(spacing);

              s.setSpan(letterSpacingSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }

          super.setText(s, BufferType.SPANNABLE);
          spansApplied = true;
          break;
      }
    }
  }
}
