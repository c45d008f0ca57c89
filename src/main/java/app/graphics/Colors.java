package app.graphics;

import android.graphics.Color;

/**
 * The colours that the game names, as Android colours.
 */
public class Colors {

	/** Clear colour and score outline. */
	public static final int BLACK = Color.BLACK;
	/** Score. */
	public static final int WHITE = Color.WHITE;
	public static final int LIGHT_GRAY = Color.LTGRAY;
	/** Countdown at 3 or more. */
	public static final int GREEN = Color.GREEN;
	/** Countdown at 2. */
	public static final int ORANGE = 0xFFFF8C00;
	/** Countdown at 1. */
	public static final int RED = Color.RED;
}
