package com.norlanor.edit;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * Returns the picture scaled to width x height.
	 */
	public static Bitmap extractThumb(Bitmap src, int width, int height) {
		// The aspect ratio is not kept, and filtering smooths the scaled result.
		return Bitmap.createScaledBitmap(src, width, height, true);
	}
}
