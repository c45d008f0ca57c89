package app.audio;

import android.media.SoundPool;

/**
 * A sound of the one SoundPool.
 */
public class Sound {

	private final SoundPool pool;
	private final int soundId;
	private int streamId;

	public Sound(SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	/** Plays it once at that volume. */
	public void play(float volume) {
		// Keeps only the latest stream id, so stop stops the most recent play only.
		streamId = pool.play(soundId, volume, volume, 1, 0, 1f);
	}

	public void stop() {
		pool.stop(streamId);
	}
}
