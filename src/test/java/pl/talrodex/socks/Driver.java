package pl.talrodex.socks;

import static org.robolectric.Shadows.shadowOf;

import app.core.Platform;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives AndroidLauncher as a user does: touches at design positions, frames, what plays. */
class Driver {

	/** The sock slots on the line, in design units. */
	static final int[][] SLOTS = {{150, 640}, {400, 585}, {650, 555}, {900, 545}, {1150, 555}, {1400, 580}, {1650, 630}};

	final ActivityController<AndroidLauncher> controller;
	final View view;
	final Set<Integer> sockColours = new HashSet<Integer>();
	Bitmap frame;

	Driver() throws Exception {
		// Robolectric's MediaPlayer needs media info for each source: 4000 ms long, with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		// The launcher's GameView is the first child of the content frame.
		view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		for (int n = 1; n <= 24; n++) {
			try (InputStream in = controller.get().getAssets().open("skarpety/" + n + ".png")) {
				// One pixel from each sock asset, used to recognise socks in frames by colour.
				sockColours.add(BitmapFactory.decodeStream(in).getPixel(65, 100));
			}
		}
	}

	/** Runs what waits for the render thread, as between frames, and draws one. */
	Bitmap frame() {
		// postRunnable queues on the main looper, so idling runs those before the frame is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// draw calls onDraw, which renders one game frame onto this bitmap.
		view.draw(new Canvas(frame));
		return frame;
	}

	/** Draws frames for that long. */
	void frames(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			frame();
			Thread.sleep(10);
		}
	}

	int x(int designX) {
		// The design is 1800 wide: on a 900 px view, design 150 is pixel 75.
		return designX * view.getWidth() / 1800;
	}

	int y(int designY) {
		// Flips y, with the design 900 high and y up: design 120 on a 900 px view is row 780.
		return view.getHeight() - designY * view.getHeight() / 900;
	}

	/** The last frame's colour at a design position, y up. */
	int pixel(int designX, int designY) {
		return frame.getPixel(x(designX), y(designY));
	}

	/** How many pixels of that colour the last frame has in a design box. */
	int count(int colour, int left, int bottom, int right, int top) {
		int n = 0;
		// Rows run from top's row down to bottom's, since y is flipped.
		for (int px = x(left); px < x(right); px++)
			for (int py = y(top); py < y(bottom); py++)
				if (frame.getPixel(px, py) == colour) n++;
		return n;
	}

	void touch(int action, int designX, int designY) {
		long now = SystemClock.uptimeMillis();
		// dispatchTouchEvent delivers the event to GameView.onTouchEvent just as a real touch
		// arrives.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x(designX), y(designY), 0));
	}

	void tap(int designX, int designY) {
		touch(MotionEvent.ACTION_DOWN, designX, designY);
		touch(MotionEvent.ACTION_UP, designX, designY);
	}

	/** Drags in short steps, so that the sock under the finger follows it, and lifts it. */
	void drag(int[] from, int toX, int toY, boolean lift) {
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		// Steps are at most 20 design units: from 250 to 1000 takes 750/20 + 1 = 38 steps.
		int steps = Math.max(Math.abs(toX - from[0]), Math.abs(toY - from[1])) / 20 + 1;
		for (int s = 1; s <= steps; s++)
			touch(MotionEvent.ACTION_MOVE, from[0] + (toX - from[0]) * s / steps, from[1] + (toY - from[1]) * s / steps);
		// With lift false the finger stays down, so further moves can follow.
		if (lift) touch(MotionEvent.ACTION_UP, toX, toY);
	}

	/** The colour of the target sock, in the basket. */
	int target() {
		return pixel(970, 150);
	}

	/** The first slot whose sock has that colour, or, with a colour of 0, is any sock but the target. */
	int[] slot(int colour) {
		for (int[] slot : SLOTS) {
			int c = pixel(slot[0], slot[1]);
			if (colour == 0 ? sockColours.contains(c) && c != target() : c == colour) return slot;
		}
		return null;
	}

	/** Chooses the age by its button's x, opens the play screen and draws it. */
	void play(int ageX) {
		tap(ageX, 120);
		tap(1470, 120);
		frame();
	}

	/** How many socks of that colour hang on the line. */
	int hanging(int colour) {
		int n = 0;
		for (int[] slot : SLOTS) if (pixel(slot[0], slot[1]) == colour) n++;
		return n;
	}

	/** Deals again from the menu until a sock other than the target hangs on the line. */
	void playWithWrongSock() {
		tap(1470, 120);
		frame();
		// Each round goes back to the menu and deals again; nothing limits the rounds.
		while (slot(0) == null) {
			tap(1630, 100);
			tap(1470, 120);
			frame();
		}
	}

	SharedPreferences settings() {
		// Mode 0 is MODE_PRIVATE, the mode the game opens its preferences with.
		return controller.get().getSharedPreferences("Ustawienia", 0);
	}

	MediaPlayer music() {
		// The first music that Audio made.
		return Platform.audio.musics.get(0).player;
	}

	/** How often the sounds of those assets played, and the volume of the last. */
	float[] played(String... names) throws Exception {
		// pool is private in Platform.Audio, so reflection reaches it.
		Field field = Platform.Audio.class.getDeclaredField("pool");
		field.setAccessible(true);
		// A volume of -1 means nothing played.
		float[] result = {0, -1};
		for (String name : names) {
			for (org.robolectric.shadows.ShadowSoundPool.Playback playback : shadowOf((SoundPool) field.get(Platform.audio))
					.getPathPlaybacks(new File(controller.get().getCacheDir(), name).getPath())) {
				result[0]++;
				result[1] = playback.leftVolume;
			}
		}
		return result;
	}
}
