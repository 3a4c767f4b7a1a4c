/*
 * Robolectric tests of the home screen: the slideshow and its dots, the about popup, the source
 * menu, and the three ways of opening a picture. Each test starts from the activity that the
 * launcher intent names. chooseFromMenu and openedPicture chain a menu choice to the pick-colour
 * screen and the bitmap stored in DataManager. The static touch helper is shared with the other
 * test classes.
 */
package com.norlanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.norlanor.R;
import com.norlanor.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	HomeActivity home;

	/** Starts the app as the launcher does, from its manifest's launcher entry. */
	@Before
	public void start() throws Exception {
		// The package manager finds the launcher entry in the manifest, so the test fails if no
		// launcher activity is declared.
		Intent launch = ((DataManager) org.robolectric.RuntimeEnvironment.getApplication())
				.getPackageManager().getLaunchIntentForPackage("com.norlanor");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The cast asserts that the launcher activity is HomeActivity.
		home = (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	public static void touch(View v, int action, float x, float y) {
		// A single-pointer event with no meta state. dispatchTouchEvent sends it through the
		// view's touch listeners, as a real touch would.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void slideshowAdvancesEveryFourSecondsAndDotsFollowThePage() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.dot_ll);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// The dot of the current page is the disabled one.
		assertFalse(dots.getChildAt(0).isEnabled());

		// After four seconds the pager is on page 1. Two more steps go 1 → 2 → 0, so the slideshow
		// wraps around.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(0, pager.getCurrentItem());

		// Tapping a dot shows its page.
		dots.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertFalse(dots.getChildAt(2).isEnabled());
		// A page change made on the pager itself must move the disabled dot too.
		pager.setCurrentItem(1); // as a swipe does
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());
	}

	@Test
	public void aboutButtonShowsAboutUntilTouched() {
		home.findViewById(R.id.btn_back).performClick();
		assertTrue(home.findViewById(R.id.btn_back).getAnimation() != null); // it shakes
		assertTrue(home.aboutWindow.isShowing());
		// Any touch on the popup's content dismisses it.
		touch(home.aboutWindow.getContentView(), MotionEvent.ACTION_DOWN, 10, 10);
		assertFalse(home.aboutWindow.isShowing());
	}

	@Test
	public void sourceMenuClosesOnlyOnTouchAboveItsPanel() {
		home.findViewById(R.id.btn_next).performClick();
		// Idling lets the popup lay out, so pop_layout has a top above zero.
		ShadowLooper.idleMainLooper();
		View menu = home.menuWindow.getContentView();
		int top = menu.findViewById(R.id.pop_layout).getTop();
		assertTrue(top > 0);
		// A touch 5 px inside the panel keeps the menu open; one 5 px above its top closes it.
		touch(menu, MotionEvent.ACTION_UP, 10, top + 5);
		assertTrue(home.menuWindow.isShowing());
		touch(menu, MotionEvent.ACTION_UP, 10, top - 5);
		assertFalse(home.menuWindow.isShowing());
	}

	/**
	 * Opens the source menu, taps the given entry and checks that the choice closed the menu.
	 */
	void chooseFromMenu(int id) {
		home.findViewById(R.id.btn_next).performClick();
		home.menuWindow.getContentView().findViewById(id).performClick();
		assertFalse(home.menuWindow.isShowing());
	}

	/**
	 * Every source must lead to the pick-colour screen; the picture it opens is the one stored in
	 * DataManager.
	 */
	Bitmap openedPicture() {
		assertEquals(PickColorActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		return ((DataManager) home.getApplication()).getSrcBitmap();
	}

	@Test
	public void modelThumbnailOpensPickScreenWithThatModel() {
		chooseFromMenu(R.id.imageView2);
		// The first thumbnail must open the model_1 drawable pixel for pixel.
		Bitmap model = BitmapFactory.decodeResource(home.getResources(), R.drawable.model_1);
		assertTrue(model.sameAs(openedPicture()));
	}

	@Test
	public void galleryAndCameraPicturesOpenPickScreenDownscaledToMaxSize() throws Exception {
		chooseFromMenu(R.id.btn_pick_photo);
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The same URI is decoded through MediaStore, so the comparison holds whatever the content
		// resolver serves for it.
		Bitmap gallery = MediaStore.Images.Media.getBitmap(home.getContentResolver(), uri);
		assertTrue(gallery.sameAs(openedPicture()));

		chooseFromMenu(R.id.btn_take_photo);
		IntentForResult take = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		// 2000 × 1000 is scaled by 1024 / 2000 = 0.512, giving 1024 × 512: the larger side is
		// capped at 1024 and the aspect ratio is kept.
		Bitmap shot = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff336699);
		shadowOf(home).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		Bitmap taken = openedPicture();
		assertEquals(1024, taken.getWidth());
		assertEquals(512, taken.getHeight());
		// The centre pixel shows the solid colour survives the downscale.
		assertEquals(0xff336699, taken.getPixel(500, 250));
	}
}
