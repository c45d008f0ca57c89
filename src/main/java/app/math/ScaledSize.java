package app.math;

/**
 * A size that a Scaling gives.
 */
public class ScaledSize {

	/**
	 * In screen pixels; nothing here rounds them.
	 */
	public float width, height;
}
