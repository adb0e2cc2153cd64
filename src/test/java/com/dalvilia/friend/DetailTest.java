/*
 * Robolectric tests of the dealer and store detail screens, driven through a shared AppScreen that
 * opens screens, taps views (by shown text, or by id name after "#") and waits on conditions. The
 * helpers read a text view, the product strip's item count and the resource an ImageView's
 * drawable came from, always on the topmost screen. pageViews asks the server's list endpoint
 * directly. A test therefore records a count before opening a detail, then waits for it to rise by
 * exactly one, which shows the screen reported the visit. Favourites are checked both by the star
 * icon's drawable and by the type ShouChangDao stored.
 */
package com.dalvilia.friend;

import static com.dalvilia.friend.AppScreen.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilia.friend.entity.JsonArrayEntity;
import com.dalvilia.friend.util.JsonUtil;
import com.dalvilia.friend.util.ShouChangDao;
import com.dalvilia.friend.view.HorizontalListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own AppScreen.
	 */
	final AppScreen app = new AppScreen();

	String text(int id) {
		return ((TextView) app.top().findViewById(id)).getText().toString();
	}

	int productCount() {
		HorizontalListView products = (HorizontalListView) app.top().findViewById(R.id.product_list);
		// A null adapter counts as 0, so an await condition can be polled before the product
		// request has set the adapter, without throwing.
		return products.getAdapter() == null ? 0 : products.getAdapter().getCount();
	}

	int image(int id) {
		// Robolectric's shadow gives the resource id the drawable was built from, so an icon or
		// placeholder is told apart by comparing R.drawable ids.
		return shadowOf(((ImageView) app.top().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The page views the server's list gives for that record. */
	static int pageViews(String listUrl, int id) {
		// The list is scanned in order. optInt gives 0 for a missing field, so a record without
		// "ID" never matches an id above 0.
		JsonArrayEntity list = JsonUtil.GetHttpJsonArray(listUrl);
		for (int i = 0; i < list.List.length(); i++) {
			JSONObject record = list.List.optJSONObject(i);
			if (record.optInt("ID") == id) {
				return record.optInt("pageView");
			}
		}
		// Failing here keeps an absent record from reading as 0 views and passing a "+1" check by
		// accident.
		throw new AssertionError("no record " + id);
	}

	static final String AUDI = "http://www.dealerinfo.example:8090/api/getdealer.html?type=list&cid=3";
	static final String OIL = "http://www.parts-server.example:8090/api/getstore.html?type=list&CategoryID=2";

	@Test
	public void aDealersDetailShowsItsFieldsLogoAndProductsAndCountsAPageView() throws Exception {
		// Read before the screen opens, so the later check counts only this visit.
		int before = pageViews(AUDI, 9);
		app.openDealer("奥迪", "奥迪一店");
		assertTrue(app.top() instanceof MainTabDealerDetail);
		assertEquals("奥迪一店", text(R.id.txtNameDetail));
		assertEquals("长安路9号", text(R.id.txtAddressDetail));
		// The three mobile numbers are joined by single spaces into one text.
		assertEquals("13800000091 13800000092 13800000093", text(R.id.txtMobilePhoneDetail));
		// The logo and the products both arrive asynchronously, so they are awaited together; the
		// logo must no longer be the R.drawable.no image.
		assertTrue(app.await(() -> productCount() == 3 && image(R.id.imgLogoDetail) != R.drawable.no));
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.product_item).getVisibility());
		assertTrue(app.await(() -> pageViews(AUDI, 9) == before + 1));

		app.tap("#imgBackDetail");
		assertTrue(app.top() instanceof MainTabHost);
		app.tap("奥迪");
		// The reopened list must show the raised count followed by 次浏览 on row 2, the dealer just
		// viewed, so the list reflects the server's new value.
		assertTrue(app.await(() -> ((TextView) ((ListView) app.current().findViewById(R.id.lvDealer))
				.getAdapter().getView(2, null, null).findViewById(R.id.pageView)).getText()
				.toString().equals((before + 1) + "次浏览")));
	}

	@Test
	public void aSavedFavouriteShowsUnderMyFavouritesAndASecondTapRemovesIt() {
		app.openDealer("奥迪", "奥迪三店");
		// shouchang1 is the unsaved icon and shouchang the saved one, as the assertions around
		// each tap show.
		assertEquals(R.drawable.shouchang1, image(R.id.shouchang_img));
		app.tap("#shouchang_img");
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.shouchang, image(R.id.shouchang_img));
		app.tap("返回");
		app.tap("我的收藏");
		// Reopening from 我的收藏 shows the favourite was stored, not only toggled on the open screen.
		app.tap("奥迪三店");
		assertTrue(app.top() instanceof MainTabDealerDetail);
		assertEquals(R.drawable.shouchang, image(R.id.shouchang_img));
		app.tap("#shouchang_img");
		assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.shouchang1, image(R.id.shouchang_img));
	}

	@Test
	public void aStoresDetailUsesTheStoreEndpointsAndSavesItAsTypeTwo() throws Exception {
		int before = pageViews(OIL, 107);
		app.start();
		app.tap("配件商家");
		// Each list is awaited as loaded and non-empty before a tap looks for its text; the await
		// result is not asserted, so a timeout shows up as a failed tap.
		app.await(() -> app.loaded() && ((ListView) app.current().findViewById(R.id.lvCategory)).getCount() > 0);
		app.tap("机油");
		app.await(() -> app.loaded() && ((ListView) app.current().findViewById(R.id.lvStore)).getCount() > 0);
		app.tap("机油坊");
		assertTrue(app.top() instanceof MainTabStoreDetail);
		assertEquals("机油坊", text(R.id.txtNameDetail));
		assertTrue(app.await(() -> productCount() == 3));
		assertTrue(app.await(() -> pageViews(OIL, 107) == before + 1));
		app.tap("#shouchang_img");
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		// The favourite is looked up by id and name, and a store is kept as type "2".
		assertEquals("2", new ShouChangDao<Object>(context()).getShouChangType(107, "机油坊"));
	}

	@Test
	public void theCallPopupListsTheNumbersAndATapCallsOne() {
		app.openDealer("大众", "大众一店");
		app.tap("拨打电话");
		assertTrue(app.top() instanceof MainCallPhone);
		// Three mobile and three fixed numbers come from the record the dealer opened with.
		assertEquals(3, ((ListView) app.top().findViewById(R.id.lstMobilePhone)).getCount());
		assertEquals(3, ((ListView) app.top().findViewById(R.id.lstFixedPhone)).getCount());
		app.tap("拨打");
		// The first started intent calls the dealer's first mobile number as a tel: URI.
		Intent call = app.started.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000211", call.getDataString());
	}

	@Test
	public void aFailedProductRequestShowsNoSignal() throws Exception {
		// No record 999 exists, so the product request fails and the no-signal string is shown as
		// a toast.
		app.open(new Intent(context(), MainTabDealerDetail.class)
				.putExtra("entity", MainTabDealerTest.dealer(999, 3, "未知店")));
		assertTrue(app.await(() -> context().getString(R.string.NoSignalException)
				.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aStoreFavouriteOpensOnTheStoreEndpointsAndEmptyHidesTheProductRow() throws Exception {
		// A store saved as type 2 opens from 我的收藏 in the dealer's screen, which asks the store
		// endpoints: the dealer ones know no record 107.
		new ShouChangDao<Object>(context()).insert(
				com.dalvilia.friend.entity.CarStore.JsonObjectToEntity(MainTabDealerTest.record(107, 2, "机油坊")), "2");
		int before = pageViews(OIL, 107);
		app.open(new Intent(context(), MainTabDealerDetail.class)
				.putExtra("entity", MainTabDealerTest.dealer(107, 2, "机油坊")));
		assertTrue(app.await(() -> productCount() == 3));
		assertTrue(app.await(() -> pageViews(OIL, 107) == before + 1));
		// The no-signal toast would mean the lookup went to the failed-request path.
		assertNotEquals(context().getString(R.string.NoSignalException), ShadowToast.getTextOfLatestToast());

		// 大众二店 has no product images.
		app.open(new Intent(context(), MainTabDealerDetail.class)
				.putExtra("entity", MainTabDealerTest.dealer(22, 6, "大众二店")));
		// An empty product list hides the whole product row, not just its items.
		assertTrue(app.await(() -> app.top().findViewById(R.id.product_item).getVisibility() == View.GONE));
	}
}
