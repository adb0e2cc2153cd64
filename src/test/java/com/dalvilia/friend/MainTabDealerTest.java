/*
 * Robolectric tests of the dealer tab: the category list from the server, grouped by first letter
 * under a ★ group, the offline cache fallback, the letter side bar, the pinned group header, the
 * dealer drawer, favourites from the local database, and CarCategory.GetCharList. groups()
 * flattens the expandable adapter into titles, each followed by its children's names, so a whole
 * tree compares as one list. The static helpers build CarCategory and CarDealer through their
 * JsonObjectToEntity from JSON shaped like the server's records, and the other tests in this
 * package use them too. cache and the DAO calls write to the local database before app.start, so a
 * test controls what the screen finds there.
 */
package com.dalvilia.friend;

import static com.dalvilia.friend.AppScreen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilia.friend.entity.CarCategory;
import com.dalvilia.friend.entity.CarDealer;
import com.dalvilia.friend.entity.CarStore;
import com.dalvilia.friend.util.DBManager;
import com.dalvilia.friend.util.ShouChangDao;
import com.dalvilia.friend.view.MySlidingDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabDealerTest {
	final AppScreen app = new AppScreen();

	ExpandableListView categories() {
		// Looked up again on each call, because the current screen changes as the test taps.
		return (ExpandableListView) app.current().findViewById(R.id.lvCategory);
	}

	/** Group titles, each followed by its children's names. */
	List<String> groups() {
		ExpandableListAdapter adapter = categories().getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// A group's toString is its title.
			out.add(adapter.getGroup(g).toString());
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				out.add(((CarCategory) adapter.getChild(g, c)).getName());
			}
		}
		return out;
	}

	List<String> dealers() {
		ListAdapter adapter = ((ListView) app.current().findViewById(R.id.lvDealer)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((CarDealer) adapter.getItem(i)).getName());
		}
		return out;
	}

	@Test
	public void categoriesComeFromTheServerGroupedByFirstLetterUnderTheStarGroup() {
		app.start();
		assertTrue(app.await(() -> app.loaded() && groups().size() > 1));
		assertEquals(Arrays.asList("★", "我的收藏", "各类皮卡", "各类微型车", "A", "奥迪", "B", "宝马", "奔驰",
				"D", "大众", "F", "丰田"), groups());
		// The ★ group and the four letter groups A, B, D and F, five in all, must open expanded.
		for (int g = 0; g < 5; g++) {
			assertTrue(categories().isGroupExpanded(g));
		}
		// Eight child rows are listed while the database holds seven categories.
		assertEquals(7, new DBManager(app.current()).queryList(null, CarCategory.class).size());
	}

	@Test
	public void withoutANetworkTheCachedRowsAloneShowAndNoStarGroupWithoutAnA() throws Exception {
		cache(category(40, "雪佛兰", "X"));
		// Passing null removes the network, so only the database can fill the list.
		AppScreen.network(null);
		app.start();
		app.settle(500);
		assertEquals(Arrays.asList("X", "雪佛兰"), groups());
		// The loading state still ends when there is no network.
		assertTrue(app.loaded());
	}

	@Test
	public void theLetterBarSelectsTheTouchedLettersGroupAndAPinnedHeaderFollowsTheList() {
		app.start();
		app.await(() -> app.loaded() && groups().size() > 1);
		View bar = app.current().findViewById(R.id.sideBar1);
		TextView letter = (TextView) app.current().findViewById(R.id.txtletter);
		// A touch near the bar's top selects A. A's header is flat position 4, after the ★ header
		// and its three children at positions 0 to 3.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
		app.idle();
		assertEquals("A", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		assertEquals(4, categories().getFirstVisiblePosition());
		// A point far down the bar selects the last letter, Z, and the overlay updates without
		// waiting for idle.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 25 * 29 + 10, 0));
		assertEquals("Z", letter.getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 25 * 29 + 10, 0));
		// Lifting the finger hides the letter overlay.
		assertEquals(View.GONE, letter.getVisibility());

		// With 奥迪, a child of group A, at the top, a copy of A's header is pinned over the list.
		RelativeLayout parent = (RelativeLayout) categories().getParent();
		// Position 5 is 奥迪, the first child of A (A's header is 4).
		categories().setSelection(5);
		app.idle();
		// The pinned copy is the last child added to the list's parent.
		View pinned = parent.getChildAt(parent.getChildCount() - 1);
		assertTrue(pinned instanceof LinearLayout);
		assertEquals("A", ((TextView) pinned.findViewById(R.id.txtGroupName)).getText().toString());
		// With A's own header at the top, the pinned copy is hidden.
		categories().setSelection(4);
		app.idle();
		assertEquals(View.GONE, pinned.getVisibility());
	}

	@Test
	public void aTappedCategoryOpensTheDrawerWithItsDealersSortedWhichADragMovesAndBackCloses() {
		app.start();
		app.await(() -> app.loaded() && groups().size() > 1);
		app.tap("宝马");
		assertTrue(app.await(() -> app.loaded() && dealers().size() == 4));
		// IS_SHOWRIGHT is a static flag that is true while the dealer drawer is open.
		assertTrue(MainTabDealer.IS_SHOWRIGHT);
		// The order is asserted exactly and is not the name order.
		assertEquals(Arrays.asList("宝马二店", "宝马三店", "宝马一店", "宝马四店"), dealers());
		assertRows((ListView) app.current().findViewById(R.id.lvDealer));
		ExpandableListView categories = categories();
		for (int i = 0; i < categories.getChildCount(); i++) {
			View row = categories.getChildAt(i).findViewById(R.id.linearItembg);
			// Only category child rows have linearItembg; headers are skipped. The tapped row
			// turns Grey and every other row stays white.
			if (row != null) {
				boolean tapped = "宝马".equals(((TextView) row.findViewById(R.id.txtItemName)).getText());
				assertEquals(context().getColor(tapped ? R.color.Grey : R.color.white),
						((ColorDrawable) row.getBackground()).getColor());
			}
		}

		// The open drawer follows a drag to the right, then one back to the left.
		MySlidingDrawer drawer = (MySlidingDrawer) app.current().findViewById(R.id.slidingdrawer);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) drawer.getLayoutParams();
		// The down at x 150 starts the drag. Each move then shifts leftMargin by its x minus 150:
		// twenty moves at 175 push it past 200, and one at 145 takes off 5.
		drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 10, 0));
		for (int i = 0; i < 20; i++) {
			drawer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 175, 10, 0));
		}
		int right = place.leftMargin;
		assertTrue(right > 200);
		drawer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 145, 10, 0));
		assertEquals(right - 5, place.leftMargin);

		app.back();
		// Back closes the drawer, clears the flag and hides the drawer view.
		assertFalse(MainTabDealer.IS_SHOWRIGHT);
		assertEquals(View.GONE, drawer.getVisibility());

		app.tap("宝马");
		app.await(() -> app.loaded() && dealers().size() == 4);
		app.tap("宝马一店");
		assertTrue(app.top() instanceof MainTabDealerDetail);
		// The detail screen gets the tapped dealer as the serializable "entity" extra.
		assertEquals("宝马一店",
				((CarDealer) app.top().getIntent().getSerializableExtra("entity")).getName());
	}

	@Test
	public void aScrollOfTheCategoriesClosesTheDrawer() {
		app.start();
		app.await(() -> app.loaded() && groups().size() > 1);
		app.tap("奥迪");
		assertTrue(MainTabDealer.IS_SHOWRIGHT);
		View list = categories();
		// A drag of 200 px upward on the category list closes the drawer.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
		app.idle();
		assertFalse(MainTabDealer.IS_SHOWRIGHT);
	}

	@Test
	public void favouritesComeFromTheLocalDatabaseWithPageViewsHidden() throws Exception {
		app.start();
		app.await(() -> app.loaded() && groups().size() > 1);
		app.tap("我的收藏");
		// With nothing saved, a toast says so and the drawer list is empty.
		assertEquals("暂无收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dealers().size());

		CarDealer saved = dealer(50, 7, "丰田五店");
		// A record without a sort number is saved too.
		saved.setSort(null);
		// Dealers are saved as type "1"; DetailTest shows stores are saved as "2".
		new ShouChangDao<CarDealer>(context()).insert(saved, "1");
		app.tap("我的收藏");
		assertEquals(Arrays.asList("丰田五店"), dealers());
		assertTrue(app.loaded());
		ListView list = (ListView) app.current().findViewById(R.id.lvDealer);
		assertEquals(View.GONE,
				list.getAdapter().getView(0, null, list).findViewById(R.id.pageView).getVisibility());
	}

	@Test
	public void aFailedDealerRequestKeepsTheCachedDealers() throws Exception {
		// With an A group, the ★ group comes first; its first row is always taken as 我的收藏.
		cache(category(3, "奥迪", "A"));
		cache(category(40, "雪佛兰", "X"));
		// A row without a sort number is cached too.
		CarDealer cached = dealer(60, 40, "雪佛兰一店");
		cached.setSort(null);
		new DBManager(context()).addObject(cached);
		// The working network is kept so it can be restored after the offline start.
		NetworkInfo network = AppScreen.network(null);
		app.start();
		app.settle(300);
		// The server knows no category 40 and answers 404.
		AppScreen.network(network);
		app.tap("雪佛兰");
		assertTrue(app.await(app::loaded));
		app.settle(300);
		// When the dealer request fails, the dealer cached for that category stays listed.
		assertEquals(Arrays.asList("雪佛兰一店"), dealers());
	}

	@Test
	public void getCharListGroupsByFirstCharInLetterOrderKeepingTheInputOrderInAGroup() throws Exception {
		// The input letters come as B, D, A, B; the output orders the groups A, B, D, and group B
		// keeps 奔驰 before 宝马, as they came in.
		List<Map<Map<String, String>, List<CarCategory>>> groups = CarCategory.GetCharList(Arrays.asList(
				category(1, "奔驰", "B"), category(2, "大众", "D"), category(3, "奥迪", "A"), category(4, "宝马", "B")));
		List<String> out = new ArrayList<String>();
		for (Map<Map<String, String>, List<CarCategory>> group : groups) {
			for (Map.Entry<Map<String, String>, List<CarCategory>> entry : group.entrySet()) {
				out.add(entry.getKey().get("firstChar"));
				entry.getValue().forEach(c -> out.add(c.getName()));
			}
		}
		assertEquals(Arrays.asList("A", "奥迪", "B", "奔驰", "宝马", "D", "大众"), out);
	}

	/**
	 * Names red, jiehong, jiehuang, then black; the page views shown where the record says so.
	 */
	static void assertRows(ListView list) {
		// Rows 0 to 2 use red, jiehong and jiehuang; Math.min gives every row from index 3 on
		// black, so row 4 is black too.
		int[] colours = { R.color.red, R.color.jiehong, R.color.jiehuang, R.color.black };
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(context().getColor(colours[Math.min(i, 3)]),
					((TextView) row.findViewById(R.id.txtItemName)).getCurrentTextColor());
			Object item = list.getAdapter().getItem(i);
			// A record's isShowPageView of 1 means its page view count is shown.
			boolean shown = (item instanceof CarDealer ? ((CarDealer) item).getIsShowPageView()
					: ((CarStore) item).getIsShowPageView()) == 1;
			TextView pageView = (TextView) row.findViewById(R.id.pageView);
			assertEquals(shown, pageView.getVisibility() == View.VISIBLE);
			if (shown) {
				assertEquals((item instanceof CarDealer ? ((CarDealer) item).getPageView()
						: ((CarStore) item).getPageView()) + "次浏览", pageView.getText().toString());
			}
		}
	}

	static CarCategory category(int id, String name, String firstChar) throws Exception {
		// Every category built here points at the same image path.
		return CarCategory.JsonObjectToEntity(new JSONObject().put("ID", id).put("Name", name)
				.put("Image", "images/red.png").put("FirstChar", firstChar));
	}

	static void cache(CarCategory category) {
		new DBManager(context()).addObject(category);
	}

	static CarDealer dealer(int id, int categoryId, String name) throws Exception {
		// The dealer is built through the same JSON path as server data, so its fields match what
		// the screens read.
		return CarDealer.JsonObjectToEntity(record(id, categoryId, name));
	}

	/** A dealer's or store's JSON with every field filled, as the server gives it. */
	static JSONObject record(int id, int categoryId, String name) throws Exception {
		// Sort 1, pageView 3 and isShowPageView 1 are fixed for every record.
		JSONObject json = new JSONObject().put("ID", id).put("CategoryID", categoryId).put("Name", name)
				.put("Sort", 1).put("pageView", 3).put("isShowPageView", 1);
		for (String key : new String[] { "Image", "LinkMan", "Address", "MobilePhone1", "MobilePhone2",
				"MobilePhone3", "FixedPhone1", "FixedPhone2", "FixedPhone3", "Fax1", "Fax2", "Description",
				"BankNumber", "SiteUrl", "CreateTime", "UpdateTime" }) {
			// Every text field other than Image is its key followed by the id; for id 50,
			// MobilePhone1 is "MobilePhone150".
			json.put(key, key.equals("Image") ? "images/red.png" : key + id);
		}
		return json;
	}
}
