/*
 * Checks the hand tool on the save screen: one-finger drags pan the editor's matrix and two-finger
 * spreads scale it, and moves past the limits are refused. fingers builds the two-pointer events
 * and value reads single entries of the editor's matrix.
 */
package com.norlanor.edit;

import static com.norlanor.activity.HomeActivityTest.touch;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.norlanor.R;
import com.norlanor.activity.SaveActivity;
import com.norlanor.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageEditTest {
	TouchImageEdit editor;

	/** A two-finger event with both fingers on one row. */
	static MotionEvent fingers(int action, float x0, float x1, float y) {
		PointerProperties[] properties = { new PointerProperties(), new PointerProperties() };
		// The second pointer needs its own id, 1, so the two fingers are told apart.
		properties[1].id = 1;
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		coords[0].x = x0;
		coords[1].x = x1;
		coords[0].y = coords[1].y = y;
		// pointerCount is 2, and the two fingers share one y, so only their horizontal spread
		// changes between events.
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	float value(int index) {
		float[] values = new float[9];
		// The entries are read in Matrix's 3 × 3 row-major order, so MTRANS_X, MTRANS_Y and
		// MSCALE_X index into this array.
		editor.matrix.getValues(values);
		return values[index];
	}

	@Test
	public void handToolPansAndZoomsResultOnlyWithinLimits() {
		DataManager data = (DataManager) RuntimeEnvironment.getApplication();
		data.setSrcBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// Running the mosaic gives the save screen a result picture to show.
		data.runMosaic();
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
		editor = (TouchImageEdit) save.findViewById(R.id.editor_image);
		float x = value(Matrix.MTRANS_X), y = value(Matrix.MTRANS_Y), scale = value(Matrix.MSCALE_X);

		touch(editor, MotionEvent.ACTION_DOWN, 100, 100);
		touch(editor, MotionEvent.ACTION_MOVE, 110, 120);
		touch(editor, MotionEvent.ACTION_UP, 110, 120);
		// A drag of (10, 20) must move the translation by exactly that amount.
		assertEquals(x + 10, value(Matrix.MTRANS_X), 0.01);
		assertEquals(y + 20, value(Matrix.MTRANS_Y), 0.01);
		// Dragging the whole picture into the left third is refused.
		touch(editor, MotionEvent.ACTION_DOWN, 300, 100);
		// A drag of −260 px would put the whole picture in the left third, so the translation
		// keeps its earlier value.
		touch(editor, MotionEvent.ACTION_MOVE, 40, 100);
		assertEquals(x + 10, value(Matrix.MTRANS_X), 0.01);

		touch(editor, MotionEvent.ACTION_DOWN, 140, 200);
		editor.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140, 180, 200));
		// The fingers go from 40 px apart (140, 180) to 80 px apart (120, 200), so the scale
		// doubles.
		editor.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 120, 200, 200));
		assertEquals(scale * 2, value(Matrix.MSCALE_X), 0.01);
		// Past three screen widths the zoom is refused.
		editor.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 80, 240, 200));
		assertEquals(scale * 2, value(Matrix.MSCALE_X), 0.01);
	}
}
