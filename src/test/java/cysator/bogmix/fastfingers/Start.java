/*
 * Runs the app by hand under Robolectric, reading comma-separated taps from the system property
 * "taps". A tap is menu:name for a menu item, a whole number of seconds to let the clock run,
 * home, text:words for a shown text, or otherwise a view's id name. stack stands in for Android's
 * back stack of controllers: open pushes a screen, follow pushes what a tap started and pops what
 * finished, and home stops and restarts the front screen. After the launch and after each tap,
 * print shows the front screen's shown views, new log lines, the newest toast and each sound that
 * plays.
 */
package cysator.bogmix.fastfingers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part: starts the launcher activity from the manifest, plays the taps in the
 * system property "taps" as a finger makes them and prints the screen in front after each, and
 * each sound that plays.
 */
public class Start extends Play {

	/**
	 * Front screen on top; empty once the last screen has finished.
	 */
	Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * How many log lines and toasts print has already handled, so that each is printed once.
	 */
	int logs, toasts;

	@Test
	public void start() throws Exception {
		// Each mp3 asset is keyed by the start offset that openFd gives; the player's source
		// carries only a descriptor and an offset, so the transform maps it back to the asset name
		// and prints it.
		Map<Long, String> sounds = new HashMap<>();
		for (String name : app.getAssets().list("")) {
			if (!name.endsWith(".mp3")) continue;
			try (AssetFileDescriptor afd = app.getAssets().openFd(name)) {
				sounds.put(afd.getStartOffset(), name);
			}
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			System.out.println("sound: " + sounds.get(offset));
			return sounds.get(offset);
		});
		// Every source then gets a 300 ms clip with no delay, so it can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(300, 0));
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		print();
		String taps = System.getProperty("taps", "");
		// An empty property means no taps, since splitting it would give one empty tap.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			System.out.println("> " + tap);
			if (stack.isEmpty()) {
				System.out.println("the program has closed: " + tap + " is ignored");
				continue;
			}
			Activity front = stack.peek().get();
			if (tap.startsWith("menu:")) {
				MenuItem item = menu(front).findItem(id(tap.substring(5)));
				if (item != null && item.isVisible()) front.onOptionsItemSelected(item);
				else System.out.println("no menu item " + tap.substring(5) + " on this screen");
			} else if (tap.matches("\\d+")) {
				// N means about N seconds: 10 ticks of 100 ms each.
				for (int i = 0; i < 10 * Integer.parseInt(tap); i++) tick();
			} else if (tap.equals("home")) {
				// Home and back: pause and stop the front, destroy it if that finished it, then
				// restart and resume the top of the stack.
				stack.peek().pause().stop();
				if (front.isFinishing()) stack.pop().destroy();
				stack.peek().restart().resume();
			} else if (tap.startsWith("text:")) {
				tap(text(front, tap.substring(5)), tap);
			} else {
				tap(front.findViewById(id(tap)), tap);
			}
			follow();
			print();
		}
	}

	/** As Android does: a started activity comes to the front, a finished one goes. */
	void follow() throws Exception {
		// Loops because a newly opened screen may at once start another or finish.
		while (true) {
			// The app's shadow sees starts made by any activity, and each intent is taken only
			// once.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				stack.peek().pause().stop();
				open(next);
			} else if (stack.peek().get().isFinishing()) {
				stack.pop().pause().stop().destroy();
				if (stack.isEmpty()) return;
				stack.peek().restart().resume();
			} else {
				return;
			}
		}
	}

	void open(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(open(c, intent));
	}

	/** As a finger does: only a view that is shown, enabled and clickable takes a tap. */
	void tap(View v, String tap) {
		if (v == null) System.out.println("no view " + tap + " on this screen");
		else if (tappable(v)) v.performClick();
		else System.out.println(tap + " can't be tapped: it is hidden, disabled or not clickable");
	}

	boolean tappable(View v) {
		return v.isShown() && v.isEnabled() && v.isClickable();
	}

	/** The shown view showing text, one that takes taps first; a shown view's id name stands for its text. */
	View text(Activity front, String text) {
		// An id name of a shown TextView is first turned into the text it shows now, so text:START
		// matches whatever the START view reads.
		View named = front.findViewById(id(text));
		if (named instanceof TextView && named.isShown()) text = ((TextView) named).getText().toString();
		View found = null;
		for (View v : shown(front.findViewById(android.R.id.content), new ArrayList<>())) {
			// A later match replaces an earlier one only while the earlier cannot be tapped, so
			// the first tappable match wins, otherwise the last match; with no match the result is
			// null and tap reports it.
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && (found == null || !tappable(found))) found = v;
		}
		return found;
	}

	void print() {
		if (stack.isEmpty()) {
			System.out.println("(no screen: the program has closed)");
		} else {
			Activity front = stack.peek().get();
			System.out.println("== " + front.getClass().getSimpleName());
			for (View v : shown(front.findViewById(android.R.id.content), new ArrayList<>())) {
				// Only views with an id are listed, and the content root itself is skipped.
				if (v.getId() > 0 && v.getId() != android.R.id.content) {
					String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
					System.out.println("  " + app.getResources().getResourceEntryName(v.getId()) + text + (v.isEnabled() ? " enabled" : " disabled"));
				}
			}
		}
		while (logs < ShadowLog.getLogs().size()) {
			ShadowLog.LogItem item = ShadowLog.getLogs().get(logs++);
			// Only INFO and above, which includes the Dashboard lines.
			if (item.type >= Log.INFO) System.out.println("log " + item.tag + ": " + item.msg);
		}
		// Only the newest toast is printed, even if several were shown since the last print.
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** v and the views in it that are shown, in order. */
	List<View> shown(View v, List<View> views) {
		// A hidden view is dropped with everything in it; the rest is a depth-first walk, parents
		// before children.
		if (!v.isShown()) return views;
		views.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), views);
		}
		return views;
	}
}
