package h;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A font: a Typeface at a pixel size.
 */
public class b_2 {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public b_2(Typeface typeface, int size) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
	}

	/** Sets the colour. */
	public void z(int colour) {
		paint.setColor(colour);
	}

	/** Draws text whose top is at x, y in the batch's coordinates. */
	public void h(f_2 batch, String text, float x, float y) {
		batch.text(text, x, y, paint);
	}
}
