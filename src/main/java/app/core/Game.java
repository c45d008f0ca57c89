package app.core;

/**
 * The game's life cycle, driven by backend.BaseActivity.
 */
public abstract class Game {

	/** The activity is destroyed. */
	public abstract void dispose();

	/** The activity is paused. */
	public abstract void pause();

	/** The activity is resumed. */
	public abstract void resume();

	/** The game's view has its size. */
	public abstract void create();

	/** Draws one frame. */
	public abstract void render();

	/** The game's view has a new size in pixels. */
	public abstract void resize(int width, int height);
}
