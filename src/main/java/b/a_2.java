package b;

import app.core.Platform;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Music over MediaPlayer, prepared from the asset.
 */
public class a_2 {

	public final MediaPlayer player = new MediaPlayer();

	public a_2(Platform.Asset file) {
		try (AssetFileDescriptor fd = file.openFd()) {
			player.setDataSource(fd);
			player.prepare();
		} catch (IOException ex) {
			throw new RuntimeException("Could not load music " + file, ex);
		}
	}

	/** Plays. */
	public void m() {
		player.start();
	}

	/** Pauses; a player that does not play stays as it is. */
	public void b() {
		if (player.isPlaying()) player.pause();
	}

	public void i(boolean looping) {
		player.setLooping(looping);
	}

	public void k(float volume) {
		player.setVolume(volume, volume);
	}

	/** Releases the player. */
	public void a() {
		player.release();
	}
}
