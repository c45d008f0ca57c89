package app.audio;

import app.core.Platform;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Music over MediaPlayer, prepared from the asset.
 */
public class Music {

	public final MediaPlayer player = new MediaPlayer();

	/**
	 * Prepares synchronously, so play can start at once. A missing or unreadable asset becomes a
	 * RuntimeException whose message holds the asset path.
	 */
	public Music(Platform.Asset file) {
		// The descriptor is closed once the data source is set.
		try (AssetFileDescriptor fd = file.openFd()) {
			player.setDataSource(fd);
			player.prepare();
		} catch (IOException ex) {
			throw new RuntimeException("Could not load music " + file, ex);
		}
	}

	public void play() {
		player.start();
	}

	/** A player that does not play stays as it is. */
	public void pause() {
		if (player.isPlaying()) player.pause();
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	/** Releases the player. */
	public void dispose() {
		player.release();
	}
}
