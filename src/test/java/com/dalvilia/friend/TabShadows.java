/*
 * Registers shadows that override nothing, in place of Robolectric's tab shadows, and stubs one
 * sandbox check used when activities are started.
 */
package com.dalvilia.friend;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's own tab shadows, so that the framework's tab code
 * runs each tab's activity (robolectric.properties registers them).
 */
public class TabShadows {
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/**
	 * Extends `ActivityGroupShadow` so that the shadow hierarchy mirrors `TabActivity` extending
	 * `ActivityGroup`.
	 */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/**
	 * The class is not in the public SDK, so it is matched by name with `isInAndroidSdk = false`.
	 * Answering false means every intent is handled as an ordinary activity intent rather than a
	 * sandbox one.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
