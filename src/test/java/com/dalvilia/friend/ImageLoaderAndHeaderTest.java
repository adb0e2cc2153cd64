/*
 * Two separate tests: one for AsyncImageLoader's lookup order of memory cache, saved file, then
 * download; one for GroupHeaderIndicator, fed scroll calls directly. The loader test clears
 * CommUtil.ImageCache for its URL, so the first call must download and answer through the
 * callback. Later calls answer at once, first from memory and then, after the entry is removed,
 * from the file the download left under the app's files directory. The header test builds a
 * two-group expandable list and checks the header's text and visibility for each first visible
 * row.
 */
package com.dalvilia.friend;

import static com.dalvilia.friend.MainTabDealerTest.category;
import static com.dalvilia.friend.AppScreen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalvilia.friend.adapter.ListCategoryAdapter;
import com.dalvilia.friend.entity.CarCategory;
import com.dalvilia.friend.util.AsyncImageLoader;
import com.dalvilia.friend.util.CommUtil;
import com.dalvilia.friend.view.GroupHeaderIndicator;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderAndHeaderTest {
	@Test
	public void anImageIsDownloadedOnceThenComesFromMemoryThenFromItsFile() {
		AppScreen app = new AppScreen();
		String appPath = context().getFilesDir().getPath();
		String url = "http://www.carparts.example:8090/images/green.png";
		// Removing the entry first keeps a drawable cached by another test from turning the first
		// call into a memory hit.
		CommUtil.ImageCache.remove(url);
		// A one-element array lets the callback lambda hand back its drawable.
		Drawable[] loaded = new Drawable[1];
		AsyncImageLoader loader = new AsyncImageLoader();
		// The first call returns null and delivers the drawable later through the callback.
		assertNull(loader.loadDrawable(appPath, url, (drawable, imageUrl) -> loaded[0] = drawable));
		assertTrue(app.await(() -> loaded[0] != null));
		// The cache holds a reference whose get() is the very drawable delivered.
		assertSame(loaded[0], CommUtil.ImageCache.get(url).get());
		// The file is named after the URL's last path segment, inside an Image folder.
		assertTrue(new File(appPath, "Image/green.png").length() > 0);

		// A memory hit is returned at once, so no callback is needed.
		assertSame(loaded[0], loader.loadDrawable(appPath, url, null));
		CommUtil.ImageCache.remove(url);
		// With the memory entry gone, the drawable is still returned at once, read from the saved
		// file.
		assertNotNull(loader.loadDrawable(appPath, url, null));
		// An empty URL gives null.
		assertNull(loader.loadDrawable(appPath, "", null));
	}

	@Test
	public void theGroupHeaderShowsTheTopGroupsTitleAndHidesAtItsLastChild() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Map<String, String>> groups = Arrays.asList(Collections.singletonMap("firstChar", "A"),
				Collections.singletonMap("firstChar", "B"));
		List<List<CarCategory>> children = Arrays.asList(
				Arrays.asList(category(3, "奥迪", "A"), category(8, "阿尔法", "A")),
				Arrays.asList(category(4, "宝马", "B")));
		ExpandableListView list = new ExpandableListView(activity);
		list.setAdapter(new ListCategoryAdapter(activity, groups, children));
		list.expandGroup(0);
		list.expandGroup(1);
		GroupHeaderIndicator header = new GroupHeaderIndicator(activity);
		list.setOnScrollListener(header);

		// Rows: A, 奥迪, 阿尔法, B, 宝马.
		header.onScroll(list, 1, 3, 5);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("A", header.getText().toString());
		header.onScroll(list, 2, 3, 5);
		assertEquals(View.GONE, header.getVisibility());
		header.onScroll(list, 3, 2, 5);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("B", header.getText().toString());
	}
}
