package app.core;

/**
 * Input processor. x and y are view pixels from the top left.
 */
public interface InputProcessor {

	boolean keyDown(int keycode);

	/**
	 * BaseActivity's GameView always passes 0 for pointer and button.
	 */
	boolean touchDown(int x, int y, int pointer, int button);

	boolean touchUp(int x, int y, int pointer, int button);

	boolean touchDragged(int x, int y, int pointer);
}
