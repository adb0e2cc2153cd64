/*
 * Tests the photo viewer: ImagePagerActivity opened from a detail screen's product strip, and
 * PhotoViewAttacher's tap mapping and pinch zoom on a plain ImageView. shownPage picks the pager
 * child that has visible area, because the pager also keeps neighbouring pages as children off
 * screen. shownPageLoaded counts a page as ready once its loading view is gone and its image has a
 * drawable. pinch builds a two-finger gesture by hand from raw MotionEvents.
 */
package com.dalvilia.friend;

import static com.dalvilia.friend.AppScreen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilia.friend.photo.ImagePagerActivity;
import com.dalvilia.friend.photo.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {
	final AppScreen app = new AppScreen();

	/** The page on the screen. */
	View shownPage() {
		ViewGroup pager = (ViewGroup) app.top().findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			Rect shown = new Rect();
			// Off-screen neighbour pages have no visible rectangle or a zero width, so only the
			// page in view passes.
			if (pager.getChildAt(i).getGlobalVisibleRect(shown) && shown.width() > 0) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	boolean shownPageLoaded() {
		View page = shownPage();
		return page != null && page.findViewById(R.id.loading).getVisibility() == View.GONE
				&& ((ImageView) page.findViewById(R.id.image)).getDrawable() != null;
	}

	@Test
	public void aTappedProductImageOpensTheViewerAtItWhichPagesAndClosesOnATap() {
		app.openDealer("奥迪", "奥迪一店");
		ViewGroup products = (ViewGroup) app.top().findViewById(R.id.product_list);
		assertTrue(app.await(() -> products.getChildCount() == 3));
		// The second product, at index 1, is touched, so the viewer must open at item 1 and show
		// "2/3".
		AppScreen.touch(products.getChildAt(1));
		app.idle();

		assertTrue(app.top() instanceof ImagePagerActivity);
		TextView indicator = (TextView) app.top().findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) app.top().findViewById(R.id.pager);
		assertEquals("2/3", indicator.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(app.await(this::shownPageLoaded));

		// Without smooth scrolling: nothing draws here, which is what moves a smooth scroll on.
		pager.setCurrentItem(2, false);
		app.idle();
		assertEquals("3/3", indicator.getText().toString());
		assertTrue(app.await(this::shownPageLoaded));

		// A tap on the shown image closes the viewer and goes back to the detail screen.
		AppScreen.touch(shownPage().findViewById(R.id.image));
		app.idle();
		assertTrue(app.top() instanceof MainTabDealerDetail);
	}

	@Test
	public void aTapGivesItsPlaceAsFractionsOfThePhotoAndAPinchZoomsIt() {
		ImageView view = new ImageView(context());
		view.setImageDrawable(new BitmapDrawable(context().getResources(),
				Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// A 100 by 100 bitmap in a 200 by 100 view is scaled to the view's height and centred,
		// leaving 50 px on each side.
		view.layout(0, 0, 200, 100);
		PhotoViewAttacher attacher = new PhotoViewAttacher(view);
		float[] tap = new float[2];
		attacher.setOnPhotoTapListener((v, x, y) -> {
			tap[0] = x;
			tap[1] = y;
		});
		// The photo fits the view's height and is centred: it spans x 50 to 150.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 75, 25, 0));
		// The up comes at the same point as the down, 10 ms later, so the two events form a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 75, 25, 0));
		// x: (75 - 50) / 100 = 0.25 of the photo's width; y: 25 / 100 = 0.25 of its height.
		assertEquals(0.25f, tap[0], 0.001f);
		assertEquals(0.25f, tap[1], 0.001f);

		// The fingers spread from 200 to 400 px apart; the check only needs the horizontal scale
		// to pass 1.2.
		pinch(view, 200, 400);
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		assertTrue(values[Matrix.MSCALE_X] > 1.2f);
	}

	@Test
	public void aFailedImageIsToldOnTheViewerAndNotAfterItIsLeft() {
		Intent intent = new Intent(context(), ImagePagerActivity.class).putStringArrayListExtra("image_urls",
				new ArrayList<String>(Arrays.asList("http://www.carparts.example:8090/images/missing.png")));
		app.open(intent);
		assertTrue(app.await(() -> "下载错误".equals(ShadowToast.getTextOfLatestToast())));

		// Held until the viewer is gone, the load fails after it.
		ShadowToast.reset();
		ImageLoader.getInstance().pause();
		Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().pause().stop().destroy();
		ImageLoader.getInstance().resume();
		app.settle(1000);
		// A toast here would mean a load failing after the viewer was destroyed still reached the
		// user.
		assertNull(ShadowToast.getLatestToast());
	}

	/** Two fingers on the view's middle row, spread from one distance apart to another. */
	static void pinch(View view, float from, float to) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		// The first pointer keeps id 0 and the second gets id 1.
		ids[1].id = 1;
		float[][] steps = { { from }, { from }, { (from + to) / 2 }, { to }, { to } };
		// Shifting by 8 is MotionEvent's pointer-index shift, so these pointer down and up events
		// refer to pointer index 1.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << 8),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << 8) };
		for (int i = 0; i < actions.length; i++) {
			// Only the first down carries a single pointer; every later event carries both.
			int pointers = i == 0 ? 1 : 2;
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
			for (int p = 0; p < pointers; p++) {
				coords[p] = new MotionEvent.PointerCoords();
				// Pointer 0 sits half the spread left of x 100 and pointer 1 half the spread
				// right.
				coords[p].x = 100 + (p == 0 ? -1 : 1) * steps[i][0] / 2;
				coords[p].y = 50;
			}
			// After the coordinates come meta state, button state, x and y precision of 1, then
			// device id, edge flags, source and flags, all 0.
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, actions[i], pointers, ids, coords,
					0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
