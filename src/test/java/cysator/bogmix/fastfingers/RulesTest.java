/*
 * Checks the game rules that the job tests rest on, each through a Game or an Adventure opened as
 * a user would open it. It covers how misses and time end a round, when a win writes progress,
 * which adventure levels that progress enables, how the board is laid out and how it changes, and
 * which menu items show. Progress is seeded with store before the screens open so that the level
 * under test is unlocked; storing 21 enables every level up to hard7.
 */
package cysator.bogmix.fastfingers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.Menu;
import android.widget.Button;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules that the jobs rest on: ending a round, progress, the board and the menu. */
public class RulesTest extends Play {

	@Test
	public void fiveErrorsInARowEndTheRound() {
		Game fast = mode(R.id.GAME_MODE_1).get();
		click(fast, R.id.START);
		for (int i = 0; i < 3; i++) label(fast, 2).performClick();
		assertNotEquals(Color.RED, fast.ErrT.getCurrentTextColor());
		label(fast, 2).performClick();
		assertEquals(Color.RED, fast.ErrT.getCurrentTextColor());
		label(fast, 2).performClick();
		assertEquals(fast.getString(R.string.game_over), fast.READY.getText().toString());
		assertEquals("OK", fast.START.getText().toString());
		assertEquals(1, fast.FINISH_FLAG);

		Game find = mode(R.id.GAME_MODE_2).get();
		click(find, R.id.START);
		for (int i = 0; i < 4; i++) miss(find);
		label(find, find.ARCADNUMB).performClick();
		for (int i = 0; i < 4; i++) miss(find);
		assertFalse(find.READY.isShown());
		miss(find);
		assertEquals(find.getString(R.string.game_over), find.READY.getText().toString());
	}

	void miss(Game find) {
		// ARCADNUMB % 30 + 1 is always a label other than the target: 7 gives 8, and 30 wraps to
		// 1.
		label(find, find.ARCADNUMB % 30 + 1).performClick();
	}

	@Test
	public void countdownAndTenMinutesRunOut() throws Exception {
		Game level = level("easy1");
		click(level, R.id.START);
		level.SEKUND = 0;
		level.MILLI = 0;
		tick();
		assertEquals(level.getString(R.string.game_over_time), level.READY.getText().toString());
		assertEquals("00-00-00", level.TIMERTXT.getText().toString());

		Game fast = mode(R.id.GAME_MODE_1).get();
		click(fast, R.id.START);
		fast.timeM = 10;
		tick();
		assertEquals(fast.getString(R.string.game_over_time), fast.READY.getText().toString());
	}

	@Test
	public void winBelowStoredLevelAddsNoRow() {
		store("5");
		Game g = level("easy1");
		click(g, R.id.START);
		for (int n = 1; n <= 3; n++) label(g, n).performClick();
		assertEquals(g.getString(R.string.win), g.READY.getText().toString());
		assertEquals(2, rows().size());
	}

	@Test
	public void adventureEnablesStoredLevelsAndCapsAt21() {
		store("8");
		Levels l = levels();
		click(l, R.id.GAME_MODE_3);
		Adventure a = follow(l, Adventure.class).get();
		assertTrue(a.findViewById(R.id.normal1).isEnabled());
		assertFalse(a.findViewById(R.id.normal2).isEnabled());
		store("25");
		// A fresh Adventure is opened, because the first one was created while level 8 was stored.
		click(l, R.id.GAME_MODE_3);
		a = follow(l, Adventure.class).get();
		assertTrue(a.findViewById(R.id.hard7).isEnabled());
	}

	@Test
	public void boardShowsEachLabelOnce() {
		store("21");
		Game g = level("normal4");
		click(g, R.id.START);
		List<String> labels = new ArrayList<>();
		for (Button b : g.btl) if (b.isShown()) labels.add(b.getText().toString());
		// Sorted as numbers, since as strings 10 would come before 2.
		labels.sort((x, y) -> Integer.parseInt(x) - Integer.parseInt(y));
		List<String> expected = new ArrayList<>();
		for (int n = 1; n <= 15; n++) expected.add("" + n);
		assertEquals(expected, labels);
	}

	@Test
	public void changeReversesUnpressedLabels() throws Exception {
		store("21");
		Game g = level("normal2");
		click(g, R.id.START);
		Button pressed = label(g, 1);
		pressed.performClick();
		List<String> before = new ArrayList<>();
		// numbr values index btl from 1, hence the - 1.
		for (int i = 1; i < 5; i++) before.add(g.btl.get(g.numbr[i] - 1).getText().toString());
		g.TimeChange = 499;
		tick();
		assertEquals("1", pressed.getText().toString());
		for (int i = 1; i < 5; i++) assertEquals(before.get(4 - i), g.btl.get(g.numbr[i] - 1).getText().toString());
	}

	@Test
	public void hardLevelsBlink() {
		store("21");
		Game g = level("hard2");
		click(g, R.id.START);
		int blinking = 0;
		for (Button b : g.btl) if (b.isShown() && b.getAnimation() != null) blinking++;
		assertEquals(2, blinking);
	}

	@Test
	public void menuShowsRefreshOnlyDuringRound() {
		Game fast = mode(R.id.GAME_MODE_1).get();
		assertFalse(menu(fast).findItem(R.id.refresh).isVisible());
		click(fast, R.id.START);
		assertTrue(menu(fast).findItem(R.id.refresh).isVisible());
		Game find = mode(R.id.GAME_MODE_2).get();
		click(find, R.id.START);
		Menu menu = menu(find);
		assertFalse(menu.findItem(R.id.refresh).isVisible());
		assertEquals(R.drawable.sound_on, shadowOf(menu.findItem(R.id.sound).getIcon()).getCreatedFromResId());
	}
}
