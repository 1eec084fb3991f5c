/*
 * Holds what the Robolectric tests share. Activities are opened the way the app opens them, from
 * the manifest's launch intent or from the intent the previous screen started. Every Game opened
 * is kept so that its timer can be cancelled after each test. Taps find views by id, by resource
 * name or, on Game's board, by shown label; tick lets Game's timer thread run and then drains the
 * main looper. rows, last and store read and write the Options table through Db directly, giving
 * each row as option1,option2.
 */
package cysator.bogmix.fastfingers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the screens a user goes through, taps, Game's clock and the Options table. */
@RunWith(RobolectricTestRunner.class)
public abstract class Play {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every Game opened through open; stopClocks cancels their timers after each test so that none
	 * keeps firing into later tests.
	 */
	List<Game> games = new ArrayList<>();

	@After
	public void stopClocks() {
		for (Game g : games) g.myTimer.cancel();
	}

	<T extends Activity> ActivityController<T> open(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume to visible, as a launch
		// would.
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		if (controller.get() instanceof Game) games.add((Game) controller.get());
		return controller;
	}

	/** The activity that the screen started last, created with that intent. */
	<T extends Activity> ActivityController<T> follow(Activity from, Class<T> c) {
		// Takes the intent from the screen's shadow, so each start is followed only once; if
		// nothing was started, next is null and the call fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return open(c, next);
	}

	/** The screen that the manifest's launcher opens. */
	Levels levels() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Levels.class.getName(), launch.getComponent().getClassName());
		return open(Levels.class, launch).get();
	}

	/** Game as a mode button of the menu starts it. */
	ActivityController<Game> mode(int button) {
		Levels l = levels();
		click(l, button);
		return follow(l, Game.class);
	}

	/** Game as a level button of Adventure, such as "easy1", starts it. */
	Game level(String name) {
		Levels l = levels();
		click(l, R.id.GAME_MODE_3);
		Adventure a = follow(l, Adventure.class).get();
		click(a, id(name));
		return follow(a, Game.class).get();
	}

	int id(String name) {
		// Turns an id name such as easy1 into its R.id value at run time; an unknown name gives 0.
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The shown number button labelled n. */
	Button label(Game g, int n) {
		// Only VISIBLE buttons count, and the first one whose text is n wins.
		for (Button b : g.btl) {
			if (b.getVisibility() == Button.VISIBLE && b.getText().toString().equals("" + n)) return b;
		}
		// fail throws, so the return after it is never reached.
		fail("no button " + n);
		return null;
	}

	/** Lets Game's clock tick for a moment and runs what it posted. */
	void tick() throws InterruptedException {
		// This is real time, not shadow time: the timer runs on its own thread, so the test must
		// wait for it before idling the looper to run what it posted.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Menu menu(Activity a) {
		// A new RoboMenu passed through create and prepare, so the visibility and icons of its
		// items match the activity's current state.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** option1 and option2 of every Options row, in order. */
	List<String> rows() {
		SQLiteDatabase db = new Db(app).getReadableDatabase();
		// No selection or ordering arguments: every row, in the order the query gives them.
		Cursor c = db.query(Db.TABLE_NAME, new String[] { Db.OPTION1, Db.OPTION2 }, null, null, null, null, null);
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) rows.add(c.getString(0) + "," + c.getString(1));
		c.close();
		db.close();
		return rows;
	}

	String last() {
		List<String> rows = rows();
		// Throws on an empty table.
		return rows.get(rows.size() - 1);
	}

	void store(String level) {
		SQLiteDatabase db = new Db(app).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Db.OPTION1, level);
		// option2 is written as 1, the value the sound test reads as sound on.
		cv.put(Db.OPTION2, "1");
		db.insert(Db.TABLE_NAME, null, cv);
		db.close();
	}
}
