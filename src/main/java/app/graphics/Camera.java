package app.graphics;

import app.math.ViewportHelper;

/**
 * The world size and the point the camera looks at. SpriteBatch draws in screen pixels and never
 * reads it.
 */
public class Camera {

	public float viewportWidth, viewportHeight;
	/**
	 * The viewports set it. ViewportTest expects the world centre, 400, 200 for an 800x400 world.
	 */
	public final ViewportHelper position = new ViewportHelper();

	/** Nothing is derived from the camera, so there is nothing to update. */
	public void update() {
	}
}
