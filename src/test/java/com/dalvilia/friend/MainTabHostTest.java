/*
 * Starts the app's main tab host and checks that the dealers tab is selected first and that
 * tapping the second tab label switches to index 1 and shows the store screen.
 */
package com.dalvilia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabHostTest {
	@Test
	public void startsOnTheDealersTabAndTheSecondTabOpensTheStores() {
		AppScreen app = new AppScreen();
		MainTabHost host = app.start();
		// The bracketed label marks the selected tab, so this checks that the dealers tab is the
		// one selected at start.
		assertTrue(app.screen().startsWith("== MainTabHost ==\n[经销商]\n配件商家\n"));
		assertTrue(app.current() instanceof MainTabDealer);
		app.tap("配件商家");
		assertEquals(1, host.getTabHost().getCurrentTab());
		assertTrue(app.current() instanceof MainTabStore);
	}
}
