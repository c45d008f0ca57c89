/*
 * Holds a mutable point of three floats; set assigns all three and returns the point for chaining.
 */
package app.math;

/**
 * A point.
 */
public class ViewportHelper {

	public float x, y, z;

	public ViewportHelper set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
