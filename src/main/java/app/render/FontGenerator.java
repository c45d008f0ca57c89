package app.render;

import app.core.Platform;

import android.graphics.Typeface;

/**
 * Font generator from a .ttf asset.
 */
public class FontGenerator {

	private final Typeface typeface;

	public FontGenerator(Platform.Asset file) {
		// Loaded once; every generated font shares this Typeface and differs only in size.
		typeface = Typeface.createFromAsset(file.assets, file.path);
	}

	public Font generateFont(Parameter parameter) {
		return new Font(typeface, parameter.size);
	}

	/** The fonts keep the Typeface. */
	public void dispose() {
	}

	public static class Parameter {
		/** Pixel size. */
		public int size;
	}
}
