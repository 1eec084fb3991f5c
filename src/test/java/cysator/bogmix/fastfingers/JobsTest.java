/*
 * Drives the app under Robolectric from the launcher screen, with one test for each thing a user
 * does: the mode menu, the fast and find rounds, adventure levels and their unlocking, records,
 * sound, exit and refresh, and the ways a round closes. Each test opens screens through Play's
 * helpers and taps views by id or by number label. It then reads back on-screen text, Game's
 * public fields, the Options rows, log lines and toasts. A posted score can only be seen in a
 * toast, and an opened leaderboard only as a log line, so those are what the tests check.
 */
package cysator.bogmix.fastfingers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.openfeint.gamefeed.GameFeedView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** One test a job, each through the screens as a user reaches them. */
public class JobsTest extends Play {

	/**
	 * The six buttons of the mode menu must be on screen, and the feed view must be the layout's
	 * last child, after the layout's own views.
	 */
	@Test
	public void launcherOpensModeMenu() {
		Levels l = levels();
		for (int id : new int[] { R.id.GAME_MODE_1, R.id.GAME_MODE_2, R.id.GAME_MODE_3, R.id.records_g1, R.id.records_g2, R.id.records_g3 }) {
			assertTrue(l.findViewById(id).isShown());
		}
		LinearLayout layout = l.findViewById(R.id.layout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof GameFeedView);
	}

