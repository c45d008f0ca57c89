package com.badlogic.gdx.graphics.g2d.freetype;

import app.core.Platform;

import android.graphics.Typeface;

/**
 * Font generator from a .ttf asset.
 */
public class a_2 {

	private final Typeface typeface;

	public a_2(Platform.Asset file) {
		typeface = Typeface.createFromAsset(file.assets, file.path);
	}

	/** A font of pixel size parameter.a. */
	public h.b_2 y(c_2 parameter) {
		return new h.b_2(typeface, parameter.a);
	}

	/** Dispose: the fonts keep the Typeface. */
	public void a() {
	}

	public static class c_2 {
		/** Pixel size. */
		public int a;
	}
}
