/*
 * Tests SpriteActor's moves, pulse, flip, hit testing and fade on a 1000 by 900 view whose Canvas
 * draws into an off-screen bitmap. setUp sets Platform.graphics and Platform.files, makes the
 * batch's area the whole view and begins the batch, so draw can run with no activity. The sprite
 * uses a 100 by 100 texture at scale 1 and is placed centred at 500, 450. The timed tests sleep
 * between draws, because progress depends on the time that passes between frames.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.Platform;
import app.render.SpriteBatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteActorTest {

	SpriteActor sprite;

	@Before
	public void setUp() {
		View view = new View(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 1000, 900);
		Platform.graphics = new Platform.Graphics(view);
		Platform.graphics.canvas = new Canvas(Bitmap.createBitmap(1000, 900, Bitmap.Config.ARGB_8888));
		Platform.files = new Platform.Files(RuntimeEnvironment.getApplication().getAssets());
		HdpiUtils.glViewport(0, 0, 1000, 900);
		SpriteBatch batch = new SpriteBatch();
		// begin reads its Canvas and clip from Platform.graphics and HdpiUtils, so both must be
		// set before it.
		batch.begin();
		SocksGameScreen.Scale scale = new SocksGameScreen().scale;
		scale.scaleX = 1;
		scale.scaleY = 1;
		sprite = new SpriteActor(batch, new g.m_2("select_age1.png"), scale); // 100x100
		sprite.place(500, 450, 1);
	}

	/** Draws frames until the sprite stops moving and growing, checking each frame. */
	void drawWhile(Runnable check) throws InterruptedException {
		// Stops after at most 200 frames, so a sprite that never settles ends the loop and the
		// asserts that follow fail instead of hanging.
		for (int frame = 0; frame < 200 && (sprite.moving || sprite.flipSpeed > 0); frame++) {
			Thread.sleep(12);
			sprite.draw();
			check.run();
		}
	}

	@Test
	public void movesReachTheirTargetWithoutOvershooting() throws Exception {
		sprite.glideTo(800, 700, 150);
		drawWhile(() -> {});
		assertEquals(800, sprite.posX);
		assertEquals(700, sprite.posY);

		sprite.moveAtSpeed(200, 400, 2000);
		// Going from 800, 700 down to 200, 400, no frame may pass below the target on either axis.
		drawWhile(() -> assertTrue(sprite.posX >= 200 && sprite.posY >= 400));
		assertEquals(200, sprite.posX);
		assertEquals(400, sprite.posY);

		// 100 ms at 1000 px/s is 100 px up, not twice that.
		sprite.moveAtSpeed(200, 900, 1000);
		// Moving lastMoveTime back 100 ms makes the next draw see 100 ms elapsed: 100 px up from
		// 400 is about 500, with 20 px of slack.
		sprite.lastMoveTime -= 100;
		sprite.draw();
		assertEquals(500, sprite.posY, 20);

		// At 50 px/s a frame moves under a pixel: the time builds up until a pixel is due.
		sprite.moveAtSpeed(200, 510, 50);
		drawWhile(() -> {});
		assertFalse(sprite.moving);
		assertEquals(510, sprite.posY);
	}

	@Test
	public void pulseSwingsWithinItsAmplitude() throws Exception {
		sprite.pulse(0.1f, 0.1f, 200, 200);
		sprite.start();
		float least = 1, most = -1;
		for (int frame = 0; frame < 40; frame++) {
			Thread.sleep(12);
			sprite.draw();
			// scaleX must stay at or below 0.1 and above -0.16, and across 40 frames of about 12
			// ms it must reach both below -0.09 and above 0.09.
			assertTrue(sprite.scaleX <= 0.1f && sprite.scaleX > -0.16f);
			least = Math.min(least, sprite.scaleX);
			most = Math.max(most, sprite.scaleX);
		}
		assertTrue(least < -0.09f && most > 0.09f);
	}

	@Test
	public void flipGrowsBackAndStopsAtFullSize() throws Exception {
		sprite.returnTo(0, 0, 30);
		// While growing back, the width may never exceed the texture's 100 px; once flipSpeed is 0
		// the size must be exactly 100 by 100.
		drawWhile(() -> assertTrue(sprite.width <= 100));
		assertEquals(0, sprite.flipSpeed);
		assertEquals(100, sprite.width);
		assertEquals(100, sprite.height);
	}

	@Test
	public void touchesCountStrictlyInsideAPressedVisibleEnabledSprite() {
		// The sprite spans x 450..550 and y 400..500 from the bottom: 400..500 from the top.
		assertFalse(sprite.startDrag(450, 450));
		assertTrue(sprite.startDrag(451, 450));
		assertTrue(sprite.isHit(549, 499));
		assertTrue(sprite.contains(500, 450));
		assertFalse(sprite.isHit(500, 450));

		sprite.startDrag(500, 450);
		assertFalse(sprite.startDrag(10, 10));
		assertFalse(sprite.isHit(500, 450));

		// The sprite is shown again after this check, so only enabled differs before the final
		// check.
		sprite.visible = false;
		assertFalse(sprite.startDrag(500, 450));
		sprite.visible = true;
		sprite.enabled = false;
		assertFalse(sprite.contains(500, 450));
	}

	@Test
	public void fadeOutHidesAfterTheDelay() throws Exception {
		// The sprite is still visible right after fadeOut and hidden within 400 ms with no draw in
		// between, so the hiding does not wait for a frame.
		sprite.fadeOut(150);
		assertTrue(sprite.visible);
		Thread.sleep(400);
		assertFalse(sprite.visible);
	}
}
