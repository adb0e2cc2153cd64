/*
 * Drives the real app inside Robolectric. screens mirrors the back stack: start pushes
 * MainTabHost, and idle runs due main-thread work, pushes each activity the app starts in its own
 * package, records other intents in started and pops finished screens. await and settle repeat
 * idle in real time so background loads can land. tap, tapRow and touch find views by text or id
 * and send real touch events through the window; screen turns the top screen, its dialog, new
 * toasts and started intents into text.
 */
package com.dalvilia.friend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command (start.sh): MainTabHost started in Robolectric, its screen printed.
 * Each line of standard input is then a tap on the view showing that text, "#id" or "#id n"
 * (the n-th row of a list), "letter X" (a touch on the letter bar), "back" or "quit". The
 * tests drive the app through the same helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreen {
	/** The open screens, newest first; activities the app starts are opened here. */
	final Deque<Activity> screens = new ArrayDeque<Activity>();
	/** Intents the app started that no screen of its own answers. */
	final List<Intent> started = new ArrayList<Intent>();
	/**
	 * How many toasts were already printed, so screen reports each new one once.
	 */
	private int toasts = 0;

	public static void main(String[] args) {
		// Runs every test of this class, run among them; the exit code is 1 when one fails, so a
		// calling script can tell.
		Result result = new JUnitCore().run(AppScreen.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Mounted storage lets code that checks for it go on as on a device with a card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		settle(3000);
		System.out.println(screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// The session ends at end of input, on "quit", or once back has closed every screen.
		for (String line; !screens.isEmpty() && (line = in.readLine()) != null && !line.equals("quit");) {
			if (line.equals("back")) {
				back();
			} else if (line.startsWith("letter ")) {
				// The bar draws a letter every 29 px from the top; it shows the letter while held.
				View bar = find("sideBar1");
				// For example "letter C" gives 2 * 29 + 14 = 72, the middle of C's band.
				float y = (line.charAt(7) - 'A') * 29 + 14;
				bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
				settle(300);
				System.out.println("> " + line + " (held)\n" + screen());
				// Lifted only after printing, so the screen is caught while the letter shows.
				bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
			} else if (!line.isBlank()) {
				try {
					tap(line.trim());
				} catch (AssertionError | RuntimeException e) {
					System.out.println(e.getMessage());
				}
			}
			settle(1500);
			System.out.println("> " + line + "\n" + (screens.isEmpty() ? "(the app has closed)" : screen()));
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sets the network the app sees (null: none) and returns the one it had. */
	static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager connectivity = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returned so a test can put the old network back afterwards.
		NetworkInfo had = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(info);
		return had;
	}

	MainTabHost start() {
		// setup takes the activity through create, start and resume and makes it visible.
		MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
		screens.push(host);
		idle();
		return host;
	}

	/** From the start screen: a dealer category's list, then that dealer's detail screen. */
	void openDealer(String category, String dealer) {
		start();
		// await gives up after 10 s without throwing; the tap after it then fails if the text
		// never appeared.
		await(() -> loaded() && ((ListView) current().findViewById(R.id.lvCategory)).getCount() > 1);
		tap(category);
		await(() -> loaded() && ((ListView) current().findViewById(R.id.lvDealer)).getCount() > 0);
		tap(dealer);
	}

	/** Whether the shown tab's loading view is hidden. */
	boolean loaded() {
		return current().findViewById(R.id.linearLoading).getVisibility() == View.GONE;
	}

	Activity top() {
		return screens.peek();
	}

	/** The activity that takes keys: the shown tab's one inside MainTabHost. */
	Activity current() {
		Activity top = top();
		// A tab's views sit in MainTabHost's window, so views are found from top(), but keys must
		// reach the embedded activity of the shown tab.
		return top instanceof TabActivity
				? ((TabActivity) top).getLocalActivityManager().getCurrentActivity() : top;
	}

	/** Runs what is due on the main thread, opens started activities, drops finished ones. */
	void idle() {
		// Advances the paused main looper's clock by 100 ms, running the tasks due within that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			// Only the app's own activities are built; an intent for another app is listed by
			// screen() instead.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals("com.dalvilia.friend")) {
				open(intent);
			} else {
				started.add(intent);
			}
		}
		// Only finished screens on top are dropped; one finished below an open screen stays until
		// it reaches the top.
		while (!screens.isEmpty() && top().isFinishing()) {
			screens.pop();
		}
	}

	Activity open(Intent intent) {
		try {
			// Built with the intent itself, so its extras reach the new screen.
			screens.push(Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return top();
	}

	/** Idles the main thread while background work ends, until the condition holds (10 s at most). */
	boolean await(BooleanSupplier condition) {
		// Real time, because HTTP and other background threads run in real time while idle moves
		// the looper on by 100 ms per turn.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// An await whose condition is only time passing, so idle keeps running for the whole span.
		await(() -> System.currentTimeMillis() > end);
	}

	/** The window of the dialog shown over the top screen, or null. */
	View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context owner = dialog.getContext();
		// A dialog's context may be a wrapper around its activity; unwrapping finds the owner, so
		// a dialog left from an earlier screen is not shown over this one.
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == top() ? dialog.getWindow().getDecorView() : null;
	}

	View root() {
		return top().getWindow().getDecorView();
	}

	/** The shown view with that id name under the screen's root, or null. */
	View find(String idName) {
		return find(root(), top().getResources().getIdentifier(idName, "id", "com.dalvilia.friend"));
	}

	static View find(View view, int id) {
		// Depth-first, first match wins; hidden views are skipped, so a hidden view sharing the id
		// is never returned.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view showing that text, "#id", or "#id n" for the n-th row of a list. */
	void tap(String target) {
		idle();
		if (target.startsWith("#")) {
			// "#lvDealer 3" splits into lvDealer and 3, then taps row index 2.
			String[] parts = target.substring(1).split(" ");
			View view = find(parts[0]);
			if (view == null) {
				throw new AssertionError("no view " + target);
			}
			if (parts.length > 1) {
				tapRow((AdapterView<?>) view, Integer.parseInt(parts[1]) - 1);
			} else {
				touch(view);
			}
		} else if (!(dialog() != null && tapText(dialog(), target)) && !tapText(root(), target)) {
			throw new AssertionError("nothing shows " + target);
		}
		// A list reports a touched row once its pressed state has shown.
		for (int i = 0; i < 5; i++) {
			idle();
		}
	}

	private boolean tapText(View view, String text) {
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof AdapterView) {
			// Rows on the screen are touched where the text is; others are clicked as the list does.
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (tapText(list.getChildAt(i), text)) {
					return true;
				}
			}
			for (int i = 0; i < list.getCount(); i++) {
				// A row matches only on one whole text: a row "Name | Address" matches "Name" but
				// not "Nam".
				if (Arrays.asList(rowTexts(list, i).split(" \\| ")).contains(text)) {
					tapRow(list, i);
					return true;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		} else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			touch(view);
			return true;
		}
		return false;
	}

	/** A row on the screen is touched at its left, which the dealer drawer leaves uncovered; one
	 * scrolled out of sight is clicked as the list does. */
	void tapRow(AdapterView<?> list, int position) {
		// Children are counted from the first shown row: with row 4 first, position 6 is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		Rect shown = new Rect();
		// A row past the last shown one, or wholly hidden, falls to the click below.
		if (row != null && position <= list.getLastVisiblePosition() && row.getGlobalVisibleRect(shown)) {
			touch(row.getRootView(), shown.left + 10, shown.centerY());
		} else {
			// The click gets a freshly made row view, as no shown child stands for that position.
			list.performItemClick(list.getAdapter().getView(position, null, list), position,
					list.getItemIdAtPosition(position));
		}
	}

	/** A finger down and up at the middle of the view's shown part, sent through its window. */
	static void touch(View view) {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		touch(view.getRootView(), shown.centerX(), shown.centerY());
	}

	static void touch(View root, float x, float y) {
		long time = SystemClock.uptimeMillis();
		// Both events share one down time and the up follows 10 ms later, so the view sees a short
		// tap rather than a long press.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The back key, pressed and lifted on the activity that takes keys. */
	void back() {
		Activity activity = current();
		// Both key events are needed: an activity acts on back when the key is lifted after a
		// tracked press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static String rows(AdapterView<?> list, int from, int to) {
		StringBuilder out = new StringBuilder();
		for (int i = from; i < to; i++) {
			// Rows are joined with ", " while each row's own texts keep " | ".
			out.append(i > from ? ", " : "").append(rowTexts(list, i));
		}
		return out.toString();
	}

	/** The texts of a list's row, " | " between them. */
	static String rowTexts(AdapterView<?> list, int position) {
		StringBuilder out = new StringBuilder();
		// A new view from the adapter, so rows scrolled off the screen can be read too.
		texts(list.getAdapter().getView(position, null, list), out, " | ");
		return out.toString();
	}

	private static void texts(View view, StringBuilder out, String separator) {
		// Visibility rather than isShown, since a fresh row view has no parent; its own visibility
		// is all that counts.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out, separator);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(out.length() > 0 ? separator : "").append(((TextView) view).getText());
		}
	}

	/** What the screen shows: its texts, each row of its lists, new toasts and started intents. */
	String screen() {
		StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
		screen(root(), out);
		if (dialog() != null) {
			out.append("-- dialog --\n");
			screen(dialog(), out);
		}
		// Only the newest toast is printed, even when several came since the last screen.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		started.forEach(intent -> out.append("started: ").append(intent.toUri(0)).append('\n'));
		// Cleared so each intent is printed once.
		started.clear();
		return out.toString();
	}

	private static void screen(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof AdapterView) {
			// The rows on the screen, and those scrolled above or below it in brackets.
			AdapterView<?> list = (AdapterView<?>) view;
			// For example, first row 3 with 5 children gives next 8; of 12 rows, 0 to 2 go above
			// and 8 to 11 below.
			int first = list.getFirstVisiblePosition();
			int next = first + list.getChildCount();
			if (first > 0) {
				out.append("  (above: ").append(rows(list, 0, first)).append(")\n");
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(list.getChildAt(i), row, " | ");
				// A row with no text, such as one showing only a picture, prints "(image)".
				out.append("  - ").append(row.length() > 0 ? row : "(image)").append('\n');
			}
			if (next < list.getCount()) {
				out.append("  (below: ").append(rows(list, next, list.getCount())).append(")\n");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				screen(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Selected texts, such as the shown tab's title, are printed in brackets.
			out.append(view.isSelected() ? "[" + ((TextView) view).getText() + "]"
					: ((TextView) view).getText()).append('\n');
		}
	}
}
