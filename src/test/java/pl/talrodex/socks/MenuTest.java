/*
 * Robolectric tests of the menu screen. Each test builds a fresh Driver, taps fixed screen points
 * and then checks three things: the strings stored in settings, the state of the music player or
 * the click sound's record, and pixels sampled after a frame is drawn. The last test destroys one
 * Driver and builds another, so it checks that every choice is read back from storage.
 */
package pl.talrodex.socks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The mdpi qualifier makes one dp equal one pixel, so the hard-coded tap and pixel coordinates
 * land on the same points on every run. Native graphics mode makes the canvas really draw, so
 * pixel reads return the painted colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1800dp-h900dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	/**
	 * These are the colours the indicators are expected to show: GREEN when a toggle is on, GREY
	 * when it is off, and MARKER at the selected age.
	 */
	static final int GREEN = 0xFF2E9E3E, GREY = 0xFF8A8A8A, MARKER = 0xFFE01010;

	@Test
	public void musicButtonTurnsTheMusicOffAndOn() throws Exception {
		Driver game = new Driver();
		game.tap(1610, 820);
		// Music plays by default, so the first tap at (1610, 820) turns it off and the second
		// turns it back on.
		assertEquals("off", game.settings().getString("muzyka", null));
		assertFalse(game.music().isPlaying());
		// The indicator at (1520, 820) is sampled only after frame(), because a tap changes state
		// but does not redraw.
		game.frame();
		assertEquals(GREY, game.pixel(1520, 820));

		game.tap(1610, 820);
		assertEquals("on", game.settings().getString("muzyka", null));
		assertTrue(game.music().isPlaying());
		game.frame();
		assertEquals(GREEN, game.pixel(1520, 820));
	}

	@Test
	public void effectsButtonMutesTheSoundsAndTurnsThemOn() throws Exception {
		Driver game = new Driver();
		game.tap(260, 820);
		assertEquals("off", game.settings().getString("effects", null));
		// Element 1 of the click's record is 0 while effects are off and 1 once they are on again.
		assertEquals(0f, game.played("click.mp3")[1], 0f);
		game.frame();
		assertEquals(GREY, game.pixel(170, 820));

		game.tap(260, 820);
		assertEquals("on", game.settings().getString("effects", null));
		assertEquals(1f, game.played("click.mp3")[1], 0f);
	}

	@Test
	public void ageButtonStoresTheAgeMovesTheMarkerAndSwitchesTheRules() throws Exception {
		Driver game = new Driver();
		game.tap(880, 120);
		assertEquals("6", game.settings().getString("age", null));
		// The marker is checked only after frames(2300), when it has reached x 828 beside the
		// age-6 button.
		game.frames(2300);
		assertEquals(MARKER, game.pixel(828, 120));
		assertEquals(0xFFADD8E6, game.pixel(230, 120));

		// Age 6 hangs all seven socks, none highlighted.
		game.tap(1470, 120);
		game.frame();
		// After the play tap, every slot in Driver.SLOTS must show one of the sock colours.
		for (int[] slot : Driver.SLOTS) assertTrue(game.sockColours.contains(game.pixel(slot[0], slot[1])));
	}

	@Test
	public void playOpensTheGameAndMenuOrBackReturns() throws Exception {
		Driver game = new Driver();
		// The score is stored before the play tap so that the panel opens showing the two-digit
		// "12".
		game.settings().edit().putInt("score", 12).commit();
		game.tap(1470, 120);
		game.frame();
		assertEquals(0xFF1E5AC8, game.pixel(1540, 100)); // MENU
		// The stored score is written in white from 90 left of the panel's right edge: "12" has a
		// second digit.
		assertTrue(game.count(0xFFFFFFFF, 450, 780, 500, 860) > 0);

		// The tap at (1630, 100) leaves the game, which the menu pixel at (1340, 120) then
		// confirms.
		game.tap(1630, 100);
		game.frame();
		assertEquals(GREEN, game.pixel(1340, 120));

		game.tap(1470, 120);
		// The first Back only returns to the menu and leaves the activity running. A second Back,
		// sent from the menu, finishes it.
		game.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.frame();
		assertEquals(GREEN, game.pixel(1340, 120));
		assertFalse(game.controller.get().isFinishing());

		game.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.controller.get().isFinishing());
	}

	@Test
	public void pauseBlanksAndResumeRedrawsAndLeavingStopsTheMusic() throws Exception {
		Driver game = new Driver();
		// Pausing stops the music and the next frame is blank white. Resuming restarts the music
		// and redraws the sky colour.
		game.controller.pause();
		assertFalse(game.music().isPlaying());
		game.frame();
		assertEquals(0xFFFFFFFF, game.pixel(100, 600));

		game.controller.resume();
		assertTrue(game.music().isPlaying());
		game.frame();
		assertEquals(0xFF87CEEB, game.pixel(100, 600));

		// A full pause, stop and destroy must release the player so that it reaches END.
		game.controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.music()).getState());
	}

	@Test
	public void relaunchKeepsTheStoredSettings() throws Exception {
		Driver game = new Driver();
		// These taps turn music off, turn effects off and choose age 3 at x 520. The new Driver
		// built afterwards must find all four values, including the score, and draw from them:
		// silent music, two grey toggles and the marker at x 468.
		game.tap(1610, 820);
		game.tap(260, 820);
		game.tap(520, 120);
		game.settings().edit().putInt("score", 9).commit();
		game.controller.pause().stop().destroy();

		Driver again = new Driver();
		assertEquals("off", again.settings().getString("muzyka", null));
		assertEquals("off", again.settings().getString("effects", null));
		assertEquals("3", again.settings().getString("age", null));
		assertEquals(9, again.settings().getInt("score", 0));
		assertFalse(again.music().isPlaying());
		again.frame();
		assertEquals(GREY, again.pixel(1520, 820));
		assertEquals(GREY, again.pixel(170, 820));
		assertEquals(MARKER, again.pixel(468, 120));
	}
}
