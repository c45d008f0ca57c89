package backend;

import a.d_2;
import app.core.Platform;
import a.l_2;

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

	private d_2 game;
	private boolean created;
	private final List<b.a_2> pausedMusic = new ArrayList<b.a_2>();

	@SuppressWarnings("deprecation")
	public void launch(d_2 game, LauncherConfig config) {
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
		if (keyCode == KeyEvent.KEYCODE_BACK && Platform.input.catchBack && Platform.input.processor != null) {
			return Platform.input.processor.c(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!created) return;
		for (b.a_2 music : Platform.audio.musics) {
			if (music.player.isPlaying()) {
				music.player.pause();
				pausedMusic.add(music);
			}
		}
		game.b();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!created) return;
		for (b.a_2 music : pausedMusic) music.m();
		pausedMusic.clear();
		game.c();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (created) game.a();
	}

	/** Creates the game once it has its size, draws a frame each time it is drawn, and hands on touches. */
	private class GameView extends View {

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
			if (!created) {
				game.d();
				created = true;
			}
			game.f(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!created) return;
			Platform.graphics.canvas = canvas;
			game.e();
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			l_2 processor = Platform.input.processor;
			if (processor == null) return false;
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return processor.d(x, y, 0, 0);
			case MotionEvent.ACTION_MOVE:
				return processor.e(x, y, 0);
			case MotionEvent.ACTION_UP:
				return processor.h(x, y, 0, 0);
			default:
				return true;
			}
		}
	}
}
