/*
 * Runs a game inside a single custom View. launch applies the window options, builds every
 * Platform global around that view and shows it. The game is created on the view's first size
 * change, so each life-cycle handler checks the created flag first; before creation, pause, resume
 * and destroy do nothing. Once created, each draw hands the frame's Canvas to Platform.graphics
 * and asks for the next draw. Touches and a caught back key go to Platform.input's processor, and
 * music playing at pause is remembered and restarted on resume.
 */
package backend;

import app.audio.Music;
import app.core.Game;
import app.core.InputProcessor;
import app.core.Platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a game in a view of its own and hands it the activity's life cycle.
 */
public class BaseActivity extends Activity {

	private Game game;
	private boolean created;
	/**
	 * Holds only the music this activity paused, so music the game had paused itself is not
	 * started again on resume.
	 */
	private final List<Music> pausedMusic = new ArrayList<Music>();

	@SuppressWarnings("deprecation")
	public void launch(Game game, LauncherConfig config) {
		this.game = game;
		Window window = getWindow();
		if (config.fullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (config.keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (config.hideNavigation) window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		GameView view = new GameView(this);
		Platform.application = new Platform.Application(this);
		Platform.graphics = new Platform.Graphics(view);
		Platform.audio = new Platform.Audio(getCacheDir());
		Platform.input = new Platform.Input();
		Platform.files = new Platform.Files(getAssets());
		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reaches the processor only when the game asked to catch it and has set a processor;
		// other keys, or back without both, take the default path, which for back finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && Platform.input.catchBack && Platform.input.processor != null) {
			return Platform.input.processor.keyDown(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!created) return;
		for (Music music : Platform.audio.musics) {
			if (music.player.isPlaying()) {
				music.player.pause();
				pausedMusic.add(music);
			}
		}
		game.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!created) return;
		for (Music music : pausedMusic) music.play();
		pausedMusic.clear();
		game.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (created) game.dispose();
	}

	/** Creates the game once it has its size, draws a frame each time it is drawn, and hands on touches. */
	private class GameView extends View {

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			// create runs before the first resize, so the game already has its size as it starts;
			// later size changes only resize.
			if (!created) {
				game.create();
				created = true;
			}
			game.resize(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!created) return;
			Platform.graphics.canvas = canvas;
			game.render();
			// Asking for another draw straight away keeps frames coming for as long as the view is
			// drawn.
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			InputProcessor processor = Platform.input.processor;
			if (processor == null) return false;
			// Coordinates are truncated view pixels from the top left, and every touch is reported
			// as pointer 0 and button 0; other actions are consumed without being passed on.
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return processor.touchDown(x, y, 0, 0);
			case MotionEvent.ACTION_MOVE:
				return processor.touchDragged(x, y, 0);
			case MotionEvent.ACTION_UP:
				return processor.touchUp(x, y, 0, 0);
			default:
				return true;
			}
		}
	}
}
