// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served): a circular cut-out around
// the target, centred on it and just large enough to cover it.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleShape implements Shape {
    @Override
    public void draw(Canvas canvas, Paint paint, Rect target, int padding) {
        float radius = (float) Math.hypot(target.width(), target.height()) / 2f + padding;
        canvas.drawCircle(target.exactCenterX(), target.exactCenterY(), radius, paint);
    }
}
