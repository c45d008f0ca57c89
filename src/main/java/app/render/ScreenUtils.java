package app.render;

import app.core.Platform;

import android.graphics.Color;

/**
 * Clears the screen.
 */
public class ScreenUtils {

	public static void clear(int colour) {
		// Valid only during onDraw, while Platform.graphics.canvas holds the frame's Canvas.
		Platform.graphics.canvas.drawColor(colour);
	}

	/** Clears with a colour of 0..1 floats. */
	public static void clear(float r, float g, float b, float a) {
		clear(Color.argb(a, r, g, b));
	}
}
