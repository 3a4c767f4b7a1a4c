/*
 * Checks MosaicLib.produceMosaic on a 5 × 1 row, where each block is one row high.
 */
package com.norlanor.improc;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MosaicLibTest {

	static Bitmap row(int... colors) {
		Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
		return bitmap;
	}

	@Test
	public void paintedSkinTakesItsBlockAverageOnGridFromXY() {
		int skin = Color.rgb(200, 120, 100);
		int near = Color.rgb(210, 120, 100), darker = Color.rgb(190, 110, 90), lighter = Color.rgb(210, 130, 110);
		int blue = Color.BLUE, painted = Color.RED, clear = 0;
		// With the grid at x = 1 the blocks are {0}, {1, 2} and {3, 4}.
		Bitmap src = row(near, darker, lighter, blue, near);
		Bitmap mask = row(painted, painted, painted, painted, clear);
		Bitmap dst = row(0, 0, 0, 0, 0);
		new MosaicLib().produceMosaic(src, dst, mask, 2, 1, skin, 1, 0);
		int[] result = new int[5];
		dst.getPixels(result, 0, 5, 0, 0, 5, 1);
		assertArrayEquals(new int[] { near, skin, skin, blue, near }, result);
	}
}
