// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served): an overlay over the
// activity that dims the screen except a cut-out around the target view, with a content text and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.Shape;

public class MaterialShowcaseView extends FrameLayout {
    private final Activity activity;
    private final TextView contentView;
    private final Button dismissView;
    private final Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private Shape shape = new CircleShape();
    private int maskColor = Color.parseColor("#99000000");
    private int shapePadding = 10;
    private long delay;
    private Runnable onDismissed;

    public MaterialShowcaseView(Context context) {
        super(context);
        activity = (Activity) context;
        setWillNotDraw(false);
        setClickable(true);
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        dismissView = new Button(context);
        dismissView.setOnClickListener(v -> hide());
        box.addView(contentView);
        box.addView(dismissView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void applyConfig(ShowcaseConfig config) {
        delay = config.getDelay();
        maskColor = config.getMaskColor();
        contentView.setTextColor(config.getContentTextColor());
        dismissView.setTextColor(config.getDismissTextColor());
        shape = config.getShape();
        shapePadding = config.getShapePadding();
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    /** Shows the overlay on the activity's window after the configured delay. */
    public void show(Activity activity) {
        // Unlike the library, which fades the overlay in by default, this stub adds it to the
        // window at once when the delay ends, and adds nothing if the activity is finishing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing()) return;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, delay);
    }

    public void hide() {
        // Removes the overlay at once with no fade-out, where the library animates it away by
        // default. The dismissed callback then runs, and in MaterialShowcaseSequence that saves
        // progress and shows the next item.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) onDismissed.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) return;
        Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mask = new Canvas(layer);
        mask.drawColor(maskColor);
        if (target != null && target.isShown()) {
            int[] at = new int[2], me = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(me);
            Rect bounds = new Rect(at[0] - me[0], at[1] - me[1], at[0] - me[0] + target.getWidth(), at[1] - me[1] + target.getHeight());
            shape.draw(mask, erase, bounds, shapePadding);
        }
        canvas.drawBitmap(layer, 0, 0, null);
        layer.recycle();
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder withCircleShape() {
            view.shape = new CircleShape();
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show(view.activity);
            return view;
        }
    }
}
