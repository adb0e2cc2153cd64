/*
 * Opens the store tab through the tab host and checks the category and store lists against the
 * server and the local database. The `names` helper reads the displayed rows straight from a list
 * view's adapter. Each test first waits for loading to finish and for the expected row count
 * before it asserts the contents. `MainTabStore.IS_SHOWRIGHT` is a static flag that stays set
 * between screens, so the drawer test checks it both after a tap and after going back.
 */
package com.dalvilia.friend;

import static com.dalvilia.friend.AppScreen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvilia.friend.entity.CarStore;
import com.dalvilia.friend.entity.StoreCategory;
import com.dalvilia.friend.util.DBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabStoreTest {
	final AppScreen app = new AppScreen();

	/**
	 * Works for both lists on the screen: any item that is not a `CarStore` is cast to
	 * `StoreCategory`, so an adapter holding any other item type throws `ClassCastException`.
	 */
	List<String> names(int listId) {
		ListAdapter adapter = ((ListView) app.current().findViewById(listId)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			out.add(item instanceof CarStore ? ((CarStore) item).getName() : ((StoreCategory) item).getName());
		}
		return out;
	}

	void openStoresTab() {
		app.start();
		app.tap("配件商家");
		assertTrue(app.current() instanceof MainTabStore);
	}

	@Test
	public void storeCategoriesComeFromTheServerSortedBySortDescending() {
		openStoresTab();
		// Wrapping `await` in an assertion makes a timeout fail the test. The row count is part of
		// the condition because `loaded()` alone may turn true before the adapter is filled.
		assertTrue(app.await(() -> app.loaded() && names(R.id.lvCategory).size() == 3));
		assertEquals(Arrays.asList("机油", "轮胎", "车灯"), names(R.id.lvCategory));
		assertEquals(3, new DBManager(context()).queryList(null, StoreCategory.class).size());
	}

	@Test
	public void aTappedCategoryShowsItsStoresSortedKeepingTheOtherCategoriesCache() {
		openStoresTab();
		// This `await` is not asserted: it is only a precondition, and the later tap and asserted
		// `await` catch any failure.
		app.await(() -> app.loaded() && names(R.id.lvCategory).size() == 3);
		app.tap("机油");
		assertTrue(app.await(() -> app.loaded() && names(R.id.lvStore).size() == 4));
		// The static flag records that the right-hand store drawer is open.
		assertTrue(MainTabStore.IS_SHOWRIGHT);
		assertEquals(Arrays.asList("机油城", "机油坊", "机油行", "机油铺"), names(R.id.lvStore));
		MainTabDealerTest.assertRows((ListView) app.current().findViewById(R.id.lvStore));
		ListView categories = (ListView) app.current().findViewById(R.id.lvCategory);
		// The tapped category at row 0 gets a plain Grey colour background, while row 1 keeps its
		// `bg_item` drawable, so only the selection is highlighted.
		assertEquals(context().getColor(R.color.Grey),
				((ColorDrawable) categories.getChildAt(0).getBackground()).getColor());
		assertEquals(R.drawable.bg_item,
				shadowOf(categories.getChildAt(1).getBackground()).getCreatedFromResId());

		// Made anew (as on rotation) with the drawer open, the screen starts it closed and a tap opens it.
		app.open(new Intent(context(), MainTabStore.class));
		app.await(() -> app.loaded() && names(R.id.lvCategory).size() == 3);
		app.tap("轮胎");
		assertTrue(app.await(() -> app.loaded() && names(R.id.lvStore).contains("轮胎行")));
		assertEquals(View.VISIBLE, app.current().findViewById(R.id.slidingdrawer).getVisibility());
		assertEquals(Arrays.asList("轮胎城", "轮胎坊", "轮胎行", "轮胎铺"), names(R.id.lvStore));
		// Four oil stores plus four tyre stores make 8 rows, so fetching the second category added
		// its stores without deleting those of the first.
		assertEquals(8, new DBManager(context()).queryList(null, CarStore.class).size());

		// Back closes the drawer and clears the flag instead of leaving the screen, and then the
		// same category can be tapped again.
		app.back();
		assertFalse(MainTabStore.IS_SHOWRIGHT);
		app.tap("轮胎");
		app.await(() -> app.loaded() && names(R.id.lvStore).size() == 4);
		app.tap("轮胎坊");
		// Tapping a store row starts the detail screen, passing the row's `CarStore` as the
		// serializable extra `entity`.
		assertTrue(app.top() instanceof MainTabStoreDetail);
		assertEquals("轮胎坊", ((CarStore) app.top().getIntent().getSerializableExtra("entity")).getName());
	}

	@Test
	public void offlineTheCachedRowsShowAndAFailedStoreRequestKeepsThem() throws Exception {
		DBManager db = new DBManager(context());
		// Seeds one category and one store under it into the database before the screen starts, so
		// the offline start has cached rows to show.
		db.addObject(StoreCategory.JsonObjectToEntity(
				new JSONObject().put("ID", 40).put("Name", "雨刷").put("Sort", 1).put("Image", "images/red.png")));
		db.addObject(CarStore.JsonObjectToEntity(MainTabDealerTest.record(160, 40, "雨刷店")));
		// `network(null)` returns the previous network info, which is kept so that it can be
		// restored before the store request.
		NetworkInfo network = AppScreen.network(null);
		openStoresTab();
		// `settle(300)` is used here instead of a condition, because offline there is no load
		// whose end could be awaited.
		app.settle(300);
		assertEquals(Arrays.asList("雨刷"), names(R.id.lvCategory));
		// The server knows no store category 40 and answers 404.
		AppScreen.network(network);
		app.tap("雨刷");
		assertTrue(app.await(app::loaded));
		app.settle(300);
		// After the 404 response, the cached store for category 40 is still listed.
		assertEquals(Arrays.asList("雨刷店"), names(R.id.lvStore));
	}
}
