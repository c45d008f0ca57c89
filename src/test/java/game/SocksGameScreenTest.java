/*
 * Tests SocksGameScreen under Robolectric. It checks the rules that each age from 1 to 7 selects,
 * and that loading the play screen twice leaves 24 sock and 5 clip textures rather than twice as
 * many. It also checks that randomInRange reaches both ends of its range.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.Platform;
import app.core.Preferences;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocksGameScreenTest {

	@Test
	public void eachAgeHasItsRules() {
		SocksGameScreen game = new SocksGameScreen();
		game.preferences = new Preferences(RuntimeEnvironment.getApplication().getSharedPreferences("Ustawienia", 0));
		// highlight, socks, drag, collect, bonus
		int[][] rules = {{1, 3, 0, 0, 0}, {1, 5, 0, 0, 0}, {1, 7, 0, 0, 0}, {1, 3, 1, 0, 0}, {0, 5, 1, 0, 0},
				{0, 7, 1, 1, 1}, {0, 7, 1, 1, 1}};
		for (int age = 1; age <= 7; age++) {
			// The age is stored as a string and flushed before applyAgeSettings reads it back from
			// the same preferences.
			game.preferences.c("age", "" + age);
			game.preferences.flush();
			game.applyAgeSettings();
			// Each row reads as highlight, sock count, drag, collect and bonus, with booleans as 1
			// or 0; ages 6 and 7 expect the same rules.
			assertArrayEquals("age " + age, rules[age - 1], new int[] {game.highlightEnabled ? 1 : 0, game.sockCount,
					game.dragMode ? 1 : 0, game.collectMode ? 1 : 0, game.bonusMode ? 1 : 0});
		}
	}

	@Test
	public void openingThePlayScreenAgainKeepsOneSetOfTextures() {
		SocksGameScreen game = new SocksGameScreen();
		game.preferences = new Preferences(RuntimeEnvironment.getApplication().getSharedPreferences("Ustawienia", 0));
		// Platform.files must be set before loading, since each texture reads its asset through
		// it.
		Platform.files = new Platform.Files(RuntimeEnvironment.getApplication().getAssets());
		game.loadPlayScreen();
		game.loadPlayScreen();
		assertEquals(24, game.sockTextures.size());
		assertEquals(5, game.clipTextures.size());
	}

	@Test
	public void randomInRangeKeepsBothBounds() {
		Set<Integer> seen = new HashSet<Integer>();
		// 500 draws from 1..4 are expected to produce every value, so an exclusive upper bound or
		// a lower bound above 1 fails.
		for (int i = 0; i < 500; i++) seen.add(SocksGameScreen.randomInRange(1, 4));
		assertTrue(seen.equals(new HashSet<Integer>(java.util.Arrays.asList(1, 2, 3, 4))));
	}
}
