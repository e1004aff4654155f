// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served): the cut-out drawn around a
// showcase target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface Shape {
    /** Draws the cut-out for a target with the given bounds, widened by padding pixels. */
    void draw(Canvas canvas, Paint paint, Rect target, int padding);
}
