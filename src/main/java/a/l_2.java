package a;

/**
 * Input processor. x and y are view pixels from the top left.
 */
public interface l_2 {

	/** A key went down. */
	boolean c(int keycode);

	/** A touch went down. */
	boolean d(int x, int y, int pointer, int button);

	/** A touch went up. */
	boolean h(int x, int y, int pointer, int button);

	/** A touch was dragged. */
	boolean e(int x, int y, int pointer);
}
