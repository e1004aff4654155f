// Stand-in for the tormerix terminal SDK's widgets.PrinterLayout: lays the lines and bitmaps of a print job out in
// a column of the printer's width (384 dots) and renders them into one bitmap for the printer.
package com.tormerix.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerix.printcontent.BitmapContent;
import com.tormerix.printcontent.PrintTextLine;

import java.io.File;

public class PrinterLayout extends LinearLayout {
    public static final int WIDTH = 384;

    public interface ViewToBitmapListener {
        void success(Bitmap bitmap);

        void failure();
    }

    private Typeface typeface = Typeface.DEFAULT;
    private int lineSpace;

    public PrinterLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The font of the lines added from now on; the default font when the file is missing. */
    public void setFontPath(String path) {
        File file = new File(path);
        typeface = file.exists() ? Typeface.createFromFile(file) : Typeface.DEFAULT;
    }

    /** Extra pixels between the rows of the lines added from now on. */
    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    /** Blank pixels below the last line. */
    public void setBottomSpace(int bottomSpace) {
        setPadding(0, 0, 0, bottomSpace);
    }

    private static int gravity(int position) {
        return position == 1 ? Gravity.CENTER_HORIZONTAL : position == 2 ? Gravity.END : Gravity.START;
    }

    public void addText(PrintTextLine line) {
        TextView text = new TextView(getContext());
        text.setText(line.getContent());
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, line.getSize());
        text.setTypeface(typeface, (line.isBold() ? Typeface.BOLD : 0) | (line.isItalic() ? Typeface.ITALIC : 0));
        text.setGravity(gravity(line.getPosition()));
        text.setLineSpacing(lineSpace, 1f);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addBitmap(BitmapContent content) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setMaxWidth(WIDTH);
        image.setImageBitmap(content.getBitmap());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = gravity(content.getPosition());
        addView(image, params);
    }

    /** The laid-out content on white, WIDTH wide; null when there is nothing to print. */
    public Bitmap viewToBitmap() {
        measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = getMeasuredHeight();
        if (getChildCount() == 0 || height <= 0) return null;
        layout(0, 0, WIDTH, height);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    public void viewToBitmap(ViewToBitmapListener listener) {
        Bitmap bitmap = viewToBitmap();
        if (bitmap == null) listener.failure();
        else listener.success(bitmap);
    }
}
