package com.badlogic.gdx.graphics.glutils;

/**
 * The screen area, from the lower left, that SpriteBatch draws into.
 */
public class HdpiUtils {

	public static int x, y, width, height;

	/**
	 * Only stores the area. SpriteBatch reads it at begin and on every draw.
	 */
	public static void glViewport(int x, int y, int width, int height) {
		HdpiUtils.x = x;
		HdpiUtils.y = y;
		HdpiUtils.width = width;
		HdpiUtils.height = height;
	}
}
