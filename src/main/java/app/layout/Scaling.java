package app.layout;

import app.math.ScaledSize;

/**
 * Scales a world size to a screen size.
 */
public class Scaling {

	/** Fills the screen. */
	public static final Scaling screen = new Scaling();

	/**
	 * The world size is ignored: the result is always the full screen size.
	 */
	public ScaledSize scale(float worldWidth, float worldHeight, float screenWidth, float screenHeight) {
		ScaledSize size = new ScaledSize();
		size.width = screenWidth;
		size.height = screenHeight;
		return size;
	}
}
