/*
 * Robolectric tests of the play screen on the same 1800 by 900 mdpi layout. Each test starts a
 * round through Driver, taps or drags hanging socks onto the basket area and checks the stored
 * score, how many match or fail sounds played, and sampled pixels. Timed effects such as fades,
 * the countdown and new deals are checked with real sleeps followed by frame(), because the code
 * under test advances them only while drawing.
 */
package pl.talrodex.socks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1800dp-h900dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	/**
	 * played(MATCH)[0] counts plays across all the listed names, so the test does not depend on
	 * which sound is chosen.
	 */
	static final String[] MATCH = {"wow.mp3", "yupi.mp3", "yay.mp3", "bravo.mp3"};
	static final String[] FAIL = {"not_good.mp3", "not_good2.mp3"};

	@Test
	public void tappingTheMatchingSockScoresAndAWrongOneFails() throws Exception {
		Driver game = new Driver();
		game.playWithWrongSock();
		int target = game.target();
		int[] wrong = game.slot(0);
		// Slot 0 holds a sock that does not match. Tapping it plays one fail and leaves the score
		// at 0.
		game.tap(wrong[0], wrong[1]);
		assertEquals(1f, game.played(FAIL)[0], 0f);
		assertEquals(0, game.settings().getInt("score", -1));

		int[] match = game.slot(target);
		game.tap(match[0], match[1]);
		assertEquals(1, game.settings().getInt("score", -1));
		assertEquals(1f, game.played(MATCH)[0], 0f);

		// About 1.4 s after the match the target colour is gone from the screen, and 0.7 s later a
		// new target colour is shown.
		Thread.sleep(1400);
		game.frame();
		assertFalse(game.sockColours.contains(game.target()));
		Thread.sleep(700);
		game.frame();
		assertTrue(game.sockColours.contains(game.target()));
	}

	@Test
	public void draggingTheMatchingSockIntoTheBasketScores() throws Exception {
		Driver game = new Driver();
		game.play(640);
		game.drag(game.slot(game.target()), 900, 120, false);
		// The points per match follow the chosen age. After play(640) one match stores 4, and
		// after the age-6 tap at x 880 one match stores 6.
		assertEquals(4, game.settings().getInt("score", -1));
		assertEquals(1f, game.played(MATCH)[0], 0f);
	}

	@Test
	public void droppedSocksScoreLeaveOrGlideBack() throws Exception {
		Driver game = new Driver();
		game.tap(880, 120);
		game.playWithWrongSock();
		int target = game.target();
		int[] wrong = game.slot(0);
		int colour = game.pixel(wrong[0], wrong[1]);

		// A drop 60 px above the slot fails, and after frames(500) the sock is back in its slot. A
		// drop on (800, 120) also fails, but the sock then leaves the slot.
		game.drag(wrong, wrong[0], wrong[1] - 60, true);
		assertEquals(1f, game.played(FAIL)[0], 0f);
		game.frames(500);
		assertEquals(colour, game.pixel(wrong[0], wrong[1]));

		game.drag(wrong, 800, 120, true);
		assertEquals(2f, game.played(FAIL)[0], 0f);
		game.frame();
		assertNotEquals(colour, game.pixel(wrong[0], wrong[1]));
		assertEquals(0, game.settings().getInt("score", -1));

		game.drag(game.slot(target), 800, 120, true);
		assertEquals(6, game.settings().getInt("score", -1));
	}

	@Test
	public void ageSevenCountsDownAndTakesTheMatchingSockAway() throws Exception {
		Driver game = new Driver();
		game.play(1000);
		int target = game.target();
		// The countdown box between x 1060 and 1140 shows three colours in turn over about 2.3 s.
		// Requiring more than 50 pixels of each colour tolerates the anti-aliased edges.
		assertTrue(game.count(0xFF00FF00, 1060, 100, 1140, 185) > 50);
		Thread.sleep(1300);
		game.frame();
		assertTrue(game.count(0xFFFF8C00, 1060, 100, 1140, 185) > 50);
		Thread.sleep(1000);
		game.frame();
		assertTrue(game.count(0xFFFF0000, 1060, 100, 1140, 185) > 50);
		int hanging = game.hanging(target);

		Thread.sleep(800);
		game.frame();
		game.frame();
		assertEquals(1f, game.played(FAIL)[0], 0f);
		// When time runs out, a fail sounds and one fewer sock of the target colour is left
		// hanging.
		assertEquals(hanging - 1, game.hanging(target));
		Thread.sleep(700);
		game.frame();
		assertTrue(game.sockColours.contains(game.target()));

		// A match in the last second is not timed out while its sock and the target fade.
		Thread.sleep(2300);
		game.frame();
		game.drag(game.slot(game.target()), 800, 120, true);
		game.frames(1500);
		assertEquals(1f, game.played(FAIL)[0], 0f);
	}

	@Test
	public void anEmptyLineDealsSevenSocksThatGrowIn() throws Exception {
		Driver game = new Driver();
		game.play(880);
		float dealt = game.played("new_play.mp3")[0];
		// The loop empties the line. It drags each non-matching sock from slot 0 first, and when
		// slot(0) returns null it drags the target, until new_play.mp3 has played again.
		while (game.played("new_play.mp3")[0] == dealt) {
			game.frame();
			int[] sock = game.slot(0);
			boolean target = sock == null;
			if (target) sock = game.slot(game.target());
			game.drag(sock, 800, 120, true);
			if (target) {
				// Nothing is dealt off the render thread: the next round waits for a frame.
				Thread.sleep(1000);
				assertEquals(dealt, game.played("new_play.mp3")[0], 0f);
				game.frame();
				Thread.sleep(700);
			}
		}
		game.frame();
		// Right after the deal, the point at (880, 605) is not yet a sock colour. After
		// frames(600) every slot shows a sock 60 px below its centre, because the new socks grow
		// in.
		assertFalse(game.sockColours.contains(game.pixel(880, 605)));
		game.frames(600);
		for (int[] slot : Driver.SLOTS) assertTrue(game.sockColours.contains(game.pixel(slot[0] - 20, slot[1] + 60)));
	}
}
