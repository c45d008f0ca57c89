package app.core;

import app.audio.Music;
import app.audio.Sound;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The globals that the game reaches, set by backend.BaseActivity.launch.
 */
public class Platform {

	/**
	 * Each stays null until BaseActivity.launch sets it. Tests assign the ones they need directly.
	 */
	public static Application application;
	public static Graphics graphics;
	public static Audio audio;
	public static Input input;
	public static Files files;

	public static class Application {
		private final Activity activity;

		public Application(Activity activity) {
			this.activity = activity;
		}

		/** The preferences of that name. */
		public Preferences getPreferences(String name) {
			return new Preferences(activity.getSharedPreferences(name, Context.MODE_PRIVATE));
		}

		/** Runs it on the thread that draws, between frames. */
		public void postRunnable(Runnable runnable) {
			// runOnUiThread runs it at once when already on the UI thread, where onDraw runs.
			// Otherwise it queues it.
			activity.runOnUiThread(runnable);
		}

		/** Exits: the activity finishes. */
		public void exit() {
			activity.finish();
		}
	}

	public static class Graphics {
		private final View view;
		/** The Canvas of the frame being drawn. */
		public Canvas canvas;

		public Graphics(View view) {
			this.view = view;
		}

		/** Width of the game's view in pixels. */
		public int getWidth() {
			return view.getWidth();
		}

		/** Height of the game's view in pixels. */
		public int getHeight() {
			return view.getHeight();
		}
	}

	public static class Audio {
		/**
		 * At most 8 streams play at once, across every Sound made from this pool.
		 */
		private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
		private final File cache;
		/** Every music made, so that the activity can pause what plays. */
		public final List<Music> musics = new ArrayList<Music>();

		public Audio(File cache) {
			this.cache = cache;
		}

		public Music newMusic(Asset file) {
			Music music = new Music(file);
			musics.add(music);
			return music;
		}

		/** SoundPool loads from a file, so the asset is copied to the cache first. */
		public Sound newSound(Asset file) {
			// Slashes become underscores, so a nested path maps to one flat cache file: sfx/a.ogg
			// becomes sfx_a.ogg. REPLACE_EXISTING lets the same asset load twice.
			File copy = new File(cache, file.path.replace('/', '_'));
			try (InputStream in = file.read()) {
				java.nio.file.Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException ex) {
				throw new RuntimeException("Could not load sound " + file, ex);
			}
			// SoundPool loads asynchronously, so a play before loading finishes may be silent.
			return new Sound(pool, pool.load(copy.getPath(), 1));
		}
	}

	public static class Input {
		/**
		 * BaseActivity hands the back key on only when catchBack is set and a processor exists.
		 */
		public boolean catchBack;
		public InputProcessor processor;

		/** Catches the back key, handing it to the processor. */
		public void setCatchBackKey(boolean catchBack) {
			this.catchBack = catchBack;
		}

		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}
	}

	public static class Files {
		private final AssetManager assets;

		public Files(AssetManager assets) {
			this.assets = assets;
		}

		public Asset asset(String path) {
			return new Asset(assets, path);
		}
	}

	/** The handle of an asset; its string is its path. */
	public static class Asset {
		public final AssetManager assets;
		public final String path;

		public Asset(AssetManager assets, String path) {
			this.assets = assets;
			this.path = path;
		}

		public InputStream read() throws IOException {
			// Each call opens a new stream, which the caller closes.
			return assets.open(path);
		}

		public AssetFileDescriptor openFd() throws IOException {
			// openFd throws an IOException for an asset stored compressed in the APK.
			return assets.openFd(path);
		}

		@Override
		public String toString() {
			return path;
		}
	}
}
