package cysator.bogmix.fastfingers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Does the host's part: starts the launcher activity from the manifest, plays the taps in the
 * system property "taps" and prints the screen in front after each.
 */
public class Start extends Play {

	Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	int logs, toasts;

	@Test
	public void start() throws Exception {
		CloseGuard.setEnabled(false);
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		print();
		String taps = System.getProperty("taps", "");
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			Activity front = stack.peek().get();
			System.out.println("> " + tap);
			if (tap.startsWith("menu:")) {
				MenuItem item = menu(front).findItem(id(tap.substring(5)));
				if (item != null && item.isVisible()) front.onOptionsItemSelected(item);
				else System.out.println("no menu item " + tap.substring(5) + " on this screen");
			} else if (tap.matches("\\d+")) {
				for (int i = 0; i < 10 * Integer.parseInt(tap); i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
				}
			} else if (front.findViewById(id(tap)) == null) {
				System.out.println("no view " + tap + " on this screen");
			} else {
				front.findViewById(id(tap)).performClick();
			}
			follow();
			print();
		}
	}

	/** As Android does: a started activity comes to the front, a finished one goes. */
	void follow() throws Exception {
		while (true) {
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

	void print() {
		if (stack.isEmpty()) {
			System.out.println("(no screen: the program has closed)");
		} else {
			Activity front = stack.peek().get();
			System.out.println("== " + front.getClass().getSimpleName());
			print(front.findViewById(android.R.id.content));
		}
		while (logs < ShadowLog.getLogs().size()) {
			ShadowLog.LogItem item = ShadowLog.getLogs().get(logs++);
			if (item.type >= Log.INFO) System.out.println("log " + item.tag + ": " + item.msg);
		}
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	void print(View v) {
		if (!v.isShown()) return;
		if (v.getId() > 0 && v.getId() != android.R.id.content) {
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			System.out.println("  " + app.getResources().getResourceEntryName(v.getId()) + text + (v.isEnabled() ? " enabled" : " disabled"));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
