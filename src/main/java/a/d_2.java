package a;

/**
 * The game's life cycle, driven by backend.BaseActivity.
 */
public abstract class d_2 {

	/** Dispose: the activity is destroyed. */
	public abstract void a();

	/** Pause: the activity is paused. */
	public abstract void b();

	/** Resume: the activity is resumed. */
	public abstract void c();

	/** Create: the game's view has its size. */
	public abstract void d();

	/** Draws one frame. */
	public abstract void e();

	/** Resize: the game's view has a new size in pixels. */
	public abstract void f(int width, int height);
}
