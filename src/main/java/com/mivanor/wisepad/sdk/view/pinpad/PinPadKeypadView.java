/*
 * Draws a PIN entry keypad as a custom view from a caller-supplied table that maps key names to
 * rectangles, and reads that table on every draw. onDraw fills a light panel below y=760. For each
 * table entry it then draws a rounded button with a shadow strip, sizes the text through
 * fitTextBounds, and passes the label to drawKeyLabel for digits or to drawSpecialKeyLabel for
 * enter, backspace, clear and cancel. One Paint is reused for every key, so each helper sets the
 * style and color it needs before it draws.
 */
package com.mivanor.wisepad.sdk.view.pinpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.util.Hashtable;

class PinPadKeypadView extends View {

	Paint paint = new Paint();
	/**
	 * The table is assigned and not copied, so changes the caller makes to it show up on the next
	 * draw.
	 */
	Hashtable<String, Rect> buttonRects;

	public PinPadKeypadView(Context context, Hashtable<String, Rect> buttonRectTables) {
		super(context);
		buttonRects = buttonRectTables;
	}

	private void drawKeyLabel(Canvas canvas, RectF canvasRect,
			Paint canvasPaint, String s, boolean boolBottomAligned) {
		canvasPaint.setTextAlign(Paint.Align.LEFT);
		canvasPaint.setStyle(Paint.Style.FILL);
		Rect r = new Rect();
		if (s.equalsIgnoreCase("\u21b5") || s.equalsIgnoreCase("\u21e6")
				|| s.equalsIgnoreCase("\u21bC") || s.equalsIgnoreCase("X")) {
			canvasPaint.setColor(Color.parseColor("#201E1E"));

		} else {
			canvasPaint.setColor(Color.parseColor("#201E1E"));
		}

		float height = canvasRect.height();
		float width = canvasRect.width();
		canvasPaint.getTextBounds(s, 0, s.length(), r);
		// Centres the measured glyph box horizontally in the rect, and subtracting r.left removes
		// the glyph's left bearing. Example: a rect 200 wide at left 0, with bounds width 40 and
		// left 2, gives x = 100 - 20 - 2 = 78.
		float x = (width / 2f) - (r.width() / 2f) - r.left + canvasRect.left;
		// getTextBounds measures relative to the baseline, so subtracting r.bottom lifts the
		// baseline by any descent and centres the whole glyph box. With top 760, height 100,
		// bounds height 50 and bottom 0, the baseline lands at 50 + 25 + 760 = 835.
		if (boolBottomAligned) {
			float y = (height / 2f) + (r.height() / 2f) - r.bottom
					+ canvasRect.top;
			canvas.drawText(s, x, y, canvasPaint);
		} else {
			float y = (height / 2f) + (r.height() / 2f) + canvasRect.top;
			canvas.drawText(s, x, y, canvasPaint);
		}
	}

