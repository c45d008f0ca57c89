/*
 * Launches AndroidLauncher at 1800 by 900 dp at mdpi, where a dp is one pixel. It checks the first
 * frame, the settings written on first launch and the music. The frame is written to
 * target/screen.png and then sampled at design positions through Driver, whose y counts up from
 * the bottom.
 */
package pl.talrodex.socks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1800dp-h900dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidLauncherTest {

	@Test
	public void launchWritesDefaultsPlaysMusicAndDrawsTheMenu() throws Exception {
		Driver game = new Driver();
		assertTrue((game.controller.get().getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		Bitmap frame = game.frame();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(1800, frame.getWidth());
		assertEquals(900, frame.getHeight());

		// The settings are read with null or -1 defaults, so a key that was never written fails
		// instead of matching.
		SharedPreferences settings = game.settings();
		assertEquals("on", settings.getString("muzyka", null));
		assertEquals("on", settings.getString("effects", null));
		assertEquals("1", settings.getString("age", null));
		assertEquals(0, settings.getInt("score", -1));
		assertTrue(game.music().isPlaying());

		// Exact colours are compared, so a change to the menu's layout or artwork changes what
		// these samples find.
		assertEquals(0xFF87CEEB, game.pixel(100, 600)); // sky
		assertEquals(0xFF2E9E3E, game.pixel(1340, 120)); // PLAY
		assertEquals(0xFF2E9E3E, game.pixel(1520, 820)); // MUSIC on
		assertEquals(0xFF2E9E3E, game.pixel(170, 820)); // SOUNDS on
		assertEquals(0xFFE01010, game.pixel(228, 120)); // marker on age 1
		assertEquals(0xFFADD8E6, game.pixel(352, 120)); // age 2
	}
}
