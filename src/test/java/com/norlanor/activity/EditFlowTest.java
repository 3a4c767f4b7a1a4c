/*
 * Robolectric tests that run the pick-colour, draw and save screens on a fixed picture. The
 * screens share their state through the DataManager application, and the assertions read it back
 * from there. start fills that state before building a screen. nextScreen and the shadow helpers
 * inspect the intents each screen starts. Each test ends by checking what back does to the shared
 * state.
 */
package com.norlanor.activity;

import static com.norlanor.activity.HomeActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlanor.R;
import com.norlanor.data.DataManager;
import com.norlanor.edit.TouchImageEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditFlowTest {
	/**
	 * The other right-half tone, rgb(216, 136, 116), is 16 higher in each channel, so its RGB
	 * distance from SKIN is sqrt(3 × 256) ≈ 27.7. That is under MosaicLib's tolerance of 60, so
	 * the whole right half counts as skin.
	 */
	static final int SKIN = Color.rgb(200, 120, 100);
	DataManager data = (DataManager) RuntimeEnvironment.getApplication();
	/**
	 * The save and share tests expect their JPEG files in this folder.
	 */
	File dir = new File(Environment.getExternalStorageDirectory(), "smartimage/skinmosaic");

	/**
	 * A 200x200 picture: the left half a black and white checkerboard, the right half a
	 * checkerboard of two skin tones; it fills the editor's width.
	 */
	<T extends Activity> T start(Class<T> screen) {
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				picture.setPixel(x, y, x < 100 ? ((x + y) % 2 == 0 ? Color.WHITE : Color.BLACK)
						: ((x + y) % 2 == 0 ? SKIN : Color.rgb(216, 136, 116)));
		// The picture and the skin colour are set before the activity is built, so they are in
		// place while the screen is set up.
		data.setSrcBitmap(picture);
		data.setSkinColor(SKIN);
		return Robolectric.buildActivity(screen).setup().get();
	}

	String nextScreen(Activity screen) {
		// getNextStartedActivity gives null when nothing was started, so the helper returns null
		// in that case; the draw test relies on this.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void touchPicksAverageColourUnderRingThenNextDrawsAndBackResets() {
		PickColorActivity pick = start(PickColorActivity.class);
		View editor = pick.findViewById(R.id.editor_image);
		// The ring samples 100 px above the finger.
		touch(editor, MotionEvent.ACTION_DOWN, 40, 300);
		touch(editor, MotionEvent.ACTION_UP, 40, 300);
		assertEquals(40, data.getColorPicker().centerX, 0);
		assertEquals(200, data.getColorPicker().centerY, 0);
		assertEquals(Color.rgb(127, 127, 127), data.getSkinColor());

		pick.findViewById(R.id.btn_next).performClick();
		assertEquals(DrawActivity.class.getName(), nextScreen(pick));
		// Back from the pick screen must leave the layer list empty and finish the screen.
		pick.onBackPressed();
		assertTrue(data.getLayers().isEmpty());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void strokePaintsMaskAndNextMosaicsOnlyInsideIt() {
		DrawActivity draw = start(DrawActivity.class);
		View editor = draw.findViewById(R.id.editor_image);
		// Pressing next before any stroke is drawn only shows the draw title as a toast and starts
		// no screen.
		draw.findViewById(R.id.btn_next).performClick();
		assertEquals(draw.getString(R.string.title_draw), ShadowToast.getTextOfLatestToast());
		assertNull(nextScreen(draw));

		// The stroke at y 250 runs from x 20 to x 300, so it paints the mask over both halves of
		// the picture.
		touch(editor, MotionEvent.ACTION_DOWN, 20, 250);
		touch(editor, MotionEvent.ACTION_MOVE, 300, 250);
		draw.findViewById(R.id.btn_next).performClick();
		assertEquals(SaveActivity.class.getName(), nextScreen(draw));
		Bitmap src = data.getSrcBitmap(), dst = data.getDstBitmap(), mask = data.getMaskBitmap();
		int painted = 0, changed = 0;
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Pixels outside the mask must come through unchanged.
				if (Color.alpha(mask.getPixel(x, y)) == 0) {
					assertEquals(src.getPixel(x, y), dst.getPixel(x, y));
				} else {
					painted++;
					if (src.getPixel(x, y) != dst.getPixel(x, y)) {
						changed++;
						// Left-half pixels never pass the skin test. White is sqrt(55² + 135² +
						// 155²) ≈ 213 from SKIN and black is sqrt(200² + 120² + 100²) ≈ 253, both
						// far over 60.
						assertTrue(x >= 100); // only skin takes the mosaic
					}
				}
			}
		}
		// Without this check the loop would also pass if the stroke painted nothing or the mosaic
		// changed nothing.
		assertTrue(painted > 0 && changed > 0);

		draw.findViewById(R.id.btn_back).performClick();
		// Back clears the mask to a blank bitmap of the same size.
		assertTrue(mask.sameAs(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(draw.isFinishing());
	}

	@Test
	public void cornerMenuItemSetsStrokeWidthDrawAsksFor() {
		DrawActivity draw = start(DrawActivity.class);
		TouchImageEdit editor = (TouchImageEdit) draw.findViewById(R.id.editor_image);
		ViewGroup main = (ViewGroup) draw.findViewById(R.id.main);
		// The corner menu is the last child of the main layout. specialmenu adds its items first
		// and its main icon last, so child 0 is the first item and the last child is the toggle.
		ViewGroup menu = (ViewGroup) main.getChildAt(main.getChildCount() - 1);
		View firstItem = menu.getChildAt(0);
		assertEquals(View.GONE, firstItem.getVisibility());
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		// Idling the looper lets layout run, so the opened item gets a real width.
		ShadowLooper.idleMainLooper();
		assertTrue(firstItem.isShown() && firstItem.getWidth() > 0);

		firstItem.performClick();
		assertEquals(View.GONE, firstItem.getVisibility());
		// Setting 4 again leaves the width as the item left it, which shows the first item had
		// already chosen 4.
		int width = editor.mMaskStrokeWidth;
		editor.setMaskStrokeWidth(4);
		assertEquals(editor.mMaskStrokeWidth, width);
	}

	@Test
	public void saveWritesJpegIntoGalleryOnlyOnce() throws Exception {
		SaveActivity save = start(SaveActivity.class);
		save.findViewById(R.id.btn_save).performClick();
		// The second tap must neither write a second file nor insert a second gallery row.
		save.findViewById(R.id.btn_save).performClick();
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		// The file name is fourteen digits followed by .jpg.
		assertTrue(files[0].getName().matches("\\d{14}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(files[0].toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(data.getDstBitmap().getWidth(), saved.getWidth());
		assertEquals(data.getDstBitmap().getHeight(), saved.getHeight());
		// The gallery gets exactly one row, under the external images URI, whose DATA column is
		// the saved file's path.
		List<InsertStatement> inserts = shadowOf(save.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		assertEquals(files[0].getPath(),
				inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));

		// The mask is painted red first, so a zero pixel afterwards proves that back cleared it.
		data.getMaskBitmap().eraseColor(Color.RED);
		save.onBackPressed();
		assertEquals(0, data.getMaskBitmap().getPixel(0, 0));
		assertTrue(save.isFinishing());
	}

	@Test
	public void shareSendsShareJpegThroughChooserAndOkDeletesIt() {
		SaveActivity save = start(SaveActivity.class);
		save.findViewById(R.id.btn_share).performClick();
		File share = new File(dir, "share.jpg");
		assertTrue(share.exists());
		// Share starts a chooser for a result, wrapping an ACTION_SEND intent that carries the
		// file URI, a subject and a text.
		IntentForResult chooser = shadowOf(save).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(share), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(save.getString(R.string.weibo_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(save.getString(R.string.weibo_text), send.getStringExtra(Intent.EXTRA_TEXT));

		// An OK result from the chooser deletes share.jpg.
		shadowOf(save).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertFalse(share.exists());
	}
}
