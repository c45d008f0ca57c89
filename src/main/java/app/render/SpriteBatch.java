package app.render;

import app.core.Platform;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;

import g.m_2;

/**
 * Sprite batch drawing on the game view's Canvas, in the area that HdpiUtils.glViewport set, with x
 * and y from its lower left.
 */
public class SpriteBatch {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF rect = new RectF();
	private Canvas canvas;

	/** Begins a frame's drawing. */
	public void begin() {
		canvas = Platform.graphics.canvas;
		// Paired with restore in end, so the clip lasts one frame.
		canvas.save();
		// HdpiUtils counts y from the bottom, Canvas from the top. With view height 900, y 100 and
		// height 700, bottom is 800 and the clip covers rows 100..800.
		int bottom = Platform.graphics.getHeight() - HdpiUtils.y;
		canvas.clipRect(HdpiUtils.x, bottom - HdpiUtils.height, HdpiUtils.x + HdpiUtils.width, bottom);
	}

	/** Ends a frame's drawing. */
	public void end() {
		canvas.restore();
	}

	public void dispose() {
	}

	/** Draws the texture with its lower left corner at x, y. */
	public void draw(m_2 texture, float x, float y, float width, float height) {
		float bottom = Platform.graphics.getHeight() - HdpiUtils.y - y;
		// Flips y: with view height 900, area y 0, y 100 and height 50, the rect covers rows
		// 750..800.
		rect.set(HdpiUtils.x + x, bottom - height, HdpiUtils.x + x + width, bottom);
		canvas.drawBitmap(texture.bitmap, null, rect, paint);
	}

	/** Draws text whose top is at x, y. */
	void text(String text, float x, float y, Paint font) {
		// ascent is negative, so subtracting it puts the baseline below y and the text's top at y.
		canvas.drawText(text, HdpiUtils.x + x, Platform.graphics.getHeight() - HdpiUtils.y - y - font.ascent(), font);
	}
}