	@Test
	public void fastModeWinPostsPackedTimeToFast() {
		Game g = mode(R.id.GAME_MODE_1).get();
		Intent i = g.getIntent();
		// Fast mode starts with diffical 2, lvl 7 and anim 2; 0 is the fallback, so a missing
		// extra also fails.
		assertEquals(List.of(2, 7, 2), List.of(i.getIntExtra("diffical", 0), i.getIntExtra("lvl", 0), i.getIntExtra("anim", 0)));
		click(g, R.id.START);
		// Taps 1 to 29 in order, leaving 30 as the winning tap.
		for (int n = 1; n < 30; n++) label(g, n).performClick();
		// The clock fields are set just before the last tap so the posted time is fixed: 1 minute,
		// 5 seconds and 42 give 10542, the parts side by side with seconds as two digits.
		g.timeM = 1;
		g.timeS = 5;
		g.timeMil = 42;
		label(g, 30).performClick();
		assertEquals(g.getString(R.string.win), g.READY.getText().toString());
		assertEquals(g.getString(R.string.yes), g.START.getText().toString());
		assertTrue(g.CANCEL.isShown());
		// Yes posts the score; the failure message naming score and leaderboard reaches the toast,
		// and Game then finishes.
		click(g, R.id.START);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("score 10542 for leaderboard " + Options.Fast));
		assertTrue(g.isFinishing());
	}

	@Test
	public void findModeScoresHitsUntilCountdownEnds() throws Exception {
		Game g = mode(R.id.GAME_MODE_2).get();
		assertEquals(1, g.getIntent().getIntExtra("anim", 0));
		click(g, R.id.START);
		// Read after START, so it holds the countdown value the hit is scored against.
		int left = g.SEKUND;
		label(g, g.ARCADNUMB).performClick();
		// A hit scores 10 plus the seconds left, for example 10 + 30 = 40 with 30 seconds left;
		// ErrT then shows the score and LINE the next target.
		assertEquals(10 + left, g.ARCADSCORE);
		assertEquals("" + g.ARCADSCORE, g.ErrT.getText().toString());
		assertEquals("" + g.ARCADNUMB, g.LINE.getText().toString());
		// Zeroing the countdown and letting the clock tick ends the round, with the score shown
		// where the time was.
		g.SEKUND = 0;
		g.MILLI = 0;
		tick();
		assertEquals(g.getString(R.string.win_ar), g.READY.getText().toString());
		assertEquals("" + g.ARCADSCORE, g.TIMERTXT.getText().toString());
	}

	@Test
	public void adventureUnlocksEasy1AndStartsEachLevel() {
		Levels l = levels();
		click(l, R.id.GAME_MODE_3);
		Adventure a = follow(l, Adventure.class).get();
		String[] tiers = { "easy", "normal", "hard" };
		// i runs from 0 to 20: i / 7 picks the tier and i % 7 + 1 the level, so i = 8 gives
		// normal2 with diffical 2 and lvl 2.
		for (int i = 0; i < 21; i++) {
			View b = a.findViewById(id(tiers[i / 7] + (i % 7 + 1)));
			// With no stored progress only easy1 is enabled, yet every button still starts Game,
			// since performClick runs the listener without checking enabled.
			assertEquals(i == 0, b.isEnabled());
			b.performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(Game.class.getName(), next.getComponent().getClassName());
			assertEquals(i / 7 + 1, next.getIntExtra("diffical", 0));
			assertEquals(i % 7 + 1, next.getIntExtra("lvl", 0));
			assertEquals(3, next.getIntExtra("anim", 0));
		}
	}

	@Test
	public void adventureWinStoresProgressAndUnlocksNext() {
		Levels l = levels();
		click(l, R.id.GAME_MODE_3);
		ActivityController<Adventure> a = follow(l, Adventure.class);
		click(a.get(), R.id.easy1);
		// Pausing Adventure before Game opens stands for it going to the background, so the later
		// resume lets it re-read progress.
		a.pause();
		Game g = follow(a.get(), Game.class).get();
		assertEquals("00-03-00", g.TIMERTXT.getText().toString());
		click(g, R.id.START);
		label(g, 1).performClick();
		label(g, 2).performClick();
		// Set before the third and winning tap, this clock shows as 00-07-05 afterwards.
		g.timeS = 7;
		g.timeMil = 5;
		label(g, 3).performClick();
		assertEquals("00-07-05", g.TIMERTXT.getText().toString());
		// The last Options row becomes level 2 with option2 1, which unlocks easy2 but not easy3.
		assertEquals("2,1", last());
		a.resume();
		assertTrue(a.get().findViewById(R.id.easy2).isEnabled());
		assertFalse(a.get().findViewById(R.id.easy3).isEnabled());
	}

	@Test
	public void recordsOpenLeaderboardsAndDashboard() {
		Levels l = levels();
		click(l, R.id.records_g1);
		click(l, R.id.records_g2);
		click(l, R.id.records_g3);
		// The records buttons reach Dashboard, whose calls leave log lines under the tag
		// Dashboard; their order must follow the clicks.
		List<String> asked = ShadowLog.getLogsForTag("Dashboard").stream().map(log -> log.msg).collect(Collectors.toList());
		assertEquals(List.of("open leaderboard " + Options.Fast, "open leaderboard " + Options.Find, "open dashboard"), asked);
	}

	@Test
	public void soundToggleKeepsProgressAndSilencesTaps() {
		// The shadow player needs media info for each source; this provider gives every source a
		// 300 ms clip with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(300, 0));
		// Stored level 4 must survive both toggles: the last row keeps 4 while option2 goes from 1
		// to 0 and back to 1.
		store("4");
		Levels l = levels();
		shadowOf(l).clickMenuItem(R.id.sound);
		assertEquals("4,0", last());
		assertEquals(R.drawable.sound_off, shadowOf(menu(l).findItem(R.id.sound).getIcon()).getCreatedFromResId());
		click(l, R.id.GAME_MODE_1);
		Game g = follow(l, Game.class).get();
		click(g, R.id.START);
		// With sound off, starting the round leaves the player IDLE; once sound is back on, a tap
		// starts it.
		assertEquals(State.IDLE, shadowOf(g.player).getState());
		shadowOf(g).clickMenuItem(R.id.sound);
		assertEquals("4,1", last());
		label(g, 1).performClick();
		assertEquals(State.STARTED, shadowOf(g.player).getState());
	}

	@Test
	public void exitClosesAndRefreshStartsOver() throws Exception {
		Levels l = levels();
		shadowOf(l).clickMenuItem(R.id.exit);
		assertTrue(l.isFinishing());
		Game g = mode(R.id.GAME_MODE_1).get();
		click(g, R.id.START);
		label(g, 1).performClick();
		label(g, 5).performClick();
		tick();
		// A nonzero time set just before refresh, so the zeroed timer afterwards can only come
		// from refresh.
		g.timeS = 1;
		g.timeMil = 1;
		shadowOf(g).clickMenuItem(R.id.refresh);
		// One hit and one miss came before refresh; the counter must be back at 1, errors at 0 of
		// 5.
		assertEquals(1, g.NUMBER);
		assertEquals(0, g.ERRORS);
		assertEquals("00-00-00", g.TIMERTXT.getText().toString());
		assertEquals("1", g.LINE.getText().toString());
		assertEquals("0/5", g.ErrT.getText().toString());
	}

	@Test
	public void pauseGameOverAndNoCloseGame() {
		ActivityController<Game> running = mode(R.id.GAME_MODE_1);
		click(running.get(), R.id.START);
		running.pause();
		assertTrue(running.get().isFinishing());

		Game over = mode(R.id.GAME_MODE_1).get();
		click(over, R.id.START);
		// Five taps on 2 while 1 is awaited are five misses in a row.
		for (int i = 0; i < 5; i++) label(over, 2).performClick();
		assertEquals(over.getString(R.string.game_over), over.READY.getText().toString());
		click(over, R.id.START);
		assertTrue(over.isFinishing());

		Game won = level("easy1");
		click(won, R.id.START);
		for (int n = 1; n <= 3; n++) label(won, n).performClick();
		// CANCEL after an adventure win must finish Game without posting, so no toast is shown at
		// all.
		click(won, R.id.CANCEL);
		assertTrue(won.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