	private void drawSpecialKeyLabel(Canvas canvas, RectF canvasRect,
			Paint canvasPaint, String s, boolean boolBottomAligned) {

		canvasPaint.setTextAlign(Paint.Align.LEFT);
		canvasPaint.setStyle(Paint.Style.FILL);
		// This replaces the size fitTextBounds chose in onDraw, so special labels do not scale
		// with the button. The enter arrow raises it to 120 below.
		canvasPaint.setTextSize(70);

		Rect r = new Rect();
		if (s.equalsIgnoreCase("\u21e6")) {
			canvasPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
			canvasPaint.setColor(Color.parseColor("#201E1E"));

		} else if (s.equalsIgnoreCase("\u21b5")) {
			canvasPaint.setTextSize(120);
			canvasPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD));
			canvasPaint.setColor(Color.parseColor("#228B22"));

		} else if (s.equalsIgnoreCase("\u21bC") || s.equalsIgnoreCase("X")) {
			canvasPaint.setColor(Color.parseColor("#201E1E"));

		} else {
			canvasPaint.setColor(Color.parseColor("#201E1E"));
		}
		float height = canvasRect.height();
		float width = canvasRect.width();
		canvasPaint.getTextBounds(s, 0, s.length(), r);
		float x = (width / 2f) - (r.width() / 2f) - r.left + canvasRect.left;
		if (boolBottomAligned) {
			float y = (height / 2f) + (r.height() / 2f) - r.bottom
					+ canvasRect.top;
			canvas.drawText(s, x, y, canvasPaint);
		} else {
			float y = (height / 2f) + (r.height() / 2f) + canvasRect.top;
			canvas.drawText(s, x, y, canvasPaint);
		}

		// The Paint is shared with onDraw and later keys, so the bold typeface chosen above is set
		// back to normal before returning.
		canvasPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
				Typeface.NORMAL));
	}

	
	
	@Override
	public void onDraw(Canvas canvas) {


		try {

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#F1F1F2")); // numpad background
			
			RectF numpadBackground = new RectF(0f ,760f , canvas.getWidth(),canvas.getHeight());
			
			canvas.drawRect(numpadBackground, paint);

			// Hashtable iteration order is unspecified, so keys are drawn in no fixed order.
			Object[] keys = buttonRects.keySet().toArray();
			for (Object key : keys) {

				RectF buttonRect = new RectF(buttonRects.get((String) key));

				logDebug("[onDraw] buttonRect : " + buttonRect);

				
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.FILL);

				if (!((String) key).equalsIgnoreCase("key0")
						&& !((String) key).equalsIgnoreCase("key1")
						&& !((String) key).equalsIgnoreCase("key2")
						&& !((String) key).equalsIgnoreCase("key3")
						&& !((String) key).equalsIgnoreCase("key4")
						&& !((String) key).equalsIgnoreCase("key5")
						&& !((String) key).equalsIgnoreCase("key6")
						&& !((String) key).equalsIgnoreCase("key7")
						&& !((String) key).equalsIgnoreCase("key8")
						&& !((String) key).equalsIgnoreCase("key9")
						&& !((String) key).equalsIgnoreCase("backspace")
						&& !((String) key).equalsIgnoreCase("clear")
						&& !((String) key).equalsIgnoreCase("cancel")) {
					((String) key).equalsIgnoreCase("enter");
				}


				paint.setColor(Color.parseColor("#F1F1F2"));
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(0);
				// The shadow is the button rect extended 8 pixels downward and drawn first, so the
				// button drawn on top leaves only that bottom strip uncovered.
				RectF shadow = new RectF(
						buttonRect.left,
						buttonRect.top,
						buttonRect.right,
						buttonRect.bottom + 8f);
				canvas.drawRoundRect(shadow, 20, 20, paint);
				paint.setColor(Color.parseColor("#F1F1F2"));
				canvas.drawRoundRect(buttonRect, 20, 20, paint);
				// Used only for its effect on the paint's text size. Measuring "2" for every key
				// gives all digit labels one size, fitted to half the button's width or height,
				// whichever is tighter.
				fitTextBounds(paint,
						(float) (buttonRect.width() * 0.5),
						(float) (buttonRect.height() * 0.5), "2");

				if (((String) key).equalsIgnoreCase("key0")) {
					drawKeyLabel(canvas, buttonRect, paint, "0", true);
				} else if (((String) key).equalsIgnoreCase("key1")) {
					drawKeyLabel(canvas, buttonRect, paint, "1", true);
				} else if (((String) key).equalsIgnoreCase("key2")) {
					drawKeyLabel(canvas, buttonRect, paint, "2", true);
				} else if (((String) key).equalsIgnoreCase("key3")) {
					drawKeyLabel(canvas, buttonRect, paint, "3", true);
				} else if (((String) key).equalsIgnoreCase("key4")) {
					drawKeyLabel(canvas, buttonRect, paint, "4", true);
				} else if (((String) key).equalsIgnoreCase("key5")) {
					drawKeyLabel(canvas, buttonRect, paint, "5", true);
				} else if (((String) key).equalsIgnoreCase("key6")) {
					drawKeyLabel(canvas, buttonRect, paint, "6", true);
				} else if (((String) key).equalsIgnoreCase("key7")) {
					drawKeyLabel(canvas, buttonRect, paint, "7", true);
				} else if (((String) key).equalsIgnoreCase("key8")) {
					drawKeyLabel(canvas, buttonRect, paint, "8", true);
				} else if (((String) key).equalsIgnoreCase("key9")) {
					drawKeyLabel(canvas, buttonRect, paint, "9", true);
				} else if (((String) key).equalsIgnoreCase("enter")) {
					drawSpecialKeyLabel(canvas, buttonRect, paint,
							"\u21b5", true);
				} else if (((String) key).equalsIgnoreCase("backspace")) {
					drawSpecialKeyLabel(canvas, buttonRect, paint,
							"\u21e6", true);
				} else if (((String) key).equalsIgnoreCase("clear")) {
					drawSpecialKeyLabel(canvas, buttonRect, paint,
							"\u21bC", true);
				} else if (((String) key).equalsIgnoreCase("cancel")) {
					drawSpecialKeyLabel(canvas, buttonRect, paint, "x",
							true);

				}

			}


			paint.setTextSize(40);
			// The prompt reuses whatever color the last key label left on the paint.
			drawKeyLabel(canvas, new RectF(0f, 870f,685f,740f),paint,"please input pin",true );
			
			paint.setColor(Color.GRAY);
			paint.setTextSize(100);

		} catch (Exception e) {
			// Any exception while drawing stops the rest of this frame and goes only to logDebug.
			logDebug("[onDraw] e : " + e.toString());
		}
	}


	/**
	 * Measures the text at size 48, scales that size linearly to each limit, and keeps the smaller
	 * result so the text fits both limits. Example: bounds of 24x36 with limits of 100x80 give 200
	 * and about 106.7, so the size becomes 106.7. It returns the bounds at the new size.
	 */
	static RectF fitTextBounds(Paint paint, float widthLimit, float heightLimit,
			String text) {

		RectF result;
		float savedTextSize = 48;
		paint.setTextSize(savedTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		float widthSize = widthLimit * savedTextSize / bounds.width();
		float heightSize = heightLimit * savedTextSize / bounds.height();
		if (widthSize < heightSize) {
			paint.setTextSize(widthSize);
		} else {
			paint.setTextSize(heightSize);
		}
		paint.getTextBounds(text, 0, text.length(), bounds);
		result = new RectF(bounds);
		return result;
	}

	private void logDebug(String s) {
	}

	void logInfo(String s) {
	}

}
