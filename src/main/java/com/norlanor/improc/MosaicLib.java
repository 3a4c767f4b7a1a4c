package com.norlanor.improc;

import android.graphics.Bitmap;

/**
 * Block mosaic over the skin inside a mask.
 */
public class MosaicLib {
	// Largest distance in RGB from the skin colour that still counts as skin.
	public static final int COLOR_TOLERANCE = 60;

	public void init() {
	}

	/**
	 * Writes src into dst, except that the painted pixels of mask (alpha not 0) close to skinColor
	 * take the average colour of those pixels in their block. Blocks are blockWidth x blockHeight
	 * on a grid that starts at (x, y).
	 */
	public void produceMosaic(Bitmap src, Bitmap dst, Bitmap mask, int blockWidth, int blockHeight,
			int skinColor, int x, int y) {
		int w = src.getWidth();
		int h = src.getHeight();
		// The mask and dst must be at least w x h, since every pixel call covers the full size of
		// src.
		int[] pixels = new int[w * h];
		int[] masks = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		mask.getPixels(masks, 0, w, 0, 0, w, h);
		boolean[] skin = new boolean[w * h];
		for (int i = 0; i < pixels.length; i++) {
			// Skin is decided once, from src, before any block is averaged. Written averages
			// therefore never change which pixels count.
			skin[i] = (masks[i] >>> 24) != 0 && distance(pixels[i], skinColor) <= COLOR_TOLERANCE;
		}
		// The first block may start left of or above the picture, so the grid lines fall on (x, y).
		for (int by = Math.floorMod(y, blockHeight) - blockHeight; by < h; by += blockHeight) {
			for (int bx = Math.floorMod(x, blockWidth) - blockWidth; bx < w; bx += blockWidth) {
				mosaicBlock(pixels, skin, w, Math.max(bx, 0), Math.max(by, 0),
						Math.min(bx + blockWidth, w), Math.min(by + blockHeight, h));
			}
		}
		dst.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	void mosaicBlock(int[] pixels, boolean[] skin, int w, int sx, int sy, int ex, int ey) {
		int r = 0, g = 0, b = 0, count = 0;
		for (int py = sy; py < ey; py++) {
			for (int px = sx; px < ex; px++) {
				int c = pixels[py * w + px];
				if (skin[py * w + px]) {
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					count++;
				}
			}
		}
		// A block with no skin keeps its pixels, and the division below never sees zero.
		if (count == 0)
			return;
		// The result is always opaque, and each channel mean is rounded down.
		int average = 0xff000000 | (r / count) << 16 | (g / count) << 8 | (b / count);
		for (int py = sy; py < ey; py++) {
			for (int px = sx; px < ex; px++) {
				if (skin[py * w + px])
					pixels[py * w + px] = average;
			}
		}
	}

	/**
	 * This is the plain Euclidean distance over R, G and B. Alpha is ignored.
	 */
	static double distance(int c1, int c2) {
		int dr = ((c1 >> 16) & 0xff) - ((c2 >> 16) & 0xff);
		int dg = ((c1 >> 8) & 0xff) - ((c2 >> 8) & 0xff);
		int db = (c1 & 0xff) - (c2 & 0xff);
		return Math.sqrt(dr * dr + dg * dg + db * db);
	}
}
