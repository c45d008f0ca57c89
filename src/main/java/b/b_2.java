package b;

import android.media.SoundPool;

/**
 * A sound of the one SoundPool.
 */
public class b_2 {

	private final SoundPool pool;
	private final int soundId;
	private int streamId;

	public b_2(SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	/** Plays it once at that volume. */
	public void o(float volume) {
		streamId = pool.play(soundId, volume, volume, 1, 0, 1f);
	}

	/** Stops it. */
	public void r() {
		pool.stop(streamId);
	}
}
