package l;

import app.core.Platform;

import android.graphics.Color;

/**
 * Clears the screen.
 */
public class u {

	public static void c(int colour) {
		Platform.graphics.canvas.drawColor(colour);
	}

	/** Clears with a colour of 0..1 floats. */
	public static void a(float r, float g, float b, float a) {
		c(Color.argb(a, r, g, b));
	}
}
