package g;

import android.graphics.Color;

/**
 * The colours that the game names, as Android colours.
 */
public class b_2 {

	/** Clear colour and score outline. */
	public static final int i = Color.BLACK;
	/** Score. */
	public static final int y = Color.WHITE;
	public static final int l_3 = Color.LTGRAY;
	/** Countdown at 3 or more. */
	public static final int s = Color.GREEN;
	/** Countdown at 2. */
	public static final int A = 0xFFFF8C00;
	/** Countdown at 1. */
	public static final int E = Color.RED;
}
