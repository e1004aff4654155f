/*
 * Draws a receipt line by line into a white bitmap 384 pixels wide, keeping a vertical cursor that
 * each text call moves down by the text height plus 12 before drawing. createCanvas must run
 * before any draw or paint setter, because canvas and paint are null until then.
 */
package com.mivanor.wisepad.sdk.view.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ReceiptBitmapBuilder {
	int cursorY = 0;
	int textX = 0;
	int lineSpacing = 12;
	Bitmap bitmap = null;
	Canvas canvas = null;
	Paint paint = null;
	ReceiptBitmapBuilder next = null;

	public ReceiptBitmapBuilder getOrCreateNext() {
		if (next == null) {
			next = new ReceiptBitmapBuilder();
		}
		return next;
	}
	
	protected void setTextSize(int textSize) {
		paint.setTextSize(textSize);
	}

	protected int getCursorY() {
		return cursorY;
	}

	protected Bitmap getBitmap() {
		return bitmap;
	}
	
	public void drawTextRight(String text, boolean addNewLine) {

		paint.setTextAlign(Paint.Align.LEFT);
		Rect r = new Rect();
		paint.getTextBounds(text, 0, text.length(), r);
		
		if (addNewLine) {
			cursorY = cursorY + r.height() + lineSpacing;
		}
		// Right-aligns the text to the 384-pixel width, so text 100 pixels wide starts at 284.
		// textX is then reset so that following left-aligned text starts at the edge.
		textX = 384 - r.width();

		canvas.drawText(text, textX, cursorY, paint);
		textX = 0;
	}
	
	protected void drawTextLeft(String text, boolean addNewLine) {

		paint.setTextAlign(Paint.Align.LEFT);
		Rect r = new Rect();
		paint.getTextBounds(text, 0, text.length(), r);
		if (addNewLine) {
			cursorY = cursorY + r.height() + lineSpacing;
		}
		
		canvas.drawText(text, textX, cursorY, paint);
		
	}
	protected void createCanvas(int imageHeight) {
		Typeface typeFace = Typeface.SERIF;
		// Create bitmap
		bitmap = Bitmap.createBitmap(384, imageHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawARGB(255, 255, 255, 255);
		paint = new Paint();
		paint.setColor(Color.parseColor("#FF000000"));
		paint.setTypeface(Typeface.create(typeFace, Typeface.BOLD));
		paint.setAntiAlias(true);
		paint.setTextSize(40);
	}

	protected void setTypeface(Typeface fontType) {
		// Set type face
		paint.setTypeface(fontType);
	}

	protected void drawTextCenter(String text, boolean addNewLine) {

		paint.setTextAlign(Paint.Align.CENTER);
		Rect r = new Rect();
		paint.getTextBounds(text, 0, text.length(), r);
		if (addNewLine) {
			cursorY = cursorY + r.height() + lineSpacing;
		}

		// Ascent is negative, so with an ascent of -18 and a descent of 5 the text is drawn 6.5
		// pixels above cursorY.
		float finalY = cursorY + (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, (canvas.getWidth() / 2), finalY, paint);
	}

	protected void drawBitmap(Bitmap b) {
			// Centres the image, so a 200-pixel-wide image starts at x 92. Unlike text, the cursor
			// advances after drawing, by the image height plus the line spacing.
			int startX = (384 / 2) - (b.getWidth() / 2);
		float finalY = cursorY + (paint.descent() + paint.ascent()) / 2;
		canvas.drawBitmap(b, startX, finalY, paint);
		cursorY = cursorY + b.getHeight() + lineSpacing;
	}
}
