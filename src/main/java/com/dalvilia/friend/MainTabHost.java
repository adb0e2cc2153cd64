/*
 * Builds the start screen as two tabs, each running its own activity, then asks UpdateUtil for a
 * newer version once both tabs exist.
 */
package com.dalvilia.friend;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.dalvilia.friend.util.UpdateUtil;

/**
 * The start screen: a dealers tab and a stores tab.
 */
public class MainTabHost extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// The first tab added is the one shown at start; each tab's content is a whole activity
		// started inside the host's window.
		tabHost.addTab(tabHost.newTabSpec("dealer")
				.setIndicator(getString(R.string.btn_title1))
				.setContent(new Intent(this, MainTabDealer.class)));
		tabHost.addTab(tabHost.newTabSpec("store")
				.setIndicator(getString(R.string.btn_title2))
				.setContent(new Intent(this, MainTabStore.class)));
		// Silent when up to date, as a check at start-up is.
		new UpdateUtil(this).CheckNewVersion(false);
	}
}
