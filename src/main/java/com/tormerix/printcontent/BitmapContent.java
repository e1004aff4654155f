/*
 * Printable bitmap item. Its constructor fixes the type code at 1 and starts with no bitmap and a
 * position of 1; setBitmap changes only the image.
 */
package com.tormerix.printcontent;

import android.graphics.Bitmap;

/**
 * 打印：位图类
 *
 */
public class BitmapContent extends BaseContent{

	/** 图片 */
	private Bitmap bitmap;

	public BitmapContent() {
		super();
		this.initialize(null, 1);
	}

	private void initialize(Bitmap bitmap, int position){
		this.type = 1;

		this.bitmap = bitmap;
		this.position = position;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
