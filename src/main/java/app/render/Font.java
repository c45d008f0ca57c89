package app.render;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A font: a Typeface at a pixel size.
 */
public class Font {

	/**
	 * Anti-aliased, so glyph edges are smoothed.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Font(Typeface typeface, int size) {
		paint.setTypeface(typeface);
		// The size is in pixels, so it does not follow screen density.
		paint.setTextSize(size);
	}

	public void setColor(int colour) {
		paint.setColor(colour);
	}

	/** Draws text whose top is at x, y in the batch's coordinates. */
	public void draw(SpriteBatch batch, String text, float x, float y) {
		batch.text(text, x, y, paint);
	}
}
